/*
 * Connects the views of one course row to the fields of a BaseCourseViewHolder, and later
 * disconnects them. The constructor looks up each required view by id inside the source view,
 * checks its class and assigns it to the holder. unbind hands those references back by nulling
 * them. The bindings for CourseViewHolder and HiddenCourseViewHolder extend this class. They call
 * this constructor first and this unbind last, so the shared fields exist before their own
 * listeners are attached and stay until those listeners are removed.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.view.component.LearningProgressView;

public class MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder being filled. It is set to null on unbind, and that null is also the sign that the
   * bindings were already cleared.
   */
  private MyCoursesListAdapter.BaseCourseViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of another class
   * makes findRequiredViewAsType throw, and the quoted field text names the field in that error.
   */
  @UiThread
  public MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding(MyCoursesListAdapter.BaseCourseViewHolder target,
      View source)
  {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.learningProgress = Utils.findRequiredViewAsType(source, R.id.learningProgress, "field 'learningProgress'", LearningProgressView.class);
    target.ivNewTodayTick = Utils.findRequiredViewAsType(source, R.id.ivNewTodayTick, "field 'ivNewTodayTick'", ImageView.class);
    target.ivFlashcardsRectangle = Utils.findRequiredViewAsType(source, R.id.ivFlashcardsRectangle, "field 'ivFlashcardsRectangle'", ImageView.class);
    target.tvFlashcardsRemaining = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsRemaining, "field 'tvFlashcardsRemaining'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvAction'", TextView.class);
    target.clAction = Utils.findRequiredViewAsType(source, R.id.clAction, "field 'clAction'", ConstraintLayout.class);
    target.ibAudio = Utils.findRequiredViewAsType(source, R.id.ibAudio, "field 'ibAudio'", AppCompatImageButton.class);
    // The swipe container is found under the id swipe but stored in swipeRevealLayout. Renaming
    // either side has to keep this pairing.
    target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", AppCompatImageButton.class);
    target.ibPin = Utils.findRequiredViewAsType(source, R.id.ibPin, "field 'ibPin'", AppCompatImageButton.class);
    target.groupStandard = Utils.findRequiredViewAsType(source, R.id.groupStandard, "field 'groupStandard'", Group.class);
    target.groupDone = Utils.findRequiredViewAsType(source, R.id.groupDone, "field 'groupDone'", Group.class);
    target.cardCourse = Utils.findRequiredViewAsType(source, R.id.cardCourse, "field 'cardCourse'", MaterialCardView.class);
    target.ivConfettiLeft = Utils.findRequiredViewAsType(source, R.id.ivConfettiLeft, "field 'ivConfettiLeft'", ImageView.class);
    target.ivConfettiRight = Utils.findRequiredViewAsType(source, R.id.ivConfettiRight, "field 'ivConfettiRight'", ImageView.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
  }

  /**
   * Can run once per instance: a second call finds target null and throws IllegalStateException.
   * Subclasses call this at the end of their own unbind.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    // Kept in a local so the field can be cleared before the holder's fields are nulled through
    // it.
    MyCoursesListAdapter.BaseCourseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvName = null;
    target.learningProgress = null;
    target.ivNewTodayTick = null;
    target.ivFlashcardsRectangle = null;
    target.tvFlashcardsRemaining = null;
    target.tvAction = null;
    target.clAction = null;
    target.ibAudio = null;
    target.swipeRevealLayout = null;
    target.ibDelete = null;
    target.ibPin = null;
    target.groupStandard = null;
    target.groupDone = null;
    target.cardCourse = null;
    target.ivConfettiLeft = null;
    target.ivConfettiRight = null;
    target.llOptions = null;
  }
}
