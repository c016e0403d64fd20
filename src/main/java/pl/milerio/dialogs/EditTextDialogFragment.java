/*
 * Shows a single-field text entry dialog for another fragment and returns the typed text to it.
 * One of three factories packs the title, the button labels and an optional hint or preset text
 * into the arguments, and the overridden getTitleRes, configureBuilder and setupView read them
 * back. The target fragment, cast to TextResultListener in onCreate, receives the text with the
 * target request code when the positive button is pressed. The soft keyboard is requested when the
 * view is set up, and it is hidden again when either button is pressed.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.preference.PreferenceDialogStyler;

public class EditTextDialogFragment extends BaseDialogFragment {
    private TextResultListener listener;
    @BindView(R.id.etText)
    AppCompatEditText etText;
    @BindView(R.id.tilText)
    TextInputLayout tilText;

    /**
     * The null check skips hiding the keyboard when the field is not bound.
     */
    private void hideKeyboard() {
        if (etText != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        // The listener is called before the keyboard is hidden, and the text may be empty.
        String text = etText.getText().toString();
        listener.onTextResult(text, getTargetRequestCode());
        hideKeyboard();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        hideKeyboard();
    }

    /**
     * Passing -1 as negativeResId leaves out the negative button. For example, newInstance(title,
     * ok, -1) shows only the positive one.
     */
    public static EditTextDialogFragment newInstance(int titleResId, int positiveResId, int negativeResId) {
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putInt("TITLE_RES_ID", titleResId);
        args.putInt("POS_BUTTON_TEXT_RES_ID", positiveResId);
        args.putInt("NEG_BUTTON_TEXT_RES_ID", negativeResId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same arguments as newInstance plus HINT_RES_ID, which setupView applies to the input layout.
     */
    public static EditTextDialogFragment newInstanceWithHint(int titleResId, int positiveResId, int negativeResId, int hintResId) {
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putInt("TITLE_RES_ID", titleResId);
        args.putInt("POS_BUTTON_TEXT_RES_ID", positiveResId);
        args.putInt("NEG_BUTTON_TEXT_RES_ID", negativeResId);
        args.putInt("HINT_RES_ID", hintResId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same arguments as newInstance plus TEXT, which setupView puts into the field as its starting
     * value.
     */
    public static EditTextDialogFragment newInstanceWithText(int titleResId, int positiveResId, int negativeResId, String text) {
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putInt("TITLE_RES_ID", titleResId);
        args.putInt("POS_BUTTON_TEXT_RES_ID", positiveResId);
        args.putInt("NEG_BUTTON_TEXT_RES_ID", negativeResId);
        args.putString("TEXT", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getTitleRes() {
        // Returns -1 when no title was given, and onCreateDialog then uses an empty title.
        return getArguments().getInt("TITLE_RES_ID", -1);
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        builder.setPositiveButton(getArguments().getInt("POS_BUTTON_TEXT_RES_ID", -1), (dialog, which) -> onPositiveClicked(dialog, which));
        if (getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1) != -1) {
            builder.setNegativeButton(getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1), (dialog, which) -> onNegativeClicked(dialog, which));
        }
    }

    @Override
    public void setupView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments.containsKey("HINT_RES_ID")) {
            tilText.setHint(getString(arguments.getInt("HINT_RES_ID", -1)));
        }
        if (arguments.containsKey("TEXT")) {
            etText.setText(arguments.getString("TEXT"));
        }
        // Together with the window's SOFT_INPUT_STATE_VISIBLE mode set in onActivityCreated, this
        // asks for the keyboard as soon as the field is set up.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is non-null here, because onCreateDialog has already run by this lifecycle
        // step.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The listener comes from the target fragment, so the caller must call
            // setTargetFragment before showing the dialog. A target that does not implement the
            // interface is reported with a clearer ClassCastException.
            listener = (TextResultListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Target fragment should implement " + TextResultListener.class.getSimpleName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        // Only positive ids are treated as titles, so the -1 default gives an empty title.
        PreferenceDialogStyler.setupTitle(context, dialog, getTitleRes() > 0 ? getString(getTitleRes()) : "");
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Buttons are styled after super.onStart, which shows the dialog and so creates them.
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_text;
    }

    public interface TextResultListener {

        void onTextResult(String text, int requestCode);

    }
}
