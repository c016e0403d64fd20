/*
 * Connects LearningDropsFragment's five annotated view fields to views in a given root and routes
 * clicks on btShareScore and ivSpeaker to their handler methods. The constructor fails if a
 * required view is missing or of the wrong type. unbind nulls the fields, removes both listeners,
 * and can run only once.
 */
package pl.milerio.view.drops;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LearningDropsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private LearningDropsFragment target;

  /**
   * The two button views are held here only so their listeners can be detached in unbind, because
   * the fragment has no fields for them.
   */
  private View btShareScoreView;

  private View ivSpeakerView;

  @UiThread
  public LearningDropsFragment_ViewBinding(final LearningDropsFragment target, View source) {
    this.target = target;

    target.tvLearningDrops = Utils.findRequiredViewAsType(source, R.id.tvLearningDrops, "field 'tvLearningDrops'", TextView.class);
    target.tvDropsRankValue = Utils.findRequiredViewAsType(source, R.id.tvDropsRankValue, "field 'tvDropsRankValue'", TextView.class);
    target.tvDropsMax = Utils.findRequiredViewAsType(source, R.id.tvDropsMax, "field 'tvDropsMax'", TextView.class);
    target.clStreakView = Utils.findRequiredViewAsType(source, R.id.clStreakView, "field 'clStreakView'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // Found as plain views without a cast because no field receives them.
    view = Utils.findRequiredView(source, R.id.btShareScore, "method 'btShareScoreOnClick'");
    btShareScoreView = view;
    // The debounced listener drops repeat clicks right after a handled one, so a fast double tap
    // opens one share dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View innerSource) {
        target.btShareScoreOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSpeaker, "method 'ivSpeakerOnClick'");
    ivSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View innerSource) {
        target.ivSpeakerOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningDropsFragment target = this.target;
    // Calling unbind twice throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLearningDrops = null;
    target.tvDropsRankValue = null;
    target.tvDropsMax = null;
    target.clStreakView = null;
    target.toolbar = null;

    btShareScoreView.setOnClickListener(null);
    btShareScoreView = null;
    ivSpeakerView.setOnClickListener(null);
    ivSpeakerView = null;
  }
}
