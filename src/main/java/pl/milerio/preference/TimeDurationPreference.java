/*
 * A TimePreference for a length of time rather than a time of day. It shows the summary as a fixed
 * 24-hour HH:mm, whatever the locale, and uses its own dialog layout. Its constructors chain to
 * the four-argument one, as in the parent.
 */
package pl.milerio.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.vocapp.fr.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDurationPreference extends TimePreference {
	public TimeDurationPreference(Context context) {
		this(context, null);
	}

	public TimeDurationPreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.dialogPreferenceStyle);
	}

	public TimeDurationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, defStyleAttr);
	}

	public TimeDurationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected String formatTime(int minutes) {
		// Example: 135 minutes gives hours 2 and minutes 15, formatted as "02:15". Values of 1440
		// or more wrap because Calendar is lenient by default: 1500 gives hour 25, which rolls to
		// the next day and shows as "01:00".
		int hours = minutes / 60;
		minutes = minutes % 60;

		Calendar c = Calendar.getInstance();
		// The date fields are fixed so that only hour and minute vary; the date is not printed.
		c.set(Calendar.YEAR, 1);
		c.set(Calendar.MONTH, 2);
		c.set(Calendar.DAY_OF_MONTH, 5);
		c.set(Calendar.HOUR_OF_DAY, hours);
		c.set(Calendar.MINUTE, minutes);

		// The Calendar and the formatter both use the default time zone, so the hour set above
		// comes back unchanged. HH keeps 24-hour output.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date d = new Date(c.getTimeInMillis());
		return sdf.format(d);
	}

	@Override
	public int getDialogLayoutResource() {
		return R.layout.dialog_pref_time_duration;
	}
}
