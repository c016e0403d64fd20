package pl.milerio.view.course.professional;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

/**
 * Assigns the two bound views of CourseAccessCompoundView by id, and unbind() releases them.
 */
public class CourseAccessCompoundView_ViewBinding implements Unbinder {
    private CourseAccessCompoundView target;

    @UiThread
    public CourseAccessCompoundView_ViewBinding(CourseAccessCompoundView target, View source) {
        this.target = target;

        target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
        target.btGetAccess = Utils.findRequiredViewAsType(source, R.id.btGetAccess, "field 'btGetAccess'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseAccessCompoundView target = this.target;
        // unbind() works once. target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the view holding no references to its child views after
        // unbinding.
        target.llButtons = null;
        target.btGetAccess = null;
    }
}
