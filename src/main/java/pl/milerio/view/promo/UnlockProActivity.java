/*
 * Full-screen host for UnlockProFragment, using the blank container layout. The container does not
 * fit system windows; the fragment pads its top through spaceTop instead. UnlockProIntent carries
 * no extras, and any result comes from the fragment calling setResult on this activity.
 */
package pl.milerio.view.promo;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class UnlockProActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        findViewById(R.id.flContainer).setFitsSystemWindows(false);
        AppUtils.setImmersiveWindow(UnlockProActivity.this, false, true);

        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            UnlockProFragment unlockProFragment = UnlockProFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, unlockProFragment)
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu is empty.
        return true;
    }

    public static class UnlockProIntent extends BaseIntent {

        public UnlockProIntent(Context context) {
            super(context, UnlockProActivity.class);
        }

    }
}
