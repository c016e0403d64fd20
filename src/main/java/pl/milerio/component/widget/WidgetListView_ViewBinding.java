/*
 * Binds a WidgetListView to views found under a source view, and unbinds it again. The constructor
 * looks up both buttons and the title by id and fails if any is absent or of the wrong type. It
 * stores them in the target's fields and sets debounced click listeners that call the target's tap
 * handlers. unbind clears those fields and listeners and may run only once.
 */
package pl.milerio.component.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class WidgetListView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private WidgetListView target;

    /**
     * Kept so unbind can detach the click listener even after the target's field is cleared.
     */
    private View viewBtnPositive;

    private View viewBtnNegative;

    @UiThread
    public WidgetListView_ViewBinding(final WidgetListView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onBtnPositiveClick'");
        target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", AppCompatButton.class);
        viewBtnPositive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnPositiveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onBtnNegativeClick'");
        target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", AppCompatButton.class);
        viewBtnNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNegativeClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WidgetListView target = this.target;
        // A second unbind throws IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPositive = null;
        target.btnNegative = null;
        target.tvTitle = null;

        viewBtnPositive.setOnClickListener(null);
        viewBtnPositive = null;
        viewBtnNegative.setOnClickListener(null);
        viewBtnNegative = null;
    }
}
