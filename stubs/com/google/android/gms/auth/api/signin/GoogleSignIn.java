// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
	private GoogleSignIn() {
	}

	/** No account ever signs in here. */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return null;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity);
	}
}
