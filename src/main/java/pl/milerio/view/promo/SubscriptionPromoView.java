package pl.milerio.view.promo;

/**
 * View of SubscriptionPromoPresenter, implemented by SubscriptionOfferFragment.
 */
public interface SubscriptionPromoView {

    void showError(Exception err);

    /**
     * Google Play reported a purchase, which is now being sent to the server.
     */
    void showPaymentProcessing();

    void onPurchaseCompleted();

    /**
     * The billing flow ended without a purchase, or the server did not take it.
     */
    void onPurchaseFailed();
}
