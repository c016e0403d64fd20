/*
 * EventBus message posted after a lesson is assigned to a folder; it carries the folder id.
 */
package pl.milerio.dialogs.assignLesson;

public class LessonAssignedEvent {

    private final long folderId;

    public LessonAssignedEvent(long folderId, int lessonId) {
        this.folderId = folderId;
    }

    public long getFolderId() {
        return folderId;
    }
}
