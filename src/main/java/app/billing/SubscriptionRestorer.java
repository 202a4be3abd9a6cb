/*
 * Rebuilds ownership keys from a purchase query. For subscriptions it first marks the two listed
 * subscription ids as not owned. It then replays the returned purchases through onPurchasesUpdated
 * with a built OK result, so acknowledged ones are marked owned again.
 */
package app.billing;

import android.text.TextUtils;

import billingapi.StoreClient;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

public final class SubscriptionRestorer implements StoreClient.PurchasesCallback {
	
	public final PurchaseHandler store;
	public final String productType;
	
	public SubscriptionRestorer(PurchaseHandler store, String productType) {
		this.store = store;
		this.productType = productType;
	}

	@Override
	public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
		// A failed query changes no keys and notifies no one.
		if (result.getResponseCode() != 0) {
			return;
		}
		
		if (TextUtils.equals("subs", this.productType)) {
			for (String str : Arrays.asList("com.example.app.subscription.1", "com.example.app.subscription.2")) {
				this.store.saveKey(str, false);
			}
		}
		this.store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), purchases);
	}
}
