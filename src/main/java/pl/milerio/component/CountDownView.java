/*
 * Shows a countdown as six digit TextSwitchers, two each for hours, minutes and seconds, with two
 * separator text views between them. The constructor reads size, background and colour from styled
 * attributes and passes them to initView, which inflates and binds the children. startWithDuration
 * sets a deadline on the elapsed-realtime clock and starts a CountDownTimer whose ticks feed
 * updateDisplay, which pushes only changed digits so that only those slide. Detaching cancels the
 * timer, and reattaching restarts it from the time left before the deadline.
 */
package pl.milerio.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import java.util.concurrent.TimeUnit;

import pl.milerio.base.ThemeAttrs;

public class CountDownView extends LinearLayout {

    @BindView(R.id.textH1)
    TextSwitcher textH1;
    @BindView(R.id.textH2)
    TextSwitcher textH2;
    @BindView(R.id.textM1)
    TextSwitcher textM1;
    @BindView(R.id.textM2)
    TextSwitcher textM2;
    @BindView(R.id.textS1)
    TextSwitcher textS1;
    @BindView(R.id.textS2)
    TextSwitcher textS2;
    @BindView(R.id.tvDots1)
    TextView tvDots1;
    @BindView(R.id.tvDots2)
    TextView tvDots2;

    /**
     * The running timer. It stays non-null after a cancel, which is how onAttachedToWindow knows a
     * countdown was started.
     */
    private CountDownTimer timer;
    /**
     * Deadline in SystemClock.elapsedRealtime milliseconds. That clock keeps counting in deep
     * sleep, so a restart gets the true time left.
     */
    private long endTime;
    /**
     * Length given to the next CountDownTimer. Because it is static, every instance reads and
     * writes the same value.
     */
    private static long durationMillis = 100; //millis

    /**
     * Digits last pushed to each switcher. They start null, so the first tick sets all six.
     */
    private String lastTextH1;
    private String lastTextH2;
    private String lastTextM1;
    private String lastTextM2;
    private String lastTextS1;
    private String lastTextS2;

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int textSize = 20;
        int backgroundResourceId = 0;
        int textColorResourceId = 0;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, // Attribute set
                    ThemeAttrs.titleAttrs, // Styleable
                    0, // Default style attribute
                    0 // Default style
            );

            // The finally block recycles the TypedArray even if a read throws. Indices 2, 1 and 0
            // are positions in ThemeAttrs.titleAttrs, and a missing attribute falls back to the
            // default given in the read.
            try {
                textSize = a.getInteger(2, textSize);
                backgroundResourceId = a.getResourceId(0, R.drawable.count_down_background_grey);
                textColorResourceId = a.getResourceId(1, R.color.text_color);
            } finally {
                a.recycle();
            }
        }
        initView(textSize, backgroundResourceId, textColorResourceId);
    }

    private void updateDisplay(long millis) {
        String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

        // Splits millis into hours, minutes within the hour and seconds within the minute, each
        // padded to two digits. Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3,725
        // − 3,720 = 5 seconds, so "01", "02" and "05".
        String hours = String.format("%02d",
                TimeUnit.MILLISECONDS.toHours(millis));
        String minutes = String.format("%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
        String seconds = String.format("%02d",
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));


        String newTextH1 = Character.toString(hours.charAt(0));
        String newTextH2 = Character.toString(hours.charAt(1));
        String newTextM1 = Character.toString(minutes.charAt(0));
        String newTextM2 = Character.toString(minutes.charAt(1));
        String newTextS1 = Character.toString(seconds.charAt(0));
        String newTextS2 = Character.toString(seconds.charAt(1));
        // setText on a TextSwitcher plays the slide animation, so each digit is set only when it
        // differs from the last one. Going from 00:01:00 to 00:00:59, only the last three
        // switchers change.
        if (!newTextH1.equals(lastTextH1)) {
            textH1.setText(Character.toString(hours.charAt(0)));
            lastTextH1 = newTextH1;
        }

        if (!newTextH2.equals(lastTextH2)) {
            textH2.setText(Character.toString(hours.charAt(1)));
            lastTextH2 = newTextH2;
        }

        if (!newTextM1.equals(lastTextM1)) {
            textM1.setText(Character.toString(minutes.charAt(0)));
            lastTextM1 = newTextM1;
        }

        if (!newTextM2.equals(lastTextM2)) {
            textM2.setText(Character.toString(minutes.charAt(1)));
            lastTextM2 = newTextM2;
        }

        if (!newTextS1.equals(lastTextS1)) {
            textS1.setText(Character.toString(seconds.charAt(0)));
            lastTextS1 = newTextS1;
        }

        if (!newTextS2.equals(lastTextS2)) {
            textS2.setText(Character.toString(seconds.charAt(1)));
            lastTextS2 = newTextS2;
        }

    }

    public void initView(int textSize, int backgroundResourceId, int textColorResourceId) {

        // Inflating with this as root adds the layout's children here. This must come before
        // binding, which finds the ids among those children.
        LinearLayout.inflate(getContext(), R.layout.count_down_view, this);

        ButterKnife.bind(this);

        setupSwitcher(textH1, textSize, backgroundResourceId);
        setupSwitcher(textH2, textSize, backgroundResourceId);
        setupSwitcher(textM1, textSize, backgroundResourceId);
        setupSwitcher(textM2, textSize, backgroundResourceId);
        setupSwitcher(textS1, textSize, backgroundResourceId);
        setupSwitcher(textS2, textSize, backgroundResourceId);

        tvDots1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvDots2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        tvDots1.setTextColor(ContextCompat.getColor(getContext(),textColorResourceId));
        tvDots2.setTextColor(ContextCompat.getColor(getContext(),textColorResourceId));
    }

    private void setupSwitcher(TextSwitcher switcher, int textSize, int backgroundResourceId) {
        // ViewSwitcher asks the factory for both children it alternates between, so each child
        // gets the sp size captured here.
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                TextView tv = (TextView) inflater.inflate(R.layout.count_down_text_view, null);

                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return tv;
            }
        });

        switcher.setBackgroundResource(backgroundResourceId);

        // set the animation type to the in/out views
        switcher.setInAnimation(getContext(), R.anim.bottom_in);
        switcher.setOutAnimation(getContext(), R.anim.top_out);
    }

    public void startWithDuration(long durationMillis) {
        this.durationMillis = durationMillis;
        endTime = SystemClock.elapsedRealtime() + durationMillis;
        startTimer();
    }

    private void startTimer() {
        // Cancels any earlier timer first, so two timers never update the digits at once.
        if (timer != null) {
            timer.cancel();
        }
            // Ticks about once a second with the time left. onFinish does nothing, so the last
            // tick's digits stay on screen.
            timer = new CountDownTimer(durationMillis, 1000) {

                public void onTick(long millisUntilFinished) {
                    updateDisplay(millisUntilFinished);
                }

                public void onFinish() {

                }

            };
        timer.start();
    }

    /** A timer cancelled on detach goes on, from the time left, when the view is attached again. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer != null) {
            // Recomputes the time left from the deadline. With endTime 100,000 and the clock at
            // 40,000, a 60,000 ms timer is started.
            durationMillis = endTime - SystemClock.elapsedRealtime();
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels without clearing the field. No ticks reach a detached view, and the countdown
        // can still resume on the next attach.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
