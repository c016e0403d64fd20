/*
 * Binds the cleaning-rounds dialog's radio buttons and number picker to the fragment, and routes
 * clicks to its two selection handlers. Each choice has two click targets, the radio button and a
 * separate view (vRounds or vNever). Both call the same handler, so tapping either one selects the
 * option. unbind nulls the fields, removes all four click listeners, and throws if called twice.
 */
package pl.milerio.dialogs;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class CleaningRoundsDialogFragment_ViewBinding implements Unbinder {
  private CleaningRoundsDialogFragment target;

  private View rbRoundsView;

  private View rbNeverView;

  private View vRoundsView;

  private View vNeverView;

  @UiThread
  public CleaningRoundsDialogFragment_ViewBinding(final CleaningRoundsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and castView throws if the view is not
    // a RadioButton.
    view = Utils.findRequiredView(source, R.id.rbRounds, "field 'rbRounds' and method 'onRoundsClicked'");
    target.rbRounds = Utils.castView(view, R.id.rbRounds, "field 'rbRounds'", RadioButton.class);
    rbRoundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoundsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rbNever, "field 'rbNever' and method 'onNeverClicked'");
    target.rbNever = Utils.castView(view, R.id.rbNever, "field 'rbNever'", RadioButton.class);
    rbNeverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeverClicked();
      }
    });
    target.npRounds = Utils.findRequiredViewAsType(source, R.id.npRounds, "field 'npRounds'", NumberPicker.class);
    // vRounds has no fragment field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.vRounds, "method 'onRoundsClicked'");
    vRoundsView = view;
    // This listener is debounced, so a quick second tap made before the first is dispatched is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoundsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vNever, "method 'onNeverClicked'");
    vNeverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeverClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleaningRoundsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbRounds = null;
    target.rbNever = null;
    target.npRounds = null;

    // Clearing the listeners releases the anonymous handlers that reference the fragment.
    rbRoundsView.setOnClickListener(null);
    rbRoundsView = null;
    rbNeverView.setOnClickListener(null);
    rbNeverView = null;
    vRoundsView.setOnClickListener(null);
    vRoundsView = null;
    vNeverView.setOnClickListener(null);
    vNeverView = null;
  }
}
