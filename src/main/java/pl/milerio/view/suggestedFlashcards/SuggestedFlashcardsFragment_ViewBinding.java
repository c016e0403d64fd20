/*
 * Binds the fragment's container, spinner and list fields to views found in source by id, and
 * nulls them again on unbind.
 */
package pl.milerio.view.suggestedFlashcards;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class SuggestedFlashcardsFragment_ViewBinding implements Unbinder {
  private SuggestedFlashcardsFragment target;

  @UiThread
  public SuggestedFlashcardsFragment_ViewBinding(SuggestedFlashcardsFragment target, View source) {
    this.target = target;

    // Lookups are required, so a layout without one of these ids, or with a view of another type,
    // fails at bind time rather than leaving a null field.
    target.rlBase = Utils.findRequiredViewAsType(source, R.id.rlBase, "field 'rlBase'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvSuggestedFlashcards = Utils.findRequiredViewAsType(source, R.id.rvSuggestedFlashcards, "field 'rvSuggestedFlashcards'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedFlashcardsFragment target = this.target;
    // Unbinding twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBase = null;
    target.progressBar = null;
    target.rvSuggestedFlashcards = null;
  }
}
