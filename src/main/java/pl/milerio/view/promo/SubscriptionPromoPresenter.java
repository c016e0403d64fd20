/*
 * Runs a load chain in which loadPremiums starts the premiums request, its success starts the
 * prices request, and that success queries Google Play. The fields premiums, yearlySku and loading
 * are shared by these callbacks and read by the getters, so launchBillingFlow can start a purchase
 * only after the chain has found the yearly subscription. Purchases come back through the billing
 * listener set in initBilling, and onDestroy cancels whatever is still pending.
 */
package pl.milerio.view.promo;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.helpers.PriceUtils;
import app.helpers.PromotionUtils;
import app.helpers.events.BuyPremiumEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.GooglePlayService;
import pl.milerio.connection.api.PaymentService;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;

import retrofit2.Call;

/**
 * Presenter of the subscription offer. It loads the premium and its prices from the server, looks
 * up their yearly Google Play subscription and launches its billing flow. A bought subscription is
 * sent to the server and then acknowledged, as My Courses does for the ones it finds.
 */
public class SubscriptionPromoPresenter extends ModelPresenter<SubscriptionPromoView> {

    /**
     * Promo prices are offered when this is set, besides when the premium or the app has a
     * promotion.
     */
    private final boolean enablePromo;
    /**
     * Built on the first loadPremiums call and reused by later ones; its listener sends every
     * purchase update to onPurchasesUpdated.
     */
    private BillingClient billingClient;
    private PremiumsModel premiums;
    /**
     * Set only by querySubscriptions, and stays null until Google Play returns a one-year
     * subscription.
     */
    private SkuDetails yearlySku;
    /**
     * Cleared by every end of the chain: the Play query result, a server error, or a cancel.
     */
    private boolean loading;

    /**
     * The two requests are kept so onDestroy can cancel them.
     */
    private ApiCall<ListContainerModel<PremiumsModel>> premiumsRequest;
    private ApiCall<PricesContainerModel> pricesRequest;

    public SubscriptionPromoPresenter(SubscriptionPromoView view, boolean enablePromo) {
        super(view);
        this.enablePromo = enablePromo;
    }

    /**
     * Loads the premium, then its prices, then the yearly subscription from Google Play. isLoading
     * is true until the chain ends.
     */
    public void loadPremiums(Context context) {
        // Set before anything starts, so the view sees loading even while the billing client
        // connects.
        loading = true;
        // A second load reuses the client and connection that already exist.
        if (billingClient == null) {
            initBilling(context);
        }
        // Read once and captured by both callbacks, so the premiums and prices requests both use
        // the signed-in endpoints or both use the anonymous ones.
        boolean loggedIn = MilerioApplication.getInstance().getUserPreferences().isLoggedIn();

        premiumsRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<ListContainerModel<PremiumsModel>, PremiumService>() {
            @Override
            public ApiCall<ListContainerModel<PremiumsModel>> createCall(PremiumService service) {
                // A signed-out user gets the no-auth endpoint.
                return loggedIn ? service.loadPremiumsResult() : service.loadPremiumsNoAuthResult();
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> result, String eTag) {
                // Only the first premium is offered.
                premiums = result.getItems().get(0);
                // Prices are loaded only after premiums is set, because filtering them needs the
                // premium.
                loadPrices(loggedIn);
            }

            @Override
            public void onError(Exception e) {
                onLoadError(e);
            }

            @Override
            public void onCanceled() {
                // A canceled request ends the chain without showing an error.
                loading = false;
            }
        }, PremiumService.class, false);
    }

    private void loadPrices(boolean loggedIn) {
        pricesRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<PricesContainerModel, PaymentService>() {
            @Override
            public ApiCall<PricesContainerModel> createCall(PaymentService service) {
                return loggedIn ? service.loadPayuPricesResult() : service.loadPayuPricesNoAuthResult();
            }

            @Override
            public void onSuccess(PricesContainerModel result, String eTag) {
                // Any one of the three sources turns promo prices on. For example, enablePromo
                // false with a premium promotion still gives true.
                boolean isPromoActive = enablePromo || premiums.isPromoEnabled() || PromotionUtils.hasAnyPromotion();
                List<PriceModel> prices = PriceUtils.filterPrices(result, premiums, isPromoActive);
                // The premium's JN id and the filtered prices produce the item ids that are
                // queried as subscription SKUs.
                querySubscriptions(PriceUtils.buildItemIds(premiums.getJnId(), prices, true, false));
            }

            @Override
            public void onError(Exception e) {
                onLoadError(e);
            }

            @Override
            public void onCanceled() {
                loading = false;
            }
        }, PaymentService.class, false);
    }

    private void querySubscriptions(List<String> skus) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The SKU type "subs" asks Google Play for subscription details rather than one-time
        // products.
        params.setSkusList(skus).setType("subs");
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            // Loading ends whatever the result. A failed query leaves yearlySku as it was, which
            // is null on the first load, and then launchBillingFlow returns null.
            loading = false;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails details : skuDetailsList) {
                    // The period is an ISO 8601 duration, and P1Y means one year. If several SKUs
                    // match, the last one in the list is kept.
                    if ("P1Y".equals(details.getSubscriptionPeriod())) {
                        yearlySku = details;
                    }
                }
            }
        });
    }

    private void onLoadError(Exception e) {
        loading = false;
        // The view may already be detached when a callback arrives, so the error is shown only
        // while one is attached.
        if (getModel() != null) {
            getModel().showError(e);
        }
    }

    private void initBilling(Context context) {
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // The Play Billing library requires pending purchases to be enabled before a client can be
        // built.
        builder.enablePendingPurchases();
        builder.setListener(this::onPurchasesUpdated);
        billingClient = builder.build();
        // Setup and disconnect results are ignored here; a failed connection shows up only through
        // later billing calls.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public PremiumsModel getPremiums() {
        return premiums;
    }

    /**
     * Returns null when the yearly subscription was not found on Google Play, so no flow starts.
     */
    public BillingResult launchBillingFlow(Activity activity) {
        if (yearlySku == null) {
            return null;
        }
        return billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(yearlySku).build());
    }

    public boolean isLoading() {
        return loading;
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Without an attached view the update is not handled at all.
        if (getModel() == null) {
            return;
        }
        // The OK code with a non-empty list counts as a purchase; any other code, such as a user
        // cancel, reports a failure.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            getModel().showPaymentProcessing();
            // Only the first purchase in the list is sent to the server.
            sendSubscription(purchases.get(0));
        } else {
            getModel().onPurchaseFailed();
        }
    }

    /**
     * The server gets the subscription before it is acknowledged on Google Play, so a server error
     * leaves it unacknowledged for the purchase check of My Courses.
     */
    private void sendSubscription(Purchase purchase) {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, GooglePlayService>() {
            @Override
            public Call<Void> createCall(GooglePlayService api) {
                // The server receives the purchase's full original JSON from Google Play.
                return api.sendSubscription(purchase.getOriginalJson());
            }

            @Override
            public void onSuccess(Void response) {
                AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
                params.setPurchaseToken(purchase.getPurchaseToken());
                // Acknowledgement happens only after the server has accepted the subscription.
                billingClient.acknowledgePurchase(params.build(), result -> {
                    // The premium state is reloaded from the server whatever the acknowledgement
                    // result was.
                    EventBus.getDefault().post(new BuyPremiumEvent());
                    if (getModel() != null) {
                        getModel().onPurchaseCompleted();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    getModel().onPurchaseFailed();
                }
            }

            @Override
            public void onCanceled() {
            }
        }, GooglePlayService.class);
    }

    @Override
    public void onDestroy() {
        // The cancelled requests get their onCanceled callbacks, which clear loading.
        if (premiumsRequest != null) {
            premiumsRequest.cancel();
        }
        if (pricesRequest != null) {
            pricesRequest.cancel();
        }
        // The connection is ended only when the client reports it is ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }
}
