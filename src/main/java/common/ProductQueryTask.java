package common;

import app.billing.PurchaseHandler;
import app.billing.SubscriptionRestorer;

import billingapi.StoreClient;
import billingapi.StoreProduct;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * A store query run once the client is connected. Kind 0 asks for the details of products
 * (argument: a ResultPair of the product type and the ids) and hands them to the handler; kind 1
 * asks for the owned purchases of a product type (argument: the type) and restores them.
 */
public final class ProductQueryTask implements Runnable, StoreClient.ProductDetailsCallback {
    public final PurchaseHandler handler;
    public final int kind;
    public final Object argument;

    public ProductQueryTask(PurchaseHandler handler, int kind, Object argument) {
        this.handler = handler;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        StoreClient client = this.handler.client;
        if (client == null) {
            return;
        }
        if (this.kind == 0) {
            ResultPair query = (ResultPair) this.argument;
            client.queryProductDetails((List<String>) query.second, (String) query.first, this);
        } else {
            client.queryPurchases((String) this.argument, new SubscriptionRestorer(this.handler, (String) this.argument));
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<StoreProduct> products) {
        this.handler.onProductDetailsResponse(result, new ResultPair(((ResultPair) this.argument).first, products));
    }
}
