/*
 * Hosts the settings screen. On first creation it adds a SettingsFragmentContainer into
 * R.id.flContainer, passing along the scroll section and calling-fragment name taken from the
 * launching intent. SettingsIntent builds that intent, and its three-argument form also sets the
 * scroll section and logs a widget analytics event. When the activity is destroyed after being
 * opened for the learnbox widget category, it posts a LearnboxWidgetEvent on the default EventBus.
 */
package pl.milerio.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.events.LearnboxWidgetEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setImmersiveWindow(this, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The extra is compared with the widget category string resource, and a missing extra
        // skips the post.
        if (getIntent().getStringExtra("KEY_SCROLL_SECTION") != null
                && getIntent().getStringExtra("KEY_SCROLL_SECTION").equals(getString(R.string.pref_learnbox_widget_category))) {
            EventBus.getDefault().post(new LearnboxWidgetEvent());
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // The container is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = SettingsFragmentContainer.newInstance(getIntent().getStringExtra("KEY_SCROLL_SECTION"), getIntent().getStringExtra("KEY_CALLING_FRAGMENT_NAME"));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items of its own.
        return true;
    }

    static public class SettingsIntent extends BaseIntent {
        public SettingsIntent(Context context, String callingFragmentName) {
            super(context, SettingsActivity.class);
            putExtra("KEY_CALLING_FRAGMENT_NAME", callingFragmentName);
        }

        /**
         * The analytics event is recorded whenever this constructor runs, that is when the intent
         * is built, whether or not the activity is then started.
         */
        public SettingsIntent(Context context, String scrollSection, String callingFragmentName) {
            super(context, SettingsActivity.class);
            putExtra("KEY_SCROLL_SECTION", scrollSection);
            putExtra("KEY_CALLING_FRAGMENT_NAME", callingFragmentName);
            Analytics.trackEvent(Analytics.Category.WIDGET, Analytics.Action2.CLICK, "Settings", "widget_click_settings", null);
        }
    }
}
