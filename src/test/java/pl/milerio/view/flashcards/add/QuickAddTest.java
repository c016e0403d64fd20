package pl.milerio.view.flashcards.add;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import pl.milerio.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class QuickAddTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount("ann@example.com", "secret1");
        app.backend.setLearningLanguages("ann@example.com", Map.of("fr", "A1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity send(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        System.out.println("RESOLVED " + found.size());
        ResolveInfo info = found.get(0);
        return app.start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @Test
    public void explore() {
        app.backend.addLesson("ann@example.com", "Animals", "en", "fr", "the dog - le chien");
        Activity main = app.signIn("ann@example.com", "secret1");
        System.out.println("MAIN " + main);
        Activity add = send(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "le chien"));
        AppDriver.settle();
        System.out.println("ADD " + add + " " + add.isFinishing() + " " + AppDriver.texts(add) + " toast " + ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) add.findViewById(com.vocapp.fr.R.id.etFlashcardQuestion)).setText("the dog");
        AppDriver.tapText(add.getWindow().getDecorView(), "Add");
        AppDriver.settle();
        System.out.println("ADDED " + add.isFinishing() + " " + AppDriver.texts(add) + " toast " + ShadowToast.getTextOfLatestToast()+ " next " + shadowOf(add).getNextStartedActivity());
        Activity p = send(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "the cat"));
        AppDriver.settle();
        System.out.println("PT " + p + " " + p.isFinishing() + " " + AppDriver.texts(p));
        Activity sc = send(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        System.out.println("SC " + sc.isFinishing() + " " + shadowOf(sc).getResultCode() + " " + shadowOf(sc).getResultIntent());
        Intent si = shadowOf(sc).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        System.out.println("PREM " + pl.milerio.base.MilerioApplication.getInstance().getUserPreferences().getUserPremium() + " toasts " + ShadowToast.shownToastCount());
        Activity sc2 = app.start(si);
        System.out.println("TOASTS " + ShadowToast.shownToastCount() + " " + sc2.isFinishing());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(sc2).getNextStartedActivity();
        System.out.println("SC2 " + next + " " + (next == null ? "" : next.getExtras()));
        Intent n2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("APP " + n2);
        for (backend.BackendStandIn.Req r : app.backend.requests()) if (!r.path.startsWith("images")) System.out.println("REQ " + r.method + " " + r.path + " " + r.status + " " + r.query + " " + r.form);
    }
}
