/*
 * Assigns the rate view of the rating row to its holder and nulls it again on unbind. unbind
 * throws if the bindings are already cleared.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.rate.RateView;

public class MyCoursesListAdapter$RateViewHolder_ViewBinding implements Unbinder
{
  private MyCoursesListAdapter.RateViewHolder target;

  @UiThread
  public MyCoursesListAdapter$RateViewHolder_ViewBinding(MyCoursesListAdapter.RateViewHolder target,
      View source)
  {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RateView.
    target.rateView = Utils.findRequiredViewAsType(source, R.id.rateView, "field 'rateView'", RateView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MyCoursesListAdapter.RateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateView = null;
  }
}
