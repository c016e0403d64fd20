package pl.milerio.view.flashcards.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.view.flashcards.add.widget.AddFlashcardShortcutActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuickAddTest.RecordedTaskStack.class)
public class QuickAddTest {

    /** Robolectric drops the starts of a TaskStackBuilder (startActivitiesAsUser); this hands them to the application, which records them. */
    @Implements(TaskStackBuilder.class)
    public static class RecordedTaskStack {
        /**
         * Robolectric injects the builder being shadowed here, so getIntents returns the intents
         * queued on it.
         */
        @RealObject
        private TaskStackBuilder real;

        /**
         * All queued intents are started in one call, in queue order, with the same options.
         */
        @Implementation
        protected void startActivities(Bundle options) {
            RuntimeEnvironment.getApplication().startActivities(real.getIntents(), options);
        }
    }

    private AppDriver app;
    /**
     * Id the backend returned for the lesson; the save request's path is built from it.
     */
    private int lesson;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount("ann@example.com", "secret1");
        app.backend.setLearningLanguages("ann@example.com", Map.of("fr", "A1"));
        lesson = app.backend.addLesson("ann@example.com", "Animals", "en", "fr", "the dog - le chien");
        app.signIn("ann@example.com", "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts the intent as Android would: in the activity the manifest resolves for it. */
    private Activity send(Intent intent) {
        // Takes the first match only; if no activity declares the intent, get(0) throws and the
        // test fails there. Setting the explicit class name then makes app.start launch exactly
        // that activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        return app.start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not an EditText.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    // J48: text shared from another app opens the add screen with it as the answer, in the language
    // the backend detects, and the card is saved.
    @Test
    public void sharedTextOpensAddScreenPrefilledAndSavesCard() {
        Activity add = send(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "le chien"));
        assertTrue(add instanceof AddFlashcardActivity);
        // The first GET to api/enrich/lang must carry the shared text as its "text" query
        // parameter, so detection runs on what was shared.
        assertEquals("le chien", app.backend.requests("GET", "api/enrich/lang").get(0).query.get("text"));
        assertEquals("le chien", text(add, R.id.etFlashcardAnswer));

        ((EditText) add.findViewById(R.id.etFlashcardQuestion)).setText("the dog");
        // settle lets the save finish before the recorded requests are read.
        AppDriver.tapText(add.getWindow().getDecorView(), "Add");
        AppDriver.settle();
        // The card must be posted to the lesson made in setUp, with the question in q_text and the
        // answer in a_text.
        Req saved = app.backend.requests("POST", "api/sets/" + lesson + "/flashcards").get(0);
        assertEquals(200, saved.status);
        assertEquals("the dog", saved.form.get("q_text"));
        assertEquals("le chien", saved.form.get("a_text"));
    }

    // J48: text selected in another app, and the home-screen shortcut, open the add screen too.
    @Test
    public void selectedTextAndShortcutOpenAddScreen() {
        // PROCESS_TEXT carries the selection in EXTRA_PROCESS_TEXT; it must land in the answer
        // field, as shared text does.
        Activity selected = send(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "the dog"));
        assertTrue(selected instanceof AddFlashcardActivity);
        assertEquals("the dog", text(selected, R.id.etFlashcardAnswer));

        // The activity answers the launcher by setting RESULT_OK and a result whose
        // EXTRA_SHORTCUT_INTENT targets AddFlashcardShortcutActivity.
        Activity launcherRequest = send(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        assertEquals(Activity.RESULT_OK, shadowOf(launcherRequest).getResultCode());
        Intent shortcut = shadowOf(launcherRequest).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AddFlashcardShortcutActivity.class.getName(), shortcut.getComponent().getClassName());

        // Tapping the shortcut must finish its activity at once and leave AddFlashcardActivity as
        // the next started activity, which is then launched to check its question field shows.
        Activity tapped = app.start(shortcut);
        assertTrue(tapped.isFinishing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddFlashcardActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(app.start(opened).findViewById(R.id.etFlashcardQuestion).isShown());
    }
}
