/*
 * Robolectric tests for listing, creating, opening, editing, assigning and deleting lessons, all
 * driven through the real screens against the backend held by AppDriver. Each test signs in, walks
 * a path through the app with the private helpers, and then checks both the recorded HTTP requests
 * and the texts on screen. The helpers wrap every tap in click, which calls AppDriver.settle.
 * Screens that one screen opens are picked up with app.follow or pick. Views are found by their
 * visible text with find and row, so a changed label or a changed list layout breaks the lookups.
 */
package pl.milerio.view.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.BackendStandIn;
import pl.milerio.AppDriver;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.lesson.edit.EditLessonActivity;

/** Lessons (J14–J19): reached from the main screen or a course, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /**
     * The account every test signs in with. setUp gives it English at A1 as its learning language.
     */
    private static final String ANNA = "anna@example.com";

    /**
     * Recreated for each test and stopped in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(ANNA, "secret1");
        app.backend.setLearningLanguages(ANNA, Map.of("en", "A1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // ---------------------------------------------------------------- J14

    @Test
    public void myLessonsListsTheUsersLessonsAndDeletesOne_J14() {
        app.backend.addLesson(ANNA, "Animals", "en", "fr", "dog - chien", "cat - chat");
        // addLesson returns the lesson id, which the request paths below are built from.
        int plants = app.backend.addLesson(ANNA, "Plants", "en", "fr", "tree - arbre");
        Activity main = openMyLessons();
        assertTrue(AppDriver.texts(main).containsAll(List.of("My lessons", "Animals", "2 flashcards", "Plants", "1 flashcard")));

        rowAction(main, "Plants", R.id.action_delete);
        // Deleting asks for confirmation first, and only the positive button sends the DELETE.
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));

        // Only the deleted row disappears; the other lesson stays listed.
        assertEquals(200, app.backend.requests("DELETE", "api/sets/" + plants).get(0).status);
        assertFalse(AppDriver.texts(main).contains("Plants"));
        assertTrue(AppDriver.texts(main).contains("Animals"));
    }

    // ---------------------------------------------------------------- J15

    @Test
    public void lessonCreatedFromTheMainButtonWithLanguagesAndCourse_J15() {
        int travel = app.backend.addFolder(ANNA, "Travel");
        // The dialog that opens with the new-lesson screen picks "Travel" as the course.
        Activity screen = newLessonFromMainButton(signIn(), "Travel");
        ((EditText) screen.findViewById(R.id.etLessonTitle)).setText("Animals");
        click(screen.findViewById(R.id.vQuestionLanguage));
        // Each language field opens a picker screen; pick feeds the chosen entry back as that
        // screen's result.
        pick(screen, picker -> click(find(picker.getWindow().getDecorView(), "English")));
        click(screen.findViewById(R.id.vAnswerLanguage));
        pick(screen, picker -> click(find(picker.getWindow().getDecorView(), "French")));
        // Without premium the lesson stays public: the switch is off limits and a "buy" note shows.
        click(screen.findViewById(R.id.vLessonPublic));
        assertTrue(AppDriver.texts(screen).contains("Private lessons need Premium."));
        click(screen.findViewById(R.id.btnSave));

        BackendStandIn.Req created = app.backend.requests("POST", "api/sets").get(0);
        // The create form holds only the name, the privacy flag and the two languages. The course
        // link goes in a separate POST to the folder.
        assertEquals(Map.of("name", "Animals", "private", "false", "q_lang", "en", "a_lang", "fr"), created.form);
        BackendStandIn.Req added = app.backend.requests("POST", "api/folders/" + travel + "/sets").get(0);
        assertEquals(200, added.status);
        // After saving, the flow goes on to adding flashcards.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddFlashcardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void privateLessonCreatedInsideACourse_J15() {
        // With premium set, the public switch can be turned off.
        app.backend.setPremium(ANNA, 30, 0);
        int travel = app.backend.addFolder(ANNA, "Travel");
        Activity course = openCourse(signIn(), "Travel");
        click(course.findViewById(R.id.fabAddLesson));
        Activity screen = app.follow(course);
        assertTrue(AppDriver.texts(screen).contains("Travel"));
        ((EditText) screen.findViewById(R.id.etLessonTitle)).setText("Hotel");
        // Turning the switch off sends private "true".
        click(screen.findViewById(R.id.sLessonPublic));
        click(screen.findViewById(R.id.btnSave));

        BackendStandIn.Req created = app.backend.requests("POST", "api/sets").get(0);
        assertEquals("true", created.form.get("private"));
        assertEquals(200, created.status);
        assertEquals(200, app.backend.requests("POST", "api/folders/" + travel + "/sets").get(0).status);
        // A lesson created from inside a course closes its screen instead of opening another one.
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- J16 (and J18: naming a new lesson)

    @Test
    public void lessonFromImportedTextThenNamed_J16_J18() {
        Activity screen = importText(signIn(), "dog - chien\ncat - chat");
        ((EditText) screen.findViewById(R.id.etLessonTitle)).setText("Animals");
        click(screen.findViewById(R.id.btnSave));
        // The imported text is sent unchanged in the "text" field.
        assertEquals("dog - chien\ncat - chat", app.backend.requests("POST", "api/sets").get(0).form.get("text"));
        Activity lesson = app.follow(screen);
        assertTrue(AppDriver.texts(lesson).containsAll(List.of("Flashcards (2)", "dog", "chien", "cat", "chat")));

        // Leaving a newly made lesson offers to name it; an empty name is refused.
        lesson.onBackPressed();
        AppDriver.settle();
        Dialog naming = ShadowDialog.getLatestDialog();
        // The first Yes is tapped with the name field still empty, which must show the error and
        // not close the dialog.
        click(naming.findViewById(R.id.btnYes));
        assertEquals("Enter a name.", ((EditText) naming.findViewById(R.id.etLessonName)).getError().toString());
        ((EditText) naming.findViewById(R.id.etLessonName)).setText("Pets");
        click(naming.findViewById(R.id.btnYes));

        // The new lesson's id is read from the request that put it into "My sets". Exactly one
        // rename request must follow, carrying only the new name.
        int id = Integer.parseInt(app.backend.requests("POST", "api/folders/" + mySets() + "/sets").get(0).form.get("id"));
        List<BackendStandIn.Req> renames = app.backend.requests("POST", "api/sets/" + id + "/put");
        assertEquals(1, renames.size());
        assertEquals(Map.of("name", "Pets"), renames.get(0).form);
        assertTrue(lesson.isFinishing());
    }

    // J16: on a fresh install the server's default languages (learning, native) fill the fields and go with the lesson.
    @Test
    public void lessonFromSpeech_J16() {
        // The native language "de" becomes the answer language, next to the learning language "en"
        // from setUp.
        app.backend.setNativeLanguage(ANNA, "de");
        Activity first = newLessonFromMainButton(signIn(), "My sets");
        shadowOf(first).clickMenuItem(R.id.action_by_voice);
        // The voice item replaces the screen, so the course dialog appears again on the new one.
        Activity screen = next(first, "My sets");
        ((EditText) screen.findViewById(R.id.etLessonTitle)).setText("Spoken");
        click(screen.findViewById(R.id.btnSave));
        // Saving starts speech recognition instead of sending the lesson straight away.
        Intent recognizer = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        shadowOf(screen).receiveResult(recognizer, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("dog", "dock"))));
        AppDriver.settle();

        Map<String, String> form = app.backend.requests("POST", "api/sets").get(0).form;
        // Of the two results, only the first one, "dog", is sent, in quotes.
        assertEquals("\"dog\" en de", String.join(" ", form.get("questions"), form.get("q_lang"), form.get("a_lang")));
        Activity lesson = app.follow(screen);
        assertTrue(AppDriver.texts(lesson).containsAll(List.of("Spoken", "Flashcards (1)", "dog")));
    }

    @Test
    public void lessonFromAPhotoOfAText_J16() throws Exception {
        // The backend will return this text as the recognized content of the uploaded photo.
        app.backend.setRecognizedText("dog - chien\ncat - chat");
        Activity screen = fromPhoto(signIn(), R.id.action_text_photo);

        assertEquals("Pets", app.backend.requests("POST", "api/enrich/ocr").get(0).form.get("name"));
        // Exactly one follow-up request goes to a path under api/enrich/ocr/.
        assertEquals(1, app.backend.requests().stream().filter(r -> r.path.startsWith("api/enrich/ocr/")).count());
        Activity lesson = app.follow(screen);
        assertTrue(AppDriver.texts(lesson).containsAll(List.of("Pets", "Flashcards (2)", "dog", "chien")));
    }

    @Test
    public void lessonFromAPhoto_J16() throws Exception {
        app.backend.setRecognizedText("dog - chien");
        Activity screen = fromPhoto(signIn(), R.id.action_photo);

        // Here the plain photo item uses api/enrich/photo rather than the OCR endpoint.
        assertEquals(200, app.backend.requests("POST", "api/enrich/photo").get(0).status);
        Activity lesson = app.follow(screen);
        assertTrue(AppDriver.texts(lesson).containsAll(List.of("Pets", "Flashcards (1)", "dog", "chien")));
    }

    // ---------------------------------------------------------------- J17

    @Test
    public void lessonOpenedFromACourseShowsItsFlashcards_J17() {
        int animals = app.backend.addLesson(ANNA, "Animals", "en", "fr", "dog - chien", "cat - chat");
        Activity lesson = openLesson(openCourse(signIn(), "My sets"), "Animals");

        assertEquals(LessonTabActivity.class, lesson.getClass());
        assertTrue(AppDriver.texts(lesson).containsAll(List.of("Animals", "2 flashcards", "Flashcards (2)", "dog", "chien", "cat", "chat")));
        // Opening a lesson fetches it by its id.
        assertEquals(200, app.backend.requests("GET", "api/sets/" + animals).get(0).status);
    }

    // ---------------------------------------------------------------- J18

    @Test
    public void lessonRenamedMovedAndDeleted_J18() {
        int animals = app.backend.addLesson(ANNA, "Animals", "en", "fr", "dog - chien");
        int travel = app.backend.addFolder(ANNA, "Travel");
        Activity lesson = openMyLesson(signIn(), "Animals");
        click(lesson.findViewById(R.id.btnEditLesson));
        Activity edit = app.follow(lesson);
        assertEquals(EditLessonActivity.class, edit.getClass());
        assertTrue(AppDriver.texts(edit).contains("Animals"));
        ((EditText) edit.findViewById(R.id.etLessonTitle)).setText("Pets");
        choose(edit, edit.findViewById(R.id.spinnerCourses), "Travel");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        AppDriver.settle();

        // The edit sends the new name together with the privacy flag, and sends the course change
        // as a separate folder POST.
        assertEquals(Map.of("name", "Pets", "private", "false"), app.backend.requests("POST", "api/sets/" + animals + "/put").get(0).form);
        assertEquals(String.valueOf(animals), app.backend.requests("POST", "api/folders/" + travel + "/sets").get(0).form.get("id"));
        assertTrue(edit.isFinishing());
        // The lesson screen underneath already shows the new name when the editor closes.
        assertTrue(AppDriver.texts(lesson).contains("Pets"));

        // Deleting from the lesson screen also needs confirmation, and it closes that screen.
        click(lesson.findViewById(R.id.btnDeleteLesson));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(200, app.backend.requests("DELETE", "api/sets/" + animals).get(0).status);
        assertTrue(lesson.isFinishing());
    }

    // ---------------------------------------------------------------- J19

    @Test
    public void lessonPutIntoACourseAndTakenOut_J19() {
        int animals = app.backend.addLesson(ANNA, "Animals", "en", "fr", "dog - chien");
        int travel = app.backend.addFolder(ANNA, "Travel");
        Activity main = signIn();
        Activity lesson = openLesson(openCourse(main, "My sets"), "Animals");
        // The assign dialog offers the courses in a spinner and adds the lesson to the chosen one.
        click(lesson.findViewById(R.id.btnAssignLesson));
        Dialog assign = ShadowDialog.getLatestDialog();
        choose(lesson, assign.findViewById(R.id.spinnerFolders), "Travel");
        click(assign.findViewById(R.id.btnSave));
        assertEquals(String.valueOf(animals), app.backend.requests("POST", "api/folders/" + travel + "/sets").get(0).form.get("id"));
        assertEquals("The lesson is added to the course.", AppDriver.toastText());

        Activity course = openCourse(main, "Travel");
        Activity inCourse = openLesson(course, "Animals");
        click(inCourse.findViewById(R.id.btnUnassignLesson));
        Dialog unassign = ShadowDialog.getLatestDialog();
        // Removing a lesson also asks which course to take it out of.
        choose(inCourse, unassign.findViewById(R.id.spinnerFolders), "Travel");
        click(unassign.findViewById(R.id.btnDelete));

        assertEquals(200, app.backend.requests("DELETE", "api/folders/" + travel + "/sets/" + animals).get(0).status);
        assertEquals("The lesson is removed from the course.", AppDriver.toastText());
        // The lesson-removed event reaches the course's lesson list, which loads again without it.
        assertFalse(AppDriver.texts(course).contains("Animals"));
        assertTrue(AppDriver.texts(course).contains("This course has no lessons."));
    }

    // ---------------------------------------------------------------- validation and server errors

    @Test
    public void lessonWithoutANameIsNotSent_J15() {
        Activity screen = newLessonFromMainButton(signIn(), "My sets");
        click(screen.findViewById(R.id.btnSave));
        // Without a name the lesson is refused on the device, and no create request is sent.
        assertEquals("Enter a lesson name.", AppDriver.toastText());
        assertTrue(app.backend.requests("POST", "api/sets").isEmpty());
    }

    @Test
    public void serverRefusalsAreShown_J16() throws Exception {
        // No text is read from the picture: the OCR job ends in an error, which is shown.
        Activity main = signIn();
        // No recognized text is set here, so the OCR job fails.
        Activity screen = fromPhoto(main, R.id.action_text_photo);
        assertEquals("No text was recognised in the picture.", AppDriver.toastText());
        // On failure no lesson screen is opened.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // More flashcards than the free plan allows: the server's no_premium refusal opens the premium dialog.
        StringBuilder text = new StringBuilder();
        // i runs from 0 to 300 inclusive, which gives 301 lines and so one flashcard over the free
        // limit of 300.
        for (int i = 0; i <= 300; i++) {
            text.append("word").append(i).append(" - mot").append(i).append('\n');
        }
        Activity big = importText(main, text.toString());
        ((EditText) big.findViewById(R.id.etLessonTitle)).setText("Big");
        click(big.findViewById(R.id.btnSave));
        // The server's refusal is recorded with status 400, and the app shows it in an alert.
        assertEquals(400, app.backend.requests("POST", "api/sets").get(0).status);
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("The free plan allows 300 flashcards. is available with Premium."));
    }

    // ---------------------------------------------------------------- paths through the app

    private Activity signIn() {
        return app.signIn(ANNA, "secret1");
    }

    /**
     * Every tap settles the app afterwards, so the next lookup sees the result of the tap.
     */
    private static void click(View view) {
        view.performClick();
        AppDriver.settle();
    }

    private Activity openMyLessons() {
        Activity main = signIn();
        // My lessons is shown inside the main activity, so the same activity is returned.
        shadowOf(main).clickMenuItem(R.id.action_my_lessons);
        AppDriver.settle();
        return main;
    }

    /** My lessons, then "open lesson" in the lesson's row menu. */
    private Activity openMyLesson(Activity main, String name) {
        shadowOf(main).clickMenuItem(R.id.action_my_lessons);
        AppDriver.settle();
        rowAction(main, name, R.id.action_view);
        return app.follow(main);
    }

    /**
     * Opens the row's overflow button and then runs the action on the popup menu that appeared
     * most recently.
     */
    private static void rowAction(Activity activity, String rowText, int action) {
        click(row(activity, rowText).findViewById(R.id.ibMore));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(action, 0);
        AppDriver.settle();
    }

    /** The course's details in My Courses. */
    private Activity openCourse(Activity main, String name) {
        // The course row's details view opens a new activity, which follow returns.
        click(row(main, name).findViewById(R.id.viewDetails));
        return app.follow(main);
    }

    /** The course's lessons tab, and the lesson tapped there. */
    private Activity openLesson(Activity course, String name) {
        ((ViewPager) course.findViewById(R.id.vpCourse)).setCurrentItem(1);
        AppDriver.settle();
        click(row(course, name));
        return app.follow(course);
    }

    /** The main add button, "add lesson", and the course chosen in the dialog the new screen opens with. */
    private Activity newLessonFromMainButton(Activity main, String course) {
        // The main add button first shows the add-lesson button, which then opens the new-lesson
        // screen. The course dialog that comes up with it is answered at once.
        click(main.findViewById(R.id.fabAdd));
        click(main.findViewById(R.id.fabAddLesson));
        Activity screen = app.follow(main);
        chooseCourse(course);
        return screen;
    }

    /** The screen this one opened in its place, with the course chosen. */
    private Activity next(Activity from, String course) {
        // Settles first so the replacing screen has been started. The screen it replaced is
        // destroyed, and then the course dialog is answered on the new screen.
        AppDriver.settle();
        Activity screen = app.follow(from);
        app.destroyFinished();
        chooseCourse(course);
        return screen;
    }

    private static void chooseCourse(String course) {
        // Taps the course name in the latest dialog and confirms it with the positive button, so
        // this has to run while that dialog is the newest one.
        Dialog folders = ShadowDialog.getLatestDialog();
        click(find(folders.getWindow().getDecorView(), course));
        click(((AlertDialog) folders).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** New lesson, "import flashcards" in its menu, the text imported, and the screen that opens for it. */
    private Activity importText(Activity main, String text) {
        // The import screen is handled through pick, and its result then replaces the new-lesson
        // screen with the one returned here.
        Activity first = newLessonFromMainButton(main, "My sets");
        shadowOf(first).clickMenuItem(R.id.action_import_text);
        pick(first, importer -> {
            ((EditText) importer.findViewById(R.id.etImportText)).setText(text);
            click(importer.findViewById(R.id.btnImport));
        });
        return next(first, "My sets");
    }

    /** New lesson, a photo item of its menu, the camera writing its picture, then a name and Save; the upload service runs. */
    private Activity fromPhoto(Activity main, int menuItem) throws Exception {
        Activity first = newLessonFromMainButton(main, "My sets");
        shadowOf(first).clickMenuItem(menuItem);
        Intent camera = shadowOf(first).getNextStartedActivity();
        // The camera intent names the output file. A 40 by 20 JPEG is written to that name in the
        // external pictures folder, so that the app finds a real image when the camera reports
        // RESULT_OK with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(first.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(first).receiveResult(camera, Activity.RESULT_OK, null);
        Activity screen = next(first, "My sets");
        ((EditText) screen.findViewById(R.id.etLessonTitle)).setText("Pets");
        click(screen.findViewById(R.id.btnSave));
        // The photo upload runs as a service, so it only takes place here, after Save.
        AppDriver.runServices();
        return screen;
    }

    /** Starts the screen the caller opened for a result, lets the user act on it, and hands its result back. */
    private void pick(Activity caller, Consumer<Activity> action) {
        // Takes the intent the caller started most recently and starts it as an activity. After
        // the action has run, the screen's own result code and data are handed back to the caller.
        // The action has to finish before the result is read.
        Intent request = shadowOf(caller).getNextStartedActivity();
        Activity picker = app.start(request);
        action.accept(picker);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.settle();
    }

    /** Picks the spinner entry with this name, as the user's touch would. */
    private static void choose(Activity activity, Spinner spinner, String name) {
        // Reports a user interaction to the activity before changing the selection. Entries are
        // compared as FolderModel names, null entries are skipped, and if no name matches an
        // AssertionError is thrown.
        activity.onUserInteraction();
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            if (item != null && name.equals(((pl.milerio.connection.model.FolderModel) item).getName())) {
                spinner.setSelection(i);
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("No entry " + name);
    }

    /** The id of the account's "My sets" course, as the course dialog used it. */
    private int mySets() {
        // Returns the id from the first POST whose path matches api/folders/<digits>/sets. For
        // example, "api/folders/12/sets" splits into api, folders, 12, sets, and index 2 gives 12.
        for (BackendStandIn.Req r : app.backend.requests()) {
            if (r.method.equals("POST") && r.path.matches("api/folders/\\d+/sets")) {
                return Integer.parseInt(r.path.split("/")[2]);
            }
        }
        throw new AssertionError("No lesson was put into a course");
    }

    /** The view showing this text, or the clickable view holding it. */
    private static View find(View root, String text) {
        // The search is depth-first and returns the first TextView with exactly this text. On the
        // way back up, a view that is not clickable gives way to a clickable parent, so the result
        // is the nearest clickable view holding the text, or the TextView itself when there is
        // none.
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

    /** The list row showing this text. */
    private static View row(Activity activity, String text) {
        // Climbs from the matching view until its parent is a RecyclerView, which gives the whole
        // list item.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("No row " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Collects every TextView's text in pre-order. The no_premium check uses it on the alert's
     * window, which is not an activity.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The latest dialog is cast, so callers may only use this when an AlertDialog was the last
     * dialog shown.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
