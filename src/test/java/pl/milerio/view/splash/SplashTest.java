package pl.milerio.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import air.biz.krokodyl.Fiszkoteka.AppEntry;
import app.helpers.RemoteConfig;
import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.flashcards.intro.IntroActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.OnboardingActivity;
import pl.milerio.view.registration.RegisterActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        RemoteConfig.reset();
        app.stop();
    }

    /** First run: the launcher, the splash and its intro, skipped; the splash then offers the ways to sign in. */
    private Activity signInChoices() {
        Activity splash = app.start(shadowOf(app.launch()).getNextStartedActivity());
        Intent intro = shadowOf(splash).getNextStartedActivity();
        app.start(intro).findViewById(R.id.btnSkip).performClick();
        shadowOf(splash).receiveResult(intro, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        return splash;
    }

    private Intent nextScreen(Activity from) {
        AppDriver.settleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    // J01: a fresh install opens the splash, which starts the first-run intro.
    @Test
    public void freshInstallShowsSplashThenIntro() {
        Activity entry = app.launch();
        assertTrue(entry instanceof AppEntry && entry.isFinishing());
        Activity splash = app.start(shadowOf(entry).getNextStartedActivity());
        assertTrue(splash instanceof SplashActivity);
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // J01: with stored credentials the app signs in by itself and goes on to the main screen.
    @Test
    public void storedCredentialsSignInByThemselves() {
        app.backend.setLearningLanguages(LOGIN, Map.of("fr", "B"));
        Activity screen = app.signIn(LOGIN, "secret1");
        assertEquals("secret1", app.backend.requests("POST", "api/auth/tokens").get(0).form.get("password"));
        assertTrue(screen instanceof MainActivity);
    }

    // J01: when the automatic sign-in is refused, the splash says so and offers "try again" and "log out".
    @Test
    public void refusedAutomaticSignInOffersTryAgain() {
        MilerioApplication.getInstance().getUserPreferences().saveEmailLogin(LOGIN, "changed");
        MilerioApplication.getInstance().getUserPreferences().markIntroShown();
        Activity splash = app.follow(app.launch());
        AppDriver.settleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(splash.getString(R.string.login_failed_desc),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnTryAgain).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnLogout).getVisibility());
    }

    // J02: the intro pages follow one another, the last one closes the intro, and the next start skips it.
    @Test
    public void introPagesThenSignInChoicesAndNoIntroNextTime() {
        Activity splash = app.start(shadowOf(app.launch()).getNextStartedActivity());
        Intent introIntent = shadowOf(splash).getNextStartedActivity();
        Activity intro = app.start(introIntent);
        assertTrue(AppDriver.texts(intro).contains(intro.getString(R.string.start_intro_page_1)));
        ViewPager pager = intro.findViewById(R.id.vpInfoPager);
        pager.setCurrentItem(1);
        AppDriver.settle();
        assertTrue(AppDriver.texts(intro).contains(intro.getString(R.string.start_intro_page_2)));
        assertFalse(intro.isFinishing());
        pager.setCurrentItem(3);
        assertTrue(intro.isFinishing());

        shadowOf(splash).receiveResult(introIntent, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        List<String> texts = AppDriver.texts(splash);
        assertTrue(texts.toString(), texts.contains(splash.getString(R.string.register)));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnUseGoogle).getVisibility());

        Activity again = app.start(shadowOf(app.launch()).getNextStartedActivity());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnLogin).getVisibility());
    }

    // J06: Google sign-in hands its token to the backend, and the new account goes to the onboarding.
    @Test
    public void googleSignIn() {
        Activity splash = signInChoices();
        splash.findViewById(R.id.btnUseGoogle).performClick();
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(OnboardingActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals("google-id-token", app.backend.requests("POST", "api/auth/google").get(0).form.get("accessToken"));
    }

    // J06: Facebook sign-in hands its token to the backend, and the new account goes to the onboarding.
    @Test
    public void facebookSignIn() {
        Activity splash = signInChoices();
        splash.findViewById(R.id.btnUseFacebook).performClick();
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(OnboardingActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals("facebook-access-token", app.backend.requests("POST", "api/auth/facebook").get(0).form.get("accessToken"));
    }

    // J07: with guest mode on, the first start signs in as a new guest; registering later upgrades that account.
    @Test
    public void guestThenUpgrade() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("GUEST_enabled", true));
        Activity splash = signInChoices();
        assertEquals(OnboardingActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        String guest = app.backend.requests("POST", "api/auth/tokens").get(0).form.get("login");
        assertTrue(guest, guest.startsWith("guest"));

        Activity register = app.start(new RegisterActivity.RegisterIntentBuilder(splash));
        ((EditText) register.findViewById(R.id.etEmail)).setText("bob@example.com");
        ((EditText) register.findViewById(R.id.etPassword)).setText("secret2");
        ((EditText) register.findViewById(R.id.etUsername)).setText("bob");
        register.findViewById(R.id.btnCreate).performClick();
        assertEquals(OnboardingActivity.class.getName(), nextScreen(register).getComponent().getClassName());
        Req created = app.backend.requests("POST", "api/users").get(0);
        assertEquals(200, created.status);
        // sent with the guest's token, so the stand-in turns the guest into this account
        assertFalse(created.headers.get("authorization").startsWith("+g"));
        assertEquals("bob", app.backend.requests("POST", "api/auth/tokens").get(1).form.get("login"));
    }
}
