/*
 * Covers the two ways an account without learning languages gets through onboarding. The first
 * signs in straight onto OnboardingActivity and picks a native language and a level there. The
 * second runs the full launch path from splash through login, NativeLanguageActivity and
 * LanguagesGridActivity with its level popup. Each screen is reached with app.follow on the
 * activity that the previous one started, after AppDriver.settleUntil has waited for that start.
 * Results are read back from the backend's recorded requests: the level goes to
 * api/extra/langAndLevel and the native language to the last api/users/my/put.
 */
package pl.milerio.view.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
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
        // Finds the position of the item whose LanguageModel code is "de" by scanning upward from
        // 0, so the test does not depend on the spinner's ordering.
        while (!((LanguageModel) myLanguage.getItemAtPosition(german)).getCode().equals("de")) {
            german++;
        }
        myLanguage.setSelection(german);
        // The level button both submits the choice and moves on; the assertions below expect the
        // level stored as "B" under the key "fr".
        onboarding.findViewById(R.id.btnIntermediateLevel).performClick();

        AppDriver.settleUntil(() -> shadowOf(onboarding).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertEquals("B", app.backend.requests("POST", "api/extra/langAndLevel").get(0).form.get("fr"));
        List<Req> put = app.backend.requests("POST", "api/users/my/put");
        // Reads the newest of the recorded puts, so only the final native-language choice counts.
        assertEquals("de", put.get(put.size() - 1).form.get("language"));
    }

    // J04, J08: e-mail sign-in of an account without languages: step 1 the native language, step 2 the learning
    // language and its level, which are stored; the main screen opens, and so does the next launch.
    @Test
    public void signInWithoutLanguagesStoresTheLearningLanguage() {
        // Set before app.launch, so the launched app already sees the intro as shown.
        MilerioApplication.getInstance().getUserPreferences().markIntroShown();
        Activity splash = app.follow(app.launch());
        splash.findViewById(R.id.btnLogin).performClick();
        Activity login = app.follow(splash);
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText(LOGIN);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity nativeLanguage = app.follow(login);
        assertEquals(NativeLanguageActivity.class, nativeLanguage.getClass());
        // The native language is chosen by its displayed name: tapText looks for the view showing
        // "Deutsch" under the decor view and taps it.
        AppDriver.tapText(nativeLanguage.getWindow().getDecorView(), "Deutsch");
        AppDriver.settleUntil(() -> shadowOf(nativeLanguage).peekNextStartedActivity() != null);
        Activity grid = app.follow(nativeLanguage);
        assertEquals(LanguagesGridActivity.class, grid.getClass());
        List<Req> put = app.backend.requests("POST", "api/users/my/put");
        assertEquals("de", put.get(put.size() - 1).form.get("language"));
        AppDriver.tapText(grid.getWindow().getDecorView(), "French");
        AppDriver.settle();
        // The level popup, the last window on screen: "B" for French.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(grid.getWindowManager())).getViews();
        ListView grades = list(windows.get(windows.size() - 1));
        assertEquals(grid.getString(R.string.start_grade_b), ((TextView) grades.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Position 1 is the second row, the one whose title was just checked to be the B grade
        // text; the item id is taken from the adapter so the click matches a real tap.
        grades.performItemClick(grades.getChildAt(1), 1, grades.getItemIdAtPosition(1));
        grid.findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        assertEquals("B", app.backend.requests("POST", "api/extra/langAndLevel").get(0).form.get("fr"));
        assertEquals(MainActivity.class, app.follow(grid).getClass());
        // A fresh sign-in after onboarding goes straight to MainActivity, which shows that the
        // languages were stored on the account and not only in the session.
        assertEquals(MainActivity.class, app.signIn(LOGIN, "secret1").getClass());
    }

    /**
     * Walks down through first children until it reaches a ListView; every view on the way must be
     * a ViewGroup, otherwise the cast throws ClassCastException.
     */
    private static ListView list(View view) {
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (ListView) view;
    }
}
