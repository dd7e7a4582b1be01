// Stand-in for Google Play Billing (com.android.billingclient): a local store that answers unpaid, see BillingClient.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One store for the whole process, like the one Play Store of a device. It lists no product and
 * every billing flow ends as cancelled, so nothing is ever paid, until a test calls addProduct and
 * payNextPurchase. Listeners are called back on the main thread.
 */
public class BillingClient {

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_UNAVAILABLE = 4;
		public static final int ERROR = 6;
		public static final int ITEM_ALREADY_OWNED = 7;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final class ProductType {
		public static final String INAPP = "inapp";
	}

	private static final Map<String, ProductDetails> catalog = new LinkedHashMap<String, ProductDetails>();
	private static final List<Purchase> owned = new ArrayList<Purchase>();
	private static boolean payNext;
	private static int orders;

	/** Test hook: lists a one-time product in the store. */
	public static synchronized void addProduct(String productId, String formattedPrice) {
		catalog.put(productId, new ProductDetails(productId, ProductType.INAPP, formattedPrice));
	}

	/** Test hook: the next billing flow is paid instead of cancelled. */
	public static synchronized void payNextPurchase() {
		payNext = true;
	}

	/** Test hook: empties the store. */
	public static synchronized void reset() {
		catalog.clear();
		owned.clear();
		payNext = false;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public static final class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Both builder calls ignore their argument and change nothing here; the real builder uses
		 * them to set up pending-purchase support and automatic reconnection.
		 */
		public Builder enablePendingPurchases(PendingPurchasesParams params) {
			return this;
		}

		public Builder enableAutoServiceReconnection() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(context, listener);
		}
	}

	private final Context context;
	private final PurchasesUpdatedListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Always reports OK on the next main-thread turn; the real client binds to the Play Store
	 * service and can report a failed setup or a lost connection, which this stub never does.
	 */
	public void startConnection(final BillingClientStateListener stateListener) {
		main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
		final List<ProductDetails> found = new ArrayList<ProductDetails>();
		final List<UnfetchedProduct> unfetched = new ArrayList<UnfetchedProduct>();
		synchronized (BillingClient.class) {
			for (QueryProductDetailsParams.Product product : params.productList) {
				ProductDetails details = catalog.get(product.productId);
				if (details != null && details.productType.equals(product.productType)) {
					found.add(details);
				} else {
					unfetched.add(new UnfetchedProduct(product.productId, UnfetchedProduct.NOT_FOUND));
				}
			}
		}
		main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK),
				new QueryProductDetailsResult(found, unfetched)));
	}

	/**
	 * No purchase screen opens: the outcome goes straight to the listener, cancelled unless
	 * payNextPurchase was called, whereas the real client shows Google Play's purchase screen and
	 * reports only after the user acts.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
		final int code;
		Purchase paid = null;
		synchronized (BillingClient.class) {
			if (!catalog.containsKey(productId)) {
				return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
			}
			if (findOwnedProduct(productId) != null) {
				code = BillingResponseCode.ITEM_ALREADY_OWNED;
			} else if (payNext) {
				payNext = false;
				paid = newPurchase(productId);
				owned.add(paid);
				code = BillingResponseCode.OK;
			} else {
				code = BillingResponseCode.USER_CANCELED;
			}
		}
		final List<Purchase> purchases = paid == null ? null : Collections.singletonList(paid);
		main.post(() -> listener.onPurchasesUpdated(new BillingResult(code), purchases));
		return new BillingResult(BillingResponseCode.OK);
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
		final List<Purchase> list;
		synchronized (BillingClient.class) {
			list = new ArrayList<Purchase>(owned);
		}
		main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
	}

	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
		int code = BillingResponseCode.ITEM_NOT_OWNED;
		synchronized (BillingClient.class) {
			Purchase purchase = findOwnedToken(params.purchaseToken);
			if (purchase != null) {
				owned.remove(purchase);
				code = BillingResponseCode.OK;
			}
		}
		final int result = code;
		main.post(() -> responseListener.onConsumeResponse(new BillingResult(result), params.purchaseToken));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
		int code = BillingResponseCode.ITEM_NOT_OWNED;
		synchronized (BillingClient.class) {
			Purchase purchase = findOwnedToken(params.purchaseToken);
			if (purchase != null) {
				purchase.acknowledged = true;
				code = BillingResponseCode.OK;
			}
		}
		final int result = code;
		main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(result)));
	}

	private static Purchase findOwnedProduct(String productId) {
		for (Purchase purchase : owned) {
			if (purchase.getProducts().contains(productId)) {
				return purchase;
			}
		}
		return null;
	}

	private static Purchase findOwnedToken(String token) {
		for (Purchase purchase : owned) {
			if (purchase.getPurchaseToken().equals(token)) {
				return purchase;
			}
		}
		return null;
	}

	/** The store has no signing key, so the purchase carries an empty signature. */
	private Purchase newPurchase(String productId) {
		orders++;
		String orderId = String.format("GPA.%04d-%04d", orders / 10000, orders % 10000);
		long time = System.currentTimeMillis();
		String token = UUID.randomUUID().toString();
		String json;
		try {
			json = new JSONObject().put("orderId", orderId).put("packageName", context.getPackageName())
					.put("productId", productId).put("purchaseTime", time).put("purchaseState", 0)
					.put("purchaseToken", token).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return new Purchase(orderId, context.getPackageName(), productId, time, token, json, "");
	}
}
