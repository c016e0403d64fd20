/*
 * Shows the summary screen that closes a flashcard quiz, either after one round or after the whole
 * session, and routes the user's next step to the host activity. The presenter is built in
 * createPresenter from the fragment arguments and a view model shared with the activity. The
 * presenter then drives the screen through the QuizView callbacks (showSummary, showRoundSummary,
 * showProspectSummary, showNewFlashcards, showFinished, showCourseUnlocked). Button clicks go back
 * to the activity through QuizSummaryCallback, which onAttach requires the activity to implement.
 * initViews sets up shared state first: preferences, premium status, the course on offer and an
 * optional interstitial ad that is later shown from btnCloseOnClick.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.wrappers.InstantApps;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.parceler.Parcels;

import app.helpers.AdConfig;
import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.RemoteConfig;
import app.helpers.AppPreferences2;
import app.helpers.ViewModelFactory;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.flashcards.quiz.components.QuizRoundResultRow;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;

public class QuizSummaryFragment extends PresenterFragment<QuizPresenter> implements QuizView {

    @BindView(R.id.clBase)
    ConstraintLayout clBase;
    @BindView(R.id.tvSummaryTitle)
    TextView tvSummaryTitle;
    @BindView(R.id.tvSummaryDesc)
    TextView tvSummaryDesc;
    @BindView(R.id.tvSummaryPercentage)
    TextView tvSummaryPercentage;
    @BindView(R.id.llRoundResultsContainer)
    LinearLayout llRoundResultsContainer;
    @BindView(R.id.btnNextRound)
    Button btnNextRound;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.pbNextFlashcards)
    ProgressBar pbNextFlashcards;
    @BindView(R.id.btnNextFlashcards)
    Button btnNextFlashcards;
    @BindView(R.id.btnClose)
    Button btnClose;
    @BindView(R.id.btnInstallApp)
    Button btnInstallApp;
    @BindView(R.id.btnContinueLearning)
    Button btnContinueLearning;
    @BindView(R.id.btnContinueLearningWidget)
    Button btnContinueLearningWidget;

    /**
     * Flashcard count for the whole session, read from the arguments in createPresenter. Row
     * results and the percentage line are measured against it, not against a single round's total.
     */
    private int totalFlashcards;

    /**
     * Captured in onCreateOptionsMenu so tintMenuIcons can reach the items later. It stays null
     * until the menu is inflated.
     */
    private Menu menu;
    /**
     * Set only when the arguments carry CourseToBuyKey. While it is non-null the buy menu item is
     * shown and showFinished turns the next button into a buy button. showCourseUnlocked sets it
     * back to null.
     */
    private Integer courseToBuyId;

    /**
     * Only created in initViews when its conditions hold, so every use must check for null.
     */
    private InterstitialAd interstitial;
    /**
     * Stays 0 when no first-open date is stored, which keeps the ad conditions (more than 2 days)
     * false.
     */
    private int daysSinceFirstUse;
    private AppPreferences2 settings;
    private PremiumModel premium;

    private QuizState viewModel;

    /**
     * Marks the presenter as needing a reload before the activity starts the next round, so the
     * quiz data is refreshed when the user comes back.
     */
    private final View.OnClickListener nextRoundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            getPresenter().setReloadPending(true);
            ((QuizSummaryCallback) getActivity()).onNextRound();
        }
    };

    private final View.OnClickListener tutorialFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ((QuizSummaryCallback) getActivity()).onFinish();
        }
    };

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Applies the window insets to the toolbar, then themes its elements with the toolbar
        // colour.
        AppUtils.attachInsetsListener(view, toolbar);
        AppUtils.applyToolbarTheme(R.color.toolbar_elements_color, toolbar, getContext(), ((BaseActivity) getActivity()).getSupportActionBar(), menu);

        settings = MilerioApplication.getInstance().getUserPreferences();
        premium = settings.getUserPremium();

        if (getArguments().containsKey("CourseToBuyKey")) {
            courseToBuyId = getArguments().getInt("CourseToBuyKey");
        }
        // mutate() gives this progress bar its own copy of the drawable, so the white tint does
        // not spread to other views that share the same resource.
        Drawable pbDrawable = pbNextFlashcards.getIndeterminateDrawable().mutate();
        pbDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        pbNextFlashcards.setProgressDrawable(pbDrawable);

        setHasOptionsMenu(true);

        MobileAds.initialize(getContext(), AdConfig.getAppId(getContext()));

        if (settings.getFirstAppOpenDate() != null) {
            daysSinceFirstUse = AppUtils.absDaysBetween(settings.getFirstAppOpenDate(), new Date());
        }
        // The ad is only requested for users past their second day, without premium, with
        // interstitials switched on in remote config, and with no last-7-free-days offer due.
        // btnCloseOnClick checks most of these again before it shows the ad.
        if (daysSinceFirstUse > 2 && (premium == null || !premium.hasPremiumAccount())
            && RemoteConfig.getInstance().getAdInterstitialEnabled() && !MilerioApplication.getInstance().getUserPreferences().isLast7FreeDaysOfferDue()) {
            interstitial = new InterstitialAd(getContext());
            interstitial.setAdUnitId(AdConfig.getInterstitialAdUnitId(getContext()));
            interstitial.loadAd(new AdRequest.Builder().build());
            interstitial.setAdListener(new AdListener() {

                // Finishing the activity here completes the close button's path: when the ad is
                // shown, the activity closes only after the user dismisses the ad.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    getActivity().finish();

                }
            });
        }
    }

    private void initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getContext());
        // The view model is scoped to the activity, so other fragments of the same activity get
        // the same QuizState instance.
        viewModel = new ViewModelProvider(getActivity(), factory)
            .get(QuizState.class);
    }

    private void onBuyCourseClick(final View v) {
        startActivity(new ProfessionalCourseDetailActivity.IntentBuilder(getContext(), courseToBuyId));
        Analytics.trackEvent(getPresenter().isWidgetMode() ? Analytics.Category.WIDGET_QUIZ_SUMMARY : Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.CLICK, "Buy:QuizSummaryBtn", "learnbox_summary_buy_quizsummarybtn", null);
    }

    private void onNextFlashcardsClick(final View view) {
        getPresenter().setReloadPending(true);
        ((QuizSummaryCallback) getActivity()).onNextFlashcards();
    }

    @Override
    protected QuizPresenter createPresenter() {
        // The view model must exist before the presenter is built, because the presenter receives
        // it in its constructor. totalFlashcards is also filled in here, before any show callback
        // can use it.
        initViewModel();
        QuizActivity.LaunchSource launchSource = (QuizActivity.LaunchSource) getArguments().getSerializable("LaunchSourceKey");
        List<QuizRoundResultDto> results = Parcels.unwrap(getArguments().getParcelable("ResultsKey"));
        totalFlashcards = getArguments().getInt("TotalFlashcardsKey");
        return new QuizPresenter(viewModel, launchSource, results, this);
    }

    /**
     * The outer else runs for a non-premium user with the offer due outside widget mode; that user
     * goes to the subscription offer. Inside the outer branch, a non-premium widget user with the
     * offer due who has already finished a first widget session also goes to the offer. Otherwise
     * the loaded interstitial is shown, and its listener finishes the activity when it closes. If
     * none of this applies, the activity finishes at once.
     */
    @OnClick
    public void btnCloseOnClick() {
        if ((premium != null && premium.hasPremiumAccount()) || !MilerioApplication.getInstance().getUserPreferences().isLast7FreeDaysOfferDue() || getPresenter().isWidgetMode()) {
            if ((premium == null || !premium.hasPremiumAccount()) && MilerioApplication.getInstance().getUserPreferences().isLast7FreeDaysOfferDue() && getPresenter().isWidgetMode() && MilerioApplication.getInstance().getUserPreferences().isFinishedFirstLearningWidget()) {
                startActivity(new SubscriptionOfferActivity.SubscriptionOfferIntent(getContext()));
                getActivity().finish();
            } else if (daysSinceFirstUse > 2 && interstitial != null && interstitial.isLoaded() && (premium == null || !premium.hasPremiumAccount()) && RemoteConfig.getInstance().getAdInterstitialEnabled()) {
                interstitial.show();
            } else {
                getActivity().finish();
            }
        } else {
            startActivity(new SubscriptionOfferActivity.SubscriptionOfferIntent(getContext()));
            getActivity().finish();
        }

    }

    /**
     * Does nothing unless a widget group id was passed to newInstance. With one, it opens the main
     * screen for that group.
     */
    @OnClick
    public void btnContinueLearning() {
        if (getArguments().containsKey("FolderIdWidgetKey")) {
            Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK, "Continue app", "learnbox_widget_continue_app", null);
            startActivity(new MainActivity.MainActivityIntent(true, getArguments().getInt("FolderIdWidgetKey"), getContext()));
        }
    }

    @OnClick
    public void btnContinueLearningWidget() {
        Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK, "Continue widget", "learnbox_widget_continue_widget", null);
        ((QuizSummaryCallback) getActivity()).onContinueWidget();
    }

    @OnClick
    public void btnInstallApp() {
        FeatureFlags.installFullApp(getContext());
    }

    /**
     * Final summary after all rounds. It needs a non-empty results list, because the last element
     * is read for logRoundResult. With a folder id it starts uploading the answers. Without one,
     * the next-flashcards button and its spinner are hidden.
     */
    @Override
    public void showSummary(List<QuizRoundResultDto> results) {
        getPresenter().updateTrialFlags();
        getPresenter().showProspectIfNeeded(getContext());
        QuizActivity.LaunchSource launchSource = (QuizActivity.LaunchSource) getArguments().getSerializable("LaunchSourceKey");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pbNextFlashcards.setElevation(btnNextFlashcards.getElevation());
        }
        if (getArguments().containsKey("FolderIdKey")) {
            getPresenter().uploadAnswers(getArguments().getInt("FolderIdKey"));
        } else {
            pbNextFlashcards.setVisibility(View.GONE);
            btnNextFlashcards.setVisibility(View.GONE);
        }

        // A fraction of 1 always lands in the good title set, whatever the real scores were.
        showSummaryTitle(1f);
        showSummaryImage(R.drawable.flashcard_success_small);
        String currentFlashcardsSummaryDesc = getResources()
            .getQuantityString(R.plurals.flashcards_summ_final_desc, results.size());
        tvSummaryDesc.setText(String.format(currentFlashcardsSummaryDesc, results.size()));

        // In the tutorial the next-round button becomes a back button that calls onFinish. Outside
        // the tutorial it is hidden, and the close button is shown instead unless this is an
        // instant app.
        if (getArguments().getBoolean("TutorialKey")) {
            btnNextRound.setText(R.string.summary_tutorial_back);
            btnNextRound.setOnClickListener(tutorialFinishListener);
        } else {
            btnNextRound.setVisibility(View.GONE);
        }
        llRoundResultsContainer.setVisibility(View.VISIBLE);
        addRoundResultRows(results, null);
        logRoundResult(results.get(results.size() - 1));
        tvSummaryPercentage.setVisibility(View.GONE);

        if (InstantApps.isInstantApp(getContext())) {
            btnInstallApp.setText(getString(R.string.install_app, getString(R.string.application_name_to_upgrade)));
            btnInstallApp.setVisibility(View.VISIBLE);
        } else {
            if (!getArguments().getBoolean("TutorialKey")) {
                btnClose.setVisibility(View.VISIBLE);
            }
        }

        if (!getArguments().getBoolean("TutorialKey")) {
            if (getPresenter().isWidgetMode()) {
                Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK, "Finish learn", "learnbox_widget_finish_learn", null);
            } else {
                Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.SHOW, "Finished learning", "learnbox_summary_show_finished_learning", null);
            }
            // The first-finish event is sent only once: the preference flag is set right after, so
            // later summaries skip this block.
            if (!MilerioApplication.getInstance().getUserPreferences().isFinishedFirstLearning()) {
                Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.SHOW, "First Finished Learning", "learnbox_summary_show_first_finish_learn", null);
                MilerioApplication.getInstance().getUserPreferences().setFinishedFirstLearning();
                Analytics.sendAnalyticsEvent("fb_mobile_tutorial_completion");
            }
        }

        // The remote config value chooses the continue buttons: 1 shows only the app button, 2
        // shows only the widget button, and null or any other value shows both.
        if (getPresenter().isWidgetMode()) {
            Long value = RemoteConfig.getInstance().getWidgetContinueLearning();
            if (value != null && value == 1) {
                btnContinueLearning.setVisibility(View.VISIBLE);
            } else if (value != null && value == 2) {
                btnContinueLearningWidget.setVisibility(View.VISIBLE);
            } else {
                btnContinueLearning.setVisibility(View.VISIBLE);
                btnContinueLearningWidget.setVisibility(View.VISIBLE);
            }
            if (!MilerioApplication.getInstance().getUserPreferences().isFinishedFirstLearningWidget()) {
                MilerioApplication.getInstance().getUserPreferences().setFinishedFirstLearningWidget();
            }
        }
    }

    /**
     * getQuantityString uses availableFlashcards both to pick the plural form and as the format
     * argument. For example, 5 picks the "other" form and puts 5 into its text.
     */
    @Override
    public void showNewFlashcards(int availableFlashcards) {
        btnNextFlashcards.setClickable(true);
        pbNextFlashcards.setVisibility(View.GONE);
        btnNextFlashcards.setText(getResources().getQuantityString(
            R.plurals.quiz_summary_next_flashcards,
            availableFlashcards,
            availableFlashcards
        ));
        btnNextFlashcards.setOnClickListener(this::onNextFlashcardsClick);
    }

    /**
     * Without a course to sell there is nothing more to offer, so the button and spinner are
     * removed. With one, the button becomes a buy button and the presenter is asked for the
     * course's trial end.
     */
    @Override
    public void showFinished() {
        if (courseToBuyId == null) {
            pbNextFlashcards.setVisibility(View.GONE);
            btnNextFlashcards.setVisibility(View.GONE);
            return;
        }

        btnNextFlashcards.setClickable(true);
        pbNextFlashcards.setVisibility(View.GONE);
        btnNextFlashcards.setText(R.string.quiz_summary_buy_full_access);
        btnNextFlashcards.setOnClickListener(this::onBuyCourseClick);
        getPresenter().fetchCourseTrialEnd(courseToBuyId);
    }

    /**
     * Summary for a single round. The title uses this round's own success fraction: 8 cards with 2
     * failed gives 0.75, which picks the good set. The percentage line is measured against the
     * session total instead.
     */
    @Override
    public void showRoundSummary(QuizRoundResultDto result, int roundNumber) {
        if (!getArguments().getBoolean("TutorialKey")) {
            if (getPresenter().isWidgetMode()) {
                Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK, "Finish round", "learnbox_widget_finish_round", null);
            } else {
                Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.SHOW, "Finished round", "learnbox_summary_show_finished_round", null);
            }
            if (!MilerioApplication.getInstance().getUserPreferences().isFinishedFirstRound()) {
                Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.SHOW, "First Finished Round", "learnbox_summary_show_first_finish_round", null);
                MilerioApplication.getInstance().getUserPreferences().setFinishedFirstRound();
            }
        }
        showSummaryTitle((result.getTotalFlashcards() - result.getFailedFlashcards()) / (float) result.getTotalFlashcards());
        btnNextFlashcards.setVisibility(View.GONE);
        pbNextFlashcards.setVisibility(View.GONE);
        llRoundResultsContainer.setVisibility(View.VISIBLE);
        // Wraps the single result in a one-element list so the shared row builder can be reused.
        // The explicit round number replaces the list index.
        addRoundResultRows(new ArrayList<QuizRoundResultDto>() {{
            add(result);
        }}, roundNumber);
        showSummaryImage(R.drawable.flashcard_success_small);
        String desc = getResources().getQuantityString(
            R.plurals.flashcards_summ_success_desc, result.getFailedFlashcards()
        );
        tvSummaryDesc.setText(String.format(desc, result.getFailedFlashcards()));
        btnNextRound.setOnClickListener(nextRoundClickListener);
        logRoundResult(result);
        showPercentage(result.getFailedFlashcards());
    }

    /**
     * Shown instead of the round summary when a round went badly. The description count comes from
     * the preferences setting for wrong answers in cleaning rounds, not from this round's result.
     */
    @Override
    public void showProspectSummary(QuizRoundResultDto result, int roundNumber) {
        showSummaryImage(R.drawable.flashcard_failure_small);
        tvSummaryTitle.setText(R.string.flashcards_summ_failed);
        int wrongAnswersForCleaning = MilerioApplication.getInstance().getUserPreferences().getWrongAnswersForCleaningRounds();
        tvSummaryDesc.setText(getResources()
            .getQuantityString(R.plurals.flashcards_summ_failed_desc, wrongAnswersForCleaning, wrongAnswersForCleaning));
        btnNextFlashcards.setVisibility(View.GONE);
        pbNextFlashcards.setVisibility(View.GONE);
        btnNextRound.setOnClickListener(nextRoundClickListener);
        showPercentage(result.getFailedFlashcards());
    }

    /**
     * Ignores unlocks for any other course. Clearing courseToBuyId means a later showFinished
     * hides the button instead of offering the purchase again. The button is only hidden if it
     * still shows the buy text, and the null check covers a call that arrives after the views were
     * unbound.
     */
    @Override
    public void showCourseUnlocked(Integer courseId) {
        if (courseToBuyId == null || !courseToBuyId.equals(courseId)) {
            return;
        }

        courseToBuyId = null;
        if (btnNextFlashcards != null && btnNextFlashcards.getText().equals(getString(R.string.quiz_summary_buy_full_access))) {
            btnNextFlashcards.setVisibility(View.GONE);
        }
    }

    /**
     * Fails early, because every click path casts getActivity() to QuizSummaryCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof QuizSummaryCallback)) {
            throw new IllegalStateException("This fragment shall be associated with QuizSummaryFragmentCallback");
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.menu_quiz_summary, menu);

        // The shopping item is revealed only when there is a course to sell.
        if (courseToBuyId != null) {
            menu.findItem(R.id.action_shopping).setVisible(true);
        }

        tintMenuIcons(R.color.toolbar_elements_color);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the shopping item is handled here; it opens the course detail screen for courseToBuyId.
     * Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_shopping) {
            startActivity(new ProfessionalCourseDetailActivity.IntentBuilder(getContext(), courseToBuyId));
            if (getPresenter().isWidgetMode()) {
                Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ_SUMMARY, Analytics.Action2.CLICK, "Buy:Basket", "widget_learnbox_click_buy_basket", null);
            } else {
                Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.CLICK, "Buy:Basket", "learnbox_summary_click_buy_basket", null);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs the fragment's toolbar as the activity's action bar with a close icon. It tells the
     * activity the summary is ready only after this setup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
        }
        ((QuizSummaryCallback) getActivity()).onSummaryReady();
    }

    // region [ CONSTRUCTION & HELPER METHODS ]

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quiz_summary;
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    /**
     * Adds one row per result. Example with a session total of 20 and a round of 8 cards with 2
     * failed: successful = 18 (against the session) and succesfullQuiz = 6 (against the round).
     * Rows are numbered i + 1 unless an explicit round number is given.
     */
    private void addRoundResultRows(List<QuizRoundResultDto> results, Integer roundNumberIfSingle) {
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < results.size(); i++) {
            QuizRoundResultDto result = results.get(i);
            QuizRoundResultRow row = new QuizRoundResultRow(getContext());
            int successful = totalFlashcards - result.getFailedFlashcards();
            int succesfullQuiz = result.getTotalFlashcards() - result.getFailedFlashcards();
            row.setLayoutParams(layoutParams);
            if (roundNumberIfSingle != null) {
                row.setRoundNumber(roundNumberIfSingle);
            } else {
                row.setRoundNumber(i + 1);
            }
            row.showResult(successful, succesfullQuiz, totalFlashcards);
            llRoundResultsContainer.addView(row);
        }
    }

    private void logRoundResult(QuizRoundResultDto result) {
        result.getFailedFlashcards();
    }

    /**
     * Returns quietly when the menu is not inflated yet. Each icon is mutated before tinting so
     * the shared drawable resource keeps its original colour.
     */
    private void tintMenuIcons(@ColorRes int colorResId) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                Drawable wrapDrawable = menu.getItem(i).getIcon().mutate();
                DrawableCompat.setTint(
                    wrapDrawable, getActivity().getResources().getColor(colorResId));
                menu.getItem(i).setIcon(wrapDrawable);
            }
        }
    }

    /**
     * Truncates to a whole percent: 17 of 20 gives 85, and 2 of 3 gives 66. The span covers the
     * number plus one following character, the percent sign. It is applied only if the number is
     * found in the formatted text. A zero total gives NaN, which the int cast turns into 0.
     */
    private void showPercentage(int failed) {
        int successful = totalFlashcards - failed;
        float successfulFraction = successful / (float) totalFlashcards;
        int successfulPercentage = (int) (successfulFraction * 100);
        final String percentageStr = Integer.toString(successfulPercentage);
        final String percentageTitle =
            getResources().getQuantityString(R.plurals.flashcards_summ_percentage,
                successfulPercentage, successfulPercentage
            );
        int startIndex = percentageTitle.indexOf(percentageStr);
        int lastIndex = startIndex + percentageStr.length() + 1/*for % sign*/;
        SpannableString spannable = new SpannableString(percentageTitle);
        if (startIndex >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, lastIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(new AbsoluteSizeSpan(20, true), startIndex, lastIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green)),
                startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvSummaryPercentage.setText(spannable);
    }

    /**
     * Thresholds: 0.3 or less picks the bad set, below 0.75 the neutral set, and 0.75 or more the
     * good set. So 0.3 is bad and 0.75 is good. A NaN fraction fails both comparisons and lands in
     * the good set. One title is picked at random from the chosen array.
     */
    private void showSummaryTitle(float successfulFraction) {
        int optionsId;
        if (successfulFraction <= 0.3f) {
            optionsId = R.array.flashcard_summary_completion_options_bad;
        } else if (successfulFraction < 0.75f) {
            optionsId = R.array.flashcard_summary_completion_options_neutral;
        } else {
            optionsId = R.array.flashcard_summary_completion_options_good;
        }
        String[] options = getResources().getStringArray(optionsId);
        String completionTitle = options[new Random().nextInt(options.length)];
        tvSummaryTitle.setText(completionTitle);
    }

    private void showSummaryImage(int resourceId) {
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(
            getResources(), originalBitmap
        );
        bitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.quiz_corner_radius));
    }

    // endregion [ CONSTRUCTION & HELPER METHODS ]

    public static QuizSummaryFragment newInstance(
        boolean tutorial,
        QuizActivity.LaunchSource launchSource,
        List<QuizRoundResultDto> results,
        int totalFlashcards,
        Integer courseToBuy,
        Integer folderId,
        Integer groupId) {
        QuizSummaryFragment fragment = new QuizSummaryFragment();
        Bundle args = new Bundle();
        args.putBoolean("TutorialKey", tutorial);
        args.putSerializable("LaunchSourceKey", launchSource);
        args.putParcelable("ResultsKey", Parcels.wrap(results));
        args.putInt("TotalFlashcardsKey", totalFlashcards);
        if (folderId != null) {
            args.putInt("FolderIdKey", folderId);
        }
        if (courseToBuy != null) {
            args.putInt("CourseToBuyKey", courseToBuy);
        }
        if (groupId != null) {
            args.putInt("FolderIdWidgetKey", groupId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host activity, as checked in onAttach. The fragment only reports what the
     * user chose; the activity decides how to move on.
     */
    public interface QuizSummaryCallback {

        void onSummaryReady();

        void onNextRound();

        void onNextFlashcards();

        void onFinish();

        void onContinueWidget();
    }

}
