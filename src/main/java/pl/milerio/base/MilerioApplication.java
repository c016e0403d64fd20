/*
 * Serves as the app-wide singleton: onCreate stores the instance that getInstance returns, and
 * each helper getter builds its object on its first call and hands back that same object
 * afterwards. ensureInitialized runs three of these getters ahead of time so those helpers exist
 * before anything else reads them.
 */
package pl.milerio.base;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.vocapp.fr.R;

import app.helpers.AppPreferences2;
import app.helpers.LanguagePrefs;

import pl.milerio.connection.ApiClient;

/**
 * The application. Holds the app-wide helpers; each is created on its first use.
 */
public class MilerioApplication extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null before that.
     */
    private static MilerioApplication instance;

    private AppPreferences2 userPreferences;
    private ApiClient connectionManager;
    private LanguagePrefs languagePrefs;
    private Tracker tracker;
    private AppEventsLogger facebookLogger;

    public static MilerioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on other classes can reach the application and its helpers through
        // getInstance.
        instance = this;
    }

    /**
     * Creates the preferences, language cache and API client now, on the calling (main) thread,
     * before the start screen reads them.
     */
    public void ensureInitialized() {
        // The returned objects are dropped; each call only creates and caches its helper.
        getUserPreferences();
        getLanguagePrefs();
        getConnectionManager();
    }

    public AppPreferences2 getUserPreferences() {
        if (userPreferences == null) {
            userPreferences = new AppPreferences2(this);
        }
        return userPreferences;
    }

    public ApiClient getConnectionManager() {
        if (connectionManager == null) {
            connectionManager = new ApiClient(this);
        }
        return connectionManager;
    }

    public LanguagePrefs getLanguagePrefs() {
        if (languagePrefs == null) {
            languagePrefs = new LanguagePrefs(this);
        }
        return languagePrefs;
    }

    public Tracker getTracker() {
        if (tracker == null) {
            // The tracker takes its settings from the global_tracker XML resource.
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public AppEventsLogger getFacebookLogger() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(this);
        }
        return facebookLogger;
    }
}
