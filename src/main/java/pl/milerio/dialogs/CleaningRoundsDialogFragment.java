/*
 * Lets the user choose how often a cleaning round runs: either a count from 5 to 50, or never,
 * which is encoded as -1. The current value comes in through newInstance and sets the picker and
 * radio buttons when the dialog is built. The OK button sends the choice to the target fragment's
 * RoundsSelectionListener. The caller must set a target fragment that implements the listener
 * before showing the dialog.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vocapp.fr.R;

import pl.milerio.preference.PreferenceDialogStyler;

public class CleaningRoundsDialogFragment extends DialogFragment {

    @BindView(R.id.rbRounds)
    RadioButton rbRounds;
    @BindView(R.id.rbNever)
    RadioButton rbNever;
    @BindView(R.id.npRounds)
    NumberPicker npRounds;

    private RoundsSelectionListener listener;

    public static CleaningRoundsDialogFragment newInstance(int rounds) {
        CleaningRoundsDialogFragment fragment = new CleaningRoundsDialogFragment();
        Bundle arguments = new Bundle(1);
        arguments.putInt("PARAM_ROUNDS", rounds);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A target fragment that does not implement the interface makes this cast throw on attach.
        listener = (RoundsSelectionListener) getTargetFragment();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cleaning_rounds, null);
        ButterKnife.bind(this, view);

        int rounds = getArguments().getInt("PARAM_ROUNDS");
        npRounds.setMinValue(5);
        npRounds.setMaxValue(50);
        // Values below the picker's minimum are raised to 5. For example, -1 (never) shows 5, so
        // switching back to rounds starts at a valid count.
        npRounds.setValue(Math.max(5, rounds));
        rbRounds.setChecked(rounds != -1);
        rbNever.setChecked(rounds == -1);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(R.string.settings_run_cleaning_round);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Never takes precedence: with rbNever checked the result is -1 whatever the
                // picker shows, otherwise it is the picker value, such as 12.
                listener.onRoundsSelected(rbNever.isChecked() ? -1 : npRounds.getValue());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        Context context = getContext();
        AlertDialog dialog = builder.create();
        PreferenceDialogStyler.setupTitle(context, dialog, getString(R.string.settings_run_cleaning_round));
        return dialog;
    }

    @OnClick
    public void onNeverClicked() {
        rbNever.setChecked(true);
        rbRounds.setChecked(false);
    }

    @OnClick
    public void onRoundsClicked() {
        rbRounds.setChecked(true);
        rbNever.setChecked(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so its buttons exist by the time they are styled here.
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }

    public interface RoundsSelectionListener {
        void onRoundsSelected(int rounds);
    }
}
