/*
 * Single-choice list preference dialog that has the same header and button styling as the other
 * preference dialogs here. Title setup happens when the dialog is created, and button styling
 * happens in onStart once it is visible.
 */
package pl.milerio.preference;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreferenceDialogFragmentCompat;

public class ListPreferenceDialogFragment extends ListPreferenceDialogFragmentCompat {

	/**
	 * The base class uses the key stored under ARG_KEY to look up the preference this dialog
	 * edits.
	 */
	public static ListPreferenceDialogFragment newInstance(String key) {
		final ListPreferenceDialogFragment
			fragment = new ListPreferenceDialogFragment();
		final Bundle b = new Bundle(1);
		b.putString(ARG_KEY, key);
		fragment.setArguments(b);

		return fragment;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getContext();
		AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
		// The header takes the preference title as plain text.
		PreferenceDialogStyler.setupTitle(context, dialog, getPreference().getTitle().toString());
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Buttons are styled only after super.onStart, once the dialog and its buttons exist.
		PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
	}
}
