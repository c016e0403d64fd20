/*
 * Hosts the user profile screen. The launching intent carries a user id under a private extra key,
 * and on first creation the activity puts a tabs fragment built from that id into the content
 * container.
 */
package pl.milerio.view.user;

import android.content.Context;
import android.os.Bundle;

import app.helpers.AppUtils;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.view.user.tabs.UserTabsFragment;

public class UserDetailsActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setHomeUpEnabled(true);
        setTitle(R.string.title_user_details);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and replacing it would discard that state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, UserTabsFragment.newInstance(getIntent().getExtras().getInt(IntentBuilder.UID))).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_details;
    }

    /**
     * The only way to build the launching intent, since the extra key read in setupViews is
     * private.
     */
    public static class IntentBuilder extends BaseIntent {
        private static final String UID = "USER_ID";

        public IntentBuilder(Context context, int userId) {
            super(context, UserDetailsActivity.class);
            putExtra(UID, userId);
        }

    }
}
