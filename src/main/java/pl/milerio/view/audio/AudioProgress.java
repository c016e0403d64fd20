/*
 * Holds one lesson's audio player state: the constructor reads a float position, a float rate and
 * an int repeat count from AppPreferences2 under the lesson id, and the setters then change only
 * these in-memory fields.
 */
package pl.milerio.view.audio;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import app.helpers.AppPreferences2;

public class AudioProgress {
    /**
     * Fixed-size list from Arrays.asList: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<Integer> levels = Arrays.asList(1,2,3,4,5);
    private int lessonId;
    private float progress;
    private int count;
    private float rate;
    /**
     * Not read from preferences, so every new instance starts enabled.
     */
    private boolean enabled = true;

    public AudioProgress(Context context, int lessonId) {
        AppPreferences2 preferences = new AppPreferences2(context);
        progress = preferences.getAudioPlayerPauseFloat(lessonId);
        rate = preferences.getAudioPlayerSpeed(lessonId);
        count = preferences.getAudioPlayerRepeat(lessonId);
        this.lessonId = lessonId;
    }

    public float getProgress() {
        return progress;
    }

    public int getCount() {
        return count;
    }

    public float getRate() {
        return rate;
    }

    public int getLessonId() {
        return lessonId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
