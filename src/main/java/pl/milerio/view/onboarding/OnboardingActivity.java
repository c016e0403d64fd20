/*
 * Sets up the welcome onboarding screen. The base activity inflates the layout returned by
 * getLayoutId. Then setupViews applies window insets to the coordinator layout and toolbar, makes
 * the window immersive, sets the welcome title and installs the toolbar as the action bar with an
 * up arrow.
 */
package pl.milerio.view.onboarding;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class OnboardingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_onboarding;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(coordinatorLayout, toolbar);
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.welcome);

        // The toolbar has to be installed before getSupportActionBar is read. The null check
        // covers the case where no action bar is returned.
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public static class OnboardingActivityLauncher extends BaseIntent {
        public OnboardingActivityLauncher(Context context) {
            super(context, OnboardingActivity.class);
        }
    }
}
