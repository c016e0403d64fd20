/*
 * Decides whether a promotion banner is shown. There are two sources: a server promotion on the
 * user's premium model and a sale whose text and end date come from RemoteConfig. Each source is
 * active while its end date is in the future and its text is non-empty. It stays active until the
 * user dismisses that exact pair of text and date, which is stored in user preferences.
 */
package app.helpers;

import android.content.Context;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pl.milerio.base.MilerioApplication;

public class PromotionUtils {

    /**
     * The server promotion wins over the sale, and the method returns null when neither is active.
     */
    public static String getPromotionBannerUrl(Context context) {
        String result = null;
        if (PromotionUtils.isPromotionActive()) {
            result = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getPromotionBanner();
        } else if (PromotionUtils.isSaleActive()) {
            result = RemoteConfig.getInstance().getPromoText();
        }
        return result;
    }

    /**
     * Ignores dismissal, unlike hasActivePromotion, so a promotion that was dismissed but has not
     * expired still counts.
     */
    public static boolean hasAnyPromotion() {
        return hasPromotionValidity() || isBeforeExpiry();
    }

    public static boolean hasActivePromotion() {
        return isPromotionActive() || isSaleActive();
    }

    public static boolean isSaleActive() {

        AppPreferences2 appPreferences = MilerioApplication.getInstance().getUserPreferences();

        // Dismissal hides the sale only while both the text and the date equal the dismissed pair;
        // changing either one in RemoteConfig shows the sale again.
        return StringUtils.isNotEmpty(RemoteConfig.getInstance().getPromoText()) &&
            new Date().before(RemoteConfig.getInstance().getPromoDate()) &&
            (!RemoteConfig.getInstance().getPromoText().equals(appPreferences.getDismissedPromoFirebaseText()) ||
                !RemoteConfig.getInstance().getPromoDate().equals(appPreferences.getDismissedPromoFirebaseDate()));
    }

    public static boolean isPromotionActive() {
        AppPreferences2 appPreferences = MilerioApplication.getInstance().getUserPreferences();

        // Dismissal works the same way as for the sale, but the banner texts are compared after
        // passing through StringUtils.defaultString, which turns null into "".
        return appPreferences.getUserPremium() != null &&
            appPreferences.getUserPremium().isPromotion() &&
            new Date().before(appPreferences.getUserPremium().getPromotionValidTo()) &&
            StringUtils.isNotEmpty(appPreferences.getUserPremium().getPromotionBanner()) &&
            (!StringUtils.defaultString(appPreferences.getUserPremium().getPromotionBanner()).equals(StringUtils.defaultString(appPreferences.getDismissedPromoServerText())) ||
                !appPreferences.getUserPremium().getPromotionValidTo().equals(appPreferences.getDismissedPromoServerDate()));
    }

    public static boolean isBeforeExpiry() {
        // Checks only the RemoteConfig end date, not the text or any dismissal.
        return new Date().before(RemoteConfig.getInstance().getPromoDate());
    }

    public static boolean hasPromotionValidity() {
        AppPreferences2 appPreferences = MilerioApplication.getInstance().getUserPreferences();

        return appPreferences.getUserPremium() != null &&
            appPreferences.getUserPremium().isPromotion() &&
            appPreferences.getUserPremium().getPromotionValidTo() != null &&
            new Date().before(appPreferences.getUserPremium().getPromotionValidTo());
    }
}
