/*
 * Delivers an error message on the main thread to the activity held by a MainThreadListener, and
 * drops it if that activity is null.
 */
package app.billing;

import activation.BaseActivity;

public final class ErrorNotifier implements Runnable {
	public final PurchaseStore.MainThreadListener listener;
	public final String message;
	
	public ErrorNotifier(PurchaseStore.MainThreadListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}
	
	@Override
	public final void run() {
		BaseActivity activity = this.listener.target;
		if (activity == null) {
			return;
		}
		((PurchaseStore.PurchaseListener) activity).onError(this.message);
	}
}
