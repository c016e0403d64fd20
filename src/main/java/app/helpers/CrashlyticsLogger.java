/*
 * Records the interface language as a Crashlytics custom key, which is attached to crash reports
 * sent afterwards.
 */
package app.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger {
    public static void logInterfaceLanguage(String languageCode) {
        FirebaseCrashlytics.getInstance().setCustomKey("INTERFACE_LANGUAGE", languageCode);
    }
}
