/*
 * Binds OneFromManyModeFragment's Next button and answer container from the inflated layout and
 * forwards Next clicks to onNextClick. unbind may run once: it nulls both fields and detaches the
 * click listener.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

/**
 * Butter Knife-generated view binding for
 * {@link pl.milerio.view.flashcards.quiz.modes.OneFromManyModeFragment}.
 */
public class OneFromManyModeFragment_ViewBinding implements Unbinder {
  private OneFromManyModeFragment target;

  private View viewBtnNext;

  @UiThread
  public OneFromManyModeFragment_ViewBinding(final OneFromManyModeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The container is bound by type only and takes no click listener, so no view reference is
    // kept for unbind.
    target.llAnswersContainer = Utils.findRequiredViewAsType(source, R.id.llAnswersContainer, "field 'llAnswersContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneFromManyModeFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.llAnswersContainer = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
