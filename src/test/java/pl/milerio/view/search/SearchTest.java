/*
 * Drives the search screen, reached from the main screen's search action. Typing into etSearch
 * loads suggestions only after the box's delay. A chosen suggestion or the keyboard's search key
 * runs the query on three endpoints, one for each tab of the pager: flashcards, lessons and users.
 * page brings a tab into view and returns its fragment's view, and row with texts finds a list row
 * by its visible texts. Assertions compare the recorded requests and each tab's loading,
 * empty-result and tip views.
 */
package pl.milerio.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import pl.milerio.AppDriver;
import pl.milerio.component.DelayEditText;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.user.UserDetailsActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
        // Each test starts signed in with English at A1, and the search action is tapped and
        // settled before any typing.
        main = app.signIn(LOGIN, "secret1");
        main.findViewById(R.id.action_search).performClick();
        AppDriver.settle();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private AutoCompleteTextView searchBox() {
        return main.findViewById(R.id.etSearch);
    }

    /** Types into the search box and waits past its 500 ms delay for the suggestions. */
    private void type(String text) {
        searchBox().setText(text);
        // Advancing the main looper's clock lets the box's delayed callback run. Settling then
        // lets the suggestion request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppDriver.settle();
    }

    private void pressSearch() {
        // Calls the editor action directly with IME_ACTION_SEARCH, as the keyboard's search key
        // would.
        searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
    }

    /** The page of the search pager at this position (0 flashcards, 1 lessons, 2 users). */
    private View page(int position) {
        ViewPager pager = main.findViewById(R.id.vpSearch);
        // With smooth scrolling off, the pager switches to the tab at once, and the settle lets
        // its fragment load.
        pager.setCurrentItem(position, false);
        AppDriver.settle();
        // For a page already there, instantiateItem gives the existing fragment, as the app uses it.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Only the rows attached to the tab's rvLessons list are searched, so a row scrolled out of
     * the layout is not found. A missing row fails the test with its text.
     */
    private static View row(View page, String text) {
        RecyclerView list = page.findViewById(R.id.rvLessons);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /**
     * Collects texts depth-first. A view that is not VISIBLE is skipped together with its whole
     * subtree.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    // J36: typing gives suggestions; a chosen suggestion is searched on every tab, and the
    // results open a lesson, a prefilled new flashcard and the author's profile.
    @Test
    public void searchWithSuggestionsAndOpenResults() {
        type("ch");
        SuggestionAdapter suggestions = (SuggestionAdapter) searchBox().getAdapter();
        // "ch" gives two suggestions, and the cursor at index 1 converts to "cheese". The click
        // listener is called directly with position 1 and a null parent and view.
        assertEquals(2, suggestions.getCount());
        assertEquals("cheese", suggestions.convertToString((Cursor) suggestions.getItem(1)));
        searchBox().getOnItemClickListener().onItemClick(null, null, 1, 1);
        AppDriver.settle();
        // The chosen word is sent as the query for flashcards and lesson sets, and as the username
        // filter for users.
        assertEquals("cheese", app.backend.requests("GET", "api/flashcards/search").get(0).query.get("query"));
        assertEquals("cheese", app.backend.requests("GET", "api/sets").get(0).query.get("query"));
        assertEquals("cheese", app.backend.requests("GET", "api/users").get(0).query.get("username"));

        // A flashcard result starts AddFlashcardActivity, with the question and answer of the
        // found card passed as extras.
        row(page(0), "cheese").performClick();
        Intent addCard = shadowOf(main).getNextStartedActivity();
        assertEquals(AddFlashcardActivity.class.getName(), addCard.getComponent().getClassName());
        assertEquals("cheese", addCard.getStringExtra("PARAM_QUESTION"));
        assertEquals("le fromage", addCard.getStringExtra("PARAM_ANSWER"));

        View lessons = page(1);
        // A lesson row starts LessonTabActivity with the lesson's id. The default 0 would show
        // that the extra is missing.
        row(lessons, "Food").performClick();
        Intent lesson = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonTabActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(582723, lesson.getIntExtra("PARAM_LESSON_ID", 0));

        // The author name inside the same lesson row opens that author's profile.
        row(lessons, "Food").findViewById(R.id.tvLessonAuthor).performClick();
        Activity author = app.follow(main);
        assertEquals(UserDetailsActivity.class, author.getClass());
        assertTrue(AppDriver.texts(author).contains("Milerio Team"));
    }

    // J36: a found lesson goes into a course made on the way.
    @Test
    public void addFoundLessonToNewCourse() {
        type("Family");
        pressSearch();
        // The add button of the found lesson opens the assign dialog. Choosing spinner position 0
        // opens a second dialog that asks for the new course's name.
        row(page(1), "Family").findViewById(R.id.btnAddToFolder).performClick();
        AppDriver.settle();
        Dialog assign = ShadowDialog.getLatestDialog();
        ((Spinner) assign.findViewById(R.id.spinnerFolders)).setSelection(0);
        AppDriver.settle();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.etText)).setText("Home");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // Save is pressed in the assign dialog only after the name dialog has been confirmed, so
        // the new course exists by then.
        assign.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();
        assertEquals("Home", app.backend.requests("POST", "api/folders").get(0).form.get("name"));
        // The last recorded request adds the lesson to the new folder. Its path holds the folder's
        // numeric id, and its form carries the lesson id.
        BackendStandIn.Req added = app.backend.requests().get(app.backend.requests().size() - 1);
        assertTrue(added.path.matches("api/folders/\\d+/sets"));
        assertEquals("583366", added.form.get("id"));
        assertEquals(200, added.status);
        assertEquals(main.getString(R.string.lesson_fragment_added_lesson_msg), AppDriver.toastText());
    }

    // J36: the box cleared while a search is still on its way leaves every tab at its tip.
    @Test
    public void clearingTheBoxDropsTheSearchUnderWay() {
        type("cheese");
        // The search is sent, and the box is cleared before anything settles, so the reply arrives
        // only after the clear.
        searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searchBox().setText("");
        // The box's delay has passed before the reply is in.
        ((DelayEditText) searchBox()).notifyListener();
        AppDriver.settle();
        // On every tab the spinner is hidden, the list is empty and the tip view is shown again.
        for (int i = 0; i < 3; i++) {
            View page = page(i);
            assertEquals(View.GONE, page.findViewById(R.id.pbLoading).getVisibility());
            assertEquals(0, ((RecyclerView) page.findViewById(R.id.rvLessons)).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvFlashcardsCount).getVisibility());
        }
    }

    // J36: a search that finds nothing says so on every tab.
    @Test
    public void searchWithoutResultsSaysNothingFound() {
        type("xylophone");
        pressSearch();
        for (int i = 0; i < 3; i++) {
            View page = page(i);
            // Every tab shows its no-data view over an empty list.
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoData).getVisibility());
            assertEquals(0, ((RecyclerView) page.findViewById(R.id.rvLessons)).getAdapter().getItemCount());
        }
    }

    // J36: when the server can't be reached every tab returns to its tip; the lesson tab says why, once.
    @Test
    public void failedSearchReturnsToTheTip() {
        // With the backend stopped, every search request fails.
        app.backend.stop();
        type("cheese");
        pressSearch();
        for (int i = 0; i < 3; i++) {
            View page = page(i);
            assertEquals(View.GONE, page.findViewById(R.id.pbLoading).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.tvNoData).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvFlashcardsCount).getVisibility());
        }
        // Three tabs fail, but only one toast is shown in the whole test.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
