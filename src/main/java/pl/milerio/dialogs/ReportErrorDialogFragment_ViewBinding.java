/*
 * Injects the four required views of a ReportErrorDialogFragment layout into its fields by id and
 * type, and clears them again on unbind.
 */
package pl.milerio.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

public class ReportErrorDialogFragment_ViewBinding implements Unbinder {
  private ReportErrorDialogFragment target;

  @UiThread
  public ReportErrorDialogFragment_ViewBinding(ReportErrorDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has a
    // different type.
    target.llErrorContent = Utils.findRequiredViewAsType(source, R.id.llErrorContent, "field 'llErrorContent'", LinearLayout.class);
    target.tilErrorDescription = Utils.findRequiredViewAsType(source, R.id.tilErrorDescription, "field 'tilErrorDescription'", TextInputLayout.class);
    target.etErrorDescription = Utils.findRequiredViewAsType(source, R.id.etErrorDescription, "field 'etErrorDescription'", AppCompatEditText.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportErrorDialogFragment target = this.target;
    // Guards against a second unbind: target is set to null first, so a repeat call throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's fields are cleared here, because this binding installed no listeners.
    target.llErrorContent = null;
    target.tilErrorDescription = null;
    target.etErrorDescription = null;
    target.pbProgress = null;
  }
}
