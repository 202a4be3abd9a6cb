/*
 * Delivers one product update to the activity behind a MainThreadListener, on the main thread.
 * Only type 0 is handled; any other type does nothing.
 */
package app.billing;

import activation.BaseActivity;

public final class DispatchRunnable implements Runnable {
	public final Object handler;
	public final int type;
	public final Object payload;
	
	public DispatchRunnable(Object handler, int type, Object info) {
		this.type = type;
		this.handler = handler;
		this.payload = info;
	}
	
	@Override
	public final void run() {
		switch (this.type) {
			case 0 -> {
				PurchaseStore.MainThreadListener mainThreadListener = (PurchaseStore.MainThreadListener) this.handler;
				PurchaseInfo info = (PurchaseInfo) this.payload;
				BaseActivity activity = mainThreadListener.target;
				// A null target means there is no activity to notify, so the update is dropped.
				if (activity == null) {
					return;
				}
				((PurchaseStore.PurchaseListener) activity).onChange(info);
			}
		}
	}
}
