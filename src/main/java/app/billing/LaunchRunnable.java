package app.billing;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.a0_2;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import activation.BaseActivationActivity;
import activation.WindowInsetsListener;

import backends.Backend;

import billingapi.PurchaseFlowParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import scheduling.EventScheduler;
import scheduling.PersistTask;

import transport.Destination;
import transport.TransportEvent;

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
	
	public LaunchRunnable(EventScheduler scheduler, Destination destination, WindowInsetsListener windowInsetsListener, TransportEvent event) {
		this.type = 2;
		this.target = scheduler;
		this.first = destination;
		this.second = event;
	}
	
	@Override
	public final void run() {
		switch (this.type) {
			case 0: {
				PurchaseHandler handler = (PurchaseHandler) this.target;
				Object[] params = {(PurchaseFlowParams.ProductParams) this.first};
				BaseActivationActivity activity = (BaseActivationActivity) this.second;
				ArrayList<Object> single = new ArrayList<>(1);
				Object param = params[0];
				Objects.requireNonNull(param);
				single.add(param);
				List<Object> fixed = Collections.unmodifiableList(single);
				ArrayList<Object> productParams = new ArrayList<>(fixed);
				boolean empty = productParams.isEmpty();
				if (empty) {
					throw new IllegalArgumentException("Details of the products must be provided.");
				}
				for (Object item : productParams) {
					if (item == null) {
						throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
					}
				}
				PurchaseFlowParams flowParams = new PurchaseFlowParams();
				flowParams.packageNameSet = !empty && !((PurchaseFlowParams.ProductParams) productParams.get(0)).product.json.optString("packageName").isEmpty();
				boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
				boolean noExternalId = TextUtils.isEmpty(null);
				if (hasOldPurchase && !noExternalId) {
					throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
				}
				flowParams.updateParams = new PurchaseFlowParams.UpdateParams();
				flowParams.extras = new ArrayList<>();
				flowParams.productParams = a0_2.m(productParams);
				handler.client.launchPurchaseFlow(activity, flowParams);
				return;
			}
			case 1:
				Task.f((TaskCompletionSource) this.target, (Continuation) this.first, (Task) this.second);
				return;
			default:
				EventScheduler scheduler = (EventScheduler) this.target;
				Destination destination = (Destination) this.first;
				String backendName = destination.backendName;
				TransportEvent event = (TransportEvent) this.second;
				Logger logger = EventScheduler.LOGGER;
				try {
					Backend backend = scheduler.backendRegistry.get(backendName);
					if (backend == null) {
						String message = "Transport backend '" + backendName + "' is not registered";
						logger.warning(message);
						new IllegalArgumentException(message);
					} else {
						TransportEvent decorated = backend.decorate(event);
						scheduler.guard.runGuarded(new PersistTask(scheduler, destination, decorated));
					}
				} catch (Exception e) {
					logger.warning("Error scheduling event " + e.getMessage());
				}
		}
	}
}
