/*
 * Supplies ad unit and app IDs from string resources and picks a banner height from the screen's
 * height in dp.
 */
package app.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vocapp.fr.R;

public class AdConfig {
    public static String getInterstitialAdUnitId(Context context) {
        return context.getString(R.string.ad_interstitial_production);
    }

    public static String getRewardAdUnitId(Context context) {
        return context.getString(R.string.ad_reward_production);
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.ad_app_id);
    }

    /**
     * Screen height in dp is heightPixels divided by density. Above 720 dp the banner is 90 dp,
     * above 400 dp it is 50 dp, and otherwise 32 dp, converted back to pixels. For example, 1920
     * px at density 3 is 640 dp, giving 50 dp.
     */
    public static int getAdBannerHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenHeight = (float) displayMetrics.heightPixels / displayMetrics.density;
        int size = 32;
        if (screenHeight > 720) {
            size = 90;
        } else if (screenHeight > 400) {
            size = 50;
        }
        return (int) AppUtils.dpToPx(size, context);
    }
}
