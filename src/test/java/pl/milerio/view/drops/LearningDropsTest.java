/*
 * Checks the streak screen opened from the Profile tab, once with the backend answering and once
 * after it has been stopped. setUp gives the account three learning days, which is why every
 * expected count is 3. openStreak signs in and opens the Profile tab before optionally stopping
 * the backend. Sign-in data is therefore already loaded, and only requests made from then on meet
 * a stopped server.
 */
package pl.milerio.view.drops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import pl.milerio.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LearningDropsTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
        app.backend.setLearningDays(LOGIN, 3);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in, opens the Profile tab and taps its streak and rank card. */
    private Activity openStreak(boolean backendUp) {
        Activity main = app.signIn(LOGIN, "secret1");
        main.findViewById(R.id.action_profile).performClick();
        AppDriver.settle();
        if (!backendUp) {
            app.backend.stop();
        }
        // clBase is the streak and rank card on the Profile tab; tapping it must start
        // LearningDropsActivity.
        main.findViewById(R.id.clBase).performClick();
        Activity drops = app.follow(main);
        assertEquals(LearningDropsActivity.class, drops.getClass());
        return drops;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // J40: the streak with my place and best run, shared as a Facebook post.
    @Test
    public void streakIsShownAndShared() {
        Activity drops = openStreak(true);
        assertEquals("3 days of learning in a row", text(drops, R.id.tvLearningDrops));
        // Rank and best run come from the myDrops reply, which must have been answered with status
        // 200. With one account on the backend, the rank is 1.
        assertEquals("1", text(drops, R.id.tvDropsRankValue));
        assertEquals("3", text(drops, R.id.tvDropsMax));
        assertEquals(200, app.backend.requests("GET", "api/users/myDrops").get(0).status);

        drops.findViewById(R.id.ivSpeaker).performClick();
        AppDriver.settle();
        drops.findViewById(R.id.btShareScore).performClick();
        // Sharing is checked through the log under the ShareDialog tag, whose first entry must end
        // with the post text built from the day count.
        assertTrue(ShadowLog.getLogsForTag("ShareDialog").get(0).msg.endsWith("I have been learning for 3 days in a row!"));
    }

    // J40: without the server the streak known from the last premium check stays on screen.
    @Test
    public void streakWithoutServerShowsTheKnownCount() {
        Activity drops = openStreak(false);
        assertEquals("3 days of learning in a row", text(drops, R.id.tvLearningDrops));
        // Without the server the day count still shows 3, but the rank, which needs the myDrops
        // reply, stays empty.
        assertEquals("", text(drops, R.id.tvDropsRankValue));
    }
}
