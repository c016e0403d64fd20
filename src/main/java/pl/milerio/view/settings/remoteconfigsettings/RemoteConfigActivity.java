/*
 * Opens the remote config settings screen: setupViews sets the window mode and the title, and
 * callers launch the screen through the nested intent class.
 */
package pl.milerio.view.settings.remoteconfigsettings;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

/**
 * Screen that hosts the remote config settings; its content comes from the layout returned by
 * getLayoutId.
 */
public class RemoteConfigActivity extends BaseActivity {

    @Override
    public void setupViews(final Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);

        setTitle(R.string.activity_remote_config_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_config;
    }

    public static class RemoteConfigActivityIntent extends BaseIntent {
        /**
         * Callers supply only a Context; the target class is always RemoteConfigActivity.
         */
        public RemoteConfigActivityIntent(final Context context) {
            super(context, RemoteConfigActivity.class);
        }
    }
}
