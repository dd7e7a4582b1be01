// Stand-in for Google Play Billing (com.android.billingclient): a local store that answers unpaid, see BillingClient.
package com.android.billingclient.api;

public final class ConsumeParams {
	final String purchaseToken;

	ConsumeParams(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private String purchaseToken;

		public Builder setPurchaseToken(String purchaseToken) {
			this.purchaseToken = purchaseToken;
			return this;
		}

		public ConsumeParams build() {
			return new ConsumeParams(purchaseToken);
		}
	}
}
