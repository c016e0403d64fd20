/*
 * Drives the app from a signed-in Settings screen into the release-notes screen and checks what it
 * lists. Before each test, setUp seeds the backend with an account that has a learning and a
 * native language, signs in and keeps the Settings activity. tearDown stops the driver afterwards.
 */
package pl.milerio.view.whats_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import pl.milerio.AppDriver;

/** J53: Settings → "See what's new" lists the release notes from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WhatsNewTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private FragmentActivity settings;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
        settings = app.openSettings(app.signIn(LOGIN, "secret1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // J53: the news of each version, newest first, as the backend serves them.
    @Test
    public void releaseNotesAreListed() {
        AppDriver.tapPreference(settings, R.string.pref_see_whats_new);
        Activity whatsNew = app.follow(settings);
        assertEquals(WhatsNewActivity.class, whatsNew.getClass());
        List<String> texts = AppDriver.texts(whatsNew);
        // indexOf gives -1 for a missing text. So newest >= 0 proves the first note is shown, and
        // older > newest proves the second is shown too and comes after it. For example, 2 and 5
        // pass, while 2 and -1 fail.
        int newest = texts.indexOf("Courses can be pinned to the top of the list.");
        int older = texts.indexOf("Listen to your flashcards with the audio player.");
        // The list of texts is the failure message, so a failing run shows what the screen did
        // hold.
        assertTrue(texts.toString(), newest >= 0 && older > newest);
        assertTrue(texts.toString(), texts.contains("The learning plan shows what is due today."));
    }
}
