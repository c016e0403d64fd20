/*
 * Binds the learning-streak row: the check icon and the title become holder fields, and debounced
 * clicks on the streak card go to mcLearningStreakClicked. unbind nulls both fields, detaches the
 * listener and may be called only once.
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

import com.vocapp.fr.R;

public class MyCoursesListAdapter$LearningStreakViewHolder_ViewBinding implements Unbinder
{
  private MyCoursesListAdapter.LearningStreakViewHolder target;

  /**
   * Kept only so unbind can detach its click listener; the card itself is not a holder field.
   */
  private View mcLearningStreakView;

  @UiThread
  public MyCoursesListAdapter$LearningStreakViewHolder_ViewBinding(
      final MyCoursesListAdapter.LearningStreakViewHolder target, View source)
  {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);

    View view;
    // Throws if the layout has no view with this id, and the quoted text appears in that error.
    view = Utils.findRequiredView(source, R.id.mcLearningStreak, "method 'mcLearningStreakClicked'");
    mcLearningStreakView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.mcLearningStreakClicked();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    MyCoursesListAdapter.LearningStreakViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.tvTitle = null;

    mcLearningStreakView.setOnClickListener(null);
    mcLearningStreakView = null;
  }
}
