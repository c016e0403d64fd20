/*
 * Writes at debug level under one fixed tag; because isDebug returns false in this build, log
 * writes nothing.
 */
package lib.app.util;

import android.util.Log;

import app.helpers.FeatureFlags;

/**
 * Logging that only debug builds write.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String message) {
        if (FeatureFlags.isDebug()) {
            Log.d(TAG, message);
        }
    }
}
