/*
 * Full-screen host for SubscriptionOfferFragment, using the blank container layout.
 * SubscriptionOfferIntent optionally carries the splash-screen flag under the fragment's
 * PARAM_EXTRA_ENABLE_PROMO key. setupViews reads that flag, defaulting to false, and passes it
 * into the fragment's arguments.
 */
package pl.milerio.view.promo;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class SubscriptionOfferActivity extends BaseActivity {
    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, false);
        hideActionBar();

        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing one, and adding it again would put a second copy in flContainer.
        if (savedInstanceState == null) {
            boolean launchedFromSplashScreen = getIntent().getBooleanExtra(SubscriptionOfferFragment.PARAM_EXTRA_ENABLE_PROMO, false);
            SubscriptionOfferFragment subscriptionOfferFragment = SubscriptionOfferFragment.newInstance(launchedFromSplashScreen);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, subscriptionOfferFragment)
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    public static class SubscriptionOfferIntent extends BaseIntent {

        public SubscriptionOfferIntent(Context context, boolean launchedFromSplashScreen) {
            super(context, SubscriptionOfferActivity.class);
            putExtra(SubscriptionOfferFragment.PARAM_EXTRA_ENABLE_PROMO, launchedFromSplashScreen);
        }

        /**
         * Puts no extra, so setupViews reads the flag as false.
         */
        public SubscriptionOfferIntent(Context context) {
            super(context, SubscriptionOfferActivity.class);
        }

    }
}
