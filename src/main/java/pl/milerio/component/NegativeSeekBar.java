/*
 * A seek bar whose range can start below zero. It stores minValue and maxValue and gives the base
 * bar a maximum of maxValue - minValue. Progress reaches the user's listener as minValue plus the
 * raw progress. For min -5 and max 5 the base range is 0..10, and raw 3 is reported as -2.
 */
package pl.milerio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.helpers.ExoCacheUtil;

public class NegativeSeekBar extends AppCompatSeekBar {

    protected int minValue = 0;
    protected int maxValue = 0;
    protected SeekBar.OnSeekBarChangeListener userChangeListener;

    public NegativeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    // Forwards events to the user's listener with the progress shifted by the minimum value
    private void initListener() {
        // The super setter installs this forwarder; the overridden setter below only stores the
        // user's listener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (userChangeListener != null)
                    userChangeListener.onProgressChanged(seekBar, minValue + progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (userChangeListener != null) userChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (userChangeListener != null) userChangeListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public void setMax(int i) {
        this.maxValue = i;
        // Both setters recompute the base maximum from the stored other bound, so they can be
        // called in either order.
        super.setMax(i - this.minValue);
    }

    @Override
    public void setMin(int i) {
        this.minValue = i;
        super.setMax(this.maxValue - i);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        userChangeListener = listener;
    }

    @Override
    public synchronized void setProgress(int i) {
        // The incoming value passes through ExoCacheUtil.getSpeedPosition, and the result is set
        // as raw progress with no minValue offset applied here.
        super.setProgress(ExoCacheUtil.getSpeedPosition(i));
    }
}
