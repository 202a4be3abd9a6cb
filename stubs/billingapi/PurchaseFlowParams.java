package billingapi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's BillingFlowParams: the products to buy, with the checks
 * its builders make.
 */
public final class PurchaseFlowParams {
    public List<ProductParams> productParams;

    /** Stand-in for BillingFlowParams.ProductDetailsParams: one product and the offer to buy. */
    public static final class ProductParams {
        public final StoreProduct product;
        public final String offerToken;

        private ProductParams(Builder builder) {
            this.product = builder.product;
            this.offerToken = builder.offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private StoreProduct product;
            private String offerToken;

            public Builder setProductDetails(StoreProduct product) {
                this.product = product;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                this.offerToken = offerToken;
                return this;
            }

            public ProductParams build() {
                if (product == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                return new ProductParams(this);
            }
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductParams> productParams;

        public Builder setProductParamsList(List<ProductParams> productParams) {
            this.productParams = new ArrayList<>(productParams);
            return this;
        }

        public PurchaseFlowParams build() {
            if (productParams == null || productParams.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            for (ProductParams item : productParams) {
                if (item == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }
            PurchaseFlowParams params = new PurchaseFlowParams();
            params.productParams = Collections.unmodifiableList(productParams);
            return params;
        }
    }
}
