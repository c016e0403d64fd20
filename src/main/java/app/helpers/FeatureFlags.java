package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pl.milerio.view.registration.RegisterActivity;

/**
 * Switches of this build: a production release of the French single-language edition. The values
 * are fixed at build time, so none of them changes while the app runs.
 */
public class FeatureFlags {
    private static boolean initialized = false;

    public static boolean isDebug() {
        return false;
    }

    public static boolean isTestBuild() {
        return false;
    }

    public static boolean isInternalBuild() {
        return false;
    }

    public static boolean isProductionBuild() {
        return true;
    }

    public static boolean isFreeBuild() {
        return false;
    }

    public static boolean isFrenchBuild() {
        return true;
    }

    public static boolean isFrenchEdition() {
        return true;
    }

    /**
     * The edition teaches one language, so onboarding asks for that one only and the chosen
     * languages are the fixed {fr=?} map.
     */
    public static boolean isSingleLanguage() {
        return true;
    }

    /**
     * Off: the languages grid starts from no chosen languages, so saving them opens the main
     * screen.
     */
    public static boolean isDemoMode() {
        return false;
    }

    /**
     * Languages the server marks unavailable are refused, with the offer to install the full
     * VocApp.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isLanguageCheckEnabled() {
        return true;
    }

    public static boolean isLanguageFilterEnabled() {
        return true;
    }

    /**
     * Off: after the native language the languages grid asks for the learning language and its
     * level and saves them.
     */
    public static boolean isNewFlowEnabled() {
        return false;
    }

    public static boolean isFlatListMode() {
        return true;
    }

    public static boolean isOnboardingEnabled() {
        return true;
    }

    public static boolean isRegistrationDisabled() {
        return false;
    }

    public static boolean isLoginOnly() {
        return false;
    }

    public static boolean isLanguageStepSkipped() {
        return false;
    }

    public static boolean isLanguagesGridEnabled() {
        return false;
    }

    public static boolean isGoogleSignInDisabled() {
        return false;
    }

    public static boolean isFlagAnimationEnabled() {
        return true;
    }

    public static boolean isQuizIntroDisabled() {
        return false;
    }

    public static boolean useDefaultAccent() {
        return false;
    }

    /**
     * PayU serves Polish payments only.
     */
    public static boolean isPayUAvailable() {
        return false;
    }

    public static boolean isPremiumWithCourses() {
        return false;
    }

    public static boolean isTrailingIdEnabled() {
        return true;
    }

    public static boolean isCourseIdEnabled() {
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize() {
        initialized = true;
    }

    /**
     * A link opened from a browser or another app: ACTION_VIEW with a data Uri.
     */
    public static boolean isDeepLinkIntent(Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
    }

    public static void openRegistration(Activity activity) {
        activity.startActivity(new RegisterActivity.RegisterIntentBuilder(activity));
    }

    /**
     * Opens the store listing of this app, so an instant-app user can install the full app.
     */
    public static void installFullApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
