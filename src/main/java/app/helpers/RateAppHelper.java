/*
 * Handles a tap on the rate banner. It logs the click, logs a one-time rate event once the user
 * has at least one learning day, records a positive rating, and opens the store page for this
 * package.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pl.milerio.base.MilerioApplication;

public class RateAppHelper {

    public static void openRateAppPage(Context context) {

        Analytics.trackEvent(
            Analytics.Category.RATE_BANNER,
            Analytics.Action2.CLICK,
            "Rate",
            "rate_banner_click_rate",
            null
        );
        Analytics.sendAnalyticsEvent("fb_mobile_rate");

        if (MilerioApplication.getInstance().getUserPreferences().getLearningDays() >= 1 &&
            !MilerioApplication.getInstance().getUserPreferences().hasSentAdlRateEvent()) {

            Analytics.trackEvent(
                Analytics.Category.QUIZ_SUMMARY,
                Analytics.Action2.SHOW,
                "rate_adl",
                "learnbox_summary_show_adl_rate_banner",
                null
            );
            // Marked so that later taps skip this event.
            MilerioApplication.getInstance().getUserPreferences().markSentAdlRateEvent();
        }
        // Recorded before the launch, so it holds even when no store app can open the page.
        MilerioApplication.getInstance().getUserPreferences().setRatedPositively();
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // The market: scheme needs an installed store app; when none handles it, the exception
            // is swallowed and nothing opens.
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }
}
