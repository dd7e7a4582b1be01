// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
	private final Activity activity;

	GoogleSignInClient(Activity activity) {
		this.activity = activity;
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		return Task.forException(new IllegalStateException(SignInActivity.NOT_AVAILABLE));
	}

	public Intent getSignInIntent() {
		return new Intent(activity, SignInActivity.class);
	}
}
