/*
 * Runs a multiple-choice question. One radio button shows the page's own text and is marked
 * correct by a tag, the others show the supplied wrong answers, and the correct position is chosen
 * at random. Picking any choice disables them all, colours the pick and the correct one, shows
 * Next and posts ShowAnswerEvent with the result; Next then posts AnswerChosenEvent with that
 * result. The buttons are built once in initViews, in one column or in two when in landscape, and
 * showPage reuses them for each new page after resetting their state. The correct position and the
 * picked text survive recreation.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Random;

import org.parceler.Parcels;

import app.helpers.events.AnswerChosenEvent;
import app.helpers.events.ShowAnswerEvent;
import app.helpers.AppUtils;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.connection.model.PageModel;

public class OneFromManyModeFragment extends QuizModeFragment {
    private static final String ANSWERS_KEY = "AnswersKey";
    private static final String CORRECT_ANSWER_INDEX_KEY = "CORRECT_ANSWER_INDEX";
    private static final String SELECTED_ANSWER_INDEX_KEY = "SELECTED_ANSWER_INDEX";

    @BindView(R.id.llAnswersContainer) LinearLayout llAnswersContainer;
    @BindView(R.id.btnNext) Button btnNext;

    /**
     * Position of the correct answer in choiceButtons, in 0..choiceCount-1. It is saved so that
     * recreation puts the correct answer in the same place.
     */
    private int correctIndex;
    /**
     * Ordered as the buttons were created: with two columns, the left column top to bottom, then
     * the right column.
     */
    private List<AppCompatRadioButton> choiceButtons;

    private PageModel page;
    private boolean answerCorrect;

    /**
     * Text of the picked choice, or empty before any pick. Restored picks are matched by this
     * text, not by position.
     */
    private String selectedAnswer = "";
    private int choiceCount;

    /**
     * Fires on any checked-state change, including unchecking, which is why showPage detaches it
     * before clearing the buttons.
     */
    private CompoundButton.OnCheckedChangeListener choiceListener = new CompoundButton.OnCheckedChangeListener() {
        private void styleButton(AppCompatRadioButton button, int colorResourceId) {
            button.setTextColor(ContextCompat.getColor(getContext(), colorResourceId));
            button.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), colorResourceId));
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the correct button has a non-null tag. A correct pick turns it green and sets
            // answerCorrect to true. A wrong pick turns red, the correct button is turned green as
            // well, and answerCorrect ends false. Other wrong buttons keep their colour.
            for (AppCompatRadioButton button : choiceButtons) {
                button.setEnabled(false);
                if (buttonView == button && button.getTag() != null) {
                    styleButton(button, R.color.green);
                    answerCorrect = true;
                } else if (buttonView == button && button.getTag() == null) {
                    styleButton(button, R.color.light_red);
                    answerCorrect = false;
                } else if (button.getTag() != null) {
                    styleButton(button, R.color.green);
                    answerCorrect = false;
                }
            }
            selectedAnswer = buttonView.getText().toString();
            btnNext.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new ShowAnswerEvent(answerCorrect));
        }
    };

    private AppCompatRadioButton createChoiceButton() {
        ContextThemeWrapper context = new ContextThemeWrapper(getContext(), R.style.FRadio);
        // Right-to-left is decided from the default locale, not from the view hierarchy.
        boolean isRightToLeft = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR;
        // Flip the layout direction so the radio indicator sits on the opposite side of the text
        int layoutDirection = isRightToLeft ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL;
        AppCompatRadioButton button = new AppCompatRadioButton(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setLayoutDirection(layoutDirection);
        // Text alignment follows the locale's reading direction even though the layout direction
        // is flipped.
        button.setTextAlignment(isRightToLeft ? View.TEXT_ALIGNMENT_TEXT_END : View.TEXT_ALIGNMENT_TEXT_START);
        button.setOnCheckedChangeListener(choiceListener);
        button.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.navy_blue));
        button.setButtonDrawable(R.drawable.selector_radio_custom);
        return button;
    }

    public static OneFromManyModeFragment newInstance(PageModel page, ArrayList<String> answers) {
        OneFromManyModeFragment fragment = new OneFromManyModeFragment();
        // The arguments start with the page stored under PageModelKey by the base class; initViews
        // reads both the page and the answers from them.
        Bundle args = QuizModeFragment.createArguments(page);
        args.putSerializable(ANSWERS_KEY, answers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mode_onefrommany;
    }

    /**
     * wrongAnswers must hold at least choiceCount - 1 entries, or next() throws
     * NoSuchElementException; any extra entries are ignored. For example, with 4 choices and
     * correctAnswerIndex 2, the wrong answers fill positions 0, 1 and 3 in list order.
     */
    private void setChoices(List<String> wrongAnswers, int correctAnswerIndex) {
        choiceButtons.get(correctAnswerIndex).setText(page.getText());
        choiceButtons.get(correctAnswerIndex).setTag(true);

        ListIterator<String> wrongAnswersIterator = wrongAnswers.listIterator();

        for (int choiceIndex = 0; choiceIndex < choiceButtons.size(); choiceIndex++) {
            if (choiceIndex != correctAnswerIndex) {
                choiceButtons.get(choiceIndex).setText(wrongAnswersIterator.next());
            }
        }


        // Rechecking the saved pick fires choiceListener. That reapplies the colours, disables the
        // buttons, shows Next and posts ShowAnswerEvent again.
        for (AppCompatRadioButton radioButton : choiceButtons) {
            if (!TextUtils.isEmpty(selectedAnswer) && selectedAnswer.equals(radioButton.getText())){
                radioButton.setChecked(true);
            }
        }

    }

    private void layoutTwoColumns() {
        // Integer division puts the extra button on the right: choiceCount 5 gives 2 buttons on
        // the left and 3 on the right.
        int columnChoiceCount = choiceCount / 2;

        // A weight sum of 2 with a weight of 1 per column gives each column half the width.
        llAnswersContainer.setWeightSum(2.0f);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout leftColumn = new LinearLayout(getContext());
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        leftColumn.setLayoutParams(columnParams);
        // Only the left column gets end padding, which spaces it from the right column.
        leftColumn.setPadding(0, 0, (int)getResources().getDimension(R.dimen.quiz_container_padding), 0);
        for (int choiceIndex = 0; choiceIndex < columnChoiceCount; choiceIndex++) {
            AppCompatRadioButton button = createChoiceButton();
            leftColumn.addView(button);
            choiceButtons.add(button);
        }
        llAnswersContainer.addView(leftColumn);

        LinearLayout rightColumn = new LinearLayout(getContext());
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        rightColumn.setLayoutParams(columnParams);
        for (int choiceIndex = columnChoiceCount; choiceIndex < choiceCount; choiceIndex++) {
            AppCompatRadioButton button = createChoiceButton();
            rightColumn.addView(button);
            choiceButtons.add(button);
        }
        llAnswersContainer.addView(rightColumn);

    }

    private void layoutSingleColumn() {
        for (int choiceIndex = 0; choiceIndex < choiceCount; choiceIndex++) {
            AppCompatRadioButton button = createChoiceButton();
            llAnswersContainer.addView(button);
            choiceButtons.add(button);

            // Separators go only between buttons, so 4 choices get 3 one-dp lines.
            if (choiceIndex != choiceCount - 1) {
                View separatorView = new View(getContext());
                separatorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) AppUtils.dpToPx(1.0f, getContext())));
                separatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.separator_gray));
                llAnswersContainer.addView(separatorView);
            }
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        List<String> wrongAnswers = (List<String>)getArguments().getSerializable(ANSWERS_KEY);
        // There is one choice more than there are wrong answers, for the page's own text.
        choiceCount = wrongAnswers.size() + 1;
        choiceButtons = new ArrayList<>(wrongAnswers.size() + 1);
        // Clears views left from an earlier initViews before new buttons are built.
        llAnswersContainer.removeAllViews();
        if (AppUtils.isLandscape(getActivity())) {
            layoutTwoColumns();
        } else {
            layoutSingleColumn();
        }

        // page has to be set before setChoices, which reads its text for the correct button.
        page = Parcels.unwrap(getArguments().getParcelable("PageModelKey"));

        if (savedInstanceState != null){
            correctIndex = savedInstanceState.getInt(CORRECT_ANSWER_INDEX_KEY);
            selectedAnswer = savedInstanceState.getString(SELECTED_ANSWER_INDEX_KEY);
        } else
            correctIndex = new Random().nextInt(choiceCount);
        setChoices(wrongAnswers, correctIndex);
    }

    @Override
    public void showPage(PageModel page, ArrayList<String> answers, boolean newFlashcard) {
        this.page = page;
        // Writing the page and answers back into the arguments lets initViews rebuild the current
        // page after recreation rather than the first one.
        getArguments().putParcelable("PageModelKey", Parcels.wrap(this.page));
        getArguments().putSerializable(ANSWERS_KEY, answers);

        btnNext.setVisibility(View.GONE);

        for (AppCompatRadioButton button : choiceButtons) {
            // The listener is removed while unchecking so the reset does not grade or post events.
            // Tags are cleared so that only the next setChoices marks the correct button.
            button.setOnCheckedChangeListener(null);
            button.setTag(null);
            button.setChecked(false);
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark_gray));
            button.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.navy_blue));
            button.setOnCheckedChangeListener(choiceListener);
        }
        // The button count stays as built in initViews; only the texts and the correct position
        // change for each page.
        correctIndex = new Random().nextInt(choiceCount);

        selectedAnswer = "";

        setChoices(answers, correctIndex);
    }

    @OnClick(R.id.btnNext)
    public void onNextClick() {
        // answerCorrect holds the result of the last pick, and Next is visible only once a pick
        // has been made.
        EventBus.getDefault().post(new AnswerChosenEvent(answerCorrect));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CORRECT_ANSWER_INDEX_KEY, correctIndex);
        outState.putString(SELECTED_ANSWER_INDEX_KEY, selectedAnswer);
    }
}
