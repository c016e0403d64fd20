/*
 * Collects a free-text problem report, either about one flashcard or a general one, and sends it
 * through the connection manager's EnrichmentService. The factory records the dialog type, an
 * optional flashcard id and the calling fragment name in the arguments. onCreateDialog sets the
 * title and a show listener, setupView prepares the hint, a validation watcher and the keyboard,
 * and onDialogShown takes over the Send button so an empty description keeps the dialog open.
 * sendReport disables the form while the request runs, dismisses with a toast on success, and
 * restores the form with a failure toast on error.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.MessageHelper;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.model.IdModel;
import pl.milerio.preference.PreferenceDialogStyler;

public class ReportErrorDialogFragment extends BaseDialogFragment {

    private static final String TAG = ReportErrorDialogFragment.class.getSimpleName();

    /**
     * These are the argument keys. DIALOG_TYPE holds one of the two type constants below, and the
     * flashcard id is present only for the flashcard type.
     */
    private static final String PARAM_FLASHCARD_ID = "PARAM_FLASHCARD_ID";

    private static final String DIALOG_TYPE = "DIALOG_TYPE";
    private static final String CALLING_FRAGMENT_NAME = "CALLING_FRAGMENT_NAME";

    private static final int FLASHCARD_ISSUE_DIALOG = 0;
    private static final int GENERAL_ISSUE_DIALOG = 1;

    @BindView(R.id.llErrorContent)
    LinearLayout llErrorContent;

    @BindView(R.id.tilErrorDescription)
    TextInputLayout tilErrorDescription;

    @BindView(R.id.etErrorDescription)
    AppCompatEditText etErrorDescription;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    /**
     * The buttons are fetched in onDialogShown and stay null until the dialog is shown, so
     * setLoading must not run before that.
     */
    Button cancelButton;
    Button sendButton;

    /**
     * Read from the arguments in setupView; it is -1 when the dialog was created without a
     * flashcard id.
     */
    private long flashcardId;

    private TextWatcher textWatcher;

    /**
     * A missing DIALOG_TYPE reads as 0, which equals FLASHCARD_ISSUE_DIALOG.
     */
    private boolean isFlashcardDialog() {
        final Bundle args = getArguments();
        final int dialogType = args.getInt(DIALOG_TYPE);
        return dialogType == FLASHCARD_ISSUE_DIALOG;
    }

    /**
     * While loading, the content becomes INVISIBLE rather than GONE, so it keeps its space and the
     * dialog does not shrink around the progress bar. Both buttons are disabled so the report
     * cannot be sent twice or cancelled mid-request.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            pbProgress.setVisibility(View.VISIBLE);
            llErrorContent.setVisibility(View.INVISIBLE);
        } else {
            pbProgress.setVisibility(View.GONE);
            llErrorContent.setVisibility(View.VISIBLE);
        }
        sendButton.setEnabled(!loading);
        cancelButton.setEnabled(!loading);
    }

    /**
     * An empty description only shows the error and leaves the dialog open; any non-empty text,
     * even whitespace alone, starts the request.
     */
    private void onSendClicked(View v) {
        final CharSequence desc = etErrorDescription.getText();
        if (TextUtils.isEmpty(desc)) {
            tilErrorDescription.setError(getString(R.string.report_error_empty_description));
        } else {
            sendReport();
        }
    }

    /**
     * The positive button was given a null listener in configureBuilder. Replacing its click
     * listener here, after the dialog is shown, stops the AlertDialog from dismissing
     * automatically, so validation can keep the dialog open. The negative button keeps its default
     * close behaviour.
     */
    private void onDialogShown(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        sendButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        sendButton.setOnClickListener(v -> onSendClicked(v));

        final Context context = getContext();
        final InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(etErrorDescription, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showKeyboard() {
        etErrorDescription.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(etErrorDescription, 0);
        }
    }


    /**
     * A null flashcardId selects the general type and stores no id; any non-null id, including 0,
     * selects the flashcard type.
     */
    public static ReportErrorDialogFragment newInstance(Long flashcardId, String callingFragmentName) {
        Bundle args = new Bundle();
        if (flashcardId != null) {
            args.putLong(PARAM_FLASHCARD_ID, flashcardId);
            args.putInt(DIALOG_TYPE, FLASHCARD_ISSUE_DIALOG);
        } else {
            args.putInt(DIALOG_TYPE, GENERAL_ISSUE_DIALOG);
        }
        args.putString(CALLING_FRAGMENT_NAME, callingFragmentName);
        final ReportErrorDialogFragment fragment = new ReportErrorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ReportErrorDialogFragment newGeneralInstance(String callingFragmentName) {
        return newInstance(null, callingFragmentName);
    }

    private void sendReport() {
        // disable buttons
        setLoading(true);

        // createCall builds the request from the current description text. onSuccess and onError
        // update this fragment's dialog and show toasts through its activity.
        MilerioApplication.getInstance().getConnectionManager()
                .enqueueCall(new SimpleCallback<IdModel, EnrichmentService>() {
                    @Override
                    public void onSuccess(IdModel data) {
                        // The dialog is dismissed before the toast, and the success message
                        // depends on the dialog type.
                        dismiss();
                        final int resId = isFlashcardDialog() ?
                                R.string.report_error_flashcard_success :
                                R.string.report_error_success;
                        MessageHelper.showActivityToastById(getActivity(), resId, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, "Sending report failed", e);
                        MessageHelper.showActivityToastById(getActivity(), R.string.report_error_failed, Toast.LENGTH_SHORT);

                        // Restores the form and buttons so the user can edit the text and retry.
                        setLoading(false);
                    }

                    @Override
                    public Call<IdModel> createCall(EnrichmentService service) {
                        final Bundle args = getArguments();
                        final String callingFragmentName = args.getString(CALLING_FRAGMENT_NAME);
                        final String description = etErrorDescription.getText().toString();
                        // Flashcard reports carry the stored id; both kinds of report attach debug
                        // info built from the calling fragment name.
                        if (isFlashcardDialog()) {
                            return service.reportFlashcardError(flashcardId,
                                    description, AppUtils.buildDebugInfo(callingFragmentName));
                        } else {
                            // Get targetFragment or activity to obtain name simplification
                            String targetFragmentName;
                            String method = "user";

                            // The context tag is the target fragment's class name with every
                            // "Fragment" removed, or else the activity's class name with every
                            // "Activity" removed. For example, a target SettingsFragment with
                            // description "Typo" sends "Typo#Settings", and with no target a
                            // MainActivity host gives "Typo#Main".
                            if (getTargetFragment() != null) {
                                targetFragmentName = getTargetFragment().getClass().getSimpleName()
                                        .replace("Fragment", "");
                            } else {
                                targetFragmentName = getActivity().getClass().getSimpleName()
                                        .replace("Activity", "");
                            }
                            return service.reportError(description + "#" + targetFragmentName, method, AppUtils.buildDebugInfo(callingFragmentName));
                        }
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, EnrichmentService.class);
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        // A null listener still creates the button; its real handler is attached in onDialogShown.
        builder.setPositiveButton(R.string.send, null); // handled after show
        builder.setNegativeButton(R.string.cancel, null); // handled automatically
        builder.setCancelable(false);
    }

    /**
     * Uses the bound views, so they must already be injected when this runs. The watcher shows the
     * empty-description error live as the user types and clears it once text is present.
     */
    @Override
    public void setupView(View view, LayoutInflater inflater, Bundle viewSavedInstanceState) {
        Bundle args = getArguments();
        boolean isFlashcard = args.getInt(DIALOG_TYPE) == FLASHCARD_ISSUE_DIALOG;
        tilErrorDescription.setHint(isFlashcard ?
                getString(R.string.report_error_flashcard_hint) : getString(R.string.report_error_hint));
        tilErrorDescription.setError(null);

        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int before, int start, int count) {
                if (TextUtils.isEmpty(s)) {
                    tilErrorDescription.setError(getString(R.string.report_error_empty_description));
                } else {
                    tilErrorDescription.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        };
        etErrorDescription.addTextChangedListener(textWatcher);

        // The default of -1 applies to general reports, whose arguments hold no id.
        flashcardId = args.getLong(PARAM_FLASHCARD_ID, -1);

        // Show the keyboard once the view has been laid out
        etErrorDescription.post(() -> showKeyboard());

        Analytics.trackScreenView("Feedback");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The show listener is registered before the dialog is returned, so onDialogShown can get
        // the buttons once they exist.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> onDialogShown(dialogInterface));

        if (getArguments().getInt(DIALOG_TYPE) == FLASHCARD_ISSUE_DIALOG) {
            dialog.setTitle(R.string.report_error_flashcard_issue_title);
        } else {
            dialog.setTitle(R.string.report_error_flashcard_other_title);
        }

        Context context = getContext();
        AlertDialog alertDialog = (AlertDialog) dialog;
        // For general reports the styled title comes from getTitleRes, with an empty string used
        // when that id is not positive.
        PreferenceDialogStyler.setupTitle(context, alertDialog,
                isFlashcardDialog() ? getString(R.string.report_error_flashcard_issue_title)
                        : (getTitleRes() > 0) ? getString(getTitleRes()) : "");
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        // Removes the watcher that setupView added to the field, before the view is torn down.
        etErrorDescription.removeTextChangedListener(textWatcher);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_report_error;
    }

    @Override
    public int getTitleRes() {
        return R.string.report_error_flashcard_other_title;
    }
}
