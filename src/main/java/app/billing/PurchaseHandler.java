/*
 * Turns billing client replies into PurchaseInfo updates and saved ownership keys. A
 * product-detail reply becomes one PurchaseInfo per one-time product and one SubscriptionInfo per
 * chosen subscription plan, each sent to the main-thread listener. A purchase update marks
 * acknowledged products owned, sends the rest for acknowledgement through AcknowledgeCallback,
 * then reports completion. An already-owned reply instead queries both product types again. The
 * connected flag, kept by ConnectionListener, decides whether such a query runs at once or only
 * after connecting.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import activation.BaseActivity;

import billingapi.PurchaseUpdateListener;
import billingapi.StoreClient;
import billingapi.StoreProduct;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import common.ProductQueryTask;
import common.ResultPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import requests.TokenRequest;

public abstract class PurchaseHandler extends PurchaseStore implements PurchaseUpdateListener {
	public StoreClient client;
	/**
	 * True between a successful setup and a disconnect, as set by ConnectionListener; it starts
	 * false.
	 */
	public boolean connected;
	
	public PurchaseHandler(BaseActivity context, PurchaseListener listener) {
		super(context, listener);
	}
	
	/**
	 * Expects response.second to hold the product list. On a non-OK code the debug message is
	 * logged and sent as an error. On success, updates are sent one by one and onChangesComplete
	 * is never called here.
	 */
	public final void onProductDetailsResponse(BillingResult result, ResultPair response) {
		List<StoreProduct> details = (List<StoreProduct>) response.second;
		PurchaseStore.MainThreadListener listener = this.listener;
		if (result.getResponseCode() == 0) {
			String prodId, productId;
			for (StoreProduct info : details) {
                // productId is read once per product and is shared by every SubscriptionInfo built
                // from that product.
                productId = info.productId;
				// Products of any type other than inapp or subs are skipped.
				if (TextUtils.equals(info.productType, "inapp")) {
					PurchaseInfo purchaseInfo = new PurchaseInfo();
					purchaseInfo.productId = productId;
					purchaseInfo.formattedPrice = info.oneTimeOffer().formattedPrice;
					purchaseInfo.productDetails = info;
					purchaseInfo.currencyCode = info.oneTimeOffer().currencyCode;
					purchaseInfo.priceMicros = info.oneTimeOffer().priceMicros;
					purchaseInfo.offerToken = info.oneTimeOffer().offerToken;
					listener.onChange(purchaseInfo);
				} else if (TextUtils.equals(info.productType, "subs")) {
					List<StoreProduct.SubscriptionOffer> offerDetails = info.subscriptionOffers;
                    // Group the offers by plan id; per plan keep the last offer that has
                    // a free phase, or else the last offer
					HashMap<String, List<StoreProduct.SubscriptionOffer>> offerMap = new HashMap<>();
					for (StoreProduct.SubscriptionOffer plan : offerDetails) {
						prodId = plan.planId;
						List<StoreProduct.SubscriptionOffer> plans = offerMap.get(prodId);
						if (plans == null) {
							plans = new ArrayList<>();
							offerMap.put(prodId, plans);
						}
						plans.add(plan);
					}
					List<StoreProduct.SubscriptionOffer> filteredOffers = new ArrayList<>();
					// HashMap order decides the order in which plans reach the listener, so it
					// need not match the store's order.
					for (String subId : offerMap.keySet()) {
						List<StoreProduct.SubscriptionOffer> plans = offerMap.get(subId);
						// result1 ends as the last offer in the group that has a free phase, and
						// result2 as the last offer overall. Example: offers A, B (free) and C for
						// one plan give B; with no free phase they give C.
						StoreProduct.SubscriptionOffer result1 = null;
						StoreProduct.SubscriptionOffer result2 = null;
						for (StoreProduct.SubscriptionOffer plan : plans) {
							result2 = plan;
							if (findFreeOffer(plan) != null) {
								result1 = plan;
							}
						}
						if (result1 == null) result1 = result2;
						filteredOffers.add(result1);
					}
					for (StoreProduct.SubscriptionOffer plan : filteredOffers) {
						StoreProduct.PricePhase offerToken = findFreeOffer(plan);
						List<StoreProduct.PricePhase> priceInfos = plan.pricing.phases;
						StoreProduct.PricePhase priceInfo = null;
						// The price is taken from the first phase with recurrenceMode 1, or from
						// the last phase if none matches. An empty phase list makes get(size() -
						// 1) throw IndexOutOfBoundsException.
						for (StoreProduct.PricePhase info2 : priceInfos) {
							if (info2.recurrenceMode == 1) {
								priceInfo = info2;
								break;
							}
						}
						if (priceInfo == null) {
							priceInfo = priceInfos.get(priceInfos.size() - 1);
						}
						SubscriptionInfo subscriptionInfo = new SubscriptionInfo();
						subscriptionInfo.productId = productId;
						// The displayed price comes from the offer, while currency, micros, token
						// and base plan come from the chosen phase.
						subscriptionInfo.formattedPrice = plan.formattedPrice;
						subscriptionInfo.productDetails = info;
						subscriptionInfo.currencyCode = priceInfo.currencyCode;
						subscriptionInfo.priceMicros = priceInfo.priceMicros;
						subscriptionInfo.offerToken = priceInfo.offerToken;
						subscriptionInfo.basePlanId = priceInfo.basePlanId;
						if (offerToken != null) {
							// freeTrialToken holds the free phase's basePlanId and stays null when
							// the offer has no free phase.
							subscriptionInfo.freeTrialToken = offerToken.basePlanId;
						}
						listener.onChange(subscriptionInfo);
					}
				}
			}
			return;
		}
		Log.e("##Purchase", "onProductDetailsResponse Error: " + result.getDebugMessage());
		listener.onError(result.getDebugMessage());
	}

	/**
	 * Code 0 is BillingResponseCode OK, 7 is ITEM_ALREADY_OWNED and 1 is USER_CANCELED. A cancel
	 * is silent; any other code is logged and reported as an error.
	 */
	public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		int key = result.getResponseCode();
		PurchaseStore.MainThreadListener listener = this.listener;
		if (key == 0) {
			if (purchases != null) {
				for (Purchase purchase : purchases) {
					// Pending purchases are neither saved nor acknowledged here.
					if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
						// Already acknowledged purchases are saved at once. The others are saved
						// only when AcknowledgeCallback sees a successful acknowledgement.
						if (purchase.isAcknowledged()) {
							Iterator<String> it = purchase.getProducts().iterator();
							while (it.hasNext()) {
								this.saveKey(it.next(), true);
							}
						} else {
							String purchaseToken = purchase.getPurchaseToken();
							if (purchaseToken == null) {
								throw new IllegalArgumentException("Purchase token must be set");
							}
							TokenRequest request = new TokenRequest();
							request.token = purchaseToken;
							this.client.acknowledge(request, new AcknowledgeCallback(this, purchase));
						}
					}
				}
			}
			// Completion is reported right after the loop, so acknowledgements still in flight
			// report their own completion later through AcknowledgeCallback.
			listener.onChangesComplete();
			return;
		}
		if (key == 7) {
			// Both product types are queried again. Each task runs now if connected, or after a
			// successful connection otherwise; with a null client nothing happens.
			ProductQueryTask productQueryTask = new ProductQueryTask(this, 1, "inapp");
			StoreClient client = this.client;
			if (client != null) {
				if (this.connected)
					productQueryTask.run();
				else
					client.startConnection(new ConnectionListener(this, productQueryTask));
			}
			ProductQueryTask productQueryTask2 = new ProductQueryTask(this, 1, "subs");
			StoreClient client2 = this.client;
			if (client2 != null) {
				if (this.connected)
					productQueryTask2.run();
				else
					client2.startConnection(new ConnectionListener(this, productQueryTask2));
			}
		} else if (key != 1) {
			Log.e("##Purchase", "onPurchasesUpdated Error: " + result.getDebugMessage());
			listener.onError(result.getDebugMessage());
		}
	}

	/**
	 * Returns the first price phase costing zero micros, or null when every phase has a price.
	 */
	public static StoreProduct.PricePhase findFreeOffer(StoreProduct.SubscriptionOffer offerDetails) {
		for (StoreProduct.PricePhase info : offerDetails.pricing.phases) {
			if (info.priceMicros == 0) return info;
		}
		return null;
	}
}
