/*
 * Walks a fresh install through the splash, a skipped intro and a Google sign-in, then expires the
 * backend's tokens before the onboarding level tap, so that tap's authorized call gets a 401. The
 * test checks that the app still reaches MainActivity. It also checks that the language-and-level
 * POST was recorded twice, first with 401 and then with 200, and that the latest Google auth
 * request carried the stored Google token.
 */
package pl.milerio.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStandIn.Req;
import pl.milerio.AppDriver;
import pl.milerio.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AuthInterceptorTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    // J06, J08: when a Google session's token has expired, the 401 signs in again with the stored Google token and the call is retried.
    @Test
    public void expiredGoogleSessionSignsInAgain() {
        // launch() returns the launcher activity. The first intent it starts is the splash, and
        // the splash's own next intent is the intro.
        Activity splash = app.start(shadowOf(app.launch()).getNextStartedActivity());
        Intent intro = shadowOf(splash).getNextStartedActivity();
        app.start(intro).findViewById(R.id.btnSkip).performClick();
        // Robolectric does not pass activity results between activities by itself, so the intro's
        // canceled result is handed to the splash here.
        shadowOf(splash).receiveResult(intro, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        splash.findViewById(R.id.btnUseGoogle).performClick();
        // The result of the activity started by the Google button is delivered as OK with an empty
        // intent.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        AppDriver.settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity onboarding = app.follow(splash);

        // Tokens are expired only after onboarding has opened, so the sign-in has already stored
        // its token and the next authorized call is rejected.
        app.backend.expireTokens();
        onboarding.findViewById(R.id.btnBeginnerLevel).performClick();
        AppDriver.settleUntil(() -> shadowOf(onboarding).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        List<Req> saved = app.backend.requests("POST", "api/extra/langAndLevel");
        assertEquals(401, saved.get(0).status);
        assertEquals(200, saved.get(1).status);
        List<Req> google = app.backend.requests("POST", "api/auth/google");
        // Only the last Google auth request is checked, because the first sign-in may have posted
        // there as well.
        assertEquals("google-id-token", google.get(google.size() - 1).form.get("accessToken"));
    }
}
