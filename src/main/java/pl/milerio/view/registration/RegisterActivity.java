/*
 * Hosts the registration screen in a blank container and passes an optional referrer string from
 * the launching intent to the registration fragment. RegisterIntentBuilder is the way to build
 * that intent, and it uses the same extra key.
 */
package pl.milerio.view.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseIntent;
import pl.milerio.base.BaseActivity;

public class RegisterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, true, true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setTitle(R.string.register);
        // On recreation the fragment manager restores the existing fragment itself, so adding it
        // only on a fresh start avoids stacking a second copy in flContainer.
        if (savedInstanceState == null) {
            Fragment loginFragment = RegisterFragment.newInstance(getIntent().getStringExtra("PARAM_EXTRA_REFERRER"));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, loginFragment).commit();
        }
    }

    public static class RegisterIntentBuilder extends BaseIntent {
        public RegisterIntentBuilder(Context context) {
            super(context, RegisterActivity.class);
        }

        /**
         * The referrer goes under the key that setupViews reads back; a null referrer simply
         * reaches the fragment as null.
         */
        public RegisterIntentBuilder(Context context, String referrer) {
            this(context);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
        }
    }

}
