/*
 * Opens Settings for a signed-in account learning French with Polish as its native language. The
 * tests tap two preferences and check only the intents they start; neither target screen is run.
 * Invite friends is started for a result with its title and deep link. The companion-app entry
 * opens a store page addressed by package name.
 */
package pl.milerio.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowActivity;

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

/** J55 invite friends and J58 install the companion app, both from Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class InviteAndVocAppTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private FragmentActivity settings;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
        // openSettings reaches the Settings screen from the signed-in main screen.
        settings = app.openSettings(app.signIn(LOGIN, "secret1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J55: "Invite friends" starts the App Invites flow with the invitation and its deep link.
    @Test
    public void inviteFriendsStartsTheInvitation() {
        AppDriver.tapPreference(settings, R.string.pref_invite);
        // The invitation is started for a result. Its action, title and deep link are compared by
        // their string forms with the app's resources.
        ShadowActivity.IntentForResult invite = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.intent.getAction());
        assertEquals(settings.getString(R.string.invitation_title), invite.intent.getCharSequenceExtra("title").toString());
        assertEquals(settings.getString(R.string.invitation_link), invite.intent.getParcelableExtra("deepLink").toString());
    }

    // J58: "Download VocApp" (French build) opens the store page of the companion app.
    @Test
    public void downloadVocAppOpensTheStore() {
        AppDriver.tapPreference(settings, R.string.pref_download_vocapp);
        // The store intent is read from the application's record of started activities, not from
        // the settings activity's record.
        Intent store = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the prefix up to "&referrer=" is checked, so any referrer value passes.
        assertTrue(store.getDataString(), store.getDataString().startsWith(
                "market://details?id=" + settings.getString(R.string.vocapp_package_name) + "&referrer="));
    }
}
