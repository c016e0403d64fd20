// Stand-in for Google Sign-In's GoogleSignInStatusCodes: the stand-in sign-in never fails with a
// sign-in status of its own, so the common status names are the ones given.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes {

    private GoogleSignInStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
