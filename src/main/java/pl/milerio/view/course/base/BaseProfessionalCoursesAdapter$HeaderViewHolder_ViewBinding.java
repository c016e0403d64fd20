/*
 * Looks up the four views of a language header row in the inflated row view and stores them in the
 * holder's fields, then clears those fields again on unbind. The constructor must run before the
 * holder's getters are used, and unbind may run only once.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class BaseProfessionalCoursesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.HeaderViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$HeaderViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the layout lacks the id or the
    // view found has another type.
    target.tvLangName = Utils.findRequiredViewAsType(source, R.id.tvLangName, "field 'tvLangName'", TextView.class);
    target.tvCoursesCount = Utils.findRequiredViewAsType(source, R.id.tvCoursesCount, "field 'tvCoursesCount'", TextView.class);
    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
    // The civLessonFlag field is filled from the ivLessonFlag id, so the field and id names
    // differ.
    target.civLessonFlag = Utils.findRequiredViewAsType(source, R.id.ivLessonFlag, "field 'civLessonFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProfessionalCoursesAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLangName = null;
    target.tvCoursesCount = null;
    target.ivExpandable = null;
    target.civLessonFlag = null;
  }
}
