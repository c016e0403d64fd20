/*
 * Drives the main screen's add menu end to end under Robolectric: an account with a learning
 * language already set signs in onto MainActivity, then the floating add menu is opened twice,
 * once to create a course through a name dialog and once to import one by code. Each step clicks a
 * view and lets AppDriver settle queued work before reading the newest dialog. Each result is
 * checked both on screen and in the POST requests to api/folders that the backend recorded, in the
 * order they were sent.
 */
package pl.milerio.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        // Setting a learning language before sign-in is what lets app.signIn land on MainActivity;
        // OnboardingTest shows that an account without one lands on OnboardingActivity instead.
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J12: the add menu creates a course from the dialog, and imports one by its code; both appear in My Courses.
    @Test
    public void addMenuCreatesCourses() {
        Activity main = app.signIn(LOGIN, "secret1");
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.fabAdd).performClick();
        // Settling after each click lets the menu's queued work run first, so the next click and
        // ShadowDialog.getLatestDialog see the state that this click produced.
        AppDriver.settle();
        main.findViewById(R.id.fabAddCourse).performClick();
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFolderName)).setText("Verbs");
        dialog.findViewById(R.id.btnOk).performClick();
        // The course list fills in asynchronously, so the test waits until the new name is among
        // the screen's texts before asserting on it.
        AppDriver.settleUntil(() -> AppDriver.texts(main).contains("Verbs"));
        assertTrue(AppDriver.texts(main).contains("Verbs"));
        assertEquals("Verbs", app.backend.requests("POST", "api/folders").get(0).form.get("name"));

        main.findViewById(R.id.fabAdd).performClick();
        AppDriver.settle();
        main.findViewById(R.id.fabImportFlashcards).performClick();
        AppDriver.settle();
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.etText)).setText("ABC123");
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settleUntil(() -> AppDriver.texts(main).contains("ABC123"));
        assertTrue(AppDriver.texts(main).contains("ABC123"));
        // Index 1 because the import also posts to api/folders, after the created course at index
        // 0, and it sends the code as the folder name.
        assertEquals("ABC123", app.backend.requests("POST", "api/folders").get(1).form.get("name"));
    }
}
