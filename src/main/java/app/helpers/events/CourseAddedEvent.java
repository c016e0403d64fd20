package app.helpers.events;

/**
 * Posted after a course, folder or lesson was added or joined, so My courses reloads.
 */
public class CourseAddedEvent {
}
