/*
 * Feeds values into Firebase Remote Config as defaults and checks what RemoteConfig and
 * PromotionUtils read from them. Each test calls remoteValues, which also resets RemoteConfig, so
 * answers cached from an earlier test are not reused. The defaults are emptied after each test.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * RemoteConfig answers from what Firebase Remote Config holds (here its defaults), and the
 * remote-config sale runs until PROMO_date, given in seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private void remoteValues(Map<String, Object> values) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        // Resetting after the defaults are set makes the next getInstance read the new values.
        RemoteConfig.reset();
    }

    @After
    public void clearRemoteValues() {
        // Empty defaults keep this test's keys from answering in the next test.
        remoteValues(new HashMap<>());
    }

    @Test
    public void answersFromTheRemoteValues() {
        Map<String, Object> values = new HashMap<>();
        values.put("GUEST_enabled", true);
        values.put("SPLASH_type", 3L);
        // The ids arrive as the text of a JSON array and are expected back as the integers 12 and
        // 34.
        values.put("PROMO_megapack_id", "[12,34]");
        values.put("AUTO_NIGHT_MODE_enabled", true);
        remoteValues(values);

        RemoteConfig config = RemoteConfig.getInstance();
        assertTrue(config.getGuestEnabled());
        assertEquals(3L, (long) config.getSplashType());
        assertEquals(Arrays.asList(12, 34), config.getMegapackIds());
        // The tutorial key is not set, so the getter is expected to answer false.
        assertFalse(config.getTutorialEnabled());
        assertTrue(AppPreferences.isNightModeAuto(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unreadableMegapackIdsAreSkipped() {
        Map<String, Object> values = new HashMap<>();
        // Without brackets the text is not a JSON array, and the result is expected to be an empty
        // list rather than an error.
        values.put("PROMO_megapack_id", "12,34");
        remoteValues(values);
        assertTrue(RemoteConfig.getInstance().getMegapackIds().isEmpty());
    }

    @Test
    public void saleRunsUntilThePromoDateInSeconds() {
        long nowSeconds = System.currentTimeMillis() / 1000;
        Map<String, Object> values = new HashMap<>();
        values.put("PROMO_text", "Spring sale");
        // PROMO_date is in seconds, so nowSeconds + 3600 is one hour ahead, e.g. 1,000,000 gives
        // 1,003,600.
        values.put("PROMO_date", nowSeconds + 3600);
        remoteValues(values);
        assertTrue(PromotionUtils.isSaleActive());

        // The same map is reused, so PROMO_text stays and only the date moves to an hour ago.
        values.put("PROMO_date", nowSeconds - 3600);
        remoteValues(values);
        assertFalse(PromotionUtils.isSaleActive());
    }
}
