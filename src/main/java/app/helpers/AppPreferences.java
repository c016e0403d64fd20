/*
 * Typed getters and setters over the default SharedPreferences, each keyed by a string resource
 * resolved on every call. Private helpers (getBooleanPref, getIntPref, getLongPref, getStringPref,
 * containsPref) do the lookups and supply the defaults. Methods without a Context parameter use
 * MilerioApplication.getInstance() instead. The nested RemoteConfig class reads stored
 * remote-config values. getLearningSettings gathers several flags, plus a TextIgnoreSettings built
 * from a multi-select set, into one LearningSettings snapshot. resetPreferences clears everything
 * except four keys and then re-applies the XML defaults.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.preference.PreferenceManager;

import com.vocapp.fr.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;

import pl.milerio.base.MilerioApplication;

public class AppPreferences {

    /**
     * A fixed value that is never read from preferences; it pairs with the 8 returned by
     * getDontShowFromHour.
     */
    public static int getDontShowUntilHour() {
        return 18;
    }

    /**
     * Returns null when nothing is stored, because getStringPref defaults to null.
     */
    public static String getLearnboxWidgetSource(Context context) {
        return getStringPref(R.string.pref_learnbox_widget_source, context);
    }

    /**
     * Holds 0 until setLearnboxWidgetLastUseTime stores the current epoch milliseconds.
     */
    public static long getLearnboxWidgetLastUseTime(Context context) {
        return getLongPref(R.string.pref_learnbox_widget_last_use_time, 0, context);
    }

    /**
     * True once any string is stored, even an empty one. resetPreferences writes "" back when the
     * key was absent, so after a reset this returns true.
     */
    public static boolean hasAppVersionToCheck(Context context) {
        return getStringPref(R.string.pref_app_version_to_check, context) != null;
    }

    /**
     * False while the key is absent; markEnableWidgetDialogShown writes true to this same key.
     */
    public static boolean shouldShowEnableWidgetDialog(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_show_enable_widget_dialog);
        return sharedPreferences.getBoolean(prefKey, false);
    }

    /**
     * Checks only whether the key exists, whatever its value, so callers can tell "never set"
     * apart from a stored false.
     */
    public static boolean hasNightModeAuto(Context context) {
        return containsPref(R.string.pref_night_mode_auto, context);
    }

    public static boolean isNightModeAuto(Context context) {
        return getBooleanPref(R.string.pref_night_mode_auto, false, context);
    }

    /**
     * Uses the application instance rather than a passed Context, so it needs the application to
     * be created already.
     */
    public static boolean isColorFlashcard() {
        SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
        String prefKey = MilerioApplication.getInstance().getString(R.string.pref_color_flashcard);
        return sharedPreferences.getBoolean(prefKey, false);
    }

    /**
     * Defaults to true, so a fresh install reports a first open until setFirstOpen(false) is
     * called.
     */
    public static boolean isFirstOpen(Context context) {
        return getBooleanPref(R.string.pref_first_open, true, context);
    }

    /**
     * Defaults to true, like isFirstOpen, until setFirstLogin(false) is called.
     */
    public static boolean isFirstLogin(Context context) {
        return getBooleanPref(R.string.pref_first_login, true, context);
    }

    public static boolean isLearnboxWidgetDontShowAfterNotification(Context context) {
        return isPrefEnabled(R.string.pref_learnbox_widget_dont_show_after_notification, context);
    }

    public static boolean isLearnboxWidgetDontShowBetweenHours(Context context) {
        return isPrefEnabled(R.string.pref_learnbox_widget_dont_show_between_hours, context);
    }

    public static boolean isLearnboxWidgetDontShowInNotDisturb(Context context) {
        return isPrefEnabled(R.string.pref_learnbox_widget_dont_show_in_not_disturb, context);
    }

    public static boolean isLearnboxWidgetTurnOn(Context context) {
        return isPrefEnabled(R.string.pref_learnbox_widget_turn_on, context);
    }

    /**
     * Paused only when a nonzero pause-until time lies in the future. A value of 0 comes from an
     * absent key or from clearLearnboxWidgetPauseUntil. With pause-until set to now plus one hour
     * this returns true; once that instant passes it returns false without clearing the stored
     * value.
     */
    public static boolean isLearnboxWidgetPaused(Context context) {
        long pauseUntil = AppPreferences.getLearnboxWidgetPauseUntil(context);
        return pauseUntil != 0 && DateTime.now().isBefore(pauseUntil);
    }

    public static boolean isLearnboxWidgetPlaySoundsAutomatically(Context context) {
        return isPrefEnabled(R.string.pref_learnbox_widget_play_sounds_automatically, context);
    }

    /**
     * Tests only that the key exists, so an explicitly stored false still counts.
     */
    public static boolean hasLearnboxWidgetTurnOn(Context context) {
        return containsPref(R.string.pref_learnbox_widget_turn_on, context);
    }

    public static boolean isLearnboxWidgetStatistics(Context context) {
        return isPrefEnabled(R.string.pref_learnbox_widget_statistics, context);
    }

    public static boolean isLearningNotification(Context context) {
        return isPrefEnabled(R.string.pref_learning_notification, context);
    }

    public static boolean isLearningNotificationIgnore(Context context) {
        return isPrefEnabled(R.string.pref_learning_notification_ignore, context);
    }

    public static boolean isNightMode(Context context) {
        return getBooleanPref(R.string.pref_night_mode, false, context);
    }

    public static boolean isPlayExamplesOfUse(Context context) {
        return isPrefEnabled(R.string.pref_play_examples_of_use, context);
    }

    public static boolean isPlayWordsInNativeLang(Context context) {
        return isPrefEnabled(R.string.pref_play_words_in_native_lang, context);
    }

    /**
     * Unlike most flags here, this defaults to true when the key is absent.
     */
    public static boolean isPlaySoundsAutomatically(Context context) {
        return getBooleanPref(R.string.pref_play_sounds_automatically, true, context);
    }

    public static boolean isShowExamplesOfUse(Context context) {
        return isPrefEnabled(R.string.pref_show_examples_of_use, context);
    }

    public static boolean isShowHints(Context context) {
        return isPrefEnabled(R.string.pref_show_hints, context);
    }

    public static boolean isShowImages(Context context) {
        return isPrefEnabled(R.string.pref_show_images, context);
    }

    public static boolean isFlashcardSuggestExamples(Context context) {
        return isPrefEnabled(R.string.pref_flashcard_suggest_examples, context);
    }

    public static boolean isFlashcardSuggestImage(Context context) {
        return isPrefEnabled(R.string.pref_flashcard_suggest_image, context);
    }

    public static boolean isFlashcardSuggestTranslation(Context context) {
        return isPrefEnabled(R.string.pref_flashcard_suggest_translation, context);
    }

    public static boolean isFlashcardSuggestFlashcards(Context context) {
        return isPrefEnabled(R.string.pref_flashcard_suggest_flashcards, context);
    }

    /**
     * Reports key presence through SharedPreferences.contains, so a stored false still returns
     * true.
     */
    private static boolean containsPref(@StringRes int resId, Context context) {
        SharedPreferences prefs = getPreferences(context);
        String prefKey = context.getString(resId);
        return prefs.contains(prefKey);
    }

    public static boolean isVibrations(Context context) {
        return isPrefEnabled(R.string.pref_vibrations, context);
    }

    /**
     * Reads through the application instance, with false as the default.
     */
    public static boolean isCreateFlashcardShortcutStayInApp() {
        return isPrefEnabled(R.string.pref_create_flashcard_shortcut_stay_in_app, MilerioApplication.getInstance());
    }

    /**
     * Compares both day-of-year and year in the default calendar. An absent value is 0 (the
     * epoch), which never matches today. A load stored at 23:59 yesterday gives false at 00:01,
     * and 31 December against 1 January differs in year.
     */
    public static boolean isLearnboxWidgetLoadedToday(Context context) {
        Calendar today = Calendar.getInstance();
        Calendar lastLoadDate = Calendar.getInstance();
        long lastLoadDateMills = getLongPref(R.string.pref_learnbox_widget_last_load_date, 0, context);
        lastLoadDate.setTimeInMillis(lastLoadDateMills);
        return (today.get(Calendar.DAY_OF_YEAR) == lastLoadDate.get(Calendar.DAY_OF_YEAR) && today.get(Calendar.YEAR) == lastLoadDate.get(Calendar.YEAR));
    }

    /**
     * Reads through the application instance; setShowLearningPlan writes the same key.
     */
    public static boolean isShowLearningPlan() {
        SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
        String prefKey = MilerioApplication.getInstance().getString(R.string.pref_show_learning_plan);
        return sharedPreferences.getBoolean(prefKey, false);
    }

    /**
     * Stays false until setSentPremiumTabClickedEvent sets it to true.
     */
    public static boolean isSentPremiumTabClickedEvent() {
        SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
        String prefKey = MilerioApplication.getInstance().getString(R.string.pref_sent_premium_tab_clicked_event);
        return sharedPreferences.getBoolean(prefKey, false);
    }

    /**
     * Uniform over 1020 to 1260 inclusive, since nextInt(241) yields 0 to 240.
     */
    private static int randomNotificationTime() {
        return new Random().nextInt(241) + 1020;
    }

    /**
     * Reset all user preferences to defaults except:
     * * appVersionToCheck
     * * learningNotificationTime
     * * isFirstOpen
     * * isFirstLogin
     */
    public static void resetPreferences(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);

        // An absent version becomes "" here and is written back below, so the key exists after the
        // reset.
        String versionKey = context.getString(R.string.pref_app_version_to_check);
        String appVersionToCheck = sharedPreferences.getString(versionKey, "");
        String notificationKey = context.getString(R.string.pref_learning_notification_time);
        // When no time was stored, this writes the -1 that getLearningNotificationTime treats as
        // unset, so afterwards that getter draws a random time.
        int learningNotificationTime = sharedPreferences.getInt(notificationKey, -1);

        String firstOpenKey = context.getString(R.string.pref_first_open);
        // Defaults of true are kept, so an absent first-open or first-login flag stays effectively
        // true after the reset.
        boolean isFirstOpen = sharedPreferences.getBoolean(firstOpenKey, true);
        String firstLoginKey = context.getString(R.string.pref_first_login);
        boolean isFirstLogin = sharedPreferences.getBoolean(firstLoginKey, true);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An Editor applies clear() before its puts regardless of call order, so the four values
        // written below survive.
        editor.clear();

        editor.putString(versionKey, appVersionToCheck);
        editor.putInt(notificationKey, learningNotificationTime);
        editor.putBoolean(firstOpenKey, isFirstOpen);
        editor.putBoolean(firstLoginKey, isFirstLogin);

        editor.apply();
        // With readAgain true the settings XML defaults are re-read. Defaults are written only for
        // keys that have no value, so the four restored keys keep theirs.
        setDefaultValues(context, true);
    }

    /**
     * Read-once value: it returns the stored variant, or "" when absent, and immediately
     * overwrites it with "", so a second call returns "".
     */
    public static String takeTutorialTestVariant() {
        String tutorialTestVariant = getPreferences(MilerioApplication.getInstance()).getString(MilerioApplication.getInstance().getString(R.string.pref_tutorial_test_variant), "");
        setTutorialTestVariant("");
        return tutorialTestVariant;
    }

    public static void setTutorialTestVariant(String value) {
        getPreferences(MilerioApplication.getInstance()).edit().putString(MilerioApplication.getInstance().getString(R.string.pref_tutorial_test_variant), value).apply();
    }

    /**
     * Holds 0 until setNightModeBlockAutoChangeUntil stores the next switch time.
     */
    public static long getNightModeBlockAutoChangeUntil(Context context) {
        return getLongPref(R.string.pref_night_mode_block_auto_change_until, 0, context);
    }

    public static void setNightModeAuto(Context context, boolean value) {
        SharedPreferences prefs = getPreferences(context);
        String prefKey = context.getString(R.string.pref_night_mode_auto);
        prefs.edit().putBoolean(prefKey, value).apply();
    }

    public static int getNightModeDuration(Context context) {
        return getIntPref(R.string.pref_night_mode_duration, 0, context);
    }

    /**
     * Loads default values from R.xml.settings into the default preferences. Existing values are
     * not overwritten. With readAgain false the file is applied only if defaults were never set
     * before.
     */
    public static void setDefaultValues(Context context, boolean readAgain) {
        PreferenceManager.setDefaultValues(context, R.xml.settings, readAgain);
    }

    public static int getNightModeFrom(Context context) {
        return getIntPref(R.string.pref_night_mode_from, 0, context);
    }

    /**
     * Writes nothing here; it sets the refresh-megapacks flag on the application's user
     * preferences. isAppVersionUpdated calls it whenever the stored version differs.
     */
    public static void setAppUpdatedFlag() {
        MilerioApplication.getInstance().getUserPreferences().setShouldRefreshMegapacks(true);
    }

    /**
     * Default-false wrapper behind most boolean flags, so any such flag is off until stored or
     * filled in by setDefaultValues.
     */
    private static boolean isPrefEnabled(@StringRes int resId, Context context) {
        return getBooleanPref(resId, false, context);
    }

    public static void setShowLearningPlan(boolean value) {
        SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
        String prefKey = MilerioApplication.getInstance().getString(R.string.pref_show_learning_plan);
        sharedPreferences.edit().putBoolean(prefKey, value).apply();
    }

    private static boolean getBooleanPref(@StringRes int resId, boolean defValue, Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(resId);
        return sharedPreferences.getBoolean(prefKey, defValue);
    }

    public static void setFirstOpen(boolean value, Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_first_open);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    /**
     * Every helper in this class goes through this default preferences file for the given context.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setFirstLogin(boolean value, Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_first_login);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    private static int getIntPref(@StringRes int resId, int defValue, Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(resId);
        return sharedPreferences.getInt(prefKey, defValue);
    }

    public static void setLearnboxWidgetTurnOn(Context context, boolean on) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_learnbox_widget_turn_on);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(prefKey, on);
        editor.apply();
    }

    /**
     * An absent value falls back to HOUR_1's enum name before ReminderInterval.fromName turns it
     * into an interval.
     */
    public static ReminderInterval getLearnboxWidgetOption(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_learnbox_widget_option);
        String value = sharedPreferences.getString(prefKey, ReminderInterval.HOUR_1.name());
        return ReminderInterval.fromName(value);
    }

    /**
     * Stores epoch milliseconds, which isLearnboxWidgetPaused compares with the current time.
     */
    public static void setLearnboxWidgetPauseUntil(Context context, long value) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_learnbox_widget_pause_until);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(prefKey, value);
        editor.apply();
    }

    /**
     * Removes the key instead of writing 0, and getLearnboxWidgetPauseUntil then reads 0 through
     * its default.
     */
    public static void clearLearnboxWidgetPauseUntil(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String prefsKey = context.getString(R.string.pref_learnbox_widget_pause_until);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefsKey);
        editor.apply();
    }

    /**
     * Private; in this class it is reached only from getLearningNotificationTime.
     */
    private static void setLearningNotificationTime(Context context, int time) {
        SharedPreferences prefs = getPreferences(context);
        String prefsKey = context.getString(R.string.pref_learning_notification_time);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefsKey, time);
        editor.apply();
    }

    /**
     * Defaults to 3 when nothing is stored.
     */
    public static int getLearnboxWidgetFlashcardsCount(Context context) {
        return getIntPref(R.string.pref_learnbox_widget_flashcards_count, 3, context);
    }

    public static void setNightMode(Context context, boolean value) {
        SharedPreferences prefs = getPreferences(context);
        String prefKey = context.getString(R.string.pref_night_mode);
        prefs.edit().putBoolean(prefKey, value).apply();
    }

    public static long getLearnboxWidgetPauseUntil(Context context) {
        return getLongPref(R.string.pref_learnbox_widget_pause_until, 0, context);
    }

    /**
     * Stores NightModeScheduler.nextSwitchTime for the current moment. It uses commit, which
     * writes synchronously, whereas most setters here use apply.
     */
    public static void setNightModeBlockAutoChangeUntil(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_night_mode_block_auto_change_until);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(prefKey, NightModeScheduler.nextSwitchTime(Calendar.getInstance().getTimeInMillis(), context));
        editor.commit();
    }

    /**
     * -1 marks a missing time. The first call draws a random value, stores it and returns it, so
     * later calls return the same value. For example, an absent key might draw 1100 and store it,
     * and the next call then reads 1100.
     */
    public static int getLearningNotificationTime(Context context) {
        int time = getPreferences(context).getInt(context.getString(R.string.pref_learning_notification_time), -1);
        if (time == -1) {
            time = randomNotificationTime();
            setLearningNotificationTime(context, time);
        }
        return time;
    }

    /**
     * One-way flag that only ever writes true; resetPreferences clears it along with the rest.
     */
    public static void setSentPremiumTabClickedEvent() {
        SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
        String prefKey = MilerioApplication.getInstance().getString(R.string.pref_sent_premium_tab_clicked_event);
        sharedPreferences.edit().putBoolean(prefKey, true).apply();
    }

    private static long getLongPref(@StringRes int resId, long defValue, Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(resId);
        return sharedPreferences.getLong(prefKey, defValue);
    }

    /**
     * Start hour of the "don't show between hours" window; getDontShowUntilHour is its end.
     */
    public static int getDontShowFromHour() {
        return 8;
    }

    /**
     * Stores the current time in epoch milliseconds for isLearnboxWidgetLoadedToday.
     */
    public static void setLearnboxWidgetLastLoadDate(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_learnbox_widget_last_load_date);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(prefKey, Calendar.getInstance().getTimeInMillis());
        editor.apply();
    }

    /**
     * Uses null as the default, so callers get null for an absent key.
     */
    private static String getStringPref(@StringRes int resId, Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(resId);
        return sharedPreferences.getString(prefKey, null);
    }

    /**
     * Stores the current time in epoch milliseconds, read back by getLearnboxWidgetLastUseTime.
     */
    public static void setLearnboxWidgetLastUseTime(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_learnbox_widget_last_use_time);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(prefKey, Calendar.getInstance().getTimeInMillis());
        editor.apply();
    }

    /**
     * Maps the stored multi-select set onto eight flags by position in R.array.text_ignore_values,
     * which must have at least eight entries or the indexing throws. An absent key yields an empty
     * set, so every flag is false. A set holding only option_values[2] turns on just
     * ignorePunctuation.
     */
    private static TextIgnoreSettings getTextIgnoreSettings(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_text_ignore);
        Set<String> value = sharedPreferences.getStringSet(prefKey, new HashSet<>());

        String[] option_values = context.getResources().getStringArray(R.array.text_ignore_values);
        TextIgnoreSettings settings = new TextIgnoreSettings();
        settings.setIgnoreCase(value.contains(option_values[0]));
        settings.setIgnoreAccents(value.contains(option_values[1]));
        settings.setIgnorePunctuation(value.contains(option_values[2]));
        settings.setIgnoreSpaces(value.contains(option_values[3]));
        settings.setIgnoreBracketedText(value.contains(option_values[4]));
        settings.setIgnoreHyphens(value.contains(option_values[5]));
        settings.setIgnoreQuotes(value.contains(option_values[6]));
        settings.setAcceptAlternatives(value.contains(option_values[7]));

        return settings;
    }

    /**
     * Compares the saved version with "5.0.23". Any difference, including none saved, writes the
     * current version, so the next call returns false. It returns true only when a version was
     * saved before and its major or minor part differs. "5.0.20" triggers setAppUpdatedFlag but
     * returns false. "4.9.1" returns true. A fresh install with nothing saved stores the version,
     * returns false and sets no flag.
     */
    public static boolean isAppVersionUpdated(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        String prefKey = context.getString(R.string.pref_app_version_to_check);
        String appVersionToCheck = sharedPreferences.getString(prefKey, "");
        boolean isVersionSaved = !TextUtils.isEmpty(appVersionToCheck);
        boolean isVersionEqual = "5.0.23".compareTo(appVersionToCheck) == 0;
        if (!isVersionEqual) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(prefKey, "5.0.23");
            editor.apply();
        }
        boolean versionUpdated = isVersionSaved && !isVersionEqual;
        if (versionUpdated) {
            setAppUpdatedFlag();
            // The saved value must have at least two numeric parts separated by dots, or the split
            // indexing or parseInt throws.
            int currentMajor = Integer.parseInt("5.0.23".split("\\.")[0]);
            int currentMinor = Integer.parseInt("5.0.23".split("\\.")[1]);
            int savedMajor = Integer.parseInt(appVersionToCheck.split("\\.")[0]);
            int savedMinor = Integer.parseInt(appVersionToCheck.split("\\.")[1]);

            // Only a major or minor version change counts as an update
            return !(currentMajor == savedMajor && currentMinor == savedMinor);
        } else {
            return false;
        }
    }

    /**
     * Each flag is read separately at call time. The learning-notification value goes to a setter
     * that keeps nothing.
     */
    public static LearningSettings getLearningSettings(Context context) {
        LearningSettings settings = new LearningSettings();
        settings.setShowExamples(isShowExamplesOfUse(context));
        settings.setPlayExamples(isPlayExamplesOfUse(context));
        settings.setPlayWordsInNative(isPlayWordsInNativeLang(context));
        settings.setVibrations(isVibrations(context));
        settings.setShowImages(isShowImages(context));
        settings.setShowHints(isShowHints(context));
        settings.setLearningNotification(isLearningNotification(context));
        settings.setPlaySoundsAutomatically(isPlaySoundsAutomatically(context));

        settings.setSuggestTranslation(isFlashcardSuggestTranslation(context));
        settings.setSuggestImage(isFlashcardSuggestImage(context));
        settings.setSuggestExamples(isFlashcardSuggestExamples(context));
        settings.setSuggestFlashcards(isFlashcardSuggestFlashcards(context));
        settings.setTextIgnore(getTextIgnoreSettings(context));
        return settings;
    }

    /**
     * Writes true to the key that shouldShowEnableWidgetDialog reads.
     */
    public static void markEnableWidgetDialogShown(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String prefKey = context.getString(R.string.pref_show_enable_widget_dialog);
        prefs.edit().putBoolean(prefKey, true).apply();
    }

    /**
     * All remote-config values are read through the application instance. Several numbers are
     * stored as strings and parsed on each read.
     */
    public static class RemoteConfig {
        public static boolean isPurchaseBadge() {
            return isPrefEnabled(R.string.pref_remote_config_purchase_badge, MilerioApplication.getInstance());
        }

        public static boolean isSimplifiedCheckoutVocappMini() {
            return isPrefEnabled(R.string.pref_remote_config_simplified_checkout_vocapp_mini, MilerioApplication.getInstance());
        }

        public static void setRateBanner(int value) {
            SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
            String prefKey = MilerioApplication.getInstance().getString(R.string.pref_remote_config_rate_banner);
            sharedPreferences.edit().putInt(prefKey, value).apply();
        }

        public static void setSubscription7DaysOfferText(String value) {
            SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
            String prefKey = MilerioApplication.getInstance().getString(R.string.pref_remote_config_subscription_7_days_offer_text);
            sharedPreferences.edit().putString(prefKey, value).apply();
        }

        public static void setSubscription7DaysOfferTitle(String value) {
            SharedPreferences sharedPreferences = getPreferences(MilerioApplication.getInstance());
            String prefKey = MilerioApplication.getInstance().getString(R.string.pref_remote_config_subscription_7_days_offer_title);
            sharedPreferences.edit().putString(prefKey, value).apply();
        }

        /**
         * Stored as an int with a default of 2 and widened to long on return.
         */
        public static long getRateBanner() {
            return getIntPref(R.string.pref_remote_config_rate_banner, 2, MilerioApplication.getInstance());
        }

        /**
         * Any exception, including the one from parsing a null (absent) string, gives 0.
         */
        public static int getLeadMagnetMode() {
            try {
                return Integer.parseInt(getStringPref(R.string.pref_remote_config_lead_magnet_mode, MilerioApplication.getInstance()));
            } catch (Exception ex) {
                return 0;
            }
        }

        public static String getLeadMagnetText() {
            return getStringPref(R.string.pref_remote_config_lead_magnet_text, MilerioApplication.getInstance());
        }

        public static String getLeadMagnetUrl() {
            return getStringPref(R.string.pref_remote_config_lead_magnet_url, MilerioApplication.getInstance());
        }

        public static Boolean isMainFabsV2Enabled() {
            return isPrefEnabled(R.string.pref_remote_config_main_fabs_v2_enabled, MilerioApplication.getInstance());
        }

        public static boolean isMyCourseAkuLabelEnabled() {
            return isPrefEnabled(R.string.pref_remote_config_my_course_aku_label_enabled, MilerioApplication.getInstance());
        }

        public static boolean isPremiumBannerOpenCheckout() {
            return isPrefEnabled(R.string.pref_remote_premium_banner_open_checkout, MilerioApplication.getInstance());
        }

        public static String getPremiumBannerTitleCourse() {
            return getStringPref(R.string.pref_remote_premium_banner_title_course, MilerioApplication.getInstance());
        }

        public static String getPremiumBannerTitleMyCourse() {
            return getStringPref(R.string.pref_remote_premium_banner_title_my_course, MilerioApplication.getInstance());
        }

        public static String getPremiumBannerTitleProCourse() {
            return getStringPref(R.string.pref_remote_premium_banner_title_pro_course, MilerioApplication.getInstance());
        }

        public static String getPremiumBannerTitleProfile() {
            return getStringPref(R.string.pref_remote_premium_banner_title_profile, MilerioApplication.getInstance());
        }

        /**
         * An absent or non-numeric value gives 0, because Long.parseLong throws
         * NumberFormatException for both.
         */
        public static long getPremiumButtonVersion() {
            String slotString = getStringPref(R.string.pref_remote_premium_button_version, MilerioApplication.getInstance());
            long slot;
            try {
                slot = Long.parseLong(slotString);
            } catch (NumberFormatException e) {
                slot = 0L;
            }
            return slot;
        }

        /**
         * There is no fallback here: an absent or non-numeric value makes parseInt throw
         * NumberFormatException to the caller.
         */
        public static long getPremiumTabIcon() {
            return Integer.parseInt(getStringPref(R.string.pref_remote_config_premium_tab_icon, MilerioApplication.getInstance()));
        }

        /**
         * As with getPremiumTabIcon, an absent or non-numeric value throws NumberFormatException.
         */
        public static long getQuizDefaultMode() {
            return Integer.parseInt(getStringPref(R.string.pref_remote_config_quiz_default_mode, MilerioApplication.getInstance()));
        }

        public static boolean isRateBannerEnabled() {
            return isPrefEnabled(R.string.pref_remote_config_rate_banner_enabled, MilerioApplication.getInstance());
        }

        /**
         * An absent or non-numeric value throws NumberFormatException, unlike
         * getPremiumButtonVersion, which falls back to 0.
         */
        public static long getRateBannerSlot() {
            return Long.parseLong(getStringPref(R.string.pref_remote_config_rate_banner_slot, MilerioApplication.getInstance()));
        }

        /**
         * Defaults to 1 when nothing is stored.
         */
        public static int getSubscription7DaysFrequency() {
            return getIntPref(R.string.pref_remote_config_subscription_7_days_frequency, 1, MilerioApplication.getInstance());
        }

        public static String getSubscription7DaysOfferText() {
            return getStringPref(R.string.pref_remote_config_subscription_7_days_offer_text, MilerioApplication.getInstance());
        }

        public static String getSubscription7DaysOfferTitle() {
            return getStringPref(R.string.pref_remote_config_subscription_7_days_offer_title, MilerioApplication.getInstance());
        }

        public static boolean isSubscriptionEnabled() {
            return isPrefEnabled(R.string.pref_remote_config_subscription_enabled, MilerioApplication.getInstance());
        }

        /**
         * The only remote flag in this class that defaults to true.
         */
        public static boolean isTrialRewardsAds() {
            return getBooleanPref(R.string.pref_remote_trial_rewards_ads, true, MilerioApplication.getInstance());
        }

        /**
         * Same parsing as getPremiumButtonVersion: an absent or non-numeric string gives 0.
         */
        public static long getWidgetContinueLearning() {
            String slotString = getStringPref(R.string.pref_remote_config_widget_continue_learning, MilerioApplication.getInstance());
            long slot;
            try {
                slot = Long.parseLong(slotString);
            } catch (NumberFormatException e) {
                slot = 0L;
            }
            return slot;
        }

        public static boolean isAdInterstitialEnabled() {
            return isPrefEnabled(R.string.pref_remote_config_ad_interstitial_enabled, MilerioApplication.getInstance());
        }

        public static boolean isAdRewardEnabled() {
            return isPrefEnabled(R.string.pref_remote_config_ad_reward_enabled, MilerioApplication.getInstance());
        }

        public static boolean isMockEnabled() {
            return isPrefEnabled(R.string.pref_remote_config_mock_enabled, MilerioApplication.getInstance());
        }

        public static boolean isPurchaseOpenPaymentOnClick() {
            return isPrefEnabled(R.string.pref_remote_config_purchase_open_payment_on_click, MilerioApplication.getInstance());
        }
    }

    /**
     * Plain holder filled by getLearningSettings; it has no field for the learning-notification
     * flag.
     */
    public static class LearningSettings {
        private boolean showExamples;
        private boolean playExamples;
        private boolean playWordsInNative;
        private boolean vibrations;
        private boolean showImages;
        private boolean showHints;
        private boolean playSoundsAutomatically;
        private boolean suggestTranslation;
        private boolean suggestImage;
        private boolean suggestExamples;
        private boolean suggestFlashcards;

        private TextIgnoreSettings textIgnore;

        public void setLearningNotification(boolean learningNotification) {
            // Not stored in these settings
        }

        public void setPlaySoundsAutomatically(boolean playSoundsAutomatically) {
            this.playSoundsAutomatically = playSoundsAutomatically;
        }


        public void setVibrations(boolean vibrations) {
            this.vibrations = vibrations;
        }

        public void setShowExamples(boolean showExamples) {
            this.showExamples = showExamples;
        }

        public void setShowHints(boolean showHints) {
            this.showHints = showHints;
        }

        public void setShowImages(boolean showImages) {
            this.showImages = showImages;
        }

        public void setSuggestExamples(boolean suggestExamples) {
            this.suggestExamples = suggestExamples;
        }

        public void setSuggestFlashcards(boolean suggestFlashcards) {
            this.suggestFlashcards = suggestFlashcards;
        }

        public void setSuggestImage(boolean suggestImage) {
            this.suggestImage = suggestImage;
        }

        public void setSuggestTranslation(boolean suggestTranslation) {
            this.suggestTranslation = suggestTranslation;
        }

        public void setTextIgnore(TextIgnoreSettings textIgnore) {
            this.textIgnore = textIgnore;
        }

        public boolean getVibrations() {
            return vibrations;
        }

        public boolean getPlayExamples() {
            return playExamples;
        }

        public boolean getPlayWordsInNative() {
            return playWordsInNative;
        }

        public boolean getPlaySoundsAutomatically() {
            return playSoundsAutomatically;
        }

        public boolean getShowExamples() {
            return showExamples;
        }

        public boolean getShowHints() {
            return showHints;
        }

        public boolean getShowImages() {
            return showImages;
        }

        public boolean getSuggestExamples() {
            return suggestExamples;
        }

        public boolean getSuggestImage() {
            return suggestImage;
        }

        public boolean getSuggestTranslation() {
            return suggestTranslation;
        }

        public boolean getSuggestFlashcards() {
            return suggestFlashcards;
        }

        public TextIgnoreSettings getTextIgnore() {
            return textIgnore;
        }

        public void setPlayExamples(boolean playExamples) {
            this.playExamples = playExamples;
        }

        public void setPlayWordsInNative(boolean playWordsInNative) {
            this.playWordsInNative = playWordsInNative;
        }
    }

    /**
     * Eight flags, in the order of R.array.text_ignore_values. Each is on when its entry is in the
     * stored set.
     */
    public static class TextIgnoreSettings {
        private boolean ignoreCase;
        private boolean ignoreAccents;
        private boolean ignorePunctuation;
        private boolean ignoreSpaces;
        private boolean ignoreBracketedText;
        private boolean ignoreHyphens;
        private boolean ignoreQuotes;
        private boolean acceptAlternatives;

        public void setIgnoreCase(boolean ignoreCase) {
            this.ignoreCase = ignoreCase;
        }

        public void setIgnoreAccents(boolean ignoreAccents) {
            this.ignoreAccents = ignoreAccents;
        }

        public void setIgnorePunctuation(boolean ignorePunctuation) {
            this.ignorePunctuation = ignorePunctuation;
        }

        public void setIgnoreSpaces(boolean ignoreSpaces) {
            this.ignoreSpaces = ignoreSpaces;
        }

        public void setIgnoreBracketedText(boolean ignoreBracketedText) {
            this.ignoreBracketedText = ignoreBracketedText;
        }

        public void setIgnoreHyphens(boolean ignoreHyphens) {
            this.ignoreHyphens = ignoreHyphens;
        }

        public void setIgnoreQuotes(boolean ignoreQuotes) {
            this.ignoreQuotes = ignoreQuotes;
        }

        public void setAcceptAlternatives(boolean acceptAlternatives) {
            this.acceptAlternatives = acceptAlternatives;
        }

        public boolean getIgnoreCase() {
            return ignoreCase;
        }

        public boolean getIgnoreAccents() {
            return ignoreAccents;
        }

        public boolean getIgnorePunctuation() {
            return ignorePunctuation;
        }

        public boolean getIgnoreSpaces() {
            return ignoreSpaces;
        }

        public boolean getIgnoreBracketedText() {
            return ignoreBracketedText;
        }

        public boolean getIgnoreHyphens() {
            return ignoreHyphens;
        }

        public boolean getIgnoreQuotes() {
            return ignoreQuotes;
        }

        public boolean getAcceptAlternatives() {
            return acceptAlternatives;
        }
    }
}
