package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.milerio.connection.deserializer.PremiumDeserializer;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.TokenModel;

/**
 * J01/J46: the login token and the premium state outlive the process (a new AppPreferences2 reads
 * them back), and signing out drops the token also from the instance the running app holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferences2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    private void logIn(AppPreferences2 preferences) {
        preferences.saveEmailLogin("marie", "secret");
        preferences.saveToken(new Gson().fromJson("{\"token\":\"tok-1\",\"uuid\":\"uuid-1\",\"expires\":3600}", TokenModel.class));
        preferences.setUserPremium(new GsonBuilder()
                .registerTypeAdapter(PremiumModel.class, new PremiumDeserializer()).create()
                .fromJson("{\"valid\":true,\"validTo\":\"2030-06-01 12:00:00\",\"language\":\"fr\"}", PremiumModel.class));
    }

    @Test
    public void tokenAndPremiumAreReadBackByTheNextStart() throws Exception {
        logIn(new AppPreferences2(context));

        AppPreferences2 nextStart = new AppPreferences2(context);
        assertEquals("tok-1", nextStart.getUserToken());
        assertEquals("uuid-1", nextStart.getUserTokenUuid());
        assertEquals("tok-1+g" + nextStart.getGeneratedUuid(), nextStart.getAuthToken());
        assertTrue(nextStart.hasPremiumAccount());
        assertEquals("fr", nextStart.getUserPremium().getLanguage());
    }

    @Test
    public void signOutForgetsTokenAndPremium() {
        AppPreferences2 preferences = new AppPreferences2(context);
        logIn(preferences);
        preferences.getUserToken();

        preferences.clearUserData();

        assertNull(preferences.getUserToken());
        assertNull(preferences.getUserPremium());
        assertNull(preferences.getUserLoginMethod());
    }
}
