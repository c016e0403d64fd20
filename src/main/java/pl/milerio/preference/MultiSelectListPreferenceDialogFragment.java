/*
 * Multi-choice list preference dialog that uses the shared header and button styling. The base
 * class keeps the choice handling; this subclass changes only how the dialog looks. Title setup
 * runs at creation, and button styling runs once the dialog is shown.
 */
package pl.milerio.preference;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.MultiSelectListPreferenceDialogFragmentCompat;

public class MultiSelectListPreferenceDialogFragment extends MultiSelectListPreferenceDialogFragmentCompat {

	/**
	 * The key stored under ARG_KEY tells the base class which preference to load.
	 */
	public static MultiSelectListPreferenceDialogFragment newInstance(String key) {
		final MultiSelectListPreferenceDialogFragment
			fragment = new MultiSelectListPreferenceDialogFragment();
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
		// The custom header replaces the title that the base dialog would show.
		PreferenceDialogStyler.setupTitle(context, dialog, getPreference().getTitle().toString());
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog must be showing here, because the styler needs real button views.
		PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
	}
}
