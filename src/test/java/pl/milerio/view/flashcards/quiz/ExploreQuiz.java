package pl.milerio.view.flashcards.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vocapp.fr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExploreQuiz {
    @Test
    public void explore() throws Exception {
        AppDriver app = new AppDriver();
        app.backend.addAccount("ann@example.com", "secret1");
        app.backend.joinCourse("ann@example.com", 1);
        TokenModel token = MilerioApplication.getInstance().getConnectionManager().createService(AccountApi.class)
                .createTokenNoAuth("ann@example.com", "secret1", true, null).execute().body();
        MilerioApplication.getInstance().getUserPreferences().saveToken(token);
        MilerioApplication.getInstance().getUserPreferences().saveEmailLogin("ann@example.com", "secret1");
        Activity screen = app.start(new MainActivity.MainActivityIntent(true, RuntimeEnvironment.getApplication()));
        View row = find(screen.getWindow().getDecorView(), "English for beginners");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.clAction).performClick();
        AppDriver.settle();
        Activity next = app.follow(screen);
        next.findViewById(R.id.btnStartQuiz).performClick();
        AppDriver.settle();
        Activity quiz = app.follow(next);
        for (int step = 0; step < 80; step++) {
            View v;
            View tv = visible(quiz, R.id.tvFlashcard);
            String q = tv == null ? "" : ((TextView) tv).getText().toString();
            if ((v = visible(quiz, R.id.btnTutorialClose)) != null) { System.out.println("tutorial"); }
            else if ((v = visible(quiz, R.id.btnShowAnswer)) != null) { System.out.println("show " + q);}
            else if ((v = visible(quiz, R.id.btnAnswerPositive)) != null) {
                if (q.contains("chien") || q.contains("oiseau")) v = visible(quiz, R.id.btnAnswerNegative);
                System.out.println("answer " + q + " " + ((TextView) v).getText());
            }
            else if ((v = visible(quiz, R.id.btnNextRound)) != null) { System.out.println("SUMMARY " + AppDriver.texts(quiz)); }
            else if ((v = visible(quiz, R.id.btnClose)) != null) { System.out.println("FINAL " + AppDriver.texts(quiz)); System.out.println(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()); }
            else { System.out.println("NOTHING " + AppDriver.texts(quiz)); break; }
            v.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        System.out.println("END " + AppDriver.texts(quiz) + " finishing=" + quiz.isFinishing());
        System.out.println(app.backend.requests("POST", "api/flashcards/answers").size());
        System.out.println(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        app.stop();
    }

    static View visible(Activity a, int id) {
        return find(a.getWindow().getDecorView(), id);
    }

    static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
