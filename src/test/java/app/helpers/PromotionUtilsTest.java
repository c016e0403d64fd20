/*
 * Stores a premium with a promotion in the user preferences, then checks that PromotionUtils
 * reports the promotion and its banner text. These are expected only while promotionValidTo lies
 * in the future.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PremiumModel;

/** A server promotion (in the user's premium) switches prices to promo mode and shows its banner while it is valid. */
@RunWith(RobolectricTestRunner.class)
public class PromotionUtilsTest {

    /**
     * The premium goes through Gson both ways, so promotionValidTo is written in the date form
     * that fromJson reads back into PremiumModel.
     */
    private static void promotionUntil(Date validTo) {
        JsonObject premium = new JsonObject();
        premium.addProperty("promotion", true);
        premium.addProperty("promotionBanner", "Half price this week");
        premium.add("promotionValidTo", new Gson().toJsonTree(validTo));
        MilerioApplication.getInstance().getUserPreferences().setUserPremium(new Gson().fromJson(premium, PremiumModel.class));
    }

    @Test
    public void serverPromotionCountsOnlyWhileValid() {
        // 86_400_000 ms is one day, so the promotion is valid until this time tomorrow.
        promotionUntil(new Date(System.currentTimeMillis() + 86_400_000L));
        assertTrue(PromotionUtils.hasAnyPromotion());
        assertEquals("Half price this week", PromotionUtils.getPromotionBannerUrl(MilerioApplication.getInstance()));

        // The same promotion that ended a day ago is expected to count as none, with no banner.
        promotionUntil(new Date(System.currentTimeMillis() - 86_400_000L));
        assertFalse(PromotionUtils.hasAnyPromotion());
        assertNull(PromotionUtils.getPromotionBannerUrl(MilerioApplication.getInstance()));
    }
}
