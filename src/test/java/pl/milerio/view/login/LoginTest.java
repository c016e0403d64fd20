package pl.milerio.view.login;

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

import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private Activity login;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        login = app.start(new LoginActivity.IntentBuilder(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** The message of the dialog on screen, once one with a message is shown. */
    private static String dialogMessage() {
        AppDriver.settleUntil(() -> shownMessage() != null);
        return shownMessage();
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog != null && dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
        return message != null && message.length() > 0 ? message.getText().toString() : null;
    }

    private static String toastText() {
        AppDriver.settle();
        return AppDriver.toastText();
    }

    // J04: e-mail and password get a token, and an account with its languages set goes to the main screen.
    @Test
    public void signInWithEmailAndPassword() {
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "B"));
        signIn(LOGIN, "secret1");
        AppDriver.settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, app.backend.requests("POST", "api/auth/tokens").get(0).status);
    }

    // J04: a wrong password shows the server's message.
    @Test
    public void wrongPasswordShowsServerMessage() {
        signIn(LOGIN, "wrong");
        assertEquals("Wrong login or password.", dialogMessage());
    }

    // J04: an empty login or password is refused with its message, before anything is sent.
    @Test
    public void emptyFieldsAreRefused() {
        signIn(" ", "secret1");
        assertEquals(login.getString(R.string.login_failed_login), toastText());
        signIn(LOGIN, "");
        assertEquals(login.getString(R.string.registration_failed_pass), toastText());
        assertTrue(app.backend.requests().isEmpty());
    }

    // J05: "forgot your password" sends the e-mail to the recovery endpoint and says a link was sent.
    @Test
    public void recoverPassword() {
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText(LOGIN);
        login.findViewById(R.id.tvResetPassword).performClick();
        assertEquals(login.getString(R.string.reset_password_desc), dialogMessage());
        assertEquals(LOGIN, app.backend.requests("POST", "api/users/recovery").get(0).form.get("username"));
    }
}
