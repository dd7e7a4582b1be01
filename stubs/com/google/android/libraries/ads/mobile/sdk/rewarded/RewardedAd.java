// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

/** Never loaded here: load always reports that no ad is available, and no reward is earned. */
public final class RewardedAd {
	private RewardedAdEventCallback callback;

	private RewardedAd() {
	}

	public static void load(AdRequest request, AdLoadCallback<RewardedAd> callback) {
		request.fail(callback);
	}

	public void setAdEventCallback(RewardedAdEventCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		if (callback != null) {
			callback.onAdFailedToShowFullScreenContent(new FullScreenContentError("The ad service is not available."));
		}
	}
}
