package requests;

/**
 * Stand-in for Google Play Billing's AcknowledgePurchaseParams: the token of the purchase to
 * acknowledge.
 */
public final class TokenRequest {
    public String token;
}
