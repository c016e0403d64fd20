/*
 * Runs a flashcard quiz session. setupViews reads ids and counts from the launching intent or the
 * saved state, builds a QuizStatusDto from stored per-folder or per-lesson preferences, and then
 * obtains flashcards from a cache key, a lesson request, a folder request, an instant-app or
 * deep-link lesson, or the widget endpoint. Every load path ends in startQuiz, which puts the
 * cards into the QuizState view model and adds a QuizFragment once. Fragment callbacks then swap
 * quiz and summary screens, or restart the activity with a different launch source. onCreate
 * registers for EventBus events and onDestroy unregisters them and cancels pending requests.
 */
package pl.milerio.view.flashcards.quiz;

import air.biz.krokodyl.Fiszkoteka.AppEntry;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.Analytics;
import app.helpers.AppPreferences;
import app.helpers.AppPreferences2;
import app.helpers.AppUtils;
import app.helpers.CourseUrlParser;
import app.helpers.ErrorMessages;
import app.helpers.FeatureFlags;
import app.helpers.LanguageResourceMap;
import app.helpers.MessageHelper;
import app.helpers.ValueBox;
import app.helpers.ViewModelFactory;
import app.helpers.events.BuyCourseEvent;

import com.google.android.gms.common.wrappers.InstantApps;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseFragment;
import pl.milerio.base.BaseIntent;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderApi;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.WidgetListContainerModel;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.dialogs.ProgressDialogFragment;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;

public class QuizActivity extends BaseActivity implements QuizFragment.QuizFragmentCallback, QuizSummaryFragment.QuizSummaryCallback, ConfirmDialogFragment.ConfirmListener {

    /**
     * This key is used in two places: in the saved-state bundle and in the result intent returned
     * to the caller.
     */
    private static final String ARG_SUMMARY_SHOWED = "SummaryShowedKey";

    private static final String ARG_TUTORIAL = "TutorialKey";
    private static final String ARG_LAUNCH_SOURCE = "LaunchSourceKey";
    private static final String ARG_REPORT = "ReportKey";
    private static final String ARG_REFERRER = "PARAM_EXTRA_REFERRER";
    private static final String ARG_FOLDER_ID = "FolderIdKey";
    private static final String ARG_FOLDER_ID_WIDGET = "FolderIdWidgetKey";
    private static final String ARG_LESSON_ID = "LessonIdKey";
    private static final String ARG_TOTAL_COUNT = "TotalFlashcardsKey";
    private static final String ARG_REMANING_COUNT = "RemaningFlashcardsKey";
    private static final String ARG_NEWS_COUNT = "NewsFlashcardsKey";
    private static final String ARG_COURSE_TO_BUY = "CourseToBuyKey";
    /**
     * This extra carries a ValueBox cache key, not the flashcards themselves; setupViews looks the
     * list up with it.
     */
    private static final String ARG_FLASHCARDS = "FlashcardsKey";

    /**
     * This flag is static, so it is shared by every instance; onCreate sets it and onDestroy
     * clears it.
     */
    public static boolean active;
    /**
     * The view model is created in setupViews and holds the session's flashcards, status, answers
     * and round results.
     */
    public QuizState quizViewModel;
    /**
     * This is true from showRoundResult until onNextRound, while the summary fragment is the
     * visible screen.
     */
    public boolean summaryActive;
    private Call<ListContainerModel<FlashcardModel>> flashcardsCall;
    private Call<WidgetListContainerModel<FlashcardModel>> widgetFlashcardsCall;
    private Call<LessonModel> lessonCall;
    /**
     * This is the current quiz screen, or null while another fragment is shown; dispatchTouchEvent
     * forwards gestures only when it is set.
     */
    private QuizFragment quizFragment;
    /**
     * The three ids are null when absent. Saved state restores them only when they are nonzero, so
     * an id of 0 does not survive recreation.
     */
    private Integer lessonId;
    private Integer folderId;
    private Integer folderIdWidget;
    private LaunchSource launchSource;
    private Integer courseToBuyId;
    /**
     * This is a fragment without a view, found or added under "QuizDataFragmentTag".
     * onSaveInstanceState copies the view model into it, and setupViews restores from it when the
     * view model needs restoring.
     */
    private QuizFragment2 dataFragment;
    private boolean summaryShowed = false;



    /**
     * Clearing quizFragment for any non-quiz fragment stops touch gestures from reaching a quiz
     * screen that has just been replaced. Unlike the other transactions here, this one uses plain
     * commit().
     */
    private void showFragment(BaseFragment fragment, String tag) {
        this.quizFragment = (fragment instanceof QuizFragment) ? (QuizFragment) fragment : null;
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.flContainer, fragment, tag).commit();
    }

    @Override
    public void onQuizReady() {
    }

    @Override
    public void onSummaryReady() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quiz;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated. invalidateOptionsMenu in onCourseBought calls this method
        // again.
        return true;
    }

    /**
     * The activity implements ConfirmListener, and its onYes and onNo methods below ignore the
     * request code.
     */
    private void showSaveProgressDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithTitleId(R.string.warning, R.string.quiz_do_you_want_to_save_progress, R.string.yes, R.string.no);
        dialog.show(getSupportFragmentManager(), "DIALOG_DO_YOU_WANT_TO_REGISTER");
    }

    /**
     * The save-progress dialog is shown only to users who are not logged in, outside tutorial
     * mode, and outside an instant app. Every other case closes directly.
     */
    private void handleExit() {

        // The same tutorial-extra check is repeated in startQuiz, onNextRound and showRoundResult.
        boolean isTutorialMode = false;
        if ((getIntent().getExtras() != null) && getIntent().getExtras().getBoolean(ARG_TUTORIAL, false)) {
            isTutorialMode = true;
        }

        if (!MilerioApplication.getInstance().getUserPreferences().isLoggedIn() && !isTutorialMode && !InstantApps.isInstantApp(this)) {
            showSaveProgressDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onFinish() {
        // A finish request from the quiz fragment goes through the same save-progress rule as the
        // back action.
        handleExit();

    }

    @Override
    protected void goBack() {

        handleExit();
        // finish() only schedules closing, so the leave event is still sent after handleExit. The
        // round number is read from the current status.
        Analytics.trackEvent(Analytics.Category.QUIZ, Analytics.Action2.LEAVE, "Round:" + quizViewModel.getStatus().getRound(), "learnbox_leave_round", quizViewModel.getStatus().getRound());
    }

    @Override
    public void onYes(int requestCode) {
        // In an instant app, registration is opened and the quiz stays open. Otherwise the app
        // entry point starts with the referrer forwarded from the launching intent, and the quiz
        // closes.
        if (InstantApps.isInstantApp(this)) {
            FeatureFlags.openRegistration(this);
        } else {
            String referrer = getIntent().getStringExtra(ARG_REFERRER);
            startActivity(new AppEntry.LaunchIntent(this, referrer));
            finish();
        }
    }

    @Override
    public void onNo(int requestCode) {
        // Declining closes the quiz without any further step.
        finish();
    }

    /**
     * This loads a public lesson for users without a token, so lessonId must already be set. This
     * method does not show the progress dialog itself, but hideProgressDialog does nothing when
     * none is present.
     */
    private void loadLesson() {
        lessonCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<LessonModel, LessonService>() {

            // The image size is computed once, when this callback is created, while the other
            // loaders compute it inside createCall.
            final String size = ImageSizesModel.getFlashcardAppropriateSize();

            @Override
            public Call<LessonModel> createCall(LessonService api) {
                return api.loadPublicLesson(lessonId, size);
            }

            @Override
            public void onSuccess(LessonModel model) {
                // startQuiz runs before the dialog is hidden; for an empty or null list it
                // finishes the activity.
                startQuiz(model.getFlashcards());
                hideProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                // On failure a short toast shows the default error message and the activity
                // closes, because there is nothing to quiz on.
                MessageHelper.showActivityToast(QuizActivity.this, ErrorMessages.getDefaultErrorMessage(ex, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onCanceled() {
                // A cancelled call, such as one cancelled in onDestroy, only removes the dialog.
                hideProgressDialog();
            }
        }, LessonService.class);
    }

    /**
     * The parameters shadow the lessonId and launchSource fields. This path is used for logged-in
     * users, and the endpoint depends on the launch source.
     */
    private void loadFlashcards(int lessonId, LaunchSource launchSource) {
        showProgressDialog(R.string.please_wait);
        flashcardsCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, LessonService>() {

            @Override
            public Call<ListContainerModel<FlashcardModel>> createCall(LessonService api) {
                String size = ImageSizesModel.getFlashcardAppropriateSize();
                AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();
                if (preferences != null) {
                    preferences.getUserTokenUuid();
                }
                // Only NEW_FLASHCARDS, HARD_FLASHCARDS and OTHER map to a request here; any other
                // launch source falls through to return null.
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return api.loadLessonNewFlashcards(lessonId, size);
                    case HARD_FLASHCARDS:
                        return api.loadLessonHardFlashcards(lessonId, size);
                    case OTHER:
                        return api.loadLessonAllFlashcards(lessonId, size);
                }
                return null;
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> model) {
                startQuiz(model.getItems());
                hideProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                MessageHelper.showActivityToast(QuizActivity.this, ErrorMessages.getDefaultErrorMessage(ex, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onCanceled() {
                hideProgressDialog();
            }
        }, LessonService.class);
    }

    private void startQuiz(List<FlashcardModel> flashcards) {
        // A null or empty list closes the activity, so no quiz screen is ever built without cards.
        if (flashcards == null || flashcards.isEmpty()) {
            finish();
            return;
        }

        quizViewModel.storeFlashcards(flashcards);

        if (quizViewModel.getFlashcards() != null) {

            if (quizViewModel.getStatus() == null) {
                finish();
                return;
            }

            // The shuffle works in place on the view model's list and runs before the copy is
            // stored. Because of this, every later reader sees the shuffled order.
            if (quizViewModel.getStatus().isRandomOrder()) {
                Collections.shuffle(quizViewModel.getFlashcards());
            }
            quizViewModel.setFlashcards(new ArrayList<>(quizViewModel.getFlashcards()));
        }

        // The total is taken after storing, so it counts the list actually held by the view model.
        quizViewModel.getStatus().setTotalFlashcardsCount(quizViewModel.getFlashcards().size());

        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag prevents a second quiz fragment after recreation. If either a quiz or
        // a summary fragment already exists, only the data is refreshed.
        quizFragment = (QuizFragment) fm.findFragmentByTag("QuizFragmentTag");
        Fragment summaryFragment = fm.findFragmentByTag("QuizSummaryFragmentTag");
        if (quizFragment == null && summaryFragment == null) {

            boolean isTutorialMode = false;
            if ((getIntent().getExtras() != null) && getIntent().getExtras().getBoolean(ARG_TUTORIAL, false)) {
                isTutorialMode = true;
            }

            // The folder id takes priority over the lesson id. For example, folderId 12 with
            // lessonId 7 gives 12; with neither set, as in the widget case, the id is -1.
            int id = -1;
            if (folderId != null) {
                id = folderId;
            } else if (lessonId != null) {
                id = lessonId;
            }

            quizFragment = QuizFragment.newInstance(id, quizViewModel.getStatus(), launchSource, courseToBuyId, isTutorialMode);
            // commitAllowingStateLoss is used because this runs from network callbacks, which may
            // arrive after the state has been saved.
            fm.beginTransaction().add(R.id.flContainer, quizFragment, "QuizFragmentTag").commitAllowingStateLoss();
        }
    }

    /**
     * Both methods are public pass-throughs that let fragments update the session list through the
     * activity.
     */
    public void storeFlashcards(List<FlashcardModel> flashcards) {
        quizViewModel.storeFlashcards(flashcards);
    }

    public void setSessionFlashcards(List<FlashcardModel> flashcards) {
        quizViewModel.setFlashcards(flashcards);
    }

    /**
     * The tag lookup means a dialog already attached is not added a second time.
     */
    public void showProgressDialog(@StringRes int messageId) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment progress = fm.findFragmentByTag("PROGRESS_DIALOG_TAG");
        if (progress == null) {
            ProgressDialogFragment f = ProgressDialogFragment.newInstance(getString(messageId));
            fm.beginTransaction().add(f, "PROGRESS_DIALOG_TAG").commitAllowingStateLoss();
        }
    }

    /**
     * If no dialog is attached under the tag, nothing happens, so callers may call this method
     * unconditionally.
     */
    public void hideProgressDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment progress = fm.findFragmentByTag("PROGRESS_DIALOG_TAG");
        if (progress != null) {
            fm.beginTransaction().remove(progress).commitAllowingStateLoss();
        }
    }

    @Override
    public void onContinueWidget() {
        // The activity restarts with its own intent. The cache-key extra is removed so setupViews
        // skips the cached-list branch, and the launch source becomes WIDGET; with an intent from
        // the widget builder, the restart reaches loadWidgetFlashcards.
        finish();
        Intent intent = getIntent();
        intent.putExtra(ARG_LAUNCH_SOURCE, LaunchSource.WIDGET.toString());
        intent.removeExtra(ARG_FLASHCARDS);
        startActivity(intent);

    }

    /**
     * Each of the five launch sources maps to its own folder endpoint; OTHER and WIDGET fall
     * through to return null.
     */
    public void loadFolderFlashcards(int id, LaunchSource launchSource) {
        showProgressDialog(R.string.please_wait);

        flashcardsCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, FolderService>() {

            @Override
            public Call<ListContainerModel<FlashcardModel>> createCall(FolderService api) {
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return api.loadNewFlashcards(id, ImageSizesModel.getFlashcardAppropriateSize());
                    case HARD_FLASHCARDS:
                        return api.loadHardFlashcards(id, ImageSizesModel.getFlashcardAppropriateSize());
                    case REPEAT_FLASHCARDS:
                        return api.loadRepetitions(id, ImageSizesModel.getFlashcardAppropriateSize());
                    case REMAINING_TODAY:
                        return api.loadRemainingToday(id, ImageSizesModel.getFlashcardAppropriateSize());
                    case ALL:
                        return api.loadAllFlashcards(id, ImageSizesModel.getFlashcardAppropriateSize());
                }
                return null;
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> model) {
                startQuiz(model.getItems());
                hideProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                MessageHelper.showActivityToast(QuizActivity.this, ErrorMessages.getDefaultErrorMessage(ex, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onCanceled() {
                hideProgressDialog();
            }
        }, FolderService.class);
    }

    /**
     * No folder id is sent. The card count and source come from widget preferences, read at the
     * moment the call is created.
     */
    public void loadWidgetFlashcards() {
        showProgressDialog(R.string.please_wait);

        widgetFlashcardsCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<WidgetListContainerModel<FlashcardModel>, FolderApi>() {

            // values for widget only
            @Override
            public Call<WidgetListContainerModel<FlashcardModel>> createCall(FolderApi api) {
                int flashcardsCount = AppPreferences.getLearnboxWidgetFlashcardsCount(getApplicationContext());
                String source = AppPreferences.getLearnboxWidgetSource(getApplicationContext());
                return api.getWidgetFlashcards(ImageSizesModel.getFlashcardAppropriateSize(), flashcardsCount, source);
            }

            @Override
            public void onSuccess(WidgetListContainerModel<FlashcardModel> model) {
                startQuiz(model.getItems());
                hideProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                MessageHelper.showActivityToast(QuizActivity.this, ErrorMessages.getDefaultErrorMessage(ex, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onCanceled() {
                hideProgressDialog();
            }
        }, FolderApi.class);
    }

    @Override
    public void openLearningMode(TutorialDialogFragment.TutorialId tutorialId, Fragment target) {
        // Request code 501 is delivered to the target fragment through setTargetFragment.
        Fragment dialogFragment = TutorialDialogFragment.newInstance(tutorialId);
        dialogFragment.setTargetFragment(target, 501);
        // The tutorial is added on top of the current screen instead of replacing it, and it goes
        // on the back stack so back removes only the overlay.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out).add(R.id.flContainer, dialogFragment, "FirstAnswerDialogTag").addToBackStack("FirstAnswerDialogTag").commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are only intercepted while a quiz screen is active.
        if (quizFragment != null) {
            int pointerCount;
            int actionMasked = MotionEventCompat.getActionMasked(ev);
            // A first finger down re-enables flipping the card, and any extra finger disables it.
            // For example, a two-finger tap arrives as ACTION_DOWN with one pointer, then as
            // ACTION_POINTER_DOWN with two, which plays the text audio and consumes the event.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                quizFragment.setSwitchSidesEnabled(true);
            }
            if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                quizFragment.setSwitchSidesEnabled(false);
                pointerCount = ev.getPointerCount();
                if (pointerCount == 2) {
                    quizFragment.playAudioText();
                    // Returning true keeps the multi-finger tap from reaching the views. With four
                    // or more pointers, the event passes through to super with flipping still
                    // disabled.
                    return true;
                } else if (pointerCount == 3) {
                    quizFragment.playAudioExample();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onNextRound() {
        summaryActive = false;

        boolean isTutorialMode = false;
        if ((getIntent().getExtras() != null) && getIntent().getExtras().getBoolean(ARG_TUTORIAL, false)) {
            isTutorialMode = true;
        }

        int id = -1;
        if (folderId != null) {
            id = folderId;
        } else if (lessonId != null) {
            id = lessonId;
        }

        // The new round starts from the status stored by showRoundResult, so the round number and
        // settings carry over.
        showFragment(QuizFragment.newInstance(id, quizViewModel.getStatus(), launchSource, courseToBuyId, isTutorialMode), "QuizFragmentTag");
    }

    @Override
    public void onNextFlashcards() {
        // The activity relaunches itself for new cards. The cache key is dropped so the cards are
        // fetched again, not reused.
        finish();
        Intent intent = getIntent();
        intent.putExtra(ARG_LAUNCH_SOURCE, LaunchSource.NEW_FLASHCARDS.toString());
        intent.removeExtra(ARG_FLASHCARDS);

        // Counts are refreshed from the view model only if the original intent carried them, which
        // only the count-taking QuizIntentBuilder constructor provides.
        if (intent.hasExtra(ARG_TOTAL_COUNT)) {
            intent.putExtra(ARG_TOTAL_COUNT, quizViewModel.getTotalCount());
        }
        if (intent.hasExtra(ARG_REMANING_COUNT)) {
            intent.putExtra(ARG_REMANING_COUNT, quizViewModel.getRemainingCount());
        }
        if (intent.hasExtra(ARG_NEWS_COUNT)) {
            intent.putExtra(ARG_NEWS_COUNT, quizViewModel.getNewCount());
        }

        startActivity(intent);
    }

    @Override
    public void showRoundResult(QuizRoundResultDto result, QuizStatusDto status) {

        // Results accumulate across rounds, and the summary receives the whole list.
        quizViewModel.getResults().add(result);
        quizViewModel.setStatus(status);

        summaryActive = true;
        summaryShowed = true;
        Intent activityIntent = new Intent();
        activityIntent.putExtra(ARG_SUMMARY_SHOWED, summaryShowed);
        // The result is set as soon as a round ends, so the caller learns that a summary was shown
        // even if the user leaves afterwards.
        setResult(RESULT_OK, activityIntent);


        boolean isTutorialMode = (getIntent().getExtras() != null) && getIntent().getExtras().getBoolean(ARG_TUTORIAL, false);
        QuizSummaryFragment fragment = QuizSummaryFragment.newInstance(isTutorialMode, launchSource, quizViewModel.getResults(), quizViewModel.getAllFlashcards().size(), courseToBuyId, folderId, folderIdWidget);
        showFragment(fragment, "QuizSummaryFragmentTag");
    }

    @Override
    public String getScreenName() {
        // This method also assigns courseToBuyId, folderId and lessonId from the intent as a side
        // effect. For example, course 5 and folder 12 give "QuizActivity(courseId = 5 folderId =
        // 12)"; with no extras it gives "QuizActivity()".
        String params = "";
        // A course id of 0 is treated as no course, the same rule setupViews uses.
        if (getIntent().hasExtra(ARG_COURSE_TO_BUY) && getIntent().getIntExtra(ARG_COURSE_TO_BUY, 0) != 0) {
            this.courseToBuyId = getIntent().getIntExtra(ARG_COURSE_TO_BUY, 0);
            params = " courseId = " + courseToBuyId;
        }
        if (getIntent().hasExtra(ARG_FOLDER_ID)) {
            this.folderId = getIntent().getIntExtra(ARG_FOLDER_ID, 0);
            params = params + " folderId = " + folderId;
        }
        if (getIntent().hasExtra(ARG_LESSON_ID)) {
            this.lessonId = getIntent().getIntExtra(ARG_LESSON_ID, 0);
            params = params + " lessonId = " + lessonId;
        }
        if (getIntent().hasExtra(ARG_REPORT)) {
            params = params + " name = " + getIntent().getStringExtra(ARG_REPORT);
        }
        return getClass().getSimpleName() + "(" + params.trim() + ")";
    }

    @Override
    protected void onDestroy() {
        active = false;
        // Any pending request is cancelled so its callbacks do not act on a destroyed activity.
        if (flashcardsCall != null) {
            flashcardsCall.cancel();
        }
        if (widgetFlashcardsCall != null) {
            widgetFlashcardsCall.cancel();
        }
        if (lessonCall != null) {
            lessonCall.cancel();
        }
        super.onDestroy();
        // This pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assigns the static flag through the instance.
        this.active = true;
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            // A recreated instance starts without an activity result, so the saved flag is turned
            // back into the result intent.
            summaryShowed = savedInstanceState.getBoolean(ARG_SUMMARY_SHOWED);
            Intent activityIntent = new Intent();
            activityIntent.putExtra(ARG_SUMMARY_SHOWED, summaryShowed);
            setResult(RESULT_OK, activityIntent);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The view model is copied into the data fragment before the bundle is written, so
        // setupViews can restore from it.
        if (dataFragment != null) {
            dataFragment.applyState(quizViewModel);
        }

        super.onSaveInstanceState(outState);
        // Ids are written only when set. On restore, a missing key reads as 0 and is treated as
        // absent.
        if (this.lessonId != null) {
            outState.putInt(ARG_LESSON_ID, this.lessonId);
        }
        if (this.folderId != null) {
            outState.putInt(ARG_FOLDER_ID, this.folderId);
        }
        if (this.folderIdWidget != null) {
            outState.putInt(ARG_FOLDER_ID_WIDGET, this.folderIdWidget);
        }
        if (this.courseToBuyId != null) {
            outState.putInt(ARG_COURSE_TO_BUY, this.courseToBuyId);
        }

        outState.putBoolean(ARG_SUMMARY_SHOWED, summaryShowed);

    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The data fragment is found by tag so that the one surviving recreation is reused;
        // otherwise a new one is added.
        this.dataFragment = (QuizFragment2) fragmentManager.findFragmentByTag("QuizDataFragmentTag");
        if (dataFragment == null) {
            dataFragment = QuizFragment2.newInstance();
            fragmentManager.beginTransaction().add(dataFragment, "QuizDataFragmentTag").commit();
        }

        quizViewModel = new ViewModelProvider(this, ViewModelFactory.getInstance(this)).get(QuizState.class);

        // The volume keys control media playback, which the audio of the cards uses.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setTitle("");
        // A missing or unknown launch source resolves to OTHER through fromName.
        this.launchSource = LaunchSource.fromName(getIntent().getStringExtra(ARG_LAUNCH_SOURCE));
        // The course id is cleared first; it is filled again only from the intent or from the
        // saved state below.
        courseToBuyId = null;
        AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();
        // On a fresh start the ids, the counts and a new QuizStatusDto for round 1 are built from
        // the intent and the preferences.
        if (savedInstanceState == null) {
            // A course id of 0 means no course to buy, the same rule getScreenName uses.
            if (getIntent().hasExtra(ARG_COURSE_TO_BUY) && getIntent().getIntExtra(ARG_COURSE_TO_BUY, 0) != 0) {
                this.courseToBuyId = getIntent().getIntExtra(ARG_COURSE_TO_BUY, 0);
            }
            if (getIntent().hasExtra(ARG_FOLDER_ID)) {
                this.folderId = getIntent().getIntExtra(ARG_FOLDER_ID, 0);
            }
            if (getIntent().hasExtra(ARG_FOLDER_ID_WIDGET)) {
                this.folderIdWidget = getIntent().getIntExtra(ARG_FOLDER_ID_WIDGET, 0);
            }
            if (getIntent().hasExtra(ARG_LESSON_ID)) {
                this.lessonId = getIntent().getIntExtra(ARG_LESSON_ID, 0);
            }
            if (getIntent().hasExtra(ARG_TOTAL_COUNT)) {
                quizViewModel.setTotalCount(getIntent().getIntExtra(ARG_TOTAL_COUNT, 0));
            }
            if (getIntent().hasExtra(ARG_REMANING_COUNT)) {
                quizViewModel.setRemainingCount(getIntent().getIntExtra(ARG_REMANING_COUNT, 0));
            }
            if (getIntent().hasExtra(ARG_NEWS_COUNT)) {
                quizViewModel.setNewCount(getIntent().getIntExtra(ARG_NEWS_COUNT, 0));
            }
            // The suffix separates stored preferences. For example, folderId 12 gives "_folder",
            // only lessonId 7 gives "_lesson", and neither gives "".
            quizViewModel.setStorageSuffix(folderId == null && folderIdWidget == null ?
                    (lessonId == null ? "" : "_lesson") : "_folder");
            quizViewModel.setAnswers(new ArrayList<>());
            quizViewModel.setStatus(new QuizStatusDto());
            quizViewModel.getStatus().setCourseToBuyId(courseToBuyId);
            quizViewModel.getStatus().setRound(1);
            quizViewModel.getStatus().setPlaybackSpeed(this, preferences.getLastLearnboxPlaybackSpeed());
            // The preference key id is the folder id, else the lesson id, else -1, combined with
            // the storage suffix.
            quizViewModel.getStatus().setSoundEnabled(preferences.isLastLearnboxSoundEnabled(folderId != null ? folderId : lessonId != null ? lessonId : -1, quizViewModel.getStorageSuffix()));
            if (folderIdWidget != null) {
                // For the widget, only the side-switch preference uses folderIdWidget; the other
                // preferences fall back to id -1. The question-to-answer flag is the negation of
                // the stored switch flag.
                quizViewModel.getStatus().setQuestionToAnswer(this, !preferences.isLastLearnboxSwitchFlashcardSide(folderIdWidget, quizViewModel.getStorageSuffix()));
            } else {
                quizViewModel.getStatus().setQuestionToAnswer(this, !preferences.isLastLearnboxSwitchFlashcardSide(folderId != null ? folderId : lessonId != null ? lessonId : -1, quizViewModel.getStorageSuffix()));
            }
            quizViewModel.getStatus().setRandomOrder(preferences.isLastLearnboxRandomOrderSet(folderId != null ? folderId : lessonId != null ? lessonId : -1, quizViewModel.getStorageSuffix()));
            // Widget sessions always use MODE_KNOW_DONTKNOW, whatever the stored learning mode is.
            quizViewModel.getStatus().setLearningMode(launchSource == LaunchSource.WIDGET ? QuizFragment3.LearningMode.MODE_KNOW_DONTKNOW : preferences.getLastLearningMode(folderId != null ? folderId : lessonId != null ? lessonId : -1, quizViewModel.getStorageSuffix()));
            if (launchSource != LaunchSource.WIDGET) {
                Analytics.trackEvent(Analytics.Category.QUIZ, Analytics.Action2.SHOW, "Start learnbox", "learnbox_show_start_learnbox", null);
            }
        } else {
            // Bundle.getInt returns 0 for a missing key, which is why 0 is treated here as not
            // saved.
            if (savedInstanceState.getInt(ARG_FOLDER_ID) != 0) {
                this.folderId = savedInstanceState.getInt(ARG_FOLDER_ID);
            }
            if (savedInstanceState.getInt(ARG_FOLDER_ID_WIDGET) != 0) {
                this.folderIdWidget = savedInstanceState.getInt(ARG_FOLDER_ID_WIDGET);
            }
            if (savedInstanceState.getInt(ARG_LESSON_ID) != 0) {
                this.lessonId = savedInstanceState.getInt(ARG_LESSON_ID);
            }
            if (savedInstanceState.getInt(ARG_COURSE_TO_BUY) != 0) {
                this.courseToBuyId = savedInstanceState.getInt(ARG_COURSE_TO_BUY);
            }
            // After recreation the quiz fragment may already exist, so the field is pointed at it
            // for touch handling.
            if (quizFragment == null) {
                quizFragment = (QuizFragment) fragmentManager.findFragmentByTag("QuizFragmentTag");
            }
        }

        // After restoring, the data fragment is cleared so the same state is not applied a second
        // time.
        if (quizViewModel.needsRestore()) {
            quizViewModel.restoreInto(dataFragment);
            dataFragment.clearState();
        }
        // The order of sources matters: a cached list first, then a lesson, a folder, an instant
        // app, a deep link, and finally the widget.
        if (getIntent().hasExtra(ARG_FLASHCARDS) && quizViewModel.getFlashcards() == null) {
            String cacheKey = getIntent().getStringExtra(ARG_FLASHCARDS);
            Object cached = ValueBox.getInstance().take(cacheKey);
            try {
                // The cast is unchecked. Any exception from the cast or from startQuiz is
                // swallowed, and in that case no quiz screen is added.
                startQuiz((List<FlashcardModel>) cached);
            } catch (Exception ex) {
                // ignore
            }
        } else if (lessonId != null && quizViewModel.getFlashcards() == null) {
            AppPreferences2 prefs = MilerioApplication.getInstance().getUserPreferences();
            // The user counts as logged in when preferences exist and hold a token. Logged-in
            // users get the per-user lesson endpoint; everyone else gets the public lesson.
            boolean loggedIn = (prefs != null) && (prefs.getUserTokenUuid() != null);
            if (loggedIn) {
                loadFlashcards(lessonId, launchSource);
            } else {
                loadLesson();
            }
        } else if (folderId != null && quizViewModel.getFlashcards() == null) {
            loadFolderFlashcards(folderId, launchSource);
        } else if (InstantApps.isInstantApp(this)) {
            // Instant apps take the lesson id from the language resource map.
            lessonId = LanguageResourceMap.getLanguageId(this);
            loadLesson();
        } else if (FeatureFlags.isDeepLinkIntent(getIntent())) {
            Uri uri = getIntent().getData();
            // Deep links take the lesson id from the trailing part of the URI.
            lessonId = CourseUrlParser.parseTrailingId(uri.toString());
            loadLesson();
        } else if (this.launchSource == LaunchSource.WIDGET) {
            loadWidgetFlashcards();
        }
    }

    /**
     * Every constructor calls toString on launchSource, so it must not be null. setupViews reads
     * the value back through fromName.
     */
    public static class QuizIntentBuilder extends BaseIntent {
        /**
         * This is the only constructor that writes the new, total and remaining counts, which
         * onNextFlashcards later refreshes.
         */
        public QuizIntentBuilder(Integer folderId, int newCount, int totalCount, int remainingCount, LaunchSource launchSource, Integer courseToBuyId, String referrer, String report, Context context, Class<?> cls) {
            super(context, cls);
            this.putExtra(ARG_REPORT, report);
            if (folderId != null) {
                this.putExtra(ARG_FOLDER_ID, folderId);
            }
            if (courseToBuyId != null) {
                this.putExtra(ARG_COURSE_TO_BUY, courseToBuyId);
            }
            this.putExtra(ARG_REFERRER, referrer);
            this.putExtra(ARG_NEWS_COUNT, newCount);
            this.putExtra(ARG_TOTAL_COUNT, totalCount);
            this.putExtra(ARG_REMANING_COUNT, remainingCount);
            this.putExtra(ARG_LAUNCH_SOURCE, launchSource.toString());
        }

        /**
         * This constructor passes a cache key so the quiz can start from an already-loaded list,
         * without a request.
         */
        public QuizIntentBuilder(String cacheKey, Integer lessonId, Integer folderId, LaunchSource launchSource, Integer courseToBuyId, String referrer, String report, Context context, Class<?> cls) {
            super(context, cls);
            this.putExtra(ARG_REPORT, report);
            if (folderId != null) {
                this.putExtra(ARG_FOLDER_ID, folderId);
            }
            if (lessonId != null) {
                this.putExtra(ARG_LESSON_ID, lessonId);
            }
            if (courseToBuyId != null) {
                this.putExtra(ARG_COURSE_TO_BUY, courseToBuyId);
            }
            this.putExtra(ARG_FLASHCARDS, cacheKey);
            this.putExtra(ARG_REFERRER, referrer);
            this.putExtra(ARG_LAUNCH_SOURCE, launchSource.toString());
        }

        public QuizIntentBuilder(Integer lessonId, LaunchSource launchSource, Integer courseToBuyId, String referrer, String report, Context context, Class<?> cls) {
            super(context, cls);
            if (lessonId != null) {
                this.putExtra(ARG_LESSON_ID, lessonId);
            }
            if (courseToBuyId != null) {
                this.putExtra(ARG_COURSE_TO_BUY, courseToBuyId);
            }
            this.putExtra(ARG_REPORT, report);
            this.putExtra(ARG_REFERRER, referrer);
            this.putExtra(ARG_LAUNCH_SOURCE, launchSource.toString());
        }

        /**
         * This is the same as the previous constructor, but it also sets the tutorial flag. That
         * flag suppresses the save-progress dialog and is passed on to the quiz and summary
         * fragments.
         */
        public QuizIntentBuilder(Integer lessonId, LaunchSource launchSource, Integer courseToBuyId, String referrer, boolean tutorial, String report, Context context, Class<?> cls) {
            super(context, cls);
            if (lessonId != null) {
                this.putExtra(ARG_LESSON_ID, lessonId);
            }
            if (courseToBuyId != null) {
                this.putExtra(ARG_COURSE_TO_BUY, courseToBuyId);
            }
            this.putExtra(ARG_REPORT, report);
            this.putExtra(ARG_REFERRER, referrer);
            this.putExtra(ARG_LAUNCH_SOURCE, launchSource.toString());
            this.putExtra(QuizActivity.ARG_TUTORIAL, tutorial);
        }

        /**
         * The id goes under the widget key, so folderId stays null and the storage suffix is still
         * "_folder".
         */
        public QuizIntentBuilder(String cacheKey, int folderId, LaunchSource launchSource, Context context,
                                 Class<?> cls) {
            super(context, cls);
            this.putExtra(ARG_FOLDER_ID_WIDGET, folderId);
            this.putExtra(ARG_FLASHCARDS, cacheKey);
            this.putExtra(ARG_LAUNCH_SOURCE, launchSource.toString());
        }
    }

    /**
     * Each constant supplies its tutorial type; only NEW_FLASHCARDS and REPEAT_FLASHCARDS have
     * one. WIDGET is the only constant that overrides allowsSaveProgress, returning false.
     */
    public enum LaunchSource {
        NEW_FLASHCARDS {
            @Override
            public TutorialDialogFragment.TutorialId getTutorialType() {
                return TutorialDialogFragment.TutorialId.NEW_FLASHCARDS_LAUNCH;
            }
        },
        REPEAT_FLASHCARDS {
            @Override
            public TutorialDialogFragment.TutorialId getTutorialType() {
                return TutorialDialogFragment.TutorialId.RETRY_FLASHCARDS_LAUNCH;
            }
        },
        HARD_FLASHCARDS {
            @Override
            public TutorialDialogFragment.TutorialId getTutorialType() {
                return null;
            }
        },
        WIDGET {
            @Override
            public boolean allowsSaveProgress() {
                return false;
            }

            @Override
            public TutorialDialogFragment.TutorialId getTutorialType() {
                return null;
            }
        },
        OTHER {
            @Override
            public TutorialDialogFragment.TutorialId getTutorialType() {
                return null;
            }
        },

        ALL {
            @Override
            public TutorialDialogFragment.TutorialId getTutorialType() {
                return null;
            }
        },

        REMAINING_TODAY {
            @Override
            public TutorialDialogFragment.TutorialId getTutorialType() {
                return null;
            }
        };

        public boolean allowsSaveProgress() {
            return true;
        }

        /**
         * valueOf throws for a null or unknown name, and either case maps to OTHER.
         */
        public static LaunchSource fromName(String name) {
            try {
                return LaunchSource.valueOf(name);
            } catch (Exception ex) {
                return OTHER;
            }
        }

        public abstract TutorialDialogFragment.TutorialId getTutorialType();
    }


    /**
     * This runs on the main thread. If the purchased course is the one offered here, the offer is
     * cleared and the options menu is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseBought(BuyCourseEvent event) {
        if (courseToBuyId != null && courseToBuyId.equals(event.getCourseId())) {
            courseToBuyId = null;
            invalidateOptionsMenu();
        }
    }
}
