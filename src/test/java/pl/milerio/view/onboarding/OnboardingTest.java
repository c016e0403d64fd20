package pl.milerio.view.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J08: an account without languages gets the onboarding; the chosen native language and level are stored, then the main screen opens.
    @Test
    public void chooseLanguageAndLevel() {
        Activity onboarding = app.signIn(LOGIN, "secret1");
        assertEquals(OnboardingActivity.class, onboarding.getClass());
        Spinner myLanguage = onboarding.findViewById(R.id.spinnerMyLanguage);
        int german = 0;
        while (!((LanguageModel) myLanguage.getItemAtPosition(german)).getCode().equals("de")) {
            german++;
        }
        myLanguage.setSelection(german);
        onboarding.findViewById(R.id.btnIntermediateLevel).performClick();

        AppDriver.settleUntil(() -> shadowOf(onboarding).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertEquals("B", app.backend.requests("POST", "api/extra/langAndLevel").get(0).form.get("fr"));
        List<Req> put = app.backend.requests("POST", "api/users/my/put");
        assertEquals("de", put.get(put.size() - 1).form.get("language"));
    }
}
