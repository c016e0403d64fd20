/*
 * Turns the BootReceiver component off or on through PackageManager. The setting persists until it
 * is changed again, and DONT_KILL_APP leaves the running app process alive while the state
 * changes.
 */
package app.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import pl.milerio.receiver.BootReceiver;

public class BootReceiverToggle {

    public static void disableBootReceiver(Context context) {

        ComponentName bootReceiver = new ComponentName(context, BootReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(bootReceiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);
    }

    public static void enableBootReceiver(Context context) {
        ComponentName bootReceiver = new ComponentName(context, BootReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(bootReceiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
    }
}
