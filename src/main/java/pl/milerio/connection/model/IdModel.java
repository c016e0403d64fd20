package pl.milerio.connection.model;

/**
 * Response carrying the id of a newly created lesson, folder or flashcard.
 */
public class IdModel {

    private int id;

    public int getId() {
        return id;
    }
}
