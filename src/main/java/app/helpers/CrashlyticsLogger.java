package app.helpers;

import com.google.firebase.crashlytics.c_2;

public class CrashlyticsLogger {
    public static void logInterfaceLanguage(String languageCode) {
        c_2.a().e("INTERFACE_LANGUAGE", languageCode);
    }
}
