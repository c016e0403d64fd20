// Stand-in for the Facebook SDK's CallbackManager: it hands the result of the stand-in login
// screen (see login.LoginManager) to the callback registered with it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private int requestCode;
    private ResultCallback callback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Used by the stand-in LoginManager (no such member in the Facebook SDK). */
    public interface ResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    /** Used by the stand-in LoginManager (no such member in the Facebook SDK). */
    public void registerCallback(int requestCode, ResultCallback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != this.requestCode) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
