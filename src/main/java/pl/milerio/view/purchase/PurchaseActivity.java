package pl.milerio.view.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vocapp.fr.R;

import java.util.Date;

import org.parceler.Parcels;

import app.helpers.Analytics;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.Product;

/**
 * Checkout screen: hosts PurchaseFragment with the products of its intent. The fragment brings its
 * own toolbar.
 */
public class PurchaseActivity extends BaseActivity {

    private static final String EXTRA_PRODUCT = "EXTRA_PRODUCT";
    private static final String EXTRA_SUBS_PRODUCT = "EXTRA_SUBS_PRODUCT";
    private static final String EXTRA_VALID_TO = "EXTRA_VALID_TO";
    private static final String EXTRA_PREVIEW = "EXTRA_PREVIEW";
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    private PurchaseFragment fragment;

    /**
     * A null product makes the checkout load the premium offer itself. validTo is the end of the
     * access being extended, if any. In preview the subscriptions are not listed.
     */
    public static class PurchaseIntent extends BaseIntent {

        public PurchaseIntent(Product product, Date validTo, boolean preview, Analytics.Category source, Context context) {
            this(product, null, validTo, preview, source, context);
        }

        /**
         * subsProduct is the premium whose subscriptions are offered when product is not premium
         * itself, e.g. a course.
         */
        public PurchaseIntent(Product product, Product subsProduct, Date validTo, boolean preview, Analytics.Category source, Context context) {
            super(context, PurchaseActivity.class);
            putExtra(EXTRA_PRODUCT, Parcels.wrap(product));
            putExtra(EXTRA_SUBS_PRODUCT, Parcels.wrap(subsProduct));
            if (validTo != null) {
                putExtra(EXTRA_VALID_TO, validTo.getTime());
            }
            putExtra(EXTRA_PREVIEW, preview);
            putExtra(EXTRA_SOURCE, source);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase;
    }

    /**
     * The fragment is added on a first start only; after recreation the fragment manager restores
     * it.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Product product = Parcels.unwrap(intent.getParcelableExtra(EXTRA_PRODUCT));
            Product subsProduct = Parcels.unwrap(intent.getParcelableExtra(EXTRA_SUBS_PRODUCT));
            Date validTo = intent.hasExtra(EXTRA_VALID_TO) ? new Date(intent.getLongExtra(EXTRA_VALID_TO, 0)) : null;
            fragment = PurchaseFragment.newInstance(product, subsProduct, validTo,
                    intent.getBooleanExtra(EXTRA_PREVIEW, false),
                    (Analytics.Category) intent.getSerializableExtra(EXTRA_SOURCE));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, PurchaseFragment.TAG)
                    .commit();
        } else {
            fragment = (PurchaseFragment) getSupportFragmentManager().findFragmentByTag(PurchaseFragment.TAG);
        }
    }

    /**
     * The fragment starts the payment page from this activity, so its result is handed on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
