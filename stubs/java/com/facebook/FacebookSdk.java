// Stand-in for the Facebook SDK's FacebookSdk: its cache directory is the application's.
package com.facebook;

import android.content.Context;

import java.io.File;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static File getCacheDir() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getCacheDir();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
