/*
 * Checks that web links for courses and decks open the matching screens of an app already signed
 * in by setUp. open() builds a browsable VIEW intent and asks the package manager which activity
 * the manifest maps it to. It then starts that exact activity, so the manifest's intent filters
 * are part of what is tested. Each test checks the activity reached, the request it made to
 * app.backend, and the text or toast shown.
 */
package pl.milerio.view.course.professional.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.flashcards.quiz.QuizActivity;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount("ann@example.com", "secret1");
        app.backend.setLearningLanguages("ann@example.com", Map.of("fr", "A1"));
        app.signIn("ann@example.com", "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the link as a browser would: in the activity the manifest resolves for it. */
    private Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // get(0) takes the first match and throws if no activity declares a filter for the link.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        return app.start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    // J49: a course link opens that professional course; a lesson link opens the quiz on that lesson.
    @Test
    public void courseAndLessonLinksOpenCourseAndQuiz() {
        Activity course = open("https://flashcards-app.example/course/1-english-for-beginners");
        assertTrue(course instanceof ProfessionalCourseDetailActivity);
        // Status 200 on api/packages/1 shows that the id 1 was read from the path
        // "1-english-for-beginners" and that the backend served it.
        assertEquals(200, app.backend.requests("GET", "api/packages/1").get(0).status);
        assertTrue(AppDriver.texts(course).contains("English for beginners"));

        Activity quiz = open("https://flashcards-app.example/deck/583365-animals");
        assertTrue(quiz instanceof QuizActivity);
        assertEquals(200, app.backend.requests("GET", "api/sets/583365").get(0).status);
        assertTrue(AppDriver.texts(quiz).contains("1 / 5"));
        assertFalse(quiz.isFinishing());
    }

    // J49: links without an id show the app's loading error; the quiz closes.
    @Test
    public void unreadableLinksShowLoadingError() {
        Activity course = open("https://flashcards-app.example/course/english");
        assertFalse(AppDriver.toastText().isEmpty());
        assertFalse(AppDriver.texts(course).contains("English for beginners"));

        // The toast record is cleared between links, so each toastText check sees only the toast
        // from that link.
        ShadowToast.reset();
        Activity quiz = open("https://flashcards-app.example/deck/animals");
        assertFalse(AppDriver.toastText().isEmpty());
        // On an id-less deck link the quiz closes, while the course screen stays open without its
        // title.
        assertTrue(quiz.isFinishing());

        ShadowToast.reset();
        // A course path with nothing after the slash must still resolve to an activity and show
        // the error.
        open("https://flashcards-app.example/course/");
        assertFalse(AppDriver.toastText().isEmpty());
    }
}
