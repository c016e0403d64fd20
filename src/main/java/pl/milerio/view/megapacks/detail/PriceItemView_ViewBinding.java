/*
 * Binds the price card's views from a root view into its fields and clears them again. Each lookup
 * raises an error naming the field when its id is missing or the view has another type. No click
 * listeners are attached, so unbind only has to null fields.
 */
package pl.milerio.view.megapacks.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

public class PriceItemView_ViewBinding implements Unbinder {
  private PriceItemView target;

  @UiThread
  public PriceItemView_ViewBinding(PriceItemView target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", MaterialCardView.class);
    target.tvAccess = Utils.findRequiredViewAsType(source, R.id.tvAccess, "field 'tvAccess'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tvFree, "field 'tvFree'", TextView.class);
    target.tvBestseller = Utils.findRequiredViewAsType(source, R.id.tvBestseller, "field 'tvBestseller'", TextView.class);
    target.rlYear = Utils.findRequiredViewAsType(source, R.id.rlYear, "field 'rlYear'", ViewGroup.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tvSaved, "field 'tvSaved'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceItemView target = this.target;
    // Nulling target first makes a second unbind throw IllegalStateException rather than pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the card's view fields are null, so setChecked or any other use of them fails
    // until the views are bound again.
    target.cardView = null;
    target.tvAccess = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvFree = null;
    target.tvBestseller = null;
    target.rlYear = null;
    target.tvPeriod = null;
    target.tvSaved = null;
  }
}
