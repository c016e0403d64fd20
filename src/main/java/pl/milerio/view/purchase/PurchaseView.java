/*
 * Declares what a purchase screen must provide: show or hide progress, messages, the product, its
 * prices and which payment methods are offered, and report success, failure or missing billing. It
 * also returns the SKU and price the user picked and accepts BillingFlowParams to start a
 * purchase.
 */
package pl.milerio.view.purchase;

import androidx.annotation.StringRes;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingFlowParams;

import java.util.List;

import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;

public interface PurchaseView {

    void hideProgress();

    void showPurchaseFailure();

    void showProgress();

    void showMessage(@StringRes int messageId, int length);

    void showProduct(Product product);

    void showPrices(List<SkuDetails> list, List<PriceModel> model, boolean subscriptionsEnabled);

    void showPurchaseSuccess();

    void onBillingUnavailable();

    void closeScreen();

    void setPaymentMethodsVisible(boolean googlePlay, boolean payPal, boolean payU);

    SkuDetails getSelectedSku();

    PriceModel getSelectedPrice();

    void handlePurchase(BillingFlowParams purchase);

}
