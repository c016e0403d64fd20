/*
 * Dialog that edits a TimePreference or TimeDurationPreference with separate hour and minute
 * NumberPickers. It splits the stored minute count into hours and minutes to fill the pickers. On
 * a positive close it combines them back into minutes and saves the result if listeners accept it.
 */
package pl.milerio.preference;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.NumberPicker;

import com.vocapp.fr.R;

import app.helpers.ReminderScheduler;

public class TimeNumberPickerDialogFragment extends CustomPreferenceDialogFragment {
	/**
	 * Set during onBindDialogView and read in onDialogClosed.
	 */
	NumberPicker hoursPicker;
	NumberPicker minutesPicker;

	public static TimeNumberPickerDialogFragment newInstance(String key) {
		TimeNumberPickerDialogFragment fragment = new TimeNumberPickerDialogFragment();
		final Bundle b = new Bundle(1);
		b.putString(ARG_KEY, key);
		fragment.setArguments(b);

		return fragment;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		// Checked before any view lookup, so a wrong preference type fails with a clear message.
		if (!(getPreference() instanceof TimePreference)) {
			throw new IllegalArgumentException("Preference must be type of TimePreference or TimeDurationPreference");
		}

		TimePreference timePreference = (TimePreference) getPreference();
		hoursPicker = (NumberPicker) view.findViewById(R.id.npHours);
		minutesPicker = (NumberPicker) view.findViewById(R.id.npMinutes);

		// Only the maximums are set; the minimums keep NumberPicker's default of 0, giving ranges
		// 0..23 and 0..59.
		hoursPicker.setMaxValue(23);
		minutesPicker.setMaxValue(59);

		int minutes = timePreference.getMinutes();

		Pair<Integer, Integer> timePair = ReminderScheduler.splitMinutes(minutes); // <hours, minutes>

		hoursPicker.setValue(timePair.first);
		minutesPicker.setValue(timePair.second);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			TimePreference timePreference = (TimePreference) getPreference();
			int minutes = ReminderScheduler.toMinutes(hoursPicker.getValue(), minutesPicker.getValue());
			// When a listener rejects the new minute count, the preference keeps its old value.
			if (timePreference.callChangeListener(minutes)) {
				timePreference.setMinutes(minutes);
			}
		}
	}
}
