/*
 * Binds CourseTabFragment's toolbar, tab layout and pager from the inflated view and clears those
 * fields again in unbind. Each lookup throws if its id is missing or the view has another type,
 * and a second unbind call throws because target is already null.
 */
package pl.milerio.view.course;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

public class CourseTabFragment_ViewBinding implements Unbinder {
    private CourseTabFragment target;

    @UiThread
    public CourseTabFragment_ViewBinding(CourseTabFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tlCourse = Utils.findRequiredViewAsType(source, R.id.tlCourse, "field 'tlCourse'", TabLayout.class);
        target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vpCourse, "field 'vpCourse'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a later call fails at the check above.
        this.target = null;

        target.toolbar = null;
        target.tlCourse = null;
        target.vpCourse = null;
    }
}
