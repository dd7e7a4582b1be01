// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface InterstitialAdEventCallback {
	default void onAdClicked() {
	}

	default void onAdDismissedFullScreenContent() {
	}

	default void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
	}

	default void onAdImpression() {
	}

	default void onAdShowedFullScreenContent() {
	}
}
