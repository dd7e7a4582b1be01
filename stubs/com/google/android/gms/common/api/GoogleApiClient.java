// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.common.api;

public interface GoogleApiClient {
	interface ConnectionCallbacks {
	}
}
