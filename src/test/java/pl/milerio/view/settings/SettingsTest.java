package pl.milerio.view.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SettingsTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private Activity settings;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "A1"));
        app.backend.setNativeLanguage(LOGIN, "pl");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openSettings() {
        Activity main = app.signIn(LOGIN, "secret1");
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.action_profile).performClick();
        AppDriver.settle();
        androidx.appcompat.widget.Toolbar tb = main.findViewById(R.id.toolbar);
        tb.getMenu().findItem(R.id.action_settings).getActionView().performClick();
        AppDriver.settle();
        settings = app.follow(main);
        return settings;
    }

    private SettingsFragment fragment() {
        return (SettingsFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentById(R.id.flContainer)
                .getChildFragmentManager().findFragmentById(R.id.fragmentSettings);
    }

    private Preference pref(int key) {
        return fragment().findPreference(settings.getString(key));
    }

    private void dump(Activity a) {
        System.out.println("SCREEN " + a.getClass());
        for (String t : AppDriver.texts(a)) System.out.println("  " + t);
    }

    private void reqs() {
        for (backend.BackendStandIn.Req r : app.backend.requests()) System.out.println("REQ " + r.method + " " + r.path + " " + r.status + " " + r.form);
    }

    @Test
    public void exploreReminder() throws Exception {
        openSettings();
        pref(R.string.pref_learning_notification).performClick();
        AppDriver.settle();
        AlarmManager am = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager sam = shadowOf(am);
        System.out.println("ALARM " + sam.peekNextScheduledAlarm().triggerAtTime + " type " + sam.peekNextScheduledAlarm().type + " now " + System.currentTimeMillis());
        Intent fired = shadowOf(sam.peekNextScheduledAlarm().operation).getSavedIntent();
        System.out.println("ALARM intent " + fired);
        RuntimeEnvironment.getApplication().sendBroadcast(fired);
        AppDriver.settle();
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("NOTIFS " + shadowOf(nm).getAllNotifications());
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) System.out.println(" N " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText()+ " " + n.getChannelId() + " " + shadowOf(n.contentIntent).getSavedIntent());
        System.out.println("ALARMS " + sam.getScheduledAlarms().size());
        System.out.println("BOOT state " + settings.getPackageManager().getComponentEnabledSetting(new android.content.ComponentName(settings, pl.milerio.receiver.BootReceiver.class)));
        sam.getScheduledAlarms().clear();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        for (android.content.pm.ResolveInfo ri : settings.getPackageManager().queryBroadcastReceivers(boot, 0)) System.out.println("RECV " + ri.activityInfo.name);
        RuntimeEnvironment.getApplication().sendBroadcast(boot.setPackage(settings.getPackageName()));
        AppDriver.settle();
        System.out.println("ALARMS after boot " + sam.getScheduledAlarms().size());
    }

    @Test
    public void exploreDelete() throws Exception {
        openSettings();
        pref(R.string.pref_delete_account).performClick();
        AppDriver.settle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG2 " + d);
        android.widget.EditText et = findEdit(d.getWindow().getDecorView());
        et.setText("too busy");
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        System.out.println("TOAST " + ShadowToast.getLatestToast());
        reqs();
        Activity next = app.follow(settings);
        dump(next);
    }

    private static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() != android.view.View.VISIBLE) return out;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static android.widget.EditText findEdit(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.widget.EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i)); if (e != null) return e; }
        return null;
    }

    @Test
    public void exploreWidget() throws Exception {
        app.backend.joinCourse(LOGIN, 1);
        openSettings();
        pref(R.string.pref_learnbox_widget_turn_on).performClick();
        AppDriver.settle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult ifr;
        Intent perm = null;
        while ((ifr = shadowOf(settings).getNextStartedActivityForResult()) != null) { System.out.println("PERM " + ifr.intent + " rc " + ifr.requestCode); perm = ifr.intent; }
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(perm, Activity.RESULT_OK, null);
        AppDriver.settle();
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("SERVICE " + svc);
        svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("SERVICE " + svc);
        System.out.println("CHECKED " + ((androidx.preference.SwitchPreferenceCompat) pref(R.string.pref_learnbox_widget_turn_on)).isChecked());
        pl.milerio.view.widget.NotificationWidgetService service = org.robolectric.Robolectric.buildService(pl.milerio.view.widget.NotificationWidgetService.class, svc).create().startCommand(0, 1).get();
        System.out.println("FG " + shadowOf(service).getLastForegroundNotificationId() + " " + shadowOf(service).getLastForegroundNotification());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.settle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppDriver.settle();
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) System.out.println(" N " + n + " " + n.contentView);
        android.app.Notification card = shadowOf(nm).getNotification(77);
        android.view.View v = card.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        for (String t : texts(v)) System.out.println("  card " + t);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_ANSWER_SHOW"));
        AppDriver.settle();
        card = shadowOf(nm).getNotification(77);
        v = card.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        for (String t : texts(v)) System.out.println("  ans " + t);
        for (int i = 0; i < 3; i++) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_ANSWER_POSITIVE"));
        AppDriver.settle();
        card = shadowOf(nm).getNotification(77);
        v = card.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        for (String t : texts(v)) System.out.println("  next " + t);
        }
        System.out.println("SERVICE " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        reqs();
    }
}
