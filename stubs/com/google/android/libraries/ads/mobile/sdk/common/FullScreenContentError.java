// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.common;

public final class FullScreenContentError {
	private final String message;

	public FullScreenContentError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "FullScreenContentError: " + message;
	}
}
