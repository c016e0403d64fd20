import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pl.milerio.AppDriver;

/**
 * The start: the backend stand-in on localhost, then the manifest's launcher as Android would start
 * it. Prints the texts on screen and writes target/start.png. Run by name:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dinstant=true the app starts as Play Instant starts the instant app (its default URL).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        Activity screen = app.follow(Boolean.getBoolean("instant") ? app.launchInstant() : app.launch());
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + AppDriver.screenshot(screen, "start").getAbsolutePath());
        app.stop();
    }
}
