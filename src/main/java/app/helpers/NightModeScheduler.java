/*
 * Works out scheduled night mode from a start time in minutes after midnight and a duration in
 * minutes, both read from AppPreferences. Both nextSwitchTime and isNightTime build today's start
 * and end calendars and move the window one day back when the current time falls on the morning
 * after the window began. nextSwitchTime returns the next boundary time. resolveNightModeChange
 * reports whether the automatic schedule calls for turning dark mode on or off; it changes nothing
 * itself. setNightMode applies a mode through AppCompatDelegate.
 */
package app.helpers;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;

import pl.milerio.base.MilerioApplication;

public class NightModeScheduler {

    /**
     * Only reports the change the schedule calls for; the caller applies it, for example with
     * setNightMode.
     */
    public enum NightModeResult {
        TURNED_ON, TURNED_OFF, DIDNT_CHANGE
    }

    /**
     * For a 22:00 start (1320) and a 480-minute duration, the window is 22:00 to 06:00. At 03:00
     * it returns 06:00 today. At 23:00 it returns 06:00 tomorrow. At 12:00 it returns 22:00 today.
     */
    public static long nextSwitchTime(long currentTime, Context ctx) {
        int start = AppPreferences.getNightModeFrom(ctx);
        int length = AppPreferences.getNightModeDuration(ctx);

        // Splits minutes after midnight into hour and minute; for example, 1320 gives 22 and 0.
        int h = start / 60;
        int m = start % 60;

        Calendar startOfGoodNight = todayAt(h, m);
        Calendar endOfGoodNight = endTimeAt(length, h, m);

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);

        adjustForDayBoundary(now, startOfGoodNight, endOfGoodNight);

        // If the window has already ended today, the next switch is tomorrow's start.
        if (now.after(endOfGoodNight)) {
            startOfGoodNight.add(Calendar.DAY_OF_YEAR, 1);
            return startOfGoodNight.getTimeInMillis();
        } else if (now.after(startOfGoodNight)) {
            return endOfGoodNight.getTimeInMillis();
        } else {
            return startOfGoodNight.getTimeInMillis();
        }
    }


    /**
     * This only applies when the window crosses midnight. Setting HOUR_OF_DAY to 24 rolls
     * startDayEnd over to midnight at the end of the start day. If now is not between the start
     * and that midnight, the window is moved back one day. For a 22:00 to 06:00 window, 03:00 then
     * falls inside yesterday 22:00 to today 06:00, and at 23:00 nothing moves.
     */
    private static void adjustForDayBoundary(Calendar now, Calendar startOfGoodNight, Calendar endOfGoodNight) {
        if (startOfGoodNight.get(Calendar.DAY_OF_YEAR) != endOfGoodNight.get(Calendar.DAY_OF_YEAR)) {
            Calendar startDayEnd = Calendar.getInstance();
            startDayEnd.setTime(startOfGoodNight.getTime());
            startDayEnd.set(Calendar.HOUR_OF_DAY, 24);
            startDayEnd.set(Calendar.MINUTE, 00);
            startDayEnd.set(Calendar.SECOND, 00);
            boolean betweenDayBoundary = now.after(startOfGoodNight) && now.before(startDayEnd);
            boolean nextDay = startDayEnd.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) <= 1;

            if (!betweenDayBoundary && nextDay) { // if day end(of starOfGoodNight) is minus 1 days from today
                // that means that a day passed while in night mode, therefore if neither so then avoid this
                startOfGoodNight.add(Calendar.DAY_OF_YEAR, -1);
                endOfGoodNight.add(Calendar.DAY_OF_YEAR, -1);
            }
        }
    }

    private static Calendar todayAt(int h, int m) {
        Calendar startOfGoodNight = Calendar.getInstance();
        startOfGoodNight.set(Calendar.HOUR_OF_DAY, h);
        startOfGoodNight.set(Calendar.MINUTE, m);
        startOfGoodNight.set(Calendar.SECOND, 0);
        return startOfGoodNight;
    }

    /**
     * Adding the duration with Calendar.add carries past midnight, so 22:00 plus 480 minutes
     * becomes 06:00 on the next day.
     */
    private static Calendar endTimeAt(int length, int h, int m) {
        Calendar endOfGoodNight = Calendar.getInstance();
        endOfGoodNight.set(Calendar.HOUR_OF_DAY, h);
        endOfGoodNight.set(Calendar.MINUTE, m);
        endOfGoodNight.add(Calendar.MINUTE, length);
        endOfGoodNight.set(Calendar.SECOND, 0);
        return endOfGoodNight;
    }

    private static boolean isNightTime(Calendar now, Context ctx) {
        int start = AppPreferences.getNightModeFrom(ctx);
        int length = AppPreferences.getNightModeDuration(ctx);

        int h = start / 60;
        int m = start % 60;

        Calendar startOfGoodNight = todayAt(h, m);
        Calendar endOfGoodNight = endTimeAt(length, h, m);

        adjustForDayBoundary(now, startOfGoodNight, endOfGoodNight);

        // Both comparisons are strict, so exactly at the start or end time counts as day.
        return now.after(startOfGoodNight) && now.before(endOfGoodNight);
    }

    public static void setNightMode(boolean enable) {
        if (enable) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private static boolean isNightNow(Context ctx) {
        Calendar now = Calendar.getInstance();

        return isNightTime(now, ctx);
    }

    /**
     * MODE_NIGHT_UNSPECIFIED counts as a match for either target, so a first run with no mode set
     * still reports a switch.
     */
    private static boolean matchesNightMode(int currentNightMode, int targetNightMode) {
        if (currentNightMode == targetNightMode || currentNightMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A stored value of zero or less means no manual block is set. A positive value is a time in
     * epoch milliseconds, and automatic switching stays blocked until it has passed.
     */
    private static boolean isOverrideExpired(Context ctx) {
        final long expires = AppPreferences.getNightModeBlockAutoChangeUntil(ctx);
        if (expires > 0) {
            final Calendar now = Calendar.getInstance();
            final Calendar expiration = Calendar.getInstance();
            expiration.setTimeInMillis(expires);

            return now.after(expiration);
        }

        return true;
    }

    public static NightModeResult resolveNightModeChange(Context ctx) {
        // Automatic switching must be enabled and any manual override expired; otherwise nothing
        // changes.
        if (AppPreferences.isNightModeAuto(MilerioApplication.getInstance()) && isOverrideExpired(ctx)) {
            boolean night = isNightNow(ctx);

            int currentNightMode = AppCompatDelegate.getDefaultNightMode();
            if (night && matchesNightMode(currentNightMode, AppCompatDelegate.MODE_NIGHT_NO)) {
                return NightModeResult.TURNED_ON;
            } else if (!night && matchesNightMode(currentNightMode, AppCompatDelegate.MODE_NIGHT_YES)) {
                return NightModeResult.TURNED_OFF;
            } else {
                return NightModeResult.DIDNT_CHANGE;
            }
        } else {
            return NightModeResult.DIDNT_CHANGE;
        }
    }
}
