/*
 * Binds LessonTabFragment's view fields to their layout views and clears them again. The
 * constructor looks up each of the five views by id and type, and fails if one is missing or has
 * the wrong type. unbind nulls the same fields.
 */
package pl.milerio.view.lesson.details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

public class LessonTabFragment_ViewBinding implements Unbinder {

    private LessonTabFragment target;

    @UiThread
    public LessonTabFragment_ViewBinding(LessonTabFragment target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tlLesson = Utils.findRequiredViewAsType(view, R.id.tlLesson, "field 'tlLesson'", TabLayout.class);
        target.vpLesson = Utils.findRequiredViewAsType(view, R.id.vpLesson, "field 'vpLesson'", ViewPager.class);
        target.tvLessonDetailsNotFound = Utils.findRequiredViewAsType(view, R.id.tvLessonDetailsNotFound, "field 'tvLessonDetailsNotFound'", TextView.class);
        target.pbLoading = Utils.findRequiredViewAsType(view, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonTabFragment target = this.target;
        // A second unbind throws, because the first one nulled target, so a binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so any code that touches them after
        // unbinding sees null rather than stale views.
        target.toolbar = null;
        target.tlLesson = null;
        target.vpLesson = null;
        target.tvLessonDetailsNotFound = null;
        target.pbLoading = null;
    }
}
