/*
 * Looks up the required ivLangAccent ImageView in the inflated layout and clears it again on
 * unbind. The target field doubles as the bound flag that unbind checks.
 */
package pl.milerio.view.promo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

/**
 * Binds ivLangAccent from the inflated view. Subclass bindings call this constructor first and
 * this unbind() last.
 */
public class OfferFragment_ViewBinding implements Unbinder {
  private OfferFragment target;

  @UiThread
  public OfferFragment_ViewBinding(OfferFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not an ImageView.
    target.ivLangAccent = Utils.findRequiredViewAsType(source, R.id.ivLangAccent, "field 'ivLangAccent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLangAccent = null;
  }
}
