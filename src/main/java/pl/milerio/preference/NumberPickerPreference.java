package pl.milerio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.vocapp.fr.R;

/**
 * Preference holding one int, shown as its summary and edited in
 * NumberPickerPreferenceDialogFragment.
 */
public class NumberPickerPreference extends DialogPreference {
	/**
	 * Boxed value. getValue unboxes it, so onSetInitialValue or setValue must have run first.
	 */
	Integer value;

	public NumberPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupButtons();
	}

	private void setupButtons() {
		setPositiveButtonText(R.string.ok);
		setNegativeButtonText(R.string.cancel);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A default missing from the XML reads as 0.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Initialize the value from the persistent store or the default
		int current;

		// If the default value is a Number, use it and just cast to an int.
		// Otherwise parse its string form, or use 1 when there is none.
		if (defaultValue instanceof Number) {
			current = (Integer) defaultValue;
		} else if (defaultValue != null) {
			current = Integer.parseInt(defaultValue.toString());
		} else {
			current = 1;
		}

		// Now, check whether we are supposed to use the defaultValue, or if it
		// hasn't been set and supposed to use the persisted value.
		if (restoreValue) {
			// getPersistedInt returns current when nothing is stored yet.
			current = getPersistedInt(current);
		} else {
			current = (Integer) defaultValue;
		}

		// Unlike setValue, this neither persists the value nor updates the summary.
		value = current;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Updates the field, the summary and the stored value together. The dialog calls this only
	 * after callChangeListener accepts the value.
	 */
	public void setValue(int value) {
		this.value = value;
		setSummary(String.valueOf(value));
		persistInt(value);
	}

	@Override
	public int getDialogLayoutResource() {
		return R.layout.dialog_pref_number_picker;
	}
}
