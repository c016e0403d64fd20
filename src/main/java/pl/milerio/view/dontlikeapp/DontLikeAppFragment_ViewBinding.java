/*
 * Connects DontLikeAppFragment's annotated fields to views found in a given root view and routes
 * btnSend clicks to onSendClick. The constructor fills each field and fails if a view is missing
 * or of another type. unbind nulls those fields and detaches the click listener, and it may run
 * only once per binding.
 */
package pl.milerio.view.dontlikeapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

public class DontLikeAppFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private DontLikeAppFragment target;

  /**
   * Kept so unbind can remove the click listener even after the fragment's btnSend field has been
   * nulled.
   */
  private View btnSendView;

  @UiThread
  public DontLikeAppFragment_ViewBinding(final DontLikeAppFragment target, View source) {
    this.target = target;

    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.etErrorDescription = Utils.findRequiredViewAsType(source, R.id.etErrorDescription, "field 'etErrorDescription'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.tilErrorDescription = Utils.findRequiredViewAsType(source, R.id.tilErrorDescription, "field 'tilErrorDescription'", TextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    View view;
    // btnSend is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onSendClick'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    btnSendView = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive right after one it
    // has handled, so a fast double tap calls onSendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View innerSource) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DontLikeAppFragment target = this.target;
    // A second unbind fails here instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.etErrorDescription = null;
    target.etEmail = null;
    target.tilErrorDescription = null;
    target.tilEmail = null;
    target.btnSend = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
