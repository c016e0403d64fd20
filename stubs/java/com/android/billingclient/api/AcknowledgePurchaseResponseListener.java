// Stand-in for Play Billing 3.0's AcknowledgePurchaseResponseListener (see BillingClient).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
