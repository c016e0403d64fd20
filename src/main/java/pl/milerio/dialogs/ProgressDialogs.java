/*
 * Factory helpers that build ProgressDialog instances, with an optional title and an optional
 * horizontal style. Each one is a WideProgressDialog, so it stretches to the full window width
 * when started.
 */
package pl.milerio.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

public class ProgressDialogs {
    public static ProgressDialog createHorizontalFromRes(@StringRes int message, boolean cancelable, Context context) {
        // No title is passed, so a horizontal dialog created from a resource shows only the
        // message.
        return createHorizontal(null, context.getString(message), cancelable, context);
    }

    public static ProgressDialog createHorizontal(
            @StringRes Integer title, String message,
            boolean cancelable, Context context) {
        final ProgressDialog progressDialog = createProgressDialog(title, message, cancelable, context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return progressDialog;
    }

    public static ProgressDialog createFromRes(@StringRes int message, boolean cancelable, Context context) {
        return createProgressDialog(null, context.getString(message), cancelable, context);
    }

    public static ProgressDialog createProgressDialog(
            @StringRes Integer title, String message, boolean cancelable, Context context) {
        final ProgressDialog dialog = new WideProgressDialog(context);
        // The title is a boxed Integer so that null can mean no title; a non-null value is used as
        // a string resource id.
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    static class WideProgressDialog extends ProgressDialog {

        public WideProgressDialog(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The layout is set after super.onStart so that it replaces the default size: full
            // width of the parent, with the height wrapping the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
