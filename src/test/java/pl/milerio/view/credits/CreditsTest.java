/*
 * Opens Credits from the settings screen of a signed-in user. It checks that the screen shows text
 * and that the programmer contact button asks the system to choose a mail app. The e-mail intent
 * is taken out of the chooser's EXTRA_INTENT. Its mailto address is compared with the app's
 * hiring_email string resource, so the address is not written into the test.
 */
package pl.milerio.view.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import pl.milerio.AppDriver;

/** J54: Settings → "Credits" shows the team, and its contact button writes an e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CreditsTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private FragmentActivity settings;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
        // The settings activity is kept in a field because the test needs it both to tap the
        // Credits preference and to follow into the started activity.
        settings = app.openSettings(app.signIn(LOGIN, "secret1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J54: the credits list is shown; "join us" as a programmer opens the mail apps with the hiring address.
    @Test
    public void creditsAndContactMail() {
        AppDriver.tapPreference(settings, R.string.pref_credits);
        Activity credits = app.follow(settings);
        assertEquals(CreditsActivity.class, credits.getClass());
        assertFalse(AppDriver.texts(credits).isEmpty());

        // fabProgrammer is looked up inside the fabMenu view, so it must be one of that view's
        // descendants.
        credits.findViewById(R.id.fabMenu).findViewById(R.id.fabProgrammer).performClick();
        AppDriver.settle();
        // The chooser wraps the real intent. ACTION_SENDTO with a mailto URI limits the choice to
        // e-mail apps, and getSchemeSpecificPart yields the address after "mailto:".
        Intent chooser = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(credits.getString(R.string.hiring_email), email.getData().getSchemeSpecificPart());
    }
}
