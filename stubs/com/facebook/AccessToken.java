// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook;

import java.util.Date;

public final class AccessToken {
	private final Date expires;

	AccessToken(Date expires) {
		this.expires = expires;
	}

	/** No login ever succeeds here, so there is never a current token. */
	public static AccessToken getCurrentAccessToken() {
		return null;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
