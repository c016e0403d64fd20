/*
 * Schedules and cancels the daily learning reminder and starts and stops the widget notification
 * service. The reminder is a single exact RTC_WAKEUP alarm for LearningAlarmReceiver, set for the
 * next time the stored time of day occurs. Every schedule and cancel call goes through the same
 * PendingIntent, and the boot receiver is enabled or disabled along with the alarm. Times are
 * passed around as minutes after midnight, which splitMinutes and toMinutes convert.
 */
package app.helpers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import java.util.Calendar;

import pl.milerio.base.MilerioApplication;
import pl.milerio.receiver.LearningAlarmReceiver;
import pl.milerio.view.widget.NotificationWidgetService;

public class ReminderScheduler {

    public static void stopWidgetService(Context ctx) {
        ctx.stopService(new Intent(ctx, NotificationWidgetService.class));
    }

    /**
     * Cancels both the alarm and the PendingIntent itself, then disables the boot receiver so the
     * reminder is not set up again after a reboot.
     */
    public static void cancelReminder(Context ctx) {
        AlarmManager alarmMgr = (AlarmManager) ctx
                .getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmIntent = createReminderIntent(ctx,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmMgr.cancel(alarmIntent);
        alarmIntent.cancel();
        BootReceiverToggle.disableBootReceiver(ctx);
    }

    /**
     * 1230 minutes gives the pair (20, 30), meaning 20:30.
     */
    public static Pair<Integer, Integer> splitMinutes(int minute) {
        int h = minute / 60;
        int m = minute % 60;
        return new Pair<Integer, Integer>(h, m);
    }

    /**
     * Request code 0 and the same receiver on every call, so all callers refer to the one reminder
     * alarm. From API 31 a PendingIntent must state its mutability; this one is never filled in.
     */
    private static PendingIntent createReminderIntent(Context ctx, int updateCurrent) {
        return PendingIntent.getBroadcast(ctx, 0, new Intent(ctx,
                LearningAlarmReceiver.class), updateCurrent | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns false when the quiet-hours setting is off. Both bounds are on the same day as the
     * given calendar, and the comparison is strict. With hours 9 and 17, 12:30 is inside, while
     * 9:00 and 17:00 exactly are not.
     */
    public static boolean isWithinReminderWindow(Calendar calendar, Context ctx) {
        if (!AppPreferences.isLearnboxWidgetDontShowBetweenHours(ctx)) {
            return false;
        }

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(calendar.getTimeInMillis());
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.HOUR_OF_DAY, AppPreferences.getDontShowFromHour());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(calendar.getTimeInMillis());
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, AppPreferences.getDontShowUntilHour());

        return calendar.after(start) && calendar.before(end);
    }

    public static void scheduleDefaultReminder(Context ctx) {
        scheduleReminderAt(ctx,
                AppPreferences.getLearningNotificationTime(ctx));
    }

    /**
     * The alarm fires once. If today's time has already passed, it is moved to tomorrow; for
     * example, 1230 (20:30) requested at 21:00 fires at 20:30 the next day. Because the
     * PendingIntent is the same each time, a new call replaces the previous alarm.
     */
    public static void scheduleReminderAt(Context ctx, int minute) {
        Pair<Integer, Integer> hoursAndMinutes = splitMinutes(minute);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hoursAndMinutes.first);
        calendar.set(Calendar.MINUTE, hoursAndMinutes.second);
        calendar.set(Calendar.SECOND, 0);

        Calendar now = Calendar.getInstance();
        if (calendar.before(now)) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmMgr = (AlarmManager) ctx
                .getSystemService(Context.ALARM_SERVICE);

        PendingIntent reminderIntent = createReminderIntent(ctx,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), reminderIntent);

        BootReceiverToggle.enableBootReceiver(ctx);
    }

    /**
     * Uses the application instance as context, so it can run without an activity, for example
     * after a reboot.
     */
    public static void rescheduleIfEnabled() {
        MilerioApplication app = MilerioApplication.getInstance();
        if (AppPreferences.isLearningNotification(app)) {
            scheduleDefaultReminder(app);
        }
    }

    public static void startWidgetService(Context ctx) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a background start must be a foreground-service start. The system
                // can still refuse with IllegalStateException, which is caught and logged.
                ctx.startForegroundService(new Intent(ctx, NotificationWidgetService.class));
            } else {
                ctx.startService(new Intent(ctx, NotificationWidgetService.class));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the widget service is already running. Otherwise it starts the service and
     * returns true.
     */
    public static boolean ensureWidgetRunning(Context ctx) {
        ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationWidgetService.class.getName().equals(service.service.getClassName())) {
                return false;
            }
        }

        startWidgetService(ctx);
        return true;
    }

    public static int toMinutes(int hour, int minute) {
        return hour * 60 + minute;
    }
}
