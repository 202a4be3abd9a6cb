package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase: the products bought, their state, token and
 * acknowledgement. Only the billing stand-in creates purchases, and only when a test asks it to.
 */
public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    public Purchase(String productId, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
