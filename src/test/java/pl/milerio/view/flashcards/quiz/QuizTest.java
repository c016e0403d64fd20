package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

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

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.learningplan.LearningPlanActivity;
import pl.milerio.view.promo.UnlockProActivity;

/** J23: quiz sessions reached from My Courses through the learning plan, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class QuizTest {

    public static final String LOGIN = "ann@example.com";

    private AppDriver app;
    /**
     * The My Courses activity returned by sign-in; set by startQuiz.
     */
    private Activity main;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        // The tests expect these cards in this order, red first, under the "My sets" course row.
        app.backend.addLesson(LOGIN, "Colours", "en", "fr", "red - rouge", "blue - bleu", "green - vert");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps the course's row in My Courses and follows to the screen it opens. */
    public static Activity openCourse(AppDriver app, Activity main, String name, int button) {
        // Only rows currently laid out as children are searched, so a row not bound is not found
        // and the AssertionError lists the screen's texts instead.
        RecyclerView list = main.findViewById(R.id.rvCourses);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tvName);
            if (tvName != null && tvName.getText().toString().equals(name)) {
                // The button id is looked up inside the matching row; R.id.clAction opens the
                // learning plan.
                list.getChildAt(i).findViewById(button).performClick();
                AppDriver.settle();
                return app.follow(main);
            }
        }
        throw new AssertionError("No course " + name + " in " + AppDriver.texts(main));
    }

    /** Signs in, opens the course from My Courses and starts the quiz from its learning plan. */
    private Activity startQuiz(String course) {
        main = app.signIn(LOGIN, "secret1");
        Activity plan = openCourse(app, main, course, R.id.clAction);
        // Fails early if the row opened any other screen.
        assertEquals(LearningPlanActivity.class, plan.getClass());
        plan.findViewById(R.id.btnStartQuiz).performClick();
        AppDriver.settle();
        return app.follow(plan);
    }

    /** The visible view with this id, after closing a tutorial overlay as the user would. */
    public static View visible(Activity activity, int id) {
        // find skips hidden views, so the close button is only clicked when shown; idling applies
        // the close before the second search.
        View close = find(activity.getWindow().getDecorView(), R.id.btnTutorialClose);
        if (close != null) {
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        // A view that is not VISIBLE hides its whole subtree: null is returned without looking at
        // children, so visible never returns a view under a hidden parent.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order, returning the first match; leaf views run the loop zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void tap(Activity activity, int id) {
        View view = visible(activity, id);
        if (view == null) {
            // Names the id's resource entry and lists the screen texts, so a failure shows what
            // was on screen.
            throw new AssertionError("Not shown: " + activity.getResources().getResourceEntryName(id) + " in " + AppDriver.texts(activity));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        // Throws NullPointerException when the view is not visible.
        return ((TextView) visible(activity, id)).getText().toString();
    }

    /** Know/don't know: shows the answer, then grades the card known unless it is one of the missed. */
    public static void answerKnowing(Activity quiz, List<String> missed) {
        // The question is read first, because after showing the answer tvFlashcard holds the
        // answer instead.
        String question = text(quiz, R.id.tvFlashcard);
        tap(quiz, R.id.btnShowAnswer);
        tap(quiz, missed.contains(question) ? R.id.btnAnswerNegative : R.id.btnAnswerPositive);
    }

    private static void chooseMode(Activity quiz, QuizFragment3.LearningMode mode) {
        // Calling visible first closes any tutorial overlay before the menu is used; the mode is
        // then picked by the dialog view tagged with the enum constant's name.
        visible(quiz, R.id.tvFlashcard);
        assertTrue(shadowOf(quiz).clickMenuItem(R.id.action_learning_modes));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(mode.name()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j23_knowDontKnow_missedCardComesBackInCleaningRound() {
        Activity quiz = startQuiz("My sets");
        // Three cards with "blue" missed: 2 of 3 known gives 66%, the fraction truncated, and one
        // card to repeat.
        assertEquals("1 / 3", text(quiz, R.id.tvFlashcardsCount));
        for (int i = 0; i < 3; i++) {
            answerKnowing(quiz, List.of("blue"));
        }
        List<String> round = AppDriver.texts(quiz);
        assertTrue(round.toString(), round.contains("1 flashcard to repeat in the next round."));
        assertTrue(round.contains("You know 66% of the flashcards"));
        assertTrue(round.contains("2/3 known, 2 right in this round"));

        // The next round holds only the missed card, hence "1 / 1"; knowing it ends the session,
        // and the summary keeps one line per round.
        tap(quiz, R.id.btnNextRound);
        assertEquals("blue", text(quiz, R.id.tvFlashcard));
        assertEquals("1 / 1", text(quiz, R.id.tvFlashcardsCount));
        answerKnowing(quiz, List.of());
        List<String> last = AppDriver.texts(quiz);
        assertTrue(last.toString(), last.contains("You learned all the flashcards in 2 rounds."));
        assertTrue(last.contains("2/3 known, 2 right in this round"));
        assertTrue(last.contains("3/3 known, 1 right in this round"));
    }

    @Test
    public void j23_writing_typedAnswerIsChecked() {
        Activity quiz = startQuiz("My sets");
        chooseMode(quiz, QuizFragment3.LearningMode.MODE_WRITING);
        // "bleux" differs by one character, so only blue fails: showing the answer puts "bleu" in
        // tvFlashcard and btnNextFailed advances, while a correct answer disables the field and
        // offers btnNextCorrect.
        Map<String, String> typed = Map.of("red", "rouge", "blue", "bleux", "green", "vert");
        for (int i = 0; i < 3; i++) {
            String question = text(quiz, R.id.tvFlashcard);
            ((EditText) visible(quiz, R.id.etWrittenAnswer)).setText(typed.get(question));
            if (question.equals("blue")) {
                tap(quiz, R.id.btnShowAnswer);
                assertEquals("bleu", text(quiz, R.id.tvFlashcard));
                tap(quiz, R.id.btnNextFailed);
            } else {
                assertFalse(visible(quiz, R.id.etWrittenAnswer).isEnabled());
                tap(quiz, R.id.btnNextCorrect);
            }
        }
        assertTrue(AppDriver.texts(quiz).contains("2/3 known, 2 right in this round"));
    }

    @Test
    public void j23_oneFromMany_choicesAreTheOtherAnswers() {
        Activity quiz = startQuiz("My sets");
        chooseMode(quiz, QuizFragment3.LearningMode.MODE_ONE_FROM_MANY);
        // For blue the pick is "vert", another card's answer, so it must be offered as a choice;
        // that one wrong pick leaves one card to repeat.
        Map<String, String> picked = Map.of("red", "rouge", "blue", "vert", "green", "vert");
        for (int i = 0; i < 3; i++) {
            ViewGroup choices = (ViewGroup) visible(quiz, R.id.llAnswersContainer);
            String pick = picked.get(text(quiz, R.id.tvFlashcard));
            boolean found = false;
            for (int c = 0; c < choices.getChildCount(); c++) {
                // Clicks every radio button whose text matches; found asserts at least one was
                // offered.
                if (choices.getChildAt(c) instanceof RadioButton && ((RadioButton) choices.getChildAt(c)).getText().toString().equals(pick)) {
                    choices.getChildAt(c).performClick();
                    found = true;
                }
            }
            assertTrue(pick, found);
            shadowOf(Looper.getMainLooper()).idle();
            tap(quiz, R.id.btnNext);
        }
        assertTrue(AppDriver.texts(quiz).contains("1 flashcard to repeat in the next round."));
    }

    @Test
    public void j23_lookup_browsesBackAndForth() {
        Activity quiz = startQuiz("My sets");
        chooseMode(quiz, QuizFragment3.LearningMode.MODE_LOOKUP);
        // The first Next reveals red's answer and the second moves on, so blue shows as "2 / 3";
        // Previous returns to red at "1 / 3".
        tap(quiz, R.id.btnNext);
        assertEquals("rouge", text(quiz, R.id.tvFlashcard));
        tap(quiz, R.id.btnNext);
        assertEquals("blue", text(quiz, R.id.tvFlashcard));
        assertEquals("2 / 3", text(quiz, R.id.tvFlashcardsCount));
        tap(quiz, R.id.btnPrevious);
        assertEquals("red", text(quiz, R.id.tvFlashcard));
        assertEquals("1 / 3", text(quiz, R.id.tvFlashcardsCount));
    }

    @Test
    public void j23_favouriteAndRemovedFromLearningReachTheServer() {
        Activity quiz = startQuiz("My sets");
        // Both actions apply to the first card, red: the favourite sends status "2" and removal
        // from learning status "1", to the same path.
        tap(quiz, R.id.btFavourite);
        AppDriver.settle();
        assertTrue(shadowOf(quiz).clickMenuItem(R.id.action_delete_from_learning_flashcard));
        AppDriver.settle();

        // Collects the recorded /status/put requests in the order they were sent.
        List<Req> statuses = new java.util.ArrayList<>();
        for (Req r : app.backend.requests()) {
            if (r.path.endsWith("/status/put")) {
                statuses.add(r);
            }
        }
        assertEquals(2, statuses.size());
        assertEquals(statuses.get(0).path, statuses.get(1).path);
        assertEquals("2", statuses.get(0).form.get("status"));
        assertEquals("1", statuses.get(1).form.get("status"));
        assertEquals("blue", text(quiz, R.id.tvFlashcard));
        // The removed card leaves the session, so the count drops from three to two.
        assertEquals("1 / 2", text(quiz, R.id.tvFlashcardsCount));
    }

    /** A summary left for the background and brought back still takes the uploaded answers: with no new cards left, its button goes. */
    @Test
    public void summaryBroughtBackFromTheBackgroundStillTakesTheUpload() {
        Activity quiz = startQuiz("My sets");
        for (int i = 0; i < 3; i++) {
            answerKnowing(quiz, List.of());
        }
        // All three cards are known before leaving; runServices then runs the upload while the
        // summary is back in front.
        app.leaveAndReturn(quiz);
        AppDriver.runServices();
        // A null from visible means the view is absent or hidden anywhere up its ancestors.
        assertNull(visible(quiz, R.id.pbNextFlashcards));
        assertNull(visible(quiz, R.id.btnNextFlashcards));
    }

    @Test
    public void j23_trialCourse_questionDirectionLockedAndSummaryOffersTheCourse() {
        Context context = RuntimeEnvironment.getApplication();
        app.backend.joinCourse(LOGIN, 2);
        // The course joined above appears in My Courses under this name and has five cards.
        Activity quiz = startQuiz("Spanish essentials");
        assertEquals("1 / 5", text(quiz, R.id.tvFlashcardsCount));
        assertTrue(shadowOf(quiz).clickMenuItem(R.id.action_learning_modes));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvQuestionModePro).getVisibility());
        // The question-direction switch is disabled and marked pro; tapping its row starts
        // UnlockProActivity instead.
        assertFalse(dialog.findViewById(R.id.swQuestionMode).isEnabled());
        dialog.findViewById(R.id.llQuestionMode).performClick();
        assertEquals(UnlockProActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        // The dialog is dismissed and the looper idled before answering, so the quiz views are
        // reachable again.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 5; i++) {
            answerKnowing(quiz, List.of());
        }
        AppDriver.runServices();
        // After all five are known and services run, the summary button offers full access and
        // opens ProfessionalCourseDetailActivity.
        assertEquals(context.getString(R.string.quiz_summary_buy_full_access), text(quiz, R.id.btnNextFlashcards));
        tap(quiz, R.id.btnNextFlashcards);
        assertEquals(ProfessionalCourseDetailActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    /** Cleaning rounds: once the wrong answers reach the user's setting, the round ends with them and the cards not yet seen. */
    @Test
    public void cleaningRoundStartsWhenWrongAnswersReachTheSetting() {
        // A second lesson brings My sets to six cards, so the start shows "1 / 6".
        app.backend.addLesson(LOGIN, "Numbers", "en", "fr", "one - un", "two - deux", "three - trois");
        MilerioApplication.getInstance().getUserPreferences().setWrongAnswersForCleaningRounds(5);
        Activity quiz = startQuiz("My sets");
        assertEquals("1 / 6", text(quiz, R.id.tvFlashcardsCount));
        for (int i = 0; i < 5; i++) {
            // Passing the current question marks each of the first five cards missed, reaching the
            // setting of five.
            answerKnowing(quiz, List.of(text(quiz, R.id.tvFlashcard)));
        }
        List<String> summary = AppDriver.texts(quiz);
        assertTrue(summary.toString(), summary.contains("You missed 5 flashcards. Let's repeat them now."));
        tap(quiz, R.id.btnNextRound);
        // The next round holds the five missed cards plus the one not yet seen: 5 + 1 = 6.
        assertEquals("1 / 6", text(quiz, R.id.tvFlashcardsCount));
    }
}
