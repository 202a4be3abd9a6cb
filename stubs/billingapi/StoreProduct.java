/*
 * Unlike Play Billing, whose ProductDetails come only from a store query, these records are built
 * here by two static factories: an "inapp" product with one one-time offer, or a "subs" product
 * with a base offer and, given a trial period, a second offer whose free phase comes first.
 */
package billingapi;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Google Play Billing's ProductDetails: a product id and type ("inapp" or "subs")
 * with either a one-time offer or subscription offers, each offer a list of price phases.
 * A phase's basePlanId holds its billing period in ISO 8601 form ("P1M", "P6M", "P1W").
 */
public final class StoreProduct {
    public final String productId;
    public final String productType;
    public final List<SubscriptionOffer> subscriptionOffers;
    private final OneTimeOffer oneTimeOffer;

    public static final class OneTimeOffer {
        public final String formattedPrice;
        public final String currencyCode;
        public final long priceMicros;
        public final String offerToken;

        OneTimeOffer(String formattedPrice, String currencyCode, long priceMicros, String offerToken) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
            this.offerToken = offerToken;
        }
    }

    public static final class PricePhase {
        public final String basePlanId;
        public final String formattedPrice;
        public final long priceMicros;
        public final String currencyCode;
        /** 1 infinite recurring, 2 finite recurring, 3 non recurring. */
        public final int recurrenceMode;
        public final String offerToken;

        PricePhase(String basePlanId, String formattedPrice, long priceMicros, String currencyCode, int recurrenceMode, String offerToken) {
            this.basePlanId = basePlanId;
            this.formattedPrice = formattedPrice;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
            this.recurrenceMode = recurrenceMode;
            this.offerToken = offerToken;
        }
    }

    public static final class Pricing {
        public final List<PricePhase> phases;

        Pricing(List<PricePhase> phases) {
            this.phases = phases;
        }
    }

    public static final class SubscriptionOffer {
        public final String planId;
        public final String formattedPrice;
        public final Pricing pricing;

        SubscriptionOffer(String planId, PricePhase... phases) {
            this.planId = planId;
            this.pricing = new Pricing(Arrays.asList(phases));
            // The library's subscription offers carry no price of their own, only their phases;
            // here the last phase's price is copied in, so a trial offer shows the paid price, not
            // "Free".
            this.formattedPrice = phases[phases.length - 1].formattedPrice;
        }
    }

    private StoreProduct(String productId, String productType, List<SubscriptionOffer> offers, OneTimeOffer oneTimeOffer) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionOffers = offers;
        this.oneTimeOffer = oneTimeOffer;
    }

    public OneTimeOffer oneTimeOffer() {
        return oneTimeOffer;
    }

    static StoreProduct inApp(String productId, long priceMicros, String currency, String formattedPrice) {
        return new StoreProduct(productId, "inapp", null, new OneTimeOffer(formattedPrice, currency, priceMicros, productId + ":offer"));
    }

    /** A subscription with one base-plan offer and, when trialPeriod is set, a second offer starting with a free phase. */
    static StoreProduct subscription(String productId, String period, long priceMicros, String currency, String formattedPrice, String trialPeriod) {
        String token = productId + ":" + period;
        SubscriptionOffer base = new SubscriptionOffer(period, new PricePhase(period, formattedPrice, priceMicros, currency, 1, token));
        if (trialPeriod == null) {
            return new StoreProduct(productId, "subs", Arrays.asList(base), null);
        }
        String trialToken = token + ":trial";
        SubscriptionOffer trial = new SubscriptionOffer(period,
                new PricePhase(trialPeriod, "Free", 0, currency, 2, trialToken),
                new PricePhase(period, formattedPrice, priceMicros, currency, 1, trialToken));
        return new StoreProduct(productId, "subs", Arrays.asList(base, trial), null);
    }
}
