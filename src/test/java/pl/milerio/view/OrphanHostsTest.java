/*
 * Starts four activities by explicit intent after one account has signed in, and checks that each
 * stays open and in time shows texts from the backend. setUp gives the account French as native
 * and English at A1, joins course 1 and adds a two-card lesson, so the lists have content. open
 * fails if the activity is finishing right after start. assertShows waits until all the given
 * texts appear, then asserts with the shown texts in the message. The search test also checks that
 * the query reaches both search endpoints.
 */
package pl.milerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.course.mycourses.MyCoursesListActivity;
import pl.milerio.view.lesson.choose.ChooseLessonActivity;
import pl.milerio.view.premium.ProfessionalFlashcardsActivity;
import pl.milerio.view.search.SearchActivity;

/**
 * The activities nothing in the app starts, but which the manifest declares so that an intent opens
 * them: each, opened by an explicit intent, loads its content from the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class OrphanHostsTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setNativeLanguage(LOGIN, "fr");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
        // Course 1 shows as "English for beginners" on the screens checked below.
        app.backend.joinCourse(LOGIN, 1);
        app.backend.addLesson(LOGIN, "Colours", "en", "fr", "red - rouge", "blue - bleu");
        // The returned activity is not used; the sign-in is done for the session it stores, which
        // the explicitly started activities use for their calls.
        app.signIn(LOGIN, "secret1");
    }

    @After
    public void tearDown() {
        // Runs pending main-thread work before the driver is stopped.
        AppDriver.settle();
        app.stop();
    }

    private Activity open(Class<? extends Activity> host) {
        Activity activity = app.start(new Intent(RuntimeEnvironment.getApplication(), host));
        // An activity that finished at once would have closed itself instead of loading content.
        assertFalse(host.getSimpleName() + " closed", activity.isFinishing());
        return activity;
    }

    /** Waits for the screen to show all the texts, and checks it does. */
    private static void assertShows(Activity activity, String... texts) {
        // settleUntil can return without the condition met, so the assertion follows with the
        // shown texts in its message.
        AppDriver.settleUntil(() -> AppDriver.texts(activity).containsAll(List.of(texts)));
        List<String> shown = AppDriver.texts(activity);
        assertTrue(activity.getClass().getSimpleName() + " shows " + shown, shown.containsAll(List.of(texts)));
    }

    @Test
    public void myCoursesListShowsTheJoinedCourse() {
        assertShows(open(MyCoursesListActivity.class), "My sets", "English for beginners");
    }

    @Test
    public void chooseLessonListsTheUsersLessons() {
        assertShows(open(ChooseLessonActivity.class), "Colours");
    }

    @Test
    public void professionalFlashcardsShowsTheCatalogue() {
        // The catalogue lists "Business English" too, a course the account never joined.
        assertShows(open(ProfessionalFlashcardsActivity.class), "English for beginners", "Business English");
    }

    @Test
    public void searchFindsOnItsTabs() {
        Activity search = open(SearchActivity.class);
        AutoCompleteTextView box = search.findViewById(R.id.etSearch);
        box.setText("cheese");
        // The IME search action starts the search. Both the flashcard search and the sets endpoint
        // get query "cheese", and "le fromage" is expected among the results.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        assertEquals("cheese", app.backend.requests("GET", "api/flashcards/search").get(0).query.get("query"));
        assertEquals("cheese", app.backend.requests("GET", "api/sets").get(0).query.get("query"));
        assertShows(search, "le fromage");
    }
}
