package pl.milerio.view.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;

/** J56: the lead-magnet gift in My Courses opens the help page (Remote Config URL + the user's stored e-mail or name) in the app's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CustomWebViewTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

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

    // J56: the gift icon Remote Config turns on → the page it names is loaded in CustomWebViewActivity.
    @Test
    public void giftOpensTheHelpPage() {
        Activity main = app.signIn(LOGIN, "secret1");
        shadowOf(main).clickMenuItem(R.id.action_gift);
        AppDriver.settle();
        Activity web = app.follow(main);
        assertEquals(CustomWebViewActivity.class, web.getClass());
        String name = MilerioApplication.getInstance().getUserPreferences().getUserEmailOrName();
        assertEquals("http://localhost/help/troubleshooting?email=" + name,
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
