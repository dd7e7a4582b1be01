// Stand-in for Google Play Billing (com.android.billingclient): a local store that answers unpaid, see BillingClient.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
	final List<Product> productList;

	QueryProductDetailsParams(List<Product> productList) {
		this.productList = productList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<Product> productList = new ArrayList<Product>();

		public Builder setProductList(List<Product> productList) {
			this.productList = new ArrayList<Product>(productList);
			return this;
		}

		public QueryProductDetailsParams build() {
			return new QueryProductDetailsParams(productList);
		}
	}

	public static final class Product {
		final String productId;
		final String productType;

		Product(String productId, String productType) {
			this.productId = productId;
			this.productType = productType;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private String productId;
			private String productType;

			public Builder setProductId(String productId) {
				this.productId = productId;
				return this;
			}

			public Builder setProductType(String productType) {
				this.productType = productType;
				return this;
			}

			public Product build() {
				return new Product(productId, productType);
			}
		}
	}
}
