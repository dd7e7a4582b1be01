// Stand-in for Google Play Billing (com.android.billingclient): a local store that answers unpaid, see BillingClient.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
	public static final class PurchaseState {
		public static final int PURCHASED = 1;
	}

	private final String orderId;
	private final String packageName;
	private final List<String> products;
	private final long purchaseTime;
	private final String purchaseToken;
	private final String originalJson;
	private final String signature;
	boolean acknowledged;

	Purchase(String orderId, String packageName, String productId, long purchaseTime, String purchaseToken,
			String originalJson, String signature) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.products = Collections.singletonList(productId);
		this.purchaseTime = purchaseTime;
		this.purchaseToken = purchaseToken;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	/** The store settles every payment at once, so a purchase is never pending. */
	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public List<String> getProducts() {
		return products;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getDeveloperPayload() {
		return "";
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	@Override
	public String toString() {
		return "Purchase. Json: " + originalJson;
	}
}
