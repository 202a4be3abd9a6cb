package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;

public final class AcknowledgeCallback {
	public final PurchaseHandler store;
	public final Purchase purchase;
	
	public AcknowledgeCallback(PurchaseHandler store, Purchase purchase) {
		this.store = store;
		this.purchase = purchase;
	}

	public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.a_2 billingResult) {
		PurchaseStore.MainThreadListener listener = this.store.listener;
		if (billingResult.a == 0) {
			Iterator<String> it = this.purchase.a().iterator();
			while (it.hasNext()) {
				this.store.saveKey(it.next(), true);
			}
			listener.onChangesComplete();
			return;
		}
		listener.onError(billingResult.c);
	}
}
