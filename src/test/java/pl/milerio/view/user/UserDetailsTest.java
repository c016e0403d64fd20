/*
 * Robolectric tests of another user's profile, reached through the main screen's search. openUser
 * signs in and switches to the Search tab. It submits the name with the keyboard's search action,
 * pages the search pager to index 2 and taps the first row, then follows to UserDetailsActivity.
 * userList reaches that page's RecyclerView through the pager adapter. resumed finds the profile
 * again after recreate, because the old instance is gone. setUp seeds two accounts; only the
 * first, the one that signs in, has a learning language.
 */
package pl.milerio.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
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

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.lesson.details.LessonTabActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class UserDetailsTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount("anna@example.com", "secret1");
        app.backend.setLearningLanguages("anna@example.com", Map.of("en", "A1"));
        // The second account, found by the search "bob" in userWithoutPublicLessons.
        app.backend.addAccount("bob@example.com", "secret2");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** From the main screen's Search tab: searches users by name and opens the one shown first. */
    private Activity openUser(String name) {
        Activity main = app.signIn("anna@example.com", "secret1");
        main.findViewById(R.id.action_search).performClick();
        AppDriver.settle();
        TextView search = main.findViewById(R.id.etSearch);
        search.setText(name);
        // IME_ACTION_SEARCH submits the query the same way the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        ((ViewPager) main.findViewById(R.id.vpSearch)).setCurrentItem(2, false);
        AppDriver.settle();
        // The first laid-out row; getChildAt returns null when the search found nobody, and the
        // click then throws.
        userList(main).getChildAt(0).performClick();
        Activity user = app.follow(main);
        assertEquals(UserDetailsActivity.class, user.getClass());
        return user;
    }

    private static RecyclerView userList(Activity main) {
        ViewPager pager = main.findViewById(R.id.vpSearch);
        // Asks the adapter for the fragment at position 2, the page openUser selected, and looks
        // up the list in its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView()
                .findViewById(R.id.rvLessons);
    }

    // J37: another user's profile with his public lessons, which open and go into a course.
    @Test
    public void otherUsersProfileShowsPublicLessons() {
        Activity user = openUser("Milerio");
        List<String> texts = AppDriver.texts(user);
        assertTrue(texts.contains("Milerio Team"));
        assertTrue(texts.containsAll(List.of("Animals", "Food", "Family")));
        // The count is read from the profile header and checked on its own, apart from the titles
        // listed above.
        assertEquals("8", ((TextView) user.findViewById(R.id.tvCreatedLessonsCount)).getText().toString());

        RecyclerView lessons = user.findViewById(R.id.rvUserLessons);
        // The second row opens its lesson; the started intent carries the lesson id.
        lessons.getChildAt(1).performClick();
        Intent lesson = shadowOf(user).getNextStartedActivity();
        assertEquals(LessonTabActivity.class.getName(), lesson.getComponent().getClassName());
        // The default 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(582723, lesson.getIntExtra("PARAM_LESSON_ID", 0));

        // The add-to-folder button on the first row opens a dialog; its folder spinner shows it is
        // the right one.
        lessons.getChildAt(0).findViewById(R.id.btnAddToFolder).performClick();
        AppDriver.settle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinnerFolders));

        // Rebuilt, e.g. on rotation, the profile shows again.
        user.recreate();
        // Settling lets the rebuilt activity reach the resumed state before it is looked up.
        AppDriver.settle();
        // The old reference now points at a destroyed instance, so the rebuilt profile is found
        // among resumed activities.
        assertTrue(AppDriver.texts(resumed(UserDetailsActivity.class)).containsAll(List.of("Milerio Team", "Animals")));
    }

    private static Activity resumed(Class<? extends Activity> type) {
        // Scans the activities currently resumed and returns the first instance of the requested
        // type.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(activity)) {
                return activity;
            }
        }
        // With no such activity resumed, the test fails with the type's simple name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    // J37: a user without public lessons is said to have none.
    @Test
    public void userWithoutPublicLessons() {
        Activity user = openUser("bob");
        assertTrue(AppDriver.texts(user).contains("bob"));
        // For a user without public lessons the empty-state text shows and the lesson list is
        // gone.
        assertEquals(View.VISIBLE, user.findViewById(R.id.tvNoUserLessons).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.rvUserLessons).getVisibility());
    }
}
