/*
 * Shows a progress dialog with an optional message taken from the arguments; the user cannot
 * dismiss it, so only code can close it.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {


    public static ProgressDialogFragment newInstance(@Nullable String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        // A null message is stored as is and later passed unchanged to setMessage.
        bundle.putString("message_key", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on the DialogFragment before the dialog exists, so the dialog is created
        // non-cancelable.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getArguments().getString("message_key"));
        return progressDialog;
    }
}
