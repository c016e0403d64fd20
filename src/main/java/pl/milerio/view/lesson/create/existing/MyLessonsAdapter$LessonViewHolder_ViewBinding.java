/*
 * Looks up the radio button and the two text views of a my-lessons row by id, checks their types
 * and stores them in a LessonViewHolder so bind() can use them. unbind() clears those fields and
 * the stored target, so calling it twice throws IllegalStateException.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class MyLessonsAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private MyLessonsAdapter.LessonViewHolder target;

  @UiThread
  public MyLessonsAdapter$LessonViewHolder_ViewBinding(MyLessonsAdapter.LessonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the row layout lacks the id or the view has another type.
    target.rbLesson = Utils.findRequiredViewAsType(source, R.id.rbLesson, "field 'rbLesson'", RadioButton.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'tvLessonName'", TextView.class);
    target.tvLessonLanguages = Utils.findRequiredViewAsType(source, R.id.tvLessonLanguages, "field 'tvLessonLanguages'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonsAdapter.LessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbLesson = null;
    target.tvLessonName = null;
    target.tvLessonLanguages = null;
  }
}
