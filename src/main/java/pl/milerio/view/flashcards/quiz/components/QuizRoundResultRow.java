package pl.milerio.view.flashcards.quiz.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vocapp.fr.R;

/**
 * One row of the round results on the quiz summary: the round number, a bar of the flashcards
 * known so far out of the quiz total, and how many the round itself got right.
 */
public class QuizRoundResultRow extends LinearLayout {

    private final TextView tvRoundNumber;
    private final ProgressBar pbRoundResult;
    private final TextView tvRoundResult;

    public QuizRoundResultRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_quiz_round_result_row, this, true);
        tvRoundNumber = findViewById(R.id.tvRoundNumber);
        pbRoundResult = findViewById(R.id.pbRoundResult);
        tvRoundResult = findViewById(R.id.tvRoundResult);
    }

    public void setRoundNumber(int roundNumber) {
        tvRoundNumber.setText(getContext().getString(R.string.quiz_summary_round_number, roundNumber));
    }

    /**
     * successful and total count the whole quiz; successfulInRound counts this round alone.
     */
    public void showResult(int successful, int successfulInRound, int total) {
        pbRoundResult.setMax(total);
        pbRoundResult.setProgress(successful);
        tvRoundResult.setText(getContext().getString(R.string.quiz_summary_round_result, successful, total, successfulInRound));
    }
}
