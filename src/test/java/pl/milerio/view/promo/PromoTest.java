/*
 * Tests two paid-feature screens opened from the main screen of a signed-in account. The
 * subscription offer's buy button runs a billing flow whose product and purchase come from
 * BillingForTests, and the unlock screen's button plays a rewarded ad. Because the product details
 * and purchase are held by BillingForTests itself rather than by a test instance, tearDown settles
 * pending work and clears both before stopping the app, so they cannot carry over into later
 * tests.
 */
package pl.milerio.view.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
import org.robolectric.annotation.Config;

import java.util.Map;

import pl.milerio.AppDriver;

/** The limited-time subscription offer (J33) and unlocking pro options with an ad (J34). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PromoTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
        main = app.signIn(LOGIN, "secret1");
    }

    @After
    public void tearDown() {
        AppDriver.settle();
        BillingForTests.setSkuDetails();
        BillingForTests.setPurchase(null);
        app.stop();
    }

    /**
     * Every click is followed by settle, so billing callbacks, backend requests and toasts have
     * finished before the assertions run.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle();
    }

    // J33: the offer's yearly subscription: the unpaid flow says it did not go through; a bought one is sent and acknowledged.
    @Test
    public void subscriptionOfferBuysTheYearlySubscription() throws JSONException {
        BillingForTests.setSkuDetails(new SkuDetails("{\"productId\":\"item_900_11\",\"type\":\"subs\","
                + "\"price_amount_micros\":39990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1Y\"}"));
        // No purchase has been set yet, so the first buy finds none.
        Activity offer = app.start(new SubscriptionOfferActivity.SubscriptionOfferIntent(main));

        // Without a purchase the flow reports failure with a toast, and the offer stays open for
        // another try.
        click(offer, R.id.btBuy);
        assertEquals("The purchase did not go through.", AppDriver.toastText());
        assertFalse(offer.isFinishing());

        // The purchase starts unacknowledged, so the assertTrue on isAcknowledged below shows that
        // the app acknowledged it.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.0004\",\"productId\":\"item_900_11\",\"purchaseTime\":1767225600000,"
                + "\"purchaseToken\":\"token-offer\",\"acknowledged\":false,\"purchaseState\":1}", "signature");
        BillingForTests.setPurchase(bought);
        click(offer, R.id.btBuy);
        // The purchase's original JSON must reach the backend unchanged as the json form field.
        assertEquals(bought.getOriginalJson(), app.backend.requests("POST", "api/gplay/subscription").get(0).form.get("json"));
        assertTrue(bought.isAcknowledged());
        assertEquals("Thank you for your purchase!", AppDriver.toastText());
        assertTrue(offer.isFinishing());
    }

    // J34: watching the rewarded ad to the end unlocks the pro options (RESULT_OK to the caller).
    @Test
    public void watchingAnAdUnlocksProOptions() {
        Activity unlock = app.start(new UnlockProActivity.UnlockProIntent(main));
        // click settles, so the ad's reward callback has run and the result is set before
        // getResultCode reads it.
        click(unlock, R.id.btUnlock);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
    }
}
