package app.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J49: deep links give a course or lesson id, and a link without one gives -1 instead of a crash. */
@RunWith(RobolectricTestRunner.class)
public class CourseUrlParserTest {

    @Test
    public void courseLinkGivesItsId() {
        assertEquals(123, CourseUrlParser.parseCourseId("https://flashcards-app.example/course/123-french-basics"));
    }

    @Test
    public void lessonLinkGivesItsTrailingId() {
        assertEquals(45, CourseUrlParser.parseTrailingId("https://flashcards-app.example/deck/45-verbs"));
    }

    @Test
    public void linksWithoutAnIdGiveMinusOne() {
        assertEquals(-1, CourseUrlParser.parseCourseId("https://flashcards-app.example/course/-french"));
        assertEquals(-1, CourseUrlParser.parseTrailingId("https://flashcards-app.example/deck/"));
        assertEquals(-1, CourseUrlParser.parseTrailingId("https://flashcards-app.example/deck/verbs"));
    }
}
