package pl.milerio.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.Map;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CourseTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private Activity main;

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
        main = app.signIn(LOGIN, "secret1");
        AppDriver.settleUntil(() -> row(name) != null);
        row(name).findViewById(R.id.viewDetails).performClick();
        Activity course = app.follow(main);
        assertEquals(CourseTabActivity.class, course.getClass());
        return course;
    }

    private View row(String name) {
        RecyclerView list = main.findViewById(R.id.rvCourses);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tvName);
            if (tvName != null && tvName.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    // J13: the course screen shows the categories and progress, and its lessons tab the lessons.
    @Test
    public void courseShowsCategoriesProgressAndLessons() {
        app.backend.joinCourse(LOGIN, 1);
        Activity course = openCourse("English for beginners");
        System.out.println(AppDriver.texts(course));
        ((ViewPager) course.findViewById(R.id.vpCourse)).setCurrentItem(1);
        AppDriver.settle();
        System.out.println(AppDriver.texts(course));
        for (Req r : app.backend.requests()) System.out.println(r.method + " " + r.path + " " + r.status + r.form);
    }

    // J13: a trial course offers buying from its header, its basket and its restricted lessons.
    @Test
    public void trialCourseShowsItsBuyPaths() {
        app.backend.joinCourse(LOGIN, 2);
        Activity course = openCourse("Spanish essentials");
        System.out.println(AppDriver.texts(course));
        course.findViewById(R.id.vCourseHeader).performClick();
        System.out.println(shadowOf(course).getNextStartedActivity());
        Toolbar toolbar = course.findViewById(R.id.toolbar);
        System.out.println(toolbar.getMenu().findItem(R.id.action_shopping).isVisible());
        ((ViewPager) course.findViewById(R.id.vpCourse)).setCurrentItem(1);
        AppDriver.settle();
        System.out.println(AppDriver.texts(course));
        RecyclerView lessons = course.findViewById(R.id.rvLessons);
        lessons.getChildAt(0).performClick();
        AppDriver.settle();
        System.out.println(AppDriver.texts(course));
    }

    // J10: the course menu renames the course, resets its progress and deletes it.
    @Test
    public void courseMenuRenamesResetsAndDeletes() {
        int folder = app.backend.addFolder(LOGIN, "Verbs");
        Activity course = openCourse("Verbs");
        Toolbar toolbar = course.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_change_name, 0);
        AppDriver.settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.etText)).setText("Irregular verbs");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        System.out.println(AppDriver.texts(course));
        toolbar.getMenu().performIdentifierAction(R.id.action_reset, 0);
        AppDriver.settle();
        dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AppDriver.settle();
        dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        System.out.println(course.isFinishing());
        for (Req r : app.backend.requests()) System.out.println(r.method + " " + r.path + " " + r.status + r.form);
    }
}
