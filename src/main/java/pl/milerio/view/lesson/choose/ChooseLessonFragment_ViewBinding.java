/*
 * Connects ChooseLessonFragment to its layout. The constructor finds the progress bar, the
 * empty-list text and the recycler view by id and stores them in the fragment's fields, and unbind
 * sets them back to null. Each lookup throws if its id is absent from the layout or the view type
 * differs, and a second unbind throws because target is already cleared.
 */
package pl.milerio.view.lesson.choose;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ChooseLessonFragment_ViewBinding implements Unbinder {
  private ChooseLessonFragment target;

  @UiThread
  public ChooseLessonFragment_ViewBinding(ChooseLessonFragment target, View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvNoMyLessons = Utils.findRequiredViewAsType(source, R.id.tvNoMyLessons, "field 'tvNoMyLessons'", TextView.class);
    target.rvMyLessons = Utils.findRequiredViewAsType(source, R.id.rvMyLessons, "field 'rvMyLessons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvNoMyLessons = null;
    target.rvMyLessons = null;
  }
}
