package billingapi;

import android.text.TextUtils;

import java.util.List;

/**
 * Stand-in for Google Play Billing's BillingFlowParams. The stand-in store takes no payment, so it
 * keeps nothing of the flow; only the offer-token check of the real builder stays.
 */
public final class PurchaseFlowParams {

    /** Stand-in for BillingFlowParams.ProductDetailsParams: one product and the offer to buy. */
    public static final class ProductParams {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder setProductDetails(StoreProduct product) {
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                return this;
            }

            public ProductParams build() {
                return new ProductParams();
            }
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductParamsList(List<ProductParams> productParams) {
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams();
        }
    }
}
