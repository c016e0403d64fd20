// Stand-in for the Facebook SDK's ShareDialog: nothing can be posted to Facebook here, so a share
// is only logged.
package com.facebook.share.widget;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Fragment fragment) {
    }

    public void show(ShareLinkContent content, Mode mode) {
        Log.i("ShareDialog", "share " + content.getContentUrl() + " " + content.getQuote());
    }
}
