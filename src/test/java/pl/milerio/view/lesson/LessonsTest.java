package pl.milerio.view.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import pl.milerio.AppDriver;
import pl.milerio.base.MilerioApplication;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount("anna@example.com", "secret1");
        app.backend.setLearningLanguages("anna@example.com", Map.of("en", "A1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity signIn() {
        MilerioApplication.getInstance().getUserPreferences().saveEmailLogin("anna@example.com", "secret1");
        MilerioApplication.getInstance().getUserPreferences().markIntroShown();
        return app.follow(app.launch());
    }

    private static void click(View view) {
        view.performClick();
        AppDriver.settle();
    }

    /** The view showing this text, or the clickable row holding it. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !root.isClickable() ? found : root;
                }
            }
        }
        return null;
    }

    /** Starts the activity the caller started for a result, lets the test act on it, and hands its result back. */
    private Activity pick(Activity caller, java.util.function.Consumer<Activity> action) {
        Intent request = shadowOf(caller).getNextStartedActivity();
        Activity picker = app.start(request);
        action.accept(picker);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.settle();
        return picker;
    }

    private Activity openMyLesson(Activity main, int position) {
        shadowOf(main).clickMenuItem(R.id.action_my_lessons);
        AppDriver.settle();
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rvExistingLessons);
        click(rv.getChildAt(position).findViewById(R.id.ibMore));
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_view, 0);
        AppDriver.settle();
        return app.follow(main);
    }

    @Test
    public void explore4() throws Exception {
        Activity main = signIn();
        Activity screen = app.start(new pl.milerio.view.lesson.create.newl.NewLessonActivity.NewLessonIntent(main, "dog - chien\ncat - chat"));
        Dialog d = ShadowDialog.getLatestDialog();
        click(find(d.getWindow().getDecorView(), "My sets"));
        click(((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE));
        ((EditText) screen.findViewById(R.id.etLessonTitle)).setText("Animals");
        click(screen.findViewById(R.id.btnSave));
        Activity tab = app.follow(screen);
        System.out.println("Screen: " + tab.getClass().getName() + " finishing " + screen.isFinishing());
        for (String t : AppDriver.texts(tab)) System.out.println("  " + t);
        tab.onBackPressed();
        AppDriver.settle();
        d = ShadowDialog.getLatestDialog();
        for (String t : texts(d.getWindow().getDecorView())) System.out.println(" D " + t);
        ((EditText) d.findViewById(R.id.etLessonName)).setText("Pets");
        click(d.findViewById(R.id.btnYes));
        System.out.println("finishing " + tab.isFinishing());
        for (backend.BackendStandIn.Req r : app.backend.requests()) System.out.println(r.method + " " + r.path + " " + r.status + " " + r.form);
    }

    @Test
    public void explore3() throws Exception {
        app.backend.addLesson("anna@example.com", "Animals", "en", "fr", "dog - chien", "cat - chat");
        int travel = app.backend.addFolder("anna@example.com", "Travel");
        Activity tab = openMyLesson(signIn(), 1);
        click(tab.findViewById(R.id.btnAssignLesson));
        Dialog d = ShadowDialog.getLatestDialog();
        for (String t : texts(d.getWindow().getDecorView())) System.out.println(" D " + t);
        android.widget.Spinner sp = d.findViewById(R.id.spinnerFolders);
        System.out.println("spinner count " + sp.getCount() + " sel " + sp.getSelectedItemPosition());
        for (int i = 1; i < sp.getCount(); i++) System.out.println("  item " + ((pl.milerio.connection.model.FolderModel) sp.getItemAtPosition(i)).getName());
        sp.setSelection(2);
        AppDriver.settle();
        click(d.findViewById(R.id.btnSave));
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (String t : AppDriver.texts(tab)) System.out.println("  " + t);
        click(tab.findViewById(R.id.btnUnassignLesson));
        d = ShadowDialog.getLatestDialog();
        sp = d.findViewById(R.id.spinnerFolders);
        for (int i = 0; i < sp.getCount(); i++) System.out.println("  uitem " + ((pl.milerio.connection.model.FolderModel) sp.getItemAtPosition(i)).getName());
        sp.setSelection(sp.getCount() - 1);
        click(d.findViewById(R.id.btnDelete));
        for (String t : AppDriver.texts(tab)) System.out.println("  " + t);
        for (backend.BackendStandIn.Req r : app.backend.requests()) System.out.println(r.method + " " + r.path + " " + r.status + " " + r.form);
    }

    private static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    @Test
    public void explore2() throws Exception {
        app.backend.addLesson("anna@example.com", "Animals", "en", "fr", "dog - chien", "cat - chat");
        Activity main = signIn();
        shadowOf(main).clickMenuItem(R.id.action_my_lessons);
        AppDriver.settle();
        for (String t : AppDriver.texts(main)) System.out.println("  " + t);
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rvExistingLessons);
        View row = rv.getChildAt(1);
        click(row.findViewById(R.id.ibMore));
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        System.out.println("popup " + popup);
        popup.getMenu().performIdentifierAction(R.id.action_view, 0);
        AppDriver.settle();
        Activity tab = app.follow(main);
        System.out.println("Screen: " + tab.getClass().getName());
        for (String t : AppDriver.texts(tab)) System.out.println("  " + t);
        androidx.viewpager.widget.ViewPager vp = tab.findViewById(R.id.vpLesson);
        vp.setCurrentItem(1);
        AppDriver.settle();
        for (String t : AppDriver.texts(tab)) System.out.println("  " + t);
        for (backend.BackendStandIn.Req r : app.backend.requests()) System.out.println(r.method + " " + r.path + " " + r.status + " " + r.form);
    }

    @Test
    public void explore() throws Exception {
        Activity main = signIn();
        click(main.findViewById(R.id.fabAdd));
        click(main.findViewById(R.id.fabAddLesson));
        Activity screen = app.follow(main);
        Dialog d = ShadowDialog.getLatestDialog();
        click(find(d.getWindow().getDecorView(), "My sets"));
        click(((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE));
        ((EditText) screen.findViewById(R.id.etLessonTitle)).setText("Animals");
        click(screen.findViewById(R.id.vQuestionLanguage));
        pick(screen, p -> click(find(p.getWindow().getDecorView(), "English")));
        click(screen.findViewById(R.id.vAnswerLanguage));
        pick(screen, p -> click(find(p.getWindow().getDecorView(), "French")));
        for (String t : AppDriver.texts(screen)) System.out.println("  " + t);
        click(screen.findViewById(R.id.btnSave));
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("Next: " + next + " " + screen.isFinishing());
        for (backend.BackendStandIn.Req r : app.backend.requests()) System.out.println(r.method + " " + r.path + " " + r.status + " " + r.form);
    }
}
