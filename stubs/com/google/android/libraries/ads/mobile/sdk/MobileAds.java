// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class MobileAds {
	private MobileAds() {
	}

	/** Completes on the main thread; no mediation adapter is ever ready. */
	public static void initialize(Context context, InitializationConfig config, final OnAdapterInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdapterInitializationComplete(new InitializationStatus()));
	}
}
