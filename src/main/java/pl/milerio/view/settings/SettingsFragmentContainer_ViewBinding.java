/*
 * Binds the container's three view fields from the inflated layout and clears them on unbind. Each
 * lookup is a required one, so a missing id or a view of the wrong type fails at bind time instead
 * of leaving a null field.
 */
package pl.milerio.view.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.rate.RateView;
import pl.milerio.view.component.SelectCoursesBanner;

public class SettingsFragmentContainer_ViewBinding implements Unbinder {
  private SettingsFragmentContainer target;

  @UiThread
  public SettingsFragmentContainer_ViewBinding(SettingsFragmentContainer target, View source) {
    this.target = target;

    target.selectCoursesBanner = Utils.findRequiredViewAsType(source, R.id.selectCoursesBanner, "field 'selectCoursesBanner'", SelectCoursesBanner.class);
    target.rateView = Utils.findRequiredViewAsType(source, R.id.rateSwipeView, "field 'rateView'", RateView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragmentContainer target = this.target;
    // unbind works once; a second call throws because the target reference has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectCoursesBanner = null;
    target.rateView = null;
    target.toolbar = null;
  }
}
