/*
 * Receives billing connection events for a PurchaseHandler. It keeps the handler's connected flag
 * in step with the connection and runs a deferred Runnable once setup succeeds.
 */
package app.billing;

import billingapi.StoreClient;

import com.android.billingclient.api.BillingResult;

public final class ConnectionListener implements StoreClient.ConnectionCallback {
	public final Object target;
	public final Object payload;
	
	public ConnectionListener(Object target, Object payload) {
		this.target = target;
		this.payload = payload;
	}
	
	@Override
	public void onBillingServiceDisconnected() {
		((PurchaseHandler) this.target).connected = false;
	}
	
	@Override
	public void onBillingSetupFinished(BillingResult result) {
		// On a failed setup the flag stays as it was and the payload is dropped without running.
		if (result.getResponseCode() == 0) {
			((PurchaseHandler) this.target).connected = true;
			// The payload may be null when nothing needs to run after connecting.
			Runnable runnable = (Runnable) this.payload;
			if (runnable != null) {
				runnable.run();
			}
		}
	}
}
