/*
 * Binds the four views of a lesson row (thumbnail, name, count text and progress view) into the
 * holder's fields when the holder is built, and nulls them in unbind. Each lookup uses
 * findRequiredViewAsType, so a missing id or a wrong view type throws at construction with a
 * message naming the field.
 */
package pl.milerio.view.lesson.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.view.component.LearningProgressView;

public class LessonsAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private LessonsAdapter.LessonViewHolder target;

  @UiThread
  public LessonsAdapter$LessonViewHolder_ViewBinding(LessonsAdapter.LessonViewHolder target,
      View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCountAll = Utils.findRequiredViewAsType(source, R.id.tvCountAll, "field 'tvCountAll'", TextView.class);
    // Only the declared type is checked here; LearningProgressView must be the class the layout
    // actually inflates.
    target.learningProgress = Utils.findRequiredViewAsType(source, R.id.learningProgress, "field 'learningProgress'", LearningProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonsAdapter.LessonViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvName = null;
    target.tvCountAll = null;
    target.learningProgress = null;
  }
}
