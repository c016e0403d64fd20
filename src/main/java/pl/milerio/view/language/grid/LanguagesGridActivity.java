package pl.milerio.view.language.grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import app.helpers.AppUtils;
import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

/**
 * Hosts LanguagesGridFragment, where the learning languages and their levels are chosen.
 */
public class LanguagesGridActivity extends BaseActivity {

    private static final String PARAM_SECOND_STEP = "PARAM_SECOND_STEP";

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // once.
        if (savedInstanceState == null) {
            Fragment fragment = LanguagesGridFragment.newInstance(null, getIntent().getBooleanExtra(PARAM_SECOND_STEP, false));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    public static class LanguagesGridIntent extends BaseIntent {

        /**
         * isSecondStep is true after the native language screen. From registration or sign-in the
         * new activity replaces the whole task, as NativeLanguageActivity does.
         */
        public LanguagesGridIntent(Context context, boolean fromRegister, boolean isSecondStep) {
            super(context, LanguagesGridActivity.class);
            this.putExtra(PARAM_SECOND_STEP, isSecondStep);
            if (fromRegister) {
                this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }
}
