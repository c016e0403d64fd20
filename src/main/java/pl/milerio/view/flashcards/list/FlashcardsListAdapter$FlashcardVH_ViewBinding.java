/*
 * Wires the views of one flashcard row to the holder's fields and click handlers, and tears that
 * wiring down again. The constructor looks up each required view in the row's root view, casts it
 * to the expected widget type and stores it on the holder. Three of those views also get click
 * listeners that forward to the holder's image, favourite and remove handlers. unbind clears the
 * fields and listeners, and it may only be called once for each binding.
 */
package pl.milerio.view.flashcards.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;

public class FlashcardsListAdapter$FlashcardVH_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a null value marks a binding that has already
   * been released.
   */
  private FlashcardsListAdapter.FlashcardVH target;

  /**
   * Kept only so unbind can detach the click listener it installs on the image view.
   */
  private View imageClickView;

  private View favoriteClickView;

  private View removeClickView;

  @UiThread
  public FlashcardsListAdapter$FlashcardVH_ViewBinding(final FlashcardsListAdapter.FlashcardVH target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the row layout, and the description names
    // the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage' and method 'onFlashcardImageClicked'");
    target.ivFlashcardImage = Utils.castView(view, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    imageClickView = view;
    // The debouncing listener keeps a rapid second tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashcardImageClicked();
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibFavorite, "field 'ibFavorite' and method 'setIbFavoriteClicked'");
    target.ibFavorite = Utils.castView(view, R.id.ibFavorite, "field 'ibFavorite'", AppCompatImageButton.class);
    favoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIbFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRemove, "field 'ibRemove' and method 'setIbRemoveClicked'");
    target.ibRemove = Utils.castView(view, R.id.ibRemove, "field 'ibRemove'", AppCompatImageButton.class);
    removeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIbRemoveClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.cvFlashcardContainer = Utils.findRequiredViewAsType(source, R.id.cvFlashcardContainer, "field 'cvFlashcardContainer'", CardView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRevealLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.ivReorder = Utils.findRequiredViewAsType(source, R.id.ivReorder, "field 'ivReorder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashcardsListAdapter.FlashcardVH target = this.target;
    // Calling unbind a second time fails at once instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlashcardImage = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.ibFavorite = null;
    target.ibRemove = null;
    target.progressBar = null;
    target.cvFlashcardContainer = null;
    target.swipe = null;
    target.ivStatus = null;
    target.ivReorder = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the holder.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    favoriteClickView.setOnClickListener(null);
    favoriteClickView = null;
    removeClickView.setOnClickListener(null);
    removeClickView = null;
  }
}
