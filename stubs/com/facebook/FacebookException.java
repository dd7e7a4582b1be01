// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
