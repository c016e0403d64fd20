/*
 * Drives the professional-course screens of a signed-in user through AppDriver and checks both
 * what they display and which requests reach app.backend. setUp gives the account French as native
 * language and English then Spanish at A1. Each test signs in first. It then opens the catalogue
 * tab, a course detail screen built from a course id, or the course selection screen. After every
 * click it lets the app settle before asserting. tearDown settles once more before stopping the
 * driver.
 */
package pl.milerio.view.course.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.professional.lessons.LessonsActivity;
import pl.milerio.view.course.professional.selectcourses.SelectCoursesActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.purchase.PurchaseActivity;

/** The professional course catalogue (J27), a course (J28) and choosing the courses of a premium (J29). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ProfessionalCoursesTest {

    private static final String LOGIN = "anna@example.com";
    /**
     * Course ids as app.backend knows them. They travel in intents and show up in request paths
     * such as api/packages/2/join. The tests expect id 1 to be offered free and id 2 to be
     * restricted.
     */
    private static final int ENGLISH_FOR_BEGINNERS = 1;
    private static final int SPANISH_ESSENTIALS = 2;

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setNativeLanguage(LOGIN, "fr");
        // A LinkedHashMap rather than Map.of, so the two learning languages reach the backend in
        // the order en, es; Map.of promises no iteration order.
        Map<String, String> levels = new LinkedHashMap<>();
        levels.put("en", "A1");
        levels.put("es", "A1");
        app.backend.setLearningLanguages(LOGIN, levels);
    }

    @After
    public void tearDown() {
        AppDriver.settle();
        app.stop();
    }

    /** Signs in through the stored session the app keeps after a login, and follows to the main screen. */
    private Activity signIn() {
        Activity main = app.signIn(LOGIN, "secret1");
        // Fails the test at once if sign-in lands anywhere but MainActivity, so later steps never
        // run against a login or error screen.
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private Activity openCourse(int courseId) {
        // Each call signs in again, so a premium set on the backend beforehand is loaded. The main
        // activity only serves as the context for the intent builder.
        return app.start(new ProfessionalCourseDetailActivity.IntentBuilder(signIn(), courseId));
    }

    /**
     * Clicks, then settles, so the assertions that follow see the requests, toasts and label
     * changes the click started.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle();
    }

    // J27: the Pro tab lists the catalogue by the user's languages with each course's level; a tap opens the course.
    @Test
    public void catalogueListsCoursesByLanguageAndLevel() {
        Activity main = signIn();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_professional_flashcards);
        AppDriver.settle();

        // The catalogue is checked by position in the screen's flattened text list. The three
        // texts just before "English for beginners" are the preceding Business English card. The
        // seven from it onward cover its own card (name, count, level range "A1 - A2", "Free") and
        // the Spanish card, whose single level shows as "A1". If the title is absent, indexOf
        // gives -1 and subList throws.
        List<String> texts = AppDriver.texts(main);
        int english = texts.indexOf("English for beginners");
        assertEquals(List.of("Business English", "4 flashcards", "B1 - B2"), texts.subList(english - 3, english));
        assertEquals(List.of("English for beginners", "14 flashcards", "A1 - A2", "Free", "Spanish essentials", "8 flashcards", "A1"),
                texts.subList(english, english + 7));

        // Only rows laid out as children of the RecyclerView can be found this way, so the loop
        // matches them by title rather than by index.
        RecyclerView list = main.findViewById(R.id.rvMegapacks);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null && name.getText().toString().equals("English for beginners")) {
                list.getChildAt(i).performClick();
            }
        }
        // The new activity is not followed. The started intent is read from the shadow, which is
        // enough to check the target class and the course id extra; getIntExtra would return the
        // default 0 if the extra were missing.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfessionalCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ENGLISH_FOR_BEGINNERS, detail.getIntExtra("EXTRA_COURSE_ID", 0));
    }

    // J28: a restricted course shows its details and lessons; "try" joins it as a trial; "get access" goes to checkout.
    @Test
    public void restrictedCourseShowsLessonsStartsTrialAndOffersCheckout() {
        Activity detail = openCourse(SPANISH_ESSENTIALS);
        List<String> texts = AppDriver.texts(detail);
        // Passing texts.toString() as the message prints the whole screen text when a label is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("Spanish essentials", "8 flashcards", "2 lessons", "A1",
                "Get access", "Try for free", "See lessons")));

        click(detail, R.id.btSeeContent);
        Activity lessons = app.follow(detail);
        assertEquals(LessonsActivity.class, lessons.getClass());
        assertTrue(AppDriver.texts(lessons).containsAll(List.of("Greetings", "Numbers")));

        // "Try for free" on the restricted course must make exactly one join POST, show a toast
        // and relabel the same button "Open course" without reopening the screen.
        click(detail, R.id.btTry);
        assertEquals(1, app.backend.requests("POST", "api/packages/" + SPANISH_ESSENTIALS + "/join").size());
        assertEquals("Your free trial of this course has started", AppDriver.toastText());
        assertEquals("Open course", ((TextView) detail.findViewById(R.id.btTry)).getText().toString());

        // Even after the trial has started, "Get access" still leads to PurchaseActivity, which
        // names the course being bought.
        click(detail, R.id.btGetAccess);
        Activity checkout = app.follow(detail);
        assertEquals(PurchaseActivity.class, checkout.getClass());
        assertTrue(AppDriver.texts(checkout).contains("Spanish essentials"));
    }

    // J28 gates: a free course is joined at once; a premium with courses left to choose activates a restricted one.
    @Test
    public void freeCourseIsJoinedAndPremiumActivatesRestrictedCourse() {
        Activity free = openCourse(ENGLISH_FOR_BEGINNERS);
        // On the free course the access button reads "Sign up", and one click joins the course and
        // turns the label into "Open course".
        assertEquals("Sign up", ((TextView) free.findViewById(R.id.btGetAccess)).getText().toString());
        click(free, R.id.btGetAccess);
        assertEquals("You have signed up for this free course", AppDriver.toastText());
        assertEquals("Open course", ((TextView) free.findViewById(R.id.btGetAccess)).getText().toString());

        // The premium is set only after the first sign-in. openCourse signs in again, so the app
        // loads this premium before the restricted course opens.
        app.backend.setPremium(LOGIN, 30, 1);
        Activity restricted = openCourse(SPANISH_ESSENTIALS);
        click(restricted, R.id.btGetAccess);
        // The selection is sent as the form field ids in bracketed form, here "[2]". get(0) throws
        // if no select request was made.
        assertEquals("[" + SPANISH_ESSENTIALS + "]", app.backend.requests("POST", "api/premium/select").get(0).form.get("ids"));
        // The premium kept in the app's preferences must show no courses left to choose once the
        // one selection is made.
        assertEquals(0, MilerioApplication.getInstance().getUserPreferences().getUserPremium().getCoursesToSelect());
        assertEquals("Open course", ((TextView) restricted.findViewById(R.id.btGetAccess)).getText().toString());
    }

    // J29: a premium user chooses the courses it includes, within the number left, and the screen closes.
    @Test
    public void premiumUserChoosesIncludedCourses() {
        app.backend.setPremium(LOGIN, 30, 1);
        // The selection screen is started directly, with the main activity as its context, rather
        // than reached through the UI.
        Activity select = app.start(new SelectCoursesActivity.SelectCoursesIntent(signIn()));
        List<String> texts = AppDriver.texts(select);
        assertTrue(texts.toString(), texts.containsAll(List.of("You can choose 1 more course", "Business English", "Spanish essentials")));
        // English for beginners, listed as Free in the catalogue, must not be offered here, while
        // both restricted courses are.
        assertTrue(!texts.contains("English for beginners"));

        RecyclerView list = select.findViewById(R.id.rvCourses);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvName);
            // The checkbox is clicked rather than set, so the choice goes through the same click
            // handling as a tap.
            if (name != null && name.getText().toString().equals("Spanish essentials")) {
                ((CheckBox) row.findViewById(R.id.cbCurseSelect)).performClick();
            }
        }
        click(select, R.id.btnConfirmCourses);

        assertEquals("[" + SPANISH_ESSENTIALS + "]", app.backend.requests("POST", "api/premium/select").get(0).form.get("ids"));
        // Confirming must send the chosen id and call finish(), which is what isFinishing reports.
        assertTrue(select.isFinishing());
    }
}
