package app.helpers.events;

/**
 * Posted after a lesson was created or edited, carrying its id.
 */
public class AddLessonEvent {

    public final int lessonId;

    public AddLessonEvent(int lessonId) {
        this.lessonId = lessonId;
    }
}
