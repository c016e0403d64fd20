/*
 * Lets the user pick an integer within a range in a non-cancelable dialog and hands the chosen
 * value to a listener. newInstance stores the title id, initial value and bounds in the arguments.
 * onCreate chooses the target fragment, or else the activity, as listener. onCreateDialog inflates
 * the picker, applies min, max and then the initial value, and wires OK to report the picker's
 * current value; Cancel closes without a callback, and onStart restyles the buttons.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vocapp.fr.R;

import pl.milerio.preference.PreferenceDialogStyler;

public class NumberPickerDialogFragment extends DialogFragment {

    /**
     * Kept as a field so the OK listener can read the value at click time; assigned in
     * onCreateDialog.
     */
    private NumberPicker numberPicker;
    private OnNumberPickedListener listener;

    public interface OnNumberPickedListener {
        void onNumberPicked(int result);
    }

    public static NumberPickerDialogFragment newInstance(int titleRes, int number, int minNumber, int maxNumber) {
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_TITLE_ID", titleRes);
        bundle.putInt("PARAM_NUMBER", number);
        bundle.putInt("PARAM_MIN_NUMBER", minNumber);
        bundle.putInt("PARAM_MAX_NUMBER", maxNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getTargetFragment() instanceof OnNumberPickedListener) {
            listener = (OnNumberPickedListener) getTargetFragment();

        } else if (getActivity() instanceof OnNumberPickedListener) {
            listener = (OnNumberPickedListener) getActivity();
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getInt("PARAM_TITLE_ID"));

        // The listener only runs on a click, by which time onCreateDialog has assigned
        // numberPicker below.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNumberPicked(numberPicker.getValue());
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, null);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_number_picker, null);
        numberPicker = (NumberPicker) dialogView.findViewById(R.id.npNumber);
        // The bounds are applied before setValue because NumberPicker checks the value against the
        // bounds it currently holds.
        numberPicker.setMinValue(getArguments().getInt("PARAM_MIN_NUMBER"));
        numberPicker.setMaxValue(getArguments().getInt("PARAM_MAX_NUMBER"));
        numberPicker.setValue(getArguments().getInt("PARAM_NUMBER"));
        builder.setView(dialogView);
        setCancelable(false);
        final Context context = getContext();
        AlertDialog alertDialog = builder.create();
        // The title id is resolved to text again so the styler receives the string.
        PreferenceDialogStyler.setupTitle(context, alertDialog, getString(getArguments().getInt("PARAM_TITLE_ID")));
        return alertDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }

}
