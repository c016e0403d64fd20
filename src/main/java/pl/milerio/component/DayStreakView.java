/*
 * Draws one day of a streak strip: a date label, a check mark and two background views, styled for
 * today, a future day or a past day. setDrops and setDropsOk only store values, while setDate
 * stores the date and redraws. Call the two setters before setDate for them to take effect.
 */
package pl.milerio.component;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.helpers.AppUtils;

public class DayStreakView extends ConstraintLayout {

    @BindView(R.id.viewBackgroundToday)
    View viewBackgroundToday;
    @BindView(R.id.viewBackground)
    View viewBackground;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvDate)
    TextView tvDate;

    private Date date;
    private int drops;
    private boolean dropsOk;

    public DayStreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.day_streak_view, this);
        ButterKnife.bind(this);
    }

    private void updateView() {
        if (AppUtils.isToday(date)) {
            // Passing the current time as both the time and the reference gives a zero span, so
            // the label is the day-level relative text for today.
            tvDate.setText(
                    DateUtils.getRelativeTimeSpanString(
                            new Date().getTime(),
                            new Date().getTime(),
                            DateUtils.DAY_IN_MILLIS,
                            DateUtils.FORMAT_SHOW_WEEKDAY
                    ).toString()
            );
            tvDate.setTextColor(Color.WHITE);
            tvDate.setTypeface(ResourcesCompat.getFont(getContext(), R.font.font_euclid_circular_b_bold));
            ivCheck.setImageResource(R.drawable.ic_check_white);
            viewBackgroundToday.setVisibility(View.VISIBLE);
            viewBackground.setBackgroundTintList(getResources().getColorStateList(R.color.day_streak));
            ivCheck.setVisibility(dropsOk ? View.VISIBLE : View.INVISIBLE);
            viewBackground.setVisibility(dropsOk ? View.VISIBLE : View.INVISIBLE);
        } else if (date.after(new Date())) {
            tvDate.setText(new SimpleDateFormat("E, d").format(date));
            ivCheck.setVisibility(View.INVISIBLE);
            viewBackgroundToday.setVisibility(View.INVISIBLE);
            viewBackground.setBackgroundTintList(getResources().getColorStateList(R.color.white));
        } else {
            tvDate.setText(new SimpleDateFormat("E, d").format(date));
            ivCheck.setImageResource(R.drawable.ic_check_green);
            int padding = (int) AppUtils.dpToPx(7, getContext());
            ivCheck.setPadding(padding, padding, padding, padding);
            viewBackgroundToday.setVisibility(View.INVISIBLE);
            viewBackground.setBackgroundTintList(getResources().getColorStateList(R.color.white));
            // A past day keeps its check if it falls on or after midnight today minus drops days,
            // one day fewer when dropsOk is true. Example: drops 3 with dropsOk true puts the
            // limit at midnight two days ago, so yesterday shows a check and three days ago does
            // not.
            if(dropsOk) drops--;
            Calendar limit = Calendar.getInstance();
            limit.set(Calendar.HOUR_OF_DAY, 0);
            limit.set(Calendar.MINUTE, 0);
            limit.set(Calendar.SECOND, 0);
            limit.set(Calendar.MILLISECOND, 0);
            limit.add(Calendar.DATE, drops * -1);
            if(date.before(limit.getTime())) {
                ivCheck.setVisibility(View.INVISIBLE);
            } else {
                ivCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws at once, using drops and dropsOk as they stand at this call.
     */
    public void setDate(Date date) {
        this.date = date;
        updateView();
    }

    public void setDrops(int drops) {
        this.drops = drops;
    }

    public void setDropsOk(boolean dropsOk) {
        this.dropsOk = dropsOk;
    }
}
