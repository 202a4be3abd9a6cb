/*
 * Handles the store's reply to a purchase acknowledgement. On success it records every product in
 * the purchase as owned and then reports completion; otherwise it passes the store's debug message
 * to the listener as an error.
 */
package app.billing;

import billingapi.StoreClient;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Iterator;

public final class AcknowledgeCallback implements StoreClient.AcknowledgeListener {
	public final PurchaseHandler store;
	public final Purchase purchase;
	
	public AcknowledgeCallback(PurchaseHandler store, Purchase purchase) {
		this.store = store;
		this.purchase = purchase;
	}

	@Override
	public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		PurchaseStore.MainThreadListener listener = this.store.listener;
		// Code 0 is BillingResponseCode OK. Any other code skips the saves entirely.
		if (billingResult.getResponseCode() == 0) {
			Iterator<String> it = this.purchase.getProducts().iterator();
			while (it.hasNext()) {
				this.store.saveKey(it.next(), true);
			}
			listener.onChangesComplete();
			return;
		}
		listener.onError(billingResult.getDebugMessage());
	}
}
