package pl.milerio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helpers.ReminderScheduler;

/**
 * Alarms do not survive a reboot, so the learning reminder is set again once the device has
 * started. ReminderScheduler enables this receiver while a reminder is scheduled and disables it
 * when the reminder is cancelled.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            ReminderScheduler.rescheduleIfEnabled();
        }
    }
}
