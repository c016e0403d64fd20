/*
 * Full-screen host for the login screen: it draws under the status bar with dark status icons and
 * places LoginFragment in its container. The fragment gets the referrer extra that IntentBuilder
 * put into the launching intent.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class LoginActivity extends BaseActivity {

	@Override
	public void setupViews(Bundle savedInstanceState) {
		AppUtils.setImmersiveWindow(this, true, true);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		setTitle(R.string.login_title);
		// Runs only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = LoginFragment.newInstance(getIntent().getStringExtra("PARAM_EXTRA_REFERRER"));
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.flContainer, fragment)
					.commit();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_blank;
	}

	public static class IntentBuilder extends BaseIntent {
		public IntentBuilder(Context context) {
			super(context, LoginActivity.class);
		}

		public IntentBuilder(Context context, String referrer) {
			this(context);
			putExtra("PARAM_EXTRA_REFERRER", referrer);
		}
	}
}
