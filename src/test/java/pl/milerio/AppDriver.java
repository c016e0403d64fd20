package pl.milerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.vocapp.fr.R;

import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.settings.SettingsFragment;
import pl.milerio.view.splash.SplashActivity;

/**
 * Runs the app as Android would under Robolectric: the backend stand-in on localhost behind the
 * api.base.url setting, the manifest's launcher, and each activity the current one starts.
 */
public final class AppDriver {

    public final BackendStandIn backend = new BackendStandIn();
    private final List<ActivityController<?>> activities = new ArrayList<>();

    public AppDriver() {
        System.setProperty("api.base.url", backend.start());
        Robolectric.setupContentProvider(PicassoProvider.class);
        enableClicks();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the directories of the first test that used it, and each test has its own. */
    private static void forgetFileProviderRoots() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife ignores clicks while its static "just clicked" flag is set. A message on the main
     * looper clears it, and Robolectric drops that message when a test ends before it runs, so
     * every later test would lose its clicks.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the activities started here, so that their screens leave the event bus as on a device, then stops the stand-in. */
    public void stop() {
        for (ActivityController<?> started : activities) {
            try {
                started.destroy();
            } catch (RuntimeException e) {
                // a screen that cannot be torn down keeps its registrations; the next test may see them
            }
        }
        backend.stop();
    }

    /** Lets the main looper run while the app's requests go to the stand-in and come back. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, or 10 s have passed (the caller's checks then tell). */
    public static void settleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /**
     * Starts the app as the Play Instant host starts an instant app: the package runs as an instant app and its
     * default URL (the "default-url" meta-data) is viewed in the activity the manifest resolves for it.
     */
    public Activity launchInstant() throws PackageManager.NameNotFoundException {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(packages).getInternalMutablePackageInfo(name).applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        for (ActivityInfo activity : packages.getPackageInfo(name, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities) {
            if (activity.metaData != null && activity.metaData.containsKey("default-url")) {
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.metaData.getString("default-url")))
                        .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(name);
                ResolveInfo info = packages.queryIntentActivities(view, 0).get(0);
                return start(view.setClassName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        throw new AssertionError("No default-url in the manifest");
    }

    /** Signs in as a returning user: the credentials stored as the login screen stores them, then the launcher. */
    public Activity signIn(String login, String password) {
        MilerioApplication.getInstance().getUserPreferences().saveEmailLogin(login, password);
        MilerioApplication.getInstance().getUserPreferences().markIntroShown();
        Activity splash = follow(launch());
        settleUntil(() -> !(splash instanceof SplashActivity) || shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** The text of the latest toast: the app's own (MessageHelper) carry it in their own view. Null when none was shown. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() != null ? toast.getView().findViewById(R.id.tvToastText) : null;
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** From the main screen: the Profile tab, then its Settings button, as the user reaches Settings. */
    public FragmentActivity openSettings(Activity main) {
        main.findViewById(R.id.action_profile).performClick();
        settle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings).getActionView().performClick();
        settle();
        return (FragmentActivity) follow(main);
    }

    /** The row of the Settings screen stored under this key. */
    public static Preference preference(FragmentActivity settings, int key) {
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.flContainer)
                .getChildFragmentManager().findFragmentById(R.id.fragmentSettings);
        return fragment.findPreference(settings.getString(key));
    }

    /** Taps that row of the Settings screen and lets what it starts run. */
    public static void tapPreference(FragmentActivity settings, int key) {
        preference(settings, key).performClick();
        settle();
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            Activity activity = controller.get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the activities started from the given one, as the system would, until none is left. */
    public Activity follow(Activity from) {
        Activity current = from;
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null && next.getComponent() != null) {
            current = start(next);
        }
        return current;
    }

    /** Destroys the started activities that have finished, as the system does once they are gone. */
    public void destroyFinished() {
        for (ActivityController<?> started : activities) {
            if (started.get().isFinishing() && !started.get().isDestroyed()) {
                started.pause().stop().destroy();
            }
        }
    }

    /** Sends this started activity to the background and brings it back, as leaving the app and returning does. */
    public void leaveAndReturn(Activity activity) {
        for (ActivityController<?> started : activities) {
            if (started.get() == activity) {
                started.pause().stop().restart().resume();
            }
        }
        settle();
    }

    /** Runs the services the app has started, as Android would: each handles its intent until it stops itself, then is destroyed. */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                settleUntil(() -> shadowOf(service.get()).getStopSelfId() == 1 || shadowOf(service.get()).isStoppedBySelf());
                service.destroy();
                settle();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** Taps the shown text as a user would: the click goes to the nearest view that handles clicks. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
