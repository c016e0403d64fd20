/*
 * Screen that hosts the learning drops layout, applies AppUtils.setImmersiveWindow, and shows the
 * learning drops title with the home-up option enabled. goBack is routed to onBackPressed.
 * LearningDropsStarter is a BaseIntent that targets this activity for a given context.
 */
package pl.milerio.view.drops;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class LearningDropsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_learning_drops;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.learning_drops_title);
        setHomeUpEnabled(true);
    }

    @Override
    protected void goBack() {
        onBackPressed();
    }

    public static class LearningDropsStarter extends BaseIntent {

        public LearningDropsStarter(Context context) {
            super(context, LearningDropsActivity.class);
        }
    }

}
