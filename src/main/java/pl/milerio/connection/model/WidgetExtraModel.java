package pl.milerio.connection.model;

/**
 * Extra data of the widget flashcards response: the folder the flashcards come from.
 */
public class WidgetExtraModel {

    private int folderId;

    public int getFolderId() {
        return folderId;
    }
}
