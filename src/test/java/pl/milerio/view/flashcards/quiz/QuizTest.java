package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.learningplan.LearningPlanActivity;

/** J23: a quiz session reached from My Courses through the learning plan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class QuizTest {

    private static final String LOGIN = "ann@example.com";

    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.addLesson(LOGIN, "Colours", "en", "fr", "red - rouge", "blue - bleu", "green - vert");
        main = app.signIn(LOGIN, "secret1");
        System.out.println(main + " " + AppDriver.texts(main));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps the course's row in My Courses and follows to the screen it opens. */
    private Activity openCourse(String name) {
        RecyclerView list = main.findViewById(R.id.rvCourses);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tvName);
            if (tvName != null && tvName.getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.clAction).performClick();
                AppDriver.settle();
                return app.follow(main);
            }
        }
        throw new AssertionError("No course " + name);
    }

    private Activity startQuiz(Activity plan) {
        assertEquals(LearningPlanActivity.class, plan.getClass());
        plan.findViewById(R.id.btnStartQuiz).performClick();
        AppDriver.settle();
        return app.follow(plan);
    }

    /** The visible view with this id, closing a tutorial overlay first as the user would. */
    static View visible(Activity activity, int id) {
        View close = find(activity.getWindow().getDecorView(), R.id.btnTutorialClose);
        if (close != null) {
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity activity, int id) {
        View view = visible(activity, id);
        if (view == null) {
            throw new AssertionError("Not shown: " + activity.getResources().getResourceEntryName(id) + " in " + AppDriver.texts(activity));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String shown(Activity quiz) {
        return ((TextView) visible(quiz, R.id.tvFlashcard)).getText().toString();
    }

    /** Know/don't know: shows the answer, then grades the card known unless it is one of the missed. */
    private static void answerKnowing(Activity quiz, List<String> missed) {
        String question = shown(quiz);
        tap(quiz, R.id.btnShowAnswer);
        tap(quiz, missed.contains(question) ? R.id.btnAnswerNegative : R.id.btnAnswerPositive);
    }

    @Test
    public void j23_knowDontKnow_missedCardComesBackInCleaningRound() {
        Activity quiz = startQuiz(openCourse("My sets"));
        assertEquals("1 / 3", ((TextView) visible(quiz, R.id.tvFlashcardsCount)).getText().toString());
        for (int i = 0; i < 3; i++) {
            answerKnowing(quiz, List.of("blue"));
        }
        List<String> round = AppDriver.texts(quiz);
        System.out.println(round);
        assertTrue(round.contains("1 flashcard to repeat in the next round."));
        assertTrue(round.contains("2/3 known, 2 right in this round"));

        tap(quiz, R.id.btnNextRound);
        assertEquals("blue", shown(quiz));
        assertEquals("1 / 1", ((TextView) visible(quiz, R.id.tvFlashcardsCount)).getText().toString());
        answerKnowing(quiz, List.of());
        List<String> last = AppDriver.texts(quiz);
        System.out.println(last);
        assertTrue(last.contains("You learned all the flashcards in 2 rounds."));
        assertTrue(last.contains("3/3 known, 1 right in this round"));
    }
}
