package pl.milerio.view.component;

import androidx.fragment.app.Fragment;

import app.helpers.Analytics;

import pl.milerio.dialogs.AudioPlayerActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;

/**
 * Plays a course's flashcards aloud from a speaker button: it logs the button's analytics event
 * and opens the audio player for the folder (or lesson) and launch source it was made with.
 */
public class PlayerManager {

    /**
     * Analytics labels of one speaker button.
     */
    public static class SpeakerConfig {
        private final Analytics.Category category;
        private final String label;
        private final String eventName;

        public SpeakerConfig(Analytics.Category category, String label, String eventName) {
            this.category = category;
            this.label = label;
            this.eventName = eventName;
        }
    }

    private Fragment fragment;
    private final String name;
    private final SpeakerConfig speakerConfig;
    private final Integer folderId;
    private final Integer lessonId;
    private final QuizActivity.LaunchSource launchSource;

    /**
     * name is the player's title. lessonId may be null when a folder is played.
     */
    public PlayerManager(Fragment fragment, String name, SpeakerConfig speakerConfig, int folderId,
                         Integer lessonId, QuizActivity.LaunchSource launchSource) {
        this.fragment = fragment;
        this.name = name;
        this.speakerConfig = speakerConfig;
        this.folderId = folderId;
        this.lessonId = lessonId;
        this.launchSource = launchSource;
    }

    /**
     * Does nothing after release or while the fragment is not attached.
     */
    public void play() {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Analytics.trackEvent(speakerConfig.category, Analytics.Action2.CLICK, speakerConfig.label,
                speakerConfig.eventName, null);
        fragment.startActivity(new AudioPlayerActivity.IntentBuilder(fragment.getContext(), name,
                folderId, lessonId, launchSource));
    }

    /**
     * The player runs in its own screen, so there is nothing to stop here: this only lets go of
     * the fragment.
     */
    public void release() {
        fragment = null;
    }
}
