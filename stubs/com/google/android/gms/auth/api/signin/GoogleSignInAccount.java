// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account; there is none here. */
public final class GoogleSignInAccount {
	private GoogleSignInAccount() {
	}
}
