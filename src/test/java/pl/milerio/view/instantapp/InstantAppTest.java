package pl.milerio.view.instantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.flashcards.quiz.QuizTest;

/** J57: the instant-app trial: pick a language (without an account), its demo quiz on the seed's demo lesson, then the install prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class InstantAppTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J57: the instant launch opens the language pick; the supported languages load without a token, the system
    // language is preselected, and Next starts its demo lesson's quiz, which asks for the lesson without a token and
    // ends with the offer to install the app.
    @Test
    public void pickedLanguageStartsItsDemoQuiz() throws Exception {
        Activity screen = app.launchInstant();
        assertEquals(InstantAppActivity.class, screen.getClass());
        Req languages = app.backend.requests("GET", "api/data/langs").get(0);
        assertTrue(languages.headers.toString(), !languages.headers.containsKey("Authorization"));
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("Français"));

        AppDriver.tapText(screen.getWindow().getDecorView(), "Français");
        AppDriver.settle();
        screen.findViewById(R.id.btnNext).performClick();
        Intent quiz = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        Activity demo = app.start(quiz);
        Req lesson = app.backend.requests("GET", "api/sets/974708").get(0);
        assertTrue(lesson.headers.toString(), !lesson.headers.containsKey("Authorization"));
        assertTrue(AppDriver.texts(demo).toString(), AppDriver.texts(demo).contains("the house"));
        for (int card = 0; card < 4; card++) {
            QuizTest.answerKnowing(demo, List.of());
        }
        QuizTest.tap(demo, R.id.btnInstallApp);
        Intent install = shadowOf(demo).getNextStartedActivity();
        assertEquals("market://details?id=" + demo.getPackageName(), install.getDataString());
    }
}
