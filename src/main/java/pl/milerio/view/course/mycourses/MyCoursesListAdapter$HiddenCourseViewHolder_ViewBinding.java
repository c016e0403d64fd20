/*
 * Adds a single debounced click on the details area to the base course-row binding, routed to
 * HiddenCourseViewHolder.ibCourseDetailsClicked. unbind detaches it before the base class nulls
 * the shared fields.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class MyCoursesListAdapter$HiddenCourseViewHolder_ViewBinding
  extends MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding
{
  private MyCoursesListAdapter.HiddenCourseViewHolder target;

  private View viewDetailsView;

  @UiThread
  public MyCoursesListAdapter$HiddenCourseViewHolder_ViewBinding(
      final MyCoursesListAdapter.HiddenCourseViewHolder target, View source)
  {
    // The base lookups run first, so the shared fields are set before the listener exists.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.viewDetails, "method 'ibCourseDetailsClicked'");
    viewDetailsView = view;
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
   * A second call throws at the null check. The listener is removed before super.unbind clears the
   * inherited fields.
   */
  @Override
  public void unbind()
  {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewDetailsView.setOnClickListener(null);
    viewDetailsView = null;

    super.unbind();
  }
}
