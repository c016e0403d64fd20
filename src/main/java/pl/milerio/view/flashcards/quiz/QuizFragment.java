/*
 * Runs one quiz screen: it draws the current flashcard and, on a swipe-revealed card behind it,
 * the previous one, and hosts the active learning-mode child fragment in flLearningModeContainer.
 * User actions (speaker, favourite, menu, swipe, dialog results) go to the QuizFragment3
 * presenter, and the presenter drives the screen back through the QuizRoundView methods
 * implemented here. createPresenter stores an activity-scoped QuizState view model that
 * onPremiumUnlocked also writes to, and onViewCreated closes the quiz when that model holds no
 * flashcards. The host activity must implement QuizFragmentCallback, which onCreate enforces. When
 * the presenter reports widget mode, layout, swipes and menu items are cut down.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.wrappers.InstantApps;

import com.google.android.material.snackbar.Snackbar;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.parceler.Parcels;

import app.helpers.AdConfig;
import app.helpers.Analytics;
import app.helpers.AppPreferences;
import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.MessageHelper;
import app.helpers.RemoteConfig;
import app.helpers.AppPreferences2;
import app.helpers.ViewModelFactory;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardColour;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.dialogs.ReportErrorDialogFragment;
import pl.milerio.view.flashcards.edit.EditFlashcardActivity;
import pl.milerio.view.flashcards.quiz.components.QuizProgressView;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.flashcards.quiz.modes.CopyOrWriteModesFragment;
import pl.milerio.view.flashcards.quiz.modes.LookupModeFragment;
import pl.milerio.view.flashcards.quiz.modes.QuizModeFragment;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.settings.SettingsActivity;

/**
 * Besides the presenter's view contract, it receives results from the learning-modes dialog, the
 * tutorial dialog, the confirm dialog and keyboard events from the copy/write mode fragments.
 */
public class QuizFragment extends PresenterFragment<QuizFragment3> implements QuizRoundView, LearningModesDialogFragment.LearningModesCallback,
    TutorialDialogFragment.TutorialListener, ConfirmDialogFragment.ConfirmListener, CopyOrWriteModesFragment.OnKeyboardShownListener {

    /**
     * Implemented by the host activity; getCallback casts getActivity() to it, and onCreate throws
     * if the activity does not implement it.
     */
    public interface QuizFragmentCallback {
        /**
         * Called from onViewCreated only once the shared view model has flashcards.
         */
        void onQuizReady();

        /**
         * Called from onRoundFinished after the round's flashcards have been saved on the
         * activity.
         */
        void showRoundResult(QuizRoundResultDto roundResultDto, final QuizStatusDto quizStatusDto);

        /**
         * showTutorial passes this fragment as the target; it implements TutorialListener, and its
         * onTutorialClosed clears tutorialShowing.
         */
        void openLearningMode(TutorialDialogFragment.TutorialId tutorialId, Fragment targetFragment);
    }

    @BindView(R.id.rlQuiz)
    RelativeLayout rlQuiz;

    @BindView(R.id.tvFlashcardsCount)
    TextView tvFlashcardsCount;

    @BindView(R.id.tvFlashcard)
    TextView tvFlashcard;

    @BindView(R.id.tvFlashcardExamples)
    TextView tvFlashcardExamples;

    @BindView(R.id.tvFlashcardHint)
    TextView tvFlashcardHint;

    @BindView(R.id.ivFlashcardSpeaker)
    ImageView ivFlashcardSpeaker;

    @BindView(R.id.tvPreviousFlashcard)
    TextView tvPreviousFlashcard;

    @BindView(R.id.tvPreviousFlashcardExamples)
    TextView tvPreviousFlashcardExamples;

    @BindView(R.id.tvPreviousFlashcardHint)
    TextView tvPreviousFlashcardHint;

    @BindView(R.id.ivPreviousFlashcardSpeaker)
    ImageView ivPreviousFlashcardSpeaker;

    @Nullable
    @BindView(R.id.ivFlashcardImage)
    ImageView ivFlashcardImage;

    @Nullable
    @BindView(R.id.ivPreviousFlashcardImage)
    ImageView ivPreviousFlashcardImage;

    /**
     * Tint for the toolbar overflow and menu icons while the fragment is resumed; onPause swaps it
     * for white.
     */
    @ColorRes
    private static final int ACTIVE_ACTIONBAR_COLOR = R.color.toolbar_elements_color;

    @BindView(R.id.qpvQuizProgress)
    QuizProgressView qpvQuizProgress;

    /**
     * When present, initViews sizes it to 20% of srlFlashcard's height after the first layout
     * pass. Layouts that have it must also have svFlashcardContainer and
     * viewSpacerPreviousFlashcard, which that code uses without null checks.
     */
    @Nullable @BindView(R.id.spacer)
    View spacer;

    @Nullable @BindView(R.id.svFlashcardContainer)
    ScrollView svFlashcardContainer;

    @Nullable @BindView(R.id.viewSpacerPreviousFlashcard)
    View viewSpacerPreviousFlashcard;

    /**
     * Drag starts locked in initViews and is unlocked by showPreviousFlashcard. Its swipe listener
     * mirrors each movement onto srlLearningMode.
     */
    @BindView(R.id.srlFlashcard)
    SwipeRevealLayout srlFlashcard;

    /**
     * Always drag-locked; it moves only through srlFlashcard's swipe listener and the show-current
     * button.
     */
    @BindView(R.id.srlLearningMode)
    SwipeRevealLayout srlLearningMode;

    @BindView(R.id.flLearningModeContainer)
    FrameLayout flLearningModeContainer;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @Nullable @BindView(R.id.llFlashcardsContainer)
    ConstraintLayout llFlashcardsContainer;

    @BindView(R.id.ivExampleFlashcardSpeaker)
    ImageView ivExampleFlashcardSpeaker;

    @BindView(R.id.ivPreviousExampleFlashcardSpeaker)
    ImageView ivPreviousExampleFlashcardSpeaker;

    @Nullable @BindView(R.id.llPreviousFlashcard)
    ConstraintLayout llPreviousFlashcard;

    @BindView(R.id.btFavourite)
    AppCompatImageButton btFavourite;

    @BindView(R.id.btnShowCurrrentFlashcard)
    AppCompatButton btnShowCurrrentFlashcard;

    @BindView(R.id.btnInstallApp)
    AppCompatButton btnInstallApp;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable @BindView(R.id.rlFlashcardImageContainer)
    RelativeLayout rlFlashcardImageContainer;

    @Nullable @BindView(R.id.rlPreviousFlashcardImageContainer)
    RelativeLayout rlPreviousFlashcardImageContainer;

    @BindView(R.id.clFlashcard)
    ConstraintLayout clFlashcard;

    /**
     * Current mode child fragment. It is null until initViews finds it by tag after recreation or
     * showLearningMode sets it. showModePage and showRound do nothing while it is null.
     */
    private QuizModeFragment learningModeFragment = null;

    /**
     * Kept from onCreateOptionsMenu so tintMenuIcons can retint later. It stays null in tutorial
     * launches, where no menu is inflated.
     */
    private Menu optionsMenu;
    /**
     * Non-null only when a non-zero id came from the arguments or saved state. onCourseBought
     * clears it, and it is passed to LearningModesDialogFragment.
     */
    private Integer courseToBuyId;
    /**
     * Set true in every onCreate and set false once a round ends with failed flashcards. It is
     * sent as "ReloadKey" to UploadAnswersService.
     */
    private boolean reloadNeeded;
    /**
     * False unless setSwitchSidesEnabled is called; onSwitchSidesClick ignores taps while it is
     * false.
     */
    private boolean switchSidesEnabled;
    /**
     * Read once in onCreate, so a settings change takes effect only when the fragment is
     * recreated.
     */
    private boolean examplesEnabled;
    /**
     * Snapshot taken in initViews and used by the swipe listener's premium check.
     */
    private PremiumModel premiumModel;
    /**
     * Obtained with the activity as owner, so the same QuizState instance is shared with the
     * activity's other users of that type. It is assigned only in createPresenter.
     */
    private QuizState viewModel;

    /**
     * True from showTutorial until onTutorialClosed; while true, showLearningMode suppresses its
     * mode toast.
     */
    private boolean tutorialShowing;

    /**
     * Returns null when the fragment is detached, because getActivity() is then null.
     */
    private QuizFragmentCallback getCallback() {
        return (QuizFragmentCallback) getActivity();
    }

    /**
     * Resets the id captured when the snackbar was shown, which may no longer be the current card.
     */
    private void undoRemoval(final long flashcardId, View v) {
        getPresenter().resetFlashcardStatus(flashcardId);
    }

    /**
     * Shows the info toast, then finishes the host activity through closeQuiz.
     */
    private void onCloseWidgetClick(View view) {
        Toast.makeText(getActivity(), R.string.learnbox_widget_close_info, Toast.LENGTH_LONG).show();
        closeQuiz();
    }

    /**
     * The course id is stored only when non-null, so a later getInt("CourseToBuyKey") returns 0
     * when absent, and onCreate treats 0 as "no course". For example, null stores nothing and 7
     * stores 7.
     */
    public static QuizFragment newInstance(int lessonId, QuizStatusDto quizStatusDto, QuizActivity.LaunchSource launchSource, Integer courseToBuyId, boolean isTutorial) {
        final QuizFragment quizFragment = new QuizFragment();

        final Bundle arguments = new Bundle();
        arguments.putParcelable("StatusKey", Parcels.wrap(quizStatusDto));
        arguments.putSerializable("LaunchSourceKey", launchSource);
        arguments.putBoolean("TUTORIAL", isTutorial);
        arguments.putInt("LESSON_ID", lessonId);

        if (courseToBuyId != null) {
            arguments.putInt("CourseToBuyKey", courseToBuyId);
        }

        quizFragment.setArguments(arguments);
        return quizFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quiz;
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    /**
     * Draws one page into the given text views. The speaker icons set here belong to the card
     * whose text views are passed.
     */
    private void showPage(TextView textView, TextView textViewExamples, TextView textViewHint, PageModel page) {
        // Speaker icons appear only if the presenter allows audio for the page and the page has
        // the matching audio. Example audio additionally needs at least one example.
        boolean playTextAudio = getPresenter().canPlayAudio(page) && page.getAudioText() != null;
        boolean playExampleAudio = getPresenter().canPlayAudio(page) && page.getAudioExample() != null && page.getExamples() != null && page.getExamples().size() > 0;

        SpannableString spannableString = new SpannableString(page.getText());
        // Colouring runs only with the colour preference on and colour metadata present. Each
        // entry covers [offset, offset + length); for example, offset 3 and length 4 colours
        // characters 3 to 6. Color.parseColor throws on an unparseable colour, and setSpan throws
        // if the range runs past the text.
        if (AppPreferences.isColorFlashcard() && page.getMeta() != null && page.getMeta().getColour() != null) {
            for (FlashcardColour fc : page.getMeta().getColour()) {
                spannableString.setSpan(new BackgroundColorSpan(Color.parseColor(fc.getBackgroundColor())), fc.getOffset(),
                    fc.getOffset() + fc.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(fc.getTextColor())), fc.getOffset(),
                    fc.getOffset() + fc.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // Identity check: only tvPreviousFlashcard selects the previous card's icons, and any
        // other text view drives the current card's icons.
        boolean previous = textView == tvPreviousFlashcard;
        (previous ? ivPreviousFlashcardSpeaker : ivFlashcardSpeaker).setVisibility(playTextAudio ? View.VISIBLE : View.GONE);
        (previous ? ivPreviousExampleFlashcardSpeaker : ivExampleFlashcardSpeaker).setVisibility(playExampleAudio ? View.VISIBLE : View.GONE);
        if (MilerioApplication.getInstance().getUserPreferences().getLearningSettings().getShowHints() && page.getHint() != null) {
            textViewHint.setText(page.getHint());
        } else {
            // Cleared explicitly so a hint from the earlier page does not stay on screen.
            textViewHint.setText("");
        }

        if (examplesEnabled && page.getExamples() != null && page.getExamples().size() > 0) {
            final StringBuilder examplesText = new StringBuilder();
            for (String example : page.getExamples()) {
                examplesText.append(example).append("\n");
            }
            // Removes the trailing newline left by the loop; for example, ["a", "b"] builds
            // "a\nb\n", which becomes "a\nb". The list is non-empty here, so the builder is never
            // empty.
            examplesText.delete(examplesText.length() - 1, examplesText.length());
            textViewExamples.setVisibility(View.VISIBLE);
            textViewExamples.setText(examplesText);
        } else {
            // INVISIBLE rather than GONE keeps the examples' space in the layout.
            textViewExamples.setVisibility(View.INVISIBLE);
        }
    }

    private void tintMenuIcons(@ColorRes int colorRes) {
        if (optionsMenu != null) {
            for (int i = 0; i < optionsMenu.size(); i++) {
                if (optionsMenu.getItem(i).getIcon() != null) {
                    // mutate() gives the item its own drawable, so tinting does not affect other
                    // users of the same icon resource. Nothing happens before the menu exists.
                    Drawable drawable = optionsMenu.getItem(i).getIcon().mutate();
                    DrawableCompat.setTint(drawable, getActivity().getResources().getColor(colorRes));
                    optionsMenu.getItem(i).setIcon(drawable);
                }
            }
        }
    }

    /**
     * Called from initViews and onResume with the active colour and from onPause with white. The
     * overflow icon is reloaded on each call before the colour filter is applied.
     */
    private void applyToolbarColor(@ColorRes int colorRes) {
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_horiz));
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), colorRes), PorterDuff.Mode.SRC_ATOP));
        }
        if(getPresenter().isWidget()){
            // In widget mode the navigation button closes the quiz instead of its default
            // behaviour.
            toolbar.setNavigationOnClickListener(view -> onCloseWidgetClick(view));
        }
        tintMenuIcons(colorRes);
    }

    /**
     * Passing true disables the containers and false enables them.
     */
    private void setContainersDisabled(boolean disabled) {
        // Only some layouts have the image container; the learning-mode container is always bound.
        if (rlFlashcardImageContainer != null) {
            rlFlashcardImageContainer.setEnabled(!disabled);
        }
        flLearningModeContainer.setEnabled(!disabled);
    }

    @Override
    public void showModePage(PageModel currentPage, ArrayList<String> words, boolean checked) {
        if (learningModeFragment != null) {
            learningModeFragment.showPage(currentPage, words, checked);
        }
    }

    @Override
    public void loadFlashcardImage(String url) {
        // Does nothing on layouts without the image view. DiskCacheStrategy.ALL caches both the
        // downloaded source and the transformed result, and dontAnimate shows the image without a
        // fade.
        if (ivFlashcardImage != null) {
            DrawableRequestBuilder stringDrawableTypeRequest = Glide.with(getContext())
                .load(url);
            stringDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            stringDrawableTypeRequest.dontAnimate();
            stringDrawableTypeRequest.fitCenter();
            stringDrawableTypeRequest.into(ivFlashcardImage);
        }
    }

    @Override
    public void onPlaybackSpeedChanged(float togglePlaybackSpeed) {
        getPresenter().setPlaybackSpeed(togglePlaybackSpeed);
    }

    @Override
    public void onQuestionToAnswerChanged(boolean isQuestionToAnswer) {
        getPresenter().setQuestionToAnswerMode(isQuestionToAnswer);
    }

    @Override
    public void showPreviousFlashcard(PageModel currentPage, String imageUrl, boolean showImage) {
        final ImageView swipeIcon = new ImageView(getContext());
        swipeIcon.setImageResource(R.drawable.ic_gesture_swipe_right);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) AppUtils.dpToPx(48, getContext()), (int) AppUtils.dpToPx(48, getContext()));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        swipeIcon.setLayoutParams(layoutParams);
        swipeIcon.setVisibility(View.INVISIBLE);
        rlQuiz.addView(swipeIcon);

        // Swiping back to the previous card is enabled everywhere except in QuizWidgetActivity.
        if (!(getActivity() instanceof QuizWidgetActivity)) {
            srlFlashcard.setLockDrag(false);
        }

        showPage(tvPreviousFlashcard, tvPreviousFlashcardExamples, tvPreviousFlashcardHint, currentPage);

        // The previous image loads only when requested and when the view exists. It is cleared
        // first so the old image does not show while the new one loads, and then tinted with the
        // overlay colour.
        if (ivPreviousFlashcardImage != null && showImage) {
            ivPreviousFlashcardImage.setImageDrawable(null);
            DrawableRequestBuilder stringDrawableTypeRequest = Glide.with(getContext())
                .load(imageUrl);
            stringDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            stringDrawableTypeRequest.dontAnimate();
            stringDrawableTypeRequest.fitCenter();
            stringDrawableTypeRequest.dontTransform();
            stringDrawableTypeRequest.into(ivPreviousFlashcardImage);
            ivPreviousFlashcardImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));
        }

    }

    @Override
    public void onFlashcardStatusChanged(int flashcardStatus, final long flashcardId) {
        // Status 0 resets the heart to an outline, 2 fills it, and 1 offers an undo snackbar. Any
        // other value only refreshes the menu.
        switch (flashcardStatus) {
            case 0:
                MessageHelper.showActivityToastById(getActivity(), R.string.fragment_quiz_flashcard_status_set_normal, Toast.LENGTH_SHORT);
                btFavourite.setImageResource(R.drawable.ic_heart_border);
                break;
            case 2:
                MessageHelper.showActivityToastById(getActivity(), R.string.fragment_quiz_flashcard_status_set_favorite, Toast.LENGTH_SHORT);
                btFavourite.setImageResource(R.drawable.ic_heart);
                break;
            case 1:
                final Snackbar snackbar = Snackbar.make(tvFlashcard, R.string.fragment_quiz_flashcard_status_set_removed,
                    Snackbar.LENGTH_INDEFINITE);
                // Overrides the indefinite length, so the snackbar stays for 3750 ms.
                snackbar.setDuration(3750);
                snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                snackbar.setAction(R.string.undo, (v) -> undoRemoval(flashcardId, v));
                snackbar.show();
                break;
        }
        // Guarded because the callback can arrive after the fragment has detached.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Requires the host activity to be a QuizActivity; the cast fails otherwise.
     */
    @Override
    public void saveSessionFlashcards(List<FlashcardModel> sessionFlashcards) {
        ((QuizActivity) getActivity()).setSessionFlashcards(sessionFlashcards);
    }

    @Override
    public void showTutorial(TutorialDialogFragment.TutorialId tutorialId) {
        // Tutorial launches never open a further tutorial.
        if (getArguments().getBoolean("TUTORIAL")) {
            return;
        }

        tutorialShowing = true;
        getCallback().openLearningMode(tutorialId, this);
    }

    @Override
    public void onLearningModeSelected(QuizFragment3.LearningMode learningMode) {
        getPresenter().changeLearningMode(learningMode);
    }

    /**
     * Reached when the presenter shows a new card face. The menu is invalidated so
     * onPrepareOptionsMenu re-evaluates edit versus report and the other items for this card.
     */
    @Override
    public void showFlashcard(PageModel currentPage, FlashcardModel flashcardModel, boolean displayingQuestion) {
        // The image container is disabled while the question is displayed.
        setContainersDisabled(displayingQuestion);
        showPage(tvFlashcard, tvFlashcardExamples, tvFlashcardHint, currentPage);

        // Status 2 is the favourite state, matching onClickBtFavourite and
        // onFlashcardStatusChanged.
        btFavourite.setImageResource(flashcardModel.getStatus() == 2 ? R.drawable.ic_heart :
            R.drawable.ic_heart_border);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showLoading(boolean shouldShow) {
        pbLoading.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRound(int roundNumber) {
        if (learningModeFragment != null) {
            learningModeFragment.setRound(roundNumber);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Both image containers get 30% of the display height; for example, a 2000 px tall display
        // gives 600 px each.
        if (rlFlashcardImageContainer != null && rlPreviousFlashcardImageContainer != null) {
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlFlashcardImageContainer.getLayoutParams();
            params.height = (int) (size.y * 0.3);
            rlFlashcardImageContainer.setLayoutParams(params);

            ConstraintLayout.LayoutParams prevLayoutParams = (ConstraintLayout.LayoutParams) rlPreviousFlashcardImageContainer.getLayoutParams();
            prevLayoutParams.height = (int) (size.y * 0.3);
            rlPreviousFlashcardImageContainer.setLayoutParams(prevLayoutParams);
        }

        AppUtils.setImmersiveWindow(getActivity(), false, true);

        // Sizing waits for a global layout pass because view heights are still 0 before the first
        // layout.
        if (spacer != null) {
            svFlashcardContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (srlFlashcard != null) {
                            int widgetAdjustedHeight = 0;
                            PremiumModel userPremium = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
                            boolean hasPremiumModel = userPremium != null && userPremium.isValid() && userPremium.getValidTo() != null;
                            // in the widget without premium, leave room for the ad banner
                            if (getPresenter().isWidget() && !hasPremiumModel && RemoteConfig.getInstance().getWidgetAdEnabled()) {
                                LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) srlFlashcard.getLayoutParams();
                                // For example, a 900 px card with a 150 px banner is set to 750
                                // px.
                                widgetAdjustedHeight = srlFlashcard.getHeight() - AdConfig.getAdBannerHeight(getContext());
                                newParams.height = widgetAdjustedHeight;

                                srlFlashcard.setLayoutParams(newParams);
                            }

                            // Removing the listener makes the sizing run on the first pass only,
                            // so the relayout triggered above does not shrink the card again.
                            srlFlashcard.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // setLayoutParams only requests a new layout, so this still reads the
                            // height measured before any banner adjustment; for example, 900 px
                            // gives a 180 px spacer.
                            int height = srlFlashcard.getHeight();

                            LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
                            newParams.height = (int) (height * 0.20);
                            spacer.setLayoutParams(newParams);
                            // Reuses the same params object, so both spacers get the same height.
                            viewSpacerPreviousFlashcard.setLayoutParams(newParams);
                        }
                    }
                });
        }

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);

        applyToolbarColor(ACTIVE_ACTIONBAR_COLOR);

        // Init Fragments
        learningModeFragment = (QuizModeFragment) getChildFragmentManager().findFragmentByTag("LEARNING_MODE_FRAGMENT");
        if (learningModeFragment != null) {
            qpvQuizProgress.setLookupMode(learningModeFragment instanceof LookupModeFragment);
        }

        premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();

        srlLearningMode.setLockDrag(true);
        srlFlashcard.setLockDrag(true);
        srlFlashcard.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                srlLearningMode.open(true);
            }

            @Override
            public void onSlide(SwipeRevealLayout view, float offset) {
                // Past 30% of the slide, users who are not in an instant app and have no premium
                // account get a buy snackbar and both panels are closed. The learning panel still
                // receives the offset afterwards.
                if (offset > 0.3 && !InstantApps.isInstantApp(getContext()) &&
                    (premiumModel == null || !premiumModel.hasPremiumAccount())) {
                    Analytics.trackEvent(
                        Analytics.Category.PREMIUM_RESTRICTION,
                        Analytics.Action2.SHOW,
                        "Preview flashard",
                        "no_premium_preview_flashcard",
                        null
                    );
                    MessageHelper.showSnackbarWithBuy(srlFlashcard, R.string.quiz_no_premium_preview_flashcard_toast);
                    srlFlashcard.close(true);
                    srlLearningMode.close(true);
                }
                srlLearningMode.setSlideOffset(offset);
            }


            @Override
            public void onClosed(SwipeRevealLayout view) {
                srlLearningMode.close(true);
            }
        });

        // In an instant app the install button appears, and the learning-mode panel is no longer
        // pinned to the parent's bottom edge.
        if (InstantApps.isInstantApp(getContext())) {
            btnInstallApp.setText(getString(R.string.install_app, getString(R.string.application_name_to_upgrade)));

            btnInstallApp.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams params = srlLearningMode.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                srlLearningMode.setLayoutParams(layoutParams);
            }
        }

        // Widget mode hides the previous card and the show-current button, clears backgrounds, and
        // relocks both swipes.
        if (getPresenter().isWidget()) {
            if (llPreviousFlashcard != null) {
                llPreviousFlashcard.setVisibility(View.GONE);
            }
            if (llFlashcardsContainer != null) {
                llFlashcardsContainer.setBackgroundColor(Color.TRANSPARENT);
            }
            btnShowCurrrentFlashcard.setVisibility(View.GONE);
            flLearningModeContainer.setBackgroundColor(Color.TRANSPARENT);

            srlFlashcard.setLockDrag(true);
            srlLearningMode.setLockDrag(true);
        }

    }

    @Override
    public void uploadAnswers(List<AnswerModel> answers) {
        final AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();
        // Uploads start only when a user token exists.
        boolean isUserLoggedIn = preferences != null && preferences.getUserTokenUuid() != null;
        if (isUserLoggedIn) {
            try {
                final Intent intent = new Intent(getActivity(), UploadAnswersService.class);
                intent.putExtra("ReloadKey", reloadNeeded);
                getActivity().startService(intent);
            } catch (IllegalStateException e) {
                Analytics.recordException(e);
            }
        }
    }

    /**
     * Like saveSessionFlashcards, this requires a QuizActivity host.
     */
    @Override
    public void saveStoredFlashcards(List<FlashcardModel> storedFlashcards) {
        ((QuizActivity) getActivity()).storeFlashcards(storedFlashcards);
    }

    @Override
    public void showCurrentPage(PageModel currentPage) {
        // Unlike showFlashcard, this always re-enables the containers.
        setContainersDisabled(false);
        showPage(tvFlashcard, tvFlashcardExamples, tvFlashcardHint, currentPage);
    }

    /**
     * Closes both panels, returning from the previous card to the current one.
     */
    @OnClick
    public void btnShowCurrrentFlashcardClick() {
        srlFlashcard.close(true);
        srlLearningMode.close(true);
    }

    /**
     * Also used by onViewCreated when there is no data, and by the widget close button.
     */
    @Override
    public void closeQuiz() {
        getActivity().finish();
    }

    /**
     * Only action code 43 is acted on: the current flashcard is marked and removed.
     */
    @Override
    public void onYes(int action) {
        if (action == 43) {
            getPresenter().markAndRemoveCurrentFlashcard();
        }
    }

    /**
     * Public entry point that takes the same presenter path as tapping the text speaker.
     */
    public void playAudioText() {
        onAudioTextPlayClick();
    }

    /**
     * Public entry point that takes the same presenter path as tapping the example speaker.
     */
    public void playAudioExample() {
        onAudioExamplePlayClick();
    }

    /**
     * When the fragment is detached, nothing changes: tutorialShowing stays true and the presenter
     * is not told.
     */
    @Override
    public void onTutorialClosed(TutorialDialogFragment.TutorialId tutorialId) {
        if (getContext() == null) {
            return;
        }

        tutorialShowing = false;
        getPresenter().onTutorialResult(tutorialId);
    }

    /**
     * Fetches the image into Glide's caches without a target view, ahead of a later load.
     */
    @Override
    public void preloadImage(String url) {
        DrawableTypeRequest<String> request = Glide.with(getContext())
            .load(url);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.fitCenter();
        request.dontTransform();
        request.preload();
    }

    @Override
    public void onSoundToggled(boolean b) {
        getPresenter().setSoundEnabled(b);
    }

    public void setSwitchSidesEnabled(boolean b) {
        switchSidesEnabled = b;
    }

    /**
     * The activity-scoped view model is created here and shared with the presenter. The arguments
     * must contain a LaunchSource, because getTutorialType is called on it. A missing course id
     * reaches the presenter as 0.
     */
    @Override
    protected QuizFragment3 createPresenter() {
        final ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(QuizState.class);

        final AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();
        QuizActivity.LaunchSource launchSource = (QuizActivity.LaunchSource) getArguments().getSerializable("LaunchSourceKey");
        TutorialDialogFragment.TutorialId tutorialId = launchSource.getTutorialType();
        return new QuizFragment3(getArguments().getInt("LESSON_ID"), getArguments().getBoolean("TUTORIAL"), preferences, tutorialId, launchSource, this, viewModel, getArguments().getInt("CourseToBuyKey"), InstantApps.isInstantApp(getContext()));
    }

    @Override
    public void refreshOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRandomOrderChanged(boolean b) {
        getPresenter().setRandomOrder(b);
    }


    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * false selects the example audio, while true in onAudioTextPlayClick selects the main text.
     */
    @OnClick
    public void onAudioExamplePlayClick() {
        getPresenter().playCurrentIfAllowed(false);
    }

    @OnClick
    public void onAudioTextPlayClick() {
        getPresenter().playCurrentIfAllowed(true);
    }

    /**
     * Always requests status 2; the result comes back through onFlashcardStatusChanged, which
     * updates the icon.
     */
    @OnClick(R.id.btFavourite)
    public void onClickBtFavourite() {
        getPresenter().setFlashcardStatus(2);
    }

    @OnClick(R.id.btnInstallApp)
    public void onClickBtnInstallApp() {
        FeatureFlags.installFullApp(getContext());
    }

    /**
     * Registers the options menu, enforces the callback contract, and reads the example setting
     * and course id before the view exists. On first creation the course id comes from the
     * arguments, after recreation from the saved state, and 0 in either place leaves it null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // sanity check
        if (!(getActivity() instanceof QuizFragmentCallback)) {
            throw new IllegalStateException("This fragment shall be associated with QuizFragmentCallback");
        }

        examplesEnabled = MilerioApplication.getInstance().getUserPreferences().getLearningSettings().getShowExamples();

        if (savedInstanceState == null && getArguments().getInt("CourseToBuyKey") != 0) {
            courseToBuyId = getArguments().getInt("CourseToBuyKey");
        } else if (savedInstanceState != null && savedInstanceState.getInt("CourseToBuyKey") != 0) {
            courseToBuyId = savedInstanceState.getInt("CourseToBuyKey");
        }

        reloadNeeded = true;
    }

    /**
     * Tutorial launches get no menu, and optionsMenu stays null. Icons are tinted right after
     * inflation because onResume's tint may have run before the menu existed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getArguments().getBoolean("TUTORIAL", false)) {
            return;
        }

        optionsMenu = menu;
        inflater.inflate(R.menu.menu_quiz, menu);
        tintMenuIcons(ACTIVE_ACTIONBAR_COLOR);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setHasOptionsMenu(false);
    }

    @Optional
    @OnClick
    public void onFlashcardImageClicked() {
        getPresenter().onBuyClicked();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FragmentManager fragmentManager = getFragmentManager();
        switch (item.getItemId()) {
            case R.id.action_report_flashcard:
                final ReportErrorDialogFragment reportErrorDialogFragment = ReportErrorDialogFragment.newInstance(
                    getPresenter().getCurrentFlashcardId(), getClass().getSimpleName());
                // Request code 102 identifies the report dialog's result for this target fragment;
                // the learning-modes dialog below uses 101.
                reportErrorDialogFragment.setTargetFragment(this, 102);
                reportErrorDialogFragment.show(fragmentManager, "FlashcardErrorDialogTag");
                return true;
            case R.id.action_delete_from_learning_flashcard:
                getPresenter().markAndRemoveCurrentFlashcard();
                return true;
            case R.id.action_learning_plan:
                // Flips the stored preference. Invalidating the menu lets onPrepareOptionsMenu
                // swap the item's icon and title.
                boolean showLearningPlan = !AppPreferences.isShowLearningPlan();
                AppPreferences.setShowLearningPlan(showLearningPlan);
                getActivity().invalidateOptionsMenu();

                if (showLearningPlan) {
                    MessageHelper.showActivityToastById(getActivity(), R.string.fragment_quiz_learnin_plan_enabled, Toast.LENGTH_SHORT);
                } else {
                    MessageHelper.showActivityToastById(getActivity(), R.string.fragment_quiz_learnin_plan_disabled, Toast.LENGTH_SHORT);
                }
                return true;
            case R.id.action_edit_flashcard:
                startActivity(new EditFlashcardActivity.EditFlashcardIntent(
                    getPresenter().getCurrentFlashcard(), getActivity())
                );
                return true;

            case R.id.action_learning_modes:
                final LearningModesDialogFragment fragment = LearningModesDialogFragment.newInstance(getPresenter().getQuizStatus(), courseToBuyId);
                fragment.setTargetFragment(this, 101);
                fragment.show(fragmentManager, "LearningModeDialogTag");

                if (getPresenter().isWidget()) {
                    Analytics.trackEvent(
                        Analytics.Category.WIDGET_QUIZ,
                        Analytics.Action2.CLICK,
                        "Learning Mode",
                        "widget_learnbox_click_learning_mode",
                        null
                    );
                } else {
                    Analytics.trackEvent(
                        Analytics.Category.QUIZ,
                        Analytics.Action2.CLICK,
                        "Learning Mode",
                        "learnbox_click_learning_mode",
                        null
                    );
                }
                return true;
            // Only shows a toast and then falls through to the superclass handling.
            case android.R.id.home:
                Toast.makeText(getActivity(), "Home", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_widget_settings:
                final Intent intent = new SettingsActivity.SettingsIntent(getContext(), getString(R.string.pref_learnbox_widget_category), "");
                // Starts settings in a fresh task, clearing the current one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return true;
        }

        Log.v("QuizFragment", "clicked:" + item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Whitens the toolbar icons while paused; onResume restores the active colour.
        applyToolbarColor(R.color.white);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Must return before findItem, because tutorial launches inflate no menu.
        if (getArguments().getBoolean("TUTORIAL", false)) {
            return;
        }

        // Edit and report are mutually exclusive: cards the presenter lets the user edit show
        // edit, and all others show report.
        boolean editable = getPresenter().canEditCurrent();
        menu.findItem(R.id.action_report_flashcard).setVisible(!editable);
        menu.findItem(R.id.action_edit_flashcard).setVisible(editable);

        getPresenter().getCurrentFlashcard();

        final MenuItem learningPlanItem = menu.findItem(R.id.action_learning_plan);
        final MenuItem widgetSettingsItem = menu.findItem(R.id.action_widget_settings);

        learningPlanItem.setIcon(AppPreferences.isShowLearningPlan() ? R.drawable.ic_learning_plan_disabled : R.drawable.ic_learning_plan_enabled);
        learningPlanItem.setTitle(AppPreferences.isShowLearningPlan() ? R.string.fragment_quiz_learnin_plan_enable : R.string.fragment_quiz_learnin_plan_disable);
        // The learning-plan item is shown only while the plan is off.
        learningPlanItem.setVisible(!AppPreferences.isShowLearningPlan());

        // Widget mode shows widget settings and hides plan, modes, report and edit, overriding the
        // choices above.
        if (getPresenter().isWidget()) {
            widgetSettingsItem.setVisible(true);
            learningPlanItem.setVisible(false);
            menu.findItem(R.id.action_learning_modes).setVisible(false);
            menu.findItem(R.id.action_report_flashcard).setVisible(false);
            menu.findItem(R.id.action_edit_flashcard).setVisible(false);
        }
    }

    /**
     * false selects example audio and true selects text audio, for the previous card.
     */
    @OnClick
    public void onPreviousFlashcardAudioExamplePlayClick() {
        getPresenter().playPreviousIfAllowed(false);
    }

    @OnClick
    public void onPreviousFlashcardAudioTextPlayClick() {
        getPresenter().playPreviousIfAllowed(true);
    }

    @OnClick
    @Optional
    public void onPreviousFlashhcardSwitchSidesClick() {
        getPresenter().toggleAnswerSide();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyToolbarColor(ACTIVE_ACTIONBAR_COLOR);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only when set; a missing key reads back as 0, which onCreate treats as none.
        if (courseToBuyId != null) {
            outState.putInt("CourseToBuyKey", courseToBuyId);
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick
    @Optional
    public void onSwitchSidesClick() {
        if (switchSidesEnabled) {
            getPresenter().switchFlashcardSide();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without flashcards in the shared model the quiz finishes at once, and neither the
        // superclass setup nor onQuizReady runs.
        if (viewModel == null || viewModel.getFlashcards() == null) {
            closeQuiz();
        } else {
            super.onViewCreated(view, savedInstanceState);
            getCallback().onQuizReady();
        }
    }

    @Override
    public void vibrate() {
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 200 milliseconds
        v.vibrate(200);
    }

    @Override
    public void openPremium() {
        startActivity(new PremiumActivity.PremiumIntent(this.getActivity()));
    }

    @Override
    public void onRoundFinished(List<FlashcardModel> storedFlashcards, QuizRoundResultDto result, QuizStatusDto status) {
        // Any failed flashcard disables the reload flag for the rest of this fragment's life; for
        // example, 2 failures set it false and it is never set back.
        if (result.getFailedFlashcards() != 0) {
            reloadNeeded = false;
        }
        // Saved before the callback so the activity holds the flashcards when it shows the result.
        saveSessionFlashcards(storedFlashcards);
        getCallback().showRoundResult(result, status);
    }

    @Override
    public void showProgress(int flashcardCount, int flashcardTotalCount, ArrayList<AnswerModel> result) {
        // Analytics fires only in widget mode on the first flashcard of round 1.
        if (getPresenter().isWidget() && flashcardCount == 1) {
            if (learningModeFragment != null && learningModeFragment.getRound() == 1) {
                Analytics.trackEvent(
                    Analytics.Category.WIDGET_QUIZ,
                    Analytics.Action2.CLICK,
                    "Start learn",
                    "learnbox_widget_start_learn",
                    null
                );
            }
        }
        // Shows the next position capped at the total: 4 of 10 displays "5 / 10", and 10 of 10
        // displays "10 / 10".
        tvFlashcardsCount.setText(String.format(Locale.getDefault(), ("%d / %d"), Math.min(flashcardCount + 1, flashcardTotalCount),
            flashcardTotalCount));

        qpvQuizProgress.setFlashcardsTotalCount(flashcardTotalCount);
        qpvQuizProgress.updateProgress(result, flashcardCount);
    }

    @Override
    public void onPremiumUnlocked(boolean b) {
        // Written into the shared view model's status.
        viewModel.getStatus().setPremiumFeaturesOneTimeUnlocked(b);
    }

    @Override
    public void onNo(int action) {

    }

    @Override
    public void onKeyboardShown() {
        // Scrolls the card container to clFlashcard's top offset within its parent so the card
        // stays visible above the keyboard.
        if (svFlashcardContainer != null) {
            svFlashcardContainer.scrollTo(0, clFlashcard.getTop());
        }
    }

    /**
     * The toast is skipped while a tutorial is open. The fragment is committed under the tag
     * initViews looks up, and the commit runs asynchronously.
     */
    @Override
    public void showLearningMode(QuizModeFragment fragment, QuizFragment3.LearningMode learningMode, boolean announce) {
        if (announce && !tutorialShowing) {
            MessageHelper.showActivityToastById(getActivity(), learningMode.getModeInfo().titleRes, Toast.LENGTH_SHORT);
        }
        learningModeFragment = fragment;

        qpvQuizProgress.setLookupMode(learningModeFragment instanceof LookupModeFragment);
        getChildFragmentManager()
            .beginTransaction()
            .replace(R.id.flLearningModeContainer, fragment, "LEARNING_MODE_FRAGMENT")
            .commit();
    }

    @Override
    public void onCourseBought(Integer courseId) {
        // Objects.equals handles a null courseToBuyId. Only the matching course clears the id and
        // refreshes the menu.
        if (Objects.equals(courseToBuyId, courseId)) {
            courseToBuyId = null;
            getActivity().invalidateOptionsMenu();
        }
    }
}
