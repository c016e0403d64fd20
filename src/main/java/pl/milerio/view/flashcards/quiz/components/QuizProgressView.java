package pl.milerio.view.flashcards.quiz.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.AnswerModel;

/**
 * Progress bar of a quiz round: one segment per flashcard. Answered cards are green (known) or
 * red (not known); in lookup mode, where no answers are given, the cards up to the current one are
 * filled instead. The rest stay grey.
 */
public class QuizProgressView extends View {

    private final Paint knownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint notKnownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lookupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean lookupMode;
    private int totalCount;
    private int currentCount;
    private List<AnswerModel> answers = new ArrayList<>();

    public QuizProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knownPaint.setColor(ContextCompat.getColor(context, R.color.green));
        notKnownPaint.setColor(ContextCompat.getColor(context, R.color.light_red));
        restPaint.setColor(ContextCompat.getColor(context, R.color.separator_gray));
        lookupPaint.setColor(ContextCompat.getColor(context, R.color.navy_blue));
    }

    public void setLookupMode(boolean lookupMode) {
        this.lookupMode = lookupMode;
        invalidate();
    }

    public void setFlashcardsTotalCount(int totalCount) {
        this.totalCount = totalCount;
        invalidate();
    }

    /**
     * answers are the round's answers in order; count is the index of the current flashcard.
     */
    public void updateProgress(ArrayList<AnswerModel> answers, int count) {
        this.answers = answers != null ? answers : new ArrayList<AnswerModel>();
        this.currentCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalCount <= 0) {
            return;
        }
        float gap = getResources().getDisplayMetrics().density;
        float segment = (float) getWidth() / totalCount;
        for (int i = 0; i < totalCount; i++) {
            Paint paint;
            if (lookupMode) {
                paint = i <= currentCount ? lookupPaint : restPaint;
            } else if (i < answers.size()) {
                paint = answers.get(i).getNote() == 1 ? knownPaint : notKnownPaint;
            } else {
                paint = restPaint;
            }
            canvas.drawRect(i * segment, 0, (i + 1) * segment - gap, getHeight(), paint);
        }
    }
}
