package app.helpers.events;

/**
 * Posted after a course or folder was edited.
 */
public class CourseEditedEvent {

    public CourseEditedEvent(int folderId) {
    }
}
