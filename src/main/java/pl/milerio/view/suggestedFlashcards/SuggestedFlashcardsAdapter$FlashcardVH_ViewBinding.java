/*
 * Wires a flashcard row's views into the fields of its FlashcardVH holder and later clears them.
 * The constructor looks up each view in source by id and stores it on the target. unbind drops the
 * target reference and nulls every field, and it may be called only once per binding.
 */
package pl.milerio.view.suggestedFlashcards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.vocapp.fr.R;

public class SuggestedFlashcardsAdapter$FlashcardVH_ViewBinding implements Unbinder {
  private SuggestedFlashcardsAdapter.FlashcardVH target;

  @UiThread
  public SuggestedFlashcardsAdapter$FlashcardVH_ViewBinding(SuggestedFlashcardsAdapter.FlashcardVH target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing one of these ids, or holding a view of
    // another type, fails here instead of leaving a null field.
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    target.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.llFlashcard = Utils.findRequiredViewAsType(source, R.id.llFlashcard, "field 'llFlashcard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedFlashcardsAdapter.FlashcardVH target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerFrameLayout = null;
    target.ivFlashcardImage = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.cardView = null;
    target.llFlashcard = null;
  }
}
