/*
 * Binds LookupModeFragment's Previous and Next buttons from the inflated layout and forwards their
 * clicks to onPreviousClick and onNextClick. unbind reverses this once, nulling the fragment's
 * fields and detaching both listeners; calling it again throws IllegalStateException.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

/**
 * Butter Knife-generated view binding for {@link pl.milerio.view.flashcards.quiz.modes.LookupModeFragment}.
 */
public class LookupModeFragment_ViewBinding implements Unbinder {
  private LookupModeFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's fields are cleared.
   */
  private View viewBtnPrevious;

  private View viewBtnNext;

  @UiThread
  public LookupModeFragment_ViewBinding(final LookupModeFragment target, View source) {
    this.target = target;

    View view;
    // Both ids must exist in the source view, or binding fails with the given description.
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'onPreviousClick'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", Button.class);
    viewBtnPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    // The debouncing listener ignores rapid repeat clicks, which keeps a double tap from both
    // revealing and advancing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookupModeFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPrevious = null;
    target.btnNext = null;

    viewBtnPrevious.setOnClickListener(null);
    viewBtnPrevious = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
