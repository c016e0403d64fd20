/*
 * Robolectric tests of how a tapped push notification picks the first screen. tapNotification
 * builds a launcher intent carrying the extras and resolves this app's launcher activity through
 * the package manager. It starts that entry activity and then the splash it forwards to, and waits
 * until the splash has queued its next activity. setUp stores the login and marks the intro as
 * shown, so the splash signs in by itself. Each test then starts or inspects the queued intents to
 * check where the "screen" extra leads.
 */
package pl.milerio.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;

@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount("ann@example.com", "secret1");
        app.backend.setLearningLanguages("ann@example.com", Map.of("fr", "A1"));
        // Stored credentials make the splash sign in automatically instead of offering the sign-in
        // choices.
        MilerioApplication.getInstance().getUserPreferences().saveEmailLogin("ann@example.com", "secret1");
        // With the intro marked as shown, the splash does not start the intro first, so the next
        // queued activity is the routed screen.
        MilerioApplication.getInstance().getUserPreferences().markIntroShown();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A tapped notification: the launcher started with the notification's extras; returns the splash once it has signed in. */
    private Activity tapNotification(String... extras) {
        // setPackage limits the lookup to this app's launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Extras come in key-value pairs: ("screen", "Course", "course_id", "2") gives
        // screen=Course and course_id=2. An odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The first matching activity is used; get(0) throws when nothing matches.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        Activity entry = app.start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // The entry activity only forwards, so the splash is started from the intent it queued.
        Activity splash = app.start(shadowOf(entry).getNextStartedActivity());
        // Sign-in runs asynchronously. peek waits without taking the intent off the queue, so the
        // caller can still take it.
        AppDriver.settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    // J50: a notification naming a tab opens the main screen on that tab.
    @Test
    public void screenExtraOpensThatTab() {
        Activity splash = tapNotification("screen", "Search");
        Activity main = app.start(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        // The "Search" extra selects the bottom navigation's search item.
        assertEquals(R.id.action_search, ((BottomNavigationViewEx) main.findViewById(R.id.navigation)).getSelectedItemId());
    }

    // J50: a "Course" notification opens that course above the main screen.
    @Test
    public void courseExtraOpensCourse() {
        Activity splash = tapNotification("screen", "Course", "course_id", "2");
        // Robolectric hands back the last started first: the course, then the main screen below it.
        Activity course = app.start(shadowOf(splash).getNextStartedActivity());
        assertEquals(ProfessionalCourseDetailActivity.class, course.getClass());
        // The course screen loaded package 2 from the backend, and that first request succeeded.
        assertEquals(200, app.backend.requests("GET", "api/packages/2").get(0).status);
        // The second intent taken from the queue is the main screen below the course.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // J50/J33: a "Subscription_7_days" notification opens the offer with the title, text and button Remote Config serves.
    @Test
    public void subscriptionOfferExtraOpensTheOffer() {
        Activity splash = tapNotification("screen", "Subscription_7_days");
        Activity offer = app.start(shadowOf(splash).getNextStartedActivity());
        assertEquals(SubscriptionOfferActivity.class, offer.getClass());
        List<String> texts = AppDriver.texts(offer);
        // texts.toString() as the message shows every text found when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("7 days of Premium for free",
                "Private lessons, unlimited flashcards and the courses of your choice.", "Try it free")));
    }
}
