/*
 * Binds the purchase fragment to its layout for Butter Knife. The constructor looks up each view
 * by id under source and stores the typed views in the fragment's fields. It forwards checked
 * changes of the three payment radio buttons to onPaymentChanged, and clicks on btnBuy and
 * tvGuarantee to onPurchaseClick and tvGuaranteeClick. unbind nulls those fields and removes every
 * listener installed here, and it may run only once.
 */
package pl.milerio.view.purchase;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class PurchaseFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks bindings already cleared,
     * which is how a second unbind call is detected.
     */
    private PurchaseFragment target;
    /**
     * These five views are held only so unbind can detach the listeners installed on them; the
     * fragment gets no field for btnBuy or tvGuarantee.
     */
    private View rbGooglePlayView;
    private View rbPayUView;
    private View rbPaypalView;
    private View btnBuyView;
    private View tvGuaranteeView;

    @UiThread
    public PurchaseFragment_ViewBinding(final PurchaseFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks the id up under source and casts it; the quoted description
        // goes into the error Butter Knife raises when the view is absent or of the wrong type.
        target.llPrices = Utils.findRequiredViewAsType(source, R.id.llPrices, "field 'llPrices'", LinearLayout.class);
        target.rgPurchaseType = Utils.findRequiredViewAsType(source, R.id.rgPurchaseType, "field 'rgPurchaseType'", RadioGroup.class);
        // Each radio button is found first as a plain view, so the same instance can be cast into
        // the fragment field and also receive the checked-change listener.
        view = Utils.findRequiredView(source, R.id.rbGooglePlay, "field 'rbGooglePlay' and method 'onPaymentChanged'");
        target.rbGooglePlay = Utils.castView(view, R.id.rbGooglePlay, "field 'rbGooglePlay'", RadioButton.class);
        rbGooglePlayView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Fires on both checking and unchecking. When the RadioGroup moves the selection
                // from Google Play to PayPal, onPaymentChanged is called twice: with false for the
                // old button and with true for the new one.
                target.onPaymentChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbPaypal, "field 'rbPaypal' and method 'onPaymentChanged'");
        target.rbPaypal = Utils.castView(view, R.id.rbPaypal, "field 'rbPaypal'", RadioButton.class);
        rbPaypalView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                target.onPaymentChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbPayU, "field 'rbPayU' and method 'onPaymentChanged'");
        target.rbPayU = Utils.castView(view, R.id.rbPayU, "field 'rbPayU'", RadioButton.class);
        rbPayUView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                target.onPaymentChanged(buttonView, isChecked);
            }
        });
        target.llPurchase = Utils.findRequiredViewAsType(source, R.id.llPurchase, "field 'llPurchase'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnBuy, "method 'onPurchaseClick'");
        btnBuyView = view;
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself
        // on the main thread, so a quick double tap reaches onPurchaseClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPurchaseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGuarantee, "method 'tvGuaranteeClick'");
        tvGuaranteeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvGuaranteeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseFragment target = this.target;
        // Copying target to a local and nulling the field first makes any later unbind throw here
        // instead of touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment no longer holds references to its old views.
        target.llPrices = null;
        target.rgPurchaseType = null;
        target.rbGooglePlay = null;
        target.rbPaypal = null;
        target.rbPayU = null;
        target.llPurchase = null;
        target.toolbar = null;
        target.tvDiscount = null;
        target.tvTitle = null;

        ((CompoundButton) rbGooglePlayView).setOnCheckedChangeListener(null);
        // Each held view is nulled only after its listener is removed, because once nulled there
        // is no reference left to detach it from.
        rbGooglePlayView = null;
        ((CompoundButton) rbPaypalView).setOnCheckedChangeListener(null);
        rbPaypalView = null;
        ((CompoundButton) rbPayUView).setOnCheckedChangeListener(null);
        rbPayUView = null;
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
        tvGuaranteeView.setOnClickListener(null);
        tvGuaranteeView = null;
    }
}
