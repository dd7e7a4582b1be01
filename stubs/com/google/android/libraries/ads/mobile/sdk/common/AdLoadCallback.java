// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {
	default void onAdLoaded(T ad) {
	}

	default void onAdFailedToLoad(LoadAdError error) {
	}
}
