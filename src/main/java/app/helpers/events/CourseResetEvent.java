package app.helpers.events;

/**
 * Posted after a course's progress was reset.
 */
public class CourseResetEvent {
}
