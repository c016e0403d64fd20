/*
 * Checks the premium screen for one account in two states. While free, the offer's texts show and
 * the secondary button starts PurchaseActivity. Once subscribed, the same button reads "Manage
 * subscription" and opens the store's subscriptions page with ACTION_VIEW. Store product details
 * are handed to the billing library through BillingForTests in setUp and cleared in tearDown, and
 * premium is switched on in the backend between the two screen starts.
 */
package pl.milerio.view.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingForTests;
import com.android.billingclient.api.SkuDetails;
import com.vocapp.fr.R;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.purchase.PurchaseActivity;

/** The premium offer and "manage subscription" (J30). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PremiumTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() throws JSONException {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
        // The store's yearly premium subscription, whose price the offer shows.
        BillingForTests.setSkuDetails(new SkuDetails("{\"productId\":\"item_900_11\",\"type\":\"subs\","
                + "\"price_amount_micros\":39990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1Y\"}"));
    }

    @After
    public void tearDown() {
        // Settling first lets billing callbacks that are still queued run before the product
        // details are cleared and the app is stopped.
        AppDriver.settle();
        BillingForTests.setSkuDetails();
        app.stop();
    }

    /**
     * Starts a new PremiumActivity on top of the given activity on each call, so a screen started
     * after a backend change shows the new state.
     */
    private Activity premiumScreen(Activity from) {
        return app.start(new PremiumActivity.PremiumIntent(from));
    }

    // J30: a free user sees the offer and its button leads to checkout; a subscriber gets "manage subscription".
    @Test
    public void offerLeadsToCheckoutAndSubscriberManagesSubscription() {
        Activity main = app.signIn(LOGIN, "secret1");

        Activity offer = premiumScreen(main);
        List<String> texts = AppDriver.texts(offer);
        // texts.toString() is the failure message, so a failing run lists every text that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Private lessons", "Unlimited flashcards", "Courses of your choice", "Get Premium")));
        offer.findViewById(R.id.btnPremiumSecondary).performClick();
        AppDriver.settle();
        Intent checkout = shadowOf(offer).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), checkout.getComponent().getClassName());

        // Premium is turned on only after the first screen was checked, which is why a second
        // PremiumActivity is started instead of reusing the offer.
        app.backend.setPremium(LOGIN, 365, 0);
        Activity subscriber = premiumScreen(main);
        TextView button = subscriber.findViewById(R.id.btnPremiumSecondary);
        assertEquals("Manage subscription", button.getText().toString());
        button.performClick();
        AppDriver.settle();
        Intent manage = shadowOf(subscriber).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", manage.getDataString());
    }
}
