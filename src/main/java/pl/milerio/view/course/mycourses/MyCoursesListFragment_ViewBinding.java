/*
 * Wires the six view fields of MyCoursesListFragment from an inflated layout and clears them
 * again. The constructor looks up each view by id with the ButterKnife helper, which fails if a
 * view is missing or has another type. unbind nulls the same fields and the binding's own target
 * reference.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.CustomRecyclerView;
import pl.milerio.component.FilterView;
import pl.milerio.view.component.SelectCoursesBanner;

public class MyCoursesListFragment_ViewBinding implements Unbinder {
  private MyCoursesListFragment target;

  @UiThread
  public MyCoursesListFragment_ViewBinding(MyCoursesListFragment target, View source) {
    this.target = target;

    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", CustomRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'flBanner'", FrameLayout.class);
    target.selectCoursesBanner = Utils.findRequiredViewAsType(source, R.id.selectCoursesBanner, "field 'selectCoursesBanner'", SelectCoursesBanner.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filterView, "field 'filterView'", FilterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoursesListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourses = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.flBanner = null;
    target.selectCoursesBanner = null;
    target.filterView = null;
  }
}
