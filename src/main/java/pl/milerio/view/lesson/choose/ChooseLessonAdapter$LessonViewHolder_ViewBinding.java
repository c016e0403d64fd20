/*
 * Connects a LessonViewHolder to its row layout. The constructor looks up six views by id in the
 * inflated row and stores them in the holder's fields, and unbind sets those fields back to null.
 * The constructor must run before any bind call, and unbind may run only once per binding.
 */
package pl.milerio.view.lesson.choose;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChooseLessonAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private ChooseLessonAdapter.LessonViewHolder target;

  @UiThread
  public ChooseLessonAdapter$LessonViewHolder_ViewBinding(ChooseLessonAdapter.LessonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the row layout
    // or the view has another type, so the layout must contain all six ids.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.ivLessonImage = Utils.findRequiredViewAsType(source, R.id.ivLessonImage, "field 'ivLessonImage'", ImageView.class);
    target.civLang1 = Utils.findRequiredViewAsType(source, R.id.civLang1, "field 'civLang1'", CircleImageView.class);
    target.civLang2 = Utils.findRequiredViewAsType(source, R.id.civLang2, "field 'civLang2'", CircleImageView.class);
    target.ibMore = Utils.findRequiredViewAsType(source, R.id.ibMore, "field 'ibMore'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLessonAdapter.LessonViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first one already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.ivLessonImage = null;
    target.civLang1 = null;
    target.civLang2 = null;
    target.ibMore = null;
  }
}
