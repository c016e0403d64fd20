/*
 * Dialog that edits a TimePreference or TimeDurationPreference with a TimePicker widget. When
 * bound, it checks the layout and the preference type, splits the stored minute count into hours
 * and minutes, and loads them into the picker. A positive close converts the picker's hour and
 * minute back into minutes and saves them if listeners accept the change.
 */
package pl.milerio.preference;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TimePicker;

import com.vocapp.fr.R;

import app.helpers.ReminderScheduler;

public class TimePickerPreferenceDialogFragment extends CustomPreferenceDialogFragment {
	/**
	 * Set during onBindDialogView; onDialogClosed reads it, so binding must run before the dialog
	 * closes.
	 */
	private TimePicker picker;

	public static TimePickerPreferenceDialogFragment newInstance(String key) {
		TimePickerPreferenceDialogFragment fragment = new TimePickerPreferenceDialogFragment();
		final Bundle b = new Bundle(1);
		b.putString(ARG_KEY, key);
		fragment.setArguments(b);

		return fragment;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		picker = (TimePicker) view.findViewById(R.id.timePicker);
		if (picker == null) {
			throw new IllegalStateException("Dialog view must contain a TimePicker");
		}

		if (!(getPreference() instanceof TimePreference)) {
			throw new IllegalArgumentException("Preference must be type of TimePreference or TimeDurationPreference");
		}

		TimePreference timePreference = (TimePreference) getPreference();
		// The picker follows the device's 12- or 24-hour setting. This changes only how it looks;
		// the hour is still read and written as 0..23.
		picker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
		int minutes = timePreference.getMinutes();
		Pair<Integer, Integer> timePair = ReminderScheduler.splitMinutes(minutes); // <hours, minutes>

		// setCurrentHour takes a 24-hour value even when the picker shows 12-hour time.
		picker.setCurrentHour(timePair.first);
		picker.setCurrentMinute(timePair.second);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			TimePreference timePreference = (TimePreference) getPreference();
			int minutes = ReminderScheduler.toMinutes(picker.getCurrentHour(), picker.getCurrentMinute());
			// Listeners may veto the change; the preference is updated only when they return true.
			if (timePreference.callChangeListener(minutes)) {
				timePreference.setMinutes(minutes);
			}
		}
	}
}
