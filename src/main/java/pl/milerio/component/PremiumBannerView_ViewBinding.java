/*
 * Fills PremiumBannerView's four bound views by id, checking each against its type, and nulls them
 * on unbind. A second unbind throws because the first one cleared the target reference.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class PremiumBannerView_ViewBinding implements Unbinder {
  private PremiumBannerView target;

  @UiThread
  public PremiumBannerView_ViewBinding(PremiumBannerView target, View source) {
    // The target is kept so unbind can clear the same four fields.
    this.target = target;

    target.tvPremiumBanner = Utils.findRequiredViewAsType(source, R.id.tvPremiumBanner, "field 'tvPremiumBanner'", TextView.class);
    target.ivPremiumBannerCrown = Utils.findRequiredViewAsType(source, R.id.ivPremiumBannerCrown, "field 'ivPremiumBannerCrown'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvGuarantee = Utils.findRequiredViewAsType(source, R.id.tvGuarantee, "field 'tvGuarantee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPremiumBanner = null;
    target.ivPremiumBannerCrown = null;
    target.ivArrow = null;
    target.tvGuarantee = null;
  }
}
