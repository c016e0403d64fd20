/*
 * Fills SettingsFragment's fields with preference key strings read from string resources, one
 * field per pref_* resource. No views are bound, so there is nothing to release on unbind.
 */
package pl.milerio.view.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vocapp.fr.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Takes the view's context and defers to the Context constructor, so both constructors assign
     * the same fields.
     */
    @Deprecated
    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, Context context) {
        // Every value is resolved once, at bind time, from the given context's resources and is
        // not refreshed afterwards.
        Resources res = context.getResources();
        target.learningNotificationKey = res.getString(R.string.pref_learning_notification);
        target.learningNotificationTimeKey = res.getString(R.string.pref_learning_notification_time);
        target.appVersionKey = res.getString(R.string.pref_app_version);
        target.accountStatusKey = res.getString(R.string.pref_account_status);
        target.subscriptionKey = res.getString(R.string.pref_subscription);
        target.logOffKey = res.getString(R.string.pref_log_off);
        target.nativeLanguageKey = res.getString(R.string.pref_native_language);
        target.chosenLanguagesKey = res.getString(R.string.pref_chosen_languages);
        // Some fields drop the Key suffix or use snake case, but all of them still receive pref_*
        // string values like the rest.
        target.runCleaningRound = res.getString(R.string.pref_run_cleaning_round);
        target.nightModeKey = res.getString(R.string.pref_night_mode);
        target.languageKey = res.getString(R.string.pref_language);
        target.learnboxWidgetCategory = res.getString(R.string.pref_learnbox_widget_category);
        target.learnboxWidgetDontShow = res.getString(R.string.pref_learnbox_widget_dont_show);
        target.learnboxWidgetTurnOnKey = res.getString(R.string.pref_learnbox_widget_turn_on);
        target.learnboxWidgetResetSnooze = res.getString(R.string.pref_learnbox_widget_reset_snooze);
        target.learnboxWidgetStatistics = res.getString(R.string.pref_learnbox_widget_statistics);
        target.learnboxWidgetDontShowAfterNotification = res.getString(R.string.pref_learnbox_widget_dont_show_after_notification);
        target.learnboxWidgetSourceKey = res.getString(R.string.pref_learnbox_widget_source);
        target.learnboxWidgetPlaySoundsAutomatically = res.getString(R.string.pref_learnbox_widget_play_sounds_automatically);
        target.learnboxWidgetDontShowBetweenHoursKey = res.getString(R.string.pref_learnbox_widget_dont_show_between_hours);
        target.learnboxWidgetDontShowInNotDisturbKey = res.getString(R.string.pref_learnbox_widget_dont_show_in_not_disturb);
        target.learnboxWidgetFlashcardsCountKey = res.getString(R.string.pref_learnbox_widget_flashcards_count);
        target.learnboxWidgetRemoveAds = res.getString(R.string.pref_learnbox_widget_remove_ads);
        target.learnboxWidgetXiaomi = res.getString(R.string.pref_learnbox_widget_xiaomi);
        target.learnboxWidgetTroubleshooting = res.getString(R.string.pref_learnbox_widget_troubleshooting);
        target.seeWhatsNewKey = res.getString(R.string.pref_see_whats_new);
        target.prefCodesKey = res.getString(R.string.pref_codes);
        target.prefCredits = res.getString(R.string.pref_credits);
        target.inviteKey = res.getString(R.string.pref_invite);
        target.prefLearningNotificationIgnore = res.getString(R.string.pref_learning_notification_ignore);
        target.prefDeleteAccount = res.getString(R.string.pref_delete_account);
        target.prefDownloadVocapp = res.getString(R.string.pref_download_vocapp);
        target.pref_show_learning_plan = res.getString(R.string.pref_show_learning_plan);
        target.pref_show_hints = res.getString(R.string.pref_show_hints);
        target.pref_feedback = res.getString(R.string.pref_feedback);
        target.pref_rate_us = res.getString(R.string.pref_rate_us);
        target.prefRemoteConfigSettings = res.getString(R.string.pref_remote_config_settings);
        target.prefNightModeDuration = res.getString(R.string.pref_night_mode_duration);
        target.prefNightModeFrom = res.getString(R.string.pref_night_mode_from);
        target.prefNightModeAuto = res.getString(R.string.pref_night_mode_auto);
    }

    /**
     * There is nothing to clear, because only strings were assigned and no view references are
     * held.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
