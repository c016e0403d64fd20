/*
 * Drives the payments on the purchase screen. When no product is given, it loads the premium
 * product and its prices from the server. It lists PayPal and PayU prices from the product, and it
 * connects a Google Play BillingClient whose setup starts a chain of subscription and then in-app
 * SKU queries that ends in showPrices. Purchases reported by the billing listener go either to
 * verifyPurchase in restore mode or to sendPurchaseToServer, which reports to the server, consumes
 * the purchase and posts purchase events. The fields product, skuList, selectedSku and the three
 * price lists are shared state filled by these asynchronous callbacks, and startBilling must run
 * before any method that uses billingClient.
 */
package pl.milerio.view.purchase;

import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import app.helpers.AppPreferences2;
import app.helpers.AppUtils;
import app.helpers.Analytics;
import app.helpers.FeatureFlags;
import app.helpers.PriceUtils;
import app.helpers.PromotionUtils;
import app.helpers.events.BuyCourseEvent;
import app.helpers.events.BuyPremiumEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.api.GooglePlayService;
import pl.milerio.connection.api.PaymentService;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;
import pl.milerio.connection.model.Product;
import pl.milerio.connection.model.PurchasedItem;

public class PurchasePresenter extends ModelPresenter<PurchaseView> {
    /**
     * Counts every error of sendPurchaseToServer on this presenter, across all items; nothing in
     * this class resets it.
     */
    private int retryCount = 0;
    /**
     * May be null at construction; loadPrices then replaces it with a server-built premium product
     * that most query and tracking methods read.
     */
    private Product product;
    /**
     * Supplies the subscription SKU ids when product is not premium.
     */
    private final Product fallbackProduct;
    private BillingClient billingClient;
    /**
     * Subscription SKUs from the last successful subs query; they are passed to showPrices for
     * every payment system.
     */
    private List<SkuDetails> skuList = new ArrayList<>();
    /**
     * Filled by onLifetimePricesLoaded from Google Play in-app SKUs, while the PayPal and PayU
     * lists come from the product's own prices. None of the three lists is cleared, so each fill
     * appends.
     */
    private final List<PriceModel> lifetimePrices = new ArrayList<>();
    private final List<PriceModel> paypalPrices = new ArrayList<>();
    private final List<PriceModel> payuPrices = new ArrayList<>();

    /**
     * Read for the currency code in analytics, which falls back to "PLN" when it is null.
     */
    private SkuDetails selectedSku;

    /**
     * When true, a completed purchase goes through verifyPurchase instead of being stored and
     * reported.
     */
    private boolean restoreMode;

    /**
     * Kept so onDestroy can cancel these requests.
     */
    private ApiCall<ListContainerModel<PremiumsModel>> premiumsRequest;
    private ApiCall<PricesContainerModel> pricesRequest;

    public enum PaymentSystem {
        GOOGLE_PLAY,
        PAYPAL,
        PAYU
    }

    PurchasePresenter(PurchaseView model, int courseId, Product product, Product fallbackProduct) {
        super(model);
        this.product = product;
        this.fallbackProduct = fallbackProduct;
    }

    private void querySubscriptions() {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();

        // A non-premium product, for example a course, takes its subscription ids from
        // fallbackProduct.
        Product currentProduct = this.product.isPremium() ? this.product : fallbackProduct;
        if (currentProduct != null && currentProduct.getPrices() != null) {
            // The two flags here request subscription ids; queryInAppDetails passes them the other
            // way round for in-app ids.
            List<String> skuList = PriceUtils.buildItemIds(currentProduct.getItemId(), currentProduct.getPrices(), true, false);
            skuDetailsParamsBuilder.setSkusList(skuList);
            skuDetailsParamsBuilder.setType("subs");

            // The result goes to onSubscriptionsLoaded, which starts the in-app query. When
            // neither product has prices, nothing is queried and this chain never reaches
            // showPrices.
            billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), (billingResult, skuDetailsList) -> onSubscriptionsLoaded(billingResult, skuDetailsList));
        }
    }

    private void loadPaymentOptions() {
        boolean isCourse = product.isCourse();

        // Prices of other systems are skipped; Google Play prices come from the SKU queries
        // instead.
        for (PriceModel price : product.getPrices()) {
            if (price.getSystem().equals("payu") || price.getSystem().equals("paypal")) {
                // A course offers only prices with a forever period, so a monthly PayPal price of
                // a course is dropped while its lifetime PayU price is kept.
                if (isCourse && !price.isForeverPeriod()) {
                    continue;
                }
                if (price.getSystem().equals("paypal"))
                    paypalPrices.add(price);
                if (price.getSystem().equals("payu"))
                    payuPrices.add(price);
            }
        }

        // Google Play is always shown; PayPal and PayU are shown only when they received at least
        // one price.
        getModel().setPaymentMethodsVisible(true, paypalPrices.size() > 0, payuPrices.size() > 0);
    }

    /**
     * Handles the answer to queryItemDetails. A non-OK response is ignored. When the SKU for item
     * 12, price 3 is not found, the query is retried as item_0_3. That retry carries itemId 0, so
     * a second empty answer stops without another query.
     */
    private void onSingleItemLoaded(int itemId, int priceId, BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { // all is good
            if (skuDetailsList.size() == 0 && itemId != 0) {
                queryItemDetails("item_0_" + priceId);
            } else if (!skuDetailsList.isEmpty()) {
                // Remembered so the currency used in analytics matches the item about to be
                // bought.
                selectedSku = (SkuDetails) skuDetailsList.get(0);

                BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
                billingFlowParams.setSkuDetails((SkuDetails) skuDetailsList.get(0));

                getModel().handlePurchase(billingFlowParams.build());
            }
        }
    }

    /**
     * Builds a Google Play lifetime price for each returned SKU and sends the result to the view.
     */
    private void onLifetimePricesLoaded(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && getModel() != null) {
            List<SkuDetails> tempList = skuDetailsList;
            for (SkuDetails sku : tempList) {
                for (PriceModel price : product.getPrices()) {
                    PriceModel priceCopy = price.copy();
                    if (price.getType().equals("LIFETIME")) {
                        // Micros are millionths of a currency unit, so dividing by 10000 stores
                        // hundredths. For example, 49,990,000 micros becomes 4999, with an old
                        // price of twice that, 9998. Every LIFETIME price is copied once per
                        // returned SKU, so two SKUs and one LIFETIME price add two entries.
                        priceCopy.setPrice(sku.getPriceAmountMicros() / 10000);
                        priceCopy.setOldPrice(sku.getPriceAmountMicros() * 2 / 10000);
                        priceCopy.setCurrency(sku.getPriceCurrencyCode());
                        lifetimePrices.add(priceCopy);
                    }
                }
            }
        }

        // Runs even when the query failed, showing whatever lifetimePrices already holds.
        if (getModel() != null) {
            getModel().showPrices(skuList, lifetimePrices, true);
        }
    }

    private void onSubscriptionsLoaded(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && getModel() != null) {
            // On failure the old skuList stays; the in-app query below runs either way.
            skuList = skuDetailsList;
        }

        queryInAppDetails();
    }

    /**
     * The product parameter is the one captured when startBilling built the client, not
     * necessarily the current field.
     */
    private void onPurchaseUpdated(Product product, BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { // all is good
            // Only the first purchase in the list is handled.
            Purchase purchase = (Purchase) purchases.get(0);

            if (restoreMode) {
                verifyPurchase(purchase);
            } else {
                PurchasedItem purchasedItem = new PurchasedItem();
                // The purchase is stored in preferences before the server call and removed only
                // after a successful consume, so an unfinished report stays recorded.
                purchasedItem.fromPurchase(purchase, product.getItemId());

                MilerioApplication.getInstance().getUserPreferences().addPurchase(purchasedItem);
                // With isAutomatic set to true, a successful consume closes the screen with a
                // message instead of querying a new item.
                sendPurchaseToServer(purchasedItem, true, product.getId());
            }
        }
    }

    /**
     * Order: show the progress, send the token to the server, and acknowledge with Google Play only
     * after the server succeeds.
     */
    private void verifyPurchase(Purchase purchase) {
        getModel().showProgress();

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, GooglePlayService>() {

            @Override
            public Call<Void> createCall(GooglePlayService api) {
                // The purchase's original JSON is the request body.
                return api.sendSubscription(purchase.getOriginalJson());
            }

            @Override
            public void onSuccess(Void response) {
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
                acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
                // The acknowledge callback always goes on to trackSuccess, which receives the
                // billing result.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), billingResult -> trackSuccess(purchase, billingResult));
            }

            @Override
            public void onError(Exception e) {
                // A server error leaves the purchase unacknowledged.
                if (getModel() != null)
                    getModel().showPurchaseFailure();
            }

            @Override
            public void onCanceled() {
            }

            private void trackSuccess(Purchase purchase, BillingResult result) {
                // The price comes from the view's selected SKU in units: 9,990,000 micros gives
                // 9.99, and times 0.57 that is about 5.69.
                double roundedPriceInPln = (getModel().getSelectedSku().getPriceAmountMicros() / 1000000d) * 0.57d;
                Analytics.logPurchaseEvent(
                        "professional_course_show_pay_success_sub",
                        product.getIdToTrack(),
                        product.getName(),
                        product.getCategory(),
                        roundedPriceInPln,
                        purchase.getOrderId(),
                        selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN",
                        null);

                Analytics.trackPurchase(product.getIdToTrack(),
                        product.getName(),
                        product.getCategory(),
                        roundedPriceInPln,
                        purchase.getOrderId(),
                        selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN");

                if (getModel() != null)
                    getModel().showPurchaseSuccess();

                // Both events are posted, the course event with id 0.
                EventBus.getDefault().post(new BuyPremiumEvent());
                EventBus.getDefault().post(new BuyCourseEvent(0));
            }
        }, GooglePlayService.class);
    }

    /**
     * A course passes 0 as its item id instead of its own.
     */
    private void queryInAppDetails() {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();

        List<String> skuList = PriceUtils.buildItemIds(product.isCourse() ? 0 : product.getItemId(), product.getPrices(), false, true);
        skuDetailsParamsBuilder.setSkusList(skuList);
        skuDetailsParamsBuilder.setType("inapp");

        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), (billingResult, skuDetailsList) -> onLifetimePricesLoaded(billingResult, skuDetailsList));
    }

    /**
     * Loads the premium list through a cached call and passes the first entry to loadPrices. An
     * empty list makes get(0) throw. On error the view is told that billing is unavailable.
     */
    public void loadPremiums(final Context context) {
        AppPreferences2 userPreferences = MilerioApplication.getInstance().getUserPreferences();

        getModel().showProgress();

        premiumsRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<ListContainerModel<PremiumsModel>, PremiumService>() {

            @Override
            public ApiCall<ListContainerModel<PremiumsModel>> createCall(PremiumService premiumService) {
                // Logged-in users get the authenticated endpoint and others get the no-auth one;
                // loadPrices chooses its endpoint the same way.
                if (userPreferences.isLoggedIn()) {
                    return premiumService.loadPremiumsResult();
                }
                return premiumService.loadPremiumsNoAuthResult();
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> response, String tag) {
                PremiumsModel premium = response.getItems().get(0);
                loadPrices(context, premium);
            }

            @Override
            public void onError(Exception e) {
                getModel().hideProgress();
                getModel().onBillingUnavailable();
            }

            @Override
            public void onCanceled() {
            }
        }, PremiumService.class, false);
    }

    public void loadPrices(final Context context, PremiumsModel premium) {
        AppPreferences2 userPreferences = MilerioApplication.getInstance().getUserPreferences();

        pricesRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<PricesContainerModel, PaymentService>() {

            @Override
            public ApiCall<PricesContainerModel> createCall(PaymentService paymentService) {
                if (userPreferences.isLoggedIn()) {
                    return paymentService.loadPayuPricesResult();
                }
                return paymentService.loadPayuPricesNoAuthResult();
            }

            @Override
            public void onSuccess(PricesContainerModel response, String tag) {
                // Promotion pricing applies when the premium enables it or when any promotion is
                // active.
                boolean isPromoEnabled = premium.isPromoEnabled() || PromotionUtils.hasAnyPromotion();
                List<PriceModel> prices = PriceUtils.filterPrices(response, premium, isPromoEnabled);

                // Replaces product with a "premium" product built from the filtered prices.
                // startBilling then sees a non-null product and does not come back here.
                product = new Product(null,
                        premium.getId(),
                        premium.getName(),
                        "premium",
                        premium.getJnId(),
                        prices);

                getModel().showProduct(product);
                startBilling(context, product);
                getModel().hideProgress();
            }

            @Override
            public void onError(Exception e) {
                getModel().hideProgress();
            }

            @Override
            public void onCanceled() {
            }
        }, PaymentService.class, false);
    }

    /**
     * Google Play shows the SKU-derived lifetime prices with the flag true; PayPal and PayU show
     * their server prices with false. The same subscription skuList goes with all three.
     */
    public void selectPaymentSystem(PaymentSystem paymentSystem) {
        switch (paymentSystem) {
            case GOOGLE_PLAY:
                getModel().showPrices(skuList, lifetimePrices, true);
                break;
            case PAYPAL:
                getModel().showPrices(skuList, paypalPrices, false);
                break;
            case PAYU:
                getModel().showPrices(skuList, payuPrices, false);
                break;
        }
    }

    /**
     * Entry point. With no product it first loads one, and loadPrices calls back here. Otherwise
     * the payment options are shown at once and a new BillingClient is built and connected; each
     * call replaces billingClient.
     */
    void startBilling(Context context, Product product) {
        if (product == null) {
            loadPremiums(context);
            return;
        }

        loadPaymentOptions();

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        // The listener captures this product for onPurchaseUpdated.
        builder.setListener((billingResult, purchases) -> onPurchaseUpdated(product, billingResult, purchases));

        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The query chain starts whatever the setup result is, so a failed setup still
                // reaches querySubscriptions.
                querySubscriptions();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Reports a buying step to the server as error text, for example "android buying click", along
     * with debug info; the response and any errors are ignored.
     */
    void logBuyingEvent(String text) {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, EnrichmentService>() {
            @Override
            public Call<IdModel> createCall(EnrichmentService enrichmentService) {
                String errorText = "android buying " + text;
                return enrichmentService.reportError(errorText, "application", AppUtils.buildDebugInfo(PurchaseFragment.class.getSimpleName()));
            }

            @Override
            public void onSuccess(IdModel response) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCanceled() {
            }
        }, EnrichmentService.class);
    }

    public void setSelectedSku(SkuDetails selectedSku) {
        this.selectedSku = selectedSku;
    }

    public void setRestoreMode(boolean restoreMode) {
        this.restoreMode = restoreMode;
    }

    /**
     * Cancels the cached premium and price requests still held, before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (premiumsRequest != null)
            premiumsRequest.cancel();
        if (pricesRequest != null)
            pricesRequest.cancel();
        super.onDestroy();
    }

    /**
     * Parses the ids from a SKU such as "item_12_3": the parts item, 12 and 3 give itemId 12 and
     * priceId 3. With fewer than three parts nothing happens, and a non-numeric part makes
     * parseInt throw NumberFormatException. Requires the billingClient set up by startBilling.
     */
    public void queryItemDetails(String productSku) {
        String[] parts = productSku.split("_");
        if (parts.length > 2) {
            int itemId = Integer.parseInt(parts[1]);
            int priceId = Integer.parseInt(parts[2]);
            SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
            List<String> skuList = Arrays.asList(productSku);
            skuDetailsParamsBuilder.setSkusList(skuList);
            skuDetailsParamsBuilder.setType("inapp");

            SkuDetailsParams params = skuDetailsParamsBuilder.build();
            billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> onSingleItemLoaded(itemId, priceId, billingResult, skuDetailsList));
        }
    }

    /**
     * Reports a Google Play purchase to the server and then consumes it, which lets the item be
     * bought again. After a good consume it tracks the purchase, removes the stored copy and posts
     * events. With isAutomatic true it then closes the screen; with false it queries the same item
     * and price to start a new purchase.
     */
    public void sendPurchaseToServer(PurchasedItem purchasedItem, boolean isAutomatic, Integer courseId) {

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, GooglePlayService>() {

            private void handleConsumeResult(PurchasedItem purchasedItem, Integer courseId, boolean isAutomatic, BillingResult result, String purchaseToken) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (getModel() != null) {
                        // getPrice is divided by 100 as hundredths: 4999 gives 49.99, and times
                        // 0.57 that is about 28.49.
                        double roundedPriceInPln = (getModel().getSelectedPrice().getPrice() / 100d) * 0.57d;
                        Analytics.logPurchaseEvent(
                                "professional_course_show_pay_success_gp",
                                product.getIdToTrack(),
                                product.getName(),
                                product.getCategory(),
                                roundedPriceInPln,
                                purchasedItem.getData(),
                                selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN",
                                null);

                        Analytics.trackPurchase(product.getIdToTrack(),
                                product.getName(),
                                product.getCategory(),
                                roundedPriceInPln,
                                purchasedItem.getData(),
                                selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN");

                    }

                    // Matches the addPurchase in onPurchaseUpdated; it is reached only after a
                    // successful consume.
                    MilerioApplication.getInstance().getUserPreferences().removePurchase(purchasedItem);

                    // When premium includes courses, both events are posted. Otherwise a null
                    // courseId means premium and any other value means that course.
                    if (FeatureFlags.isPremiumWithCourses()) {
                        EventBus.getDefault().post(new BuyPremiumEvent());
                        EventBus.getDefault().post(new BuyCourseEvent(0));
                    } else if (courseId == null) {
                        EventBus.getDefault().post(new BuyPremiumEvent());
                    } else {
                        EventBus.getDefault().post(new BuyCourseEvent(courseId));
                    }

                    if (getModel() != null)
                        getModel().hideProgress();

                    if (isAutomatic) {
                        if (getModel() != null) {
                            getModel().showMessage(R.string.dialog_premium_response_success, Toast.LENGTH_SHORT);
                            getModel().closeScreen();
                        }
                    } else {
                        queryItemDetails("item_" + purchasedItem.getItemId() + "_" + purchasedItem.getPriceId());
                    }
                } else {
                    // A failed consume also closes the screen, and the stored purchase is kept.
                    if (getModel() != null) {
                        getModel().hideProgress();
                        getModel().closeScreen();
                    }
                }
            }

            @Override
            public Call<Void> createCall(GooglePlayService api) {
                // Sends the stored item's ids, order id, time, data and hash with the user's email
                // or name; 120 and true are fixed arguments.
                return api.reportPurchase(purchasedItem.getItemId(),
                        purchasedItem.getPriceId(),
                        purchasedItem.getOrderId(),
                        MilerioApplication.getInstance().getUserPreferences().getUserEmailOrName(),
                        purchasedItem.getWhen(),
                        120,
                        purchasedItem.getData(),
                        purchasedItem.getHash(),
                        true);
            }

            @Override
            public void onSuccess(Void response) {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                // The consume token is taken from the item's order id field.
                consumeParams.setPurchaseToken(purchasedItem.getOrderId());
                billingClient.consumeAsync(consumeParams.build(), (billingResult, s) -> handleConsumeResult(purchasedItem, courseId, isAutomatic, billingResult, s));
            }

            @Override
            public void onError(Exception e) {
                // Retries while fewer than three errors have been counted, then hides the
                // progress and closes the screen.
                retryCount++;
                if (retryCount < 3) {
                    // Each retry enqueues a fresh call for the same item. Starting from 0, the
                    // first two errors retry and the third closes the screen.
                    sendPurchaseToServer(purchasedItem, isAutomatic, courseId);
                } else if (getModel() != null) {
                    getModel().hideProgress();
                    getModel().closeScreen();
                }
            }

            @Override
            public void onCanceled() {
            }
        }, GooglePlayService.class);
    }

    /**
     * Null until startBilling has run with a product.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }
}
