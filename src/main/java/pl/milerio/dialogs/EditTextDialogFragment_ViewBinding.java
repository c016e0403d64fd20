/*
 * Connects the edit-text dialog's text field and input layout to the fragment by view id, and
 * clears them on unbind. No listeners are attached here.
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

public class EditTextDialogFragment_ViewBinding implements Unbinder {
  private EditTextDialogFragment target;

  @UiThread
  public EditTextDialogFragment_ViewBinding(EditTextDialogFragment target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes this lookup throw during binding.
    target.etText = Utils.findRequiredViewAsType(source, R.id.etText, "field 'etText'", AppCompatEditText.class);
    target.tilText = Utils.findRequiredViewAsType(source, R.id.tilText, "field 'tilText'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextDialogFragment target = this.target;
    // Throws on a second unbind, because the target is dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;
    target.tilText = null;
  }
}
