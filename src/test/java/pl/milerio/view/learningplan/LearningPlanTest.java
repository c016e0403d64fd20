/*
 * Robolectric tests for the learning plan screen, which opens before the quiz when a course is
 * started from My Courses. setUp gives the account a four-card lesson and answers "red" wrongly,
 * so the plan shows one repetition and three new cards. The tests find plan rows through the row
 * helper and tap their header and card buttons. They then check the counts on screen, the status
 * requests the backend received, and what the quiz shows. Every tap is followed by
 * AppDriver.settle so that the UI and network work finish before anything is asserted.
 */
package pl.milerio.view.learningplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.flashcards.quiz.QuizTest;

/** J24: the learning plan shown before the quiz from My Courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LearningPlanTest {

    /**
     * Recreated for each test and stopped in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(QuizTest.LOGIN, "secret1");
        app.backend.setLearningLanguages(QuizTest.LOGIN, Map.of("fr", "A1"));
        app.backend.addLesson(QuizTest.LOGIN, "Colours", "en", "fr", "red - rouge", "blue - bleu", "green - vert", "white - blanc");
        // The wrong answer on "red" makes it the single repetition, which leaves blue, green and
        // white as the 3 new flashcards.
        app.backend.answer(QuizTest.LOGIN, "red", false);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The plan row that shows this text. */
    private static View row(Activity plan, String text) {
        // Only the rows attached to the RecyclerView at that moment are searched. A row matches on
        // either its flashcard question or its section title. If nothing matches, an
        // AssertionError lists every text on the screen.
        RecyclerView list = plan.findViewById(R.id.rvLearningPlan);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView question = list.getChildAt(i).findViewById(R.id.tvFlashcardQuestion);
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            if ((question != null && question.getText().toString().equals(text)) || (title != null && title.getText().toString().equals(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + text + " in " + AppDriver.texts(plan));
    }

    @Test
    public void j24_planShowsCountsAndCards_markedCardsShapeTheQuiz() {
        Activity main = app.signIn(QuizTest.LOGIN, "secret1");
        Activity plan = QuizTest.openCourse(app, main, "My sets", R.id.clAction);
        assertEquals(LearningPlanActivity.class, plan.getClass());
        List<String> texts = AppDriver.texts(plan);
        assertTrue(texts.toString(), texts.containsAll(List.of("Repetitions: 1", "New flashcards: 3", "blue", "bleu", "green", "white")));

        // Tapping the repetitions header shows its level breakdown, with "red" at level 0.
        row(plan, "Repetitions: 1").performClick();
        AppDriver.settle();
        assertTrue(AppDriver.texts(plan).toString(), AppDriver.texts(plan).contains("Level 0: 1"));
        row(plan, "New flashcards: 3").performClick();
        AppDriver.settle();

        // Removing "blue" and then marking "green" as a favourite each send a status request. The
        // new-card count drops from 3 to 2.
        row(plan, "blue").findViewById(R.id.ibRemove).performClick();
        AppDriver.settle();
        row(plan, "green").findViewById(R.id.ibFavorite).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.texts(plan).contains("New flashcards: 2"));
        List<String> statuses = new ArrayList<>();
        // Requests come back in the order they were sent, so the statuses follow the click order:
        // remove sent "1", favourite sent "2".
        for (Req r : app.backend.requests()) {
            if (r.path.endsWith("/status/put")) {
                statuses.add(r.form.get("status"));
            }
        }
        assertEquals(List.of("1", "2"), statuses);

        plan.findViewById(R.id.btnStartQuiz).performClick();
        AppDriver.settle();
        Activity quiz = app.follow(plan);
        assertEquals(QuizActivity.class, quiz.getClass());
        List<String> quizTexts = AppDriver.texts(quiz);
        // Four cards minus the removed "blue" leave three for the quiz, hence "1 / 3", and the
        // favourite "green" is on the first screen.
        assertTrue(quizTexts.toString(), quizTexts.containsAll(List.of("1 / 3", "green")));
    }

    /** A status the server could not store stays as it was: the counts keep it and the row's buttons come back. */
    @Test
    public void statusTheServerDidNotTakeStaysAsItWas() {
        Activity main = app.signIn(QuizTest.LOGIN, "secret1");
        Activity plan = QuizTest.openCourse(app, main, "My sets", R.id.clAction);
        // With the backend stopped, the status request fails. The count has to stay at 3, and the
        // remove button has to be visible again.
        app.backend.stop();
        row(plan, "blue").findViewById(R.id.ibRemove).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.texts(plan).contains("New flashcards: 3"));
        assertEquals(View.VISIBLE, row(plan, "blue").findViewById(R.id.ibRemove).getVisibility());
    }

    @Test
    public void skipTickedInThePlan_nextStartOpensTheQuizDirectly() {
        Activity main = app.signIn(QuizTest.LOGIN, "secret1");
        Activity plan = QuizTest.openCourse(app, main, "My sets", R.id.clAction);
        // The box starts unticked. After it is ticked and the plan is closed, opening the same
        // course again has to skip the plan and go straight to the quiz.
        CheckBox skip = plan.findViewById(R.id.cbShowLearningPlan);
        assertFalse(skip.isChecked());
        skip.performClick();
        // The plan is finished first, so the second openCourse starts from the main screen.
        plan.finish();
        assertEquals(QuizActivity.class, QuizTest.openCourse(app, main, "My sets", R.id.clAction).getClass());
    }
}
