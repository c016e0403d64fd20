/*
 * Binds the learning-modes dialog layout to a LearningModesDialogFragment and sends the layout's
 * events to the fragment's handler methods. The constructor looks up each view in the given root
 * and stores it in a fragment field. For some views it also attaches a listener that forwards
 * switch toggles or debounced clicks, and it keeps that view in a private field here. unbind may
 * run only once after construction: it clears the fragment's fields and detaches those listeners.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.NegativeSeekBar;

/**
 * Implements Butter Knife's Unbinder, so whoever creates this object can release every binding
 * through that single interface method.
 */
public class LearningModesDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private LearningModesDialogFragment target;

  /**
   * Each view that received a listener is kept here, so unbind can detach the listener after the
   * fragment's own field has been nulled.
   */
  private View viewSwQuestionMode;

  private View viewSwSound;

  private View viewSwRandomOrder;

  private View viewLlPlaybackSpeed;

  private View viewTvPlaybackSpeedPro;

  private View viewTvQuestionModePro;

  private View viewLlQuestionMode;

  /**
   * Must run on the UI thread, and source must contain every id used below. findRequiredView and
   * findRequiredViewAsType throw, with the quoted description, when an id is missing or of another
   * type, so a layout lacking any of these views fails at construction.
   */
  @UiThread
  public LearningModesDialogFragment_ViewBinding(final LearningModesDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.llModesContainer = Utils.findRequiredViewAsType(source, R.id.llModesContainer, "field 'llModesContainer'", LinearLayout.class);
    // The view is found once and used twice: cast to SwitchCompat for the fragment field, and kept
    // uncast as the listener host for unbinding.
    view = Utils.findRequiredView(source, R.id.swQuestionMode, "field 'swQuestionMode' and method 'onQuestionModeChanged'");
    target.swQuestionMode = Utils.castView(view, R.id.swQuestionMode, "field 'swQuestionMode'", SwitchCompat.class);
    viewSwQuestionMode = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each listener captures target, so a toggle goes straight to the fragment with only the
        // new checked state; the button argument is not used.
        target.onQuestionModeChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.swSound, "field 'swSound' and method 'onSoundCheckedChange'");
    target.swSound = Utils.castView(view, R.id.swSound, "field 'swSound'", SwitchCompat.class);
    viewSwSound = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSoundCheckedChange(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.swRandomOrder, "field 'swRandomOrder' and method 'onRandomOrderCheckedChange'");
    target.swRandomOrder = Utils.castView(view, R.id.swRandomOrder, "field 'swRandomOrder'", SwitchCompat.class);
    viewSwRandomOrder = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRandomOrderCheckedChange(isChecked);
      }
    });
    // The seek bar and its label only get fields; no listener is attached to either here.
    target.sbPlaybackSpeed = Utils.findRequiredViewAsType(source, R.id.sbPlaybackSpeed, "field 'sbPlaybackSpeed'", NegativeSeekBar.class);
    target.tvPlaybackSpeed = Utils.findRequiredViewAsType(source, R.id.tvPlaybackSpeed, "field 'tvPlaybackSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPlaybackSpeed, "field 'llPlaybackSpeed' and method 'llPlaybackSpeedOnClick'");
    target.llPlaybackSpeed = Utils.castView(view, R.id.llPlaybackSpeed, "field 'llPlaybackSpeed'", LinearLayout.class);
    viewLlPlaybackSpeed = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has processed the
    // one that went through, so a fast double tap reaches llPlaybackSpeedOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llPlaybackSpeedOnClick();
      }
    });
    // Both pro labels get their own click handlers, separate from the handlers bound to
    // llPlaybackSpeed and llQuestionMode.
    view = Utils.findRequiredView(source, R.id.tvPlaybackSpeedPro, "field 'tvPlaybackSpeedPro' and method 'onIvPlaybackSpeedClick'");
    target.tvPlaybackSpeedPro = Utils.castView(view, R.id.tvPlaybackSpeedPro, "field 'tvPlaybackSpeedPro'", TextView.class);
    viewTvPlaybackSpeedPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvPlaybackSpeedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuestionModePro, "field 'tvQuestionModePro' and method 'onIvQuestionModeClick'");
    target.tvQuestionModePro = Utils.castView(view, R.id.tvQuestionModePro, "field 'tvQuestionModePro'", TextView.class);
    viewTvQuestionModePro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvQuestionModeClick();
      }
    });
    // Field only, with no listener.
    target.llLearningModesDialog = Utils.findRequiredViewAsType(source, R.id.llLearningModesDialog, "field 'llLearningModesDialog'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llQuestionMode, "field 'llQuestionMode' and method 'llQuestionModeOnClick'");
    target.llQuestionMode = Utils.castView(view, R.id.llQuestionMode, "field 'llQuestionMode'", LinearLayout.class);
    viewLlQuestionMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llQuestionModeOnClick();
      }
    });
  }

  /**
   * Order matters here. target is cleared first, so a repeated call throws IllegalStateException
   * instead of running twice. The fragment's view fields are nulled next, and the listeners are
   * removed last.
   */
  @Override
  @CallSuper
  public void unbind() {
    LearningModesDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is reset, including those that never got a listener, so the
    // fragment drops all its references to these views.
    target.llModesContainer = null;
    target.swQuestionMode = null;
    target.swSound = null;
    target.swRandomOrder = null;
    target.sbPlaybackSpeed = null;
    target.tvPlaybackSpeed = null;
    target.llPlaybackSpeed = null;
    target.tvPlaybackSpeedPro = null;
    target.tvQuestionModePro = null;
    target.llLearningModesDialog = null;
    target.llQuestionMode = null;

    ((CompoundButton) viewSwQuestionMode).setOnCheckedChangeListener(null);
    viewSwQuestionMode = null;
    ((CompoundButton) viewSwSound).setOnCheckedChangeListener(null);
    viewSwSound = null;
    ((CompoundButton) viewSwRandomOrder).setOnCheckedChangeListener(null);
    viewSwRandomOrder = null;
    // As with the three switches above, removing each listener breaks the chain from view to
    // anonymous listener to the fragment it captured. The switches need the CompoundButton cast
    // because the stored hosts are typed View.
    viewLlPlaybackSpeed.setOnClickListener(null);
    viewLlPlaybackSpeed = null;
    viewTvPlaybackSpeedPro.setOnClickListener(null);
    viewTvPlaybackSpeedPro = null;
    viewTvQuestionModePro.setOnClickListener(null);
    viewTvQuestionModePro = null;
    viewLlQuestionMode.setOnClickListener(null);
    viewLlQuestionMode = null;
  }
}
