/*
 * Connects the four button views of a RateMeDialogFragment layout to the fragment's fields and
 * click handler, and removes that connection on unbind. The constructor looks up each required
 * view, casts it into the matching field, keeps its own reference to it and installs a debouncing
 * listener that forwards clicks to onClick. unbind clears the fields, removes the listeners and
 * drops the references, and it may run only once.
 */
package pl.milerio.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class RateMeDialogFragment_ViewBinding implements Unbinder {
  private RateMeDialogFragment target;

  private View rateView;

  private View dontLikeView;

  private View remindLaterView;

  private View dontRateView;

  @UiThread
  public RateMeDialogFragment_ViewBinding(final RateMeDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnRate, "field 'btnRate' and method 'onClick'");
    target.btnRate = Utils.castView(view, R.id.btnRate, "field 'btnRate'", Button.class);
    rateView = view;
    // DebouncingOnClickListener passes the click to doClick, which hands the view itself to
    // target.onClick so that its id selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDontLike, "field 'btnDontLike' and method 'onClick'");
    target.btnDontLike = Utils.castView(view, R.id.btnDontLike, "field 'btnDontLike'", Button.class);
    dontLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRemindLater, "field 'btnRemindLater' and method 'onClick'");
    target.btnRemindLater = Utils.castView(view, R.id.btnRemindLater, "field 'btnRemindLater'", Button.class);
    remindLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDontRate, "field 'btnDontWantRate' and method 'onClick'");
    target.btnDontWantRate = Utils.castView(view, R.id.btnDontRate, "field 'btnDontWantRate'", Button.class);
    dontRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RateMeDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRate = null;
    target.btnDontLike = null;
    target.btnRemindLater = null;
    target.btnDontWantRate = null;

    // Listeners are removed through the views stored here, because the target's button fields were
    // just set to null.
    rateView.setOnClickListener(null);
    rateView = null;
    dontLikeView.setOnClickListener(null);
    dontLikeView = null;
    remindLaterView.setOnClickListener(null);
    remindLaterView = null;
    dontRateView.setOnClickListener(null);
    dontRateView = null;
  }
}
