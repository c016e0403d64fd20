/*
 * Shows a non-cancelable message dialog with one OK button and reports the press through
 * DialogResultListener, passing the request code given at creation. The factories store the title
 * resource id, the message and the request code in the arguments. onCreate picks the listener,
 * preferring the target fragment over the host activity, and onCreateDialog reads the arguments
 * back and wires OK to that listener.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vocapp.fr.R;

public  class MessageDialogFragment extends DialogFragment  {
    /**
     * The request code is fixed at 0 here; use newInstanceWithRequest when the caller must tell
     * several dialogs apart.
     */
    public static  MessageDialogFragment  newInstance(int title_id, String msg ) {
        MessageDialogFragment frag = new MessageDialogFragment();
                Bundle args = new Bundle();
        args.putInt("title_key", title_id);
                args.putInt("request-codee", 0);

        args.putString("message_key", msg);
        frag.setArguments(args);



        return frag;
    }
    public static  MessageDialogFragment  newInstanceWithRequest(int title_id, String msg , int requestCode) {
        MessageDialogFragment frag = new MessageDialogFragment();
                Bundle args = new Bundle();
        args.putInt("title_key", title_id);
                args.putInt("request-codee", requestCode);
        args.putString("message_key", msg);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is resolved on every onCreate, so a recreated fragment binds to its current
        // host. If neither the target fragment nor the activity implements the interface, the
        // listener stays null and OK only closes the dialog.
        if(getTargetFragment() instanceof DialogResultListener){
            listener = (DialogResultListener)getTargetFragment();
        }else{
            if(getActivity() instanceof DialogResultListener){
                listener = (DialogResultListener)getActivity();
            }
        }
        super.onCreate(savedInstanceState);
    }

    public interface DialogResultListener{
        void onRequestResult(int requestCode);
    }

    private DialogResultListener listener;



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getInt("title_key"));
        builder.setMessage(getArguments().getString("message_key"));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null){
                    listener.onRequestResult(getArguments().getInt("request-codee"));
                }
            }

        });
        // The dialog is not cancelable, so back presses and outside taps cannot close it without
        // going through the OK callback.
        this.setCancelable(false);
        return builder.create();
    }
}
