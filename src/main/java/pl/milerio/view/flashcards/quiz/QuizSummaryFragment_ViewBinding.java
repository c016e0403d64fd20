/*
 * Binds the summary fragment's views for ButterKnife. The constructor looks up each required view
 * by id, casts it and stores it in the fragment's package-private fields. The four action buttons
 * get click listeners that forward to the matching fragment methods. unbind reverses all of this:
 * it clears the fields and detaches the listeners, and a second call throws.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class QuizSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a repeated unbind is detected.
   */
  private QuizSummaryFragment target;

  /**
   * The button views are kept here so unbind can remove their click listeners after the fragment's
   * own fields are cleared.
   */
  private View btnCloseView;

  private View btnInstallAppView;

  private View btnContinueLearningView;

  private View btnContinueLearningWidgetView;

  @UiThread
  public QuizSummaryFragment_ViewBinding(final QuizSummaryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change that drops one of these views fails at bind time.
    target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.tvSummaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSummaryTitle, "field 'tvSummaryTitle'", TextView.class);
    target.tvSummaryDesc = Utils.findRequiredViewAsType(source, R.id.tvSummaryDesc, "field 'tvSummaryDesc'", TextView.class);
    target.tvSummaryPercentage = Utils.findRequiredViewAsType(source, R.id.tvSummaryPercentage, "field 'tvSummaryPercentage'", TextView.class);
    target.llRoundResultsContainer = Utils.findRequiredViewAsType(source, R.id.llRoundResultsContainer, "field 'llRoundResultsContainer'", LinearLayout.class);
    target.btnNextRound = Utils.findRequiredViewAsType(source, R.id.btnNextRound, "field 'btnNextRound'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbNextFlashcards = Utils.findRequiredViewAsType(source, R.id.pbNextFlashcards, "field 'pbNextFlashcards'", ProgressBar.class);
    target.btnNextFlashcards = Utils.findRequiredViewAsType(source, R.id.btnNextFlashcards, "field 'btnNextFlashcards'", Button.class);

    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'btnCloseOnClick'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // The debouncing listener collapses rapid repeated taps into one, so the close logic, which
    // may start an activity or show an ad, is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCloseOnClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.btnInstallApp, "field 'btnInstallApp' and method 'btnInstallApp'");
    target.btnInstallApp = Utils.castView(view, R.id.btnInstallApp, "field 'btnInstallApp'", Button.class);
    btnInstallAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnInstallApp();
      }
    });

    view = Utils.findRequiredView(source, R.id.btnContinueLearning, "field 'btnContinueLearning' and method 'btnContinueLearning'");
    target.btnContinueLearning = Utils.castView(view, R.id.btnContinueLearning, "field 'btnContinueLearning'", Button.class);
    btnContinueLearningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnContinueLearning();
      }
    });

    view = Utils.findRequiredView(source, R.id.btnContinueLearningWidget, "field 'btnContinueLearningWidget' and method 'btnContinueLearningWidget'");
    target.btnContinueLearningWidget = Utils.castView(view, R.id.btnContinueLearningWidget, "field 'btnContinueLearningWidget'", Button.class);
    btnContinueLearningWidgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnContinueLearningWidget();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    QuizSummaryFragment target = this.target;
    // Fails on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBase = null;
    target.tvSummaryTitle = null;
    target.tvSummaryDesc = null;
    target.tvSummaryPercentage = null;
    target.llRoundResultsContainer = null;
    target.btnNextRound = null;
    target.toolbar = null;
    target.pbNextFlashcards = null;
    target.btnNextFlashcards = null;
    target.btnClose = null;
    target.btnInstallApp = null;
    target.btnContinueLearning = null;
    target.btnContinueLearningWidget = null;

    // Detaching the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnInstallAppView.setOnClickListener(null);
    btnInstallAppView = null;
    btnContinueLearningView.setOnClickListener(null);
    btnContinueLearningView = null;
    btnContinueLearningWidgetView.setOnClickListener(null);
    btnContinueLearningWidgetView = null;
  }
}
