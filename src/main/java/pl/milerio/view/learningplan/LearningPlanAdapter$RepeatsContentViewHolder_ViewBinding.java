/*
 * Connects a RepeatsContentViewHolder to its row layout. The constructor finds the knowledge
 * progress bar and the title text view and stores them in the holder, failing if either is missing
 * or has the wrong type. unbind clears both fields and may run only once.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LearningPlanAdapter$RepeatsContentViewHolder_ViewBinding implements Unbinder {
  private LearningPlanAdapter.RepeatsContentViewHolder target;

  @UiThread
  public LearningPlanAdapter$RepeatsContentViewHolder_ViewBinding(
      LearningPlanAdapter.RepeatsContentViewHolder target, View source) {
    this.target = target;

    target.pbFlashcardKnowledge = Utils.findRequiredViewAsType(source, R.id.pbFlashcardKnowledge, "field 'pbFlashcardKnowledge'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlanAdapter.RepeatsContentViewHolder target = this.target;
    // The nulled target makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbFlashcardKnowledge = null;
    target.tvTitle = null;
  }
}
