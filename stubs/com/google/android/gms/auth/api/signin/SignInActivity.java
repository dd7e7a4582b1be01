// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The sign-in screen: with no Google account here it answers at once that sign-in is not available. */
public class SignInActivity extends Activity {
	static final String EXTRA_STATUS_MESSAGE = "status_message";
	static final String NOT_AVAILABLE = "Google sign-in is not available on this device.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS_MESSAGE, NOT_AVAILABLE));
		finish();
	}
}
