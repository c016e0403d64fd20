/*
 * Checks what NightModeScheduler.resolveNightModeChange answers for a night schedule written into
 * the default shared preferences. The schedule is stored as a start minute of the day plus a
 * length in minutes. Each test sets auto mode, the current night mode and, in one case, a block on
 * automatic changes. It then expects TURNED_ON, TURNED_OFF or DIDNT_CHANGE.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.helpers.NightModeScheduler.NightModeResult;

/** What the automatic night mode asks for: the schedule's theme, unless a change by hand still holds. */
@RunWith(RobolectricTestRunner.class)
public class NightModeSchedulerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The default night mode is static in AppCompatDelegate, so a test's setNightMode would
        // carry into the next test without this reset.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** The night starts this many minutes from now (negative: it began that long ago) and lasts so long. */
    private void schedule(int startsIn, int length) {
        // Calendar carries the shift across midnight, and only the hour and minute are stored: at
        // 14:30 with startsIn -60 the start is 13*60+30 = 810.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, startsIn);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.pref_night_mode_from),
                        start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE))
                .putInt(context.getString(R.string.pref_night_mode_duration), length)
                .apply();
    }

    @Test
    public void scheduleTurnsNightOnAndOffOnlyInAutoMode() {
        // The night began an hour ago and lasts 8 hours, so it covers now, yet nothing is asked
        // before auto mode is turned on below.
        schedule(-60, 480);
        assertEquals(NightModeResult.DIDNT_CHANGE, NightModeScheduler.resolveNightModeChange(context));

        AppPreferences.setNightModeAuto(context, true);
        assertEquals(NightModeResult.TURNED_ON, NightModeScheduler.resolveNightModeChange(context));
        NightModeScheduler.setNightMode(true);
        // Once the mode already matches the schedule, there is nothing to switch.
        assertEquals(NightModeResult.DIDNT_CHANGE, NightModeScheduler.resolveNightModeChange(context));

        // Now the night starts in an hour, so yesterday's 8-hour night ended 15 hours ago and now
        // lies outside any night.
        schedule(60, 480);
        assertEquals(NightModeResult.TURNED_OFF, NightModeScheduler.resolveNightModeChange(context));
    }

    @Test
    public void nightThatBeganYesterdayLastsPastMidnight() {
        AppPreferences.setNightModeAuto(context, true);
        NightModeScheduler.setNightMode(false);
        // Starts an hour from now, so the night still running is the one that began yesterday.
        schedule(60, 23 * 60 + 30);
        // Yesterday's 23.5-hour night began 23 hours ago and ends in 30 minutes, so now is still
        // inside it.
        assertEquals(NightModeResult.TURNED_ON, NightModeScheduler.resolveNightModeChange(context));
    }

    @Test
    public void changeByHandHoldsUntilTheNextScheduledSwitch() {
        AppPreferences.setNightModeAuto(context, true);
        schedule(-60, 480);
        NightModeScheduler.setNightMode(false);
        // Inside the night with the mode turned off and the block set, the schedule is expected to
        // leave the mode alone.
        AppPreferences.setNightModeBlockAutoChangeUntil(context);
        assertEquals(NightModeResult.DIDNT_CHANGE, NightModeScheduler.resolveNightModeChange(context));
    }
}
