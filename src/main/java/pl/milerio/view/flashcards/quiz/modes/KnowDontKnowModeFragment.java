/*
 * Shows a self-graded answer step for a flashcard. The learner first taps a reveal button, which
 * swaps it for a positive and a negative button and posts a ShowAnswerEvent. Picking one of those
 * posts an AnswerChosenEvent with true or false on the default EventBus. The new-flashcard and
 * tutorial flags come in through the arguments and decide whether the labels read in present or
 * past tense. showPage puts the view back in the unrevealed state for each card, and the flag and
 * reveal state are saved and restored when the fragment is recreated.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;

import app.helpers.events.AnswerChosenEvent;
import app.helpers.events.ShowAnswerEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.connection.model.PageModel;

public class KnowDontKnowModeFragment extends QuizModeFragment {
    private static final String PARAM_NEW_FLASHCARD = "PARAM_NEW_FLASHCARD";
    private static final String PARAM_TUTORIAL = "PARAM_TUTORIAL";
    private static final String PARAM_ANSWERS_VISIBLE = "PARAM_ANSWERS_VISIBLE";

    @BindView(R.id.btnShowAnswer) Button btnShowAnswer;
    @BindView(R.id.llAnswerButtonsContainer) LinearLayout llAnswerButtonsContainer;
    @BindView(R.id.btnAnswerPositive) Button btnAnswerPositive;
    @BindView(R.id.btnAnswerNegative) Button btnAnswerNegative;

    /**
     * The current card's new-flashcard flag. It comes from the arguments on a fresh start, from
     * saved state after recreation, and is replaced by each showPage call.
     */
    private boolean newFlashcard;

    public static KnowDontKnowModeFragment newInstance(boolean newFlashcard, boolean isTutorial) {
        KnowDontKnowModeFragment fragment = new KnowDontKnowModeFragment();
        Bundle args = new Bundle(1);
        args.putBoolean(PARAM_NEW_FLASHCARD, newFlashcard);
        args.putBoolean(PARAM_TUTORIAL, isTutorial);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateButtonLabels(boolean newFlashcard){
        // Tutorial mode always uses the past-tense labels, whatever the flag says.
        boolean isTutorial = getArguments().getBoolean(PARAM_TUTORIAL);
        if (isTutorial) {
            btnAnswerPositive.setText(R.string.flashcards_i_knew);
            btnAnswerNegative.setText(R.string.flashcards_i_didnt);
        } else {
            newFlashcard = newFlashcard && getRound() == 1;
            btnAnswerPositive.setText(newFlashcard ? R.string.flashcards_i_know : R.string.flashcards_i_knew);
            btnAnswerNegative.setText(newFlashcard ? R.string.flashcards_i_dont : R.string.flashcards_i_didnt);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mode_knowdontknow;
    }

    /**
     * Exactly one of the reveal button and the answer container is shown at a time; passing true
     * hides the reveal button.
     */
    private void setAnswersVisible(boolean visible) {
        btnShowAnswer.setVisibility(visible ? View.GONE : View.VISIBLE);
        llAnswerButtonsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // A fresh start leaves visibility as the layout declares it; only recreation reapplies the
        // saved reveal state.
        if (savedInstanceState == null) {
            newFlashcard = getArguments().getBoolean(PARAM_NEW_FLASHCARD, false);
        } else {
            newFlashcard = savedInstanceState.getBoolean(PARAM_NEW_FLASHCARD);
            setAnswersVisible(savedInstanceState.getBoolean(PARAM_ANSWERS_VISIBLE));
        }
        updateButtonLabels(newFlashcard);
    }

    @Override
    public void showPage(PageModel page, ArrayList<String> answers, boolean newFlashcard) {
        setAnswersVisible(false);
        this.newFlashcard = newFlashcard;
        updateButtonLabels(newFlashcard);
    }

    @OnClick(R.id.btnAnswerNegative)
    public void onNegativeAnswerClick() {
        EventBus.getDefault().post(new AnswerChosenEvent(false));
    }

    @OnClick(R.id.btnAnswerPositive)
    public void onPositiveAnswerClick() {
        EventBus.getDefault().post(new AnswerChosenEvent(true));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PARAM_NEW_FLASHCARD, newFlashcard);
        // The reveal state has no field of its own, so it is read back from the reveal button,
        // which setAnswersVisible hides exactly when the answers show.
        outState.putBoolean(PARAM_ANSWERS_VISIBLE, btnShowAnswer.getVisibility() == View.GONE);
    }

    @OnClick(R.id.btnShowAnswer)
    public void onShowAnswerClick() {
        // The buttons are swapped before the event is posted, so the view is already revealed when
        // listeners react.
        setAnswersVisible(true);
        EventBus.getDefault().post(new ShowAnswerEvent(true));
    }
}
