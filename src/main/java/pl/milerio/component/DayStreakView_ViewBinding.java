/*
 * Assigns the four @BindView fields of a DayStreakView from views under the source view, and nulls
 * them on unbind.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class DayStreakView_ViewBinding implements Unbinder {
    private DayStreakView target;

    @UiThread
    public DayStreakView_ViewBinding(DayStreakView target, View source) {
        this.target = target;

        // The two background views need no cast, so they use findRequiredView; the other two are
        // checked against ImageView and TextView.
        target.viewBackgroundToday = Utils.findRequiredView(source, R.id.viewBackgroundToday, "field 'viewBackgroundToday'");
        target.viewBackground = Utils.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DayStreakView target = this.target;
        // Nulling target first makes a repeated unbind throw rather than clear the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewBackgroundToday = null;
        target.viewBackground = null;
        target.ivCheck = null;
        target.tvDate = null;
    }
}
