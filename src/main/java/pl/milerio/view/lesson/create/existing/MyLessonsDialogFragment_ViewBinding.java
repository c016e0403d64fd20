/*
 * Fills a MyLessonsDialogFragment's progress bar, empty-state text and lesson list fields from the
 * dialog's inflated view, looking each up by id and checking its type. unbind() sets those fields
 * back to null and forgets the target, so a later unbind() throws IllegalStateException.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class MyLessonsDialogFragment_ViewBinding implements Unbinder {
  private MyLessonsDialogFragment target;

  @UiThread
  public MyLessonsDialogFragment_ViewBinding(MyLessonsDialogFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, so the dialog layout must contain
    // all three views.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvNoMyLessons = Utils.findRequiredViewAsType(source, R.id.tvNoMyLessons, "field 'tvNoMyLessons'", TextView.class);
    target.rvMyLessons = Utils.findRequiredViewAsType(source, R.id.rvMyLessons, "field 'rvMyLessons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvNoMyLessons = null;
    target.rvMyLessons = null;
  }
}
