/*
 * Hosts the splash screen. The intent carries an auto-login flag and a mode, and the activity
 * places one SplashFragment built from them into its blank container layout, with an immersive
 * window and an empty title.
 */
package pl.milerio.view.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class SplashActivity extends BaseActivity {

    public static class SplashIntent extends BaseIntent {
        public SplashIntent(Context context, boolean autoLogin, int mode) {
            super(context, SplashActivity.class);
            this.putExtra(SplashFragment.PARAM_EXTRA_AUTO_LOGIN, autoLogin);
            this.putExtra(SplashFragment.PARAM_EXTRA_MODE, mode);
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        View flContainer = findViewById(R.id.flContainer);
        flContainer.setFitsSystemWindows(false);
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle("");
        // Only on first creation; after recreation the FragmentManager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // Missing extras default to no auto-login and mode 0, and the referrer is always null
            // from this path.
            Fragment fragment = SplashFragment.newInstance(null, getIntent().getBooleanExtra(SplashFragment.PARAM_EXTRA_AUTO_LOGIN, false), getIntent().getIntExtra(SplashFragment.PARAM_EXTRA_MODE,0));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }
}
