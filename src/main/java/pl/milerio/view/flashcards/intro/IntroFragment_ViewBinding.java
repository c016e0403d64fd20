/*
 * Attaches the intro fragment's pager, tab indicator, skip button and touch overlay to their
 * layout views. It routes the skip button's clicks to onSkipClick through a debouncing listener.
 * The button view is kept in its own field so that unbind can remove the click listener after
 * clearing the fragment's fields.
 */
package pl.milerio.view.flashcards.intro;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  private View skipButtonView;

  @UiThread
  public IntroFragment_ViewBinding(final IntroFragment target, View source) {
    this.target = target;

    target.vpInfoPager = Utils.findRequiredViewAsType(source, R.id.vpInfoPager, "field 'vpInfoPager'", ViewPager.class);
    target.tbPagerIndicator = Utils.findRequiredViewAsType(source, R.id.tbPagerIndicator, "field 'tbPagerIndicator'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnNext' and method 'onSkipClick'");
    target.btnNext = Utils.castView(view, R.id.btnSkip, "field 'btnNext'", Button.class);
    skipButtonView = view;
    // The debouncing listener ignores clicks that arrive right after another one, so a fast double
    // tap calls onSkipClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    target.viewTouchInterceptor = Utils.findRequiredView(source, R.id.viewTouchInterceptor, "field 'viewTouchInterceptor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpInfoPager = null;
    target.tbPagerIndicator = null;
    target.btnNext = null;
    target.viewTouchInterceptor = null;

    // Removing the listener drops the button's hold on the listener, which refers to the fragment.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
