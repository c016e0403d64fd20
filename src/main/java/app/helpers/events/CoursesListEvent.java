package app.helpers.events;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

/**
 * Posted with the freshly loaded list of the user's folders.
 */
public class CoursesListEvent {

    private final List<FolderModel> folders;

    public CoursesListEvent(List<FolderModel> folders) {
        this.folders = folders;
    }

    public List<FolderModel> getFolders() {
        return folders;
    }
}
