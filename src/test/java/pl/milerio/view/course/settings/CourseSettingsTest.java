/*
 * Verifies that a course's settings screen, reached from the settings button on the course's row
 * of the main screen, sends each change to the server as a folder update. The course is joined on
 * the backend before sign-in. The id joinCourse returns names the folder in the
 * api/folders/<id>/put path. The daily new-card count is changed through a number-picker dialog
 * and the order through a popup list. After each change the test waits until one more request has
 * arrived, then checks the sent field and the new text on screen.
 */
package pl.milerio.view.course.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CourseSettingsTest {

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
        app.stop();
    }

    // J11: from a course row's settings the new cards per day and the random order go to the server.
    @Test
    public void courseSettingsAreStoredOnTheServer() {
        int english = app.backend.joinCourse(LOGIN, 1);
        Activity main = app.signIn(LOGIN, "secret1");
        // Waits until the joined course appears before searching rows; otherwise the loop below
        // could find no row to tap.
        AppDriver.settleUntil(() -> AppDriver.texts(main).contains("English for beginners"));
        RecyclerView courses = main.findViewById(R.id.rvCourses);
        for (int i = 0; i < courses.getChildCount(); i++) {
            TextView name = courses.getChildAt(i).findViewById(R.id.tvName);
            if (name != null && name.getText().toString().equals("English for beginners")) {
                courses.getChildAt(i).findViewById(R.id.ibSettings).performClick();
            }
        }
        Activity settings = app.follow(main);
        assertEquals(CourseSettingsActivity.class, settings.getClass());

        AppDriver.tapText(settings.getWindow().getDecorView(), "New flashcards per day");
        AppDriver.settle();
        // The tap opens an AlertDialog that holds a NumberPicker; ShadowDialog returns the latest
        // dialog shown.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.npNumber)).setValue(10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The waits count put requests, first one and then two, so each assertion reads its own
        // request at index 0 and index 1.
        AppDriver.settleUntil(() -> app.backend.requests("POST", "api/folders/" + english + "/put").size() == 1);
        assertEquals("10", app.backend.requests("POST", "api/folders/" + english + "/put").get(0).form.get("new"));
        assertTrue(AppDriver.texts(settings).contains("10"));

        AppDriver.tapText(settings.getWindow().getDecorView(), "New flashcards in order");
        AppDriver.settle();
        // The order choices appear in a popup window rather than a dialog, so the ListView is
        // taken from the application shadow's latest popup.
        ListView order = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 is the second entry. It must send rand=true and change the row text to the
        // random-order label.
        order.performItemClick(order.getChildAt(1), 1, order.getItemIdAtPosition(1));
        AppDriver.settleUntil(() -> app.backend.requests("POST", "api/folders/" + english + "/put").size() == 2);
        assertEquals("true", app.backend.requests("POST", "api/folders/" + english + "/put").get(1).form.get("rand"));
        assertTrue(AppDriver.texts(settings).contains("New flashcards in random order"));
    }
}
