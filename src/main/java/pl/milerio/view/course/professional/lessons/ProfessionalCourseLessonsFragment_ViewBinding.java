/*
 * Assigns the fragment's rvCourses field from the matching view in the given root and sets it back
 * to null in unbind. A missing view or a view of the wrong type makes the lookup fail.
 */
package pl.milerio.view.course.professional.lessons;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ProfessionalCourseLessonsFragment_ViewBinding implements Unbinder {
  private ProfessionalCourseLessonsFragment target;

  @UiThread
  public ProfessionalCourseLessonsFragment_ViewBinding(
      ProfessionalCourseLessonsFragment target, View source) {
    this.target = target;

    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCourseLessonsFragment target = this.target;
    // Guards against unbinding twice, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourses = null;
  }
}
