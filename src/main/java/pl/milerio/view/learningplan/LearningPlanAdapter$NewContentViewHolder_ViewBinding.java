/*
 * Connects a NewContentViewHolder to its flashcard row layout. The constructor finds the question
 * and answer texts, image, favourite and remove buttons, spinner and swipe layout, failing if any
 * is missing or has the wrong type. It also routes taps on the two buttons to setIbFavoriteClicked
 * and setIbRemoveClicked. unbind clears the holder's fields and detaches both click listeners, and
 * may run only once per binding.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;

public class LearningPlanAdapter$NewContentViewHolder_ViewBinding implements Unbinder {
  private LearningPlanAdapter.NewContentViewHolder target;

  /**
   * view1 and view2 keep the favourite and remove buttons so that unbind can still detach their
   * listeners after the holder's own fields have been nulled.
   */
  private View view1;

  private View view2;

  @UiThread
  public LearningPlanAdapter$NewContentViewHolder_ViewBinding(
      final LearningPlanAdapter.NewContentViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    target.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibFavorite, "field 'ibFavorite' and method 'setIbFavoriteClicked'");
    target.ibFavorite = Utils.castView(view, R.id.ibFavorite, "field 'ibFavorite'", AppCompatImageButton.class);
    view1 = view;
    // Taps on the favourite button go to setIbFavoriteClicked, which asks changeStatus for status
    // 2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIbFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRemove, "field 'ibRemove' and method 'setIbRemoveClicked'");
    target.ibRemove = Utils.castView(view, R.id.ibRemove, "field 'ibRemove'", AppCompatImageButton.class);
    view2 = view;
    // Taps on the remove button go to setIbRemoveClicked, which asks changeStatus for status 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIbRemoveClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRevealLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlanAdapter.NewContentViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind is caught here instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.ivFlashcardImage = null;
    target.ibFavorite = null;
    target.ibRemove = null;
    target.progressBar = null;
    target.swipe = null;

    // Removing the listeners drops the anonymous listeners' references to the holder held by the
    // button views.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
