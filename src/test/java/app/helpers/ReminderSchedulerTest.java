/*
 * Checks ReminderScheduler against Robolectric's shadow alarm manager. scheduleReminderAt is given
 * a minute of the day and is expected to set one alarm at the next time that minute comes. A
 * second test checks the widget's quiet-hours window against a preference flag.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import androidx.preference.PreferenceManager;

import com.vocapp.fr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The reminder is one exact alarm at the next occurrence of its minute of the day. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records the alarms the scheduler sets, so the test can read their trigger times.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * The minute of the day this many minutes from now; at 09:58, 3 gives 10*60+1 = 601.
     */
    private static int minuteOfDayIn(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        return ReminderScheduler.toMinutes(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    @Test
    public void reminderGoesOffTodayWhileTheTimeIsAheadOtherwiseTomorrow() {
        ReminderScheduler.scheduleReminderAt(context, minuteOfDayIn(3));
        long inAhead = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // Seconds already passed in the current minute make the gap up to 3 minutes and more than
        // zero.
        assertTrue(inAhead > 0 && inAhead <= 3 * 60_000);

        // Rescheduling replaces the one alarm.
        ReminderScheduler.scheduleReminderAt(context, minuteOfDayIn(-3));
        // After rescheduling, only one alarm is expected.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long inPassed = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // A minute three minutes past falls tomorrow: between 23 h 57 min minus the current
        // seconds and 24 h ahead.
        assertTrue(inPassed > 23 * 3600_000L && inPassed <= 24 * 3600_000L);
    }

    @Test
    public void widgetQuietHoursHoldOnlyWhenTurnedOn() {
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 10);
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, 19);
        // While the quiet-hours preference is unset, 10:00 is not inside the window.
        assertFalse(ReminderScheduler.isWithinReminderWindow(morning, context));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_learnbox_widget_dont_show_between_hours), true).apply();
        // Once the preference is on, 10:00 is inside the window and 19:00 is outside it.
        assertTrue(ReminderScheduler.isWithinReminderWindow(morning, context));
        assertFalse(ReminderScheduler.isWithinReminderWindow(evening, context));
    }
}
