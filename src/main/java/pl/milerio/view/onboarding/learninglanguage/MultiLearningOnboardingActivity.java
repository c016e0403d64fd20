/*
 * Hosts the multi-language onboarding. The base activity inflates the returned layout, then
 * setupViews makes the window immersive and sets the welcome title. This activity installs no
 * toolbar itself. MultiLearningLanguageOnboardingFragment casts its activity to this class and
 * sets its own toolbar as the action bar, so that fragment needs this host.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.content.Context;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseIntent;
import pl.milerio.base.BaseActivity;

public class MultiLearningOnboardingActivity extends BaseActivity {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_learning_language_onboarding;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.welcome);
    }

    public static class MultiLearningOnboardingActivityLauncher extends BaseIntent {
        public MultiLearningOnboardingActivityLauncher(Context context) {
            super(context, MultiLearningOnboardingActivity.class);
        }
    }
}
