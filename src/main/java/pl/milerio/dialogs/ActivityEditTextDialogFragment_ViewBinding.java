/*
 * Connects the dialog's text field and its input layout to the fragment's fields by view id, and
 * clears them again on unbind.
 */
package pl.milerio.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

public class ActivityEditTextDialogFragment_ViewBinding implements Unbinder {
  private ActivityEditTextDialogFragment target;

  @UiThread
  public ActivityEditTextDialogFragment_ViewBinding(ActivityEditTextDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the inflated layout lacks the id or the view has a different
    // type.
    target.etText = Utils.findRequiredViewAsType(source, R.id.etText, "field 'etText'", AppCompatEditText.class);
    target.tilText = Utils.findRequiredViewAsType(source, R.id.tilText, "field 'tilText'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityEditTextDialogFragment target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;
    target.tilText = null;
  }
}
