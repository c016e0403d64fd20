// Stand-in for Play Billing 3.0's PriceChangeFlowParams (see BillingClient).
package com.android.billingclient.api;

public class PriceChangeFlowParams {

    private PriceChangeFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Drops the details; Play Billing keeps them for the flow.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public PriceChangeFlowParams build() {
            return new PriceChangeFlowParams();
        }
    }
}
