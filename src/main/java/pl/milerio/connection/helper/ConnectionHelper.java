package pl.milerio.connection.helper;

import android.app.Activity;
import android.content.Context;

import okhttp3.Cache;

import java.io.File;
import java.io.IOException;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.ApiClient;

/**
 * Drops what the connection layer keeps for one account when the account changes.
 */
public class ConnectionHelper {

    private static ConnectionHelper instance;

    /**
     * ApiClient hands the instance to ClientCallFactory.
     */
    public static synchronized ConnectionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    /**
     * A guest turned into a signed-in account: the stored API responses are keyed by URL alone,
     * so the guest's copies are deleted before the new account's requests go out. An IOException
     * is logged and the login goes on.
     */
    public static void reset(Context context) {
        try {
            Cache cache = new Cache(new File(context.getCacheDir(), "responses"), ApiClient.getCacheSize());
            cache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign-out: the stored token, credentials and account data (the language settings go with
     * them). SignOutHelper clears the stored responses itself.
     */
    public static void clear(Activity activity) {
        MilerioApplication.getInstance().getUserPreferences().clearUserData();
    }
}
