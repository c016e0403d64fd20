/*
 * Immutable pair of a folder and its new visibility; both fields are set once in the constructor
 * and only read through the getters.
 */
package app.helpers.events;

import pl.milerio.connection.model.FolderModel;

/**
 * Posted after a folder was hidden or shown again.
 */
public class FolderSelectionEvent {

    private final FolderModel folder;

    private final boolean hidden;

    public FolderSelectionEvent(FolderModel folder, boolean hidden) {
        this.folder = folder;
        this.hidden = hidden;
    }

    public FolderModel getFolder() {
        return folder;
    }

    public boolean isHidden() {
        return hidden;
    }
}
