/*
 * Copies the progress bar and folder list from the inflated dialog layout into the fragment's
 * fields, and unbind nulls them again. Either lookup throws with the field name if its id is
 * missing or has the wrong type.
 */
package pl.milerio.view.lesson.folders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class FoldersDialogFragment_ViewBinding implements Unbinder {
  private FoldersDialogFragment target;

  @UiThread
  public FoldersDialogFragment_ViewBinding(FoldersDialogFragment target, View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rvFolders, "field 'rvFolders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoldersDialogFragment target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.rvFolders = null;
  }
}
