/*
 * Signs in, opens Settings directly at the user-profile fragment and redeems codes through the
 * code dialog. The test checks the message of the dialog that answers each code. tap finds a row
 * by its exact text, and redeem ties together the tap, the input dialog and the reply dialog.
 */
package pl.milerio.view.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import pl.milerio.AppDriver;

/** Redeeming a code in Settings (J35). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RedeemCodeTest {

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
        // Settling before stop lets pending work finish before the app is torn down.
        AppDriver.settle();
        app.stop();
    }

    /** Taps the row showing this text, as the user taps a preference. */
    private static boolean tap(View view, String text) {
        // The first TextView whose text matches exactly is found depth-first. Its parents are
        // climbed to the nearest one with a click listener, which is the row, and that row is
        // clicked and settled.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            AppDriver.settle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    // true stops the search at the first match; false means this subtree holds no
                    // matching text.
                    return true;
                }
            }
        }
        return false;
    }

    /** Enters the code in the code dialog and answers with the server's message. */
    private static String redeem(Activity settings, String code) {
        tap(settings.getWindow().getDecorView(), "Redeem a code");
        // The latest dialog after the tap is the code prompt. Its text is filled in and its
        // positive button pressed, and the dialog shown after settling carries the server's
        // message.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.etText)).setText(code);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Dialog answer = ShadowDialog.getLatestDialog();
        return ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
    }

    // J35: the server's message for a known code (its course joins the user's courses) and for an unknown one.
    @Test
    public void redeemingACodeShowsTheServersMessage() {
        Activity main = app.signIn(LOGIN, "secret1");
        // The settings screen is started directly at the "UserProfileFragment" rather than through
        // the profile tab.
        Activity settings = app.start(new SettingsActivity.SettingsIntent(main, "UserProfileFragment"));

        // The unknown code is redeemed first, so WELCOME is the second post to api/codes, at index
        // 1.
        assertEquals("This code is not valid.", redeem(settings, "NOSUCHCODE"));
        assertEquals("Welcome! English for beginners is now in your courses.", redeem(settings, "WELCOME"));
        assertEquals("WELCOME", app.backend.requests("POST", "api/codes").get(1).form.get("code"));
    }
}
