/*
 * Hosts the purchase-success fragment under the premium title with an up button, and provides an
 * intent that launches this activity.
 */
package pl.milerio.view.premium;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class BuyPremiumSuccessfulActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.premium_title);
        setHomeUpEnabled(true);

        // Added only on a fresh start; after recreation the fragment manager restores the fragment
        // already added under this tag, so adding it again would create a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, BuyPremiumSuccessfulFragment.newInstance(), BuyPremiumSuccessfulFragment.class.getSimpleName())
                    .commit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_premium;
    }

    public static class BuyPremiumSuccessfulIntent extends BaseIntent {
        public BuyPremiumSuccessfulIntent(Context context) {
            super(context, BuyPremiumSuccessfulActivity.class);
        }
    }


}
