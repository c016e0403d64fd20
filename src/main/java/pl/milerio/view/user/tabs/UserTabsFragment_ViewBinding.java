/*
 * Binds the tabs fragment's tab bar, pager, progress bar and toolbar from the inflated view, and
 * sets them back to null on unbind. A missing or wrongly typed view fails with an error naming the
 * quoted field.
 */
package pl.milerio.view.user.tabs;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

public class UserTabsFragment_ViewBinding implements Unbinder {
  private UserTabsFragment target;

  @UiThread
  public UserTabsFragment_ViewBinding(UserTabsFragment target, View source) {
    this.target = target;

    target.tlUser = Utils.findRequiredViewAsType(source, R.id.tlUser, "field 'tlUser'", TabLayout.class);
    target.vpUser = Utils.findRequiredViewAsType(source, R.id.vpUser, "field 'vpUser'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTabsFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment keeps no views after its hierarchy is released.
    target.tlUser = null;
    target.vpUser = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
