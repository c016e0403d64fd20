package pl.milerio.view.instantapp;

import android.os.Bundle;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;

/**
 * Hosts InstantAppFragment, the language pick of the instant-app trial. The fragment sets its own
 * toolbar as the action bar, so this screen's theme has none.
 */
public class InstantAppActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_blank;
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		// On recreation the fragment manager restores the fragment, so it is added only once.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.flContainer, new InstantAppFragment()).commit();
		}
	}
}
