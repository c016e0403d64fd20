// Stand-in for Play Billing 3.0's PriceChangeConfirmationListener (see BillingClient).
package com.android.billingclient.api;

public interface PriceChangeConfirmationListener {

    void onPriceChangeConfirmationResult(BillingResult billingResult);
}
