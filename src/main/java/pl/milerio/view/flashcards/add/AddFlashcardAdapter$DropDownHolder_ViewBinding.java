/*
 * Binds the five row views of a DropDownHolder by id from an inflated dropdown row and clears them
 * again on unbind. Each lookup fails with an exception when the view is missing or has another
 * type, so the layout must contain all five ids with matching view classes.
 */
package pl.milerio.view.flashcards.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFlashcardAdapter$DropDownHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private AddFlashcardAdapter.DropDownHolder target;

  @UiThread
  public AddFlashcardAdapter$DropDownHolder_ViewBinding(AddFlashcardAdapter.DropDownHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.ivLessonImage = Utils.findRequiredViewAsType(source, R.id.ivLessonImage, "field 'ivLessonImage'", ImageView.class);
    target.civLang1 = Utils.findRequiredViewAsType(source, R.id.civLang1, "field 'civLang1'", CircleImageView.class);
    target.civLang2 = Utils.findRequiredViewAsType(source, R.id.civLang2, "field 'civLang2'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFlashcardAdapter.DropDownHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the holder fields, so a later unbind is rejected even if
    // clearing stops partway.
    this.target = null;

    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.ivLessonImage = null;
    target.civLang1 = null;
    target.civLang2 = null;
  }
}
