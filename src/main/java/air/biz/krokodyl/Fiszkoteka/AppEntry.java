package air.biz.krokodyl.Fiszkoteka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pl.milerio.base.BaseIntent;
import pl.milerio.view.splash.SplashActivity;
import pl.milerio.view.splash.SplashFragment;

/**
 * The launcher. It starts the splash with automatic sign-in and closes. The extras it was started
 * with (a referrer, or the "screen", "url" and "course_id" of a notification) go on to the splash.
 */
public class AppEntry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new SplashActivity.SplashIntent(this, true, 0);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    /**
     * Starts the app again from its entry, e.g. after sign-out.
     */
    public static class LaunchIntent extends BaseIntent {
        public LaunchIntent(Activity activity) {
            super(activity, AppEntry.class);
        }

        public LaunchIntent(Activity activity, String referrer) {
            this(activity);
            putExtra(SplashFragment.PARAM_EXTRA_REFERRER, referrer);
        }
    }
}
