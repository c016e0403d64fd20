/*
 * Shows a non-cancelable yes/no alert whose title, message and button labels come from the
 * fragment arguments, and reports the clicked button to a listener found at creation. One of three
 * factory methods fills the bundle, taking the title as a resource id or a string and the message
 * as a resource id (resolved to text at once) or a string. onCreate picks the target fragment, or
 * else the hosting activity, as listener. onCreateDialog reads the bundle back to build the
 * dialog, and onStart restyles its buttons once it is showing. Both callbacks receive the target
 * request code.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import pl.milerio.base.MilerioApplication;
import pl.milerio.preference.PreferenceDialogStyler;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Set in onCreate; stays null if neither the target fragment nor the activity implements
     * ConfirmListener, and then button clicks only close the dialog.
     */
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onYes(int requestCode);
        void onNo(int requestCode);
    }

    /**
     * A messageId or noRes of -1 means none: no message key or no negative-button key is stored.
     * The message is resolved to text here through the application instance, so the bundle holds a
     * string, not an id.
     */
    public static ConfirmDialogFragment newInstanceWithTitleId(int titleRes, int messageId, int yesRes, int noRes) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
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

    /**
     * message may be null or empty; onCreateDialog then sets no message because it checks with
     * TextUtils.isEmpty.
     */
    public static ConfirmDialogFragment newInstanceWithMessage(int titleRes, String message, int yesRes, int noRes) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_ID_KEY", titleRes);

        bundle.putString("MESSAGE_KEY", message);

        bundle.putInt("YES_ID_KEY", yesRes);

        if (noRes != -1) {
            bundle.putInt("NO_ID_KEY", noRes);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No TITLE_ID_KEY is written, so in onCreateDialog getInt falls back to -1 and the TITLE_KEY
     * string branch is taken.
     */
    public static ConfirmDialogFragment newInstanceWithTitle(String title, int messageId, int yesRes, int noRes) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_KEY", title);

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
        // The target fragment wins over the activity, so a target fragment implementing the
        // interface receives the callbacks even if its activity implements it too.
        if (getTargetFragment() instanceof ConfirmListener) {
            listener = (ConfirmListener) getTargetFragment();

        } else if (getActivity() instanceof ConfirmListener) {
            listener = (ConfirmListener) getActivity();
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Mirrors the text given to the builder so PreferenceDialogStyler.setupTitle receives the
        // same title; stays "" when neither title key is present.
        String title = "";
        // The -1 default lets a bundle from newInstanceWithTitle, which has no TITLE_ID_KEY, fall
        // through to the string branch.
        if (getArguments().getInt("TITLE_ID_KEY", -1) != -1) {
            builder.setTitle(getArguments().getInt("TITLE_ID_KEY"));
            title = getString(getArguments().getInt("TITLE_ID_KEY"));
        } else if (getArguments().getString("TITLE_KEY") != null) {
            builder.setTitle(getArguments().getString("TITLE_KEY"));
            title = getArguments().getString("TITLE_KEY");
        }
        if (!TextUtils.isEmpty(getArguments().getString("MESSAGE_KEY"))) {
            builder.setMessage(getArguments().getString("MESSAGE_KEY"));
        }

        builder.setPositiveButton(getArguments().getInt("YES_ID_KEY"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onYes(getTargetRequestCode());
                }
            }
        });

        // Checked with containsKey because the factories omit the key entirely when noRes is -1,
        // leaving only the positive button.
        if (getArguments().containsKey("NO_ID_KEY")) {
            builder.setNegativeButton(getArguments().getInt("NO_ID_KEY"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNo(getTargetRequestCode());
                    }
                }
            });
        }

        // Back presses and outside taps do not close the dialog, so the user has to press a
        // button.
        setCancelable(false);
        final Context context = getContext();
        final AlertDialog alertDialog = builder.create();

        PreferenceDialogStyler.setupTitle(context, alertDialog, title);
        return alertDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        // AlertDialog creates its buttons when the dialog is shown, so they can be looked up here
        // but not yet in onCreateDialog.
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }


}
