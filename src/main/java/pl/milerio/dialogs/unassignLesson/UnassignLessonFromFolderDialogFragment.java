/*
 * Shows a dialog where the user picks one folder from a spinner and removes a lesson from it; this
 * class is the view side of a presenter pair. The lesson id and folder list are stored in the
 * fragment arguments and read back in setupView, which fills the spinner through a new adapter. A
 * click on the delete button takes the chosen row's id and passes it, with the lesson id, to the
 * presenter. The presenter then calls back showLoading, hideLoading, onError or
 * onLessonUnassigned. The presenter is created in setupView and released in onDestroyView and
 * onDestroy.
 */
package pl.milerio.dialogs.unassignLesson;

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

import org.parceler.Parcels;

import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.lesson.create.newl.DeleteLessonCoursesAdapter;

public class UnassignLessonFromFolderDialogFragment extends BaseDialogFragment implements UnassignLessonView, AdapterView.OnItemSelectedListener {
	public final static String TAG = UnassignLessonFromFolderDialogFragment.class.getSimpleName();
	/**
	 * Argument keys: newInstance writes them and setupView reads them, so both sides must use the
	 * same constants.
	 */
	private final static String LESSON_ID = "LESSON_ID";
	private final static String FOLDERS = "FOLDERS";
	private UnassignLessonPresenter presenter;

	private int lessonId;
	private DeleteLessonCoursesAdapter folderAdapter;

	@BindView(R.id.btnDelete)
	Button btnDelete;
	@BindView(R.id.spinnerFolders)
	NDSpinner spinnerFolders;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	/**
	 * The folder list is wrapped with Parceler so that it can be stored in the arguments Bundle
	 * next to the lesson id.
	 */
	public static UnassignLessonFromFolderDialogFragment newInstance(int lessonId, List<FolderModel> folderModels) {
		Bundle args = new Bundle();
		args.putInt(LESSON_ID, lessonId);
		args.putParcelable(FOLDERS, Parcels.wrap(folderModels));

		UnassignLessonFromFolderDialogFragment fragment = new UnassignLessonFromFolderDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onLessonUnassigned() {
		MessageHelper.showActivityToast(getActivity(), getString(R.string.lesson_fragment_delete_lesson_from_folder_msg), Toast.LENGTH_SHORT);
		// The dialog closes only after a successful request; an error only shows a toast and
		// leaves the dialog open.
		dismiss();
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_fragment_unassign_lesson_from_folder;
	}

	@Override
	public void configureBuilder(AlertDialog.Builder builder) {

	}

	@Override
	public int getTitleRes() {
		return R.string.lesson_details_delete_from_folder;
	}

	@Override
	public void setupView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
		presenter = new UnassignLessonPresenter(this);
		// lessonId is set here, before btnDeleteClick can run.
		lessonId = getArguments().getInt(LESSON_ID);
		// setFolders writes to spinnerFolders, so the bound views must already be set when this
		// runs.
		setFolders(Parcels.unwrap(getArguments().getParcelable(FOLDERS)));
	}

	@Override
	public void onError(Exception e) {
		MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
	}

	@OnClick
	public void btnDeleteClick() {
		// The adapter's item id for the current row is narrowed to int and used as the folder id.
		// With an empty folder list nothing is selected, and the position passed here is -1.
		int selectedFolderId = (int) folderAdapter.getItemId(spinnerFolders.getSelectedItemPosition());
		presenter.unassignLesson(selectedFolderId, lessonId);
	}

	@Override
	public void showLoading() {
		// While a request runs, the button and spinner are INVISIBLE rather than GONE, so they
		// keep their space. A hidden button also cannot start a second request.
		btnDelete.setVisibility(View.INVISIBLE);
		spinnerFolders.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		btnDelete.setVisibility(View.VISIBLE);
		spinnerFolders.setVisibility(View.VISIBLE);
		// The progress bar is GONE when idle, so it takes no space next to the restored controls.
		progressBar.setVisibility(View.GONE);
	}

	public void setFolders(List<FolderModel> folderList) {
		// The folders are copied into a new ArrayList, so the adapter holds its own list instead
		// of the caller's.
		this.folderAdapter = new DeleteLessonCoursesAdapter(getActivity(), R.layout.course_delete_from_folder_spinner_item, new ArrayList<>(folderList));
		spinnerFolders.setAdapter(folderAdapter);
		// The first row is selected without animation. The listener is attached after this call.
		spinnerFolders.setSelection(0, false);
		spinnerFolders.setOnItemSelectedListener(this);
	}

	@Override
	public void onDestroy() {
		// Cancels any pending request before the fragment goes away.
		presenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Detaches the view when the view hierarchy is torn down, which happens before onDestroy.
		presenter.detachView();
		super.onDestroyView();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Remember the selected position on the spinner itself
		spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
