/*
 * Holds remote configuration flags, texts and numbers in a lazily created singleton; getters
 * return whatever was last applied. Release builds fill the fields from Firebase Remote Config,
 * and debug builds use fixed defaults and never fetch. When the mock switch in preferences is on,
 * applyValues reads part of the values from preferences, while the rest always come from the
 * remote config. fetchConfig fetches and activates new values, applies them to the instance it was
 * called on and then runs the callback. Applying values can also switch on the widget and
 * auto-night-mode preferences.
 */
package app.helpers;

import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.milerio.base.MilerioApplication;

public class RemoteConfig {
    /**
     * Created by the first getInstance call and replaced by reset; objects that kept an older
     * reference go on seeing its values.
     */
    private static RemoteConfig instance;

    private String subscriptionOfferText;
    private String subscriptionOfferTitle;
    private String subscriptionOfferButton;
    private String subscriptionOfferType;
    private long subscriptionOfferFrequencyDays;
    private String subscriptionOfferInfo;
    private Boolean subscriptionEnabled;
    private Boolean tutorialEnabled;
    private Boolean guestEnabled;
    private Boolean autoRegistrationEnabled;
    private String promoText;
    /**
     * Seconds since the epoch; getPromoDate converts it to milliseconds.
     */
    private long promoDate;
    private long rateBannerSlot;
    private Boolean rateBannerEnabled;
    private String troubleshootingUrl;
    private Boolean widgetEnabled;
    private Boolean widgetAdEnabled;
    private Boolean widgetCardEnabled;
    private Long splashType;
    private Long quizDefaultLearningMode;
    private Long rateDaysCount;
    private long leadMagnetMode;
    private String leadMagnetText;
    private String leadMagnetUrl;
    private Boolean adInterstitialEnabled;
    private Boolean adRewardEnabled;
    /**
     * Starts empty and is replaced only when the remote JSON parses into a non-null list.
     */
    private List<Integer> megapackIds = new ArrayList<>();
    private Boolean mainFabsEnabled;
    private Boolean trialRewardAdsEnabled;
    private Boolean autoNightModeEnabled;
    private String premiumBannerSingleCourseTitle, premiumBannerMyCourseTitle, premiumBannerCoursesProTitle, premiumBannerProfileTitle;
    private Boolean premiumBannerOpenCheckout;
    /**
     * The only boxed number the debug constructor leaves unset, so it is null in debug builds.
     */
    private Long widgetContinueLearning;

    /**
     * The debug branch sets a fixed subset of fields; the rest keep Java defaults, so the offer,
     * promo, lead-magnet and URL strings are null and rateBannerSlot and
     * subscriptionOfferFrequencyDays are 0. Release builds read the values currently active in
     * Firebase, before any fetch made by this class.
     */
    public RemoteConfig() {
        if (FeatureFlags.isDebug()) {
            splashType = 0L;
            rateDaysCount = 2L;
            widgetEnabled = false;
            widgetAdEnabled = false;
            widgetCardEnabled = false;
            quizDefaultLearningMode = 0L;
            leadMagnetMode = 0;
            adInterstitialEnabled = false;
            adRewardEnabled = false;
            mainFabsEnabled = true;
            rateBannerEnabled = false;
            autoRegistrationEnabled = false;
            tutorialEnabled = true;
            subscriptionEnabled = false;
            guestEnabled = false;
            trialRewardAdsEnabled = false;
            autoNightModeEnabled = true;
            premiumBannerMyCourseTitle = "";
            premiumBannerSingleCourseTitle = "";
            premiumBannerCoursesProTitle = "";
            premiumBannerProfileTitle = "";
            premiumBannerOpenCheckout = false;
        } else {
            applyValues(FirebaseRemoteConfig.getInstance());
        }
    }

    /**
     * On success, the fetched values are activated before they are applied, so the getters reflect
     * the new fetch. On failure, an error event is logged and the old values stay. The callback
     * runs in both cases.
     */
    private void onFetchComplete(FirebaseRemoteConfig remoteConfig, Callback callback, Task<Void> task) {
        if (task.isSuccessful()) {
            ArrayList<Integer> prevMegapackIds = new ArrayList<>(getInstance().getMegapackIds());
            remoteConfig.activateFetched();
            applyValues(remoteConfig);
        } else {
            Analytics.trackEvent(Analytics.Category.REMOTE_CONFIG, Analytics.Action2.ERROR, "Task not successful", "remote_config_error_task_not_successful", null);
        }
        callback.onComplete();
    }

    /**
     * Builds the replacement at once, so the new instance reads the values active now, or the
     * debug defaults.
     */
    public static void reset() {
        instance = null;
        getInstance();
    }

    /**
     * Values read from Firebase fall back to Firebase's own defaults when no key is present.
     */
    private void applyValues(FirebaseRemoteConfig remoteConfig) {
        if (!AppPreferences.RemoteConfig.isMockEnabled()) {
            remoteConfig.getBoolean("PURCHASE_discount_label_enabled");
            rateDaysCount = remoteConfig.getLong("BANNER_rate_days_count");
            remoteConfig.getBoolean("PURCHASE_open_payment_on_click");
            quizDefaultLearningMode = remoteConfig.getLong("QUIZ_default_learning_mode");
            leadMagnetMode = remoteConfig.getLong("LEAD_MAGNET_mode");
            leadMagnetUrl = remoteConfig.getString("LEAD_MAGNET_url");
            leadMagnetText = remoteConfig.getString("LEAD_MAGNET_text");
            remoteConfig.getLong("PREMIUM_tab_icon");
            remoteConfig.getBoolean("SIMPLIFIED_CHECHOUT_mini_vocapp");
            adInterstitialEnabled = remoteConfig.getBoolean("AD_INTERSTITIAL_enabled");
            adRewardEnabled = remoteConfig.getBoolean("AD_REWARD_enabled");
            subscriptionOfferText = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_text");
            subscriptionOfferTitle = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_title");
            mainFabsEnabled = remoteConfig.getBoolean("MAIN_FABS_V2_enabled");
            rateBannerEnabled = remoteConfig.getBoolean("RATE_BANNER_enabled");
            rateBannerSlot = remoteConfig.getLong("RATE_BANNER_slot");
            subscriptionEnabled = remoteConfig.getBoolean("SUBSCRIPTION_enabled");
            remoteConfig.getBoolean("MY_COURSE_aku_label_enabled");
            subscriptionOfferFrequencyDays = remoteConfig.getLong("SUBSCRIPTION_7_DAYS_OFFER_frequency_days");
            trialRewardAdsEnabled = remoteConfig.getBoolean("TRIAL_REWARD_ADS_enabled");
            remoteConfig.getLong("PREMIUM_BUTTON_MODE_enabled");
            premiumBannerMyCourseTitle = remoteConfig.getString("PREMIUM_BANNER_MY_COURSE_title");
            premiumBannerSingleCourseTitle = remoteConfig.getString("PREMIUM_BANNER_SINGLE_COURSE_title");
            premiumBannerCoursesProTitle = remoteConfig.getString("PREMIUM_BANNER_COURSES_PRO_title");
            premiumBannerProfileTitle = remoteConfig.getString("PREMIUM_BANNER_PROFILE_title");
            premiumBannerOpenCheckout = remoteConfig.getBoolean("PREMIUM_BANNER_open_checkout");
            widgetContinueLearning = remoteConfig.getLong("WIDGET_continue_learning");
        } else {
            AppPreferences.RemoteConfig.isPurchaseBadge();
            rateDaysCount = AppPreferences.RemoteConfig.getRateBanner();
            AppPreferences.RemoteConfig.isPurchaseOpenPaymentOnClick();
            leadMagnetMode = AppPreferences.RemoteConfig.getLeadMagnetMode();
            leadMagnetUrl = AppPreferences.RemoteConfig.getLeadMagnetUrl();
            leadMagnetText = AppPreferences.RemoteConfig.getLeadMagnetText();
            quizDefaultLearningMode = AppPreferences.RemoteConfig.getQuizDefaultMode();
            AppPreferences.RemoteConfig.getPremiumTabIcon();
            AppPreferences.RemoteConfig.isSimplifiedCheckoutVocappMini();
            adInterstitialEnabled = AppPreferences.RemoteConfig.isAdInterstitialEnabled();
            adRewardEnabled = AppPreferences.RemoteConfig.isAdRewardEnabled();
            subscriptionOfferText = AppPreferences.RemoteConfig.getSubscription7DaysOfferText();
            subscriptionOfferTitle = AppPreferences.RemoteConfig.getSubscription7DaysOfferTitle();
            mainFabsEnabled = AppPreferences.RemoteConfig.isMainFabsV2Enabled();
            rateBannerEnabled = AppPreferences.RemoteConfig.isRateBannerEnabled();
            rateBannerSlot = AppPreferences.RemoteConfig.getRateBannerSlot();
            subscriptionEnabled = AppPreferences.RemoteConfig.isSubscriptionEnabled();
            AppPreferences.RemoteConfig.isMyCourseAkuLabelEnabled();
            subscriptionOfferFrequencyDays = AppPreferences.RemoteConfig.getSubscription7DaysFrequency();
            trialRewardAdsEnabled = AppPreferences.RemoteConfig.isTrialRewardsAds();
            AppPreferences.RemoteConfig.getPremiumButtonVersion();
            premiumBannerMyCourseTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleMyCourse();
            premiumBannerSingleCourseTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleCourse();
            premiumBannerCoursesProTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleProCourse();
            premiumBannerProfileTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleProfile();
            premiumBannerOpenCheckout = AppPreferences.RemoteConfig.isPremiumBannerOpenCheckout();
            widgetContinueLearning = AppPreferences.RemoteConfig.getWidgetContinueLearning();
        }
        // From here on, every value comes from the remote config even when the mock switch is on.
        remoteConfig.getString("WIDGET_frequency");
        guestEnabled = remoteConfig.getBoolean("GUEST_enabled");
        tutorialEnabled = remoteConfig.getBoolean("TUTORIAL_enabled");
        autoRegistrationEnabled = remoteConfig.getBoolean("AUTO_REGISTRATION_enabled");
        subscriptionOfferButton = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_button");
        subscriptionOfferInfo = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_info");
        subscriptionOfferType = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_type");
        remoteConfig.getBoolean("SUBSCRIPTION_7_DAYS_OFFER_hardcoded_values");
        promoText = remoteConfig.getString("PROMO_text");
        promoDate = remoteConfig.getLong("PROMO_date");

        widgetEnabled = remoteConfig.getBoolean("WIDGET_enabled");
        widgetAdEnabled = remoteConfig.getBoolean("WIDGET_ad_enabled");
        widgetCardEnabled = remoteConfig.getBoolean("WIDGET_card_enabled");
        troubleshootingUrl = remoteConfig.getString("WIDGET_troubleshooting_url");

        // Only switches the widget preference on, and only when the remote flag is on, the
        // preference is not already on, the device is not MIUI and the API level is 28 or lower.
        // It never turns the preference off.
        if(widgetEnabled && !AppPreferences.hasLearnboxWidgetTurnOn(MilerioApplication.getInstance()) && !AppUtils.isMiui() && Build.VERSION.SDK_INT <= 28) {
            AppPreferences.setLearnboxWidgetTurnOn(MilerioApplication.getInstance(), true);
        }

        splashType = remoteConfig.getLong("SPLASH_type");

        // When the string or its parsed result is null, or the string does not parse, the
        // previous id list is kept.
        String megapackIdsJson = remoteConfig.getString("PROMO_megapack_id");

        if (megapackIdsJson != null) {
            List<Integer> ids = null;
            try {
                // The anonymous TypeToken carries the generic type, so Gson builds a list of
                // Integer rather than Double; for example, "[12, 34]" yields the ids 12 and 34.
                ids = new Gson().fromJson(megapackIdsJson, new TypeToken<ArrayList<Integer>>() {
                }.getType());
            } catch (JsonParseException e) {
                // ids stays null, so the previous list is kept.
            }

            if (ids != null) {
                megapackIds = ids;
            }
        }

        autoNightModeEnabled = remoteConfig.getBoolean("AUTO_NIGHT_MODE_enabled");

        // Turns auto night mode on only when preferences report it is not yet set; a remote false
        // never turns it off.
        if(autoNightModeEnabled && !AppPreferences.hasNightModeAuto(MilerioApplication.getInstance())) {
            AppPreferences.setNightModeAuto(MilerioApplication.getInstance(), autoNightModeEnabled);
        }
    }

    /**
     * The first call in a release build reads the current Firebase values through the constructor.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public String getSubscriptionOfferText() {
        return subscriptionOfferText;
    }

    public String getSubscriptionOfferTitle() {
        return subscriptionOfferTitle;
    }

    /**
     * Returns an ISO 8601 period: "year" gives "P1Y", and any other value, including null or
     * empty, gives "P1M".
     */
    public String getSubscriptionPeriod() {
        return (StringUtils.isNotEmpty(subscriptionOfferType) && subscriptionOfferType.equals("year")) ? "P1Y" : "P1M";
    }

    public Boolean getSubscriptionEnabled() {
        return subscriptionEnabled;
    }

    public Boolean getTrialRewardAdsEnabled() {
        return trialRewardAdsEnabled;
    }

    public Boolean getTutorialEnabled() {
        return tutorialEnabled;
    }

    public Boolean getWidgetAdEnabled() {
        return widgetAdEnabled;
    }

    public Boolean getWidgetCardEnabled() {
        return widgetCardEnabled;
    }

    public Long getWidgetContinueLearning() {
        return widgetContinueLearning;
    }

    public String getTroubleshootingUrl() {
        return troubleshootingUrl;
    }

    /**
     * In debug builds, the callback runs synchronously and nothing is fetched. Otherwise it runs
     * later from the task's completion listener, which Play services Tasks call on the main thread
     * by default.
     */
    public void fetchConfig(final Callback callback) {
        if (FeatureFlags.isDebug()) {
            callback.onComplete();
            return;
        }

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // The settings object is rebuilt on every call, so it replaces any settings set earlier on
        // the shared Firebase instance.
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(0L);
        firebaseRemoteConfig.setConfigSettings(configSettings.build());

        // Passes 3600 (60 × 60) when the minimum fetch interval is nonzero, else 0. A failed fetch
        // can log two error events: one from the failure listener and one from onFetchComplete.
        firebaseRemoteConfig.fetch(firebaseRemoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds() != 0 ? 60 * 60 : 0)
                .addOnFailureListener(e -> Analytics.trackEvent(Analytics.Category.REMOTE_CONFIG, Analytics.Action2.ERROR, "Error fetch remote config", "remote_config_error_fetch", null))
                .addOnCompleteListener(task -> onFetchComplete(firebaseRemoteConfig, callback, task));
    }

    public Boolean getAdInterstitialEnabled() {
        return adInterstitialEnabled;
    }

    public Boolean getAdRewardEnabled() {
        return adRewardEnabled;
    }

    public Boolean getAutoRegistrationEnabled() {
        return autoRegistrationEnabled;
    }

    public Long getRateDaysCount() {
        return rateDaysCount;
    }

    public Boolean getGuestEnabled() {
        return guestEnabled;
    }

    public long getLeadMagnetMode() {
        return leadMagnetMode;
    }

    public String getLeadMagnetText() {
        return leadMagnetText;
    }

    public String getLeadMagnetUrl() {
        return leadMagnetUrl;
    }

    public Boolean getMainFabsEnabled() {
        return mainFabsEnabled;
    }

    public String getPremiumBannerSingleCourseTitle() {
        return premiumBannerSingleCourseTitle;
    }

    public String getPremiumBannerMyCourseTitle() {
        return premiumBannerMyCourseTitle;
    }

    public Boolean getPremiumBannerOpenCheckout() {
        return premiumBannerOpenCheckout;
    }

    public String getPremiumBannerCoursesProTitle() {
        return premiumBannerCoursesProTitle;
    }

    public String getPremiumBannerProfileTitle() {
        return premiumBannerProfileTitle;
    }

    /**
     * Returns a new Date on each call; for example, a stored value of 60 gives one minute after
     * the epoch.
     */
    public Date getPromoDate() {
        return new Date(promoDate * 1000);
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by a caller affect later
     * readers until the next successful parse.
     */
    public List<Integer> getMegapackIds() {
        return megapackIds;
    }

    public String getPromoText() {
        return promoText;
    }

    public Long getQuizDefaultLearningMode() {
        return quizDefaultLearningMode;
    }

    public Boolean getRateBannerEnabled() {
        return rateBannerEnabled;
    }

    public long getRateBannerSlot() {
        return rateBannerSlot;
    }

    public Long getSplashType() {
        return splashType;
    }

    public String getSubscriptionOfferButton() {
        return subscriptionOfferButton;
    }

    public long getSubscriptionOfferFrequencyDays() {
        return subscriptionOfferFrequencyDays;
    }

    public String getSubscriptionOfferInfo() {
        return subscriptionOfferInfo;
    }

    /**
     * Called once per fetchConfig call, whether the fetch succeeded, failed or was skipped in a
     * debug build.
     */
    public interface Callback {
        void onComplete();
    }
}
