/*
 * Binds FreeLessonSwipeView's two fields by id and wires the more and close buttons to
 * btnMoreClick and btnBannerClose. The button views are kept in fields so that unbind can remove
 * their click listeners after clearing the target's fields.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class FreeLessonSwipeView_ViewBinding implements Unbinder {
  private FreeLessonSwipeView target;

  /**
   * Held only so unbind can detach the listener set on this view.
   */
  private View btnMore;

  private View btnBannerClose;

  @UiThread
  public FreeLessonSwipeView_ViewBinding(final FreeLessonSwipeView target, View source) {
    this.target = target;

    target.svPromo = Utils.findRequiredViewAsType(source, R.id.svPromo, "field 'svPromo'", SwipeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnMore, "method 'btnMoreClick'");
    btnMore = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks and passes the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBannerClose, "method 'btnBannerClose'");
    btnBannerClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBannerClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeLessonSwipeView target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svPromo = null;
    target.tvTitle = null;

    btnMore.setOnClickListener(null);
    btnMore = null;
    btnBannerClose.setOnClickListener(null);
    btnBannerClose = null;
  }
}
