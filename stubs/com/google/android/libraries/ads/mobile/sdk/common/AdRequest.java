// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	private final String adUnitId;

	AdRequest(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Answers a load of this request on the main thread: no ad is available. */
	public <T> void fail(final AdLoadCallback<T> callback) {
		final LoadAdError error = new LoadAdError("No ad to show for " + adUnitId + ": the ad service is not available.");
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
	}

	public static final class Builder {
		private final String adUnitId;

		public Builder(String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public AdRequest build() {
			return new AdRequest(adUnitId);
		}
	}
}
