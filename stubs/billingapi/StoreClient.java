package billingapi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import requests.TokenRequest;

/**
 * Stand-in for Google Play Billing's BillingClient (Play Billing is not rebuilt here). It connects
 * at once, lists products from the small catalogue below, priced in roubles for a device in Russia
 * and in dollars elsewhere (as the store prices for its user's country), and answers every
 * purchase flow as not paid (the flow ends cancelled). Only a test's own call to
 * {@link #deliverPurchaseForTest} makes it report a purchase. Callbacks run on the calling thread.
 */
public final class StoreClient {
    public static final int OK = 0, USER_CANCELED = 1, SERVICE_DISCONNECTED = -1, ITEM_NOT_OWNED = 8;

    /** Product id, type, billing period, price in micros, currency, formatted price, free-trial period. */
    static final List<StoreProduct> CATALOGUE = Arrays.asList(
            StoreProduct.subscription("com.example.app.subscription.1", "P1M", 2_990_000L, "USD", "$2.99", null),
            StoreProduct.subscription("com.example.app.subscription.2", "P6M", 12_990_000L, "USD", "$12.99", "P1W"),
            StoreProduct.inApp("com.example.app.lifetime", 29_990_000L, "USD", "$29.99"));

    /** The same products as the store prices them in Russia. */
    static final List<StoreProduct> CATALOGUE_RUB = Arrays.asList(
            StoreProduct.subscription("com.example.app.subscription.1", "P1M", 299_000_000L, "RUB", "299 ₽", null),
            StoreProduct.subscription("com.example.app.subscription.2", "P6M", 1_290_000_000L, "RUB", "1290 ₽", "P1W"),
            StoreProduct.inApp("com.example.app.lifetime", 2_990_000_000L, "RUB", "2990 ₽"));

    /** Stand-in for BillingClientStateListener. */
    public interface ConnectionCallback {
        void onBillingSetupFinished(BillingResult result);

        void onBillingServiceDisconnected();
    }

    /** Stand-in for ProductDetailsResponseListener. */
    public interface ProductDetailsCallback {
        void onProductDetailsResponse(BillingResult result, List<StoreProduct> products);
    }

    /** Stand-in for PurchasesResponseListener. */
    public interface PurchasesCallback {
        void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
    }

    /** Stand-in for AcknowledgePurchaseResponseListener. */
    public interface AcknowledgeListener {
        void onAcknowledgePurchaseResponse(BillingResult result);
    }

    private static StoreClient connectedClient;
    private final PurchaseUpdateListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;

    public StoreClient(Context context, PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(ConnectionCallback callback) {
        ready = true;
        connectedClient = this;
        callback.onBillingSetupFinished(result(OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        if (connectedClient == this) {
            connectedClient = null;
        }
    }

    public void queryProductDetails(List<String> productIds, String productType, ProductDetailsCallback callback) {
        if (!ready) {
            callback.onProductDetailsResponse(result(SERVICE_DISCONNECTED, "Service disconnected"), new ArrayList<>());
            return;
        }
        List<StoreProduct> found = new ArrayList<>();
        // The device's region, not the app's chosen language
        String country = Resources.getSystem().getConfiguration().getLocales().get(0).getCountry();
        for (StoreProduct product : "RU".equals(country) ? CATALOGUE_RUB : CATALOGUE) {
            if (product.productType.equals(productType) && productIds.contains(product.productId)) {
                found.add(product);
            }
        }
        callback.onProductDetailsResponse(result(OK, ""), found);
    }

    /** Nothing is ever paid here: the flow ends as cancelled by the user. */
    public BillingResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        listener.onPurchasesUpdated(result(USER_CANCELED, "Purchase not paid"), null);
        return result(OK, "");
    }

    public void acknowledge(TokenRequest request, AcknowledgeListener callback) {
        for (int i = 0; i < owned.size(); i++) {
            Purchase purchase = owned.get(i);
            if (purchase.getPurchaseToken().equals(request.token)) {
                owned.set(i, new Purchase(purchase.getProducts().get(0), request.token, Purchase.PurchaseState.PURCHASED, true));
                callback.onAcknowledgePurchaseResponse(result(OK, ""));
                return;
            }
        }
        callback.onAcknowledgePurchaseResponse(result(ITEM_NOT_OWNED, "Item not owned"));
    }

    public void queryPurchases(String productType, PurchasesCallback callback) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            for (StoreProduct product : CATALOGUE) {
                if (product.productId.equals(purchase.getProducts().get(0)) && product.productType.equals(productType)) {
                    found.add(purchase);
                }
            }
        }
        callback.onQueryPurchasesResponse(result(OK, ""), found);
    }

    /** Test only: the connected client reports a paid, not yet acknowledged purchase of productId. */
    public static void deliverPurchaseForTest(String productId) {
        StoreClient client = connectedClient;
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + client.owned.size(), Purchase.PurchaseState.PURCHASED, false);
        client.owned.add(purchase);
        client.listener.onPurchasesUpdated(result(OK, ""), new ArrayList<>(Arrays.asList(purchase)));
    }
}
