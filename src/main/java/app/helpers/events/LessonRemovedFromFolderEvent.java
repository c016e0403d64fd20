package app.helpers.events;

/**
 * Posted after a lesson was unassigned from a folder, carrying the folder id.
 */
public class LessonRemovedFromFolderEvent {

    private final int folderId;

    public LessonRemovedFromFolderEvent(int folderId, int lessonId) {
        this.folderId = folderId;
    }

    public int getFolderId() {
        return folderId;
    }
}
