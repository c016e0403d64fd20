/*
 * Shows a closable information dialog whose body is an HTML-formatted string resource, placed in a
 * custom layout. onCreateDialog builds the AlertDialog and passes it to PreferenceDialogStyler for
 * its title. onStart passes it again for its buttons once the dialog is shown.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vocapp.fr.R;

import pl.milerio.preference.PreferenceDialogStyler;

public class GuaranteeDialogFragment extends DialogFragment {

    /**
     * The arguments bundle is empty because the dialog takes all its content from resources.
     */
    public static GuaranteeDialogFragment newInstance() {
        Bundle args = new Bundle();
        GuaranteeDialogFragment fragment = new GuaranteeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guarantee, null);

        TextView tv = view.findViewById(R.id.tvGuaranteeContent);
        // Html.fromHtml turns the markup in the string into styled text, so tags in the resource
        // appear as formatting rather than as literal text.
        tv.setText(Html.fromHtml(getString(R.string.dialog_guarantee_msg)));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_guarantee_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.close, (dialog, which) -> { });
        setCancelable(true);
        AlertDialog d = builder.create();
        PreferenceDialogStyler.setupTitle(getContext(), d, getString(R.string.dialog_guarantee_title));
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }
}
