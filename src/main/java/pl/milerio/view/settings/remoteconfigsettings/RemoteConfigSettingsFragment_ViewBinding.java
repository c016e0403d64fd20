/*
 * Fills the key fields of a RemoteConfigSettingsFragment with strings read from the app resources.
 * ButterKnife.bind in the fragment's onCreateView reaches this class; the View constructor only
 * passes the view's Context to the Context constructor, which makes every assignment. The fields
 * are package-private in the fragment, so this class has to live in the same package to write
 * them. Nothing is kept afterwards, so unbind has nothing to release.
 */
package pl.milerio.view.settings.remoteconfigsettings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vocapp.fr.R;

/**
 * Keeps no reference to the fragment or the view, so no state outlives the constructor.
 */
public class RemoteConfigSettingsFragment_ViewBinding implements Unbinder {

    @UiThread
    @Deprecated
    public RemoteConfigSettingsFragment_ViewBinding(final RemoteConfigSettingsFragment target, final View source) {
        // Deprecated route that accepts a View; it needs only the view's Context and forwards it.
        this(target, source.getContext());
    }

    @UiThread
    public RemoteConfigSettingsFragment_ViewBinding(final RemoteConfigSettingsFragment target, final Context context) {
        // Each assignment mirrors one @BindString field in the fragment with the same resource id;
        // a key field added there with no matching line here stays null, and findPreference then
        // fails in onViewCreated.
        final Resources res = context.getResources();
        target.mockEnabled = res.getString(R.string.pref_remote_config_mock_enabled);
        target.prefLearningPlanEnabled = res.getString(R.string.pref_remote_config_learning_plan_enabled);
        target.prefRemoteConfigPurchaseBadge = res.getString(R.string.pref_remote_config_purchase_badge);
        target.prefRemoteConfigRateBanner = res.getString(R.string.pref_remote_config_rate_banner);
        target.prefRemoteConfigPurchaseOpenPaymentOnClick = res.getString(R.string.pref_remote_config_purchase_open_payment_on_click);
        target.prefRemoteConfigLeadMagnetText = res.getString(R.string.pref_remote_config_lead_magnet_text);
        target.prefRemoteConfigLeadMagnetMode = res.getString(R.string.pref_remote_config_lead_magnet_mode);
        target.prefRemoteConfigLeadMagnetUrl = res.getString(R.string.pref_remote_config_lead_magnet_url);
        target.prefRemoteConfigQuizDefaultMode = res.getString(R.string.pref_remote_config_quiz_default_mode);
        target.prefRemoteConfigPremiumTabIcon = res.getString(R.string.pref_remote_config_premium_tab_icon);
        target.prefRemoteConfigSimplifiedCheckoutVocappMini = res.getString(R.string.pref_remote_config_simplified_checkout_vocapp_mini);
        target.prefRemoteConfigSubscription7DaysOfferText = res.getString(R.string.pref_remote_config_subscription_7_days_offer_text);
        target.prefRemoteConfigSubscription7DaysOfferTitle = res.getString(R.string.pref_remote_config_subscription_7_days_offer_title);
        target.prefRemoteConfigSubscription7DaysOfferOpen = res.getString(R.string.pref_remote_config_subscription_7_days_offer_open);
        target.prefRemoteConfigSubscription7DaysFrequency = res.getString(R.string.pref_remote_config_subscription_7_days_frequency);
        target.prefRemoteConfigMainFabsV2Enabled = res.getString(R.string.pref_remote_config_main_fabs_v2_enabled);
        target.prefRemoteConfigRateBannerEnabled = res.getString(R.string.pref_remote_config_rate_banner_enabled);
        target.prefRemoteConfigRateBannerSlot = res.getString(R.string.pref_remote_config_rate_banner_slot);
        target.prefRemoteConfigSubscriptionEnabled = res.getString(R.string.pref_remote_config_subscription_enabled);
        target.prefRemoteConfigMyCourseAkuLabeLEnabled = res.getString(R.string.pref_remote_config_my_course_aku_label_enabled);
        target.prefRemoteConfigAdInterstitialEnabled = res.getString(R.string.pref_remote_config_ad_interstitial_enabled);
        target.prefRemoteConfigAdRewardEnabled = res.getString(R.string.pref_remote_config_ad_reward_enabled);
        target.prefRemoteTrialRewardsAds = res.getString(R.string.pref_remote_trial_rewards_ads);
        target.prefRemotePremiumButtonVersion = res.getString(R.string.pref_remote_premium_button_version);
        target.prefRemoteConfigWidgetContinueLearning = res.getString(R.string.pref_remote_config_widget_continue_learning);
        target.prefRemotePremiumBannerTitleCourse = res.getString(R.string.pref_remote_premium_banner_title_course);
        target.prefRemotePremiumBannerTitleMyCourse = res.getString(R.string.pref_remote_premium_banner_title_my_course);
        // The field name ProCourses pairs with the pro_course resource, the same pairing the
        // fragment's annotation declares.
        target.prefRemotePremiumBannerTitleProCourses = res.getString(R.string.pref_remote_premium_banner_title_pro_course);
        target.prefRemotePremiumBannerTitleProfile = res.getString(R.string.pref_remote_premium_banner_title_profile);
        target.prefRemotePremiumBannerTitleOpenCheckout = res.getString(R.string.pref_remote_premium_banner_open_checkout);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
