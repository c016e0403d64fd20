/*
 * Builds and runs the app's settings screen from a preference XML resource and wires each row to
 * storage, scheduling, dialogs and other activities. onCreateView binds the preference keys and
 * registers for bus events, and onViewCreated then calls one setup method per area; the setup
 * methods need those keys and the premium model that onCreate caches. Rows that need a system
 * permission, such as the learnbox widget switch and its checkboxes, refuse the change and open a
 * settings screen with a request code. onActivityResult then clicks the row again so the check
 * runs a second time. Account actions go through SettingsPresenter, which reports back through the
 * SettingsView callbacks at the end of the class.
 */
package pl.milerio.view.settings;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceChangeListener;
import androidx.preference.Preference.OnPreferenceClickListener;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.vocapp.fr.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.helpers.Analytics;
import app.helpers.AppPreferences;
import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.LanguagePrefs;
import app.helpers.MessageHelper;
import app.helpers.NightModeScheduler;
import app.helpers.ReminderScheduler;
import app.helpers.RemoteConfig;
import app.helpers.SignOutHelper;
import app.helpers.VocAppInstaller;
import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.LanguagesChangedEvent;
import app.helpers.events.SnoozeResetEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.dialogs.CleaningRoundsDialogFragment;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.ProgressDialogs;
import pl.milerio.dialogs.ReportErrorDialogFragment;
import pl.milerio.dialogs.TextInputDialogFragment;
import pl.milerio.preference.ListPreferenceDialogFragment;
import pl.milerio.preference.MultiSelectListPreferenceDialogFragment;
import pl.milerio.preference.NumberPickerPreference;
import pl.milerio.preference.NumberPickerPreferenceDialogFragment;
import pl.milerio.preference.TimeDurationPreference;
import pl.milerio.preference.TimeNumberPickerDialogFragment;
import pl.milerio.preference.TimePickerPreferenceDialogFragment;
import pl.milerio.preference.TimePreference;
import pl.milerio.view.credits.CreditsActivity;
import pl.milerio.view.language.grid.InterfaceLanguageActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.settings.remoteconfigsettings.RemoteConfigActivity;
import pl.milerio.view.whats_new.WhatsNewActivity;

/**
 * Acts as the preference screen and as the listener for its own dialogs. Cleaning-round choices
 * arrive in onRoundsSelected, typed text in onTextResult and confirmations in onYes and onNo.
 * Presenter results come back through the SettingsView methods. Dialogs reach this instance
 * because each one is given it as the target fragment.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements CleaningRoundsDialogFragment.RoundsSelectionListener, SettingsView, EditTextDialogFragment.TextResultListener, ConfirmDialogFragment.ConfirmListener {

    //region Public Fields
    public static final String TAG = SettingsFragment.class.getSimpleName();
    //endregion
    @BindString(R.string.pref_account_status) String accountStatusKey;
    @BindString(R.string.pref_app_version) String appVersionKey;
    @BindString(R.string.pref_night_mode)
    String nightModeKey;
    @BindString(R.string.pref_language) String languageKey;
    @BindString(R.string.pref_native_language) String nativeLanguageKey;
    @BindString(R.string.pref_invite) String inviteKey;
    @BindString(R.string.pref_log_off) String logOffKey;
    @BindString(R.string.pref_run_cleaning_round) String runCleaningRound;
    @BindString(R.string.pref_credits) String prefCredits;
    @BindString(R.string.pref_codes) String prefCodesKey;
    @BindString(R.string.pref_see_whats_new) String seeWhatsNewKey;
    @BindString(R.string.pref_download_vocapp) String prefDownloadVocapp;
    @BindString(R.string.pref_feedback) String pref_feedback;
    @BindString(R.string.pref_rate_us) String pref_rate_us;
    @BindString(R.string.pref_remote_config_settings) String prefRemoteConfigSettings;

    /**
     * The map is static, so the last loaded languages carry over to new instances of this
     * fragment. It starts as an empty map, so the summary is left unchanged until onResume fills
     * it from the server or from the fallback. Keys are language codes; the values are not read
     * here.
     */
    private static Map<String, String> chosenLanguages = Collections.emptyMap();
    @BindString(R.string.pref_learning_notification_ignore) String prefLearningNotificationIgnore;
    /**
     * A 1-based step number shown in the permission dialog titles. onActivityResult moves it
     * forward after the overlay step (only when granted) and after either vendor screen returns,
     * and setLearnboxWidgetOptionsEnabled sets it back to 1.
     */
    private int permissionStep = 1;
    /**
     * The number of missing permissions, from AppUtils.countMissingPermissions. Together with
     * permissionStep it forms the "step/total" text in dialog titles and analytics events.
     */
    private int permissionTotal;

    @BindString(R.string.pref_learnbox_widget_category) String learnboxWidgetCategory;
    @BindString(R.string.pref_chosen_languages) String chosenLanguagesKey;
    @BindString(R.string.pref_learning_notification_time) String learningNotificationTimeKey;
    @BindString(R.string.pref_learnbox_widget_dont_show_after_notification) String learnboxWidgetDontShowAfterNotification;
    @BindString(R.string.pref_delete_account) String prefDeleteAccount;

    @BindString(R.string.pref_night_mode_auto) String prefNightModeAuto;
    @BindString(R.string.pref_night_mode_from) String prefNightModeFrom;
    @BindString(R.string.pref_night_mode_duration) String prefNightModeDuration;

    /**
     * Sets the widget rows from stored state: the switch listener, the vendor and troubleshooting
     * links, the snooze reset row, the remove-ads link, the permission-gated checkboxes, the
     * quiet-hours title and the flashcard count. It then enables or disables the option rows to
     * match the switch and fills in the count in the "don't show" title. It reads premiumModel, so
     * onCreate must have run first.
     */
    private void setupLearnboxWidget() {
        permissionTotal = AppUtils.countMissingPermissions(getContext());
        SwitchPreferenceCompat isOn = (SwitchPreferenceCompat) findPreference(learnboxWidgetTurnOnKey);
        isOn.setOnPreferenceChangeListener((preference, newValue) -> onLearnboxWidgetToggled(preference, newValue));

        // On devices where the vendor check passes, the row opens the vendor permission editor
        // directly. On other devices the row is hidden.
        if (AppUtils.isMiui()){
            findPreference(learnboxWidgetXiaomi).setOnPreferenceClickListener(preference -> openMiuiPermissionEditor(preference));
        } else {
            findPreference(learnboxWidgetXiaomi).setVisible(false);
        }
        findPreference(learnboxWidgetTroubleshooting).setOnPreferenceClickListener(preference -> openTroubleshooting(preference));

        Preference resetSnooze = findPreference(learnboxWidgetResetSnooze);
        boolean paused = AppPreferences.isLearnboxWidgetPaused(getContext());
        // When snoozed, the row shows the time the pause ends, formatted as date and time in the
        // default locale, and a click clears the snooze. When not snoozed, it is shown disabled
        // and greyed out.
        if (paused) {
            resetSnooze.setEnabled(true);
            long until = AppPreferences.getLearnboxWidgetPauseUntil(getContext());
            String text = SimpleDateFormat.getDateTimeInstance().format(new Date(until));
            String summary = getString(R.string.learnbox_widget_snoozed_until, text);
            resetSnooze.setSummary(summary);
            // Converting the title to a plain String drops any color span that greyOutPreference
            // added before, so the title shows its normal color again.
            resetSnooze.setTitle(resetSnooze.getTitle().toString());
            resetSnooze.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The reset is sent as a SnoozeResetEvent, and the row changes to the
                    // non-snoozed look at once. It does not wait for stored state to change.
                    EventBus.getDefault().post(new SnoozeResetEvent());
                    resetSnooze.setEnabled(false);
                    resetSnooze.setSelectable(false);
                    resetSnooze.setSummary("");
                    greyOutPreference(resetSnooze);
                    Toast.makeText(getContext(), R.string.learnbox_widget_snooze_reseted, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            resetSnooze.setEnabled(false);
            resetSnooze.setSelectable(false);
            greyOutPreference(resetSnooze);
        }

        // The remove-ads link stays only when there is no valid premium with an expiry date. This
        // is the same test updateAccountStatus uses to show the premium status.
        boolean isPremiumOk = premiumModel!=null && premiumModel.isValid() && premiumModel.getValidTo() != null;
        if (!isPremiumOk) {
            findPreference(learnboxWidgetRemoveAds).setOnPreferenceClickListener(preference -> onRemoveAdsClicked(preference));
        } else {
            findPreference(learnboxWidgetRemoveAds).setVisible(false);
        }
        CheckBoxPreference statistics = (CheckBoxPreference) findPreference(learnboxWidgetStatistics);
        statistics.setOnPreferenceChangeListener((preference, newValue) -> onStatisticsChanged(preference, newValue));
        ((CheckBoxPreference)findPreference(learnboxWidgetDontShowAfterNotification)).setOnPreferenceChangeListener((preference, newValue) -> onDontShowAfterNotificationChanged(preference, newValue));

        // The checkbox is matched to the real usage-stats app-op when the screen opens. If access
        // was revoked outside the app, the checkbox is cleared here, even though its stored value
        // said checked.
        AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getContext().getPackageName());
        if (mode!=AppOpsManager.MODE_ALLOWED){
            statistics.setChecked(false);
        }

        Preference dontShowBetweenHours = findPreference(learnboxWidgetDontShowBetweenHoursKey);
        // Both Calendars use today's date with the stored hour and minute 0. Only the time of day
        // is used, in titles such as "from 22:00 to 07:00" (the exact form depends on
        // AppUtils.formatTime). The from hour can be later than the until hour.
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, AppPreferences.getDontShowFromHour());
        from.set(Calendar.MINUTE, 0);

        Calendar to = Calendar.getInstance();
        to.set(Calendar.HOUR_OF_DAY, AppPreferences.getDontShowUntilHour());
        to.set(Calendar.MINUTE, 0);

        String summary = getString(R.string.settings_learnbox_widget_dont_show_between_hours,
                AppUtils.formatTime(from.getTime(), getContext()),
                AppUtils.formatTime(to.getTime(), getContext()));
        dontShowBetweenHours.setTitle(summary);

        ((CheckBoxPreference) findPreference(learnboxWidgetDontShowInNotDisturbKey)).setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);

        ((NumberPickerPreference)findPreference(learnboxWidgetFlashcardsCountKey)).setValue(AppPreferences.getLearnboxWidgetFlashcardsCount(getContext()));

        // This runs after every listener is attached and after the permission-gated checkboxes
        // have been corrected, so the enabled state and the title count come from the final
        // values.
        setLearnboxWidgetOptionsEnabled(isOn.isChecked());
        findPreference(learnboxWidgetDontShowInNotDisturbKey).setOnPreferenceClickListener(dontShowClickListener);
        findPreference(learnboxWidgetDontShowBetweenHoursKey).setOnPreferenceClickListener(dontShowClickListener);
        findPreference(learnboxWidgetDontShowAfterNotification).setOnPreferenceClickListener(dontShowClickListener);
        findPreference(learnboxWidgetStatistics).setOnPreferenceClickListener(dontShowClickListener);
        
        updateDontShowTitle();
    }

    /**
     * Attached to the four "don't show" checkboxes. Preference.performClick runs the checkbox's
     * own toggle before calling this listener, so the count in the title already reflects the new
     * state. If a change listener refused the toggle, the count stays the same.
     */
    private final Preference.OnPreferenceClickListener dontShowClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
                // Recounts the checked boxes into the group title.
                updateDontShowTitle();
            return true;
        }
    };

    /**
     * Step dialog for the vendor autostart screen. Pressing OK opens that screen with request
     * 1240. onActivityResult then records the confirmation and clicks the widget switch again so
     * the next check can run.
     */
    private void showXiaomiAutostartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(permissionDialogTitle())
                .setMessage(R.string.learnbox_widget_autostart_xiaomi)
                .setPositiveButton(R.string.ok, (dialog, which) -> openMiuiAutostart(dialog, which));
        builder.show();
    }

    /**
     * Step dialog for the vendor startup or battery manager, opened with request 1241. Unlike the
     * other steps, its result does not advance permissionStep.
     */
    private void showHuaweiBatteryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(permissionDialogTitle())
                .setMessage(R.string.learnbox_widget_battery_saver_huawei)
                .setPositiveButton(R.string.ok, (dialog, which) -> openHuaweiStartupManager(dialog, which));
        builder.show();
    }

    /**
     * Step dialog for the vendor permission editor, opened with request 1239 so the result handler
     * can record that the step was seen.
     */
    private void showMiuiPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(permissionDialogTitle())
                .setMessage(R.string.learnbox_widget_permission_xiaomi)
                .setPositiveButton(R.string.ok, (dialog, which) -> openMiuiPermissionEditorForResult(dialog, which));
        builder.show();
    }

    /**
     * The screen is started by explicit component name, so it resolves only where that vendor
     * security app is installed.
     */
    private void openMiuiAutostart(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        startActivityForResult(intent, 1240);
    }

    /**
     * Used by the widget row itself, not by the step dialogs. It uses plain startActivity, so
     * returning from the editor does not click the widget switch again.
     */
    private boolean openMiuiPermissionEditor(Preference preference) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // The extra carries this app's package name so the editor opens on this app's permissions.
        intent.putExtra("extra_pkgname", getContext().getPackageName());
        startActivity(intent);
        return true;
    }

    /**
     * Same target as openMiuiPermissionEditor, but started for result as part of the switch's
     * permission sequence.
     */
    private void openMiuiPermissionEditorForResult(DialogInterface dialog, int which) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", getContext().getPackageName());
        startActivityForResult(intent,1239);
    }

    /**
     * Opens the vendor startup-app list by explicit component name and expects its result as
     * request 1241.
     */
    private void openHuaweiStartupManager(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        startActivityForResult(intent, 1241);
    }

    /**
     * First step of the sequence: ask to allow drawing over other apps. The title shows the
     * current step when more than one permission is missing.
     */
    private void showOverlayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(permissionDialogTitle())
                .setMessage(R.string.learnbox_widget_permission_display_over_apps)
                .setPositiveButton(R.string.ok, (dialog, which) -> openOverlayPermission(dialog, which));
        builder.show();
    }

    /**
     * The action string is the system's manage-overlay-permission action. The "package:" URI opens
     * that screen on this app. Request 1236 is checked again on return.
     */
    private void openOverlayPermission(DialogInterface dialog, int which) {
        Intent permissionIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + getContext().getPackageName()));
        startActivityForResult(permissionIntent, 1236);
    }

    /**
     * Opens the troubleshooting URL from remote config in whatever app handles VIEW for it.
     */
    private boolean openTroubleshooting(Preference preference) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(RemoteConfig.getInstance().getTroubleshootingUrl())));
        return true;
    }

    /**
     * Enables the "from" and "duration" rows only when automatic night mode is on. Their titles
     * are turned back to plain text when enabled and greyed out when disabled, because the
     * disabled style alone is not relied on for the title color.
     */
    private void refreshNightModeState() {
        boolean checked = AppPreferences.isNightModeAuto(getContext());
        Preference from = findPreference(prefNightModeFrom);
        Preference duration = findPreference(prefNightModeDuration);
        from.setEnabled(checked);
        duration.setEnabled(checked);
        if (checked){
            from.setTitle(from.getTitle().toString());
            duration.setTitle(duration.getTitle().toString());
        } else {
            greyOutPreference(from);
            greyOutPreference(duration);
        }
    }

    /**
     * Resets the permission counter and recounts what is missing, so the dialog numbering starts
     * again at 1 each time the switch state is applied. The MIUI confirmations are cleared on
     * every call, including the call made when the view is first set up.
     */
    private void setLearnboxWidgetOptionsEnabled(boolean isEnabled){
        MilerioApplication.getInstance().getUserPreferences().clearMiuiFlags();

        permissionStep = 1;
        permissionTotal = AppUtils.countMissingPermissions(getContext());

        // Every widget option row follows the main switch, including the reset-snooze row. This
        // means a row that setupLearnboxWidget disabled because nothing is snoozed can become
        // enabled again when the widget is turned on.
        findPreference(learnboxWidgetStatistics).setEnabled(isEnabled);
        findPreference(learnboxWidgetDontShowAfterNotification).setEnabled(isEnabled);
        findPreference(learnboxWidgetSourceKey).setEnabled(isEnabled);
        findPreference(learnboxWidgetDontShowBetweenHoursKey).setEnabled(isEnabled);
        findPreference(learnboxWidgetDontShowInNotDisturbKey).setEnabled(isEnabled);
        findPreference(learnboxWidgetFlashcardsCountKey).setEnabled(isEnabled);
        findPreference(learnboxWidgetPlaySoundsAutomatically).setEnabled(isEnabled);
        findPreference(learnboxWidgetResetSnooze).setEnabled(isEnabled);
        findPreference(learnboxWidgetXiaomi).setEnabled(isEnabled);
        findPreference(learnboxWidgetRemoveAds).setEnabled(isEnabled);
        findPreference(learnboxWidgetDontShow).setEnabled(isEnabled);
        findPreference(learnboxWidgetTroubleshooting).setEnabled(isEnabled);

    }

    /**
     * Only the time row depends on the learning-notification switch.
     */
    private void setLearningTimeEnabled(boolean isEnabled) {
        findPreference(learningNotificationTimeKey).setEnabled(isEnabled);
    }

    /**
     * The premium model cached from user preferences. It is reloaded in onCreate, on a
     * LanguagesChangedEvent and in onPremiumLoaded. It may be null, and every reader checks for
     * that.
     */
    private PremiumModel premiumModel;

    @BindString(R.string.pref_learnbox_widget_turn_on) String learnboxWidgetTurnOnKey;
    @BindString(R.string.pref_learnbox_widget_dont_show_between_hours) String learnboxWidgetDontShowBetweenHoursKey;
    @BindString(R.string.pref_learnbox_widget_source) String learnboxWidgetSourceKey;
    @BindString(R.string.pref_learnbox_widget_dont_show_in_not_disturb) String learnboxWidgetDontShowInNotDisturbKey;
    @BindString(R.string.pref_learnbox_widget_flashcards_count) String learnboxWidgetFlashcardsCountKey;
    @BindString(R.string.pref_learnbox_widget_play_sounds_automatically) String learnboxWidgetPlaySoundsAutomatically;
    @BindString(R.string.pref_learnbox_widget_remove_ads) String learnboxWidgetRemoveAds;
    @BindString(R.string.pref_learnbox_widget_dont_show) String learnboxWidgetDontShow;
    @BindString(R.string.pref_learnbox_widget_troubleshooting) String learnboxWidgetTroubleshooting;
    @BindString(R.string.pref_learnbox_widget_xiaomi) String learnboxWidgetXiaomi;
    @BindString(R.string.pref_learnbox_widget_statistics) String learnboxWidgetStatistics;
    @BindString(R.string.pref_learnbox_widget_reset_snooze) String learnboxWidgetResetSnooze;
    @BindString(R.string.pref_learning_notification) String learningNotificationKey;
    @BindString(R.string.pref_show_learning_plan) String pref_show_learning_plan;
    @BindString(R.string.pref_show_hints) String pref_show_hints;

    /**
     * The dialog currently shown by showProgress, or the last one shown. hideProgress dismisses
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate with this fragment as its view, so presenter results arrive through the
     * SettingsView overrides below.
     */
    private SettingsPresenter presenter;


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference tree comes entirely from the XML resource. Rows are then looked up by the
        // bound keys.
        addPreferencesFromResource(R.xml.settings);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before onViewCreated, because every setup method looks up rows using
        // the bound key strings.
        ButterKnife.bind(this, view);
        Analytics.trackScreenView("Settings");

        // The check avoids registering twice when the view is recreated. EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view means events that arrive while the view is gone are not
        // delivered here. Those events would touch preferences that are no longer laid out.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguagesChangedEvent event) {
        // Reloads the premium model first, because the native-language summary is read from it.
        // Then it rebuilds the interface-language row and the chosen-languages summary.
        premiumModel  = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        updateNativeLanguageSummary();
        setupLanguage();
        updateChosenLanguagesSummary();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyPremiumEvent event) {
        // After a purchase, both presenter loads run. Their callbacks, onPremiumLoaded and
        // onPremiumsLoaded, refresh the account status and subscription rows.
        presenter.loadPremium();
        presenter.loadPremiums();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before the view exists so that onViewCreated's setup methods can read
        // premiumModel.
        premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        presenter = new SettingsPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // French builds skip the server call and use a fixed one-language map. Other builds fetch
        // the user's languages each time the screen resumes.
        if (FeatureFlags.isFrenchBuild()) {
            initChosenLanguagesFallback();
        } else {
            loadChosenLanguages();
        }
        updateNativeLanguageSummary();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Remove the list's item decorations
        for (int i=0; i<getListView().getItemDecorationCount(); i++){
            getListView().removeItemDecorationAt(i);
        }
        // The setup calls are independent, apart from those that read premiumModel or the bound
        // keys. setHasOptionsMenu lets onOptionsItemSelected receive the report-error action.
        hideLogOffIfNeeded();
        updateAccountStatus();
        setupSubscription();
        setupLearningNotification();
        updateAppVersion();
        setupLogOffPreference();
        setupDeleteAccount();
        setupNativeLanguage();
        setupChosenLanguages();
        setupLearnboxWidget();
        setupCleaningRound();
        setupNightMode();
        setupLanguage();
        initIgnoreTextPreference();
        setupInvite();
        setHasOptionsMenu(true);
        setupWhatsNew();
        setupCodes();
        setupCredits();
        setupLearningNotificationIgnore();
        setupDownloadVocapp();

        setupShowHints();
        setupFeedback();
        setupRateUs();
        setupRemoteConfig();

        // getArguments() must be non-null, so the fragment has to be created through newInstance.
        // A null section means no scrolling.
        String scrollSection = getArguments().getString(KEY_SCROLL_SECTION);
        if (scrollSection!=null){
            scrollToPreference(scrollSection);
        }

        setupNightModeAuto();
    }

    /**
     * Example: with 3 missing permissions at step 2, the title is the permission label followed by
     * "2/3". With a total of 1 or 0 the label is shown alone.
     */
    private String permissionDialogTitle() {
        if (permissionTotal > 1) {
            return String.format(Locale.getDefault(), "%s %d/%d",
                    getString(R.string.learnbox_widget_permission),
                    permissionStep, permissionTotal);
        } else {
            return getString(R.string.learnbox_widget_permission);
        }
    }

    /**
     * Guests cannot sign out, so the log-off row is hidden for them.
     */
    private void hideLogOffIfNeeded() {
        if (MilerioApplication.getInstance().getUserPreferences().isGuest()) {
            findPreference(logOffKey).setVisible(false);
        }
    }

    /**
     * Unchecking is always allowed. Checking is allowed only when the app is already a
     * notification listener. Otherwise the change is refused and the listener settings screen
     * opens.
     */
    private boolean onDontShowAfterNotificationChanged(Preference preference, Object newValue) {
        if((Boolean)newValue){
            return checkNotificationListenerPermission(getContext());
        } else {
            return true;
        }
    }

    /**
     * Unchecking is always allowed. Checking is refused until usage-access is granted, and the
     * result handler for request 1237 clicks the checkbox again once access is granted.
     */
    private boolean onStatisticsChanged(Preference preference, Object newValue) {
        if((Boolean)newValue){
            return checkUsageStatsPermission(getContext());
        } else {
            return true;
        }
    }

    /**
     * Asks the parent container to show the rate view when this fragment is hosted in one. Without
     * that parent the click is still consumed and nothing happens.
     */
    private boolean onRateUsClicked(Preference preference) {
        if (getParentFragment()!=null && getParentFragment() instanceof SettingsFragmentContainer){
            ((SettingsFragmentContainer)getParentFragment()).showRateView();
        }
        return true;
    }

    private boolean checkNotificationListenerPermission(Context context) {
        // The secure setting is a string of enabled listener components. The test only checks
        // whether this package name appears in it, and a null value counts as not enabled.
        String enabledNotificationListeners = android.provider.Settings.Secure.getString(getContext().getContentResolver(),"enabled_notification_listeners");
        String packageName = getContext().getPackageName();
        if (enabledNotificationListeners==null || !enabledNotificationListeners.contains(packageName)) {
            // Returning false keeps the checkbox unchecked. The result for request 1238 clicks it
            // again once the app appears in the list.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 1238);
            return false;
        } else {
            return true;
        }
    }

    private void setupShowHints() {
        findPreference(pref_show_hints).setOnPreferenceChangeListener((preference, newValue) -> {
            // The value is copied into the learning settings object. Returning true also lets the
            // preference store it.
            MilerioApplication.getInstance().getUserPreferences().getLearningSettings().setShowHints((Boolean)newValue);
            return true;
        });
    }

    private void setupLearningNotificationIgnore() {
        SwitchPreferenceCompat ignore = (SwitchPreferenceCompat)findPreference(prefLearningNotificationIgnore);
        ignore.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Analytics only. The label and code differ by the new switch state, and the
                // change is always accepted.
                String label = ((Boolean)newValue) ? "Turned on if ignored":"Turned off if ignored";
                String code = ((Boolean)newValue) ? "notification_choice_turned_on_if_ignored":"notification_choice_turned_off_if_ignor";
                Analytics.trackEvent(Analytics.Category.NOTIFICATION, Analytics.Action2.CHOICE, label, code, null);
                return true;
            }
        });
    }

    private void setupDownloadVocapp() {
        Preference download = findPreference(prefDownloadVocapp);
        download.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the store page through the installer helper.
                VocAppInstaller.openVocAppStore(getContext());
                return true;
            }
        });
        // Outside French builds both the row and its parent group are hidden. The click listener
        // stays attached but cannot be reached.
        if (!FeatureFlags.isFrenchBuild()) {
            download.getParent().setVisible(false);
            download.setVisible(false);
        }
    }

    private boolean openCredits(Preference preference) {
        startActivity(new Intent(new CreditsActivity.Launcher(getActivity())));
        return true;
    }


    /**
     * Stores the optional section key to scroll to and the caller's name. onViewCreated reads the
     * first, and the report-error dialog reads the second.
     */
    public static Fragment newInstance(@Nullable String scrollTo, String callingFragemntName) {
        Fragment result = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SCROLL_SECTION, scrollTo);
        bundle.putString(KEY_CALLING_FRAGMENT_NAME, callingFragemntName);
        result.setArguments(bundle);
        return result;
    }

    /**
     * Does nothing while the map is empty, which is its starting state. Codes that LanguagePrefs
     * cannot resolve are skipped. Example: codes for German and Spanish give "German, Spanish, ",
     * and then the last comma is removed.
     */
    private void updateChosenLanguagesSummary() {
        if (chosenLanguages!=null && !chosenLanguages.isEmpty()) {
            Preference preference = findPreference(chosenLanguagesKey);
            if (preference != null) {
                StringBuilder summary = new StringBuilder();
                LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
                for (String code : chosenLanguages.keySet()) {
                    LanguageModel language = languagePrefs.findLanguageByCode(code);
                    if (language != null) {
                        summary.append(language.getName());
                        summary.append(", ");
                    }
                }
                // lastIndexOf returns -1 when no name was appended. The > 0 check then skips the
                // removal and the summary is set to an empty string.
                int endIdx = summary.lastIndexOf(",");
                if (endIdx > 0) {
                    summary.replace(endIdx, endIdx + 1, "");
                }
                preference.setSummary(summary.toString());
            }
        }
    }

    /**
     * The native language is read from the premium model. The summary is changed only when both
     * the model and its language code are present and the code resolves to a known language.
     */
    private void updateNativeLanguageSummary() {
        if (premiumModel != null && premiumModel.getLanguage() != null) {
            LanguageModel language = MilerioApplication.getInstance().getLanguagePrefs().findLanguageByCode(premiumModel.getLanguage());
            if (language != null) {
                findPreference(nativeLanguageKey).setSummary(language.getName());
            }
        }
    }

    /**
     * A non-empty user token counts as logged in. Without one, the user gets a toast in place of
     * the premium screen.
     */
    private boolean openPremiumIfLoggedIn(Preference preference) {
        if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())) {
            openPremium();
        } else {
            MessageHelper.showActivityToastById(getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
        }
        return true;
    }

    /**
     * Turning the widget on passes four checks in order: overlay, the second vendor permission,
     * vendor autostart, then the vendor battery manager. Each check gets a callback that shows the
     * matching step dialog. Only when all four pass are the options enabled and the service
     * started. Otherwise false refuses the change, the switch stays off, and each screen's result
     * clicks the switch again to move to the next check.
     */
    private boolean onLearnboxWidgetToggled(Preference preference, Object newValue) {
        boolean isOn = (boolean)newValue;
        if (isOn){

            if (AppUtils.checkOverlayPermission(getContext(), () -> this.showOverlayPermissionDialog())) {

                if (AppUtils.checkMiuiSecondPermission(() -> showMiuiPermissionDialog())) {

                    if (AppUtils.checkMiuiFirstPermission(() -> this.showXiaomiAutostartDialog())) {

                        if (AppUtils.checkHuaweiAutoStart(getContext(), () -> this.showHuaweiBatteryDialog())) {

                            setLearnboxWidgetOptionsEnabled(isOn);
                            ReminderScheduler.startWidgetService(getContext());
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            // Turning off never needs a permission. The options are disabled, the service is
            // stopped and the change is accepted.
            setLearnboxWidgetOptionsEnabled(isOn);
            ReminderScheduler.stopWidgetService(getContext());
            return true;
        }

    }

    /**
     * Colors the whole title with the disabled text color through a span. Setting the title back
     * to a plain String clears it.
     */
    private void greyOutPreference(Preference preference) {
        Spannable spannable = new SpannableString(preference.getTitle());
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color_disabled)), 0,
                spannable.length(), 0);
        preference.setTitle(spannable);
    }

    private boolean onRemoveAdsClicked(Preference preference) {
        openPremium();
        return true;
    }

    /**
     * Counts the checked boxes among the four "don't show" options. Example: with quiet hours and
     * statistics checked, the title is formatted with 2 and 4.
     */
    private void updateDontShowTitle() {
        Preference dontShow = findPreference(learnboxWidgetDontShow);
        CheckBoxPreference inNotDisturb = (CheckBoxPreference)findPreference(learnboxWidgetDontShowInNotDisturbKey);
        CheckBoxPreference betweenHours = (CheckBoxPreference) findPreference(learnboxWidgetDontShowBetweenHoursKey);
        CheckBoxPreference afterNotification = (CheckBoxPreference)findPreference(learnboxWidgetDontShowAfterNotification);
        CheckBoxPreference statistics = (CheckBoxPreference)findPreference(learnboxWidgetStatistics);

        int current = 0;
        if (inNotDisturb.isChecked()) {
            current++;
        }
        if (betweenHours.isChecked()){
            current++;
        }
        if (afterNotification.isChecked()){
            current++;
        }
        if (statistics.isChecked()){
            current++;
        }
        // The 4 matches the number of checkboxes counted above.
        dontShow.setTitle(getString(R.string.settings_learnbox_widget_dont_show, current, 4));
    }

    private boolean openWhatsNew(Preference preference) {
        startActivity(new Intent(new WhatsNewActivity.WhatsNewIntent(getActivity())));
        return true;
    }

    @BindString(R.string.pref_subscription) String subscriptionKey;

    private void setupSubscription() {
        Preference subscription = findPreference(subscriptionKey);
        PremiumsModel premiums = MilerioApplication.getInstance().getUserPreferences().getUserPremiums();
        // The row is shown only when stored premiums report a subscription. onPremiumsLoaded calls
        // this again after a reload.
        subscription.setVisible(premiums!=null && premiums.hasSubscription());
        subscription.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the store's subscription management page through a plain VIEW intent.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions")));
                return true;
            }
        });
    }

    private void setupRemoteConfig() {
        PremiumModel premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        // The remote-config screen is offered to moderators and on internal builds. This method
        // reads a fresh premium model into a local variable and leaves the cached field unchanged.
        boolean show = (premiumModel!=null && premiumModel.isModerator()) || FeatureFlags.isInternalBuild();
        findPreference(prefRemoteConfigSettings).setVisible(show);
        findPreference(prefRemoteConfigSettings).setOnPreferenceClickListener(preference -> openRemoteConfig(preference));
    }

    private boolean openRemoteConfig(Preference preference) {
        startActivity(new RemoteConfigActivity.RemoteConfigActivityIntent(getActivity()));
        return true;
    }

    private void setupCredits() {
        findPreference(prefCredits).setOnPreferenceClickListener(preference -> openCredits(preference));
    }

    private void setupFeedback() {
        findPreference(pref_feedback).setOnPreferenceClickListener(preference -> onFeedbackClicked(preference));
    }

    private boolean onFeedbackClicked(Preference preference) {
        showReportErrorDialog();
        return true;
    }

    private void setupCodes() {
        findPreference(prefCodesKey).setOnPreferenceClickListener(preference -> showCodeDialog(preference));
    }

    /**
     * Logged-in users get a text input dialog whose result comes back through onTextResult with
     * REQUEST_CODE_CODE_DIALOG. Others get the logged-in-only toast.
     */
    private boolean showCodeDialog(Preference preference) {
        if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())){
            TextInputDialogFragment f = TextInputDialogFragment.newInstance(R.string.settings_enter_code, R.string.ok, R.string.cancel, R.string.settings_enter_code);
            f.setTargetFragment(this, REQUEST_CODE_CODE_DIALOG);
            f.show(getFragmentManager(), "CODE_DIALOG_TAG");
        } else {
            MessageHelper.showActivityToastById(getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
        }
        return true;
    }

    private void setupWhatsNew() {
        findPreference(seeWhatsNewKey).setOnPreferenceClickListener(preference -> openWhatsNew(preference));
    }

    private void setupRateUs() {
        findPreference(pref_rate_us).setOnPreferenceClickListener(preference -> onRateUsClicked(preference));
    }

    private void setupInvite() {
        Preference invite = findPreference(inviteKey);
        // Free builds hide the invite row.
        if (FeatureFlags.isFreeBuild()){
            invite.setVisible(false);
        }
        invite.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppInviteInvitation.IntentBuilder builder = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title));
                builder.setMessage(getString(R.string.invitation_message));
                builder.setEmailSubject(getString(R.string.invitation_title));
                // The literal placeholder token goes into the HTML template so the invite service
                // can insert its link. The app name fills the template's other argument.
                builder.setEmailHtmlContent(getString(R.string.invitation_html_content, "%%APPINVITE_LINK_PLACEHOLDER%%", getString(R.string.application_name)));
                builder.setDeepLink(Uri.parse(getString(R.string.invitation_link)));
                Intent intent = builder.build();
                // The invite activity result is not handled in onActivityResult.
                startActivityForResult(intent, 1);
                return true;
            }
        });
    }

    /**
     * Maps each stored value to its display entry, then joins the checked ones. The first keeps
     * its case and later ones are lowercased. Example: entries "Articles" and "Brackets" both
     * checked give "Articles, brackets". The order follows the set's iteration order. An empty set
     * shows the empty subtitle.
     */
    private void updateIgnoreSummary(MultiSelectListPreference pref, Set<String> checked) {
        if (!checked.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Map<String, String> valuesMap = new HashMap<>();
            CharSequence[] values = pref.getEntryValues();
            CharSequence[] entries = pref.getEntries();
            for (int i = 0; i < pref.getEntryValues().length; i++) {
                valuesMap.put(values[i].toString(), entries[i].toString());
            }
            boolean first = true;
            for (String value : checked) {
                if (!first) {
                    builder.append(", ");
                    builder.append(valuesMap.get(value).toLowerCase());
                } else {
                    builder.append(valuesMap.get(value));
                    first = false;
                }
            }
            pref.setSummary(builder.toString());
        } else {
            pref.setSummary(getString(R.string.pref_ignore_empty_subtitle));
        }
    }

    /**
     * Updates the summary from the new set before it is saved, and always accepts the change.
     */
    private boolean onIgnoreTextChanged(Preference preference, Object newValue) {
        MultiSelectListPreference pref = (MultiSelectListPreference) preference;
        updateIgnoreSummary(pref, (Set<String>) newValue);
        return true;
    }


    private void initIgnoreTextPreference() {
        MultiSelectListPreference pref = (MultiSelectListPreference) findPreference(getString(R.string.pref_text_ignore));
        pref.setOnPreferenceChangeListener((preferences, newValue) -> onIgnoreTextChanged(preferences, newValue));
        // Sets the first summary from the values already stored.
        updateIgnoreSummary(pref, pref.getValues());
    }

    private void openPremium() {
        startActivity(new PremiumActivity.PremiumIntent(getActivity()));

    }

    /**
     * Returning false lets the preference's own click handling continue. refreshNightModeState
     * reads the automatic-mode flag through AppPreferences.
     */
    private boolean onNightModeAutoClicked(Preference preference) {
        refreshNightModeState();
        return false;
    }

    private void setupNightModeAuto() {
        findPreference(prefNightModeAuto).setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return onNightModeAutoClicked(preference);
            }
        });
        // Called once at setup so the dependent rows start enabled or greyed out to match the
        // stored state.
        refreshNightModeState();
    }

    private void loadChosenLanguages() {
        // The result replaces the shared static map and refreshes the summary. A failure is only
        // logged, and the previous map and summary are kept.
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Map<String, String>, LanguageService>() {
            @Override
            public void onError(Exception exception) {
                Log.e(TAG, "Load chosen languages failed", exception);
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public Call<Map<String, String>> createCall(LanguageService languageService) {
                return languageService.loadLangAndLevel();
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                chosenLanguages = result;
                updateChosenLanguagesSummary();
            }
        }, LanguageService.class);
    }

    private void initChosenLanguagesFallback(){
        // French builds use one entry keyed "fr". The level value is not used by the summary.
        chosenLanguages = new HashMap<String, String>(){{
            put("fr", "?");
        }};
        updateChosenLanguagesSummary();
    }

    private void setupChosenLanguages() {
        Preference chosenLanguagesPreference = findPreference(chosenLanguagesKey);
        chosenLanguagesPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())) {
                    // A copy of the current map is passed, so the list screen cannot change the
                    // shared map directly. Guests get the logged-in-only toast.
                    startActivity(new LanguagesListActivity.IntentBuilder(getContext(), false, true, new HashMap<>(chosenLanguages), true));
                } else {
                    MessageHelper.showActivityToastById(getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
                }
                return true;
            }
        });
        updateChosenLanguagesSummary();
    }

    private void setupLearningNotification() {
        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference(learningNotificationKey);
        pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The switch controls the time row as well as the reminder. Turning it on
                // schedules the default reminder, and turning it off cancels any reminder.
                boolean value = (boolean) newValue;
                setLearningTimeEnabled(value);
                if (value) {
                    ReminderScheduler.scheduleDefaultReminder(getContext().getApplicationContext());
                } else {
                    ReminderScheduler.cancelReminder(getContext().getApplicationContext());
                }
                return true;
            }
        });
        // Sets the time row's enabled state from the stored switch value before any change
        // happens.
        setLearningTimeEnabled(pref.isChecked());
        TimePreference timePreference = (TimePreference) findPreference(learningNotificationTimeKey);
        // The picker starts from the stored minutes value. Each change reschedules the reminder
        // for the newly chosen value, given as an int.
        timePreference.setMinutes(AppPreferences.getLearningNotificationTime(getContext()));
        timePreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                int value = (int) newValue;
                ReminderScheduler.scheduleReminderAt(getContext().getApplicationContext(), value);
                return true;
            }
        });

    }

    private void setupNightMode() {
        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference(nightModeKey);
        // The switch shows on only when the default night mode is MODE_NIGHT_YES. Every other
        // mode, including follow-system, shows off.
        pref.setChecked(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                applyNightMode((boolean) newValue);
                return true;
            }
        });
    }

    private void updateAppVersion() {
        Preference appVersion = findPreference(appVersionKey);
        // The suffix is " V" on builds that are neither production nor free, and "FR" is added on
        // French builds. Example: an internal French build shows the number followed by " VFR",
        // and a production French build shows "FR".
        String appName = !FeatureFlags.isProductionBuild() && !FeatureFlags.isFreeBuild() ? " v" : "";
        appName += FeatureFlags.isFrenchBuild() ? "fr":"";
        appName = appName.toUpperCase();
        appVersion.setSummary("5.0.23" + appName);
    }

    private void updateAccountStatus() {
        String accountStatus;
        // A valid premium with an expiry date shows the premium label with the formatted date.
        // Anything else shows the free status.
        boolean hasPremium = premiumModel!=null && premiumModel.isValid() && premiumModel.getValidTo() != null;
        if (hasPremium) {
            String placeholder = getString(R.string.settings_account_premium_type_summary_placeholder);
            String dateFormattedString = AppUtils.formatDate(premiumModel.getValidTo(), getContext());
            accountStatus = String.format(placeholder, getString(R.string.settings_account_status_premium), dateFormattedString);
        } else {
            accountStatus = getString(R.string.settings_account_status_free);
        }
        Preference preference = findPreference(accountStatusKey);
        preference.setSummary(accountStatus);
        preference.setOnPreferenceClickListener(preference1 -> openPremiumIfLoggedIn(preference1));
    }

    private void setupCleaningRound() {
        Preference preference = findPreference(runCleaningRound);
        int cleaningRounds = MilerioApplication.getInstance().getUserPreferences().getWrongAnswersForCleaningRounds();
        String summary;
        // -1 selects the "never" text. Any other value picks the plural form for that count, which
        // is also passed as the format argument.
        if (cleaningRounds == -1) {
            summary = getString(R.string.settings_run_cleaning_round_never);
        } else {
            summary = getResources().getQuantityString(R.plurals.settings_run_cleaning_round_count, cleaningRounds, cleaningRounds);
        }
        preference.setSummary(summary);
        preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Reads the saved value again on each click, so the dialog opens on the latest
                // choice. The choice returns through onRoundsSelected.
                int savedCleaningRounds = MilerioApplication.getInstance().getUserPreferences().getWrongAnswersForCleaningRounds();
                CleaningRoundsDialogFragment fragment = CleaningRoundsDialogFragment.newInstance(savedCleaningRounds);
                fragment.setTargetFragment(SettingsFragment.this, 0);
                fragment.show(getFragmentManager(), "DIALOG_CLEANING_ROUNDS");
                return true;
            }
        });
    }

    @Override
    public void onRoundsSelected(int rounds) {
        Preference preference = findPreference(runCleaningRound);
        // Saves the choice before updating the summary. The same -1 rule as setupCleaningRound
        // decides the text.
        MilerioApplication.getInstance().getUserPreferences().setWrongAnswersForCleaningRounds(rounds);
        String summary;
        if (rounds == -1) {
            summary = getString(R.string.settings_run_cleaning_round_never);
        } else {
            summary = getResources().getQuantityString(R.plurals.settings_run_cleaning_round_count, rounds, rounds);
        }
        preference.setSummary(summary);
    }

    public void applyNightMode(boolean isOn) {
        // Night mode is changed only when the host activity is an AppCompatActivity. Applying it
        // also blocks automatic switching for the period AppPreferences sets.
        if (getActivity() instanceof AppCompatActivity) {
            NightModeScheduler.setNightMode(isOn);
            AppPreferences.setNightModeBlockAutoChangeUntil(getActivity());
        }
    }

    private void setupNativeLanguage() {
        Preference nativeLanguagePreference = findPreference(nativeLanguageKey);
        nativeLanguagePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The current native language code is passed to the picker. Request 1234 leads
                // onActivityResult to send the interface language to the server.
                String nativeLanguageCode = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage();
                startActivityForResult(new NativeLanguageActivity.IntentBuilder(nativeLanguageCode, false, getActivity()), 1234);
                return true;
            }
        });
    }

    private void setupLanguage() {
        // The code is read once at setup, and the click listener keeps that value.
        // onEvent(LanguagesChangedEvent) calls this method again to pick up a new code and
        // summary.
        final String interfaceLanguageCode = MilerioApplication.getInstance().getLanguagePrefs().getInterfaceLanguage();
        final Preference preference = findPreference(languageKey);
        preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                startActivity(new InterfaceLanguageActivity.InterfaceLanguageIntent(interfaceLanguageCode, getContext()));
                Analytics.trackEvent(Analytics.Category.SETTINGS, Analytics.Action2.CLICK, "Change Language",
                        "settings_click_change_language", null);
                Analytics.trackScreenView("App Language");
                return true;
            }
        });
        if (interfaceLanguageCode != null) {
            LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
            LanguageModel language = languagePrefs.findLanguageByCode(interfaceLanguageCode);
            if (language != null) {
                preference.setSummary(language.getName());
            }
        }
    }

    private void setupLogOffPreference() {
        Preference logOffPreference = findPreference(logOffKey);
        // The summary shows the signed-in user's email or name, and the click signs out only when
        // a token exists.
        logOffPreference.setSummary(MilerioApplication.getInstance().getUserPreferences().getUserEmailOrName());
        logOffPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())) {
                    SignOutHelper.signOut(getActivity());
                } else {
                    MessageHelper.showActivityToastById(getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
                }
                return true;
            }
        });
    }

    private void setupDeleteAccount() {
        Preference preference = findPreference(prefDeleteAccount);
        preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The first step is a yes/no confirmation routed by REQ_CONFIRM_DELETE_ACCOUNT to
                // onYes. That asks for a reason, and onTextResult passes the reason to the
                // presenter, whose completion is onAccountDeleted.
                if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())) {
                    Fragment fragment = ConfirmDialogFragment.newInstanceWithTitleId(R.string.delete_account_dialog_title, R.string.delete_account_dialog_msg, R.string.yes, R.string.no);
                    fragment.setTargetFragment(SettingsFragment.this, REQ_CONFIRM_DELETE_ACCOUNT);
                    // commitAllowingStateLoss allows the dialog transaction even after the state
                    // has been saved, where a plain commit would throw.
                    getFragmentManager().beginTransaction().add(fragment, "DELETE_ACCOUNT_QUESTION_DIALOG_TAG").commitAllowingStateLoss();
                } else {
                    MessageHelper.showActivityToastById(getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
                }
                return true;
            }
        });
    }

    /**
     * Custom preference types get the app's own dialog fragments, selected in this order. The
     * first instanceof that matches wins. Each dialog is given the key and this fragment as target
     * so it can find its preference. Any other type goes to the default handling.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Try if the preference is one of our custom Preferences
        DialogFragment dialogFragment = null;
        if (preference instanceof TimeDurationPreference) {
            // Create the dialog with the key of the related Preference
            dialogFragment = TimeNumberPickerDialogFragment.newInstance(preference.getKey());
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "TIME_DIALOG_TAG");
        } else if (preference instanceof TimePreference) {
            dialogFragment = TimePickerPreferenceDialogFragment.newInstance(preference.getKey());
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "TIME_DIALOG_TAG");
        } else if (preference instanceof NumberPickerPreference) {
            dialogFragment = NumberPickerPreferenceDialogFragment.newInstance(preference.getKey());
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "NUMBER_PICKER_DIALOG");
        } else if (preference instanceof ListPreference) {
            dialogFragment = ListPreferenceDialogFragment.newInstance(preference.getKey());
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "CUSTOM_DIALOG_TAG");
        } else if (preference instanceof MultiSelectListPreference) {
            dialogFragment = MultiSelectListPreferenceDialogFragment.newInstance(preference.getKey());
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "CUSTOM_DIALOG_TAG");
        } else {
            // Let the super class handle the other types
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The report-error menu action opens the same dialog as the feedback row.
        if (item.getItemId() == R.id.action_report_error) {
            showReportErrorDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showReportErrorDialog() {
        // Passes the caller's name stored by newInstance so the report can say which screen opened
        // settings.
        ReportErrorDialogFragment dialogFragment = ReportErrorDialogFragment.newGeneralInstance(getArguments().getString(KEY_CALLING_FRAGMENT_NAME));
        dialogFragment.setTargetFragment(this, REQUEST_CODE_REPORT_ERROR_DIALOG);
        dialogFragment.show(getFragmentManager(), "REPORT_ERROR_DIALOG");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes match the calls in this class: 1234 for native language, 1236 for overlay,
        // 1237 for usage access, 1238 for the notification listener, 1239 for the vendor
        // permission editor, 1240 for vendor autostart and 1241 for the vendor battery manager.
        // 1235 shares the language branch.
        switch (requestCode) {
            case 1234:
            case 1235:
                // After a language screen returns, the stored native language is sent to the
                // server as the interface language, if a premium model exists.
                PremiumModel model = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
                if (model != null) {
                    LanguagePrefs.updateInterfaceLanguageOnServer(model.getLanguage());
                }
                break;
            case 1236:
                Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK, "Enable permission",
                        "learnbox_widget_enable_permission",
                        String.format(Locale.getDefault(), "%d/%d",permissionStep, permissionTotal));

                // The switch is re-clicked only once overlays are allowed. Otherwise it stays off
                // until the user toggles it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {
                    // Advances the step before clicking again, so the next dialog title shows the
                    // following number.
                    permissionStep++;
                    findPreference(learnboxWidgetTurnOnKey).performClick();
                }
                break;
            case 1237:
                AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getContext().getPackageName());
                // Clicks the statistics checkbox again only when access is now allowed. The click
                // goes back through onStatisticsChanged, which now accepts the change.
                if (mode==AppOpsManager.MODE_ALLOWED){
                    findPreference(learnboxWidgetStatistics).performClick();
                }
                break;
            case 1238:
                String enabledNotificationListeners = android.provider.Settings.Secure.getString(getContext().getContentResolver(),"enabled_notification_listeners");
                String packageName = getContext().getPackageName();
                // Clicks the checkbox again only when the app now appears among the enabled
                // listeners.
                if (enabledNotificationListeners!=null && enabledNotificationListeners.contains(packageName)) {
                    findPreference(learnboxWidgetDontShowAfterNotification).performClick();
                }
                break;
            case 1239:
                Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK, "Enable permission",
                        "learnbox_widget_enable_permission",
                        String.format(Locale.getDefault(), "%d/%d",permissionStep, permissionTotal));

                // The vendor steps are marked as seen whatever the user did on the screen. That
                // lets the next check in onLearnboxWidgetToggled pass, and the switch is clicked
                // again at once.
                MilerioApplication.getInstance().getUserPreferences().setMiuiPermissionsChecked(true);
                permissionStep++;
                findPreference(learnboxWidgetTurnOnKey).performClick();
                break;
            case 1240:
                Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK, "Enable permission",
                        "learnbox_widget_enable_permission",
                        String.format(Locale.getDefault(), "%d/%d",permissionStep, permissionTotal));

                MilerioApplication.getInstance().getUserPreferences().setMiuiAutostartChecked(true);
                permissionStep++;
                findPreference(learnboxWidgetTurnOnKey).performClick();
                break;
            case 1241:
                Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK,
                        "Enable permission",
                        "learnbox_widget_enable_permission", "huawei");
                // The step counter is not advanced here. The flag alone lets the final check pass
                // when the switch is clicked again.
                MilerioApplication.getInstance().getUserPreferences().setHuaweiBatterySaverChecked(true);
                findPreference(learnboxWidgetTurnOnKey).performClick();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when usage-stats access is already allowed. Otherwise it opens the usage-access
     * settings, first with this app's package URI and, if no activity handles that, without it,
     * and returns false.
     */
    private boolean checkUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            try {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:"+context.getPackageName())), 1237);
            } catch (ActivityNotFoundException e) {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS), 1237);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onTextResult(String result, int requestCode) {
        // Redeem codes are sent only when the text is non-empty. A delete reason is passed on as
        // typed, even when empty.
        switch (requestCode) {
            case REQUEST_CODE_CODE_DIALOG:
                if (!TextUtils.isEmpty(result)) {
                    presenter.redeemCode(result);
                }
                break;
            case REQUEST_CODE_ENTER_DELETE_ACCOUNT_REASON_DIALOG:
                presenter.deleteAccount(result);
                break;
        }

    }

    @Override
    public void onYes(int requestCode) {
        // Only the account-deletion confirmation is handled. It chains to the reason dialog, which
        // reuses the same fragment tag.
        if (requestCode==REQ_CONFIRM_DELETE_ACCOUNT) {
            Fragment fragment = EditTextDialogFragment.newInstanceWithHint(R.string.delete_account_dialog_title, R.string.delete, R.string.cancel, R.string.delete_account_dialog_reason_hint);
            fragment.setTargetFragment(this, REQUEST_CODE_ENTER_DELETE_ACCOUNT_REASON_DIALOG);
            getFragmentManager().beginTransaction().add(fragment, "DELETE_ACCOUNT_QUESTION_DIALOG_TAG").commitAllowingStateLoss();
        }
    }

    @Override
    public void onNo(int requestCode) {

    }

    @Override
    public void onCodeRedeemed(String response) {
        // Shows the server's response text unchanged in a confirmation dialog, then dismisses the
        // progress dialog.
        String message = response;
        ConfirmDialogFragment pd = ConfirmDialogFragment.newInstanceWithMessage(-1, message, R.string.ok, -1);
        pd.show(getFragmentManager(), "CODE_RESPONSE_DIALOG_TAG");
        hideProgress();
    }

    @Override
    public void onPremiumLoaded() {
        // Reloads the cached model before the account status is redrawn from it.
        premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        updateAccountStatus();
    }

    @Override
    public void onPremiumsLoaded() {
        setupSubscription();
    }

    @Override
    public void showProgress() {
        // Any dialog already showing is dismissed first, so repeated calls leave a single progress
        // dialog. The new one cannot be cancelled by the user.
        hideProgress();
        progressDialog = ProgressDialogs.createFromRes(R.string.please_wait, false, getActivity());
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAccountDeleted() {
        // After deletion the progress dialog is closed, a toast confirms it, and the user is
        // signed out.
        hideProgress();
        MessageHelper.showActivityToast(getActivity(), getString(R.string.user_deleted_msg), Toast.LENGTH_SHORT);
        SignOutHelper.signOut(getActivity());
    }

    private static final String KEY_SCROLL_SECTION = "KEY_SCROLL_SECTION";
    public static final String KEY_CALLING_FRAGMENT_NAME = "KEY_CALLING_FRAGMENT_NAME";
    /**
     * The REQUEST_CODE_* and REQ_* values are target-fragment request codes, used to tell dialog
     * results apart in onTextResult and onYes. They do not go through onActivityResult.
     */
    public static final int REQUEST_CODE_REPORT_ERROR_DIALOG = 234234;
    public static final int REQUEST_CODE_CODE_DIALOG = 3453453;
    public static final int REQUEST_CODE_ENTER_DELETE_ACCOUNT_REASON_DIALOG = 238621;
    public static final int REQ_CONFIRM_DELETE_ACCOUNT = 258721;
}
