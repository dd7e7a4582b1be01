// Stand-in for Google Play Billing (com.android.billingclient): a local store that answers unpaid, see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
