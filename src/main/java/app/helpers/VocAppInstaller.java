/*
 * Sends the user to the store listing of the app named by the vocapp_package_name resource, with
 * this app's stable name as referrer. showInstallDialog asks first and calls openVocAppStore from
 * its positive button.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vocapp.fr.R;

import pl.milerio.component.AlertDialogBuilder;

public class VocAppInstaller {
    public static void openVocAppStore(Context context) {
        // The click is tracked on every call, before either intent is tried.
        Analytics.trackEvent(Analytics.Category.MINI_VOCAPP,
                Analytics.Action2.CLICK,
                "Install VocApp",
                "mini_vocapp_click_install_vocapp",
                null);

        final String appPackageName = context.getString(R.string.vocapp_package_name);
        try {
            // The market scheme needs a store app to handle it; when no activity does, the https
            // listing is opened instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName
                    + "&referrer="
                    + context.getString(R.string.application_name_stable))
            );
            // Needed when context is not an Activity, since starting an activity from any other
            // context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName
                            + "&referrer="
                            + context.getString(R.string.application_name_stable))
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void showInstallDialog(Context context) {
        new AlertDialogBuilder(context)
                .setTitle(R.string.install_vocapp_title)
                .setMessage(R.string.install_vocapp_content)
                .setPositiveButton(R.string.install_vocapp_download,
                        (dialog, which) -> VocAppInstaller.openVocAppStore(context))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
