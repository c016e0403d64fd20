/*
 * Looks up the folder spinner, save button and progress bar by id in an inflated view, assigns
 * them to the fragment, and sends clicks on save to btnSaveClick. Each required lookup throws if
 * the id is missing or the view has the wrong type. unbind nulls the fields and removes the
 * listener, and may be called only once.
 */
package pl.milerio.dialogs.selectfolder;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.NDSpinner;

public class FolderSelectDialogFragment_ViewBinding implements Unbinder {
  private FolderSelectDialogFragment target;

  /**
   * Kept separately so unbind can still reach the button after target.btnSave has been nulled.
   */
  private View btnSaveView;

  @UiThread
  public FolderSelectDialogFragment_ViewBinding(final FolderSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.spinnerFolders = Utils.findRequiredViewAsType(source, R.id.spinnerFolders, "field 'spinnerFolders'", NDSpinner.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener ignores clicks that follow too closely, so a quick double tap opens
    // at most one name dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderSelectDialogFragment target = this.target;
    // The target is cleared before the fields, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerFolders = null;
    target.btnSave = null;
    target.progressBar = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
