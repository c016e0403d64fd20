/*
 * Carries one suggested username, which getUsername returns as it was filled in.
 */
package pl.milerio.connection.model;

/**
 * Username suggestion response.
 */
public class UsernameModel {

    private String username;

    public String getUsername() {
        return username;
    }
}
