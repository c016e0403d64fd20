/*
 * Fills in the adapter's tvName and ivCourseImage fields from the views found in a given row.
 * unbind clears them again.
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

public class AddLessonCoursesAdapter_ViewBinding implements Unbinder {
  private AddLessonCoursesAdapter target;

  @UiThread
  public AddLessonCoursesAdapter_ViewBinding(AddLessonCoursesAdapter target, View source) {
    this.target = target;

    // A required lookup: if the row has no view with this id or the wrong type, it fails here.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivCourseImage = Utils.findRequiredViewAsType(source, R.id.ivCourseImage, "field 'ivCourseImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLessonCoursesAdapter target = this.target;
    // A second unbind is rejected, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivCourseImage = null;
  }
}
