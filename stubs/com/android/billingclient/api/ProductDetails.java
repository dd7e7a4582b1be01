// Stand-in for Google Play Billing (com.android.billingclient): a local store that answers unpaid, see BillingClient.
package com.android.billingclient.api;

public final class ProductDetails {
	private final String productId;
	final String productType;
	private final OneTimePurchaseOfferDetails offer;

	ProductDetails(String productId, String productType, String formattedPrice) {
		this.productId = productId;
		this.productType = productType;
		this.offer = new OneTimePurchaseOfferDetails(formattedPrice, productId);
	}

	public String getProductId() {
		return productId;
	}

	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		return offer;
	}

	@Override
	public String toString() {
		return "ProductDetails{" + productId + ", " + productType + ", " + offer.formattedPrice + "}";
	}

	public static final class OneTimePurchaseOfferDetails {
		private final String formattedPrice;
		private final String offerToken;

		OneTimePurchaseOfferDetails(String formattedPrice, String offerToken) {
			this.formattedPrice = formattedPrice;
			this.offerToken = offerToken;
		}

		public String getFormattedPrice() {
			return formattedPrice;
		}

		public String getOfferToken() {
			return offerToken;
		}
	}
}
