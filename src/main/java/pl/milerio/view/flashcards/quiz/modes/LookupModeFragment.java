/*
 * Steps through cards in a browse-only mode with two buttons. The first press of Next reveals the
 * current answer by posting ShowAnswerEvent; a second press advances and posts
 * AnswerChosenEvent(true, true). Previous moves back and posts AnswerChosenEvent(true, false). The
 * fragment tracks its own index and the total count so it can disable or dim the buttons at either
 * end. The index and reveal flag survive recreation, while the total is reread from the arguments
 * each time.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;

import app.helpers.events.AnswerChosenEvent;
import app.helpers.events.ShowAnswerEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.connection.model.PageModel;

public class LookupModeFragment extends QuizModeFragment {
    private static final String CURRENT_INDEX_KEY = "CurrentIndexKey";
    private static final String TOTAL_COUNT_KEY = "TotalCountKey";
    private static final String ANSWER_DISPLAYED_KEY = "AnswerDisplayedKey";

    @BindView(R.id.btnPrevious) Button btnPrevious;
    @BindView(R.id.btnNext) Button btnNext;

    private int currentIndex;
    private int totalCount;
    /**
     * Whether the current card's answer is showing; showPage resets it for each new card.
     */
    private boolean answerDisplayed = false;

    /**
     * A button at an end of the list is disabled and dimmed to 60% opacity. With totalCount 3,
     * Previous is off at index 0, and Next is off at index 2 only after the answer has been
     * revealed, so the last answer can still be shown.
     */
    private void updateButtons() {

        if (currentIndex == 0) {
            btnPrevious.setEnabled(false);
            btnPrevious.setAlpha(0.6f);
        } else {
            btnPrevious.setEnabled(true);
            btnPrevious.setAlpha(1.0f);
        }

        if (currentIndex == totalCount - 1 && answerDisplayed == true) {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.6f);
        } else {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0f);
        }
    }

    public static LookupModeFragment newInstance(int currentIndex, int totalCount) {
        LookupModeFragment fragment = new LookupModeFragment();
        Bundle args = new Bundle();
        args.putInt(CURRENT_INDEX_KEY, currentIndex);
        args.putInt(TOTAL_COUNT_KEY, totalCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mode_lookup;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            currentIndex = getArguments().getInt(CURRENT_INDEX_KEY);
        } else {
            currentIndex = savedInstanceState.getInt(CURRENT_INDEX_KEY);
            answerDisplayed = savedInstanceState.getBoolean(ANSWER_DISPLAYED_KEY);
        }
        // totalCount is not written by onSaveInstanceState, so it always comes from the arguments.
        this.totalCount = getArguments().getInt(TOTAL_COUNT_KEY);
        updateButtons();
    }

    @Override
    public void showPage(PageModel page, ArrayList<String> answers, boolean newFlashcard) {
        answerDisplayed = false;
    }

    @OnClick(R.id.btnNext)
    public void onNextClick() {
        if (!answerDisplayed) {
            EventBus.getDefault().post(new ShowAnswerEvent(true));
            answerDisplayed = true;
        } else {
            // The index advances before updateButtons runs, so the button state matches the next
            // card.
            currentIndex = currentIndex + 1;
            EventBus.getDefault().post(new AnswerChosenEvent(true, true));
        }
        updateButtons();
    }

    @OnClick(R.id.btnPrevious)
    public void onPreviousClick() {
        // There is no lower-bound check here; this relies on updateButtons disabling Previous at
        // index 0. answerDisplayed is left as it is.
        currentIndex -= 1;
        updateButtons();
        EventBus.getDefault().post(new AnswerChosenEvent(true, false));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_INDEX_KEY, currentIndex);
        outState.putBoolean(ANSWER_DISPLAYED_KEY, answerDisplayed);
    }
}
