/*
 * Drives the premium purchase screen. It loads the premium plans and the price list from the
 * backend with ETag-aware cached calls, asks the Play billing client for details of the matching
 * subscription SKUs, and passes the yearly price to the view. queryPriceDetails is where these
 * paths meet: it runs after each load, after billing setup, on resume and after a premium refresh,
 * and it does nothing until both premiums and pricesContainer are set. billingClient is used
 * without a null check, so initBilling has to run before queryPriceDetails or onDestroy can reach
 * it. EventBus registration lasts from the constructor to onDestroy.
 */
package pl.milerio.view.premium;

import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.PriceUtils;
import app.helpers.PromotionUtils;
import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.PromoChangedEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.PaymentService;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;

public class PremiumPresenter extends BasePresenter {
    private final PremiumView view;
    private final AppPreferences2 preferences;
    /**
     * Created in initBilling; queryPriceDetails and cancelRequests dereference it directly.
     */
    private BillingClient billingClient;
    private ApiCall<ListContainerModel<PremiumsModel>> premiumsRequest;
    private ApiCall<PricesContainerModel> pricesRequest;
    private Call<PremiumModel> premiumRequest;
    /**
     * First item of the last applied premiums response; null until one arrives.
     */
    private PremiumsModel premiums;
    /**
     * Filtered prices from the latest queryPriceDetails run; onSkuDetails hands this same list to
     * the view.
     */
    private List<PriceModel> prices;
    private PricesContainerModel pricesContainer;

    /**
     * ETags of the last applied responses, used by the onSuccess checks to skip repeats;
     * reloadIfNeeded clears both.
     */
    private String premiumsVersion;
    private String pricesVersion;
    /**
     * When true, enables the reload paths in onResume, reloadIfNeeded and onBuyPremium.
     */
    private boolean reloadOnResume = false;
    /**
     * Filled from getUserPreferences() like preferences; it is read for the stored user premium,
     * and preferences is written by loadPremiumModel.
     */
    private AppPreferences2 userState;

    PremiumPresenter(PremiumView view, boolean reloadOnResume, Context context) {
        this.reloadOnResume = reloadOnResume;
        EventBus.getDefault().register(this);
        preferences = MilerioApplication.getInstance().getUserPreferences();
        this.view = view;
        userState = MilerioApplication.getInstance().getUserPreferences();
    }

    private void queryPriceDetails() {
        // Both loads finish in either order, so whichever finishes second is the one that gets
        // past this check and starts the billing query.
        if (pricesContainer != null && premiums != null) {
            List<String> skuList = new ArrayList<>();
            // Promo pricing is on if the server plan, the launching intent or any stored promotion
            // asks for it; the view is told the same flag so its display matches the filtered
            // prices.
            boolean isPromoActive = premiums.isPromoEnabled() ||
                    view.isPromoRequested() ||
                    PromotionUtils.hasAnyPromotion();

            List<PriceModel> newPrices = PriceUtils.filterPrices(pricesContainer, premiums, isPromoActive);
            view.setPromoEnabled(isPromoActive);
            this.prices = newPrices;
            // SKU ids come from the filtered prices, so the Play query asks only for products that
            // will be shown.
            skuList = PriceUtils.buildItemIds(premiums.getJnId(), newPrices, true, false);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // "subs" restricts the query to subscription products.
            params.setSkusList(skuList).setType("subs");

            billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
                        onSkuDetails(billingResult, skuDetailsList);
                    }
            );
        }
    }

    /**
     * Each request is cancelled only if it was started. The billing client is touched only when
     * isReady() is true.
     */
    private void cancelRequests() {
        if (premiumRequest != null) {
            premiumRequest.cancel();
        }

        if (premiumsRequest != null) {
            premiumsRequest.cancel();
        }

        if (pricesRequest != null) {
            pricesRequest.cancel();
        }

        // endConnection is called only on a connected client.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * On any result other than getResponseCode() == 0, the prices are still shown, but with a null amount and an
     * empty price text.
     */
    private void onSkuDetails(BillingResult result, List skuDetailsList) {
        // Response code 0 is the billing library's OK result.
        if (result.getResponseCode() == 0 && view != null) {
            for (SkuDetails details : (List<SkuDetails>) skuDetailsList) {
                // Only the yearly subscription's price is shown
                if (details.getSubscriptionPeriod().equals("P1Y")) {
                    // A value of 12990000 from getOriginalPriceAmountMicros() becomes 12.99 here.
                    view.showPrices(prices, premiums, (double) details.getOriginalPriceAmountMicros() / 1000000.0, details.getPriceCurrencyCode());
                    view.dismissProgress();
                    // Returns on the first yearly match. If the result is OK but no detail has the
                    // period "P1Y", neither showPrices nor dismissProgress is called.
                    return;
                }
            }
        } else {
            view.showPrices(prices, premiums, null, "");
            view.dismissProgress();
        }
    }

    public void loadPremiums() {
        // Captured when the call is made: it decides whether the ETag skip in onSuccess can apply,
        // and it is passed as the last argument of enqueueCachedCall.
        boolean dataMissing = premiums == null;
        // The progress shown here is dismissed by onSkuDetails or by onError of any of the three
        // calls.
        view.showProgress(R.string.please_wait);
        premiumsRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<ListContainerModel<PremiumsModel>, PremiumService>() {
            @Override
            public void onError(Exception exception) {
                view.dismissProgress();
                view.showError(exception);
            }

            @Override
            public ApiCall<ListContainerModel<PremiumsModel>> createCall(PremiumService service) {
                // Logged-in users get the authenticated endpoint, others the anonymous one.
                if (preferences.isLoggedIn()) {
                    return service.loadPremiumsResult();
                } else {
                    return service.loadPremiumsNoAuthResult();
                }
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> result, String eTag) {
                // Ignore a response whose ETag matches the one already handled
                if (dataMissing && premiumsVersion != null && eTag != null && premiumsVersion.equals(eTag)) {
                    return;
                }

                // Only the first plan is used; an empty item list throws IndexOutOfBoundsException
                // here.
                premiums = result.getItems().get(0);
                queryPriceDetails();
                premiumsVersion = eTag;
                // Courses are preselected only when a user premium is stored.
                if (userState.getUserPremium() != null) {
                    view.selectCourses(userState.getUserPremium().getCoursesToSelect());
                }
            }

            @Override
            public void onCanceled() {

            }
        }, PremiumService.class, dataMissing);
    }

    public void loadPrices() {
        // Same rule as in loadPremiums, checked against pricesContainer and pricesVersion.
        boolean dataMissing = pricesContainer == null;
        pricesRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<PricesContainerModel, PaymentService>() {
            @Override
            public void onError(Exception exception) {
                view.dismissProgress();
                view.showError(exception);
            }

            @Override
            public ApiCall<PricesContainerModel> createCall(PaymentService service) {
                if (preferences.isLoggedIn()) {
                    return service.loadPayuPricesResult();
                } else {
                    return service.loadPayuPricesNoAuthResult();
                }
            }

            @Override
            public void onSuccess(PricesContainerModel result, String eTag) {
                // Ignore a response whose ETag matches the one already handled
                if (dataMissing && pricesVersion != null && eTag != null && pricesVersion.equals(eTag)) {
                    return;
                }
                // Setting the container lets queryPriceDetails proceed once premiums is also
                // loaded.
                pricesContainer = result;
                queryPriceDetails();
                pricesVersion = eTag;
            }

            @Override
            public void onCanceled() {

            }
        }, PaymentService.class, dataMissing);
    }

    void initBilling(Context context) {
        BillingClient.Builder billingBuilder = BillingClient.newBuilder(context);
        billingBuilder.enablePendingPurchases();
        // Purchase updates delivered to this listener are ignored.
        billingBuilder.setListener((billingResult, purchases) -> {
        });
        billingClient = billingBuilder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Called whatever the setup result is; without both loads finished it returns at
                // once.
                queryPriceDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Clearing pricesContainer and pricesVersion makes loadPrices run with dataMissing true and no
     * stored ETag, so its response is always applied. premiums is kept, so loadPremiums runs with
     * dataMissing false and also applies its response.
     */
    public void reloadIfNeeded() {
        if (reloadOnResume) {
            premiumsVersion = null;
            pricesVersion = null;
            pricesContainer = null;
            loadPremiums();
            loadPrices();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload happens when premiums were never loaded, or when prices were cleared and
        // reloading is enabled; otherwise only the billing query is repeated with the data already
        // held.
        if (this.premiums == null || (pricesContainer == null && reloadOnResume)) {
            loadPremiums();
            loadPrices();
        } else {
            queryPriceDetails();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreenView("Premium");
        if (userState.getUserPremium() != null) {
            view.selectCourses(userState.getUserPremium().getCoursesToSelect());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremium(BuyPremiumEvent event) {
        // Refreshes the stored user premium and the plan list; prices are not reloaded here.
        if (reloadOnResume) {
            loadPremiumModel();
            loadPremiums();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromoChanged(PromoChangedEvent event) {
        // The reload reaches queryPriceDetails through onSuccess, which recomputes the promo flag
        // and the filtered prices.
        loadPremiums();
        view.refreshPromo();
    }

    protected void loadPremiumModel() {
        premiumRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<PremiumModel, PremiumService>() {
            @Override
            public void onError(Exception exception) {
                view.dismissProgress();
                view.showError(exception);
            }

            @Override
            public Call<PremiumModel> createCall(PremiumService service) {
                return service.loadPremium();
            }

            @Override
            public void onSuccess(PremiumModel result) {
                // Stored first so later reads of getUserPremium, such as course selection, see the
                // new value.
                preferences.setUserPremium(result);
                queryPriceDetails();
            }

            @Override
            public void onCanceled() {

            }
        }, PremiumService.class);
    }
}
