package app.helpers.events;

/**
 * Posted after a course was deleted.
 */
public class DeleteCourseEvent {

    public DeleteCourseEvent(int folderId) {
    }
}
