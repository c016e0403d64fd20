// Stand-in for Play Billing 3.0's BillingClient: a store that answers unpaid. It connects, finds
// only the products and the purchase a test has put into BillingForTests, and a purchase flow ends
// cancelled unless a test has set a purchase of the product asked for. A purchase is of its
// product's type (inapp or subs). Callbacks come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op here; in Play Billing 3.0, build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Ready turns true at once and the connection never drops, so onBillingServiceDisconnected is
     * never called.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : BillingForTests.skuDetails) {
            if (params.skusList.contains(details.getSku()) && params.skuType.equals(details.getType())) {
                found.add(details);
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = BillingForTests.purchase != null && BillingForTests.purchase.getSku().equals(params.getSku())
                ? BillingForTests.purchase : null;
        post(() -> {
            if (purchase != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        // Always OK, even when the flow will end cancelled; Play Billing can return an error here
        // directly.
        return new BillingResult(BillingResponseCode.OK);
    }

    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener confirmationListener) {
        // Always answers USER_CANCELED without showing anything.
        post(() -> confirmationListener.onPriceChangeConfirmationResult(new BillingResult(BillingResponseCode.USER_CANCELED)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Purchase purchase = BillingForTests.purchase;
        List<Purchase> owned = new ArrayList<>();
        for (SkuDetails details : BillingForTests.skuDetails) {
            // Play Billing returns every owned purchase of the type; here only the one test
            // purchase can come back.
            if (purchase != null && details.getSku().equals(purchase.getSku()) && details.getType().equals(skuType)) {
                owned.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), owned);
    }

    private static Purchase owned(String purchaseToken) {
        Purchase purchase = BillingForTests.purchase;
        return purchase != null && purchase.getPurchaseToken().equals(purchaseToken) ? purchase : null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase != null) {
            BillingForTests.purchase = null;
        }
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }
}
