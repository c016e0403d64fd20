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
import butterknife.c.b;
import butterknife.c.d_2;

import com.vocapp.fr.R;

/**
 * Binds the summary layout into the fragment's fields and routes four button clicks to its
 * handlers. unbind undoes both.
 */
public class QuizSummaryFragment_ViewBinding implements Unbinder {
  private QuizSummaryFragment target;

  private View btnCloseView;

  private View btnInstallAppView;

  private View btnContinueLearningView;

  private View btnContinueLearningWidgetView;

  @UiThread
  public QuizSummaryFragment_ViewBinding(final QuizSummaryFragment target, View source) {
    this.target = target;

    View view;
    target.clBase = d_2.e(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.tvSummaryTitle = d_2.e(source, R.id.tvSummaryTitle, "field 'tvSummaryTitle'", TextView.class);
    target.tvSummaryDesc = d_2.e(source, R.id.tvSummaryDesc, "field 'tvSummaryDesc'", TextView.class);
    target.tvSummaryPercentage = d_2.e(source, R.id.tvSummaryPercentage, "field 'tvSummaryPercentage'", TextView.class);
    target.llRoundResultsContainer = d_2.e(source, R.id.llRoundResultsContainer, "field 'llRoundResultsContainer'", LinearLayout.class);
    target.btnNextRound = d_2.e(source, R.id.btnNextRound, "field 'btnNextRound'", Button.class);
    target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbNextFlashcards = d_2.e(source, R.id.pbNextFlashcards, "field 'pbNextFlashcards'", ProgressBar.class);
    target.btnNextFlashcards = d_2.e(source, R.id.btnNextFlashcards, "field 'btnNextFlashcards'", Button.class);

    // Each clickable view is kept so unbind can remove its listener. The listener captures target,
    // so leaving it in place would keep the fragment reachable from the view.
    view = d_2.d(source, R.id.btnClose, "field 'btnClose' and method 'btnCloseOnClick'");
    target.btnClose = d_2.b(view, R.id.btnClose, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.btnCloseOnClick();
      }
    });

    view = d_2.d(source, R.id.btnInstallApp, "field 'btnInstallApp' and method 'btnInstallApp'");
    target.btnInstallApp = d_2.b(view, R.id.btnInstallApp, "field 'btnInstallApp'", Button.class);
    btnInstallAppView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.btnInstallApp();
      }
    });

    view = d_2.d(source, R.id.btnContinueLearning, "field 'btnContinueLearning' and method 'btnContinueLearning'");
    target.btnContinueLearning = d_2.b(view, R.id.btnContinueLearning, "field 'btnContinueLearning'", Button.class);
    btnContinueLearningView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.btnContinueLearning();
      }
    });

    view = d_2.d(source, R.id.btnContinueLearningWidget, "field 'btnContinueLearningWidget' and method 'btnContinueLearningWidget'");
    target.btnContinueLearningWidget = d_2.b(view, R.id.btnContinueLearningWidget, "field 'btnContinueLearningWidget'", Button.class);
    btnContinueLearningWidgetView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.btnContinueLearningWidget();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    QuizSummaryFragment target = this.target;
    // Single use: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbind.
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

    // Listeners are removed after the fields are cleared, because the view references are held
    // separately.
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
