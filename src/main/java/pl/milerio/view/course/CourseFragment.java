/*
 * Displays one course or folder with its name, thumbnail, counts of new, repeat and hard
 * flashcards, learning progress and an editable motivation note, and turns taps and menu items
 * into quiz launches or rename, hide, reset, delete, settings and purchase flows. The FolderModel
 * comes from the arguments built by newInstance or from saved state. createPresenter hands it to a
 * CoursePresenter, which answers through CourseView methods such as showFolder, showMotivation and
 * showHiddenState. The parent fragment must implement CourseHost. Confirmation dialogs report back
 * through onYes and onNo, keyed by request code, and a finished quiz may lead on to the widget
 * prompt.
 */
package pl.milerio.view.course;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.AppPreferences;
import app.helpers.AppPreferences2;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;
import app.helpers.ReminderScheduler;

import org.parceler.Parcels;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.AlertDialogBuilder;
import pl.milerio.connection.exception.MessageException;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.view.component.CategoryView;
import pl.milerio.view.component.LearningProgressView;
import pl.milerio.view.component.PlayerManager;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.settings.CourseSettingsActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.learningplan.LearningPlanActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;

/**
 * Course details screen.
 */
public class CourseFragment
        extends PresenterFragment<CoursePresenter>
        implements CourseView, ConfirmDialogFragment.ConfirmListener, EditTextDialogFragment.TextResultListener {

    /**
     * Filled by Picasso from the folder image in initViews and then tinted with an overlay color.
     */
    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.tvName)
    TextView tvName;
    /**
     * Shows the new-today count and done state, and provides both views that the tutorial prompts
     * point at.
     */
    @BindView(R.id.categoryNew)
    CategoryView categoryNew;
    /**
     * Its count is derived in updateCategoryCounts, and startRepeats reads the count back from
     * this view rather than from the folder.
     */
    @BindView(R.id.categoryRepeats)
    CategoryView categoryRepeats;
    /**
     * Shows the hard count; initViews calls disableStudy on it and gives it no action listener, so
     * its player is the only part wired here.
     */
    @BindView(R.id.categoryHard)
    CategoryView categoryHard;
    @BindView(R.id.learningProgress)
    LearningProgressView learningProgress;
    /**
     * Confirm and revert are visible only while etMotivation has focus, as set by
     * updateMotivationFocus.
     */
    @BindView(R.id.btnConfirmMotivation)
    AppCompatImageButton btnConfirmMotivation;
    @BindView(R.id.btnRevertMotivation)
    AppCompatImageButton btnRevertMotivation;
    @BindView(R.id.etMotivation)
    AppCompatEditText etMotivation;
    /**
     * Set GONE while the motivation is being edited and made VISIBLE again when focus leaves;
     * setMenuVisible also toggles it.
     */
    @BindView(R.id.fabAddLesson)
    FloatingActionButton fabAddLesson;
    /**
     * Focus sink: requesting focus here takes focus away from etMotivation, so its focus listener
     * fires with hasFocus false and hides the edit buttons. It is requested on resume, after
     * confirm or revert, and when a tutorial prompt ends.
     */
    @BindView(R.id.touchCatcher)
    View touchCatcher;
    /**
     * Current course model, set in onCreate, replaced by showFolder and written out in
     * onSaveInstanceState. Most methods dereference it without a null check, so they rely on
     * onCreate having found one.
     */
    private FolderModel folder;
    /**
     * Drives only the hide/restore menu title. It is seeded from the folder in initViews and
     * updated by showHiddenState, which then invalidates the menu so onPrepareOptionsMenu picks up
     * the new value.
     */
    private boolean hidden;

    /**
     * False when there is no folder; otherwise true for a user folder or the My Sets entry.
     * Controls the add-lesson menu item.
     */
    private boolean isFolderOrMySets() {
        return folder != null && (folder.isFolder() || folder.isMySets());
    }

    /**
     * Needs a non-zero course id as well as the trial flag; for example, courseId 0 with trial set
     * yields false. Unlike the neighbouring checks it assumes folder is non-null. It gates the
     * header buy tap and the shopping menu item.
     */
    private boolean isTrialCourse() {
        return folder.getCourseId() != 0 && folder.isTrial();
    }

    private boolean isFolder() {
        return folder != null && folder.isFolder();
    }

    /**
     * A parent that does not implement CourseHost makes this cast throw ClassCastException; with
     * no parent the cast yields null and the caller's next call fails.
     */
    private CourseHost getCourseHost() {
        return (CourseHost) getParentFragment();
    }

    /**
     * Focus listener of etMotivation that switches between the editing and the read-only look; it
     * returns early if any of the checked bound views is null.
     */
    @SuppressWarnings("deprecation")
    private void updateMotivationFocus(View v, boolean hasFocus) {
        if (etMotivation == null || btnConfirmMotivation == null || btnRevertMotivation == null) {
            return;
        }
        // Underline tint is the divider color when unfocused and the accent color while focused.
        int bgColor = R.color.divider;
        if (hasFocus) {
            bgColor = R.color.accent;
        }
        etMotivation.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MilerioApplication.getInstance(), bgColor)));
        btnConfirmMotivation.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        btnRevertMotivation.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        // Losing focus always makes the FAB visible again, even after an earlier
        // setMenuVisible(false).
        fabAddLesson.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
    }

    /**
     * State listener of the listen tutorial prompt: on state 4 or 6 it moves focus to touchCatcher
     * and stores the flag under the key that initViews checks before queueing this prompt.
     */
    private void onListenTargetStep(MaterialTapTargetPrompt tapTarget, int state) {
        if (state == 6 || state == 4) {
            if (touchCatcher != null) {
                touchCatcher.requestFocus();
            }
            MilerioApplication.getInstance().getUserPreferences().markFlagSet("TapTargetCourseListenFlashcardsQueue");
        }
    }

    /**
     * Same handling for the study tutorial prompt, with its own flag key.
     */
    private void onNewCategoryTargetStep(MaterialTapTargetPrompt tapTarget, int state) {
        if (state == 6 || state == 4) {
            if (touchCatcher != null) {
                touchCatcher.requestFocus();
            }
            MilerioApplication.getInstance().getUserPreferences().markFlagSet("TapTargetCaourseCategoryNew");
        }
    }

    /**
     * Action listener of the New row; startNewLearning decides between a dialog and a quiz.
     */
    @SuppressWarnings("ConstantConditions")
    private void onNewActionClicked(View view) {
        startNewLearning();
    }

    /**
     * Action listener of the Repeats row; startRepeats decides between a quiz, the hard-flashcards
     * question and a toast.
     */
    @SuppressWarnings("ConstantConditions")
    private void onRepeatsActionClicked(View view) {
        startRepeats();
    }

    /**
     * initViews still calls setHasOptionsMenu(true), and onCreateOptionsMenu inflates menu_course.
     */
    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    /**
     * Wraps the folder with Parceler under PARAM_COURSE, the same key that onCreate reads and
     * onSaveInstanceState writes. The bundle is sized for its single entry.
     */
    public static CourseFragment newInstance(FolderModel folder) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("PARAM_COURSE", Parcels.wrap(folder));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the three rows from the folder. Repeats are today's remaining minus today's new:
     * remainingToday 15 and newToday 5 give 10 repeats and an enabled row, while 5 and 5 give 0
     * and a disabled row.
     */
    @SuppressWarnings("ConstantConditions")
    private void updateCategoryCounts() {
        categoryNew.setState(folder.getNewToday(), folder.isNewDone());
        categoryHard.setCount(folder.getHardCount());

        int repeatCount = folder.getRemainingToday() - folder.getNewToday();
        // Counts as learned today when any flashcards remain overall or any repeats are due; this
        // decides the New row caption below.
        boolean hasLearnedToday = folder.getRemaining() > 0 || repeatCount > 0;

        categoryRepeats.setCount(repeatCount);
        categoryRepeats.setEnabled(categoryRepeats.getCount() > 0);

        // This local takes the host's folder and shadows the field. Playback is switched off on
        // all three rows when the host folder exists and is not mp3; with no host folder the play
        // state is left unchanged.
        FolderModel folder = getCourseHost().getFolder();
        if (folder != null && !folder.isMp3()) {
            categoryNew.setPlayEnabled(false);
            categoryRepeats.setPlayEnabled(false);
            categoryHard.setPlayEnabled(false);
        }

        // Uses this.folder explicitly because the local above shadows it. A trial course with
        // nothing learned today shows the unlock caption; any other case shows the study caption.
        if (this.folder.isTrial() && !hasLearnedToday) {
            categoryNew.setAdditionalText(R.string.my_course_unlock);
        } else {
            categoryNew.setAdditionalText(R.string.fragment_course_study_btn);
        }
    }

    /**
     * Informational dialog with a single OK button that only dismisses it.
     */
    private void showAllLearnedDialog() {
        AlertDialog.Builder dialog = new AlertDialogBuilder(getActivity());
        dialog.setMessage(R.string.course_details_all_learned_dialog);
        dialog.setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Confirming logs a buy event and asks the presenter to open the course detail, which comes
     * back through openCourseDetail.
     */
    private void showBuyDialog() {
        AlertDialog.Builder dialog = new AlertDialogBuilder(getActivity());
        dialog.setMessage(R.string.course_details_buy_dialog);
        dialog.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Buy:New", "course_click_buy_new", null);
                getPresenter().openCourseDetail();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Shown when new flashcards exist but the new set is already marked done; OK still starts a
     * new-flashcards quiz.
     */
    private void showLearnDialog() {
        AlertDialog.Builder dialog = new AlertDialogBuilder(getActivity());
        dialog.setMessage(R.string.course_details_learn_dialog);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startQuiz(QuizActivity.LaunchSource.NEW_FLASHCARDS);
            }
        });
        dialog.setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Target request code 0 routes the Yes answer to the hard-flashcards quiz in onYes.
     * commitAllowingStateLoss lets the add run even after the state has been saved, at the cost of
     * the dialog being lost if the state is then restored.
     */
    private void showHardQuestionDialog() {
        Fragment dialogFragment = ConfirmDialogFragment.newInstanceWithTitleId(R.string.summary_question_hard_flashcards_title,
                R.string.summary_question_hard_flashcards,
                R.string.summary_question_hard_flashcards_repeat,
                R.string.cancel);
        dialogFragment.setTargetFragment(this, 0);
        getFragmentManager().beginTransaction()
                .add(dialogFragment, "DIALOG_QUESTION_HARD_FLASHCARDS")
                .commitAllowingStateLoss();
    }

    /**
     * Offers the widget only when shouldShowEnableWidgetDialog returns false, the SDK is below 26
     * and the user is in the "widget" experiment group. It uses request code 1, records that it
     * was shown, and returns whether it was; onActivityResult ignores the return value.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean showWidgetQuestionDialog() {
        if (!AppPreferences.shouldShowEnableWidgetDialog(getActivity()) && Build.VERSION.SDK_INT < 26
                && AppPreferences2.isInExperimentGroup("widget")) {
            Analytics.trackEvent(Analytics.Category.WIDGET_DIALOG, Analytics.Action2.SHOW, "Showed widget question dialog",
                    "widget_dialog_show_showed_widg_q_dial", null);
            Fragment dialogFragment = ConfirmDialogFragment.newInstanceWithTitleId(-1,
                    R.string.dialog_widget_enabling_msg,
                    R.string.dialog_enabling_widget_yes_btn_label,
                    R.string.dialog_enabling_widget_no_btn_label);
            dialogFragment.setTargetFragment(this, 1);
            getFragmentManager().beginTransaction()
                    .add(dialogFragment, "enable_widget_dialog")
                    .commitAllowingStateLoss();
            AppPreferences.markEnableWidgetDialogShown(getActivity());
            return true;
        }
        return false;
    }

    /**
     * Opens the professional course detail for the folder's course id; the extend-premium menu
     * item launches the same screen directly.
     */
    @Override
    public void openCourseDetail() {
        startActivity(new ProfessionalCourseDetailActivity.IntentBuilder(getContext(), folder.getCourseId()));
    }

    /**
     * My Sets passes null as the target folder, while any other folder passes itself.
     */
    @Override
    public void openNewLesson() {
        startActivity(new NewLessonActivity.NewLessonIntent(folder.isMySets() ? null : folder, true, getActivity()));
    }

    @Override
    public void showMotivation(String motivation) {
        etMotivation.setText(motivation);
    }

    /**
     * Shows a hidden or restored toast, stores the state and invalidates the menu so the hide
     * item's title flips.
     */
    @Override
    public void showHiddenState(boolean hidden) {
        MessageHelper.showActivityToastById(getActivity(), hidden ? R.string.course_details_hidden_course_msg : R.string.course_details_restored_course_msg, Toast.LENGTH_SHORT);
        this.hidden = hidden;
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void openCourseSettings() {
        startActivity(new CourseSettingsActivity.SettingsIntentBuilder(folder, getActivity()));
    }

    /**
     * Updates the model as well as the label, so a later rename dialog is prefilled with the new
     * name and saved state carries it.
     */
    @Override
    public void showNameChanged(String newName) {
        folder.setName(newName);
        tvName.setText(newName);
    }

    @Override
    public void showError(Exception exception) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
    }

    /**
     * Prefilled with the current name; target request code 0 sends the result to onTextResult, and
     * a screen view is logged.
     */
    @Override
    public void showRenameDialog() {
        EditTextDialogFragment dialog = EditTextDialogFragment.newInstanceWithText(
                R.string.course_details_change_name,
                R.string.ok,
                R.string.cancel,
                folder.getName());
        dialog.setTargetFragment(CourseFragment.this, 0);
        dialog.show(getFragmentManager(), DIALOG_CHANGE_NAME);
        Analytics.trackScreenView("Edit Folder");
    }

    @Override
    public void setMenuVisible(boolean visible) {
        fabAddLesson.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The request code is ignored, so every text result is treated as the new course name.
     */
    @Override
    public void onTextResult(String text, int requestCode) {
        getPresenter().renameCourse(text);
    }


    /**
     * 1748 is the request code of both branches in startQuiz. The widget question is offered only
     * when result data exists and carries SummaryShowedKey set to true, so a result without data
     * does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1748 && data != null
                && data.getBooleanExtra("SummaryShowedKey", false)) {
            showWidgetQuestionDialog();
        }
    }

    /**
     * Code 0 comes from the hard-flashcards dialog and starts that quiz. Code 1 comes from the
     * widget dialog: it stores the widget preference as true before starting the widget service.
     */
    @Override
    public void onYes(int requestCode) {
        switch (requestCode) {
            case 0:
                startQuiz(QuizActivity.LaunchSource.HARD_FLASHCARDS);
                break;
            case 1:
                Analytics.trackEvent(Analytics.Category.WIDGET_DIALOG, Analytics.Action2.CLICK, "Widget question dialog - clicked YES",
                        "widget_dialog_click_widg_q_dial_yes", null);
                AppPreferences.getPreferences(MilerioApplication.getInstance())
                        .edit()
                        .putBoolean(getString(R.string.pref_learnbox_widget_turn_on), true)
                        .apply();
                ReminderScheduler.startWidgetService(getContext());
                break;
        }
    }

    /**
     * Only the widget dialog logs its No answer; declining the hard-flashcards question does
     * nothing.
     */
    @Override
    public void onNo(int requestCode) {
        if (requestCode == 1) {
            Analytics.trackEvent(Analytics.Category.WIDGET_DIALOG, Analytics.Action2.CLICK, "Widget question dialog - clicked NO",
                    "widget_dialog_click_widg_q_dial_no", null);
        }
    }

    @Override
    public void showResetDone() {
        MessageHelper.showActivityToastById(getActivity(), R.string.course_details_reset_done_message, Toast.LENGTH_SHORT);
    }

    /**
     * The hint, focus listener and menu flag are set before the null check, so they apply even
     * without a folder; everything after it dereferences folder.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        etMotivation.setHint(R.string.fragment_course_motivation_hint);
        etMotivation.setOnFocusChangeListener((v, hasFocus) -> updateMotivationFocus(v, hasFocus));
        setHasOptionsMenu(true);
        if (folder == null) {
            return;
        }

        hidden = folder.isHidden();

        tvName.setText(folder.getName());
        updateCategoryCounts();
        learningProgress.update(folder, true);
        etMotivation.setText(folder.getMotivation());

        Picasso.get().load(folder.getImage()).into(ivThumb);
        ivThumb.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));

        // Queues up to two tutorial prompts, listen first and then study, each only if its flag is
        // not yet set; the sequence is shown only when it holds at least one prompt.
        MaterialTapTargetSequence tapTargetQueue = new MaterialTapTargetSequence();

        if (!MilerioApplication.getInstance().getUserPreferences().isRemoteFlagEnabled("TapTargetCourseListenFlashcardsQueue")) {
            MaterialTapTargetPrompt.Builder tapTarget = new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(categoryNew.getTapTargetSoundView())
                    .setPrimaryText(R.string.help_course_listen_flashcards)
                    .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                    .setCaptureTouchEventOnFocal(true)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPromptStateChangeListener(this::onListenTargetStep);

            tapTargetQueue.addPrompt(tapTarget);
        }
        if (!MilerioApplication.getInstance().getUserPreferences().isRemoteFlagEnabled("TapTargetCaourseCategoryNew")) {
            MaterialTapTargetPrompt.Builder tapTarget = new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(categoryNew.getTapTargetStudyView())
                    .setPrimaryText(R.string.my_course_fragment_tap_target_start_learning_hint)
                    .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                    .setCaptureTouchEventOnFocal(true)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPromptStateChangeListener(this::onNewCategoryTargetStep);
            tapTargetQueue.addPrompt(tapTarget);
        }
        if (tapTargetQueue.size() > 0) {
            tapTargetQueue.show();
        }

        // Each row gets its own PlayerManager with the same folder name and id, differing only in
        // analytics labels and launch source.
        categoryNew.setPlayerManager(new PlayerManager(this, folder.getName(),
                new PlayerManager.SpeakerConfig(Analytics.Category.COURSE, "Speaker:New", "course_click_speaker_new"),
                folder.getId(),
                null,
                QuizActivity.LaunchSource.NEW_FLASHCARDS));
        categoryRepeats.setPlayerManager(new PlayerManager(this, folder.getName(),
                new PlayerManager.SpeakerConfig(Analytics.Category.COURSE, "Speaker:Repeats", "course_click_speaker_repeats"),
                folder.getId(),
                null,
                QuizActivity.LaunchSource.REPEAT_FLASHCARDS));
        categoryHard.setPlayerManager(new PlayerManager(this, folder.getName(),
                new PlayerManager.SpeakerConfig(Analytics.Category.COURSE, "Speaker:Hard", "course_click_speaker_hard"),
                folder.getId(),
                null,
                QuizActivity.LaunchSource.HARD_FLASHCARDS));
        categoryHard.disableStudy();
        // Only the New and Repeats rows get action listeners.
        categoryNew.setOnActionClickListener(this::onNewActionClicked);
        categoryRepeats.setOnActionClickListener(this::onRepeatsActionClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    /**
     * With no folder it records an exception, finishes the activity and still returns a presenter
     * built with a null folder and set id -1.
     */
    @Override
    protected CoursePresenter createPresenter() {
        final int setId;
        if (folder != null) {
            setId = folder.getId();
        } else {
            Analytics.recordException(new MessageException("Can't create CourseFragment folder == null"));
            getActivity().finish();
            setId = -1;
        }

        return new CoursePresenter(this, folder, setId);
    }

    /**
     * Arguments take priority; saved state is read only when they yield no folder. The folder is
     * resolved before super.onCreate runs because createPresenter reads it.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            folder = Parcels.unwrap(getArguments().getParcelable("PARAM_COURSE"));
        }
        if (folder == null && savedInstanceState != null) {
            folder = Parcels.unwrap(savedInstanceState.getParcelable("PARAM_COURSE"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_course, menu);
    }

    /**
     * Logs the FAB tap and goes through the presenter, which opens the screen via openNewLesson.
     */
    @OnClick(R.id.fabAddLesson)
    public void onAddLessonClicked() {
        Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Add Lesson:Button", "course_click_add_lesson_button", null);
        getPresenter().openNewLesson();
    }

    /**
     * Header taps do something only for trial courses, where they lead to the purchase detail.
     */
    @OnClick(R.id.tvName)
    public void onCourseHeaderClicked() {
        if (isTrialCourse()) {
            Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Buy:Header", "course_click_buy_header", null);
            getPresenter().openCourseDetail();
        }
    }

    /**
     * The hint shows only while the field is empty and is cleared once text is entered.
     */
    @OnTextChanged(R.id.etMotivation)
    public void onEtMotivationTextChanged(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            etMotivation.setHint(R.string.fragment_course_motivation_hint);
        } else {
            etMotivation.setHint("");
        }
    }

    /**
     * Saves the typed text through the presenter, then moves focus to touchCatcher so the edit
     * buttons hide, and closes the keyboard.
     */
    @OnClick(R.id.btnConfirmMotivation)
    public void onBtnConfirmMotivationClicked() {
        getPresenter().saveMotivation(etMotivation.getText().toString());
        getView().findViewById(R.id.touchCatcher).requestFocus();
        hideKeyboard();
    }

    /**
     * Drops editing focus and the keyboard, then asks the presenter for the motivation again
     * instead of saving the edit.
     */
    @OnClick(R.id.btnRevertMotivation)
    public void onBtnRevertMotivation() {
        getView().findViewById(R.id.touchCatcher).requestFocus();
        hideKeyboard();
        getPresenter().showMotivation();
    }

    /**
     * Hide passes the folder's current hidden flag to the presenter. Delete logs an event and
     * confirms before calling startReset; Reset confirms before calling requestReset. Both Cancel
     * buttons only dismiss. Unknown items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_hide) {
            getPresenter().setSetsVisible(folder.isHidden());
            return true;
        } else if (itemId == R.id.action_delete) {
            Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Delete", "course_click_delete", null);
            new AlertDialogBuilder(getActivity())
                    .setTitle(R.string.course_details_delete)
                    .setCancelable(true)
                    .setMessage(R.string.course_details_delete_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().startReset();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            return true;
        } else if (itemId == R.id.action_reset) {
            new AlertDialogBuilder(getActivity())
                    .setTitle(R.string.course_details_reset)
                    .setCancelable(true)
                    .setMessage(R.string.course_details_reset_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().requestReset();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();

            return true;
        } else if (itemId == R.id.action_shopping) {
            Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Buy:Basket", "course_click_buy_basket", null);
            getPresenter().openCourseDetail();
            return true;
        } else if (itemId == R.id.action_extend_premium) {
            startActivity(new ProfessionalCourseDetailActivity.IntentBuilder(getContext(), folder.getCourseId()));
            return true;
        } else if (itemId == R.id.action_add_lesson) {
            Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Add Lesson:Menu",
                    "course_click_add_lesson_menu", null);
            getPresenter().openNewLesson();
            return true;
        } else if (itemId == R.id.action_course_settings) {
            getPresenter().openCourseSettings();
            return true;
        } else if (itemId == R.id.action_change_name) {
            getPresenter().showRenameDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Extend-premium is hidden for courseId 0, trial or free courses and otherwise keeps its
     * inflated visibility. Delete, rename, add-lesson and shopping visibility follow the folder
     * flags, and the hide title follows the hidden field.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (folder.getCourseId() == 0 || folder.isTrial() || folder.isFree()) {
            menu.findItem(R.id.action_extend_premium).setVisible(false);
        }
        menu.findItem(R.id.action_delete).setVisible(folder.isCanDelete());
        menu.findItem(R.id.action_change_name).setVisible(isFolder());
        menu.findItem(R.id.action_add_lesson).setVisible(isFolderOrMySets());
        menu.findItem(R.id.action_shopping).setVisible(isTrialCourse());
        menu.findItem(R.id.action_hide).setTitle(hidden ? R.string.course_details_restore : R.string.course_details_hide);
    }

    /**
     * Starts with focus on touchCatcher so the motivation field is not in edit mode when the
     * screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        touchCatcher.requestFocus();
    }

    /**
     * Writes the current model, including changes from showFolder and showNameChanged; onCreate
     * reads it back only when the arguments hold no folder.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("PARAM_COURSE", Parcels.wrap(folder));
        super.onSaveInstanceState(outState);
    }

    /**
     * With no new flashcards today a trial course is offered the purchase and any other course is
     * told all is learned. With some left and not done a new-flashcards quiz starts; with some
     * left but done the learn dialog asks first. The click is logged in every case.
     */
    @SuppressWarnings("ConstantConditions")
    public void startNewLearning() {
        if (folder.getNewToday() == 0) {
            if (folder.isTrial()) {
                showBuyDialog();
            } else {
                showAllLearnedDialog();
            }
        } else if (folder.getNewToday() > 0 && !folder.isNewDone()) {
            startQuiz(QuizActivity.LaunchSource.NEW_FLASHCARDS);
        } else if (folder.getNewToday() > 0 && folder.isNewDone()) {
            showLearnDialog();
        }
        Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "New", "course_click_new", null);
    }

    /**
     * Due repeats start a repeat quiz; otherwise hard flashcards lead to the question dialog, and
     * with neither a toast is shown. The click is always logged.
     */
    public void startRepeats() {
        if (categoryRepeats.getCount() > 0) {
            startQuiz(QuizActivity.LaunchSource.REPEAT_FLASHCARDS);
        } else if (folder != null && folder.getHardCount() > 0) {
            showHardQuestionDialog();
        } else {
            MessageHelper.showActivityToastById(getActivity(), R.string.no_flashcards_to_learn, Toast.LENGTH_SHORT);
        }
        Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Repeats", "course_click_repeats", null);
    }

    /**
     * The course id is passed only for trial courses: courseId 42 with trial set passes 42, while
     * a non-trial or courseId 0 passes null. When isShowLearningPlan is true the quiz opens
     * directly; otherwise the learning plan opens first. Both use request code 1748 so
     * onActivityResult sees the result.
     */
    @SuppressWarnings("ConstantConditions")
    public void startQuiz(QuizActivity.LaunchSource launchSource) {
        final Integer courseId = folder.getCourseId() != 0 && folder.isTrial() ? folder.getCourseId() : null;
        if (AppPreferences.isShowLearningPlan()) {
            startActivityForResult(new QuizActivity.QuizIntentBuilder(
                            folder.getId(),
                            folder.getNewFlashcards(),
                            folder.getAllCount(),
                            folder.getRemaining(),
                            launchSource,
                            courseId,
                            null,
                            folder.getName(),
                            getContext(),
                            QuizActivity.class
                    ),
                    1748);
        } else {
            startActivityForResult(new LearningPlanActivity.LearningPlanIntent(
                            null,
                            folder.getId(),
                            launchSource,
                            courseId,
                            null,
                            folder.getName(),
                            getContext(),
                            LearningPlanActivity.class
                    ),
                    1748);
        }
    }

    /**
     * Finishes the host activity rather than only this fragment.
     */
    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    /**
     * Replaces the model and refreshes the counts, progress, name and motivation. When the host's
     * consumeAutoStart returns true, an unfinished folder starts a repeat quiz if its new set is
     * done and a remaining-today quiz if not. A finished folder starts a new-flashcards quiz only
     * if flashcards remain; for example, done with remaining 0 starts nothing.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void showFolder(FolderModel folder) {
        this.folder = folder;

        updateCategoryCounts();
        learningProgress.update(folder, true);
        tvName.setText(folder.getName());
        etMotivation.setText(folder.getMotivation());

        if (getCourseHost().consumeAutoStart()) {
            if (!folder.isDone()) {
                if (folder.isNewDone()) {
                    startQuiz(QuizActivity.LaunchSource.REPEAT_FLASHCARDS);
                } else {
                    startQuiz(QuizActivity.LaunchSource.REMAINING_TODAY);
                }
            } else if (folder.getRemaining() > 0){
                startQuiz(QuizActivity.LaunchSource.NEW_FLASHCARDS);
            }
        }
    }

    /**
     * Fragment tag under which the rename dialog is shown.
     */
    private static final String DIALOG_CHANGE_NAME = "DIALOG_CHANGE_NAME";
}
