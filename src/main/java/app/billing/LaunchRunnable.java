/*
 * Starts a purchase flow for a single product on a given activity. It is wrapped as a Runnable so
 * it can run at once or be handed to a ConnectionListener to run after the client connects.
 */
package app.billing;

import activation.BaseActivationActivity;

import billingapi.PurchaseFlowParams;

import java.util.List;

public final class LaunchRunnable implements Runnable {
	public final Object target;
	public final Object first;
	public final Object second;
	public final int type;
	
	public LaunchRunnable(Object target, Object first, Object second, int type) {
		this.type = type;
		this.target = target;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final void run() {
		switch (this.type) {
			// Type 0 expects target to be the PurchaseHandler, first the ProductParams and second
			// the activity. Other types do nothing.
			case 0: {
				PurchaseHandler handler = (PurchaseHandler) this.target;
				BaseActivationActivity activity = (BaseActivationActivity) this.second;
				PurchaseFlowParams flowParams = PurchaseFlowParams.newBuilder().setProductParamsList(List.of((PurchaseFlowParams.ProductParams) this.first)).build();
				handler.client.launchPurchaseFlow(activity, flowParams);
				return;
			}
		}
	}
}
