/*
 * Shows a dialog with one text field and passes the entered text to the hosting activity. The
 * title, button labels, optional hint and optional preset text all come from the arguments bundle.
 * The host is cast to TextResultListener in onAttach, and the positive button reports the field's
 * text with the REQUEST_CODE argument. Arguments must be set before the dialog is shown, because
 * every method here reads them without a null check.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

import pl.milerio.base.mvp.BaseDialogFragment;

public class ActivityEditTextDialogFragment extends BaseDialogFragment {
    private TextResultListener listener;
    @BindView(R.id.etText)
    AppCompatEditText etText;
    @BindView(R.id.tilText)
    TextInputLayout tilText;

    /**
     * Reports the text exactly as typed, which may be empty. REQUEST_CODE falls back to 0 when the
     * caller did not set it.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        String text = etText.getText().toString();
        listener.onTextResult(text, getArguments().getInt("REQUEST_CODE"));
    }

    @Override
    public int getTitleRes() {
        return getArguments().getInt("TITLE_RES_ID", -1);
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        builder.setPositiveButton(getArguments().getInt("POS_BUTTON_TEXT_RES_ID", -1), (dialog, which) -> onPositiveClicked(dialog, which));
        // Passing -1, or leaving the key out, omits the negative button. Its null listener means a
        // tap only dismisses the dialog.
        if (getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1) != -1) {
            builder.setNegativeButton(getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1), null);
        }
    }

    @Override
    public void setupView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Hint and preset text are each applied only when their key is present, so a caller can
        // send either, both or neither.
        if (arguments.containsKey("HINT_RES_ID")) {
            tilText.setHint(getString(arguments.getInt("HINT_RES_ID", -1)));
        }
        if (arguments.containsKey("TEXT")) {
            etText.setText(arguments.getString("TEXT"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // An activity that does not implement the listener fails here at attach time, with a
            // clearer message.
            listener = (TextResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Context must should be " + TextResultListener.class.getSimpleName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_text;
    }

    public interface TextResultListener {

        void onTextResult(String text, int requestCode);

    }
}
