/*
 * Holds the state of a quiz session: learning mode, round, ordering, sound, night mode, unlock and
 * purchase details, card count, question direction and playback speed. Most fields are plain
 * get/set pairs. Question direction and playback speed, though, go through setters that check the
 * user's premium status in the application preferences, the course to buy, the one-time unlock and
 * whether this is an instant app. When none of these allows a choice, the setters store fixed
 * values instead of the ones passed in.
 */
package pl.milerio.view.flashcards.quiz.dto;

import android.content.Context;

import com.google.android.gms.common.wrappers.InstantApps;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.flashcards.quiz.QuizFragment3;

public class QuizStatusDto {

    private QuizFragment3.LearningMode learningMode;
    private int round;
    private boolean randomOrder;
    private boolean soundEnabled;
    private boolean nightMode;
    private boolean premiumFeaturesOneTimeUnlocked;
    private int totalFlashcardsCount;
    /**
     * Null means no course is waiting to be bought, and that alone lets setQuestionToAnswer and
     * setPlaybackSpeed keep the requested values.
     */
    private Integer courseToBuyId;
    /**
     * Only setQuestionToAnswer writes this field, so it stays false until that method is called.
     */
    private boolean questionToAnswer;

    /**
     * Stays 0 until setPlaybackSpeed runs, and is forced to 1.0 when the access check fails.
     */
    private float playbackSpeed;

    public QuizFragment3.LearningMode getLearningMode() {
        return learningMode;
    }

    public int getRound() {
        return round;
    }

    public boolean isRandomOrder() {
        return randomOrder;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isPremiumFeaturesOneTimeUnlocked() {
        return premiumFeaturesOneTimeUnlocked;
    }

    public int getTotalFlashcardsCount() {
        return totalFlashcardsCount;
    }

    public Integer getCourseToBuyId() {
        return courseToBuyId;
    }

    public boolean isQuestionToAnswer() {
        return questionToAnswer;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setLearningMode(QuizFragment3.LearningMode learningMode) {
        this.learningMode = learningMode;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setRandomOrder(boolean randomOrder) {
        this.randomOrder = randomOrder;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setPremiumFeaturesOneTimeUnlocked(boolean premiumFeaturesOneTimeUnlocked) {
        this.premiumFeaturesOneTimeUnlocked = premiumFeaturesOneTimeUnlocked;
    }

    public void setTotalFlashcardsCount(int totalFlashcardsCount) {
        this.totalFlashcardsCount = totalFlashcardsCount;
    }

    public void setCourseToBuyId(Integer courseToBuyId) {
        this.courseToBuyId = courseToBuyId;
    }

    // Without premium access on a course still to buy, the default direction is forced
    public void setQuestionToAnswer(Context context, boolean task) {
        // && binds tighter than ||, so this reads: (a user with a premium account) or no course to
        // buy, or a one-time unlock, or an instant app. Set courseToBuyId and
        // premiumFeaturesOneTimeUnlocked before calling, because both are read here.
        if (MilerioApplication.getInstance().getUserPreferences().getUserPremium() != null
                && MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount()
                || courseToBuyId == null || premiumFeaturesOneTimeUnlocked || InstantApps.isInstantApp(context)) {
            // Example: a user without premium, with courseToBuyId 7, no one-time unlock and not in
            // an instant app gets true, whatever task was passed.
            questionToAnswer = task;
        } else {
            questionToAnswer = true;
        }
    }

    // Without premium access on a course still to buy, normal speed is forced
    public void setPlaybackSpeed(Context context, float playbackSpeed) {
        // Same test as in setQuestionToAnswer, so it also reads courseToBuyId and
        // premiumFeaturesOneTimeUnlocked; getUserPremium is null-checked before hasPremiumAccount
        // is called on it.
        if (MilerioApplication.getInstance().getUserPreferences().getUserPremium() != null
                && MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount()
                || courseToBuyId == null || premiumFeaturesOneTimeUnlocked || InstantApps.isInstantApp(context)) {
            this.playbackSpeed = playbackSpeed;
        } else {
            // Example: asking for 1.5 on a locked course stores 1.0 instead.
            this.playbackSpeed = 1.0F;
        }
    }
}
