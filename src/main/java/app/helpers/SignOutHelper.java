/*
 * Signs the user out. For Google logins it first signs out of Google Sign-In. It then turns off
 * dark mode, cancels the reminder alarm, stops the widget service and resets preferences. Next it
 * clears the HTTP response cache, the connection data and the media cache, and deletes the
 * Firebase instance id on a background thread. Finally it returns to the entry screen and finishes
 * the current activity.
 */
package app.helpers;

import air.biz.krokodyl.Fiszkoteka.AppEntry;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.vocapp.fr.R;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Cache;

import java.io.File;
import java.io.IOException;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.ApiClient;
import pl.milerio.connection.AuthInterceptor.AuthMethod;
import pl.milerio.connection.helper.ConnectionHelper;

public class SignOutHelper {

    private static void performSignOut(Activity activity) {
        // Sets night mode off directly and then again through setNightMode, which sets the same
        // MODE_NIGHT_NO value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        NightModeScheduler.setNightMode(false);

        MilerioApplication.getInstance().getLanguagePrefs()
                .getLanguages();
        ReminderScheduler.cancelReminder(activity.getApplicationContext());
        ReminderScheduler.stopWidgetService(activity.getApplicationContext());
        // Preferences are reset after the alarm is cancelled and the widget stopped, and before
        // the caches are cleared.
        AppPreferences.resetPreferences(activity);

        try {
            // Opens the same "responses" directory and size used by ApiClient so that evictAll
            // empties that cache. The finally block closes the cache even if eviction fails.
            Cache cache = new Cache(new File(activity.getCacheDir(), "responses"),
                    ApiClient.getCacheSize());
            try {
                cache.evictAll();
            } finally {
                cache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionHelper.clear(activity);

        ExoCacheUtil.clearCacheAsync(activity);

        // deleteInstanceId blocks on network I/O, so it runs on the RxJava io scheduler instead of
        // the calling thread.
        Schedulers.io().scheduleDirect(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        // Finishing the current activity after the launch means back navigation does not return to
        // the signed-in screen.
        activity.startActivity(new AppEntry.LaunchIntent(activity));
        activity.finish();
    }

    private static void signOutOfGoogle(Context context) {
        // Sets up the Google client with the same options used for sign-in (email and ID token for
        // the web client id) before calling signOut. The result of signOut is not waited for.
        String serverClientId = context.getString(R.string.google_web_client_id);
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        builder.requestIdToken(serverClientId);
        GoogleSignIn
                .getClient(context, builder.build()).signOut();
    }

    public static void signOut(Activity activity) {
        AuthMethod authMethod = MilerioApplication.getInstance().getUserPreferences().getUserLoginMethod();
        if (AuthMethod.AUTH_METHOD_GOOGLE.equals(authMethod)) {
            signOutOfGoogle(activity);
        }
        performSignOut(activity);
    }
}
