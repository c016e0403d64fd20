/*
 * Builds a text share chooser. setText creates the ACTION_SEND intent, and createChooser copies it
 * once for each activity that resolves it, orders the copies, and hands them to the system
 * chooser. setText must be called before createChooser.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareIntentBuilder {

    private static final List<String> SHARE_EXCLUDED_PACKAGES = Arrays.asList(
        "org.thoughtcrime.securesms",
        "com.Slack",
        "com.whatsapp",
        "com.snapchat.android",
        "com.twitter.android",
        "com.google.android.gm",
        "com.facebook.katana"
    );

    private Intent shareIntent;

    private ShareIntentBuilder() {
    }

    public static ShareIntentBuilder create() {
        return new ShareIntentBuilder();
    }

    public Intent createChooser(Context context, String title) {
        if (shareIntent == null) {
            throw new UnsupportedOperationException("Init not called, share intent is null");
        }

        // When no activity resolves the intent, the plain intent goes to the chooser unchanged.
        List<ResolveInfo> resolvedInfoList = context.getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resolvedInfoList.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>(resolvedInfoList.size());
            for (ResolveInfo resInfo : resolvedInfoList) {
                String packageName = resInfo.activityInfo.packageName;

                // Each clone is pinned to one package and activity, so every chooser entry targets
                // a single app.
                Intent targetedShareIntent = (Intent) shareIntent.clone();
                targetedShareIntent.setPackage(packageName);
                targetedShareIntent.setClassName(packageName, resInfo.activityInfo.name);
                targetedShareIntents.add(targetedShareIntent);
            }

            Collections.sort(targetedShareIntents, PACKAGE_ORDER);

            // After sorting, the last intent becomes the chooser's main target and the rest are
            // passed in EXTRA_INITIAL_INTENTS.
            Intent chooser = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), title);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));

            return chooser;
        } else {
            return Intent.createChooser(shareIntent, title);
        }
    }

    /**
     * Sorts by list index in descending order, and packages not on the list (-1) go last. For
     * example, gmail (5), whatsapp (2) and an unlisted app (-1) sort in that order, so the
     * unlisted app becomes the main target.
     */
    private static Comparator<? super Intent> PACKAGE_ORDER = new Comparator<Intent>() {
        @Override
        public int compare(Intent one, Intent two) {
            int first = SHARE_EXCLUDED_PACKAGES.indexOf(one.getPackage());
            int second = SHARE_EXCLUDED_PACKAGES.indexOf(two.getPackage());

            return Integer.compare(second, first);
        }
    };

    /**
     * Replaces any earlier intent, so the text from the last setText call is what gets shared.
     */
    public ShareIntentBuilder setText(String text) {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }
}
