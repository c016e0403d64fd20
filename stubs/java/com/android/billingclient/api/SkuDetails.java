// Stand-in for Play Billing 3.0's SkuDetails: the product details JSON as Google Play gives it
// (productId, type, price_amount_micros, price_currency_code, subscriptionPeriod,
// introductoryPriceAmountMicros, original_price_micros).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only these getters; Play Billing's also has getPrice, getTitle, getDescription and
 * getOriginalJson.
 */
public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public long getOriginalPriceAmountMicros() {
        return json.optLong("original_price_micros", getPriceAmountMicros());
    }

    public long getIntroductoryPriceAmountMicros() {
        return json.optLong("introductoryPriceAmountMicros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }
}
