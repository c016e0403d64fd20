/*
 * Dialog that lets the user pick one of their folders in a spinner and assign a lesson to it, or
 * create a new folder on the way. setupView reads the lesson id and creates the presenter, which
 * loads folders and calls back into showFolders, showLoading, selectFolder and the rest of
 * AssignLessonView. Spinner position 0 is handled as the create-new-folder entry: choosing it asks
 * for a name through EditTextDialogFragment, and the returned request key decides whether the
 * presenter only creates the folder or creates it and assigns the lesson. Save assigns to the
 * selected folder, or for position 0 opens the name prompt.
 */
package pl.milerio.dialogs.assignLesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.view.lesson.create.newl.AddLessonCoursesAdapter;

public class AssignLessonToFolderDialogFragment extends BaseDialogFragment implements AssignLessonView, AdapterView.OnItemSelectedListener,
        EditTextDialogFragment.TextResultListener {
    public static final String TAG = AssignLessonToFolderDialogFragment.class.getSimpleName();

    /**
     * Passed to EditTextDialogFragment as target request codes so onTextResult can tell the two
     * prompts apart.
     */
    private final static int ADD_FOLDER_REQUEST_KEY = 1234;
    private final static int FIRST_USE_ADD_FOLDER_REQUEST_KEY = 3456;

    private int lessonId;

    private AddLessonCoursesAdapter adapter;
    private AssignLessonPresenter presenter;

    @BindView(R.id.spinnerFolders)
    NDSpinner spinnerFolders;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public static AssignLessonToFolderDialogFragment newInstance(int lessonId) {
        Bundle args = new Bundle();
        args.putInt("LESSON_ID", lessonId);
        AssignLessonToFolderDialogFragment fragment = new AssignLessonToFolderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_assign_lesson_to_folder;
    }

    @Override
    public int getTitleRes() {
        return R.string.fragment_search_lesson_add;
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
    }

    @Override
    public void setupView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        lessonId = getArguments().getInt("LESSON_ID");
        // Creating the presenter starts a folder load at once.
        presenter = new AssignLessonPresenter(this, lessonId);
    }

    @Override
    public void showFolders(List<FolderModel> folders) {
        // Position 0 is handled as the create-new entry throughout this class, so real folders
        // start at position 1.
        adapter = new AddLessonCoursesAdapter(getActivity(), R.layout.course_spinner_item, new ArrayList<>(folders));
        spinnerFolders.setAdapter(adapter);
        // With at least one folder, the first real folder at position 1 is preselected; otherwise
        // position 0 is the only entry.
        if (folders.size() > 0) {
            spinnerFolders.setSelection(1, false);
        } else {
            spinnerFolders.setSelection(0, false);
        }
        spinnerFolders.setOnItemSelectedListener(this);
    }

    @OnClick
    public void btnSaveClick() {
        // An item id of 0 goes to onSaveRequested, which opens the name prompt when position 0 is
        // selected and otherwise toasts and dismisses.
        long folderId = adapter.getItemId(spinnerFolders.getSelectedItemPosition());
        if (folderId == 0) {
            onSaveRequested();
        } else {
            presenter.assignLessonToFolder(folderId, lessonId);
        }
    }

    /**
     * Also called by the presenter after a successful assignment; a real folder is selected then,
     * so this shows the added-lesson toast and closes.
     */
    @Override
    public void onSaveRequested() {
        if (spinnerFolders.getSelectedItemPosition() == 0) {
            EditTextDialogFragment editTextDialogFragment = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
            // The FIRST_USE key makes onTextResult create the folder and assign the lesson in one
            // step.
            editTextDialogFragment.setTargetFragment(this, FIRST_USE_ADD_FOLDER_REQUEST_KEY);
            editTextDialogFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else {
            adapter.getItemId(spinnerFolders.getSelectedItemPosition());
            MessageHelper.showActivityToast(getActivity(), getString(R.string.lesson_fragment_added_lesson_msg), Toast.LENGTH_SHORT);
            dismiss();
        }
    }

    /**
     * Any other request key is ignored.
     */
    @Override
    public void onTextResult(String newFolderName, int requestKey) {
        switch (requestKey) {
            case ADD_FOLDER_REQUEST_KEY:
                presenter.createFolderOnly(newFolderName);
                break;
            case FIRST_USE_ADD_FOLDER_REQUEST_KEY:
                presenter.createFolderAndAssign(newFolderName);
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(Exception e) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void showLoading() {
        btnSave.setVisibility(View.INVISIBLE);
        spinnerFolders.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Matches by folder id, skipping null entries. Without a match it falls back to position 1
     * when the list has more than one entry; with a single entry the selection is left as it is.
     */
    @Override
    public void selectFolder(FolderModel folder) {
        for (int i = 0; i < adapter.getFolders().size(); i++) {
            if (adapter.getFolders().get(i) != null && folder != null && folder.getId() == ((FolderModel) adapter.getFolders().get(i)).getId()) {
                spinnerFolders.setSelection(i, false);
                return;
            }
        }
        if (adapter.getFolders().size() > 1) {
            spinnerFolders.setSelection(1, false);
        }
    }

    @Override
    public void hideLoading() {
        btnSave.setVisibility(View.VISIBLE);
        spinnerFolders.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            // Restore the previous selection before asking for a new folder name
            if (spinnerFolders.getTag() != null) {
                spinnerFolders.setSelection((Integer) spinnerFolders.getTag());
            }
            EditTextDialogFragment editTextDialogFragment = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
            editTextDialogFragment.setTargetFragment(this, ADD_FOLDER_REQUEST_KEY);
            editTextDialogFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else if (position == 1) {
            // The tag remembers the last real folder position so that choosing the create-new
            // entry can restore it.
            spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
        } else {
            spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onDestroy() {
        // onDestroy cancels pending network calls before the fragment goes away.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }
}
