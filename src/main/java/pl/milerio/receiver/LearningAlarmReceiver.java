package pl.milerio.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.vocapp.fr.R;

import app.helpers.NotificationHelper;
import app.helpers.ReminderScheduler;

/**
 * Target of the daily learning reminder alarm. The alarm fires once, so the next day's one is set
 * first, then the reminder is shown; tapping it opens the app at its start screen.
 */
public class LearningAlarmReceiver extends BroadcastReceiver {
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderScheduler.scheduleDefaultReminder(context);

        Intent openApp = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = NotificationHelper.buildNotification(context,
                context.getString(R.string.learning_notification_title),
                context.getString(R.string.learning_notification_text),
                NotificationHelper.NotificationChannelType.REMINDERS,
                contentIntent);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }
}
