/*
 * Dialog for NumberPickerPreference that edits a whole number between 1 and 20 with a
 * NumberPicker. onBindDialogView checks the layout and the preference type, then loads the stored
 * value into the picker. onDialogClosed writes the picked value back only when the positive button
 * was pressed and change listeners accept it.
 */
package pl.milerio.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.vocapp.fr.R;

public class NumberPickerPreferenceDialogFragment extends CustomPreferenceDialogFragment {
	/**
	 * Set in onBindDialogView and read in onDialogClosed, so binding must run before the dialog
	 * can be closed.
	 */
	private NumberPicker picker;

	public static NumberPickerPreferenceDialogFragment newInstance(String key) {
		NumberPickerPreferenceDialogFragment fragment = new NumberPickerPreferenceDialogFragment();
		final Bundle b = new Bundle(1);
		b.putString(ARG_KEY, key);
		fragment.setArguments(b);

		return fragment;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		picker = (NumberPicker) view.findViewById(R.id.npNumber);
		// Fails early when the layout lacks npNumber, instead of failing later when the value is
		// read.
		if (picker == null) {
			throw new IllegalStateException("Dialog view must contain a NumberPicker");
		}

		if (!(getPreference() instanceof NumberPickerPreference)) {
			throw new IllegalArgumentException("Preference must be type of NumberPickerPreference");
		}

		NumberPickerPreference numberPickerPreference = (NumberPickerPreference) getPreference();
		// The picker range is set before the stored value is applied, so the value is placed
		// within 1..20.
		picker.setMinValue(1);
		picker.setMaxValue(20);
		picker.setValue(numberPickerPreference.getValue());
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			NumberPickerPreference numberPickerPreference = (NumberPickerPreference) getPreference();
			int numberResult = picker.getValue();
			// callChangeListener lets listeners veto the value; when it returns false, the stored
			// value stays as it was.
			if (numberPickerPreference.callChangeListener(numberResult)) {
				numberPickerPreference.setValue(numberResult);
			}
		}
	}
}
