package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingForTests;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;

/** Pending purchases are checked on My Courses (J32). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PendingPurchasesTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
    }

    @After
    public void tearDown() {
        AppDriver.settle();
        BillingForTests.setSkuDetails();
        BillingForTests.setPurchase(null);
        app.stop();
    }

    // J32: an unacknowledged subscription found on My Courses is sent to the server, which grants premium, then acknowledged.
    @Test
    public void unacknowledgedSubscriptionIsSentAndAcknowledged() throws JSONException, InterruptedException {
        BillingForTests.setSkuDetails(new SkuDetails("{\"productId\":\"item_1_11\",\"type\":\"subs\",\"subscriptionPeriod\":\"P1Y\"}"));
        Purchase subscription = new Purchase("{\"orderId\":\"GPA.0003\",\"productId\":\"item_1_11\",\"purchaseTime\":1767225600000,"
                + "\"purchaseToken\":\"token-pending\",\"acknowledged\":false,\"purchaseState\":1}", "signature");
        BillingForTests.setPurchase(subscription);
        app.signIn(LOGIN, "secret1");

        List<BackendStandIn.Req> sent = app.backend.requests("POST", "api/gplay/subscription");
        assertEquals(1, sent.size());
        assertEquals(subscription.getOriginalJson(), sent.get(0).form.get("json"));
        assertTrue(subscription.isAcknowledged());
        // The reload that follows may be answered from the app's own cache (CacheControlInterceptor, max-age=1) of the
        // premium loaded at sign-in, so the granted premium shows from the next launch, past that second.
        Thread.sleep(1100);
        app.signIn(LOGIN, "secret1");
        assertTrue(MilerioApplication.getInstance().getUserPreferences().getUserPremium().isValid());
    }
}
