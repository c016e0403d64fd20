/*
 * One search hit with getters only; nothing is set here, so an unfilled id reads 0.
 */
package pl.milerio.connection.model;

/**
 * A user in user search results.
 */
public class UserModel {

    private int id;

    private String image;

    private String name;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
