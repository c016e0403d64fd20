/*
 * Wires the audio player fragment to its layout. The constructor finds each view by id, stores it
 * in the fragment's fields, and attaches listeners that forward taps, long presses and checkbox
 * changes to fragment methods. Views that carry listeners are also kept in private fields here, so
 * unbind can detach every listener after it nulls the fragment's fields. Construction must run on
 * the UI thread against the inflated layout, and unbind may run only once.
 */
package pl.milerio.dialogs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.vocapp.fr.R;

public class AudioPlayerDialogFragment_ViewBinding implements Unbinder {
  private AudioPlayerDialogFragment target;

  /**
   * Views with listeners are held here, apart from the fragment's fields. ibNext, ibPrev and
   * btTryAgain have no fragment field at all, and the fragment's fields are nulled before the
   * listeners are removed.
   */
  private View ivSpeakerView;

  private View btProView;

  private View tvFlashcardView;

  private View cbLoopView;

  private View ivFlashcardView;

  private View ibNextView;

  private View ibPrevView;

  private View btTryAgainView;

  @UiThread
  public AudioPlayerDialogFragment_ViewBinding(final AudioPlayerDialogFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    // findRequiredView throws if source has no view with this id, so a layout missing any of these
    // views fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.ivSpeaker, "field 'ivSpeaker' and method 'tvFlashcardOnClick'");
    target.ivSpeaker = Utils.castView(view, R.id.ivSpeaker, "field 'ivSpeaker'", ImageView.class);
    ivSpeakerView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ivSpeaker, tvFlashcard and ivFlashcard all call tvFlashcardOnClick. Passing the clicked
        // view lets that one handler tell them apart.
        target.tvFlashcardOnClick(p0);
      }
    });
    target.tvPro = Utils.findRequiredViewAsType(source, R.id.tvPro, "field 'tvPro'", TextView.class);
    // btPro gets both a click handler and a long-click handler, so it is looked up once and both
    // listeners go on the same view.
    view = Utils.findRequiredView(source, R.id.btPro, "field 'btPro', method 'btProOnClick', and method 'btProOnLongClick'");
    target.btPro = Utils.castView(view, R.id.btPro, "field 'btPro'", AppCompatButton.class);
    btProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btProOnClick();
      }
    });
    // This runs on a long press only. Returning true marks the long press as handled.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.btProOnLongClick();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFlashcard, "field 'tvFlashcard' and method 'tvFlashcardOnClick'");
    target.tvFlashcard = Utils.castView(view, R.id.tvFlashcard, "field 'tvFlashcard'", TextView.class);
    tvFlashcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFlashcardOnClick(p0);
      }
    });
    target.seekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbarProgress, "field 'seekbarProgress'", AppCompatSeekBar.class);
    target.vPlayer = Utils.findRequiredViewAsType(source, R.id.vPlayer, "field 'vPlayer'", PlayerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.expansionLayout = Utils.findRequiredViewAsType(source, R.id.expansionLayout, "field 'expansionLayout'", ExpansionLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cbLoop, "field 'cbLoop' and method 'onLoopChanged'");
    target.cbLoop = Utils.castView(view, R.id.cbLoop, "field 'cbLoop'", CheckBox.class);
    cbLoopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLoopChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFlashcard, "field 'ivFlashcard' and method 'tvFlashcardOnClick'");
    target.ivFlashcard = Utils.castView(view, R.id.ivFlashcard, "field 'ivFlashcard'", ImageView.class);
    ivFlashcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFlashcardOnClick(p0);
      }
    });
    target.rvAudioType = Utils.findRequiredViewAsType(source, R.id.rvAudioType, "field 'rvAudioType'", RecyclerView.class);
    target.rlExpansionLayout = Utils.findRequiredViewAsType(source, R.id.rlExpansionLayout, "field 'rlExpansionLayout'", RelativeLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", LinearLayout.class);
    // overlay is stored as a plain View with no cast, so a view of any type with this id is
    // accepted.
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    // ibNext, ibPrev and btTryAgain are bound only for their click handlers, and the fragment
    // keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ibNext, "method 'ibNextOnClick'");
    ibNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ibNextOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibPrev, "method 'ibPrevOnClick'");
    ibPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ibPrevOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btTryAgain, "method 'btTryAgaintOnClick'");
    btTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btTryAgaintOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayerDialogFragment target = this.target;
    // Clearing target first makes a second call throw instead of touching fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from reaching views of a layout that no longer
    // exists.
    target.toolbar = null;
    target.tvProgress = null;
    target.ivSpeaker = null;
    target.tvPro = null;
    target.btPro = null;
    target.tvFlashcard = null;
    target.seekbarProgress = null;
    target.vPlayer = null;
    target.pbLoading = null;
    target.expansionLayout = null;
    target.tvError = null;
    target.cbLoop = null;
    target.ivFlashcard = null;
    target.rvAudioType = null;
    target.rlExpansionLayout = null;
    target.llError = null;
    target.overlay = null;

    // Removing each listener drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    ivSpeakerView.setOnClickListener(null);
    ivSpeakerView = null;
    btProView.setOnClickListener(null);
    // btPro carries both a click listener and a long-click listener, so both are cleared.
    btProView.setOnLongClickListener(null);
    btProView = null;
    tvFlashcardView.setOnClickListener(null);
    tvFlashcardView = null;
    ((CompoundButton) cbLoopView).setOnCheckedChangeListener(null);
    cbLoopView = null;
    ivFlashcardView.setOnClickListener(null);
    ivFlashcardView = null;
    ibNextView.setOnClickListener(null);
    ibNextView = null;
    ibPrevView.setOnClickListener(null);
    ibPrevView = null;
    btTryAgainView.setOnClickListener(null);
    btTryAgainView = null;
  }
}
