/*
 * Builds notifications for three fixed channels: learning reminders, the widget and offers. On
 * Android O and later it creates the channel, named from its string resource, the first time that
 * channel is used. Each notification shows long text expanded, plays the default notification
 * sound, opens the given PendingIntent and is dismissed when tapped.
 */
package app.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.vocapp.fr.R;

public class NotificationHelper {

    public enum NotificationChannelType {
        /**
         * Each constant holds the channel id that is registered with the system, and the string
         * resource used as the channel's visible name.
         */
        REMINDERS("reminder_channel", R.string.settings_enable_learning_notifications),
        WIDGET("widget_channel", R.string.settings_enable_widget_notifications),
        OFFERS("offers_channel", R.string.settings_notification_channel_offers);

        public String channelId;

        public @StringRes
        int channelNameRes;

        NotificationChannelType(String channelId, int channelNameRes) {
            this.channelId = channelId;
            this.channelNameRes = channelNameRes;
        }
    }

    public static Notification buildNotification(Context context, String title, String text, NotificationChannelType channelType, PendingIntent pendingIntent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. A channel is created only when it is missing, because
        // after creation the system keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelType.channelId) == null) {
            NotificationChannel channel = new NotificationChannel(
                    channelType.channelId,
                    context.getString(channelType.channelNameRes),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // BigTextStyle shows the full text when the notification is expanded, and setContentText
        // gives the one-line collapsed version.
        return new NotificationCompat.Builder(context, channelType.channelId).setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.drawable.ic_learning_notification)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

    }
}
