/*
 * Fills FilterView's five bound fields from the view tree under source. Each view is looked up by
 * id and checked against its expected type. unbind clears the fields again.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.vocapp.fr.R;

public class FilterView_ViewBinding implements Unbinder {
  private FilterView target;

  @UiThread
  public FilterView_ViewBinding(FilterView target, View source) {
    // Keeping the target lets unbind null the same fields later.
    this.target = target;

    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rlFilter, "field 'rlFilter'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", SearchView.class);
    target.chipOwnCourses = Utils.findRequiredViewAsType(source, R.id.chipOwnCourses, "field 'chipOwnCourses'", Chip.class);
    target.chipPurchased = Utils.findRequiredViewAsType(source, R.id.chipPurchased, "field 'chipPurchased'", Chip.class);
    target.spinnerSort = Utils.findRequiredViewAsType(source, R.id.spinnerSort, "field 'spinnerSort'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterView target = this.target;
    // Because the first unbind clears target, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFilter = null;
    target.etSearch = null;
    target.chipOwnCourses = null;
    target.chipPurchased = null;
    target.spinnerSort = null;
  }
}
