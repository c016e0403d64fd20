/*
 * Connects the eight @BindView fields of a CountDownView to views found by id under the source
 * view, and clears them on unbind. ButterKnife.bind(this) in CountDownView reaches this
 * constructor, which is why those fields are package-private rather than private.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class CountDownView_ViewBinding implements Unbinder {
    private CountDownView target;

    @UiThread
    public CountDownView_ViewBinding(CountDownView target, View source) {
        this.target = target;

        // A missing id, or a view of the wrong type, fails at once with an exception naming the
        // field given in the quoted string.
        target.textH1 = Utils.findRequiredViewAsType(source, R.id.textH1, "field 'textH1'", TextSwitcher.class);
        target.textH2 = Utils.findRequiredViewAsType(source, R.id.textH2, "field 'textH2'", TextSwitcher.class);
        target.textM1 = Utils.findRequiredViewAsType(source, R.id.textM1, "field 'textM1'", TextSwitcher.class);
        target.textM2 = Utils.findRequiredViewAsType(source, R.id.textM2, "field 'textM2'", TextSwitcher.class);
        target.textS1 = Utils.findRequiredViewAsType(source, R.id.textS1, "field 'textS1'", TextSwitcher.class);
        target.textS2 = Utils.findRequiredViewAsType(source, R.id.textS2, "field 'textS2'", TextSwitcher.class);
        target.tvDots1 = Utils.findRequiredViewAsType(source, R.id.tvDots1, "field 'tvDots1'", TextView.class);
        target.tvDots2 = Utils.findRequiredViewAsType(source, R.id.tvDots2, "field 'tvDots2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountDownView target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textH1 = null;
        target.textH2 = null;
        target.textM1 = null;
        target.textM2 = null;
        target.textS1 = null;
        target.textS2 = null;
        target.tvDots1 = null;
        target.tvDots2 = null;
    }
}
