/*
 * Binds the expand arrow of a "more" group header row into the holder's field and clears it on
 * unbind, which throws if it is called twice.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class BaseProfessionalCoursesAdapter$MoreHeaderViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.MoreHeaderViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$MoreHeaderViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.MoreHeaderViewHolder target, View source) {
    this.target = target;

    // Throws with the quoted field name when ivExpandable is missing or is not an ImageView.
    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProfessionalCoursesAdapter.MoreHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes any repeat unbind hit the check above.
    this.target = null;

    target.ivExpandable = null;
  }
}
