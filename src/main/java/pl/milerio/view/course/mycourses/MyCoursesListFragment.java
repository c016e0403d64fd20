/*
 * Displays the user's course folders in a list and routes each tap, swipe and menu action to
 * learning screens, dialogs or the presenter. MyCoursesPresenter loads the data and calls back
 * into showCourses, showDrops and the error methods, and MyCoursesListAdapter holds the folders,
 * filters and optional cards (rate, widget, streak). The first non-empty data change starts a
 * chain of first-run hint prompts. Enabling the widget runs a permission flow: each settings
 * screen returns through onActivityResult, which calls onPositiveClick again. EventBus events
 * reload or update the list between onViewCreated and onDestroy.
 */
package pl.milerio.view.course.mycourses;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;
import com.vocapp.fr.R;

import async.core.schedulers.BackgroundExecutor;
import async.core.tasks.Cancellable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.helpers.AppPreferences;
import app.helpers.AppPreferences2;
import app.helpers.AppUtils;
import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.MainTab;
import app.helpers.MessageHelper;
import app.helpers.RateAppHelper;
import app.helpers.RemoteConfig;
import app.helpers.ReminderScheduler;
import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.CourseAddedEvent;
import app.helpers.events.CoursesChangedEvent;
import app.helpers.events.FlashcardsChangedEvent;
import app.helpers.events.FolderSelectionEvent;
import app.helpers.events.PremiumChangedEvent;
import app.helpers.events.ShowRateChangedEvent;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.CustomRecyclerView;
import pl.milerio.component.FilterView;
import pl.milerio.component.FreeLessonSwipeView;
import pl.milerio.component.AlertDialogBuilder;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.rate.RateView;
import pl.milerio.component.rate.RateViewListener;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.exception.MessageException;
import pl.milerio.dialogs.AudioPlayerActivity;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.view.component.SelectCoursesBanner;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.settings.CourseSettingsActivity;
import pl.milerio.view.drops.LearningDropsActivity;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.learningplan.LearningPlanActivity;
import pl.milerio.view.lesson.create.existing.ExistingLessonFragment;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActivityListener;
import pl.milerio.view.main.MainTabListener;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.purchase.PurchaseActivity;
import pl.milerio.view.webview.CustomWebViewActivity;
import pl.milerio.view.whats_new.WhatsNewActivity;

/**
 * Implements many listener interfaces so the adapter, dialogs, rate card, filter view and main
 * activity can all call back into this one fragment, which keeps the list state and the presenter
 * in one place.
 */
public class MyCoursesListFragment extends PresenterFragment<MyCoursesPresenter> implements MyCoursesView,
        BaseListAdapter.OnItemClickListener<FolderModel>,
        SwipeRefreshLayout.OnRefreshListener,
        MyCoursesListAdapter.FolderActionListener,
        ConfirmDialogFragment.ConfirmListener,
        MainActivityListener, EditTextDialogFragment.TextResultListener,
        RateViewListener,
        FreeLessonSwipeView.MoreClickListener,
        FilterView.FilterCallback,
        pl.milerio.component.widget.WidgetListener {
    @BindView(R.id.rvCourses)
    CustomRecyclerView rvCourses;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.selectCoursesBanner)
    SelectCoursesBanner selectCoursesBanner;

    @BindView(R.id.flBanner)
    FrameLayout flBanner;

    @BindView(R.id.filterView)
    FilterView filterView;

    /**
     * Created once in setupRecyclerView during initViews, so any method that uses it assumes the
     * views have already been initialised.
     */
    private MyCoursesListAdapter adapter;

    /**
     * Holds the hint sequence that is currently shown, so a later call can finish it before a new
     * one starts. onSearchTapTargetClick replaces it with the sequence for the course-row hints.
     */
    private MaterialTapTargetSequence tapTargetSequence;

    /**
     * One-based index of the permission screen being asked for. It appears in dialog titles and
     * analytics text, goes up after each settings screen returns, and is reset to 1 once every
     * check passes.
     */
    private int currentPermissionStep = 1;
    /**
     * Number of widget permissions still missing, counted in initViews and again after the flow
     * finishes. When it is above 1, dialog titles show "step/total".
     */
    private int totalPermissionSteps;

    //region Lifecycle
    public static Fragment newInstance() {
        return new MyCoursesListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_courses;
    }

    @Override
    protected MyCoursesPresenter createPresenter() {
        return new MyCoursesPresenter(getContext(), this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, toolbar);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        filterView.setCallback(this);

        setupRecyclerView();

        // startService throws IllegalStateException when the app may not start a service from the
        // background (Android 8 and later). The exception is caught so that view setup still
        // finishes.
        try {
            Intent intent = new Intent(getActivity(), UploadAnswersService.class);
            intent.putExtra("ReloadKey", true);
            getActivity().startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (AppPreferences.isAppVersionUpdated(getContext())) {
            showWhatsNewDialog();
        }

        // Read once here so the first permission dialog can show "1/N" before any step has been
        // done.
        totalPermissionSteps = AppUtils.countMissingPermissions(getContext());
    }

    private void setupRecyclerView() {
        rvCourses.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyCoursesListAdapter(getContext(), this, this, this);
        // Stable ids let the RecyclerView keep item views and animations steady across setFolders
        // and filter passes, which replace the data wholesale.
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);
        rvCourses.setAdapter(adapter);
        // Only the rate card can be swiped: getMovementFlags returns no flags for any other
        // holder, and onMove returns false, so nothing can be dragged to reorder.
        ItemTouchHelper swipeToDismissItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof MyCoursesListAdapter.RateViewHolder) {
                    return makeMovementFlags(0, ItemTouchHelper.LEFT);
                }
                return 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Swiping the rate card hides it now and stores the dismissal, so later
                // updateBanners calls do not turn it back on.
                if (viewHolder instanceof MyCoursesListAdapter.RateViewHolder) {
                    onDismissed();
                    MilerioApplication.getInstance().getUserPreferences().setDismissedRateDialog(true);
                }
            }
        });
        swipeToDismissItemTouchHelper.attachToRecyclerView(rvCourses);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens here but unregistration happens only in onDestroy. A view recreated
        // while the fragment lives would try to register again, and EventBus throws on a duplicate
        // registration, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (getActivity() instanceof MainTabListener) {
            ((MainTabListener) getActivity()).onTabSelected(MainTab.COURSES.getMenuId());
        }
        updateBanners();
    }

    public void updateBanners() {
        // Cards are only switched on here, never off. The widget card needs the widget off, its
        // dialog not dismissed and the remote switch enabled. The rate card needs no stored
        // dismissal and its remote switch enabled.
        if (!AppPreferences.isLearnboxWidgetTurnOn(getContext())
                && !MilerioApplication.getInstance().getUserPreferences().isDismissedWidgetDialog()
                && RemoteConfig.getInstance().getWidgetCardEnabled()) {
            adapter.setShowWidget(true);
        }
        if (!MilerioApplication.getInstance().getUserPreferences().isDismissedRateDialog() && RemoteConfig.getInstance().getRateBannerEnabled()) {
            adapter.setShowRate(true);
        }

        // The child-count check adds the free-lesson view only once, even though this method runs
        // again after every onActivityResult.
        if (flBanner.getChildCount() == 0) {
            // Lead-magnet mode 2 puts the free-lesson view in the banner area. onCreateOptionsMenu
            // shows the gift icon only for mode 1.
            if (RemoteConfig.getInstance().getLeadMagnetMode() == 2L) {
                flBanner.addView(new FreeLessonSwipeView(getContext(), this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The null check covers a destroy that happens before the views were bound.
        if (rvCourses != null) {
            rvCourses.clearOnScrollListeners();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, and not in onDestroyView, keeps events arriving while the view is
        // torn down but the fragment is kept. Event handlers that touch the adapter then work on
        // the adapter from the last view.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes back, so user and profile data are refreshed on each
        // return, not only at creation.
        getPresenter().ensureUserData();
        getPresenter().ensureProfileData();

        AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();

        // Counts consecutive days the app is opened. An open on the day after the stored date adds
        // one, a second open on the same day changes nothing, and a gap of more than a day
        // restarts the count at 1.
        Date lastDate = preferences.getLastAppOpenDate();
        if (AppUtils.isYesterday(lastDate)) {
            preferences.incrementLastAppOpenCount();
            preferences.setLastAppOpenDate(new Date());
            int lastAppOpenCount = preferences.getLastAppOpenCount();
            // Example: the stored count is 6 and the last open was yesterday. The count becomes 7,
            // the date becomes today, and the 7-day event is sent. Every other count sends
            // nothing.
            switch (lastAppOpenCount) {
                case 7:
                    Analytics.trackEvent(Analytics.Category.OPEN, Analytics.Action2.SHOW, "7 days in row", "app_show_open_7days_in_row", null);
                    break;
                case 14:
                    Analytics.trackEvent(Analytics.Category.OPEN, Analytics.Action2.SHOW, "14 days in row", "app_show_open14days_in_row", null);
                    break;
                case 30:
                    Analytics.trackEvent(Analytics.Category.OPEN, Analytics.Action2.SHOW, "30 days in row", "app_show_open_30days_in_row", null);
                    break;
            }
        } else if (!AppUtils.isToday(lastDate)) {
            // Also covers a missing or older date. The count starts over at 1 with today's date,
            // so tomorrow's open will match isYesterday.
            preferences.setLastAppOpenCount(1);
            preferences.setLastAppOpenDate(new Date());
        }
    }

    private void showWhatsNewDialog() {
        Fragment dialog = ConfirmDialogFragment.newInstanceWithTitle(
                getString(R.string.whats_new_dialog_title, getString(R.string.application_name_to_upgrade)),
                -1,
                R.string.ok,
                R.string.whats_new_dialog_show_details
        );
        // Request code 0 sends this dialog's buttons to onYes and
        // onNo. Positive leads on to the widget question, negative opens
        // WhatsNewActivity.
        dialog.setTargetFragment(this, 0);
        // commitAllowingStateLoss lets the dialog be added even if the activity state has already
        // been saved, where a plain commit would throw.
        getFragmentManager().beginTransaction().add(dialog, "whats_new_dialog").commitAllowingStateLoss();
    }

    //endregion

    //region Adapter + Click + Swipe

    @Override
    public void onItemClick(FolderModel model, View view, int position) {
        // Branches run in order, so the first one that matches wins. An empty course leads to
        // adding content, a hidden course is hidden and removed, an unfinished day continues
        // learning, a finished day with cards left starts new cards, and a finished trial offers
        // to buy. Otherwise the tap does nothing.
        if (model != null) {
            // An empty "my sets" folder opens the add-flashcard screen; any other empty folder
            // opens new-lesson creation for that folder.
            if (model.getAllCount() == 0) {
                if (model.isMySets()) {
                    startActivity(new AddFlashcardActivity.IntentBuilder(getContext()));
                } else {
                    startActivity(new NewLessonActivity.NewLessonIntent(model, true, getActivity()));
                }
            } else if (model.isHidden()) {
                // The row is removed from the adapter right away, without waiting for the
                // presenter's result.
                hideCourse(model);
                adapter.removeById(model.getId());
            } else if (!model.isDone()) {
                Analytics.trackEvent(Analytics.Category.MY_COURSES, Analytics.Action2.CLICK, "Study", "my_courses_click_study", null);
                // Chooses the launch source. Once today's new cards are done, the session repeats
                // cards; otherwise it continues with today's remaining cards.
                if (model.isNewDone()) {
                    startLearning(QuizActivity.LaunchSource.REPEAT_FLASHCARDS, model);
                } else {
                    startLearning(QuizActivity.LaunchSource.REMAINING_TODAY, model);
                }
            } else if (model.getRemaining() > 0) {
                // The day's work is done but the course still has unseen cards, so a session of
                // new flashcards starts.
                startLearning(QuizActivity.LaunchSource.NEW_FLASHCARDS, model);
            } else if (model.isTrial()) {
                // A trial course with nothing left to learn offers the course detail screen, where
                // access can be bought.
                new AlertDialogBuilder(getActivity())
                        .setTitle(R.string.my_course_done_trial_dialog_title)
                        .setMessage(R.string.my_course_done_trial_dialog_msg)
                        .setPositiveButton(R.string.professional_course_detail_get_access, (dialog, which) ->
                                openProfessionalCourseDetail(model, dialog, which))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }
    }

    @Override
    public void onMoreClick() {
        // Builds the troubleshooting page URL by appending the user's email or name, URL-encoded,
        // to the remote-config base URL.
        String email = MilerioApplication.getInstance().getUserPreferences().getUserEmailOrName();
        if (email != null) {
            try {
                // If UTF-8 encoding throws, the raw value is kept and appended as it is.
                email = URLEncoder.encode(email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored email or name, the bare base URL is opened.
            email = "";
        }
        startActivity(new CustomWebViewActivity.CustomWebViewIntent(getContext(), RemoteConfig.getInstance().getTroubleshootingUrl() + email));
    }

    private void openProfessionalCourseDetail(FolderModel model, DialogInterface dialog, int which) {
        startActivity(new ProfessionalCourseDetailActivity.IntentBuilder(getActivity(), model.getCourseId()));
    }

    public void startLearning(QuizActivity.LaunchSource launchSource, FolderModel model) {
        // Only trial courses with a real course id (non-zero) pass their id on. All other courses
        // pass null, so the next screen treats them as regular courses.
        Integer trialCoursePackageId = null;
        if (model.getCourseId() != 0 && model.isTrial()) {
            trialCoursePackageId = model.getCourseId();
        }
        Analytics.trackEvent(Analytics.Category.MY_COURSES, Analytics.Action2.CLICK, "Learning", "my_courses_click_learning", null);
        // The learning-plan screen comes first while the learning plan has not yet been shown;
        // afterwards the quiz opens directly. Both use request code 2, which onActivityResult
        // checks for the summary extra.
        if (!AppPreferences.isShowLearningPlan()) {
            startActivityForResult(new LearningPlanActivity.LearningPlanIntent(
                    null,
                    model.getId(),
                    launchSource,
                    trialCoursePackageId,
                    null,
                    model.getName(),
                    getContext(), LearningPlanActivity.class
            ), 2);
        } else {
            startActivityForResult(new QuizActivity.QuizIntentBuilder(
                    model.getId(),
                    model.getNewFlashcards(),
                    model.getAllCount(),
                    model.getRemaining(),
                    launchSource,
                    trialCoursePackageId,
                    null,
                    model.getName(),
                    getContext(), QuizActivity.class
            ), 2);
        }
    }

    @Override
    public void onCourseHidden(FolderModel model) {
        getPresenter().openFolder(model);
    }

    private void undoDelete(boolean[] undoClicked, Cancellable cancellable, FolderModel model, View view) {
        // The shared flag is set first, so a delete task that runs despite cancel sees it and
        // skips the delete.
        undoClicked[0] = true;
        cancellable.cancel();
        adapter.unmarkDeleted(model.getId());
        // The row was only marked deleted, so reloading brings the list back in line with the
        // server state.
        getPresenter().reloadCourses(false);
    }

    // Deletes the course unless undo was tapped in the meantime
    private void finalizeDeleteIfNotUndone(boolean[] undoClicked, FolderModel model) {
        if (!undoClicked[0]) {
            getPresenter().deleteFolder(model);
        }
    }

    private void restoreCourse(FolderModel model, View view) {
        getPresenter().closeFolder(model);
    }

    public void showCourseHiddenSnackbar(FolderModel model) {
        // LENGTH_INDEFINITE is replaced by the 2000 ms duration set below, so the undo action is
        // visible for two seconds.
        Snackbar snackbar = Snackbar.make(rvCourses, R.string.my_course_hidden, Snackbar.LENGTH_INDEFINITE);

        // The undo action sends the folder to the presenter's closeFolder, which is the same
        // presenter call hideCourse makes.
        snackbar.setAction(MilerioApplication.getInstance().getString(R.string.undo), view -> restoreCourse(model, view));
        snackbar.setDuration(2000);
        snackbar.show();
    }
    //endregion

    //region Functions
    public void showCourseRestoredMessage() {
        MessageHelper.showActivityToast(getActivity(), getString(R.string.course_details_restored_course_msg), Toast.LENGTH_SHORT);
    }

    public void hideCourse(FolderModel model) {
        getPresenter().closeFolder(model);
    }

    public void onCourseHiddenWithoutRefresh(FolderModel model) {
        MessageHelper.showActivityToast(getActivity(), getString(R.string.my_courses_hidden_without_refresh_msg), Toast.LENGTH_SHORT);
        adapter.updateFolder(model);
    }

    //endregion

    //region Adapter listeners

    @Override
    public void onCourseDetails(FolderModel model) {
        Analytics.trackEvent(Analytics.Category.MY_COURSES, Analytics.Action2.CLICK, "Details", "my_courses_click_details", null);
        startActivityForResult(new CourseTabActivity.IntentBuilder(getContext(), model), 5);
    }

    @Override
    public void onCourseAudio(FolderModel model) {
        if (model != null) {
            // This chooses the same launch source as onItemClick. Courses that are done and
            // have no remaining cards get no player.
            if (!model.isDone()) {
                if (model.isNewDone()) {
                    startActivity(new AudioPlayerActivity.IntentBuilder(getContext(), model.getName(), model.getId(), null, QuizActivity.LaunchSource.REPEAT_FLASHCARDS));
                } else {
                    startActivity(new AudioPlayerActivity.IntentBuilder(getContext(), model.getName(), model.getId(), null, QuizActivity.LaunchSource.REMAINING_TODAY));
                }
            } else if (model.getRemaining() > 0) {
                startActivity(new AudioPlayerActivity.IntentBuilder(getContext(), model.getName(), model.getId(), null, QuizActivity.LaunchSource.NEW_FLASHCARDS));
            }
        }
    }

    @Override
    public void onCourseSettings(FolderModel model) {
        startActivity(new CourseSettingsActivity.SettingsIntentBuilder(model, getActivity()));
    }

    @Override
    public void onCourseDeleted(FolderModel model) {
        // A one-element array gives both lambdas a shared flag they can change, since a captured
        // local must be effectively final.
        boolean[] undoClicked = new boolean[]{false};

        // The delete only runs on the server after 2200 ms on a background thread. That is 200 ms
        // past the 2000 ms snackbar, so an undo tapped up to the last moment still finds the task
        // pending.
        Cancellable cancellable = BackgroundExecutor.getInstance().schedule(
                () -> finalizeDeleteIfNotUndone(undoClicked, model),
                2200, TimeUnit.MILLISECONDS);

        Snackbar snackbar = Snackbar.make(rvCourses, R.string.my_course_deleted, Snackbar.LENGTH_INDEFINITE);

        // Undo cancels the scheduled task, unmarks the row and reloads. The flag guards against a
        // task that has already started.
        snackbar.setAction(MilerioApplication.getInstance().getString(R.string.my_course_undo_delete), view -> undoDelete(undoClicked, cancellable, model, view));
        snackbar.setDuration(2000);
        snackbar.show();
    }

    @Override
    public void onShowHiddenToggled(boolean show, int position) {
        if (show) {
            // Scrolls so the toggled row sits at the top of the list, letting the hidden courses
            // that appear below it be seen.
            LinearLayoutManager llm = (LinearLayoutManager) rvCourses.getLayoutManager();
            llm.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onLearningStreakClicked() {
        startActivity(new LearningDropsActivity.LearningDropsStarter(getActivity()));
    }

    @Override
    public void onPinChanged(FolderModel model, boolean pin) {
        getPresenter().setFolderPin(model, pin);
    }

    @Override
    public void onPinToggled(FolderModel model) {
        // Filtering again with the adapter's own filter list, then notifying, redraws the list so
        // pinned items move to their new place.
        adapter.getFilter().filter("");
        adapter.notifyDataSetChanged();
    }

    //endregion

    //region Mutators
    @Override
    public void setSortType(int sortMode) {
        adapter.setSortMode(sortMode);
    }

    @Override
    public void launchBillingFlow(SkuDetails details, BillingClient billingClient) {
        // Explains a lower subscription price before Play Billing's price-change confirmation flow
        // starts. Only the neutral button goes on to that flow.
        new AlertDialogBuilder(getActivity())
                .setMessage(getString(R.string.subscription_message_lower_price_message,
                        getString(R.string.application_name_stable)))
                .setNeutralButton(R.string.ok, (dialog, which) -> launchPriceChangeFlow(details, billingClient, dialog, which))
                .create()
                .show();
    }

    private void launchPriceChangeFlow(SkuDetails details, BillingClient billingClient, DialogInterface dialog, int which) {
        PriceChangeFlowParams.Builder builder = PriceChangeFlowParams.newBuilder();
        builder.setSkuDetails(details);
        PriceChangeFlowParams params = builder.build();
        // The listener ignores the billing result, so the outcome of the flow does not change
        // anything on this screen.
        billingClient.launchPriceChangeConfirmationFlow(getActivity(), params, billingResult -> {});
    }

    @Override
    public void showFeedbackSent() {
        dismissProgress();
        MessageHelper.showActivityToastById(getActivity(), R.string.rate_thanks, Toast.LENGTH_SHORT);
    }

    @Override
    public void showFeedbackError() {
        dismissProgress();
        MessageHelper.showActivityToastById(getActivity(), R.string.try_again, Toast.LENGTH_SHORT);
        // The rate card is shown again after a failed send, so the user can try again.
        adapter.setShowRate(true);
    }

    @Override
    public void showCourses(List<FolderModel> allModels, List<FolderModel> items, List<FolderModel> starredItems) {
        // The presenter can answer after the fragment has been detached. In that case nothing is
        // touched and the refresh spinner is left as it is.
        if (getActivity() != null) {
            dismissProgress();

            if (adapter != null) {
                if (allModels.size() > 0) {
                    // The observer is registered before setFolders so that it sees the data change
                    // this call causes. After its first onChanged it removes itself, so the hints
                    // are scheduled once per non-empty load.
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            scheduleTapTargets();
                            adapter.unregisterAdapterDataObserver(this);
                        }
                    });
                }
                // Receives the full list, the visible items and the starred items at once. The
                // filter pass below then applies the adapter's current search and filters to the
                // new data.
                adapter.setFolders(allModels, items, starredItems);
                // The empty string is not a query: the active FolderFilter objects held by the
                // adapter decide what is shown.
                adapter.getFilter().filter("");
            } else {
                Analytics.recordException(new MessageException("Function setItems(List<FolderModel> items) can't execute. Adapter == null"));
            }

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showDeleteError(Exception exception) {

        // Filtering again redraws rows that were marked deleted, so after a failed delete the
        // course shows again.
        adapter.getFilter().filter("");
        adapter.notifyDataSetChanged();

        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(Exception exception) {
        if (getContext() != null) {
            MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCourseDeleted(int id) {
        adapter.unmarkDeleted(id);
    }

    @Override
    public void onPositiveClick() {
        // Each check gates the next: overlay, then the two MIUI checks, then Huawei autostart.
        // Each check gets the dialog for its own step. Only when all four pass does the widget get
        // enabled.
        if (AppUtils.checkOverlayPermission(getContext(), this::showOverlayPermissionDialog)) {
            if (AppUtils.checkMiuiSecondPermission(this::showXiaomiPermissionDialog)) {
                if (AppUtils.checkMiuiFirstPermission(this::showXiaomiAutostartDialog)) {
                    if (AppUtils.checkHuaweiAutoStart(getContext(), this::showHuaweiBatteryDialog)) {
                        // Resets the progress so a later run of the flow starts again from "1/N",
                        // with N counted again.
                        currentPermissionStep = 1;
                        totalPermissionSteps = AppUtils.countMissingPermissions(getContext());
                        MilerioApplication.getInstance().getUserPreferences().clearMiuiFlags();
                        AppPreferences.setLearnboxWidgetTurnOn(getContext(), true);
                        ReminderScheduler.startWidgetService(getContext());
                        Toast.makeText(getContext(), R.string.learnbox_widget_turn_on_text, Toast.LENGTH_LONG).show();
                        // Reuses the dismiss path to store that the widget card is done, notify
                        // listeners and hide the card.
                        onNegativeDone();
                    }
                }
            }
        }
    }

    @Override
    public void onNegativeDone() {
        // Stores the dismissal so that updateBanners no longer shows the widget card.
        MilerioApplication.getInstance().getUserPreferences().setDismissedWidgetDialog(true);
        EventBus.getDefault().post(new PremiumChangedEvent());
        adapter.setShowWidget(false);
    }

    private void openOverlaySettings(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
        startActivityForResult(intent, 1236);
    }

    private String getPermissionTitle() {
        // Example: with 3 missing permissions, the titles read "... 1/3", "... 2/3" and "... 3/3"
        // as the steps go on. With 1 or 0 missing, only the plain title is shown.
        if (totalPermissionSteps > 1) {
            return String.format(Locale.getDefault(), "%s %d/%d", getString(R.string.learnbox_widget_permission), currentPermissionStep, totalPermissionSteps);
        }
        return getString(R.string.learnbox_widget_permission);
    }

    private void showOverlayPermissionDialog() {
        new AlertDialogBuilder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_permission_display_over_apps)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> openOverlaySettings(dialogInterface, i))
                .show();
    }

    private void showXiaomiPermissionDialog() {
        new AlertDialogBuilder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_permission_xiaomi)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> openMiuiPermissionEditor(dialogInterface, i))
                .show();
    }

    private void showXiaomiAutostartDialog() {
        new AlertDialogBuilder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_autostart_xiaomi)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> openXiaomiAutostartSettings(dialogInterface, i))
                .show();
    }

    private void showHuaweiBatteryDialog() {
        new AlertDialogBuilder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_battery_saver_huawei)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> openHuaweiStartupSettings(dialogInterface, i))
                .show();
    }

    private void openMiuiPermissionEditor(DialogInterface dialog, int which) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // Tells the MIUI permission editor which app's permissions to open. It returns with
        // request code 1239.
        intent.putExtra("extra_pkgname", getContext().getPackageName());
        startActivityForResult(intent, 1239);
    }

    private void openXiaomiAutostartSettings(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        startActivityForResult(intent, 1240);
    }

    private void openHuaweiStartupSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        startActivityForResult(intent, 1241);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_gift) {
            Analytics.trackEvent(Analytics.Category.LEAD_MAGNET, Analytics.Action2.CLICK, "Icon more", "lead_magnet_click_more_icon", null);
            onMoreClick();
            return true;
        } else if (item.getItemId() == R.id.action_filter) {
            // The keyboard is hidden only when toggleFilter returns true.
            if (filterView.toggleFilter()) {
                hideKeyboard();
            }
            return true;
        } else if (item.getItemId() == R.id.action_my_lessons) {
            // My lessons is a main-screen page under this tab, shown in place of the tab screen.
            getParentFragmentManager().beginTransaction().replace(R.id.baseLayout, new ExistingLessonFragment()).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_courses, menu);
        // The gift icon appears only in lead-magnet mode 1, and it opens the same troubleshooting
        // page as onMoreClick.
        menu.findItem(R.id.action_gift).setVisible(RemoteConfig.getInstance().getLeadMagnetMode() == 1L);
        // The filled filter icon shows that filters are active. setSearchQuery calls
        // invalidateOptionsMenu so this check runs again.
        if (adapter != null && adapter.hasFilters()) {
            menu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter_selected);
        } else {
            menu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setSearchQuery(String searchQuery) {
        // The search text is kept as a type-1 FolderFilter in the adapter. An empty query removes
        // it, and any other text adds it with the new text.
        if (searchQuery.length() == 0) {
            adapter.removeFilter(new FolderFilter(1, ""));
        } else {
            adapter.addFilter(new FolderFilter(1, searchQuery));
        }
        adapter.getFilter().filter("");
        // Rebuilds the menu so the filter icon reflects whether any filters remain.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void addFilter(FolderFilter filter) {
        adapter.addFilter(filter);
    }

    @Override
    public void removeFilter(FolderFilter filter) {
        adapter.removeFilter(filter);
    }

    @Override
    public void onYes(int requestCode) {
        // Request code 1 belongs to the widget question from showWidgetQuestionDialog. Yes stores
        // the widget as on and starts its service.
        if (requestCode != 0) {
            if (requestCode == 1) {
                AppPreferences.getPreferences(MilerioApplication.getInstance()).edit()
                        .putBoolean(getString(R.string.pref_learnbox_widget_turn_on), true).apply();
                ReminderScheduler.startWidgetService(getContext());
            }
        } else {
            showWidgetQuestionDialog();
        }
    }

    @Override
    public void onNo(int requestCode) {
        // For request code 1 the widget preference is stored as off. Request code 3 only records
        // an analytics event, and any other code does nothing.
        if (requestCode != 0) {
            if (requestCode != 1) {
                if (requestCode == 3) {
                    Analytics.trackEvent(Analytics.Category.RATE_BANNER, Analytics.Action2.CLICK, "I cant", "rate_banner_click_i_cant", null);
                }
            } else {
                AppPreferences.getPreferences(MilerioApplication.getInstance()).edit()
                        .putBoolean(getString(R.string.pref_learnbox_widget_turn_on), false).apply();
            }
        } else {
            startActivity(new WhatsNewActivity.WhatsNewIntent(getActivity()));
        }
    }

    @Override
    public void onPromoClicked() {
        // A remote switch decides whether the promo goes straight to checkout or to the premium
        // overview screen.
        if (RemoteConfig.getInstance().getPremiumBannerOpenCheckout()) {
            startActivity(new PurchaseActivity.PurchaseIntent(null, null, false, Analytics.Category.PREMIUM, getContext()));
        } else {
            startActivity(new PremiumActivity.PremiumIntent(getContext()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from startLearning. The widget question appears only when the
        // returned intent says the summary was shown.
        if (data != null && requestCode == 2 && data.getBooleanExtra("SummaryShowedKey", false)) {
            showWidgetQuestionDialog();
        } else if (requestCode == 1236 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {
            // overlay permission
            Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission",
                    String.format(Locale.getDefault(), "%d/%d", currentPermissionStep, totalPermissionSteps));
            // Going back into onPositiveClick re-runs every check from the top. Steps already
            // granted pass, and the next missing one shows its dialog with the higher step number.
            currentPermissionStep++;
            onPositiveClick();
        } else if (requestCode == 1239) {
            // Xiaomi permission editor
            Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission",
                    String.format(Locale.getDefault(), "%d/%d", currentPermissionStep, totalPermissionSteps));
            // The MIUI screens are marked checked whatever the result code is, so the matching
            // check in onPositiveClick can pass on the next run.
            MilerioApplication.getInstance().getUserPreferences().setMiuiPermissionsChecked(true);
            currentPermissionStep++;
            onPositiveClick();
        } else if (requestCode == 1240) {
            // Xiaomi autostart
            Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission",
                    String.format(Locale.getDefault(), "%d/%d", currentPermissionStep, totalPermissionSteps));
            MilerioApplication.getInstance().getUserPreferences().setMiuiAutostartChecked(true);
            currentPermissionStep++;
            onPositiveClick();
        } else if (requestCode == 1241) {
            // Huawei startup manager
            Analytics.trackEventWithText(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission", "huawei");
            // The Huawei screen is likewise marked checked whatever the result code is. Its
            // analytics text is the fixed label instead of a step count.
            MilerioApplication.getInstance().getUserPreferences().setHuaweiBatterySaverChecked(true);
            onPositiveClick();
        }
        // Runs for every result, so the widget or rate card appears once its conditions hold. The
        // banner guard prevents a second free-lesson view.
        updateBanners();
    }

    private boolean showWidgetQuestionDialog() {
        // All three conditions must hold: the stored check, an API level below 26, and membership
        // in the "widget" experiment group.
        if (!AppPreferences.shouldShowEnableWidgetDialog(getActivity()) &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&
                AppPreferences2.isInExperimentGroup("widget")) {
            Analytics.trackEvent(Analytics.Category.WIDGET_DIALOG, Analytics.Action2.SHOW, "Showed widget question dialog", "widget_dialog_show_showed_widg_q_dial", null);

            Fragment dialog = ConfirmDialogFragment.newInstanceWithTitleId(
                    -1,
                    R.string.dialog_widget_enabling_msg,
                    R.string.dialog_enabling_widget_yes_btn_label,
                    R.string.dialog_enabling_widget_no_btn_label
            );
            // Request code 1 sends the answer to onYes and onNo, which store the widget
            // preference.
            dialog.setTargetFragment(this, 1);
            getFragmentManager().beginTransaction().add(dialog, "whats_new_dialog").commitAllowingStateLoss();
            // Recorded as soon as the dialog is added, whatever the user then answers.
            AppPreferences.markEnableWidgetDialogShown(getActivity());
            return true;
        }
        return false;
    }

    //region TapTarget
    @Override
    public void showCoursesToSelect(int countMissingCourses) {
        selectCoursesBanner.setCountOrHide(countMissingCourses);
    }

    private void scheduleTapTargets() {
        // Delays the hints by 500 ms so the rows and the toolbar search item are laid out before
        // prompts target their views.
        new Handler().postDelayed(this::showTapTargets, 500L);
    }

    private void showTapTargets() {
        // The delay may outlast the fragment's attachment. Without an activity there are no views
        // to target, so nothing is shown.
        if (getActivity() == null) {
            return;
        }

        AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();
        // Finishing the previous sequence keeps two hint sequences from overlapping when a later
        // load schedules hints again.
        if (tapTargetSequence != null) {
            tapTargetSequence.finish();
        }
        tapTargetSequence = new MaterialTapTargetSequence();

        int step = 1;
        // Counts the four hints not yet marked as seen. Example: none seen gives 4, and the hints
        // read 1/4 for the add button, 2/4 for search, then 3/4 and 4/4 for the course row.
        int stepCount = (preferences.isRemoteFlagEnabled("TapTargetMyCourseStudy") ? 0 : 1) +
                (preferences.isRemoteFlagEnabled("TapTargetMyCourseFabAdd") ? 0 : 1) +
                (preferences.isRemoteFlagEnabled("TapTargetMyCourseSearch") ? 0 : 1) +
                (preferences.isRemoteFlagEnabled("TapTargetMyCourseDetails") ? 0 : 1);


        // The add-button hint uses step and then increments it, so the search hint that follows
        // gets the next number.
        if (!preferences.isRemoteFlagEnabled("TapTargetMyCourseFabAdd")) {
            tapTargetSequence
                    .addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                            .setTarget(getActivity().findViewById(R.id.fabAdd))
                            .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                            .setPrimaryText(getString(R.string.help_my_course_create_new_flashcards))
                            .setSecondaryText(formatStepProgress(step++, stepCount))
                            .setPromptStateChangeListener((prompt, state) -> {
                                // the hint counts as seen once the prompt reaches state 4 or 6
                                if (state == 6 || state == 4) {
                                    preferences.markFlagSet("TapTargetMyCourseFabAdd");
                                }
                            }).setAutoDismiss(true).setAutoFinish(true));
        }

        if (!preferences.isRemoteFlagEnabled("TapTargetMyCourseSearch")) {
            // The lambda needs an effectively final value. The search hint shows step, and the
            // course-row hints continue from step + 1, for example search 2/4 and then study 3/4.
            int nextStep = step + 1;
            tapTargetSequence
                    .addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                            .setTarget(getActivity().findViewById(R.id.action_search))
                            .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                            .setPromptStateChangeListener((prompt, state) -> {
                                // The course-row hints are built only when this prompt's listener
                                // sees state 4 or 6. If the search hint is already marked seen,
                                // this method never reaches them.
                                onSearchTapTargetClick(preferences, nextStep, stepCount, prompt, state);
                            })
                            .setPrimaryText(getString(R.string.help_my_course_search))
                            .setSecondaryText(formatStepProgress(step, stepCount))
                            .setAutoDismiss(true).setAutoFinish(true));
        }

        // When both hints are already seen, the empty sequence is not shown.
        if (tapTargetSequence.size() > 0) {
            tapTargetSequence.show();
        }
    }

    private String formatStepProgress(int step, int stepCount) {
        // A single hint, or none, gets no counter text, so a lone prompt does not read "1/1".
        if (stepCount <= 1) {
            return "";
        }
        return String.format("%d/%d", step, stepCount);
    }

    private void onSearchTapTargetClick(AppPreferences2 preferences, int step, int stepCount, MaterialTapTargetPrompt prompt, int state) {
        // Marks search as seen and starts a new sequence stored in the field, so the next
        // showTapTargets can finish it.
        if (state == 6 || state == 4) {
            preferences.markFlagSet("TapTargetMyCourseSearch");
            tapTargetSequence = new MaterialTapTargetSequence();

            // The rows are looked up now, after the search hint closes, so the prompts target rows
            // that are on screen at this moment.
            showCourseTapTargets(step, stepCount, tapTargetSequence, preferences);

            tapTargetSequence.show();
        }
    }

    // Shows the study and details hints on the first course row that has a study button
    private void showCourseTapTargets(int step, int stepCount, MaterialTapTargetSequence sequence, AppPreferences2 preferences) {
        int courseIndex = -1;
        // Only rows currently attached to the RecyclerView are scanned. The first one whose action
        // label equals the study button text is used.
        for (int i = 0; i < rvCourses.getChildCount(); i++) {
            TextView v = rvCourses.getChildAt(i).findViewById(R.id.tvAction);
            if (v != null && v.getText().equals(getString(R.string.fragment_course_study_btn))) {
                courseIndex = i;
                break;
            }
        }
        // With no studyable row on screen, both row hints are marked seen, so they are left out of
        // stepCount from then on and never shown.
        if (courseIndex == -1) {
            preferences.markFlagSet("TapTargetMyCourseStudy");
            preferences.markFlagSet("TapTargetMyCourseDetails");
        } else {
            // Study uses step and then increments it, so details shows the following number.
            // Example: study 3/4, then details 4/4.
            if (!preferences.isRemoteFlagEnabled("TapTargetMyCourseStudy")) {
                sequence
                        .addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                                .setTarget(rvCourses.getChildAt(courseIndex).findViewById(R.id.tvAction))
                                .setPrimaryText(getString(R.string.help_my_course_start_learning))
                                .setSecondaryText(formatStepProgress(step++, stepCount))
                                .setPromptStateChangeListener((prompt, state) -> {
                                    if (state == 6 || state == 4) {
                                        preferences.markFlagSet("TapTargetMyCourseStudy");
                                    }
                                })
                                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                                .setAutoDismiss(true).setAutoFinish(true));
            }
            // Details uses a rectangular background with no focal padding, so the highlight fits
            // the row's details area.
            if (!preferences.isRemoteFlagEnabled("TapTargetMyCourseDetails")) {
                sequence.addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                        .setTarget(rvCourses.getChildAt(courseIndex).findViewById(R.id.viewDetails))
                        .setPrimaryText(getString(R.string.help_my_course_open_course))
                        .setSecondaryText(formatStepProgress(step, stepCount))
                        .setPromptStateChangeListener((prompt, state) -> {
                            if (state == 6 || state == 4) {
                                preferences.markFlagSet("TapTargetMyCourseDetails");
                            }
                        })
                        .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                        .setFocalPadding(0)
                        .setPromptBackground(new RectanglePromptBackground()).setAutoDismiss(true).setAutoFinish(true));
            }
        }
    }
    //endregion

    //region Interfaces
    @Override
    public void onNegativeFeedback() {
        EditTextDialogFragment dialog = RateView.getNegativeDialog();
        // Request code 4 sends the typed text to onTextResult, which passes it to the presenter as
        // rating feedback.
        dialog.setTargetFragment(this, 4);

        dialog.show(getFragmentManager(), EditTextDialogFragment.class.getSimpleName());
    }

    @Override
    public void onTextResult(String result, int requestCode) {
        // Only the negative-feedback dialog's code 4 is handled; any other request code is
        // ignored.
        if (requestCode == 4) {
            getPresenter().submitRatingFeedback(result, "");
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the courses and refreshes the login. The spinner is stopped in
        // showCourses or showError.
        getPresenter().reloadCourses(true);
        getPresenter().refreshLogin();
    }

    @Override
    public void onPositiveConfirmed() {
        // Rate confirmed
        RateAppHelper.openRateAppPage(getActivity());
    }

    @Override
    public void onDismissed() {
        // Hides the rate card for now. Storing the dismissal for good is left to the swipe path in
        // setupRecyclerView.
        adapter.setShowRate(false);
    }

    @Override
    public void onMotivationSaved(String key, String value) {
        getPresenter().sendUserField(key, value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesChangedEvent event) {
        showCoursesToSelect(event.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseAddedEvent event) {
        getPresenter().reloadCourses(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderSelectionEvent event) {
        Runnable onOpen;
        // A hidden folder gets the snackbar with undo; a restored one gets a short toast. The
        // presenter runs the chosen callback as loadCourses' second argument.
        if (event.isHidden()) {
            onOpen = () -> showHiddenSnackbarFromEvent(event);
        } else {
            onOpen = this::showCourseRestoredMessage;
        }
        // The third callback handles a hide that happens without a reload: it shows a toast and
        // updates only that folder's row.
        getPresenter().loadCourses(true, onOpen, () -> onHideWithoutRefreshEvent(event));
    }

    private void showHiddenSnackbarFromEvent(FolderSelectionEvent event) {
        showCourseHiddenSnackbar(event.getFolder());
    }

    private void onHideWithoutRefreshEvent(FolderSelectionEvent event) {
        onCourseHiddenWithoutRefresh(event.getFolder());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlashcardsChangedEvent event) {
        getPresenter().reloadCourses(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyPremiumEvent event) {
    }

    @Subscribe
    public void onEvent(ShowRateChangedEvent event) {
        adapter.setShowRate(false);
    }

    @Override
    public void refreshToolbar() {
        if (toolbar != null) {
            // The null check skips the update when the view is not bound. Setting this toolbar as
            // the action bar and invalidating the menu calls onCreateOptionsMenu again.
            toolbar.setTitle(R.string.nav_courses);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void refreshPromo() {
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void showAku(int aku, int words) {
    }

    @Override
    public void showDrops(int streakDayCount, boolean isLessonDoneToday) {
        // The presenter can answer after the fragment has been detached, so the streak card is
        // updated only while an activity is attached.
        if (getActivity() != null) {
            adapter.setLearningStreak(streakDayCount, isLessonDoneToday);
            afterAdapterUpdate();
        }
    }

    private void afterAdapterUpdate() {
    }
    //endregion
}
