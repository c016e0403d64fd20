/*
 * Connects a HeaderViewHolder to its row layout. The constructor finds the title text view and the
 * expand/collapse arrow in the row view and stores them in the holder's fields, failing if either
 * is missing or has the wrong type. unbind clears both fields.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LearningPlanAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LearningPlanAdapter.HeaderViewHolder target;

  @UiThread
  public LearningPlanAdapter$HeaderViewHolder_ViewBinding(LearningPlanAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivExpandCollapseHeader = Utils.findRequiredViewAsType(source, R.id.ivExpandCollapseHeader, "field 'ivExpandCollapseHeader'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlanAdapter.HeaderViewHolder target = this.target;
    // unbind works once per binding: target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivExpandCollapseHeader = null;
  }
}
