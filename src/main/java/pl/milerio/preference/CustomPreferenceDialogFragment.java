/*
 * Base class for the app's custom preference dialogs. It replaces the stock title with a shared
 * header that shows the preference title and a close cross, and it restyles the buttons once the
 * dialog is on screen. onDialogClosed is empty, so each subclass must save its own result.
 */
package pl.milerio.preference;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class CustomPreferenceDialogFragment extends PreferenceDialogFragmentCompat {

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getContext();
		// The cast assumes the parent builds an androidx AlertDialog.
		AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
		PreferenceDialogStyler.setupTitle(context, dialog, getPreference().getTitle().toString());
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Styling happens in onStart, after super.onStart has shown the dialog, because
		// AlertDialog buttons exist only once the dialog is shown.
		PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {

	}
}
