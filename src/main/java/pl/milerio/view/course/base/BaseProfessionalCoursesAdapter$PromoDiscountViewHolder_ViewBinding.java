/*
 * Finds the countdown, title, confetti image and card of the discount promo row and stores them in
 * the holder, then clears all four on unbind. The holder's constructor uses countDownView right
 * after its super call, so these assignments have to be in place by then.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import pl.milerio.component.CountDownView;

public class BaseProfessionalCoursesAdapter$PromoDiscountViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.PromoDiscountViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$PromoDiscountViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.PromoDiscountViewHolder target, View source) {
    this.target = target;

    // Besides finding the view, the lookup checks that it really is a CountDownView and throws
    // otherwise.
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountDownView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.ivConfetti = Utils.findRequiredViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
    target.mcPromo = Utils.findRequiredViewAsType(source, R.id.mcPromo, "field 'mcPromo'", MaterialCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProfessionalCoursesAdapter.PromoDiscountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownView = null;
    target.tvPromoTitle = null;
    target.ivConfetti = null;
    // Only the holder's fields are cleared; the views themselves are left untouched.
    target.mcPromo = null;
  }
}
