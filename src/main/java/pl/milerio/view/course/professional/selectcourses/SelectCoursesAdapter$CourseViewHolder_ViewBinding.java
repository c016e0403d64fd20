/*
 * Binds five view fields of SelectCoursesAdapter.CourseViewHolder by id from the row view: the
 * thumbnail, the name, the flashcard count, the selection checkbox and the layout around the
 * checkbox. unbind releases them again. Each lookup fails, with the quoted field description, if
 * the view is absent or has another class.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class SelectCoursesAdapter$CourseViewHolder_ViewBinding implements Unbinder {
  private SelectCoursesAdapter.CourseViewHolder target;

  @UiThread
  public SelectCoursesAdapter$CourseViewHolder_ViewBinding(
      SelectCoursesAdapter.CourseViewHolder target, View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.cbCurseSelect = Utils.findRequiredViewAsType(source, R.id.cbCurseSelect, "field 'cbCurseSelect'", CheckBox.class);
    target.rlCheckBox = Utils.findRequiredViewAsType(source, R.id.rlCheckBox, "field 'rlCheckBox'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCoursesAdapter.CourseViewHolder target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound in the constructor.
    target.ivThumb = null;
    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.cbCurseSelect = null;
    target.rlCheckBox = null;
  }
}
