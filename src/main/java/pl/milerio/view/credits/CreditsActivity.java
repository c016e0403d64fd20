/*
 * Hosts the credits screen. onCreate runs the base setup first, then makes the window immersive
 * and shows an up arrow in the action bar. setupViews sets the title, and the nested Launcher
 * builds an intent for this activity.
 */
package pl.milerio.view.credits;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class CreditsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setImmersiveWindow(this, false, true);

        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar() returns null when the theme has no action bar, and this check
        // guards that case.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setupViews(Bundle state) {
        setTitle(R.string.title_credits_activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credits;
    }


    public static class Launcher extends BaseIntent {

        public Launcher(Context context) {
            super(context, CreditsActivity.class);
        }
    }
}
