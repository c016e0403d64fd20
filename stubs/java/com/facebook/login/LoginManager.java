// Stand-in for the Facebook SDK's LoginManager: login opens a stand-in login screen for a result
// (an intent no real screen answers). When that result comes back OK through
// CallbackManager.onActivityResult, the callback gets an AccessToken carrying the token set here;
// any other result cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /** Stand-in setting: the access token a login hands back; tests may change it. */
    public static String accessToken = "facebook-access-token";

    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new LoginResult(new AccessToken(accessToken)));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE);
    }
}
