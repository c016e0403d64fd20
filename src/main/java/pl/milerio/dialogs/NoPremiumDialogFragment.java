/*
 * Shows a non-cancelable dialog built from the no-premium strings, with the caller's text inserted
 * into its message. The positive button opens PremiumActivity and the negative button only closes
 * the dialog.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vocapp.fr.R;

import pl.milerio.view.premium.PremiumActivity;

public class NoPremiumDialogFragment extends DialogFragment {
    public static NoPremiumDialogFragment newInstance(String msg) {
        NoPremiumDialogFragment frag = new NoPremiumDialogFragment();
        Bundle args = new Bundle();
        args.putString("MESSAGE_KEY", msg);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.no_premium_dialog_title);
        // The caller's text fills the format placeholder of no_premium_dialog_msg through
        // getString(int, Object...).
        builder.setMessage(getString(R.string.no_premium_dialog_msg,
                (getArguments().getString("MESSAGE_KEY"))));
        builder.setPositiveButton(R.string.no_premium_dialog_buy, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This uses the fragment's startActivity, so the fragment must still be attached
                // to its activity when the button is pressed.
                startActivity(new PremiumActivity.PremiumIntent(getActivity()));
            }

        });

        builder.setNegativeButton(R.string.no_premium_dialog_not_now, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Nothing to do here
            }

        });
        // Not cancelable, so only the two buttons can dismiss the dialog, and both of them close
        // it.
        this.setCancelable(false);
        return builder.create();
    }
}
