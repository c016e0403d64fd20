/*
 * Tests the My Courses list on the main screen for one account that learns English and has joined
 * course 1. Helpers read the attached course rows in order, find a row by name, reach
 * MyCoursesListFragment through the container's child fragment manager, and list the folder
 * updates the backend recorded. Tests cover today's counts and the learning start, the
 * launch-source rule fed with built FolderModels, pinning, hiding and restoring, the delayed
 * delete with undo, and the search, chips and sort. Real sleeps are used where the app depends on
 * wall-clock time: its response cache and its deferred delete.
 */
package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.helpers.AppPreferences;
import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.learningplan.LearningPlanActivity;
import pl.milerio.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyCoursesTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private int english;
    private Activity main;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
        // The id joinCourse returns is kept for intent extras and request paths.
        english = app.backend.joinCourse(LOGIN, 1);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void signIn() {
        main = app.signIn(LOGIN, "secret1");
        // Signing in must land on MainActivity for the list lookups to work.
        assertEquals(MainActivity.class, main.getClass());
    }

    /** The names of the course rows, top to bottom. */
    private List<String> courseNames() {
        RecyclerView list = main.findViewById(R.id.rvCourses);
        List<String> names = new ArrayList<>();
        // Rows without a tvName are skipped, so the names can be fewer than the children.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tvName);
            if (tvName != null) {
                names.add(tvName.getText().toString());
            }
        }
        return names;
    }

    /** Waits for the list to show these course rows, top to bottom, and checks it does. */
    private void assertNames(String... names) {
        // Waits for the exact names in this order, not just for them to be present.
        AppDriver.settleUntil(() -> courseNames().equals(List.of(names)));
        assertEquals(List.of(names), courseNames());
    }

    private View row(String name) {
        RecyclerView list = main.findViewById(R.id.rvCourses);
        // Takes the named rows to be the last courseNames().size() children. The index is
        // childCount minus that size plus the name's position; e.g. 4 children and 3 names put
        // "Business English", at position 2, in child 3.
        return list.getChildAt(list.getChildCount() - courseNames().size() + courseNames().indexOf(name));
    }

    private MyCoursesListFragment fragment() {
        // The list fragment sits in the child fragment manager of the fragment in R.id.container,
        // under R.id.baseLayout.
        return (MyCoursesListFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentById(R.id.baseLayout);
    }

    /** A user's pause between taps: the app takes a list loaded less than a second ago from its response cache. */
    private static void userPause() throws InterruptedException {
        // 1100 ms passes the one-second window, so the next load reaches the backend instead of
        // the cache.
        Thread.sleep(1100);
    }

    private List<Req> updates(int folder) {
        // Requests come back in the order they were recorded, so get(0) is the first update of
        // that folder.
        return app.backend.requests("POST", "api/folders/" + folder + "/put");
    }

    // J09: the course list with today's counts, the streak and the promotion; a tap starts learning.
    @Test
    public void myCoursesShowTodaysCountsAndStartLearning() {
        // Three learning days give the streak text "3 days of learning in a row".
        app.backend.setLearningDays(LOGIN, 3);
        signIn();
        assertNames("My sets", "English for beginners");
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.contains("3 days of learning in a row"));
        assertTrue(texts.contains("Premium - learn every course without limits"));
        View course = row("English for beginners");
        assertEquals("14", ((TextView) course.findViewById(R.id.tvFlashcardsRemaining)).getText().toString());
        assertEquals("0/14", ((TextView) course.findViewById(R.id.tvCount)).getText().toString());

        // The row's action starts LearningPlanActivity for this course with REMAINING_TODAY.
        course.findViewById(R.id.clAction).performClick();
        Intent learning = shadowOf(main).getNextStartedActivity();
        assertEquals(LearningPlanActivity.class.getName(), learning.getComponent().getClassName());
        assertEquals(english, learning.getIntExtra("FolderIdKey", 0));
        assertEquals("REMAINING_TODAY", learning.getStringExtra("LaunchSourceKey"));
    }

    // J09 rule: repeats once today's new cards are done, else today's remaining cards; a done course
    // with cards left starts new ones. With the learning plan turned off the quiz starts directly.
    @Test
    public void courseTapPicksTheLearningMode() {
        signIn();
        // done=false, newDone=false gives REMAINING_TODAY; newDone=true gives REPEAT_FLASHCARDS;
        // done=true with 5 cards left gives NEW_FLASHCARDS.
        assertEquals("REMAINING_TODAY", tapLaunchSource(folder(false, false, 5)));
        assertEquals("REPEAT_FLASHCARDS", tapLaunchSource(folder(false, true, 5)));
        assertEquals("NEW_FLASHCARDS", tapLaunchSource(folder(true, true, 5)));

        // With this preference set to true, the same tap starts QuizActivity instead.
        AppPreferences.setShowLearningPlan(true);
        // onItemClick is called directly with a null view and position 0, so the choice rests on
        // the model alone.
        fragment().onItemClick(folder(false, false, 5), null, 0);
        assertEquals(QuizActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static FolderModel folder(boolean done, boolean newDone, int remaining) {
        FolderModel folder = new FolderModel();
        // Only done, newDone and remaining vary between calls; the id, name and count of 10 stay
        // fixed.
        folder.setId(7);
        folder.setName("Course");
        folder.setAllCount(10);
        folder.setDone(done);
        folder.setNewDone(newDone);
        folder.setRemaining(remaining);
        return folder;
    }

    private String tapLaunchSource(FolderModel folder) {
        fragment().onItemClick(folder, null, 0);
        // getNextStartedActivity takes the intent off the recorded ones, so each call reads the
        // intent from its own tap.
        return shadowOf(main).getNextStartedActivity().getStringExtra("LaunchSourceKey");
    }

    // J10: pin, hide and restore courses from their rows.
    @Test
    public void organiseCoursesFromTheirRows() throws Exception {
        int business = app.backend.joinCourse(LOGIN, 3);
        signIn();
        assertNames("My sets", "English for beginners", "Business English");

        // Pinning moves "Business English" to the top and sends pin "true" in its first update.
        row("Business English").findViewById(R.id.ibPin).performClick();
        assertNames("Business English", "My sets", "English for beginners");
        assertEquals("true", updates(business).get(0).form.get("pin"));

        // The pause keeps the reload after the next tap from coming out of the cache.
        userPause();
        row("English for beginners").findViewById(R.id.ibHide).performClick();
        assertNames("Business English", "My sets");
        AppDriver.settleUntil(() -> AppDriver.texts(main).contains("Course hidden"));
        assertTrue(AppDriver.texts(main).contains("Course hidden"));
        // The hide is english's first update, and the restore checked below is its second, with
        // hidden "false".
        assertEquals("true", updates(english).get(0).form.get("hidden"));

        // "Show hidden courses" lists the hidden row again. There, its action button restores it
        // with a "Course restored" toast.
        AppDriver.tapText(main.getWindow().getDecorView(), "Show hidden courses");
        assertNames("Business English", "My sets", "English for beginners");
        userPause();
        row("English for beginners").findViewById(R.id.clAction).performClick();
        AppDriver.settleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Course restored", AppDriver.toastText());
        assertEquals("false", updates(english).get(1).form.get("hidden"));
        // Waits for the "Hide hidden courses" text to go away once the course is restored.
        AppDriver.settleUntil(() -> !AppDriver.texts(main).contains("Hide hidden courses"));
        assertFalse(AppDriver.texts(main).contains("Hide hidden courses"));
    }

    // J10 rule: a deleted course leaves the list at once, but the server deletes it 2.2 s later, and
    // only if undo was not tapped in the meantime.
    @Test
    public void deleteWaitsForUndo() throws Exception {
        signIn();
        assertNames("My sets", "English for beginners");
        String delete = "api/folders/" + english;
        row("English for beginners").findViewById(R.id.ibDelete).performClick();
        assertNames("My sets");
        AppDriver.settleUntil(() -> AppDriver.texts(main).contains("Undo"));
        AppDriver.tapText(main.getWindow().getDecorView(), "Undo");
        // 2600 ms passes the 2.2 s delay. After undo, the row is back and no DELETE was sent.
        Thread.sleep(2600);
        assertNames("My sets", "English for beginners");
        assertTrue(app.backend.requests("DELETE", delete).isEmpty());

        row("English for beginners").findViewById(R.id.ibDelete).performClick();
        // At 1 s no DELETE is sent yet; after 2.6 s in all there is exactly one.
        Thread.sleep(1000);
        assertTrue(app.backend.requests("DELETE", delete).isEmpty());
        Thread.sleep(1600);
        assertEquals(1, app.backend.requests("DELETE", delete).size());
        assertNames("My sets");
    }

    // J09 rule (FolderFilter): the search, the two chips and the sort order of the filter panel.
    @Test
    public void filterAndSortCourses() {
        app.backend.joinCourse(LOGIN, 3);
        signIn();
        assertNames("My sets", "English for beginners", "Business English");
        ((SearchView) main.findViewById(R.id.etSearch)).setQuery("english", false);
        assertNames("English for beginners", "Business English");
        ((SearchView) main.findViewById(R.id.etSearch)).setQuery("", false);
        ((Chip) main.findViewById(R.id.chipOwnCourses)).setChecked(true);
        assertNames("My sets");
        ((Chip) main.findViewById(R.id.chipOwnCourses)).setChecked(false);
        ((Chip) main.findViewById(R.id.chipPurchased)).setChecked(true);
        assertNames("English for beginners", "Business English");
        ((Chip) main.findViewById(R.id.chipPurchased)).setChecked(false);

        ((Spinner) main.findViewById(R.id.spinnerSort)).setSelection(1);
        assertNames("Business English", "English for beginners", "My sets");
        ((SearchView) main.findViewById(R.id.etSearch)).setQuery("english", false);
        ((Spinner) main.findViewById(R.id.spinnerSort)).setSelection(2);
        assertNames("English for beginners", "Business English");
    }
}
