// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

/** Never loaded here: load always reports that no ad is available. */
public final class InterstitialAd {
	private InterstitialAdEventCallback callback;

	private InterstitialAd() {
	}

	public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
		request.fail(callback);
	}

	public void setAdEventCallback(InterstitialAdEventCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		if (callback != null) {
			callback.onAdFailedToShowFullScreenContent(new FullScreenContentError("The ad service is not available."));
		}
	}
}
