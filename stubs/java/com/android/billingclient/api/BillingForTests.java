// Test hook of the Play Billing stand-in (no such class in Play Billing). The stand-in store holds
// no products and no purchase; only a test's own call here may put them in.
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BillingForTests {

    static List<SkuDetails> skuDetails = Collections.emptyList();
    static Purchase purchase;

    private BillingForTests() {
    }

    /** The products the store answers SKU queries with. */
    public static void setSkuDetails(SkuDetails... details) {
        skuDetails = Arrays.asList(details);
    }

    /** The purchase the user owns (null: none), of a product set above. A purchase flow launched for that product ends with it. */
    public static void setPurchase(Purchase owned) {
        purchase = owned;
    }
}
