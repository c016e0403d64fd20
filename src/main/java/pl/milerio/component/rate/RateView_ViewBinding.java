/*
 * Connects RateView's three annotated fields to views found in the source view and sends the two
 * buttons' clicks to their handlers through debouncing listeners. The constructor is marked for
 * the UI thread. unbind clears the fields and listeners and can run only once; a second call
 * throws IllegalStateException.
 */
package pl.milerio.component.rate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class RateView_ViewBinding implements Unbinder {
    private RateView target;

    /**
     * The button views are kept so unbind can remove their listeners after the target's fields are
     * cleared.
     */
    private View btnPositiveView;
    private View btnNegativeView;

    @UiThread
    public RateView_ViewBinding(RateView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onBtnPositiveClick'");
        target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", Button.class);
        btnPositiveView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so one quick double tap runs
        // the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnPositiveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onBtnNegativeClick'");
        target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", Button.class);
        btnNegativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNegativeClick();
            }
        });
        // The title view gets a field only, with no click handler.
        target.tvRateAppTitle = Utils.findRequiredViewAsType(source, R.id.tvRateAppTitle, "field 'tvRateAppTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RateView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what makes a second unbind fail.
        this.target = null;

        target.btnPositive = null;
        target.btnNegative = null;
        target.tvRateAppTitle = null;

        // Removing the listeners drops their references back to the RateView.
        btnPositiveView.setOnClickListener(null);
        btnPositiveView = null;
        btnNegativeView.setOnClickListener(null);
        btnNegativeView = null;
    }
}
