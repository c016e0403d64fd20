/*
 * Shows a dialog that asks for a folder name and passes it to a CreateFolderPresenter, which
 * answers through one of the three CreateFolderView callbacks. Pressing OK disables the button,
 * hides the name field and shows a progress bar. Each callback puts those three controls back.
 * Then a successful creation shows a toast and closes the dialog, an empty name shows an error
 * toast, and an exception shows a message built by ErrorMessages. The presenter is only created in
 * setupView, so a click before that would find no presenter.
 */
package pl.milerio.dialogs.createfolder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.preference.PreferenceDialogStyler;

public class CreateFolderDialogFragment extends BaseDialogFragment implements CreateFolderView {

    /**
     * Null until setupView runs; btnOkClick dereferences it.
     */
    private CreateFolderPresenter presenter;
    @BindView(R.id.etFolderName)
    EditText etFolderName;
    @BindView(R.id.tilFolderName)
    TextInputLayout tilFolderName;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    /**
     * The Bundle is empty, but setting it means getArguments() returns a Bundle rather than null.
     */
    public static CreateFolderDialogFragment newInstance() {
        Bundle args = new Bundle();
        CreateFolderDialogFragment fragment = new CreateFolderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFolderCreated(int folderId) {
        progress_bar.setVisibility(View.GONE);
        tilFolderName.setVisibility(View.VISIBLE);
        btnOk.setEnabled(true);
        MessageHelper.showActivityToastById(getActivity(), R.string.main_course_created_toast, Toast.LENGTH_SHORT);
        dismiss();
    }

    @Override
    public void setupView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        presenter = new CreateFolderPresenter(this);
        etFolderName.requestFocus();
    }

    @OnClick(R.id.btnOk)
    public void btnOkClick() {
        // Keeps the button disabled while a request runs, so the same name cannot be sent twice;
        // each of the three callbacks enables it again.
        btnOk.setEnabled(false);
        progress_bar.setVisibility(View.VISIBLE);
        tilFolderName.setVisibility(View.INVISIBLE);
        presenter.createFolder(etFolderName.getText().toString());
    }

    @Override
    public void onCreateFailed() {
        progress_bar.setVisibility(View.GONE);
        tilFolderName.setVisibility(View.VISIBLE);
        btnOk.setEnabled(true);
        MessageHelper.showActivityToastById(getActivity(), R.string.create_folder_err_msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreateError(Exception e) {
        progress_bar.setVisibility(View.GONE);
        tilFolderName.setVisibility(View.VISIBLE);
        btnOk.setEnabled(true);
        MessageHelper.showActivityToast(getActivity(),
                ErrorMessages.getDefaultErrorMessage(e, MilerioApplication.getInstance()), Toast.LENGTH_SHORT);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes the base class builds an AlertDialog; any other Dialog type would throw
        // ClassCastException here.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        PreferenceDialogStyler.setupTitle(getContext(), dialog, getString(getTitleRes()));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(), which shows the dialog, so the AlertDialog's buttons exist
        // by the time they are styled.
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_create_folder_dialog;
    }

    @Override
    public int getTitleRes() {
        return R.string.add_lesson_folder_create_new;
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {

    }
}
