/*
 * Copies the folder row's radio button into the holder's field when the holder is built, and nulls
 * it again in unbind.
 */
package pl.milerio.view.lesson.folders;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class FoldersAdapter$FolderVH_ViewBinding implements Unbinder {
  private FoldersAdapter.FolderVH target;

  @UiThread
  public FoldersAdapter$FolderVH_ViewBinding(FoldersAdapter.FolderVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks rbFolder or the view is not a RadioButton,
    // naming the field in the message.
    target.rbFolder = Utils.findRequiredViewAsType(source, R.id.rbFolder, "field 'rbFolder'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoldersAdapter.FolderVH target = this.target;
    // Clearing target below makes a second unbind throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbFolder = null;
  }
}
