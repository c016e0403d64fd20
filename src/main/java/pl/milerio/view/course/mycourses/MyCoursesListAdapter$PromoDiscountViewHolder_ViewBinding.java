/*
 * Binds the discount promo row: the countdown, the title, the confetti image and the card become
 * holder fields. Debounced clicks on the card go to ibCourseDetailsClicked. unbind reverses all of
 * it and throws if called a second time.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import pl.milerio.component.CountDownView;

public class MyCoursesListAdapter$PromoDiscountViewHolder_ViewBinding implements Unbinder
{
  private MyCoursesListAdapter.PromoDiscountViewHolder target;

  private View mcPromoView;

  @UiThread
  public MyCoursesListAdapter$PromoDiscountViewHolder_ViewBinding(final MyCoursesListAdapter.PromoDiscountViewHolder target,
      View source)
  {
    this.target = target;

    View view;
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountDownView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.ivConfetti = Utils.findRequiredViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
    // The card is both a field and the click source, so it is found once and cast to
    // MaterialCardView. A view of a different class at this id throws.
    view = Utils.findRequiredView(source, R.id.mcPromo, "field 'mcPromo' and method 'ibCourseDetailsClicked'");
    target.mcPromo = Utils.castView(view, R.id.mcPromo, "field 'mcPromo'", MaterialCardView.class);
    mcPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibCourseDetailsClicked();
      }
    });
  }

  /**
   * Nulls the four fields, then detaches the card listener; target being null already means a
   * second call and throws.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    MyCoursesListAdapter.PromoDiscountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownView = null;
    target.tvPromoTitle = null;
    target.ivConfetti = null;
    target.mcPromo = null;

    mcPromoView.setOnClickListener(null);
    mcPromoView = null;
  }
}
