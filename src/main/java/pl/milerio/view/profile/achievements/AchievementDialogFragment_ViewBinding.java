/*
 * Connects the achievement dialog's three fields to the views with matching ids in the inflated
 * layout and clears them again on unbind. findRequiredViewAsType fails with an exception naming
 * the field when a view is missing or of the wrong type, so the layout and these ids must stay in
 * step.
 */
package pl.milerio.view.profile.achievements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class AchievementDialogFragment_ViewBinding implements Unbinder {

    /**
     * Holds the bound dialog until unbind. null marks the bindings as already cleared.
     */
    private AchievementDialogFragment target;

    @UiThread
    public AchievementDialogFragment_ViewBinding(AchievementDialogFragment target, View source) {
        this.target = target;

        target.ivAchievement = Utils.findRequiredViewAsType(source, R.id.ivAchievement, "field 'ivAchievement'", ImageView.class);
        target.tvAchievementDesc = Utils.findRequiredViewAsType(source, R.id.tvAchievementDesc, "field 'tvAchievementDesc'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    /**
     * Can be called only once: the target is cleared first, so a second call throws
     * IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        AchievementDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the view references lets the views be released while the fragment object lives
        // on.
        target.ivAchievement = null;
        target.tvAchievementDesc = null;
        target.tvTitle = null;
    }
}
