/*
 * Hosts NativeLanguageFragment in a blank container layout and passes it the chosen language and
 * whether the flow came from registration. IntentBuilder creates the intents that open this
 * screen.
 */
package pl.milerio.view.language.grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import app.helpers.AppUtils;
import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class NativeLanguageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.native_language_title);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            // Absent when the screen was opened with the builder that takes no language, in which
            // case getStringExtra returns null.
            String title = getIntent().getStringExtra("PARAM_CHOSEN_LANGUAGE");
            boolean fromRegister = getIntent().getBooleanExtra("PARAM_FROM_REGISTER", false);

            Fragment fragment = NativeLanguageFragment.newInstance(title, fromRegister);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    public static class IntentBuilder extends BaseIntent {

        public IntentBuilder(String chosenLanguage, boolean fromRegister, Context context) {
            super(context, NativeLanguageActivity.class);
            this.putExtra("PARAM_CHOSEN_LANGUAGE", chosenLanguage);
            this.putExtra("PARAM_FROM_REGISTER", fromRegister);
            // Coming from registration, the screen starts a new task and clears the old one, so
            // back does not return to the earlier screens.
            if (fromRegister) {
                this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        public IntentBuilder(boolean fromRegister, Context context) {
            super(context, NativeLanguageActivity.class);
            this.putExtra("PARAM_FROM_REGISTER", fromRegister);
            if (fromRegister) {
                this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

    }
}
