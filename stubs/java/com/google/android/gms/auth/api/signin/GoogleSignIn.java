// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): no Play services; every sign-in
// hands back an account (the served GoogleSignInAccount) carrying the id token set here.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {

    /** Stand-in setting: the id token of the signed-in account; tests may change it. */
    public static String idToken = "google-id-token";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.forResult(account());
    }

    static GoogleSignInAccount account() {
        return new GoogleSignInAccount(3, null, idToken, null, null, null, null, 0L, "stand-in", new ArrayList<>(), null, null);
    }
}
