/*
 * Hosts PremiumFragment, created with true, under the premium title with an up button, using the
 * premium layout; PremiumIntent builds the intent that launches this activity.
 */
package pl.milerio.view.premium;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class PremiumActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(R.string.premium_title);
        setHomeUpEnabled(true);

        // Skipped after recreation, because the fragment manager then restores the fragment it
        // already holds.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PremiumFragment.newInstance(true), PremiumFragment.class.getSimpleName())
                    .commit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_premium;
    }

    public static class PremiumIntent extends BaseIntent {
        public PremiumIntent(Context context) {
            super(context, PremiumActivity.class);
        }
    }


}
