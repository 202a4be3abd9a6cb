package app.billing;

import activation.BaseActivity;

/**
 * Tells the listening activity, on the main thread, that a batch of purchase changes is done; the
 * sibling of DispatchRunnable kind 0 and ErrorNotifier.
 */
public final class CompleteNotifier implements Runnable {
	public final PurchaseStore.MainThreadListener listener;

	public CompleteNotifier(PurchaseStore.MainThreadListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		BaseActivity activity = this.listener.target;
		if (activity == null) {
			return;
		}
		((PurchaseStore.PurchaseListener) activity).onChangesComplete();
	}
}
