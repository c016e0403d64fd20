/*
 * A text-entry dialog built on EditTextDialogFragment that keeps its positive button disabled
 * while the input is empty. A watcher added in setupView re-evaluates the button on every text
 * change, and onResume syncs it with the text already present. onCreateDialog asks for the soft
 * keyboard to be shown.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

public class TextInputDialogFragment extends EditTextDialogFragment {

    /**
     * Stores the title, button and hint string resource ids in the arguments under fixed keys.
     */
    public static TextInputDialogFragment newInstance(
            @StringRes int titleResId, @StringRes int posButtonTextResId,
            @StringRes int negButtonTextResId, @StringRes int hintResId) {
        TextInputDialogFragment fragment = new TextInputDialogFragment();
        Bundle args = new Bundle();
        args.putInt("TITLE_RES_ID", titleResId);
        args.putInt("POS_BUTTON_TEXT_RES_ID", posButtonTextResId);
        args.putInt("NEG_BUTTON_TEXT_RES_ID", negButtonTextResId);
        args.putInt("HINT_RES_ID", hintResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the dialog to AlertDialog and toggles its positive button: "" disables it and "a"
     * enables it. Whitespace counts as text.
     */
    private void updateOkButton(CharSequence s) {
        // Enable button only for non-empty text
        if (TextUtils.isEmpty(s)) {
            ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    @Override
    public void setupView(View view, LayoutInflater inflater, Bundle viewSavedInstanceState) {
        super.setupView(view, inflater, viewSavedInstanceState);

        // Every edit, whether typed or pasted, passes the new contents to updateOkButton.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateOkButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard whenever it gains
        // focus.
        dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    @Override
    public void onResume() {
        // Runs after onStart has shown the dialog, so the button exists. This also covers text
        // present before any edit: an empty field on first display starts with the button
        // disabled.
        super.onResume();
        // Sync the button state with the current text
        updateOkButton(etText.getText().toString());
    }
}
