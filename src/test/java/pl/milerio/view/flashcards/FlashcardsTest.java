package pl.milerio.view.flashcards;

import android.app.Activity;
import android.widget.EditText;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.milerio.AppDriver;
import pl.milerio.view.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void explore() {
        app.backend.addAccount("ann@example.com", "secret1");
        android.content.SharedPreferences.Editor e = androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit();
        for (int key : new int[]{R.string.pref_flashcard_suggest_translation, R.string.pref_flashcard_suggest_examples, R.string.pref_flashcard_suggest_image, R.string.pref_flashcard_suggest_flashcards}) {
            e.putBoolean(org.robolectric.RuntimeEnvironment.getApplication().getString(key), true);
        }
        e.apply();
        Activity login = app.start(new LoginActivity.IntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.settle();
        System.out.println("LOGIN-> " + org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
        Activity main = app.start(new pl.milerio.view.main.MainActivity.MainActivityIntent(true, login));
        System.out.println("SCREEN " + main.getClass().getName() + " " + AppDriver.texts(main));
        main.findViewById(R.id.fabAdd).performClick();
        AppDriver.settle();
        main.findViewById(R.id.fabAddFlashcard).performClick();
        Activity add = app.follow(main);
        add.findViewById(R.id.ivQuestionLanguageFlag).performClick();
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(add).getNextStartedActivity();
        System.out.println("PICKER " + picker);
        org.robolectric.Shadows.shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new android.content.Intent().putExtra("LANGUAGE_KEY",
                org.parceler.Parcels.wrap(pl.milerio.base.MilerioApplication.getInstance().getCacheManager().findLanguageByCode("en"))));
        AppDriver.settle();
        System.out.println("SCREEN " + add.getClass().getName() + " " + AppDriver.texts(add));
        ((EditText) add.findViewById(R.id.etFlashcardQuestion)).setText("the dog");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        AppDriver.settle();
        AppDriver.settle();
        System.out.println("SCREEN " + add.getClass().getName() + " " + AppDriver.texts(add));
        add.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();
        System.out.println("TOAST " + (org.robolectric.shadows.ShadowToast.getLatestToast() == null ? null : ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastText)).getText()));
        Activity after = app.follow(add);
        System.out.println("SCREEN " + after.getClass().getName() + " " + AppDriver.texts(after));
        for (backend.BackendStandIn.Req r : app.backend.requests()) System.out.println("REQ " + r.method + " " + r.path + " " + r.status + " " + r.query + " " + r.form);
    }
}
