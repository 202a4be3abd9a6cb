/*
 * Extends PurchaseInfo with the subscription's base plan id and the free trial token picked by
 * PurchaseHandler.
 */
package app.billing;

public final class SubscriptionInfo extends PurchaseInfo {
	public String basePlanId;
	public String freeTrialToken;
}
