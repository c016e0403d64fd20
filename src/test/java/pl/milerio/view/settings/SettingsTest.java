/*
 * Signs in an account learning French with Polish as its native language, and opens Settings as
 * the user would. Helpers find views by type, confirm the latest dialog, pick times, read the last
 * matching request and read the texts of a notification's expanded card. Each test checks what one
 * group of preferences changes: backend requests, stored preferences, scheduled alarms and the
 * boot receiver, the widget service and its notification, the night mode and the screens started.
 * Because night mode is static state, tearDown resets it before stopping the app.
 */
package pl.milerio.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.TwoStatePreference;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.vocapp.fr.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import air.biz.krokodyl.Fiszkoteka.AppEntry;
import app.helpers.AppPreferences;
import app.helpers.events.WidgetSnoozeEvent;
import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.receiver.BootReceiver;
import pl.milerio.view.language.grid.InterfaceLanguageActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.splash.SplashActivity;
import pl.milerio.view.widget.NotificationWidgetService;

/** The settings screen as the user reaches it: Profile tab, then its Settings button (J41–J47). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SettingsTest {

    private static final String LOGIN = "anna@example.com";

    /**
     * The application context is used for system services, broadcasts and AppPreferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AppDriver app;
    private Activity main;
    /**
     * Reassigned when the screen is reopened or recreated, so pickTime and openNextScreen act on
     * the live instance.
     */
    private FragmentActivity settings;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
        main = app.signIn(LOGIN, "secret1");
        settings = app.openSettings(main);
    }

    @After
    public void tearDown() {
        // The night mode is static app state: the next test starts from the default again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        app.stop();
    }

    /**
     * Searches depth-first in preorder and returns the view itself when it matches. Returns null
     * when no view in the tree matches.
     */
    private static <T extends View> T findOfType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findOfType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs may be AppCompat or framework alert dialogs, so both are handled. Any other
        // Dialog type fails the cast.
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        AppDriver.settle();
    }

    /** Picks a time in the time dialog of a time preference and confirms it. */
    private void pickTime(int key, int hour, int minute) {
        // The hour is set in 24-hour form (0 to 23), so 19 means 7 pm. The first TimePicker found
        // in the latest dialog is the one that is set.
        AppDriver.tapPreference(settings, key);
        TimePicker picker = findOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        confirmDialog();
    }

    private Req lastRequest(String method, String path) {
        List<Req> requests = app.backend.requests(method, path);
        // Fails with an index error when no request matched, which also fails the test.
        return requests.get(requests.size() - 1);
    }

    /** The texts of a notification's expanded card, as the notification shade would show them. */
    private List<String> cardTexts(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> out = new ArrayList<>();
        // Applying the expanded card's RemoteViews inflates the real layout for the notification
        // with this id, so only its visible texts are collected.
        collect(shadowOf(manager).getNotification(id).bigContentView.apply(context, null), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // J41: the interface and native languages are changed on the server; what depends on them reloads.
    @Test
    public void languagesAreChangedOnTheServerAndReloaded() {
        // Summaries before any change. The chosen-languages summary is expected with its trailing
        // space.
        assertEquals("English", AppDriver.preference(settings, R.string.pref_language).getSummary().toString());
        assertEquals("Polish", AppDriver.preference(settings, R.string.pref_native_language).getSummary().toString());
        assertEquals("French ", AppDriver.preference(settings, R.string.pref_chosen_languages).getSummary().toString());

        // Choosing Polski and pressing Save finishes the interface-language screen.
        AppDriver.tapPreference(settings, R.string.pref_language);
        Activity interfaceLanguage = app.follow(settings);
        assertEquals(InterfaceLanguageActivity.class, interfaceLanguage.getClass());
        AppDriver.tapText(interfaceLanguage.getWindow().getDecorView(), "Polski");
        AppDriver.settle();
        AppDriver.tapText(interfaceLanguage.getWindow().getDecorView(), "Save");
        AppDriver.settle();
        assertTrue(interfaceLanguage.isFinishing());
        // One update request sets both the interface and the language to pl.
        Req update = lastRequest("POST", "api/users/my/put");
        assertEquals("pl", update.form.get("interface"));
        assertEquals("pl", update.form.get("language"));
        // The languages are fetched again and the settings show the new choice.
        assertEquals("Polish", AppDriver.preference(settings, R.string.pref_language).getSummary().toString());

        // On the native-language screen, choosing Deutsch posts the update without a Save tap. The
        // premium record stored on the device takes the new language.
        AppDriver.tapPreference(settings, R.string.pref_native_language);
        Activity nativeLanguage = app.follow(settings);
        assertEquals(NativeLanguageActivity.class, nativeLanguage.getClass());
        AppDriver.tapText(nativeLanguage.getWindow().getDecorView(), "Deutsch");
        AppDriver.settle();
        assertEquals("de", lastRequest("POST", "api/users/my/put").form.get("language"));
        assertEquals("de", MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage());
        // Opened from the settings with a language, the screen closes back to them.
        assertTrue(nativeLanguage.isFinishing());
    }

    // J42: learning and app preferences are kept on the device.
    @Test
    public void learningPreferencesAreStored() {
        // Sounds play automatically by default, and one tap turns them off.
        assertTrue(AppPreferences.isPlaySoundsAutomatically(context));
        AppDriver.tapPreference(settings, R.string.pref_play_sounds_automatically);
        assertFalse(AppPreferences.isPlaySoundsAutomatically(context));

        // Choosing Never for cleaning rounds is stored as -1 and shown as the summary "Never".
        AppDriver.tapPreference(settings, R.string.pref_run_cleaning_round);
        Dialog rounds = ShadowDialog.getLatestDialog();
        rounds.findViewById(R.id.rbNever).performClick();
        confirmDialog();
        assertEquals(-1, MilerioApplication.getInstance().getUserPreferences().getWrongAnswersForCleaningRounds());
        assertEquals("Never", AppDriver.preference(settings, R.string.pref_run_cleaning_round).getSummary().toString());

        // A free account's status row leads to PremiumActivity.
        assertEquals("Free", AppDriver.preference(settings, R.string.pref_account_status).getSummary().toString());
        AppDriver.tapPreference(settings, R.string.pref_account_status);
        assertEquals(PremiumActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // J43: the reminder sets a one-shot alarm; the alarm posts the notification and sets the next
    // day's; after a boot the boot receiver sets it again.
    @Test
    public void dailyReminderIsScheduledPostedAndSetAgainAfterBoot() {
        // The first tap turns the reminder on, and the time 07:30 is then picked in its time
        // dialog.
        AppDriver.tapPreference(settings, R.string.pref_learning_notification);
        pickTime(R.string.pref_learning_notification_time, 7, 30);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm leaves the alarm in place. Hour and minute are read in the
        // default time zone. The trigger must fall within (now, now + 86,400,000 ms], the next
        // 07:30 whether today's or tomorrow's.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 24 * 3600 * 1000L);

        // The alarm goes off.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        AppDriver.settle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted on reminder_channel and opens AppEntry. Afterwards a next alarm
        // is scheduled again.
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("reminder_channel", reminder.getChannelId());
        assertEquals("Time to learn", shadowOf(reminder).getContentTitle().toString());
        assertEquals(AppEntry.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(alarms.peekNextScheduledAlarm());

        // A reboot drops the alarms; the boot receiver, enabled while a reminder is on, sets it again.
        ComponentName bootReceiver = new ComponentName(context, BootReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(bootReceiver));
        // getNextScheduledAlarm removes each alarm it returns, so the loop empties the schedule
        // the way a reboot would.
        while (alarms.getNextScheduledAlarm() != null) {
            // dropped
        }
        // The boot broadcast is limited to the app's own package.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        AppDriver.settle();
        // Compared by whole minutes, because a time scheduled again may differ in seconds or
        // milliseconds. For example 90,000 and 119,999 ms both give 1.
        assertEquals(alarm.triggerAtTime / 60000, alarms.peekNextScheduledAlarm().triggerAtTime / 60000);

        // Turned off: no alarm, and the boot receiver is off again.
        AppDriver.tapPreference(settings, R.string.pref_learning_notification);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(bootReceiver));
    }

    // J44: the widget switch (after the overlay permission) starts the foreground service, which
    // loads cards from api/folders/widget and shows them on screen-on; answers are queued for
    // upload; a snooze pauses the widget until the settings reset it.
    @Test
    public void widgetShowsCardsTakesAnswersAndSnoozes() {
        // Joining course 1 gives the widget cards to load.
        app.backend.joinCourse(LOGIN, 1);
        // Turning the widget on asks for confirmation, then starts the overlay-permission screen
        // for a result. The test grants the permission and delivers RESULT_OK, after which the
        // switch shows as on.
        AppDriver.tapPreference(settings, R.string.pref_learnbox_widget_turn_on);
        confirmDialog();
        Intent permission = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(permission, Activity.RESULT_OK, null);
        AppDriver.settle();
        assertTrue(((TwoStatePreference) AppDriver.preference(settings, R.string.pref_learnbox_widget_turn_on)).isChecked());

        Intent started;
        // Other services may have been started first, so the recorded starts are taken in turn
        // until the widget service's.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!NotificationWidgetService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built from that intent and given onCreate and onStartCommand (flags 0,
        // startId 1), after which it runs in the foreground on widget_channel.
        NotificationWidgetService service = Robolectric.buildService(NotificationWidgetService.class, started)
                .create().startCommand(0, 1).get();
        assertEquals("widget_channel", shadowOf(service).getLastForegroundNotification().getChannelId());

        // Screen-off makes the service load its cards once from api/folders/widget.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.settle();
        assertEquals(1, app.backend.requests("GET", "api/folders/widget").size());
        // Screen-on shows the first card's question, and showing the answer reveals "le chat". A
        // negative answer moves on to the next card and queues that answer for upload.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppDriver.settle();
        assertTrue(cardTexts(77).contains("the cat"));
        context.sendBroadcast(new Intent("ACTION_ANSWER_SHOW"));
        AppDriver.settle();
        assertTrue(cardTexts(77).contains("le chat"));
        context.sendBroadcast(new Intent("ACTION_ANSWER_NEGATIVE"));
        AppDriver.settle();
        assertTrue(cardTexts(77).contains("the dog"));
        assertEquals(1, MilerioApplication.getInstance().getUserPreferences().getRemainingAnswers().size());

        // The widget quiz's swipe snoozes the widget; the settings offer to end the snooze.
        EventBus.getDefault().post(new WidgetSnoozeEvent(2));
        assertTrue(AppPreferences.isLearnboxWidgetPaused(context));
        settings.finish();
        settings = app.openSettings(main);
        assertTrue(AppDriver.preference(settings, R.string.pref_learnbox_widget_reset_snooze).getSummary().toString().startsWith("Snoozed until"));
        // Resetting clears the pause and confirms it with a toast.
        AppDriver.tapPreference(settings, R.string.pref_learnbox_widget_reset_snooze);
        assertFalse(AppPreferences.isLearnboxWidgetPaused(context));
        assertEquals("The widget is no longer snoozed.", ShadowToast.getTextOfLatestToast());
    }

    // J45: night mode by the schedule (auto) as each screen opens, and by hand, which then holds
    // until the next scheduled switch.
    @Test
    public void nightModeFollowsTheScheduleAndTheSwitch() {
        AppDriver.tapPreference(settings, R.string.pref_night_mode_auto);
        // The start of the night schedule is set to an hour ago, so the schedule is already in its
        // night part. Calendar carries this across midnight: at 00:20 it gives 23:20.
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        pickTime(R.string.pref_night_mode_from, hourAgo.get(Calendar.HOUR_OF_DAY), hourAgo.get(Calendar.MINUTE));
        // The schedule is applied as a screen opens. The next screen is dark, with a night uiMode
        // and a background luminance below 0.2.
        Activity next = openNextScreen(R.string.pref_language);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(backgroundLuminance(next) < 0.2f);
        next.finish();

        // The open settings screen was recreated in the night theme; the user turns night mode off.
        settings = (FragmentActivity) current(SettingsActivity.class);
        assertTrue(((TwoStatePreference) AppDriver.preference(settings, R.string.pref_night_mode)).isChecked());
        // The manual switch overrides the schedule. The screen is recreated again, so it is looked
        // up once more before the next screen is opened light.
        AppDriver.tapPreference(settings, R.string.pref_night_mode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        settings = (FragmentActivity) current(SettingsActivity.class);
        next = openNextScreen(R.string.pref_language);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(backgroundLuminance(next) > 0.8f);
    }

    /** How light the screen's theme background is, from 0 (black) to 1 (white). */
    private static float backgroundLuminance(Activity screen) {
        TypedValue background = new TypedValue();
        // resolveRefs true follows references, so data holds the color value itself rather than a
        // resource id.
        screen.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        return Color.luminance(background.data);
    }

    /** Opens the screen behind this preference (only that one: the screens recreated meanwhile start nothing new). */
    private Activity openNextScreen(int key) {
        AppDriver.tapPreference(settings, key);
        // Only the next recorded start is used, which is the one made by this tap.
        return app.start(shadowOf(settings).getNextStartedActivity());
    }

    /** The live instance of this screen, e.g. after the system recreated it for a new theme. */
    private static Activity current(Class<? extends Activity> type) {
        // Returns the first resumed activity of this type. Fails if none is resumed.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(activity)) {
                return activity;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // J46: signing out clears the credentials and the account's data and starts the app again.
    @Test
    public void signOutClearsTheAccountAndStartsAgain() {
        AppDriver.tapPreference(settings, R.string.pref_log_off);
        // Signing out empties the token and the stored premium record. It then starts AppEntry,
        // which leads to the splash screen offering sign-in.
        assertTrue(MilerioApplication.getInstance().getUserPreferences().getUserToken() == null
                || MilerioApplication.getInstance().getUserPreferences().getUserToken().isEmpty());
        assertNull(MilerioApplication.getInstance().getUserPreferences().getUserPremium());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), next.getComponent().getClassName());
        Activity start = app.follow(app.start(next));
        assertEquals(SplashActivity.class, start.getClass());
        assertTrue(AppDriver.texts(start).contains("Already have an account? Sign in"));
    }

    // J47: the account is deleted on the server with the reason given, then the app signs out.
    @Test
    public void deleteAccountOnTheServerThenSignOut() {
        AppDriver.tapPreference(settings, R.string.pref_delete_account);
        // The first dialog confirms the deletion, and the second asks for a reason. The reason is
        // sent as the "cause" form field, then the app signs out.
        confirmDialog();
        findOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Too busy");
        confirmDialog();
        assertEquals("Too busy", lastRequest("POST", "api/users/my/delete").form.get("cause"));
        assertEquals("Your account has been deleted.", AppDriver.toastText());
        assertEquals(AppEntry.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(MilerioApplication.getInstance().getUserPreferences().getUserPremium());
    }
}
