/*
 * Lets the user choose a folder for a lesson from a spinner, or create a new one, and reports the
 * folder id together with the LESSON_ID argument to the target fragment. FolderSelectPresenter
 * loads the folders as soon as it is built, and onFoldersLoaded fills the spinner. The code treats
 * spinner position 0 as a request for a new folder. Choosing position 0 or saving while it is
 * selected opens an EditTextDialogFragment, whose text returns in onTextResult. From the save
 * button, the new folder is created and reported at once through onFolderReady. From the spinner,
 * the folder is created, the list reloaded and the new folder selected, and the dialog stays open.
 */
package pl.milerio.dialogs.selectfolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.view.lesson.create.newl.AddLessonCoursesAdapter;

public class FolderSelectDialogFragment extends BaseDialogFragment
        implements FolderSelectView, AdapterView.OnItemSelectedListener, EditTextDialogFragment.TextResultListener {

    @BindView(R.id.spinnerFolders)
    NDSpinner spinnerFolders;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Created in setupView; it also forwards onDestroy and onDestroyView.
     */
    private FolderSelectPresenter presenter;
    /**
     * Assigned only in onFoldersLoaded; the non-zero branch of btnSaveClick and selectFolder both
     * read it.
     */
    private AddLessonCoursesAdapter adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_folder_select;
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
        presenter = new FolderSelectPresenter(this);

    }

    /**
     * The generated binding class wires this to btnSave.
     */
    @OnClick
    public void btnSaveClick() {
        // Position 0 means no existing folder is selected, so a name is asked for; request code
        // 3456 routes the answer to createAndSelectFolder.
        if (spinnerFolders.getSelectedItemPosition() == 0) {
            EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
            dialogFragment.setTargetFragment(FolderSelectDialogFragment.this, 3456);
            dialogFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else {
            // Bundle.getInt returns 0 when LESSON_ID is absent; the cast below throws
            // ClassCastException if the target fragment does not implement
            // OnFolderSelectedListener.
            int lessonId = getArguments().getInt("LESSON_ID");
            long folderId = adapter.getItemId(spinnerFolders.getSelectedItemPosition());
            ((OnFolderSelectedListener) getTargetFragment()).onFolderSelected(folderId, lessonId);
            dismiss();
        }
    }

    @Override
    public void onFoldersLoaded(List<FolderModel> folderModels) {
        adapter = new AddLessonCoursesAdapter(getActivity(),
                R.layout.course_spinner_item,
                new ArrayList<>(folderModels));
        spinnerFolders.setAdapter(adapter);
        // With at least one folder, index 1 is preselected; with none, position 0 stays selected.
        // The selection listener is attached only after this.
        if (folderModels.size() > 0) {
            spinnerFolders.setSelection(1, false);
        } else {
            spinnerFolders.setSelection(0, false);
        }
        spinnerFolders.setOnItemSelectedListener(this);
    }

    @Override
    public void showProgress() {
        btnSave.setVisibility(View.INVISIBLE);
        spinnerFolders.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        btnSave.setVisibility(View.VISIBLE);
        spinnerFolders.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void selectFolder(FolderModel folderModel) {
        // Matches by id and casts each entry to FolderModel. For example, a new folder with id 42
        // sitting at index 3 selects index 3.
        for (int i = 0; i < adapter.getFolders().size(); i++) {
            if (adapter.getFolders().get(i) != null && folderModel != null
                    && folderModel.getId() == ((FolderModel) adapter.getFolders().get(i)).getId()) {
                spinnerFolders.setSelection(i, false);
                return;
            }
        }

        // With no match or a null folder, falls back to index 1 if the adapter holds more than one
        // entry.
        if (adapter.getFolders().size() > 1) {
            spinnerFolders.setSelection(1, false);
        }
    }

    @Override
    public void onFolderReady(FolderModel folderModel) {
        // Reached after createAndSelectFolder; reports the created folder's id directly instead of
        // reading the spinner.
        int lessonId = getArguments().getInt("LESSON_ID");
        long folderId = folderModel.getId();

        ((OnFolderSelectedListener) getTargetFragment()).onFolderSelected(folderId, lessonId);
        dismiss();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first entry asks for a new folder name instead of selecting a folder
        if (position == 0) {
            // The tag holds the last position stored by the other branches; returning to it keeps
            // the spinner off position 0 while the name dialog is open. Without a tag, the spinner
            // stays on position 0.
            if (spinnerFolders.getTag() != null) {
                spinnerFolders.setSelection((int) spinnerFolders.getTag());
            }
            EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
            dialogFragment.setTargetFragment(FolderSelectDialogFragment.this, 1234);
            dialogFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else if (position == 1) {
            // This branch and the next both store the current position for the position-0 branch
            // above to restore.
            spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
        } else {
            spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onTextResult(String value, int requestCode) {
        // 3456 comes from the save button, 1234 from the spinner's first entry
        switch (requestCode) {
            case 3456:
                // Creates the folder, then closes the dialog through onFolderReady.
                presenter.createAndSelectFolder(value);
                break;
            case 1234:
                // Creates the folder, reloads the list and selects the folder through
                // selectFolder, leaving the dialog open.
                presenter.createFolder(value);
                break;
        }
    }

    /**
     * The target fragment must implement this; both reporting paths cast getTargetFragment() to
     * it.
     */
    public interface OnFolderSelectedListener {
        void onFolderSelected(long folderId, int lessonId);
    }

}
