/*
 * Exercises adding, suggesting, editing, moving, reordering, marking and deleting flashcards
 * through the app's screens. It checks the requests app.backend receives and the rows shown
 * afterwards. setUp turns on the three suggestion preferences before any activity starts. Lessons
 * are created on the backend and reached through the main screen's My lessons menu. The click and
 * type helpers settle after each action so that delayed lookups and requests have run. Card ids
 * are computed as the lesson id plus the card's position counted from one. Requests are found by
 * method and path.
 */
package pl.milerio.view.flashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import pl.milerio.AppDriver;
import pl.milerio.view.flashcards.edit.EditFlashcardActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.premium.PremiumActivity;

/**
 * J20 add a flashcard, J21 add suggested flashcards, J22 edit, move, reorder, re-status and delete,
 * reached from the main FAB or a lesson's flashcards tab of a signed-in user (a tall screen, so that
 * every row of the lists is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FlashcardsTest {

    private static final String LOGIN = "ann@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
        // The "Adding flashcards" switches of the settings screen, turned on as the user would.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // The keys are the string resources behind the settings screen's switches. Writing them
        // before the app starts means the add screen finds them already on.
        for (int key : new int[]{R.string.pref_flashcard_suggest_translation, R.string.pref_flashcard_suggest_examples,
                R.string.pref_flashcard_suggest_flashcards}) {
            prefs.putBoolean(RuntimeEnvironment.getApplication().getString(key), true);
        }
        // apply() updates the in-memory preferences at once, so the app reads the new values even
        // before the disk write finishes.
        prefs.apply();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Lets the typing delay (500 ms), animations and requests run. */
    private static void settle() {
        // 600 ms of idle main looper covers the 500 ms typing delay with 100 ms to spare before
        // AppDriver.settle runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppDriver.settle();
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    /**
     * Settling after setText lets the text watchers' delayed lookups fill the other fields before
     * the next step.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        settle();
    }

    /**
     * getChildAt counts laid-out children, not adapter positions. The tall screen in the class's
     * Config keeps every row laid out, so the two agree here.
     */
    private static View row(Activity screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).getChildAt(position);
    }

    /**
     * For a row with question "the dog" and answer "le chien" this gives "the dog - le chien", the
     * same "question - answer" form that addLesson takes.
     */
    private static String rowText(Activity screen, int position) {
        View row = row(screen, R.id.rvFlashcards, position);
        return ((TextView) row.findViewById(R.id.tvFlashcardQuestion)).getText() + " - "
                + ((TextView) row.findViewById(R.id.tvFlashcardAnswer)).getText();
    }

    private Activity openAddFlashcardFromFab() {
        Activity main = app.signIn(LOGIN, "secret1");
        click(main.findViewById(R.id.fabAdd));
        click(main.findViewById(R.id.fabAddFlashcard));
        return app.follow(main);
    }

    /** Main screen, "My lessons", the lesson's menu, "View": the lesson screen. */
    private Activity openMyLesson(int position) {
        Activity main = app.signIn(LOGIN, "secret1");
        // The menu item is dispatched through the activity shadow, as if chosen from the options
        // menu.
        shadowOf(main).clickMenuItem(R.id.action_my_lessons);
        settle();
        click(row(main, R.id.rvExistingLessons, position).findViewById(R.id.ibMore));
        // The View entry is invoked by its id on the latest popup menu rather than by clicking a
        // row of the popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_view, 0);
        settle();
        return app.follow(main);
    }

    private Activity editFlashcard(Activity lesson, int position) {
        click(row(lesson, R.id.rvFlashcards, position).findViewById(R.id.cvFlashcardContainer));
        Activity edit = app.follow(lesson);
        assertTrue(edit instanceof EditFlashcardActivity);
        return edit;
    }

    /** The first card the app sent to a lesson. */
    private BackendStandIn.Req sentCard() {
        // Searches every request for the first POST whose path ends in /flashcards. This finds the
        // card whether the lesson existed or was created during the save. get() throws if no card
        // was sent.
        return app.backend.requests().stream().filter(r -> r.method.equals("POST") && r.path.endsWith("/flashcards")).findFirst().get();
    }

    private BackendStandIn.Req onlyRequest(String method, String path) {
        List<BackendStandIn.Req> sent = app.backend.requests(method, path);
        // Exactly one such request must exist, so a duplicate send fails too; the message names
        // the method and path.
        assertEquals(method + " " + path, 1, sent.size());
        return sent.get(0);
    }

    // J20: the main FAB, the question language picked by its flag, the question typed; translation and
    // examples fill the rest. Saving into "New lesson" creates the lesson, and the card shows in it.
    @Test
    public void addFlashcardFromMainFab() {
        Activity add = openAddFlashcardFromFab();
        click(add.findViewById(R.id.ivQuestionLanguageFlag));
        // The flag starts a language picker for a result. The test starts that intent itself, taps
        // English, and hands the picker's result code and intent back to the add screen.
        Intent request = shadowOf(add).getNextStartedActivity();
        Activity picker = app.start(request);
        AppDriver.tapText(picker.getWindow().getDecorView(), "English");
        shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();

        // Only the question is typed. The answer and both examples must be filled in by the
        // suggestions enabled in setUp.
        type(add, R.id.etFlashcardQuestion, "the dog");
        assertEquals("le chien", ((EditText) add.findViewById(R.id.etFlashcardAnswer)).getText().toString());
        assertEquals("The dog barks.", ((EditText) add.findViewById(R.id.etFlashcardQuestionExample)).getText().toString());
        click(add.findViewById(R.id.btnSave));

        // Saving into New lesson must create exactly one set with these languages before the card
        // itself is posted.
        Map<String, String> lesson = onlyRequest("POST", "api/sets").form;
        assertEquals("en", lesson.get("q_lang"));
        assertEquals("fr", lesson.get("a_lang"));
        Map<String, String> card = sentCard().form;
        assertEquals("the dog", card.get("q_text"));
        assertEquals("le chien", card.get("a_text"));
        assertEquals("The dog barks.", card.get("q_example"));
        assertEquals("Le chien aboie.", card.get("a_example"));
        // After the save the app moves on to the lesson screen, whose tab title counts the single
        // card.
        Activity shown = app.follow(add);
        assertTrue(shown instanceof LessonTabActivity);
        assertTrue(AppDriver.texts(shown).contains("Flashcards (1)"));
        assertEquals("the dog - le chien", rowText(shown, 0));
    }

    // J20: from the lesson's flashcards tab, a picture from the device gallery: the photo is read into
    // the question and answer, and saving uploads it as the card's image.
    @Test
    public void addFlashcardFromPhotoInLesson() throws Exception {
        app.backend.addLesson(LOGIN, "Animals", "en", "fr", "the cat - le chat");
        app.backend.setRecognizedText("the dog");
        Activity lesson = openMyLesson(1);
        click(lesson.findViewById(R.id.fabAddFlashcard));
        Activity add = app.follow(lesson);

        // Read permission is granted and a gallery activity is registered for ACTION_PICK on
        // external images, so the gallery button has an activity to resolve.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        click(add.findViewById(R.id.ibGallery));
        Intent pick = shadowOf(add).getNextStartedActivity();
        // A real 40×20 JPEG is written to the cache directory, so the returned URI points to a
        // file that can be decoded.
        File photo = new File(add.getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        // The question must read the text set with setRecognizedText, and the answer its
        // translation.
        assertEquals("the dog", ((EditText) add.findViewById(R.id.etFlashcardQuestion)).getText().toString());
        assertEquals("le chien", ((EditText) add.findViewById(R.id.etFlashcardAnswer)).getText().toString());

        click(add.findViewById(R.id.btnSave));
        // The image must be uploaded exactly once. The card's q_image must then hold a path
        // containing /images/.
        assertEquals(200, onlyRequest("POST", "api/images/put").status);
        Map<String, String> card = sentCard().form;
        assertEquals("the dog", card.get("q_text"));
        assertTrue(card.get("q_image").contains("/images/"));
        // The new card comes second in the list, after the lesson's existing cat card.
        assertEquals("the dog - le chien", rowText(app.follow(add), 1));
    }

    // J21: a suggested card of the lesson's flashcards tab goes into the lesson and its list.
    @Test
    public void addSuggestedFlashcard() {
        int id = app.backend.addLesson(LOGIN, "Animals", "en", "fr", "the dog - le chien");
        Activity lesson = openMyLesson(1);
        View suggested = lesson.findViewById(R.id.flSuggestedFlashcards);
        RecyclerView suggestions = suggested.findViewById(R.id.rvSuggestedFlashcards);
        // With the dog card already in the lesson, the first suggestion must be the cat card.
        assertEquals("the cat", ((TextView) suggestions.getChildAt(0).findViewById(R.id.tvFlashcardQuestion)).getText().toString());

        // A tap on the suggestion posts it straight to this lesson's flashcards path, with no edit
        // screen, and the list grows to two.
        click(suggestions.getChildAt(0).findViewById(R.id.cardView));
        Map<String, String> card = onlyRequest("POST", "api/sets/" + id + "/flashcards").form;
        assertEquals("the cat", card.get("q_text"));
        assertEquals("le chat", card.get("a_text"));
        assertTrue(AppDriver.texts(lesson).contains("Flashcards (2)"));
        assertEquals("the cat - le chat", rowText(lesson, 1));
    }

    // J22: the edit screen updates a card in place, and moves it when another lesson is chosen.
    @Test
    public void editAndMoveFlashcard() {
        int animals = app.backend.addLesson(LOGIN, "Animals", "en", "fr", "the dog - le chien", "the cat - le chat");
        int pets = app.backend.addLesson(LOGIN, "Pets", "en", "fr", "the fish - le poisson");
        Activity lesson = openMyLesson(1);

        Activity edit = editFlashcard(lesson, 0);
        type(edit, R.id.etFlashcardAnswer, "un chien");
        type(edit, R.id.etFlashcardQuestionHint, "animal");
        click(edit.findViewById(R.id.btnSave));
        // The dog card is the first card of Animals, so its id is animals + 1. The update goes to
        // that card's put path in place.
        BackendStandIn.Req update = onlyRequest("POST", "api/flashcards/" + (animals + 1) + "/put");
        assertEquals("un chien", update.form.get("a_text"));
        assertEquals("animal", update.form.get("q_hint"));
        assertTrue(edit.isFinishing());
        assertEquals("the dog - un chien", rowText(lesson, 0));

        edit = editFlashcard(lesson, 1);
        long now = SystemClock.uptimeMillis();
        // A touch down is sent to the edit screen before the spinner is opened and set, so the
        // change follows a user touch as it would on a device.
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Spinner lessons = edit.findViewById(R.id.spinnerLessons);
        lessons.performClick();
        // Index 2 must be the Pets lesson. The card is then posted to pets and the original,
        // animals + 2, is deleted.
        lessons.setSelection(2);
        settle();
        click(edit.findViewById(R.id.btnSave));
        assertEquals("the cat", onlyRequest("POST", "api/sets/" + pets + "/flashcards").form.get("q_text"));
        assertEquals(200, app.backend.requests("DELETE", "api/flashcards/" + (animals + 2)).get(0).status);
    }

    // J22: in the flashcards tab a card gets a status, is dragged below the next one, and is deleted
    // once the "undo" snackbar has gone.
    @Test
    public void statusReorderAndDeleteInList() {
        int id = app.backend.addLesson(LOGIN, "Animals", "en", "fr", "the dog - le chien", "the cat - le chat");
        int dog = id + 1;
        int cat = id + 2;
        Activity lesson = openMyLesson(1);

        // The favourite button of the second row, the cat, opens a status list. Choosing its first
        // item must send status "2" and show the status icon on that row.
        click(row(lesson, R.id.rvFlashcards, 1).findViewById(R.id.ibFavorite));
        ListView statuses = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        statuses.performItemClick(statuses.getChildAt(0), 0, 0);
        settle();
        assertEquals("2", onlyRequest("POST", "api/flashcards/" + cat + "/status/put").form.get("status"));
        assertEquals(View.VISIBLE, row(lesson, R.id.rvFlashcards, 1).findViewById(R.id.ivStatus).getVisibility());

        RecyclerView list = lesson.findViewById(R.id.rvFlashcards);
        View first = list.getChildAt(0);
        // The drag starts at the centre of the first row and is held 800 ms, longer than the
        // platform's default long-press timeout. It then moves down in ten steps of 0.15 row
        // height each, 1.5 rows in all, and is released 1.5 rows below the start.
        float x = first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 800 + i * 20, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() * 0.15f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        settle();
        // The dog moved below the cat, so the order lists cat first; for a lesson id of 10 it
        // would read "[12,11]".
        assertEquals("[" + cat + "," + dog + "]", onlyRequest("POST", "api/flashcards/order/put").form.get("order"));
        assertEquals("the dog - le chien", rowText(lesson, 1));

        // Removing shows the undo snackbar and sends nothing yet. Idling four seconds lets the
        // snackbar go, after which exactly one DELETE must arrive and the tab count drops to one.
        click(row(lesson, R.id.rvFlashcards, 1).findViewById(R.id.ibRemove));
        assertTrue(AppDriver.texts(lesson).contains("Flashcard deleted"));
        assertTrue(app.backend.requests("DELETE", "api/flashcards/" + dog).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        assertEquals(200, onlyRequest("DELETE", "api/flashcards/" + dog).status);
        assertTrue(AppDriver.texts(lesson).contains("Flashcards (1)"));
    }

    // A side left empty: a toast, and nothing is sent.
    @Test
    public void emptySideIsNotSaved() {
        Activity add = openAddFlashcardFromFab();
        type(add, R.id.etFlashcardQuestion, "hello");
        click(add.findViewById(R.id.btnSave));
        assertEquals("Fill in both the question and the answer.", AppDriver.toastText());
        // No POST under api/sets may be sent. This covers both lesson creation and card posting.
        assertTrue(app.backend.requests().stream().noneMatch(r -> r.method.equals("POST") && r.path.startsWith("api/sets")));
    }

    // A free account with its 300 flashcards: the promo counts none left, the server's no_premium
    // refusal opens the premium dialog, and its button the premium screen.
    @Test
    public void flashcardLimitForNonPremium() {
        // Fills one lesson with 300 cards, "word0 - mot0" to "word299 - mot299". With these the
        // promo reads "0 flashcards left", and the next card is refused with status 400.
        String[] lines = new String[300];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "word" + i + " - mot" + i;
        }
        app.backend.addLesson(LOGIN, "Words", "en", "fr", lines);
        Activity add = openAddFlashcardFromFab();
        assertTrue(AppDriver.texts(add).contains("0 flashcards left - go Premium to create without limits"));

        type(add, R.id.etFlashcardQuestion, "the dog");
        click(add.findViewById(R.id.btnSave));
        assertEquals(400, sentCard().status);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's positive button must start PremiumActivity; only the started intent's class
        // is checked.
        click(((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(PremiumActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
