/*
 * Binds the plain promo row: the title, the confetti and crown images and the card become holder
 * fields, and debounced card clicks go to ibCourseDetailsClicked. unbind nulls the fields, removes
 * the listener and refuses a second call.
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

public class MyCoursesListAdapter$PromoViewHolder_ViewBinding implements Unbinder
{
  private MyCoursesListAdapter.PromoViewHolder target;

  private View mcPromoView;

  @UiThread
  public MyCoursesListAdapter$PromoViewHolder_ViewBinding(final MyCoursesListAdapter.PromoViewHolder target,
      View source)
  {
    this.target = target;

    View view;
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.ivConfetti = Utils.findRequiredViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
    target.ivCrown = Utils.findRequiredViewAsType(source, R.id.ivCrown, "field 'ivCrown'", ImageView.class);
    // One lookup for both the card field and its click; castView throws if the view at this id is
    // not a MaterialCardView.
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
   * Throws IllegalStateException if the bindings were already cleared; otherwise nulls fields and
   * then drops the listener.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    MyCoursesListAdapter.PromoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPromoTitle = null;
    target.ivConfetti = null;
    target.ivCrown = null;
    target.mcPromo = null;

    mcPromoView.setOnClickListener(null);
    mcPromoView = null;
  }
}
