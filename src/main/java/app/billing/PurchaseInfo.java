/*
 * Plain holder for one product's price data as sent to the listener; priceMicros is the price in
 * millionths of the currency unit.
 */
package app.billing;

import billingapi.StoreProduct;

public class PurchaseInfo {
	public String productId;
	public String formattedPrice;
	public StoreProduct productDetails;
	public String currencyCode;
	public long priceMicros;
	public String offerToken;
}
