package pl.milerio.view.instantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.view.flashcards.quiz.QuizActivity;

/** J57: the instant-app trial: pick a language (without an account), then its demo quiz starts on the seed's demo lesson. */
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
    // language is preselected, and Next starts its demo lesson's quiz, which asks for the lesson without a token.
    @Test
    public void pickedLanguageStartsItsDemoQuiz() throws Exception {
        Activity screen = app.launchInstant();
        assertEquals(InstantAppActivity.class, screen.getClass());
        Req languages = app.backend.requests("GET", "api/data/langs").get(0);
        assertTrue(languages.headers.toString(), !languages.headers.containsKey("Authorization"));
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("Français"));

        AppDriver.tapText(screen.getWindow().getDecorView(), "Français");
        AppDriver.settle();
        screen.findViewById(com.vocapp.fr.R.id.btnNext).performClick();
        Intent quiz = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        Activity demo = app.start(quiz);
        Req lesson = app.backend.requests("GET", "api/sets/974708").get(0);
        assertTrue(lesson.headers.toString(), !lesson.headers.containsKey("Authorization"));
        assertTrue(AppDriver.texts(demo).toString(), AppDriver.texts(demo).contains("the house"));
    }
}
