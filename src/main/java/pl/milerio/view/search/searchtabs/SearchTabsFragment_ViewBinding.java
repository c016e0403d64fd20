/*
 * Assigns SearchTabsFragment's view fields from views found by id in the inflated layout and
 * routes clicks on the speech button to ibSpeachClick. unbind then clears the fields and detaches
 * the listener.
 */
package pl.milerio.view.search.searchtabs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

import pl.milerio.component.DelayEditText;

public class SearchTabsFragment_ViewBinding implements Unbinder {
  private SearchTabsFragment target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View ibSpeachView;

  @UiThread
  public SearchTabsFragment_ViewBinding(final SearchTabsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tlSearch = Utils.findRequiredViewAsType(source, R.id.tlSearch, "field 'tlSearch'", TabLayout.class);
    target.vpSearch = Utils.findRequiredViewAsType(source, R.id.vpSearch, "field 'vpSearch'", ViewPager.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", DelayEditText.class);
    // A missing ibSpeach view fails here, with the method name in the message. The debouncing
    // listener drops rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.ibSpeach, "method 'ibSpeachClick'");
    ibSpeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ibSpeachClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTabsFragment target = this.target;
    // Clearing target first marks the binding as spent, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tlSearch = null;
    target.vpSearch = null;
    target.etSearch = null;

    ibSpeachView.setOnClickListener(null);
    ibSpeachView = null;
  }
}
