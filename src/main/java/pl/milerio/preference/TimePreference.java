/*
 * Preference that stores a time as a count of minutes and opens a dialog to edit it. setMinutes is
 * the single write path: it updates the field, refreshes the summary through formatTime, and
 * persists the int. The initial value comes from the persisted store or from the XML default,
 * which onGetDefaultValue reads as an int with 0 as the fallback. Subclasses override formatTime
 * and the dialog layout.
 */
package pl.milerio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.vocapp.fr.R;

import java.util.Calendar;
import java.util.Date;

public class TimePreference extends DialogPreference {
	/**
	 * Minutes since midnight; for example, 14:30 is stored as 870.
	 */
	protected int minutes;

	public TimePreference(Context context) {
		this(context, null);
	}

	public TimePreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.dialogPreferenceStyle);
	}

	public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, defStyleAttr);
	}

	public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupButtons();
	}

	private void setupButtons() {
		setPositiveButtonText(R.string.ok);
		setNegativeButtonText(R.string.cancel);
	}

	/**
	 * Uses the locale's time format from the device settings. For example, 135 minutes shows as
	 * "2:15 AM" under a 12-hour setting and "02:15" under a 24-hour one.
	 */
	protected String formatTime(int minutes) {
		int hours = minutes / 60;
		minutes = minutes % 60;

		Calendar c = Calendar.getInstance();
		// The date fields are pinned so the result depends only on hour and minute.
		c.set(Calendar.YEAR, 1);
		c.set(Calendar.MONTH, 2);
		c.set(Calendar.DAY_OF_MONTH, 5);
		c.set(Calendar.HOUR_OF_DAY, hours);
		c.set(Calendar.MINUTE, minutes);

		java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
		Date d = new Date(c.getTimeInMillis());
		return timeFormat.format(d);
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
		// The summary is refreshed before persisting, so the UI and the stored value change
		// together.
		setSummary(formatTime(minutes));
		persistInt(minutes);
	}


	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the current field, which starts at 0, is the fallback if nothing is
		// persisted. Otherwise the XML default is used, and it must be an Integer.
		setMinutes(restoreValue ? getPersistedInt(minutes) : (Integer) defaultValue);
	}

	@Override
	public int getDialogLayoutResource() {
		return R.layout.dialog_pref_time;
	}
}
