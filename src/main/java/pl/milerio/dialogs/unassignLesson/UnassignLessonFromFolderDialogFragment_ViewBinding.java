/*
 * Binds the dialog's spinner, delete button and progress bar to their fields by id and routes
 * delete clicks to btnDeleteClick; unbind reverses all of this. The findRequired calls throw when
 * an id is missing from the layout or has another type, so the layout must contain all three. The
 * button view is kept in its own field so its listener can still be cleared after the target
 * reference is dropped.
 */
package pl.milerio.dialogs.unassignLesson;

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

public class UnassignLessonFromFolderDialogFragment_ViewBinding implements Unbinder {
  private UnassignLessonFromFolderDialogFragment target;

  private View viewBtnDelete;

  @UiThread
  public UnassignLessonFromFolderDialogFragment_ViewBinding(
      final UnassignLessonFromFolderDialogFragment target, View source) {
    this.target = target;

    View view;
    target.spinnerFolders = Utils.findRequiredViewAsType(source, R.id.spinnerFolders, "field 'spinnerFolders'", NDSpinner.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'btnDeleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap sends one delete
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDeleteClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnassignLessonFromFolderDialogFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerFolders = null;
    target.btnDelete = null;
    target.progressBar = null;

    // Clearing the listener stops a late click from reaching a fragment whose fields are now null.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
