/*
 * Binds the title text of the plain promo row into the holder and clears it on unbind; a second
 * unbind throws.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class BaseProfessionalCoursesAdapter$PromoViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.PromoViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$PromoViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.PromoViewHolder target, View source) {
    this.target = target;

    // The holder's constructor writes the promo text into this view, so this binding has to exist
    // before that line runs.
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProfessionalCoursesAdapter.PromoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPromoTitle = null;
  }
}
