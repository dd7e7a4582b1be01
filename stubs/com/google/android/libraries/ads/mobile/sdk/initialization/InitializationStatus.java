// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.initialization;

/** The outcome of MobileAds.initialize: no adapter is ready. */
public final class InitializationStatus {
}
