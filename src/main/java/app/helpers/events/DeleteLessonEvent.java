package app.helpers.events;

/**
 * Posted after a lesson was deleted.
 */
public class DeleteLessonEvent {

    public DeleteLessonEvent(int lessonId) {
    }
}
