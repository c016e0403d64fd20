package pl.milerio.view.dontlikeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;

/** J51: the "don't like the app" form (orphan screen, opened by its intent) sends the complaint to the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DontLikeAppTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J51: without an account the e-mail is asked for and goes with the text through the no-auth report; the form closes.
    @Test
    public void complaintReachesTheBackend() {
        Activity screen = app.start(new Intent(RuntimeEnvironment.getApplication(), DontLikeAppActivity.class));
        ((EditText) screen.findViewById(R.id.etEmail)).setText("tom@example.com");
        ((EditText) screen.findViewById(R.id.etErrorDescription)).setText("Too slow");
        screen.findViewById(R.id.btnSend).performClick();
        AppDriver.settle();
        Req report = app.backend.requests("POST", "api/errors").get(0);
        assertEquals("tom@example.com - Too slow#DontLikeApp", report.form.get("text"));
        assertEquals("user", report.form.get("type"));
        assertTrue(screen.isFinishing());
    }
}
