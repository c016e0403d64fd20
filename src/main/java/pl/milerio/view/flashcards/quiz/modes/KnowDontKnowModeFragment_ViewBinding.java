/*
 * Connects KnowDontKnowModeFragment's four view fields to views in the inflated layout and routes
 * clicks on its three buttons to the fragment's handler methods. The constructor has to run with
 * the layout root before any field is used. unbind runs once when the views are torn down: it
 * clears the fields and detaches the listeners, and a second call throws.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

/**
 * Butter Knife-generated view binding for
 * {@link pl.milerio.view.flashcards.quiz.modes.KnowDontKnowModeFragment}.
 */
public class KnowDontKnowModeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks a binding that has already
   * been released.
   */
  private KnowDontKnowModeFragment target;

  /**
   * Clickable views are kept here so unbind can still detach their listeners after the fragment's
   * fields are nulled.
   */
  private View viewBtnShowAnswer;

  private View viewBtnAnswerPositive;

  private View viewBtnAnswerNegative;

  @UiThread
  public KnowDontKnowModeFragment_ViewBinding(final KnowDontKnowModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the source view,
    // so every bound id must exist in that layout.
    view = Utils.findRequiredView(source, R.id.btnShowAnswer, "field 'btnShowAnswer' and method 'onShowAnswerClick'");
    target.btnShowAnswer = Utils.castView(view, R.id.btnShowAnswer, "field 'btnShowAnswer'", Button.class);
    viewBtnShowAnswer = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not post two
    // events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAnswerClick();
      }
    });
    // The container takes no clicks, so it is bound by type and no view reference is kept for
    // unbind.
    target.llAnswerButtonsContainer = Utils.findRequiredViewAsType(source, R.id.llAnswerButtonsContainer, "field 'llAnswerButtonsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAnswerPositive, "field 'btnAnswerPositive' and method 'onPositiveAnswerClick'");
    target.btnAnswerPositive = Utils.castView(view, R.id.btnAnswerPositive, "field 'btnAnswerPositive'", Button.class);
    viewBtnAnswerPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveAnswerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAnswerNegative, "field 'btnAnswerNegative' and method 'onNegativeAnswerClick'");
    target.btnAnswerNegative = Utils.castView(view, R.id.btnAnswerNegative, "field 'btnAnswerNegative'", Button.class);
    viewBtnAnswerNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeAnswerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowDontKnowModeFragment target = this.target;
    // Guards against a second unbind, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShowAnswer = null;
    target.llAnswerButtonsContainer = null;
    target.btnAnswerPositive = null;
    target.btnAnswerNegative = null;

    viewBtnShowAnswer.setOnClickListener(null);
    viewBtnShowAnswer = null;
    viewBtnAnswerPositive.setOnClickListener(null);
    viewBtnAnswerPositive = null;
    viewBtnAnswerNegative.setOnClickListener(null);
    viewBtnAnswerNegative = null;
  }
}
