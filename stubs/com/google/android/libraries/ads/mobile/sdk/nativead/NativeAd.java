// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.Image;

public interface NativeAd {
	String getHeadline();

	String getBody();

	String getCallToAction();

	Image getImage();

	Image getIcon();

	String getPrice();

	Double getStarRating();

	String getStore();
}
