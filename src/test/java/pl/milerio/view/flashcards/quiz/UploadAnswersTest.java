/*
 * Robolectric tests for how quiz answers reach the server. Answers wait in a queue in the user
 * preferences, and UploadAnswersService posts them to api/flashcards/answers, each request
 * carrying a JSON array in the form field "answers". The queue gets filled in one of two ways: by
 * answering in a real quiz, or by writing the JSON straight into the preferences. After that the
 * service is started and AppDriver.runServices is called. The assertions then read the requests
 * the backend recorded and check that the queue is empty again.
 */
package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.helpers.AppPreferences2;
import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.AnswerModel;

/** J26: answers are queued, uploaded to api/flashcards/answers in batches, and My Courses shows the progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class UploadAnswersTest {

    /**
     * Built fresh for each test in setUp and stopped in tearDown, so recorded requests and queued
     * answers don't carry over between tests.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(QuizTest.LOGIN, "secret1");
        app.backend.setLearningLanguages(QuizTest.LOGIN, Map.of("fr", "A1"));
        // Three cards, so three answers in the quiz test make up the whole lesson.
        app.backend.addLesson(QuizTest.LOGIN, "Colours", "en", "fr", "red - rouge", "blue - bleu", "green - vert");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static List<AnswerModel> answers(int count) {
        List<AnswerModel> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AnswerModel answer = new AnswerModel();
            answer.setId(i + 1);
            answer.setNote(1);
            answer.setMode("IFKNOW");
            out.add(answer);
        }
        return out;
    }

    /**
     * The service only runs inside AppDriver.runServices, so all its uploads are finished by the
     * time this returns and the callers can check the backend right away.
     */
    private static void startUpload() {
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), UploadAnswersService.class));
        AppDriver.runServices();
    }

    @Test
    public void j26_answersAreUploadedAndMyCoursesShowsTheProgress() throws InterruptedException {
        Activity main = app.signIn(QuizTest.LOGIN, "secret1");
        Activity plan = QuizTest.openCourse(app, main, "My sets", R.id.clAction);
        plan.findViewById(R.id.btnStartQuiz).performClick();
        AppDriver.settle();
        Activity quiz = app.follow(plan);
        for (int i = 0; i < 3; i++) {
            QuizTest.answerKnowing(quiz, List.of());
        }
        // All three answers are queued and none has been sent yet.
        assertEquals(3, MilerioApplication.getInstance().getUserPreferences().getRemainingAnswers().size());
        QuizTest.tap(quiz, R.id.btnClose);
        // The app keeps a response for one second (CacheControlInterceptor), and My Courses was
        // reloaded at the first answer; a learner takes longer than that.
        Thread.sleep(1100);
        // The upload only happens here, after the wait, so My Courses also reloads from a fresh
        // response.
        AppDriver.runServices();

        List<Req> uploads = app.backend.requests("POST", "api/flashcards/answers");
        // Three answers fit into one request.
        assertEquals(1, uploads.size());
        List<JsonElement> sent = new ArrayList<>();
        // The "answers" form value is a JSON array string, which is parsed back into elements
        // here.
        JsonParser.parseString(uploads.get(0).form.get("answers")).getAsJsonArray().forEach(sent::add);
        assertEquals(3, sent.size());
        for (JsonElement answer : sent) {
            assertEquals("IFKNOW", answer.getAsJsonObject().get("mode").getAsString());
            assertEquals(1, answer.getAsJsonObject().get("note").getAsInt());
        }
        // A successful upload empties the queue.
        assertEquals(0, MilerioApplication.getInstance().getUserPreferences().getRemainingAnswers().size());
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("Bravo! All done for today"));
    }

    @Test
    public void uploadSendsAtMostTwentyAnswersPerRequest() {
        app.signIn(QuizTest.LOGIN, "secret1");
        AppPreferences2 prefs = MilerioApplication.getInstance().getUserPreferences();
        // The quiz is skipped and the queue is seeded directly, with 45 answers.
        prefs.setRemainingAnswersJson(new Gson().toJson(answers(45)));
        startUpload();
        List<Integer> sizes = new ArrayList<>();
        for (Req r : app.backend.requests("POST", "api/flashcards/answers")) {
            sizes.add(JsonParser.parseString(r.form.get("answers")).getAsJsonArray().size());
        }
        // 45 answers go out in request order as 20, 20 and then the remaining 5.
        assertEquals(List.of(20, 20, 5), sizes);
        assertEquals(0, prefs.getRemainingAnswers().size());
    }

    @Test
    public void twoThousandWaitingAnswersAreDropped() {
        // This test never signs in; it seeds 2000 answers and expects no POST at all and an empty
        // queue afterwards.
        AppPreferences2 prefs = MilerioApplication.getInstance().getUserPreferences();
        prefs.setRemainingAnswersJson(new Gson().toJson(answers(2000)));
        startUpload();
        assertEquals(0, app.backend.requests("POST", "api/flashcards/answers").size());
        assertEquals(0, prefs.getRemainingAnswers().size());
    }
}
