// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook;

import android.net.Uri;

public final class Profile {
	private final Uri pictureUri;

	Profile(Uri pictureUri) {
		this.pictureUri = pictureUri;
	}

	/** No login ever succeeds here, so there is never a current profile. */
	public static Profile getCurrentProfile() {
		return null;
	}

	public Uri getProfilePictureUri(int width, int height) {
		return pictureUri.buildUpon().appendQueryParameter("width", "" + width).appendQueryParameter("height", "" + height).build();
	}
}
