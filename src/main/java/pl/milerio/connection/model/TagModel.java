package pl.milerio.connection.model;

/**
 * A tag of a user profile.
 */
public class TagModel {

    private String name;

    public String getName() {
        return name;
    }
}
