/*
 * Exercises the course screen reached from a My Courses row's details button, for a joined free
 * course, a trial course and a user-made folder. openCourse signs in, waits for the named row and
 * follows the activity it starts. Helpers read a category card's remaining count, switch the pager
 * to its lessons page, and fire toolbar menu items, returning the dialog each one opens.
 * Assertions combine what the screen shows, the extras of started intents and the requests the
 * backend recorded.
 */
package pl.milerio.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CourseTest {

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

    /** Signs in and opens the course's screen from its My Courses row ("Details"). */
    private Activity openCourse(String name) {
        Activity main = app.signIn(LOGIN, "secret1");
        // Rows load after sign-in, so the test waits for the named row and then looks it up again
        // to click it.
        AppDriver.settleUntil(() -> row(main, name) != null);
        row(main, name).findViewById(R.id.viewDetails).performClick();
        // follow opens the activity that main has just started.
        Activity course = app.follow(main);
        assertEquals(CourseTabActivity.class, course.getClass());
        return course;
    }

    private static View row(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.rvCourses);
        // Only rows the RecyclerView has laid out are its children, so a row off screen is not
        // found; the tall screen qualifiers give room for the rows. Returns null when no name
        // matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tvName);
            // Children without a tvName are skipped.
            if (tvName != null && tvName.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String count(Activity course, int category) {
        // category is the id of a category card. The count is read from that card's own
        // tvFlashcardsRemaining, not the first one in the layout.
        return ((TextView) course.findViewById(category).findViewById(R.id.tvFlashcardsRemaining)).getText().toString();
    }

    private static void showLessons(Activity course) {
        ((ViewPager) course.findViewById(R.id.vpCourse)).setCurrentItem(1);
        AppDriver.settleUntil(() -> ((RecyclerView) course.findViewById(R.id.rvLessons)).getChildCount() > 0);
    }

    private static AlertDialog choose(Activity course, int menuItem) {
        ((Toolbar) course.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuItem, 0);
        AppDriver.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // J13: the course screen shows its categories, progress and lessons, and starts learning new cards.
    @Test
    public void courseShowsCategoriesProgressAndLessons() {
        int english = app.backend.joinCourse(LOGIN, 1);
        Activity course = openCourse("English for beginners");
        AppDriver.settleUntil(() -> AppDriver.texts(course).contains("3 lessons"));
        assertTrue(AppDriver.texts(course).contains("3 lessons"));
        // A fresh course shows 14 new cards, 0 repeats and a progress of 0/14.
        assertEquals("14", count(course, R.id.categoryNew));
        assertEquals("0", count(course, R.id.categoryRepeats));
        assertEquals("0/14", ((TextView) course.findViewById(R.id.tvCount)).getText().toString());

        course.findViewById(R.id.categoryNew).findViewById(R.id.cardStudy).performClick();
        Intent learning = shadowOf(course).getNextStartedActivity();
        // FolderIdKey carries the id joinCourse returned. A missing extra would read as the
        // default 0.
        assertEquals(english, learning.getIntExtra("FolderIdKey", 0));
        assertEquals("NEW_FLASHCARDS", learning.getStringExtra("LaunchSourceKey"));

        showLessons(course);
        assertTrue(AppDriver.texts(course).containsAll(List.of("Animals", "Food", "Family")));
    }

    // J13: a trial course offers buying from its header, its basket and its restricted lessons.
    @Test
    public void trialCourseShowsItsBuyPaths() {
        // Course 2 is the trial course "Spanish essentials".
        app.backend.joinCourse(LOGIN, 2);
        Activity course = openCourse("Spanish essentials");
        Menu menu = ((Toolbar) course.findViewById(R.id.toolbar)).getMenu();
        // A trial course shows the shopping action and hides the extend-premium action.
        assertTrue(menu.findItem(R.id.action_shopping).isVisible());
        assertFalse(menu.findItem(R.id.action_extend_premium).isVisible());

        course.findViewById(R.id.vCourseHeader).performClick();
        Intent buy = shadowOf(course).getNextStartedActivity();
        assertEquals(ProfessionalCourseDetailActivity.class.getName(), buy.getComponent().getClassName());
        // The header tap starts the course detail screen for course 2.
        assertEquals(2, buy.getIntExtra("EXTRA_COURSE_ID", 0));

        showLessons(course);
        // "Greetings" is a restricted lesson. Tapping it shows the paid-course message, whose
        // "Buy" also starts a screen for course 2.
        AppDriver.tapText(course.getWindow().getDecorView(), "Greetings");
        AppDriver.settleUntil(() -> AppDriver.texts(course).contains("This lesson is part of a paid course."));
        AppDriver.tapText(course.getWindow().getDecorView(), "Buy");
        assertEquals(2, shadowOf(course).getNextStartedActivity().getIntExtra("EXTRA_COURSE_ID", 0));
    }

    // J10: the course menu renames the course, resets its progress and deletes it.
    @Test
    public void courseMenuRenamesResetsAndDeletes() {
        // addFolder returns the folder id that the request paths below are built from.
        int folder = app.backend.addFolder(LOGIN, "Verbs");
        Activity course = openCourse("Verbs");
        AlertDialog rename = choose(course, R.id.action_change_name);
        ((EditText) rename.findViewById(R.id.etText)).setText("Irregular verbs");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settleUntil(() -> AppDriver.texts(course).contains("Irregular verbs"));
        assertTrue(AppDriver.texts(course).contains("Irregular verbs"));
        // The rename is a POST to api/folders/{id}/put whose form name is the new name.
        assertEquals("Irregular verbs", app.backend.requests("POST", "api/folders/" + folder + "/put").get(0).form.get("name"));

        choose(course, R.id.action_reset).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the reset shows the "Progress reset" toast and records one reset request.
        AppDriver.settleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Progress reset",
                AppDriver.toastText());
        assertEquals(1, app.backend.requests("POST", "api/folders/" + folder + "/reset").size());

        choose(course, R.id.action_delete).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming delete sends one DELETE and finishes the course activity.
        AppDriver.settleUntil(course::isFinishing);
        assertTrue(course.isFinishing());
        assertEquals(1, app.backend.requests("DELETE", "api/folders/" + folder).size());
    }
}
