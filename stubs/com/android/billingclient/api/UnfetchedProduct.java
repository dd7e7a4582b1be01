// Stand-in for Google Play Billing (com.android.billingclient): a local store that answers unpaid, see BillingClient.
package com.android.billingclient.api;

public final class UnfetchedProduct {
	/** The store does not list the product. */
	static final int NOT_FOUND = 1;

	private final String productId;
	private final int statusCode;

	UnfetchedProduct(String productId, int statusCode) {
		this.productId = productId;
		this.statusCode = statusCode;
	}

	public String getProductId() {
		return productId;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
