/*
 * Connects a FlashcardsListFragment to its layout. The constructor finds five views by id in
 * source and stores them in the fragment's fields, then routes clicks on the add button to
 * onAddFlashcardClicked through a debouncing listener. unbind reverses this by nulling those
 * fields and detaching the listener, and it may run only once per binding.
 */
package pl.milerio.view.flashcards.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class FlashcardsListFragment_ViewBinding implements Unbinder {
  private FlashcardsListFragment target;

  private View fabAddFlashcardView;

  @UiThread
  public FlashcardsListFragment_ViewBinding(final FlashcardsListFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so a layout mismatch fails at bind time rather than later.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvFlashcards = Utils.findRequiredViewAsType(source, R.id.rvFlashcards, "field 'rvFlashcards'", RecyclerView.class);
    target.tvFlashcardEmpty = Utils.findRequiredViewAsType(source, R.id.tvFlashcardEmpty, "field 'tvFlashcardEmpty'", TextView.class);
    target.vFlashcardsContent = Utils.findRequiredView(source, R.id.vFlashcardsContent, "field 'vFlashcardsContent'");
    target.flSuggestedFlashcards = Utils.findRequiredViewAsType(source, R.id.flSuggestedFlashcards, "field 'flSuggestedFlashcards'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fabAddFlashcard, "method 'onAddFlashcardClicked'");
    // Kept only so unbind can remove the click listener; the fragment has no field for this view.
    fabAddFlashcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFlashcardClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashcardsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a second unbind call reaches the exception above
    // instead of nulling fields twice.
    this.target = null;

    target.pbLoading = null;
    target.rvFlashcards = null;
    target.tvFlashcardEmpty = null;
    target.vFlashcardsContent = null;
    target.flSuggestedFlashcards = null;

    fabAddFlashcardView.setOnClickListener(null);
    fabAddFlashcardView = null;
  }
}
