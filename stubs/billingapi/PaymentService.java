package billingapi;

import android.net.Uri;

/**
 * Stand-in for the rubles payment service of the activation screen's Russian path (part of the
 * billing stand-in). It opens an order and gives the address of its payment page; nothing is ever
 * paid there, and the server's purchase check afterwards refuses.
 */
public final class PaymentService {
    private PaymentService() {
    }

    /** Blocking: call it off the main thread. */
    public static String createOrder(String appPackage, String productId, int rubles) {
        return new Uri.Builder().scheme("https").authority("payments.invalid").path("order")
                .appendQueryParameter("app", appPackage)
                .appendQueryParameter("product", productId)
                .appendQueryParameter("amount", String.valueOf(rubles))
                .build().toString();
    }
}
