// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {
	private final GoogleSignInAccount account;
	private final Status status;

	GoogleSignInResult(GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	/** Reads what SignInActivity answered: with no account there, it is always a failure. */
	public static GoogleSignInResult fromIntent(Intent data) {
		String message = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_STATUS_MESSAGE);
		return new GoogleSignInResult(null, new Status(message != null ? message : SignInActivity.NOT_AVAILABLE));
	}

	public boolean isSuccess() {
		return account != null;
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}

	public Status getStatus() {
		return status;
	}
}
