/*
 * Fills the view fields of a flashcard row holder from its inflated row and clears them again. The
 * constructor looks up each of the seven views by id under source and assigns it to the holder.
 * unbind sets them all to null and can succeed only once per binding.
 */
package pl.milerio.view.search.flashcardsearch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class FlashcardSearchAdapter$FlashcardViewHolder_ViewBinding implements Unbinder {
  private FlashcardSearchAdapter.FlashcardViewHolder target;

  @UiThread
  public FlashcardSearchAdapter$FlashcardViewHolder_ViewBinding(
      FlashcardSearchAdapter.FlashcardViewHolder target, View source) {
    this.target = target;

    // A lookup throws, naming the field, when the id is missing from source or the view has
    // another type, so the row layout must hold every one of these ids.
    target.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    target.ivQuestionLang = Utils.findRequiredViewAsType(source, R.id.ivQuestionLang, "field 'ivQuestionLang'", ImageView.class);
    target.ivAnswerLang = Utils.findRequiredViewAsType(source, R.id.ivAnswerLang, "field 'ivAnswerLang'", ImageView.class);
    target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ibPlay, "field 'ibPlay'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashcardSearchAdapter.FlashcardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.ivFlashcardImage = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.ivQuestionLang = null;
    target.ivAnswerLang = null;
    target.ibPlay = null;
    target.progressBar = null;
  }
}
