/*
 * Looks up the create-folder dialog's name field, its text layout, OK button and progress bar by
 * id in an inflated view and assigns them to the fragment's fields. It also routes clicks on OK to
 * btnOkClick. Each required lookup throws if the id is missing or the view has the wrong type.
 * unbind undoes all of this once.
 */
package pl.milerio.dialogs.createfolder;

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

public class CreateFolderDialogFragment_ViewBinding implements Unbinder {
  private CreateFolderDialogFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's btnOk field has
   * been nulled.
   */
  private View btnOkView;

  @UiThread
  public CreateFolderDialogFragment_ViewBinding(final CreateFolderDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.etFolderName = Utils.findRequiredViewAsType(source, R.id.etFolderName, "field 'etFolderName'", EditText.class);
    target.tilFolderName = Utils.findRequiredViewAsType(source, R.id.tilFolderName, "field 'tilFolderName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'btnOkClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    btnOkView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, which
    // adds to the disabling done in btnOkClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnOkClick();
      }
    });
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFolderDialogFragment target = this.target;
    // Unbinding is allowed only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFolderName = null;
    target.tilFolderName = null;
    target.btnOk = null;
    target.progress_bar = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
