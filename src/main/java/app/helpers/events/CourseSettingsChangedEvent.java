package app.helpers.events;

/**
 * Posted after a course's study settings changed.
 */
public class CourseSettingsChangedEvent {
}
