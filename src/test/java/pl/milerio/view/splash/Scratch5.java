package pl.milerio.view.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import pl.milerio.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class Scratch5 {
    AppDriver app = new AppDriver();

    @After public void stop() { dump(); app.stop(); }

    void dump() {
        for (BackendStandIn.Req r : app.backend.requests()) if (!r.path.startsWith("images")) System.out.println("REQ " + r.method + " " + r.path + " " + r.status + " " + r.form + " " + r.query + " auth=" + r.headers.get("authorization"));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) { TextView m = d.findViewById(android.R.id.message); System.out.println("DIALOG " + (m == null ? null : m.getText())); }
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null) System.out.println("TOAST " + ((TextView) t.getView().findViewById(R.id.tvToastText)).getText());
    }

    Activity splash() {
        Activity entry = app.launch();
        Activity splash = app.start(shadowOf(entry).getNextStartedActivity());
        Intent intro = shadowOf(splash).getNextStartedActivity();
        Activity introA = app.start(intro);
        introA.findViewById(R.id.btnSkip).performClick();
        shadowOf(splash).receiveResult(intro, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        return splash;
    }

    @Test public void register() {
        Activity splash = splash();
        splash.findViewById(R.id.btnRegister).performClick();
        Activity reg = app.start(shadowOf(splash).getNextStartedActivity());
        System.out.println("reg texts " + AppDriver.texts(reg));
        EditText email = reg.findViewById(R.id.etEmail);
        email.requestFocus();
        email.setText("bob@example.com");
        reg.findViewById(R.id.etPassword).requestFocus();
        AppDriver.settle();
        System.out.println("username " + ((EditText) reg.findViewById(R.id.etUsername)).getText());
        reg.findViewById(R.id.btnCreate).performClick();
        AppDriver.settle();
        System.out.println("next " + shadowOf(reg).getNextStartedActivity());
    }

    @Test public void regEmpty() {
        Activity reg = app.start(new pl.milerio.view.registration.RegisterActivity.RegisterIntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()));
        reg.findViewById(R.id.btnCreate).performClick();
        AppDriver.settle();
    }

    @Test public void recover() {
        app.backend.addAccount("ann@example.com", "secret1");
        Activity login = app.start(new pl.milerio.view.login.LoginActivity.IntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText("ann@example.com");
        login.findViewById(R.id.tvResetPassword).performClick();
        AppDriver.settle();
    }

    @Test public void wrongPass() {
        app.backend.addAccount("ann@example.com", "secret1");
        Activity login = app.start(new pl.milerio.view.login.LoginActivity.IntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("bad");
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.settle();
    }

    @Test public void google() {
        Activity splash = splash();
        splash.findViewById(R.id.btnUseGoogle).performClick();
        Intent g = shadowOf(splash).getNextStartedActivity();
        System.out.println("google intent " + g);
        shadowOf(splash).receiveResult(g, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
        System.out.println("next " + shadowOf(splash).getNextStartedActivity());
    }

    @Test public void facebook() {
        Activity splash = splash();
        splash.findViewById(R.id.btnUseFacebook).performClick();
        Intent g = shadowOf(splash).getNextStartedActivity();
        System.out.println("fb intent " + g);
        shadowOf(splash).receiveResult(g, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
        System.out.println("next " + shadowOf(splash).getNextStartedActivity());
    }

    @Test public void guest() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Collections.singletonMap("GUEST_enabled", true));
        Activity splash = splash();
        System.out.println("splash texts " + AppDriver.texts(splash));
        System.out.println("next " + shadowOf(splash).getNextStartedActivity());
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Collections.emptyMap());
    }

    Activity login(String email, String pw) {
        Activity login = app.start(new pl.milerio.view.login.LoginActivity.IntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(pw);
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.settle();
        return login;
    }

    @Test public void relaunch() {
        app.backend.addAccount("ann@example.com", "secret1");
        Activity splash = splash();
        Activity l = login("ann@example.com", "secret1");
        System.out.println("after login " + shadowOf(l).getNextStartedActivity());
        Activity entry = app.launch();
        Activity splash2 = app.start(shadowOf(entry).getNextStartedActivity());
        System.out.println("relaunch texts " + AppDriver.texts(splash2));
        System.out.println("relaunch next " + shadowOf(splash2).getNextStartedActivity());
    }

    @Test public void onboarding() {
        Activity splash = splash();
        splash.findViewById(R.id.btnUseGoogle).performClick();
        Intent g = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).receiveResult(g, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
        app.backend.expireTokens();
        Activity ob = app.start(shadowOf(splash).getNextStartedActivity());
        System.out.println("ob texts " + AppDriver.texts(ob));
        android.widget.Spinner sp = ob.findViewById(R.id.spinnerMyLanguage);
        System.out.println("spinner count " + sp.getCount() + " sel " + sp.getSelectedItemPosition());
        sp.setSelection(2);
        ob.findViewById(R.id.btnIntermediateLevel).performClick();
        AppDriver.settle();
        System.out.println("ob next " + shadowOf(ob).getNextStartedActivity());
    }

    @Test public void guestUpgrade() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Collections.singletonMap("GUEST_enabled", true));
        Activity splash = splash();
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Collections.emptyMap());
        Activity reg = app.start(new pl.milerio.view.registration.RegisterActivity.RegisterIntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()));
        ((EditText) reg.findViewById(R.id.etEmail)).setText("bob@example.com");
        ((EditText) reg.findViewById(R.id.etPassword)).setText("secret1");
        ((EditText) reg.findViewById(R.id.etUsername)).setText("bob");
        reg.findViewById(R.id.btnCreate).performClick();
        AppDriver.settle();
        System.out.println("reg next " + shadowOf(reg).getNextStartedActivity());
    }

    @Test public void nativeLang() {
        app.backend.addAccount("ann@example.com", "secret1");
        Activity l = login("ann@example.com", "secret1");
        Activity nat = app.start(shadowOf(l).getNextStartedActivity());
        System.out.println("nat texts " + AppDriver.texts(nat));
        androidx.recyclerview.widget.RecyclerView rv = nat.findViewById(R.id.rvLanguages);
        System.out.println("rv count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        rv.getChildAt(2).performClick();
        AppDriver.settle();
        Intent next = shadowOf(nat).getNextStartedActivity();
        System.out.println("nat next " + next);
        if (next != null && !next.getComponent().getClassName().endsWith("MainActivity")) {
            Activity grid = app.start(next);
            System.out.println("grid texts " + AppDriver.texts(grid));
        }
    }
}
