/*
 * Runs in-app purchases through the Play Billing library for a fixed list of one-time products.
 * init builds the shared static client and, once it connects, fetches the product details that
 * purchase needs to start a billing flow. Purchases reported by the listener or found by
 * queryBrokenPurchase go through handlePurchase, which checks each signature on a background
 * thread and then returns to the UI thread. There, a verified purchase is recorded through the
 * game handler and then acknowledged and consumed, while a rejected one is consumed without being
 * recorded. init must run before any other method, because they all use the static client and
 * activity.
 */
package com.brivavan.billing.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe2.MGC2Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GooglePlayBillingV2 {

	/**
	 * Created once in init and shared by every static method, so it is null until init has run.
	 */
	private static BillingClient billingClient;
	/**
	 * Set by the product details callback and null until the first successful query; purchase
	 * treats null as "not ready".
	 */
	private static List<ProductDetails> productDetailsList;

	/**
	 * Context for building the client, launching the billing flow, showing toasts and posting work
	 * to the UI thread.
	 */
	public static Activity activity;

	/**
	 * Product ids queried at setup. Each index lines up with the same index in prices, so both
	 * arrays must keep the same order and length (11 entries).
	 */
	public static final String[] skus = new String[] { "com.brivavan.restaurant2.crystals0",
			"com.brivavan.restaurant2.crystals1", "com.brivavan.restaurant2.crystals2",
			"com.brivavan.restaurant2.crystals3", "com.brivavan.restaurant2.crystals4",
			"com.brivavan.restaurant2.crystals5",

	"com.brivavan.restaurant2.package0", "com.brivavan.restaurant2.package1", "com.brivavan.restaurant2.package2",

	"com.brivavan.restaurant2.monthcard0", "com.brivavan.restaurant2.monthcard2" };

	/**
	 * Fixed prices sent with each saved order through getItemPrice, separate from the store's
	 * formatted prices in skuPrices.
	 */
	public static final double[] prices = new double[] { 0.99, 4.99, 9.99, 19.99, 49.99, 99.99,

	0.99, 4.99, 9.99,

	4.99, 9.99 };

	public static void init(Activity act) {
		activity = act;

		// Receives results of billing flows launched by purchase, as well as purchases the library
		// delivers on its own.
		PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
				System.out.println("purchase code=" + billingResult.getResponseCode());
				// An OK result with a null purchase list does nothing.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
					System.out.println("purchases size = " + purchases.size());
					for (Purchase purchase : purchases) {
						System.out.println("current purchase state = " + purchase.getPurchaseState());
						handlePurchase(purchase);
					}
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
					// Handle an error caused by a user cancelling the
					// purchase flow.
					System.out.println("purchase: user canceled");
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
					// The store reports the item as already owned, meaning an earlier purchase was
					// never consumed. Re-querying owned purchases sends it through handlePurchase
					// again so it can be verified and consumed.
					queryBrokenPurchase();
				}
			}
		};

		// Lets one-time products arrive in the pending state; consumeOrder later ignores anything
		// that is not yet PURCHASED.
		PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
				.enableOneTimeProducts().build();

		// With automatic reconnection enabled, the disconnect callback below only logs.
		billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener)
				.enablePendingPurchases(pendingPurchasesParams).enableAutoServiceReconnection().build();

		// start setup connection with Google Play
		billingClient.startConnection(new BillingClientStateListener() {

			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					System.out.println("Billing Setup Finished OK");
					// All ids are requested as in-app one-time products in a single query.
					List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
					for (String SKUItem : skus) {
						productList.add(QueryProductDetailsParams.Product.newBuilder()
								.setProductId(SKUItem).setProductType(BillingClient.ProductType.INAPP)
								.build());
					}

					QueryProductDetailsParams queryProductDetailsParams =
							QueryProductDetailsParams.newBuilder()
									.setProductList(productList)
									.build();

					billingClient.queryProductDetailsAsync(
							queryProductDetailsParams,
							new ProductDetailsResponseListener() {
								@Override
								public void onProductDetailsResponse(
										BillingResult billingResult,
										QueryProductDetailsResult queryProductDetailsResult) {
									System.out.println("result code = " + billingResult.getResponseCode());
									if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
											queryProductDetailsResult != null) {
										// Replaces the whole list. Products Play could not return
										// are missing from it and only logged below, so purchase
										// reports them as nonexistent.
										productDetailsList = queryProductDetailsResult.getProductDetailsList();
										// Cleared so that a repeated query keeps no prices from an
										// earlier result.
										skuPrices.clear();
										for (ProductDetails productDetails : productDetailsList) {
											String productId = productDetails.getProductId();
											ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
													productDetails.getOneTimePurchaseOfferDetails();
											System.out.println("productId:" + productId);
											System.out.println(productDetails);
											// A product without a one-time offer gets no skuPrices
											// entry, and purchase rejects it as well.
											if (oneTimePurchaseOfferDetails != null) {
												skuPrices.put(productId, oneTimePurchaseOfferDetails.getFormattedPrice());
											} else {
												System.out.println("No backward-compatible offer for product: " + productId);
											}
										}
										for (UnfetchedProduct unfetchedProduct: queryProductDetailsResult.getUnfetchedProductList()) {
											System.out.println("Unfetched product: " + unfetchedProduct.getProductId() + ", status=" + unfetchedProduct.getStatusCode());
										}
									}
								}
							});
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				System.out.println("Billing Service Disconnected");
			}
		});
	}

	public static void queryBrokenPurchase() {
		// Lists the in-app purchases the store still holds as owned, meaning not yet consumed, and
		// runs each through the normal verify path.
		billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
						.setProductType(BillingClient.ProductType.INAPP)
						.build(),
				new PurchasesResponseListener() {
					@Override
					public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
						// The response code is not checked; only a null list is skipped.
						if (list != null) {
							for (Purchase purchase : list) {
								handlePurchase(purchase);
							}
						}
					}
				});
	}

	public static void purchase(String skuId, String userId) {
		// system not yet ready
		if (productDetailsList == null) {
			showToast("Error! In app billing items are not available yet.");
			return;
		}

		ProductDetails productDetail = null;
		// The loop does not break, so if ids repeat, the last match wins.
		for (ProductDetails productDetails : productDetailsList) {
			if (productDetails.getProductId().equals(skuId)) {
				productDetail = productDetails;
			}
		}
		// item not exist
		if (productDetail == null) {
			showToast("Error! Item to purchase is not exist.");
			return;
		}

		ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
				productDetail.getOneTimePurchaseOfferDetails();
		// Same condition that keeps a product out of skuPrices during setup.
		if (oneTimePurchaseOfferDetails == null) {
			showToast("Error! No available purchase option for this item.");
			return;
		}

		BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
				BillingFlowParams.ProductDetailsParams.newBuilder()
						.setProductDetails(productDetail);
		String offerToken = oneTimePurchaseOfferDetails.getOfferToken();
		// The token is set only when it is non-empty.
		if (offerToken != null && !offerToken.isEmpty()) {
			productDetailsParamsBuilder.setOfferToken(offerToken);
		}

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(Collections.singletonList(productDetailsParamsBuilder.build()))
				.build();

		// The outcome arrives later in the PurchasesUpdatedListener built in init, not here.
		billingClient.launchBillingFlow(activity, billingFlowParams);
	}

	/**
	 * A single worker thread runs signature checks one at a time, in submission order, and keeps
	 * the blocking check off the UI thread.
	 */
	private static final ExecutorService PURCHASE_VERIFY_EXECUTOR = Executors.newSingleThreadExecutor();

	private static void handlePurchase(Purchase purchase) {
		System.out.println("handlePurchase " + purchase);
		PURCHASE_VERIFY_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Any exception from the check leaves this false, so the purchase is handled as a
				// failed verification.
				boolean verify = false;
				try {
					verify = MGC2Activity.getInstance().checkGooglePlaySignAsync(
							purchase.getOriginalJson(),
							purchase.getSignature());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean verifyResult = verify;
				// Control returns to the UI thread, where handleVerifiedPurchase shows toasts and
				// starts consumes.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleVerifiedPurchase(purchase, verifyResult);
					}
				});
			}
		});
	}

	private static void handleVerifiedPurchase(Purchase purchase, boolean verify) {
		System.out.println("verify result = " + verify);
		// A failed check consumes the purchase without recording it, which removes it from the
		// owned list so queryBrokenPurchase will not return it again.
		if (verify == false) {
			showToast("Purchase verify error! Please contact us support@company.example");
			System.out.println("\u9a8c\u8bc1\u4e0d\u901a\u8fc7\uff0c\u5355\u7eaf\u6d88\u8017\u6389\u7269\u54c1\u4e0d\u52a0\u9053\u5177");
			emptyComsume(purchase);
			return;
		}

		// A purchase can hold several product ids. Each one is saved separately with its own fixed
		// price, and each successful save calls consumeOrder on the same purchase.
		List<String> purchaseSkus = purchase.getProducts();
		for (String sku : purchaseSkus) {
			// The price comes from getItemPrice, so an id missing from skus is saved with 0.
			MGC2Activity.getInstance().gameHandler.saveGooglePlayOrderState(purchase.getOrderId(), purchase.getPackageName(),
					0, purchase.getPurchaseTime(),
					sku, "",
					purchase.getPurchaseToken(), purchase.getSignature(), purchase.getOriginalJson(), getItemPrice(sku),
					0, new Callback() {

						@Override
						public void callback(int code) {
							System.out.println("saveGooglePlayOrderState code = " + code);
							// Code 0 means the order was saved, and only then is the purchase
							// acknowledged and consumed. Any other code consumes it without the
							// save.
							if (code == 0) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										System.out.println("Purchase successful. ");
										consumeOrder(purchase);
									}
								});
							} else {
								emptyComsume(purchase);
							}
						}
					});
		}
	}

	/**
	 * Consumes the token without acknowledging or recording it; the result is only logged.
	 */
	private static void emptyComsume(Purchase pu) {
		System.out.println("\u7a7a\u8017\u4e00\u4e2a\u8ba2\u5355 " + pu.getOrderId());
		ConsumeParams consumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(pu.getPurchaseToken())
				.build();

		ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String s) {
				System.out.println("consume response = " + billingResult.getResponseCode());
			}
		};
		billingClient.consumeAsync(consumeParams, consumeResponseListener);
	}

	private static void consumeOrder(Purchase pu) {
		System.out.println("consumeOrder = " + pu.getOrderId() + " purchaseState = " + pu.getPurchaseState() + " developerPayload = " + pu.getDeveloperPayload());
		// only completed purchases are acknowledged and consumed
		if (pu.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			return;
		}

		// first, let google play know that the purchase is acknowledged.

		AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				System.out.println("purchase acknowledged.");
			}
		};
		// Already-acknowledged purchases, such as ones returned again by queryBrokenPurchase, skip
		// this step.
		if (!pu.isAcknowledged()) {
			AcknowledgePurchaseParams acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(pu.getPurchaseToken())
							.build();
			billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
		}

		// The consume request is sent right after the acknowledge request, without waiting for its
		// callback. Consuming frees the product so it can be bought again.
		ConsumeParams consumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(pu.getPurchaseToken())
				.build();

		ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String s) {
				System.out.println("consume response = " + billingResult.getResponseCode());
				// On OK, checkPayment is called on the game handler with an empty string. A
				// generic ERROR reruns queryBrokenPurchase so the purchase is retried, and other
				// codes are only logged.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					MGC2Activity.getInstance().gameHandler.checkPayment("");
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
					queryBrokenPurchase();
				}
			}
		};

		billingClient.consumeAsync(consumeParams, consumeResponseListener);
	}

	/**
	 * Maps product id to the store's formatted price string. It is filled by the product details
	 * callback and stays empty until that query succeeds.
	 */
	public static HashMap<String, String> skuPrices = new HashMap<String, String>();

	/**
	 * Looks up the fixed price by position in skus. For example,
	 * "com.brivavan.restaurant2.crystals2" is index 2, which gives 9.99. An unknown sku returns
	 * 0.
	 */
	public static double getItemPrice(String sku) {
		// A linear scan over the ids in which the first match wins; for example,
		// "com.brivavan.restaurant2.monthcard0" is index 9, which gives 4.99.
		for (int i = 0; i < skus.length; i++) {
			if (skus[i].equals(sku))
				return prices[i];
		}
		return 0;
	}

	private static void showToast(final String msg) {
		// Posts to the UI thread so callers on any thread, including the verify worker, can show a
		// toast.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	// Very simple method to display a message on the UI thread.
	private static void showMessage(final String title, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
				dlgBuilder.setMessage(message);
				// The title is set only when it is non-null and non-empty, so a dialog without one
				// shows just the message and the OK button.
				if (title != null && !(title.equals(""))) {
					dlgBuilder.setTitle(title);
				}
				dlgBuilder.setNeutralButton("OK", null);
				Log.d("Billing", "Showing alert dialog: " + message);
				dlgBuilder.create().show();
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
