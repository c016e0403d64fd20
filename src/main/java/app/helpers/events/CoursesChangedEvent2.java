package app.helpers.events;

/**
 * Posted after a course was joined, so My courses reloads.
 */
public class CoursesChangedEvent2 {
}
