/*
 * Serializable holder for one Google Play purchase: order, package, SKU, price, time, state,
 * payload, token, raw JSON and signature; purchase state starts at -1.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class GooglePlayOrderBean extends SerializableBean {
	public String mOrderId = "";
	public String mPackageName = "";
	public String mSku = "";
	public double mPrice;
	public long mPurchaseTime;
	public int ver = 0;
	public int mPurchaseState = -1;
	public String mDeveloperPayload = "";
	public String mToken = "";
	public String mOriginalJson = "";
	public String mSignature = "";
	public String mAppId = "";
}
