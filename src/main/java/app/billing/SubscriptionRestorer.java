package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

public final class SubscriptionRestorer {
	
	public final PurchaseHandler store;
	public final String productType;
	
	public SubscriptionRestorer(PurchaseHandler store, String productType) {
		this.store = store;
		this.productType = productType;
	}

	public final void restoreSubscriptions(com.android.billingclient.api.a_2 result, List<Purchase> purchases) {
		if (result.a != 0) {
			return;
		}
		
		if (TextUtils.equals("subs", this.productType)) {
			for (String str : Arrays.asList("com.example.app.subscription.1", "com.example.app.subscription.2")) {
				this.store.saveKey(str, false);
			}
		}
		com.android.billingclient.api.a_2.a_3 builder = com.android.billingclient.api.a_2.a();
		builder.a = 0;
		this.store.onPurchasesUpdated(builder.a(), purchases);
	}
}
