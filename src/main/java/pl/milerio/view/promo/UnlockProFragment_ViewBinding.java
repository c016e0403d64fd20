/*
 * Binds the unlock screen's views after the base constructor has bound ivLangAccent. btBuy,
 * btUnlock and btClose are routed to onClickBtBuy, onClickBtUnlock and onClickBtClose through
 * debouncing listeners. unbind undoes the bindings in reverse and delegates to the base last.
 */
package pl.milerio.view.promo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class UnlockProFragment_ViewBinding extends OfferFragment_ViewBinding {
  private UnlockProFragment target;

  private View view2;

  private View view1;

  private View view3;

  @UiThread
  public UnlockProFragment_ViewBinding(final UnlockProFragment target, View source) {
    // Must run first so ivLangAccent is set before the subclass fields.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btBuy, "field 'btBuy' and method 'onClickBtBuy'");
    target.btBuy = Utils.castView(view, R.id.btBuy, "field 'btBuy'", Button.class);
    // view2, view1 and view3 hold btBuy, btUnlock and btClose so unbind() can detach their listeners.
    view2 = view;
    // Captures the final target parameter, so clicks still reach the fragment until unbind removes
    // this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtBuy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btUnlock, "field 'btUnlock' and method 'onClickBtUnlock'");
    target.btUnlock = Utils.castView(view, R.id.btUnlock, "field 'btUnlock'", Button.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtUnlock(p0);
      }
    });
    // unbind() resets progressBar to null, which is why the ad callbacks null-check it before use.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPromo = Utils.findRequiredViewAsType(source, R.id.tvPromo, "field 'tvPromo'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btClose, "field 'btClose' and method 'onClickBtClose'");
    target.btClose = Utils.castView(view, R.id.btClose, "field 'btClose'", ImageButton.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtClose(p0);
      }
    });
    // spaceTop is passed to attachInsetsListener in initViews, so it must be bound before
    // initViews runs.
    target.spaceTop = Utils.findRequiredViewAsType(source, R.id.spaceTop, "field 'spaceTop'", Space.class);
  }

  @Override
  public void unbind() {
    UnlockProFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBuy = null;
    // btUnlock becomes null here, so the ad listener checks it before restoring visibility.
    target.btUnlock = null;
    target.progressBar = null;
    target.tvPromo = null;
    target.ivLogo = null;
    target.btClose = null;
    target.spaceTop = null;

    // Removing the listeners releases their captured references to the fragment.
    view2.setOnClickListener(null);
    view2 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view3.setOnClickListener(null);
    view3 = null;

    // The base unbind runs last and clears ivLangAccent.
    super.unbind();
  }
}
