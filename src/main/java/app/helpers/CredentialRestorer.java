package app.helpers;

import android.content.Context;

/**
 * Runs at the first splash of an install, before the automatic login.
 */
public class CredentialRestorer {

    /**
     * A stored user name and password without a stored login method (restored with the app's
     * data, for example) are restored as an e-mail login, so autoLogin signs in with them.
     */
    public static void restoreCredentials(Context context) {
        AppPreferences2 preferences = new AppPreferences2(context);
        if (preferences.getUserLoginMethod() == null
                && preferences.getUserEmailOrName() != null
                && preferences.getUserPassword() != null) {
            preferences.saveEmailLogin(preferences.getUserEmailOrName(), preferences.getUserPassword());
        }
    }
}
