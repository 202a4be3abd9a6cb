package paywall;

import billingapi.PaymentService;

import bolts.Continuation;
import bolts.Task;

/**
 * Rubles path, on the worker thread: opens an order for the product at the price in whole rubles
 * and yields the address of its payment page. Kind 0 is the only kind.
 */
public final class OrderContinuation implements Continuation<Object, Task<String>> {
    public final ActivationOverlay overlay;
    public final String productId;
    public final Integer price;

    public OrderContinuation(ActivationOverlay overlay, String productId, Integer price, int kind) {
        this.overlay = overlay;
        this.productId = productId;
        this.price = price;
    }

    @Override
    public Task<String> then(Task<Object> task) {
        return Task.forResult(PaymentService.createOrder(this.overlay.packageName, this.productId, this.price));
    }
}
