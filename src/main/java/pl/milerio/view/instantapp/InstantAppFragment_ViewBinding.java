/*
 * Binds the picker fragment's five view fields and forwards Next taps to onNextClick through a
 * debounced listener. unbind clears those fields and the listener, and it throws if called again.
 */
package pl.milerio.view.instantapp;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class InstantAppFragment_ViewBinding implements Unbinder {
  private InstantAppFragment target;

  private View nextButtonView;

  @UiThread
  public InstantAppFragment_ViewBinding(final InstantAppFragment target, View source) {
    this.target = target;

    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
    // The Next button is both a field and a click target. It is looked up once, cast to Button for
    // the field and also kept in nextButtonView so unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStepCount = Utils.findRequiredViewAsType(source, R.id.tvStepCount, "field 'tvStepCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final InstantAppFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguages = null;
    target.btnNext = null;
    target.pbLoading = null;
    target.toolbar = null;
    target.tvStepCount = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
