// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
	private Auth() {
	}

	public static final GoogleSignInApi GoogleSignInApi = data -> GoogleSignInResult.fromIntent(data);
}
