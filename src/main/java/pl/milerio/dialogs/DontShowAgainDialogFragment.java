/*
 * Shows a non-cancelable yes/no alert with a "don't show again" checkbox from an inflated layout,
 * and reports both the clicked button and the checkbox state. newInstance stores the title id,
 * message text and button label ids in the arguments. onCreate picks the target fragment, or else
 * the activity, as listener. onCreateDialog inflates the checkbox view and builds the dialog from
 * the bundle. Each callback gets the target request code and showAgain, the inverse of the
 * checkbox.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vocapp.fr.R;

import pl.milerio.base.MilerioApplication;

public class DontShowAgainDialogFragment extends DialogFragment {

    private DontShowAgainListener listener;

    public interface DontShowAgainListener {
        void onYesClicked(int requestCode, boolean showAgain);

        void onNoClicked(int requestCode, boolean showAgain);
    }

    /**
     * A messageId or noRes of -1 leaves that key out, while a titleRes of -1 is stored as is and
     * suppresses the title in onCreateDialog.
     */
    public static DontShowAgainDialogFragment newInstance(int titleRes, int messageId, int yesRes, int noRes) {
        DontShowAgainDialogFragment fragment = new DontShowAgainDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_ID_KEY", titleRes);

        if (messageId != -1) {
            bundle.putString("MESSAGE_KEY", MilerioApplication.getInstance().getString(messageId));
        }

        bundle.putInt("YES_ID_KEY", yesRes);

        if (noRes != -1) {
            bundle.putInt("NO_ID_KEY", noRes);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getTargetFragment() instanceof DontShowAgainListener) {
            listener = (DontShowAgainListener) getTargetFragment();

        } else if (getActivity() instanceof DontShowAgainListener) {
            listener = (DontShowAgainListener) getActivity();
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // No parent is passed because AlertDialog attaches the view itself through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_yes_no_don_show_again, null, false);

        // Final so the click listeners below can read the checkbox state at the moment of the
        // click.
        final CheckBox check = view.findViewById(R.id.cbDontShowAgain);

        builder.setView(view);

        // newInstance always writes this key, so -1 is the only value that leaves the dialog
        // without a title.
        if (getArguments().getInt("TITLE_ID_KEY") != -1) {
            builder.setTitle(getArguments().getInt("TITLE_ID_KEY"));
        }

        if (!TextUtils.isEmpty(getArguments().getString("MESSAGE_KEY"))) {
            builder.setMessage(getArguments().getString("MESSAGE_KEY"));
        }

        builder.setPositiveButton(getArguments().getInt("YES_ID_KEY"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Checked means "don't show again", so a ticked box gives showAgain false.
                    listener.onYesClicked(getTargetRequestCode(), !check.isChecked());
                }
            }
        });

        // Present only when newInstance received a noRes other than -1.
        if (getArguments().containsKey("NO_ID_KEY")) {
            builder.setNegativeButton(getArguments().getInt("NO_ID_KEY"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNoClicked(getTargetRequestCode(), !check.isChecked());
                    }
                }
            });
        }

        setCancelable(false);


        return builder.create();
    }
}
