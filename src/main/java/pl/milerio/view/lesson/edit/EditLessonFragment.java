/*
 * Shows the edit screen for an existing lesson, built on the shared lesson form of
 * BaseLessonFragment and driven by an EditLessonPresenter. The arguments from newInstance fill the
 * title and private flag on first creation. They are also read to build the presenter with the
 * lesson id, the name and the original folder. Saving starts from either the save button in the
 * layout or the toolbar menu item. The delete item asks for confirmation, marks the activity
 * result as deleted and hands the request to the presenter.
 */
package pl.milerio.view.lesson.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import org.parceler.Parcels;

import app.helpers.AppUtils;
import app.helpers.Analytics;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.lesson.base.BaseLessonFragment;

@SuppressWarnings("WeakerAccess")
public class EditLessonFragment extends BaseLessonFragment<EditLessonPresenter> implements EditLessonView {

    /**
     * The folder is wrapped with Parceler so it can travel in the Bundle, and initViews and
     * createPresenter each unwrap it.
     */
    public static EditLessonFragment newInstance(int lessonId, String lessonName, boolean lessonPrivate, FolderModel folder) {
        Bundle args = new Bundle();
        args.putInt("PARAM_LESSON_ID", lessonId);
        args.putString("PARAM_LESSON_NAME", lessonName);
        args.putBoolean("PARAM_LESSON_PRIVATE", lessonPrivate);
        args.putParcelable("PARAM_FOLDER", Parcels.wrap(FolderModel.class, folder));
        EditLessonFragment result = new EditLessonFragment();
        result.setArguments(args);
        return result;
    }

    @BindView(R.id.clBase)
    ConstraintLayout clBase;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_lesson;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Runs only on first creation, so re-creation does not overwrite the form with the
        // original values from the arguments.
        if (savedInstanceState == null) {
            setLessonTitle(getArguments().getString("PARAM_LESSON_NAME"));
            setPrivate(getArguments().getBoolean("PARAM_LESSON_PRIVATE"));
        }
        toolbar.setTitle(R.string.course_details_settings);
        // The next lines cast the host to EditLessonActivity, so this fragment can only live in
        // that activity, and any other host throws ClassCastException.
        AppUtils.attachInsetsListener(clBase, toolbar);
        ((EditLessonActivity) getActivity()).setSupportActionBar(toolbar);

        ((EditLessonActivity) getActivity()).setHomeUpEnabled(true);

        final FolderModel folder = Parcels.unwrap(getArguments().getParcelable("PARAM_FOLDER"));
        // The folder row is filled inside the Runnable passed to loadFolders, once the folders are
        // shown. A null folder shows the no-folder state.
        getPresenter().loadFolders(new Runnable() {
            @Override
            public void run() {
                if (folder != null) {
                    selectFolder(folder);
                } else {
                    resetSpinnerSelection();
                }
            }
        });
    }

    @Override
    protected EditLessonPresenter createPresenter() {
        // Read from the arguments, so the presenter always starts from the lesson as it was when
        // the screen opened. The unwrapped folder is the original that isFolderChanged compares
        // against.
        int lessonId = getArguments().getInt("PARAM_LESSON_ID");
        String lessonName = getArguments().getString("PARAM_LESSON_NAME");
        FolderModel folder = Parcels.unwrap(getArguments().getParcelable("PARAM_FOLDER"));
        return new EditLessonPresenter(this, lessonId, lessonName, folder);

    }

    @OnClick(R.id.btnSave)
    void onBtnSaveClicked() {
        // Unlike the menu path in onOptionsItemSelected, this calls saveLesson without first
        // calling isTitleValid.
        getPresenter().saveLesson();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_lesson, menu);
        // The menu item is kept in menuItem, and its action view's btnSave label is set to the
        // save text.
        menuItem = menu.findItem(R.id.action_save);
        ((TextView) menuItem.getActionView().findViewById(R.id.btnSave)).setText(R.string.save);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // Returning true consumes the menu event even when nothing is saved, so no other
            // handler receives it.
            if (!isTitleValid()) return true;
            getPresenter().saveLesson();
            return true;
        } else if (id == R.id.action_delete) {
            // The empty negative-button lambda only lets the dialog close. setCancelable(true)
            // also lets the back key close it, and in neither case is the lesson deleted.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.lesson_details_delete)
                    .setCancelable(true)
                    .setMessage(R.string.lesson_details_delete_message)
                    .setPositiveButton(R.string.delete, (dialog, which) -> deleteLesson(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    })
                    .create();
            alertDialog.show();
            // Tracked when the dialog is shown, so it counts delete attempts, including those
            // later canceled.
            Analytics.trackEvent(Analytics.Category.LESSON, Analytics.Action2.CLICK, "Delete Lesson", "lesson_click_delete_lesson", null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteLesson(DialogInterface dialog, int which) {
        // The result is set before the request is sent, so the caller receives LESSON_DELETED_KEY
        // even if the deletion then fails. Closing the screen is left to the presenter's success
        // path.
        Intent intent = new Intent();
        intent.putExtra("LESSON_DELETED_KEY", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getPresenter().deleteLesson();
    }
}
