/*
 * Robolectric tests of the moderator-only settings screen that overrides Remote Config values,
 * driven through AppDriver. Each test signs in the account seeded in setUp and opens Settings. The
 * first test makes that account a moderator and taps into the screen. It then switches mocking on,
 * types a new offer title into the edit dialog and reads it back from RemoteConfig, then opens the
 * offer from the same screen. The second test checks that the entry stays hidden when the account
 * is not a moderator.
 */
package pl.milerio.view.settings.remoteconfigsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.robolectric.shadows.ShadowDialog;

import app.helpers.RemoteConfig;
import pl.milerio.view.promo.SubscriptionOfferActivity;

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

/** J59: the remote-config screen, reached from Settings by a moderator; its values override Remote Config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RemoteConfigTest {

    /**
     * One login for both seeding and sign-in; the tests sign in with the password given to
     * addAccount in setUp.
     */
    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        // A new driver per test, stopped again in tearDown, so seeded accounts and app state do
        // not carry over between tests.
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J59: mocking on, a new offer title → the app's Remote Config gives it; the offer can be opened from here.
    @Test
    public void moderatorOverridesRemoteValues() {
        // Set before signing in, so the account the app loads is already a moderator;
        // hiddenFromOtherUsers skips this step and the entry stays invisible.
        app.backend.setModerator(LOGIN);
        FragmentActivity settings = app.openSettings(app.signIn(LOGIN, "secret1"));
        AppDriver.tapPreference(settings, R.string.pref_remote_config_settings);
        // follow returns the activity that the Settings screen started after the tap, so the class
        // check can follow.
        FragmentActivity screen = (FragmentActivity) app.follow(settings);
        assertEquals(RemoteConfigActivity.class, screen.getClass());
        // The preference fragment is taken as the screen's first fragment; the cast fails if
        // another fragment comes first.
        PreferenceFragmentCompat config = (PreferenceFragmentCompat) screen.getSupportFragmentManager().getFragments().get(0);

        // Mocking is switched on before the title is edited, as the scenario in the test comment
        // requires.
        config.findPreference(screen.getString(R.string.pref_remote_config_mock_enabled)).performClick();
        config.findPreference(screen.getString(R.string.pref_remote_config_subscription_7_days_offer_title)).performClick();
        // Settling first lets the edit dialog show, so getLatestDialog returns it and not an older
        // one.
        AppDriver.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Seven days for free");
        // The positive button commits the typed text, and the settle after it lets the new value
        // reach RemoteConfig before the assertion.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("Seven days for free", RemoteConfig.getInstance().getSubscriptionOfferTitle());

        config.findPreference(screen.getString(R.string.pref_remote_config_subscription_7_days_offer_open)).performClick();
        AppDriver.settle();
        // The offer is not started for real; its intent is taken from the screen's queue of
        // started activities.
        assertEquals(SubscriptionOfferActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // The screen is for moderators and internal builds only.
    @Test
    public void hiddenFromOtherUsers() {
        FragmentActivity settings = app.openSettings(app.signIn(LOGIN, "secret1"));
        // The same account without setModerator: the preference exists but is not visible.
        assertFalse(AppDriver.preference(settings, R.string.pref_remote_config_settings).isVisible());
    }
}
