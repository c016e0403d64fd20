/*
 * Binds the subscription offer views after the base constructor has bound ivLangAccent. Three
 * clickable views are routed to the fragment: btBuy to onClickBtBuy, and both btClose and
 * tvNoThanks to onClickBtClose. Each click goes through DebouncingOnClickListener. unbind clears
 * the fields, detaches the listeners and then calls the base unbind, the reverse of the
 * constructor's order.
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

public class SubscriptionOfferFragment_ViewBinding extends OfferFragment_ViewBinding {
  /**
   * A separate field from the base class's private target. Each unbind clears its own.
   */
  private SubscriptionOfferFragment target;

  private View view2;

  private View view1;

  private View view3;

  @UiThread
  public SubscriptionOfferFragment_ViewBinding(final SubscriptionOfferFragment target, View source) {
    // Must run first so ivLangAccent is bound before the subclass fields.
    super(target, source);

    this.target = target;

    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPromo = Utils.findRequiredViewAsType(source, R.id.tvPromo, "field 'tvPromo'", TextView.class);
    View view;
    // btBuy, btClose and tvNoThanks are kept in view2, view1 and view3 so unbind() can remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btBuy, "field 'btBuy' and method 'onClickBtBuy'");
    target.btBuy = Utils.castView(view, R.id.btBuy, "field 'btBuy'", Button.class);
    view2 = view;
    // The listener calls the final constructor parameter, so it still reaches the fragment after
    // this.target is nulled. Removing it in unbind stops that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtBuy(p0);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btClose, "field 'btClose' and method 'onClickBtClose'");
    target.btClose = Utils.castView(view, R.id.btClose, "field 'btClose'", ImageButton.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtClose(p0);
      }
    });
    target.progressBarSubscriptionOffer = Utils.findRequiredViewAsType(source, R.id.progressBarSubscriptionOffer, "field 'progressBarSubscriptionOffer'", ProgressBar.class);
    target.spaceTop = Utils.findRequiredViewAsType(source, R.id.spaceTop, "field 'spaceTop'", Space.class);
    // tvNoThanks has no field on the fragment. Only its listener is wired, and it is kept in
    // view3.
    view = Utils.findRequiredView(source, R.id.tvNoThanks, "method 'onClickBtClose'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionOfferFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.tvTitle = null;
    target.tvPromo = null;
    target.btBuy = null;
    target.ivLogo = null;
    target.btClose = null;
    target.progressBarSubscriptionOffer = null;
    target.spaceTop = null;

    // Detaching each listener drops the listener's captured reference to the fragment.
    view2.setOnClickListener(null);
    view2 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view3.setOnClickListener(null);
    view3 = null;

    // The base unbind runs last and clears ivLangAccent and its own target.
    super.unbind();
  }
}
