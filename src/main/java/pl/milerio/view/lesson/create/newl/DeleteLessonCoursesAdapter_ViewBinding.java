/*
 * Binds the delete adapter's name, image and header fields to the views in one row. unbind sets
 * all three back to null.
 */
package pl.milerio.view.lesson.create.newl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class DeleteLessonCoursesAdapter_ViewBinding implements Unbinder {
  private DeleteLessonCoursesAdapter target;

  @UiThread
  public DeleteLessonCoursesAdapter_ViewBinding(DeleteLessonCoursesAdapter target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivCourseImage = Utils.findRequiredViewAsType(source, R.id.ivCourseImage, "field 'ivCourseImage'", ImageView.class);
    // The row layout must contain a TextView with this id, or binding fails. The layout inflated
    // by createItemView is the one that provides it.
    target.tvCourseSpinnerHeader = Utils.findRequiredViewAsType(source, R.id.tvCourseSpinnerHeader, "field 'tvCourseSpinnerHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteLessonCoursesAdapter target = this.target;
    // Guards against a second unbind: the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivCourseImage = null;
    target.tvCourseSpinnerHeader = null;
  }
}
