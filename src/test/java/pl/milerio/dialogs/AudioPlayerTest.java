/*
 * Opens the audio player over a three-card lesson and follows what tvFlashcard shows as the main
 * looper's clock moves on. play() attaches a text watcher, advances the clock in 50 ms slices with
 * a short real sleep in each, and returns the consecutive distinct texts. The tests compare these
 * sequences for question-then-answer order, next and previous, looping, pausing, and the
 * answer-only order that follows a clip-type checkbox click. Loop and repeat settings are read
 * back from the user preferences.
 */
package pl.milerio.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.flashcards.quiz.QuizTest;

/** J25: the audio player over a course's flashcards, on the audio files the backend stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AudioPlayerTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(QuizTest.LOGIN, "secret1");
        app.backend.setLearningLanguages(QuizTest.LOGIN, Map.of("fr", "A1"));
        // With three cards the progress label counts to 3, and one full pass shows six texts.
        app.backend.addLesson(QuizTest.LOGIN, "Colours", "en", "fr", "red - rouge", "blue - bleu", "green - vert");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openPlayer() {
        // Signs in and uses QuizTest's openCourse to open "My sets" through the clAudio action.
        return QuizTest.openCourse(app, app.signIn(QuizTest.LOGIN, "secret1"), "My sets", R.id.clAudio);
    }

    private static String shown(Activity player) {
        return ((TextView) player.findViewById(R.id.tvFlashcard)).getText().toString();
    }

    /** Lets the player run for the given time and returns the texts it showed, one per clip. */
    private static List<String> play(Activity player, int millis) {
        // The list starts with the text shown now, so a player that never changes its text yields
        // one entry.
        List<String> shown = new ArrayList<>(List.of(shown(player)));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text is added only when it differs from the last entry. Setting the same text
                // again adds nothing, which is why a paused player gives a one-item list.
                if (!s.toString().equals(shown.get(shown.size() - 1))) {
                    shown.add(s.toString());
                }
            }
        };
        ((TextView) player.findViewById(R.id.tvFlashcard)).addTextChangedListener(watcher);
        // Virtual time moves in 50 ms steps; e.g. 20_000 ms gives 400 steps.
        for (int t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets work on other threads, such as the player's own, run
                // between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
        ((TextView) player.findViewById(R.id.tvFlashcard)).removeTextChangedListener(watcher);
        return shown;
    }

    @Test
    public void j25_playsQuestionThenAnswer_pauseNextPreviousLoop() {
        Activity player = openPlayer();
        // In 20 s the player shows the three cards question-then-answer and comes back to "red".
        // The next 3 s show only "red", so without looping it rests on the first card after one
        // pass.
        assertEquals(List.of("red", "rouge", "blue", "bleu", "green", "vert", "red"), play(player, 20_000));
        assertEquals("1/3", ((TextView) player.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals(List.of("red"), play(player, 3_000));

        // The seek is done on the player's own thread, so the text may change a little later.
        player.findViewById(R.id.ibNext).performClick();
        // The seek changes the text from the player's thread, so the test waits for it before
        // asserting.
        AppDriver.settleUntil(() -> "blue".equals(shown(player)));
        assertEquals("blue", shown(player));
        assertEquals("2/3", ((TextView) player.findViewById(R.id.tvProgress)).getText().toString());
        player.findViewById(R.id.ibPrev).performClick();
        AppDriver.settleUntil(() -> "red".equals(shown(player)));
        assertEquals("red", shown(player));

        player.findViewById(R.id.cbLoop).performClick();
        assertTrue(MilerioApplication.getInstance().getUserPreferences().isAudioPlayerLoop());
        // exo_play starts playback again, now with loop on.
        player.findViewById(R.id.exo_play).performClick();
        List<String> looped = play(player, 20_000);
        // From the first "vert" onward the list must contain "red" and "rouge" again, which
        // happens only if the player wrapped around instead of stopping.
        assertTrue(looped.toString(), looped.subList(looped.indexOf("vert"), looped.size()).containsAll(List.of("red", "rouge")));

        player.findViewById(R.id.exo_pause).performClick();
        String paused = shown(player);
        // After the pause, 3 s of clock show no new text.
        assertEquals(List.of(paused), play(player, 3_000));
    }

    @Test
    public void j25_clipTypes_customSettingsArePremiumOnly() {
        // A repeat of 3 is stored for type 2 before the player opens. It reads back as 1 after
        // opening, and the PRO mark and the disabled repeat spinner show these settings are
        // premium-only.
        MilerioApplication.getInstance().getUserPreferences().setAudioPlayerRepeat(2, 3);
        Activity player = openPlayer();
        assertEquals(1, MilerioApplication.getInstance().getUserPreferences().getAudioPlayerRepeat(2));
        assertTrue(AppDriver.texts(player).contains("PRO"));
        RecyclerView types = player.findViewById(R.id.rvAudioType);
        assertFalse(types.getChildAt(1).findViewById(R.id.spAudioRepeat).isEnabled());

        // Clicks the checkbox in the second clip-type row. Playback then shows answers back to
        // back and never the question "blue".
        types.getChildAt(1).findViewById(R.id.cbAudioType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = play(player, 20_000);
        // Takes three entries starting at the first "rouge": rouge, bleu, vert in card order.
        assertEquals(List.of("rouge", "bleu", "vert"), shown.subList(shown.indexOf("rouge"), shown.indexOf("rouge") + 3));
        assertFalse(shown.contains("blue"));
    }
}
