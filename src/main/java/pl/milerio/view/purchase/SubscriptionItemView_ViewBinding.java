/*
 * Connects a SubscriptionItemView to its layout for Butter Knife. The constructor finds each of
 * the eight required views by id under source and stores it, cast to its type, in the item view's
 * fields, and unbind nulls those fields again. No listeners are installed, so unbinding only drops
 * references.
 */
package pl.milerio.view.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

public class SubscriptionItemView_ViewBinding implements Unbinder {
    private SubscriptionItemView target;

    @UiThread
    public SubscriptionItemView_ViewBinding(SubscriptionItemView target, View source) {
        this.target = target;

        // A missing or mistyped view makes this lookup fail, with the quoted field name in its
        // message.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", MaterialCardView.class);
        target.tvAccess = Utils.findRequiredViewAsType(source, R.id.tvAccess, "field 'tvAccess'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvFree = Utils.findRequiredViewAsType(source, R.id.tvFree, "field 'tvFree'", TextView.class);
        target.tvBestseller = Utils.findRequiredViewAsType(source, R.id.tvBestseller, "field 'tvBestseller'", TextView.class);
        target.tvNextYearPrice = Utils.findRequiredViewAsType(source, R.id.tvNextYearPrice, "field 'tvNextYearPrice'", TextView.class);
        target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tvSaved, "field 'tvSaved'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscriptionItemView target = this.target;
        // target doubles as the bound flag; a second unbind throws here before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardView = null;
        target.tvAccess = null;
        target.tvOldPrice = null;
        target.tvPrice = null;
        target.tvFree = null;
        target.tvBestseller = null;
        target.tvNextYearPrice = null;
        target.tvSaved = null;
    }
}
