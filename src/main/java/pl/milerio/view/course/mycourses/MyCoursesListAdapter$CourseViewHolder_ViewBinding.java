/*
 * Extends the base course-row binding with the click handlers of a regular course row. After the
 * base constructor has filled the shared view fields, one debounced click listener each is
 * attached to the details area, delete, hide, settings, pin and audio views. Each listener
 * forwards to the matching CourseViewHolder method. The views are kept in fields only so unbind
 * can detach those listeners before handing over to the base class.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class MyCoursesListAdapter$CourseViewHolder_ViewBinding
  extends MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding
{
  /**
   * This is separate from the base class's own target field, and it is the state that this class's
   * unbind checks.
   */
  private MyCoursesListAdapter.CourseViewHolder target;

  private View viewDetailsView;

  private View ibDeleteView;

  private View ibHideView;

  private View ibSettingsView;

  private View ibPinView;

  private View clAudioView;

  @UiThread
  public MyCoursesListAdapter$CourseViewHolder_ViewBinding(final MyCoursesListAdapter.CourseViewHolder target,
      View source)
  {
    // Runs first so ibDelete and ibPin are already assigned as holder fields. The lookups below
    // find the same views again to wire their clicks.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.viewDetails, "method 'ibCourseDetailsClicked'");
    viewDetailsView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while a previous one is
    // still pending, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibCourseDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibDelete, "method 'ibDelete'");
    ibDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibHide, "method 'ibHide'");
    ibHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibHide();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSettings, "method 'ibSettings'");
    ibSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibPin, "method 'ibPin'");
    ibPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibPin();
      }
    });
    view = Utils.findRequiredView(source, R.id.clAudio, "method 'clAudio'");
    clAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.clAudio();
      }
    });
  }

  /**
   * Detaches the listeners from this class's views, then calls super.unbind to null the inherited
   * fields. A second call throws at the null check before anything else is touched.
   */
  @Override
  public void unbind()
  {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewDetailsView.setOnClickListener(null);
    viewDetailsView = null;
    ibDeleteView.setOnClickListener(null);
    ibDeleteView = null;
    ibHideView.setOnClickListener(null);
    ibHideView = null;
    ibSettingsView.setOnClickListener(null);
    ibSettingsView = null;
    ibPinView.setOnClickListener(null);
    ibPinView = null;
    clAudioView.setOnClickListener(null);
    clAudioView = null;

    super.unbind();
  }
}
