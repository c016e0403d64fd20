/*
 * Horizontal progress bar made of four coloured views inside a PercentRelativeLayout, each sized
 * by its width percent. update turns a FolderModel's counts into yellow, green, gray and blue
 * shares, with gray taking the rest of 100, and writes a count label. setLock shows a lock marker
 * only for trial folders, placed at allCount as a fraction of total. showProgress is a simpler
 * mode that hides lock and label and shows only blue and gray.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import java.util.Locale;

import pl.milerio.connection.model.FolderModel;

public class LearningProgressView extends CardView {
    @BindView(R.id.colorBlue)
    View colorBlue;
    @BindView(R.id.colorGray)
    View colorGray;
    @BindView(R.id.colorGreen)
    View colorGreen;
    @BindView(R.id.ivLock)
    ImageView ivLock;
    @BindView(R.id.cvLock)
    CardView cvLock;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.colorYellow)
    View colorYellow;

    public LearningProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void updateLock(FolderModel model) {
        cvLock.setVisibility(VISIBLE);
        int all = model.getTotal();
        // Example: allCount 20 of total 80 gives 0.25, so the lock starts a quarter of the way
        // along.
        float progress = (float) model.getAllCount() / all;
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) cvLock.getLayoutParams();
        layoutParams.getPercentLayoutInfo().startMarginPercent = progress;
        cvLock.requestLayout();
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.learning_progress_view, this, true);
        ButterKnife.bind(this, this);
        // Rounded, flat and transparent so only the segments show.
        setRadius(getResources().getDimension(R.dimen.learning_progress_radius));
        setCardElevation(0);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    private void setSegments(int yellow, int green, int gray, int blue) {
        setSegmentWidth(colorYellow, yellow);
        setSegmentWidth(colorGreen, green);
        setSegmentWidth(colorGray, gray);
        setSegmentWidth(colorBlue, blue);
    }

    /**
     * percent is on a 0-100 scale and becomes a 0-1 width fraction. A layout request is made
     * here.
     */
    private void setSegmentWidth(View view, int percent) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.getPercentLayoutInfo().widthPercent = (float) percent / 100;
        view.requestLayout();

    }

    /**
     * Example, non-trial with allCount 50, remainingToday 20, newToday 5, inLearning 30, new not
     * done, isRemainingToDay true: known (20-5)*100/50 = 30, green 30*100.0/50-30 = 30, blue
     * ceil(5*100.0/50) = 10, gray 100-10-30-30 = 30, label "30/50".
     */
    public void update(FolderModel folder, boolean isRemainingToDay) {
        int allRemainingToday = 0;
        // Trial folders measure against total and others against allCount; the label uses the same
        // denominator.
        if (folder.isTrial()) {
            allRemainingToday = folder.getTotal();
        } else {
            allRemainingToday = folder.getAllCount();
        }
        int introduceToday = 0;
        int remainingToday = 0;
        int knownPercent = 0;
        int inLearning = 0;
        // With a zero denominator all shares stay 0, so the bar is drawn entirely gray.
        if (allRemainingToday > 0) {
            knownPercent = (folder.getRemainingToday() - folder.getNewToday()) * 100 / allRemainingToday;
            // The green share is the in-learning share minus the known share, truncated to int.
            inLearning = (int) ((folder.getInLearning() * 100.0 / allRemainingToday) - knownPercent);
            if (!folder.isNewDone()) {
                remainingToday = folder.getNewToday();
                introduceToday = (int) Math.ceil(remainingToday * 100.0 / allRemainingToday);
            } else {
                introduceToday = 0;
            }
        }
        if (inLearning < 0) {
            inLearning = 0;
        }
        // a negative known share is taken out of the in-learning share
        if (knownPercent < 0) {
            // Because the green share was computed by subtracting this same negative value, adding
            // it back returns green to the plain in-learning share, e.g. known -4 turned 20 into
            // 24 and this brings it back to 20.
            inLearning += knownPercent;
            knownPercent = 0;
        }
        // When false, no blue segment is drawn and its share goes to gray.
        if (!isRemainingToDay) {
            introduceToday = 0;
        }
        int gray = (100 - introduceToday - inLearning - knownPercent);
        setSegments(knownPercent, inLearning, gray, introduceToday);
        setLock(folder);

        String count = String.format(Locale.getDefault(), "%d/%d",
                folder.getInLearning(), folder.isTrial() ? folder.getTotal() : folder.getAllCount());
        tvCount.setText(count);
    }

    public void showProgress(int available, int total) {
        cvLock.setVisibility(INVISIBLE);
        tvCount.setVisibility(GONE);
        colorBlue.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
        // Example: available 3 of total 12 gives 25, so blue 25 and gray 75, with yellow and green
        // zeroed.
        int percent = (int) (available * 100.0F / total);
        setSegments(0, 0, 100 - percent, percent);
    }

    public View getColorYellow() {
        return colorYellow;
    }

    public void setLock(FolderModel folder) {
        if (folder.isTrial()) {
            updateLock(folder);
        } else {
            cvLock.setVisibility(INVISIBLE);
        }
    }
}
