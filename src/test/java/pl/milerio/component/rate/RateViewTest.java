/*
 * Drives the rate banner opened from the settings screen through its two outcomes, a like and a
 * dislike. It checks the store intent the activity recorded, the banner's visibility, the
 * dismissal flag saved in user preferences, and the feedback request the backend recorded. setUp
 * creates a fresh AppDriver, registers one account with French at A1 and Polish as native
 * language, signs in and opens settings. Each test then calls banner() to reach the RateView, and
 * tearDown stops the driver so the next test starts from a new one.
 */
package pl.milerio.component.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn.Req;
import pl.milerio.base.MilerioApplication;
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

/** J52: Settings → "Rate us" shows the rate banner; a like leads to the store page, a dislike to feedback (J51). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RateViewTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private FragmentActivity settings;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
        settings = app.openSettings(app.signIn(LOGIN, "secret1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Taps the "Rate us" preference and returns the banner. It fails at once if the banner is not
     * visible, so neither test goes on to click inside a hidden view.
     */
    private RateView banner() {
        AppDriver.tapPreference(settings, R.string.pref_rate_us);
        RateView rateView = settings.findViewById(R.id.rateSwipeView);
        assertEquals(View.VISIBLE, rateView.getVisibility());
        return rateView;
    }

    // J52: like, then rate → the Play Store listing of the app opens and the banner stays closed.
    @Test
    public void likingOpensTheStoreListing() {
        RateView rateView = banner();
        // Per the test's comment, the first click on btnPositive is the like and the second is the
        // rate. The settle between them lets the banner move on before the button is looked up
        // again by the same id.
        rateView.findViewById(R.id.btnPositive).performClick();
        AppDriver.settle();
        rateView.findViewById(R.id.btnPositive).performClick();
        AppDriver.settle();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
        // After the store opens, the banner is gone and the dismissal is saved in the user
        // preferences.
        assertEquals(View.GONE, rateView.getVisibility());
        assertTrue(MilerioApplication.getInstance().getUserPreferences().isDismissedRateDialog());
    }

    // J52 → J51: a dislike asks what is wrong and sends it to the backend tagged #DontLikeApp.
    @Test
    public void dislikingSendsFeedback() {
        banner().findViewById(R.id.btnNegative).performClick();
        AppDriver.settle();
        // The dislike opens a dialog. getLatestDialog returns the most recently shown one, and the
        // cast expects it to be an AlertDialog with an etText field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText("Too many ads");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // The first POST to api/errors is the report. Its text is the typed words with
        // "#DontLikeApp" appended and no separator, e.g. "Too many ads#DontLikeApp", and its type
        // is "user".
        Req report = app.backend.requests("POST", "api/errors").get(0);
        assertEquals("Too many ads#DontLikeApp", report.form.get("text"));
        assertEquals("user", report.form.get("type"));
    }
}
