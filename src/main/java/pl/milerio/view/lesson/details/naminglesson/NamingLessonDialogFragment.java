/*
 * Shows a dialog asking the user to name a lesson, and passes the typed name to a
 * NamingLessonPresenter that setupView creates with the lesson id from the fragment arguments. The
 * Yes button hands the text to the presenter. The presenter answers through the NamingLessonView
 * methods: it marks the input field with an error, toasts a failure, or reports success. On
 * success, or when the user presses No, the dialog dismisses itself. It then tells the parent
 * fragment that naming is finished, but only when the CALLBACK_ON_SUCCESS argument is true and the
 * parent implements Listener.
 */
package pl.milerio.view.lesson.details.naminglesson;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.BaseDialogFragment;

public class NamingLessonDialogFragment extends BaseDialogFragment implements NamingLessonView {

    /**
     * Both values go into the argument bundle, which the framework keeps across fragment
     * re-creation. The keys must match the ones read in setupView, btnNoClick and showSuccess.
     */
    public static NamingLessonDialogFragment newInstance(long lessonId, boolean callbackOnSuccess) {
        final Bundle args = new Bundle();
        args.putLong("LESSON_ID", lessonId);
        args.putBoolean("CALLBACK_ON_SUCCESS", callbackOnSuccess);

        final NamingLessonDialogFragment fragment = new NamingLessonDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in setupView, and btnYesClick relies on it being set by then.
     */
    private NamingLessonPresenter presenter;

    @BindView(R.id.etLessonName)
    EditText etLessonName;

    @BindView(R.id.btnYes)
    Button btnYes;

    @Override
    public void configureBuilder(@NonNull AlertDialog.Builder builder) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_naming_lesson_dialog;
    }

    @Override
    public int getTitleRes() {
        return R.string.naming_lesson_title;
    }

    @Override
    public void setupView(final View root, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, which works when the fragment was built through
        // newInstance.
        presenter = new NamingLessonPresenter(this, getArguments().getLong("LESSON_ID"));
        etLessonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears the empty-name error shown on the input field
                etLessonName.setError(null);
            }
        });
    }

    @OnClick(R.id.btnNo)
    public void btnNoClick() {
        dismiss();
        // Declining also counts as finishing. The parent is notified even though no name was
        // saved, as long as callbacks were requested and the parent implements Listener.
        if (getArguments().getBoolean("CALLBACK_ON_SUCCESS") && getParentFragment() instanceof Listener) {
            ((Listener) getParentFragment()).onNamingFinished();
        }
    }

    @OnClick(R.id.btnYes)
    public void btnYesClick() {
        // The text is passed untrimmed, so a name made only of spaces is not empty to the
        // presenter's check.
        presenter.saveLessonName(etLessonName.getText().toString());
    }

    @Override
    public void showError(Exception e) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void showEmptyNameError() {
        etLessonName.setError(getString(R.string.fragment_naming_lesson_empty));
    }

    @Override
    public void showSuccess() {
        MessageHelper.showActivityToastById(getActivity(), R.string.fragment_naming_lesson_success, Toast.LENGTH_SHORT);
        // As in btnNoClick, the dialog is dismissed first, and the arguments and parent fragment
        // are read after that.
        dismiss();
        if (getArguments().getBoolean("CALLBACK_ON_SUCCESS") && getParentFragment() instanceof Listener) {
            ((Listener) getParentFragment()).onNamingFinished();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // SOFT_INPUT_STATE_VISIBLE asks the window to show the soft keyboard when the dialog
        // opens, so the name can be typed at once.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );

        return dialog;
    }

    /**
     * Implemented by a parent fragment that wants to know when the dialog has finished, whether by
     * saving or by declining.
     */
    public interface Listener {
        void onNamingFinished();
    }
}
