/*
 * Builds the remote config settings list from R.xml.remote_config_settings and gives each entry a
 * listener, a summary label or both. The preference keys are string resources copied into fields
 * during onCreateView, and onViewCreated looks up each key to attach its behaviour, so that
 * binding has to run first. Many handlers call RemoteConfig.reset(), some show a toast asking the
 * user to restart the app, and a few also write the value through AppPreferences.RemoteConfig and
 * refresh the summary. Number picker entries open their own dialog fragment instead of the default
 * dialog.
 */
package pl.milerio.view.settings.remoteconfigsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import app.helpers.AppPreferences;
import app.helpers.MessageHelper;
import app.helpers.RemoteConfig;

import pl.milerio.preference.NumberPickerPreference;
import pl.milerio.preference.NumberPickerPreferenceDialogFragment;
import pl.milerio.view.promo.SubscriptionOfferActivity;

/**
 * Extends PreferenceFragmentCompat, so when a change listener returns true the androidx preference
 * framework accepts the new value.
 */
public class RemoteConfigSettingsFragment extends PreferenceFragmentCompat {

    /**
     * Each field holds a preference key read from a string resource; it stays null until
     * ButterKnife.bind in onCreateView fills it, so no method may read these fields before that.
     */
    @BindString(R.string.pref_remote_config_mock_enabled) String mockEnabled;
    @BindString(R.string.pref_remote_config_learning_plan_enabled) String prefLearningPlanEnabled;
    @BindString(R.string.pref_remote_config_purchase_badge) String prefRemoteConfigPurchaseBadge;
    @BindString(R.string.pref_remote_config_rate_banner) String prefRemoteConfigRateBanner;
    @BindString(R.string.pref_remote_config_purchase_open_payment_on_click) String prefRemoteConfigPurchaseOpenPaymentOnClick;
    @BindString(R.string.pref_remote_config_lead_magnet_text) String prefRemoteConfigLeadMagnetText;
    @BindString(R.string.pref_remote_config_lead_magnet_mode) String prefRemoteConfigLeadMagnetMode;
    @BindString(R.string.pref_remote_config_lead_magnet_url) String prefRemoteConfigLeadMagnetUrl;
    @BindString(R.string.pref_remote_config_quiz_default_mode) String prefRemoteConfigQuizDefaultMode;
    @BindString(R.string.pref_remote_config_premium_tab_icon) String prefRemoteConfigPremiumTabIcon;
    @BindString(R.string.pref_remote_config_simplified_checkout_vocapp_mini) String prefRemoteConfigSimplifiedCheckoutVocappMini;
    @BindString(R.string.pref_remote_config_subscription_7_days_offer_text) String prefRemoteConfigSubscription7DaysOfferText;
    @BindString(R.string.pref_remote_config_subscription_7_days_offer_title) String prefRemoteConfigSubscription7DaysOfferTitle;
    @BindString(R.string.pref_remote_config_subscription_7_days_offer_open) String prefRemoteConfigSubscription7DaysOfferOpen;
    @BindString(R.string.pref_remote_config_subscription_7_days_frequency) String prefRemoteConfigSubscription7DaysFrequency;
    @BindString(R.string.pref_remote_config_main_fabs_v2_enabled) String prefRemoteConfigMainFabsV2Enabled;
    @BindString(R.string.pref_remote_config_rate_banner_enabled) String prefRemoteConfigRateBannerEnabled;
    @BindString(R.string.pref_remote_config_rate_banner_slot) String prefRemoteConfigRateBannerSlot;
    @BindString(R.string.pref_remote_config_subscription_enabled) String prefRemoteConfigSubscriptionEnabled;
    @BindString(R.string.pref_remote_config_my_course_aku_label_enabled) String prefRemoteConfigMyCourseAkuLabeLEnabled;
    @BindString(R.string.pref_remote_config_ad_interstitial_enabled) String prefRemoteConfigAdInterstitialEnabled;
    @BindString(R.string.pref_remote_config_ad_reward_enabled) String prefRemoteConfigAdRewardEnabled;
    @BindString(R.string.pref_remote_trial_rewards_ads) String prefRemoteTrialRewardsAds;
    @BindString(R.string.pref_remote_premium_button_version) String prefRemotePremiumButtonVersion;
    @BindString(R.string.pref_remote_config_widget_continue_learning) String prefRemoteConfigWidgetContinueLearning;
    @BindString(R.string.pref_remote_premium_banner_title_course) String prefRemotePremiumBannerTitleCourse;
    @BindString(R.string.pref_remote_premium_banner_title_my_course) String prefRemotePremiumBannerTitleMyCourse;
    @BindString(R.string.pref_remote_premium_banner_title_pro_course) String prefRemotePremiumBannerTitleProCourses;
    @BindString(R.string.pref_remote_premium_banner_title_profile) String prefRemotePremiumBannerTitleProfile;
    @BindString(R.string.pref_remote_premium_banner_open_checkout) String prefRemotePremiumBannerTitleOpenCheckout;

    /**
     * One shared instance is attached to several entries: every click resets RemoteConfig and
     * returns true so the click counts as handled.
     */
    Preference.OnPreferenceClickListener restartOnClickListener = preference -> {
        RemoteConfig.reset();
        return true;
    };

    /**
     * Returns a new listener on each call; unlike onPremiumTabChanged, it only shows the restart
     * toast and never resets RemoteConfig.
     */
    private Preference.OnPreferenceChangeListener createRestartChangeListener() {
        return (preference, newValue) -> onRestartChange(preference, newValue);
    }

    private boolean onRestartChange(Preference preference, Object newValue) {
        MessageHelper.showActivityToast(getActivity(), getString(R.string.remote_configs_settings_restart_app_needed_msg), 0);
        return true;
    }

    /**
     * Resets RemoteConfig first and then shows the restart message; returning true accepts the new
     * icon value.
     */
    private boolean onPremiumTabChanged(Preference preference, Object newValue) {
        RemoteConfig.reset();
        MessageHelper.showActivityToast(getActivity(), getString(R.string.remote_configs_settings_restart_app_needed_msg), 0);
        return true;
    }

    /**
     * Starts the subscription offer screen straight from the settings list; returns true to mark
     * the click as handled.
     */
    private boolean openSubscriptionOffer(Preference preference) {
        startActivity(new SubscriptionOfferActivity.SubscriptionOfferIntent(getContext()));
        return true;
    }

    private boolean onRateBannerSlotChanged(Preference preference, Object newValue) {
        MessageHelper.showActivityToast(getActivity(), getString(R.string.remote_configs_settings_restart_app_needed_msg), 0);
        // The summary shows the value just chosen, e.g. picking 2 gives "RATE_BANNER_slot 2";
        // newValue must be non-null, or toString throws.
        preference.setSummary("RATE_BANNER_slot " + newValue.toString());
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflates the whole hierarchy here, before onCreateView runs, so the key fields are still
        // unbound; listener setup therefore waits until onViewCreated.
        addPreferencesFromResource(R.xml.remote_config_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills every key field from resources; onViewCreated runs after this method returns and
        // depends on those values.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Number picker entries get their own dialog fragment, built from the preference key;
        // every other dialog preference falls through to the default handling below.
        if (preference instanceof NumberPickerPreference) {
            final NumberPickerPreferenceDialogFragment dialogFragment = NumberPickerPreferenceDialogFragment.newInstance(preference.getKey());
            // Makes this fragment the dialog's target, with request code 0, so the dialog can
            // reach back to it; the tag identifies the dialog in the fragment manager.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "NUMBER_PICKER_DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findPreference returns null when a key is missing from R.xml.remote_config_settings, so
        // every key used below must exist there or this method throws a NullPointerException.
        Preference remoteConfigPin = findPreference(mockEnabled);
        remoteConfigPin.setOnPreferenceClickListener(restartOnClickListener);

        // The entries from here down to the MY_COURSE one share restartOnClickListener and each
        // gets a fixed summary label.
        findPreference(prefLearningPlanEnabled).setOnPreferenceClickListener(restartOnClickListener);
        findPreference(prefLearningPlanEnabled).setSummary("LEARNING_PLAN_enabled");
        findPreference(prefRemoteConfigPurchaseBadge).setOnPreferenceClickListener(restartOnClickListener);
        findPreference(prefRemoteConfigPurchaseBadge).setSummary("PURCHASE_discount_label_enabled");
        findPreference(prefRemoteConfigPurchaseOpenPaymentOnClick).setOnPreferenceClickListener(restartOnClickListener);
        findPreference(prefRemoteConfigPurchaseOpenPaymentOnClick).setSummary("PURCHASE_open_payment_on_click");
        findPreference(prefRemoteConfigSimplifiedCheckoutVocappMini).setOnPreferenceClickListener(restartOnClickListener);
        findPreference(prefRemoteConfigSimplifiedCheckoutVocappMini).setSummary("SIMPLIFIED_CHECHOUT_mini_vocapp");
        findPreference(prefRemoteConfigMainFabsV2Enabled).setOnPreferenceClickListener(restartOnClickListener);
        findPreference(prefRemoteConfigMainFabsV2Enabled).setSummary("MAIN_FABS_V2_enabled");
        findPreference(prefRemoteConfigSubscriptionEnabled).setOnPreferenceClickListener(restartOnClickListener);
        findPreference(prefRemoteConfigSubscriptionEnabled).setSummary("SUBSCRIPTION_enabled");
        findPreference(prefRemoteConfigMyCourseAkuLabeLEnabled).setOnPreferenceClickListener(restartOnClickListener);
        findPreference(prefRemoteConfigMyCourseAkuLabeLEnabled).setSummary("MY_COURSE_aku_label_enabled");

        findPreference(prefRemoteConfigRateBanner).setOnPreferenceChangeListener((preference, newValue) -> {
            // Writes the new value through AppPreferences.RemoteConfig before the reset; the cast
            // requires the preference to deliver an Integer, and any other type throws
            // ClassCastException.
            AppPreferences.RemoteConfig.setRateBanner((Integer)newValue);
            RemoteConfig.reset();
            return true;
        });
        // The summary shows the stored value at the time the view is created, e.g. a stored 5
        // shows "BANNER_rate_days_count 5".
        findPreference(prefRemoteConfigRateBanner).setSummary("BANNER_rate_days_count " + AppPreferences.RemoteConfig.getRateBanner());


        // Only resets RemoteConfig; this fragment never writes the chosen mode itself and leaves
        // it to the preference, because the listener returns true.
        findPreference(prefRemoteConfigQuizDefaultMode).setOnPreferenceChangeListener((preference, newValue) -> {
            RemoteConfig.reset();
            return true;
        });
        findPreference(prefRemoteConfigQuizDefaultMode).setSummary("QUIZ_default_learning_mode");


        // Delegates to onPremiumTabChanged, which adds the restart toast to the reset.
        findPreference(prefRemoteConfigPremiumTabIcon).setOnPreferenceChangeListener((preference, newValue) -> onPremiumTabChanged(preference, newValue));
        findPreference(prefRemoteConfigPremiumTabIcon).setSummary("PREMIUM_tab_icon");

        findPreference(prefRemoteConfigLeadMagnetUrl).setSummary(AppPreferences.RemoteConfig.getLeadMagnetUrl());
        findPreference(prefRemoteConfigLeadMagnetUrl).setSummary("LEAD_MAGNET_url " + AppPreferences.RemoteConfig.getLeadMagnetUrl());
        findPreference(prefRemoteConfigLeadMagnetText).setSummary(AppPreferences.RemoteConfig.getLeadMagnetText());
        findPreference(prefRemoteConfigLeadMagnetText).setSummary("LEAD_MAGNET_text " + AppPreferences.RemoteConfig.getLeadMagnetText());

        // The two offer text entries show the current value first; on change they write the new
        // text through AppPreferences.RemoteConfig, update the summary and reset RemoteConfig, so
        // the label stays current without reopening the screen.
        findPreference(prefRemoteConfigSubscription7DaysOfferText).setSummary("SUBSCRIPTION_7_DAYS_OFFER_text " + AppPreferences.RemoteConfig.getSubscription7DaysOfferText());
        findPreference(prefRemoteConfigSubscription7DaysOfferText).setOnPreferenceChangeListener((preference, newValue) -> {
            AppPreferences.RemoteConfig.setSubscription7DaysOfferText(newValue.toString());
            preference.setSummary("SUBSCRIPTION_7_DAYS_OFFER_text " + newValue.toString());
            RemoteConfig.reset();
            return true;
        });
        findPreference(prefRemoteConfigSubscription7DaysOfferTitle).setSummary("SUBSCRIPTION_7_DAYS_OFFER_title " + AppPreferences.RemoteConfig.getSubscription7DaysOfferTitle());
        findPreference(prefRemoteConfigSubscription7DaysOfferTitle).setOnPreferenceChangeListener((preference, newValue) -> {
            AppPreferences.RemoteConfig.setSubscription7DaysOfferTitle(newValue.toString());
            preference.setSummary("SUBSCRIPTION_7_DAYS_OFFER_title " + newValue.toString());
            RemoteConfig.reset();
            return true;
        });

        // Unlike the text entries above, the frequency is not written through AppPreferences here;
        // the listener only updates the summary and resets, leaving the value to the preference.
        findPreference(prefRemoteConfigSubscription7DaysFrequency).setSummary("SUBSCRIPTION_7_DAYS_OFFER_frequency_days " + AppPreferences.RemoteConfig.getSubscription7DaysFrequency());
        findPreference(prefRemoteConfigSubscription7DaysFrequency).setOnPreferenceChangeListener((preference, newValue) -> {
            preference.setSummary("SUBSCRIPTION_7_DAYS_OFFER_frequency_days " + newValue.toString());
            RemoteConfig.reset();
            return true;
        });

        // This entry gets only a click listener, which opens the offer screen.
        findPreference(prefRemoteConfigSubscription7DaysOfferOpen).setOnPreferenceClickListener(preference -> openSubscriptionOffer(preference));

        findPreference(prefRemoteConfigRateBannerEnabled).setOnPreferenceChangeListener(createRestartChangeListener());
        findPreference(prefRemoteConfigRateBannerEnabled).setSummary("RATE_BANNER_enabled");
        // Long.toString formats the stored slot, e.g. slot 1 gives "RATE_BANNER_slot 1";
        // onRateBannerSlotChanged later rewrites the same label with the new value.
        findPreference(prefRemoteConfigRateBannerSlot).setSummary("RATE_BANNER_slot " + Long.toString(AppPreferences.RemoteConfig.getRateBannerSlot()));
        findPreference(prefRemoteConfigRateBannerSlot).setOnPreferenceChangeListener((preference, newValue) -> onRateBannerSlotChanged(preference, newValue));

        // These three entries only get summary labels; with no listener, changing them triggers
        // neither a reset nor a toast from this fragment.
        findPreference(prefRemoteConfigAdInterstitialEnabled).setSummary("AD_INTERSTITIAL_enabled");
        findPreference(prefRemoteConfigAdRewardEnabled).setSummary("AD_REWARD_enabled");
        findPreference(prefRemoteConfigLeadMagnetMode).setSummary("LEAD_MAGNET_mode");

        findPreference(prefRemoteTrialRewardsAds).setSummary("TRIAL_REWARD_ADS_enabled");
        // Uses the same click listener as the entries near the top, so each click resets
        // RemoteConfig.
        findPreference(prefRemoteTrialRewardsAds).setOnPreferenceClickListener(restartOnClickListener);

        // Each of these entries gets its own instance of the toast-only change listener, and no
        // summary is set for them here.
        findPreference(prefRemotePremiumButtonVersion).setOnPreferenceChangeListener(createRestartChangeListener());
        findPreference(prefRemoteConfigWidgetContinueLearning).setOnPreferenceChangeListener(createRestartChangeListener());
        findPreference(prefRemotePremiumBannerTitleCourse).setOnPreferenceChangeListener(createRestartChangeListener());
        findPreference(prefRemotePremiumBannerTitleMyCourse).setOnPreferenceChangeListener(createRestartChangeListener());
        findPreference(prefRemotePremiumBannerTitleProCourses).setOnPreferenceChangeListener(createRestartChangeListener());
        findPreference(prefRemotePremiumBannerTitleProfile).setOnPreferenceChangeListener(createRestartChangeListener());
        // The open checkout entry resets RemoteConfig without the restart toast that the entries
        // just above show.
        findPreference(prefRemotePremiumBannerTitleOpenCheckout).setOnPreferenceChangeListener((preference, newValue) -> {
            RemoteConfig.reset();
            return true;
        });
    }

}
