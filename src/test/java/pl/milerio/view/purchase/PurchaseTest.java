/*
 * Drives a course checkout through the app's screens. Before each test the backend gets an
 * account, and the store is given one yearly subscription product and one lifetime in-app product.
 * Each test signs in through courseCheckout, which opens the course screen, taps its get-access
 * button and checks that a PurchaseActivity follows. BillingForTests sets what the Play purchase
 * flow returns: with no purchase set, nothing is reported; with one set, the app sends it on.
 * Assertions read the requests the backend recorded, the stored user preferences and the screens
 * started next. tearDown clears the static billing state so it does not carry into the next test.
 */
package pl.milerio.view.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingForTests;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.vocapp.fr.R;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.megapacks.detail.PriceItemView;
import pl.milerio.view.premium.BuyPremiumSuccessfulActivity;
import pl.milerio.view.webview.CustomWebViewActivity;

/** Checkout (J31) and the rules of PurchasePresenter it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PurchaseTest {

    private static final String LOGIN = "anna@example.com";
    /** Spanish essentials: a restricted course with a lifetime price (id 21); premium (id 1) has subscription prices 11 and 12. */
    private static final int COURSE = 2;

    private AppDriver app;
    /**
     * Set by courseCheckout and used again later to reopen the course screen and to read the
     * course list after a purchase.
     */
    private Activity main;

    @Before
    public void setUp() throws JSONException {
        // A fresh driver per test: the account's password, French native language and Spanish at
        // A1 are set on its backend before any sign-in.
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setNativeLanguage(LOGIN, "fr");
        app.backend.setLearningLanguages(LOGIN, Map.of("es", "A1"));
        // The store's products: premium's yearly subscription and the courses' lifetime price.
        BillingForTests.setSkuDetails(
                sku("item_1_11", "subs", 39_990_000L, "P1Y"),
                sku("item_0_21", "inapp", 19_990_000L, ""));
    }

    @After
    public void tearDown() {
        // Pending work is settled first. Then the static billing products and purchase are emptied
        // so the next test starts with none.
        AppDriver.settle();
        BillingForTests.setSkuDetails();
        BillingForTests.setPurchase(null);
        app.stop();
    }

    /**
     * Builds store product details from JSON. Micros are millionths of the currency unit, so
     * 39_990_000 becomes 39.99 and is shown as "39.99€". "P1Y" is an ISO 8601 one-year period,
     * shown as "12 months". The lifetime in-app product has an empty period.
     */
    private static SkuDetails sku(String id, String type, long micros, String period) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"price_amount_micros\":" + micros
                + ",\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"" + period + "\"}");
    }

    /**
     * Builds a purchase in state 1 that is not yet acknowledged, so the app must acknowledge or
     * consume it. The fixed purchaseTime is what the lifetime test formats into its expected
     * "when" field.
     */
    private static Purchase purchase(String sku, String token, String orderId) throws JSONException {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1767225600000,"
                + "\"purchaseToken\":\"" + token + "\",\"acknowledged\":false,\"purchaseState\":1}", "signature");
    }

    /** Signs in, opens the course and taps "get access", which leads to its checkout. */
    private Activity courseCheckout() {
        main = app.signIn(LOGIN, "secret1");
        // The course is opened by id, its get-access button is tapped, and follow returns the
        // screen that the tap started.
        Activity detail = app.start(new ProfessionalCourseDetailActivity.IntentBuilder(main, COURSE));
        click(detail, R.id.btGetAccess);
        Activity checkout = app.follow(detail);
        assertEquals(PurchaseActivity.class, checkout.getClass());
        return checkout;
    }

    /**
     * Settling after the click lets its asynchronous work finish before the caller asserts
     * anything.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle();
    }

    /**
     * Clicks each PriceItemView child of the price list and skips any other child. It does not
     * settle; the buy click that follows does.
     */
    private static void clickLifetimePrice(Activity checkout) {
        LinearLayout prices = checkout.findViewById(R.id.llPrices);
        for (int i = 0; i < prices.getChildCount(); i++) {
            if (prices.getChildAt(i) instanceof PriceItemView) {
                prices.getChildAt(i).performClick();
            }
        }
    }

    private static List<Purchase> owned() {
        // A new BillingClient queries the owned in-app purchases, so a consumed purchase no longer
        // appears in the list.
        return BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build().queryPurchases("inapp").getPurchasesList();
    }

    // J31: the Play flow ends unpaid (nothing reported, the checkout stays); PayU opens the payment page the backend returns.
    @Test
    public void playCheckoutEndsUnpaidAndWebCheckoutOpensPaymentPage() {
        Activity checkout = courseCheckout();
        List<String> texts = AppDriver.texts(checkout);
        // The texts are passed as the failure message, so a mismatch shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Spanish essentials", "12 months", "39.99€", "Lifetime", "19.99€")));

        // With no purchase set, the Play flow returns nothing. The checkout only logs the chosen
        // SKU item_1_11 (item 1, price 11) to api/errors, sends no subscription and stays open.
        click(checkout, R.id.btnBuy);
        assertEquals("android buying item_1_11", app.backend.requests("POST", "api/errors").get(0).form.get("text"));
        assertTrue(app.backend.requests("POST", "api/gplay/subscription").isEmpty());
        assertFalse(checkout.isFinishing());

        // After switching to PayU, buying posts a form that equals exactly the course id and price
        // 21, with no other field.
        click(checkout, R.id.rbPayU);
        click(checkout, R.id.btnBuy);
        BackendStandIn.Req payment = app.backend.requests("POST", "api/payu").get(0);
        assertEquals(Map.of("item_id", String.valueOf(COURSE), "price_id", "21"), payment.form);
        // The payment page is started for a result in CustomWebViewActivity. Its WebView loads a
        // URL under the api.base.url system property followed by "payment/payu/".
        ShadowActivity.IntentForResult page = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(CustomWebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        Activity web = app.start(page.intent);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("api.base.url") + "payment/payu/"));

        // The page reports no paid transaction, so the checkout gets no RESULT_OK and stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        // The web screen's cancelled result is delivered back to the checkout, as the system would
        // deliver it when the page closes.
        shadowOf(checkout).receiveResult(page.intent, shadowOf(web).getResultCode(), null);
        assertFalse(checkout.isFinishing());
    }

    // A subscription bought in the Play flow (restore mode) goes to the server, is acknowledged and premium reloads.
    @Test
    public void boughtSubscriptionIsSentAcknowledgedAndPremiumReloaded() throws JSONException {
        Activity checkout = courseCheckout();
        // Setting the purchase before the buy click makes the Play flow return it for the selected
        // subscription.
        Purchase bought = purchase("item_1_11", "token-sub", "GPA.0001");
        BillingForTests.setPurchase(bought);
        click(checkout, R.id.btnBuy);

        // Exactly one subscription report is sent, carrying the purchase's original JSON
        // unchanged. Nothing goes to the lifetime endpoint. The purchase ends acknowledged and the
        // checkout closes.
        List<BackendStandIn.Req> sent = app.backend.requests("POST", "api/gplay/subscription");
        assertEquals(1, sent.size());
        assertEquals(bought.getOriginalJson(), sent.get(0).form.get("json"));
        assertTrue(app.backend.requests("POST", "api/gplay/buy").isEmpty());
        assertTrue(bought.isAcknowledged());
        assertTrue(checkout.isFinishing());
        // The success screen greets the user by the part of the login before the "@". The premium
        // status stored on the device has become valid.
        Activity success = app.follow(checkout);
        assertEquals(BuyPremiumSuccessfulActivity.class, success.getClass());
        assertTrue(AppDriver.texts(success).contains("Thank you, anna! Premium is now yours."));
        assertTrue(MilerioApplication.getInstance().getUserPreferences().getUserPremium().isValid());
    }

    // A lifetime purchase: SKU item_<itemId>_<priceId> (item 0 for courses), reported with its PurchaseHashes hash,
    // consumed, and the course is the user's; the subscription's flow does not end with it.
    @Test
    public void boughtLifetimeIsReportedWithItsHashAndConsumed() throws Exception {
        Activity checkout = courseCheckout();
        // The first buy happens while the subscription is still selected. Although a lifetime
        // purchase is returned, no subscription report may be sent.
        BillingForTests.setPurchase(purchase("item_0_21", "token-life", "GPA.0002"));
        click(checkout, R.id.btnBuy);
        assertTrue(app.backend.requests("POST", "api/gplay/subscription").isEmpty());
        // With the lifetime price chosen, the second buy reports the purchase to api/gplay/buy.
        clickLifetimePrice(checkout);
        click(checkout, R.id.btnBuy);

        Map<String, String> report = app.backend.requests("POST", "api/gplay/buy").get(0).form;
        // The expected "when" string formats the purchase time in the JVM's default time zone, so
        // the app must format it the same way for the hash to match.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1767225600000L));
        assertEquals(String.valueOf(COURSE), report.get("item_id"));
        assertEquals("21", report.get("price_id"));
        // The order_id field carries the purchase token, while the Play order id GPA.0002 appears
        // only at the end of the hashed string.
        assertEquals("token-life", report.get("order_id"));
        assertEquals("anna", report.get("username"));
        assertEquals(when, report.get("when"));
        assertEquals("120", report.get("cancellation_time"));
        assertEquals("true", report.get("consumed"));
        String uuid = MilerioApplication.getInstance().getUserPreferences().getUserTokenUuid();
        // The hash is the lowercase hex SHA-1 of the user's token uuid, "when", 120, price 21, the
        // token and the order id, joined by underscores.
        assertEquals(sha1(uuid + "_" + when + "_120_21_token-life_GPA.0002"), report.get("hash"));

        // Once consumed, the purchase is neither owned in the store nor left among the purchases
        // stored on the device. A toast thanks the user, the checkout closes and the main screen
        // lists the course.
        assertTrue(owned().isEmpty());
        assertTrue(MilerioApplication.getInstance().getUserPreferences().getPurchases().isEmpty());
        assertEquals("Thank you for your purchase!", AppDriver.toastText());
        assertTrue(checkout.isFinishing());
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("Spanish essentials"));

        // The course is the user's for life: its screen offers neither Get access nor a try, and opens the course.
        Thread.sleep(1100); // past the app's one-second response cache (CacheControlInterceptor) of the course
        // Reopened after the cache interval, the course screen hides both access offers and the
        // try button. The get-access button now leads straight into CourseTabActivity.
        Activity detail = app.start(new ProfessionalCourseDetailActivity.IntentBuilder(main, COURSE));
        List<String> texts = AppDriver.texts(detail);
        assertFalse(texts.toString(), texts.contains("Get access") || texts.contains("Try for free"));
        assertEquals(View.GONE, detail.findViewById(R.id.btTry).getVisibility());
        click(detail, R.id.btGetAccess);
        assertEquals(CourseTabActivity.class, app.follow(detail).getClass());
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each of SHA-1's 20 bytes becomes two lowercase hex digits, 40 characters in all. A
        // negative byte such as -1 formats as "ff" because the formatter adds 256 to a negative
        // Byte.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
