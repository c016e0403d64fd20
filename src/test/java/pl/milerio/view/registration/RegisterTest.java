/*
 * Tests sign-up on RegisterActivity, which setUp starts with no account signed in. create fills
 * the e-mail, password and username fields and presses create without waiting. toastText and
 * settleUntil do the waiting afterwards. Fields the app refuses come back as toasts before any
 * request is sent, while a refusal by the server comes back as the message of a dialog, which
 * shownMessage reads.
 */
package pl.milerio.view.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.milerio.AppDriver;
import pl.milerio.view.onboarding.OnboardingActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private AppDriver app;
    private Activity register;

    @Before
    public void setUp() {
        app = new AppDriver();
        register = app.start(new RegisterActivity.RegisterIntentBuilder(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private EditText field(int id) {
        return register.findViewById(id);
    }

    /**
     * Presses create without settling, so the caller decides how long to wait for the outcome.
     */
    private void create(String email, String password, String username) {
        field(R.id.etEmail).setText(email);
        field(R.id.etPassword).setText(password);
        field(R.id.etUsername).setText(username);
        register.findViewById(R.id.btnCreate).performClick();
    }

    /**
     * Settles first, so the toast raised by the last click has been shown before its text is read.
     */
    private static String toastText() {
        AppDriver.settle();
        return AppDriver.toastText();
    }

    /**
     * Returns null until a dialog is showing with a non-empty message. This lets settleUntil poll
     * it until the server's answer appears.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog != null && dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
        return message != null && message.length() > 0 ? message.getText().toString() : null;
    }

    // J03: leaving the e-mail field suggests a username; creating the account signs in and opens the onboarding.
    @Test
    public void registerWithEmail() {
        // Moving the focus from the e-mail field to the password field triggers the username
        // suggestion. settleUntil waits for the username field to fill, here with "bob", the part
        // of the address before the "@".
        field(R.id.etEmail).requestFocus();
        field(R.id.etEmail).setText("bob@example.com");
        field(R.id.etPassword).requestFocus();
        AppDriver.settleUntil(() -> field(R.id.etUsername).length() > 0);
        assertEquals("bob", field(R.id.etUsername).getText().toString());

        field(R.id.etPassword).setText("secret2");
        register.findViewById(R.id.btnCreate).performClick();
        // peekNextStartedActivity leaves the recorded intent in place; the next line takes it to
        // check that the onboarding was started.
        AppDriver.settleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(OnboardingActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The new account's e-mail reached api/users, and the sign-in that followed got status 200
        // from api/auth/tokens.
        assertEquals("bob@example.com", app.backend.requests("POST", "api/users").get(0).form.get("email"));
        assertEquals(200, app.backend.requests("POST", "api/auth/tokens").get(0).status);
    }

    // J03: an empty or bad field is refused with its own message, before anything is sent.
    @Test
    public void badFieldsAreRefused() {
        // Each refusal is checked before the next create, so every toast is matched to its own
        // field. The password is a single space, and the username is empty.
        create("bob@example", "secret2", "bob");
        assertEquals(register.getString(R.string.registration_failed_email), toastText());
        create("bob@example.com", " ", "bob");
        assertEquals(register.getString(R.string.registration_failed_pass), toastText());
        create("bob@example.com", "secret2", "");
        assertEquals(register.getString(R.string.registration_failed_username), toastText());
        // None of the three attempts reached the backend.
        assertTrue(app.backend.requests("POST", "api/users").isEmpty());
    }

    // J03: an e-mail already taken shows the server's message.
    @Test
    public void takenEmailShowsServerMessage() {
        // The e-mail is registered on the backend beforehand, so the server refuses the new
        // account.
        app.backend.addAccount("bob@example.com", "secret1");
        create("bob@example.com", "secret2", "bobby");
        AppDriver.settleUntil(() -> shownMessage() != null);
        assertEquals("This e-mail or username is already taken.", shownMessage());
    }
}
