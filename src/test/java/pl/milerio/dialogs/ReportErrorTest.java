/*
 * Opens the feedback dialog from settings for one signed-in account in setUp and keeps the latest
 * shown AlertDialog for both tests. send types the description, presses the positive button and
 * settles. The tests then read the POSTs the backend recorded at api/errors, whether the dialog is
 * still showing, the toast text and the input layout's error.
 */
package pl.milerio.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;

/** J51: Settings → "Send feedback" → the report dialog, sent to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ReportErrorTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private AlertDialog dialog;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
        AppDriver.tapPreference(app.openSettings(app.signIn(LOGIN, "secret1")), R.string.pref_feedback);
        // getLatestDialog returns the dialog the preference tap opened; the cast expects an
        // AlertDialog.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void send(String text) {
        ((EditText) dialog.findViewById(R.id.etErrorDescription)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the request and the toast run before the tests assert.
        AppDriver.settle();
    }

    // J51: the feedback reaches the backend, tagged with the screen it came from, and the user is thanked.
    @Test
    public void feedbackReachesTheBackend() {
        send("The audio is too quiet");
        List<Req> reports = app.backend.requests("POST", "api/errors");
        assertEquals(1, reports.size());
        // The text is the description with "#Settings" appended, e.g. "The audio is too
        // quiet#Settings", and the type is "user".
        assertEquals("The audio is too quiet#Settings", reports.get(0).form.get("text"));
        assertEquals("user", reports.get(0).form.get("type"));
        assertTrue(!dialog.isShowing());
        assertEquals("Thank you for your report!",
                AppDriver.toastText());
    }

    // An empty report is refused in the dialog, which stays open, and nothing is sent.
    @Test
    public void emptyReportIsRefused() {
        send("");
        // An empty description puts the error on the TextInputLayout rather than sending. The
        // dialog stays open and the backend records no request.
        assertEquals("Please describe the problem",
                ((TextInputLayout) dialog.findViewById(R.id.tilErrorDescription)).getError().toString());
        assertTrue(dialog.isShowing());
        assertTrue(app.backend.requests("POST", "api/errors").isEmpty());
    }
}
