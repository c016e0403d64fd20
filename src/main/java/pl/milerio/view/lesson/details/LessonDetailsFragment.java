/*
 * Keeps the lesson in the activity-scoped LessonViewModel and copies it into a child
 * LessonRetainFragment before state is saved, so that after recreation, when the view model is
 * new, createPresenter can refill it. createPresenter then builds LessonDetailsPresenter with the
 * lesson id, or closes the activity when no lesson can be found. Button taps go to the presenter,
 * which calls back through the LessonDetailsView methods to open the quiz or editor, show toasts,
 * or close the screen after deletion. showLesson refreshes the texts and button visibility each
 * time a lesson arrives.
 */
package pl.milerio.view.lesson.details;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.vocapp.fr.R;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;
import app.helpers.ViewModelFactory;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.dialogs.assignLesson.AssignLessonToFolderDialogFragment;
import pl.milerio.dialogs.unassignLesson.UnassignLessonFromFolderDialogFragment;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.lesson.edit.EditLessonActivity;

/**
 * "Details" page of the lesson screen: name, course and flashcard count, the three quiz starts,
 * and editing, deleting and course membership of the lesson.
 */
public class LessonDetailsFragment extends PresenterFragment<LessonDetailsPresenter> implements LessonDetailsView {

    /**
     * Activity-scoped, so it is the same instance newInstance filled before this fragment existed.
     */
    private LessonViewModel viewModel;
    /**
     * Child fragment found or added under LessonDataFragmentTag; it holds the lesson across
     * activity recreation.
     */
    private LessonRetainFragment dataFragment;

    private TextView tvLessonName;
    private TextView tvCourseName;
    private TextView tvFlashcardsCount;
    private Button btnEditLesson;
    private Button btnDeleteLesson;
    private Button btnUnassignLesson;

    /**
     * The lesson travels through the activity-scoped view model. Only the course name goes into
     * the arguments.
     */
    public static LessonDetailsFragment newInstance(LessonModel lesson, String courseName, FragmentActivity activity) {
        // Obtained from the activity, so createPresenter later gets this same instance and the
        // lesson set here.
        LessonViewModel viewModel = new ViewModelProvider(activity, ViewModelFactory.getInstance(activity)).get(LessonViewModel.class);
        viewModel.setLesson(lesson);
        Bundle args = new Bundle();
        // initViews reads this key back; it is written as a literal in both places, so the two
        // must match.
        args.putString("PARAM_COURSE_NAME", courseName);
        LessonDetailsFragment fragment = new LessonDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_details;
    }

    @Override
    protected LessonDetailsPresenter createPresenter() {
        viewModel = new ViewModelProvider(getActivity(), ViewModelFactory.getInstance(getActivity())).get(LessonViewModel.class);
        // The data fragment keeps the lesson when the activity is recreated and the view model is
        // new.
        FragmentManager fragmentManager = getChildFragmentManager();
        dataFragment = (LessonRetainFragment) fragmentManager.findFragmentByTag("LessonDataFragmentTag");
        if (dataFragment == null) {
            dataFragment = LessonRetainFragment.newInstance();
            // commit() runs the transaction later, but the instance is already kept in the field,
            // so it can be used right away below.
            fragmentManager.beginTransaction().add(dataFragment, "LessonDataFragmentTag").commit();
        }
        if (viewModel.hasNoLesson()) {
            // The view model takes the retained lesson, and the retain fragment is cleared
            // afterwards; onSaveInstanceState fills it again from the view model.
            viewModel.loadFrom(dataFragment);
            dataFragment.clearLesson();
        }
        // Without a lesson the screen closes.
        if (viewModel.hasNoLesson()) {
            getActivity().finish();
            // finish() does not remove the fragment at once, so a placeholder presenter with
            // lesson id 0 is still returned.
            return new LessonDetailsPresenter(this, 0);
        }
        return new LessonDetailsPresenter(this, viewModel.getLesson().getId());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        tvLessonName = view.findViewById(R.id.tvLessonName);
        tvCourseName = view.findViewById(R.id.tvCourseName);
        tvFlashcardsCount = view.findViewById(R.id.tvFlashcardsCount);
        btnEditLesson = view.findViewById(R.id.btnEditLesson);
        btnDeleteLesson = view.findViewById(R.id.btnDeleteLesson);
        btnUnassignLesson = view.findViewById(R.id.btnUnassignLesson);
        // The course name comes only from the arguments, so showLesson never changes it.
        tvCourseName.setText(getArguments().getString("PARAM_COURSE_NAME"));

        // Each quiz button reads the lesson from the view model at tap time, so it uses the latest
        // lesson handed to showLesson.
        view.findViewById(R.id.btnLearn).setOnClickListener(v ->
                getPresenter().startQuiz(viewModel.getLesson(), viewModel.getLesson().getFlashcardsCount()));
        view.findViewById(R.id.btnLearnNew).setOnClickListener(v ->
                getPresenter().startNewQuiz(viewModel.getLesson(), viewModel.getLesson().getFlashcardsCount()));
        view.findViewById(R.id.btnLearnHard).setOnClickListener(v ->
                getPresenter().startHardQuiz(viewModel.getLesson(), viewModel.getLesson().getFlashcardsCount()));
        btnEditLesson.setOnClickListener(v -> getPresenter().editLesson(viewModel.getLesson()));
        btnDeleteLesson.setOnClickListener(v -> confirmDelete());
        // Both course dialogs are shown on this fragment's own fragment manager and get the lesson
        // id; the removal dialog also gets the lesson's current courses to choose from.
        view.findViewById(R.id.btnAssignLesson).setOnClickListener(v ->
                AssignLessonToFolderDialogFragment.newInstance(viewModel.getLesson().getId())
                        .show(getFragmentManager(), AssignLessonToFolderDialogFragment.TAG));
        btnUnassignLesson.setOnClickListener(v ->
                UnassignLessonFromFolderDialogFragment.newInstance(viewModel.getLesson().getId(), viewModel.getLesson().getFolders())
                        .show(getFragmentManager(), UnassignLessonFromFolderDialogFragment.TAG));

        // When createPresenter found no lesson and called finish(), the views are left empty.
        if (!viewModel.hasNoLesson()) {
            showLesson(viewModel.getLesson());
        }
    }

    /**
     * Called again by LessonTabFragment with each reloaded lesson.
     */
    public void showLesson(LessonModel lesson) {
        // Stores the lesson back in the view model so the buttons and onSaveInstanceState use this
        // newest copy.
        viewModel.setLesson(lesson);
        tvLessonName.setText(lesson.getShortName());
        // The count both picks the plural form and fills the number, so 1 and 5 flashcards get
        // different wording.
        tvFlashcardsCount.setText(getResources().getQuantityString(R.plurals.flashcards_count,
                lesson.getFlashcardsCount(), lesson.getFlashcardsCount()));
        // Only the owner may edit or delete; removing needs a course that holds the lesson.
        int ownerVisibility = lesson.isCanEdit() ? View.VISIBLE : View.GONE;
        btnEditLesson.setVisibility(ownerVisibility);
        btnDeleteLesson.setVisibility(ownerVisibility);
        // A null course list and an empty one both hide the removal button.
        boolean inCourse = lesson.getFolders() != null && !lesson.getFolders().isEmpty();
        btnUnassignLesson.setVisibility(inCourse ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lesson_details_delete)
                .setCancelable(true)
                .setMessage(R.string.lesson_details_delete_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The progress shown here is dismissed in onLessonDeleted once the presenter
                    // reports the deletion.
                    showProgress(R.string.data_saving);
                    getPresenter().deleteLesson();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .create()
                .show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The data fragment takes the view model's lesson before state is saved.
        if (dataFragment != null) {
            // Copied before super saves state, so the retain fragment holds the lesson that a new
            // view model is refilled from in createPresenter.
            dataFragment.loadFrom(viewModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void openQuiz(QuizActivity.LaunchSource source) {
        LessonModel lesson = viewModel.getLesson();
        // Starts the quiz for this lesson's id and short name with the launch source the presenter
        // chose for the pressed button.
        startActivity(new QuizActivity.QuizIntentBuilder(lesson.getId(), source, null, null,
                lesson.getShortName(), getContext(), QuizActivity.class));
    }

    @Override
    public void showEmptyMessage() {
        MessageHelper.showActivityToastById(getActivity(), R.string.lesson_details_no_flashcards, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(Exception error) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(error, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void showMessage(int messageId) {
        MessageHelper.showActivityToastById(getActivity(), messageId, Toast.LENGTH_SHORT);
    }

    @Override
    public void onLessonDeleted() {
        // The progress is dismissed before the activity closes.
        dismissProgress();
        getActivity().finish();
    }

    @Override
    public void openEditor(LessonModel lesson) {
        // The lesson's first course, or none.
        FolderModel folder = lesson.getFolders() != null && !lesson.getFolders().isEmpty() ? lesson.getFolders().get(0) : null;
        // Opens the editor with the lesson's id and short name and that first course, which may be
        // null.
        startActivity(new EditLessonActivity.Starter(lesson.getId(), lesson.getShortName(), false, folder, getActivity()));
    }
}
