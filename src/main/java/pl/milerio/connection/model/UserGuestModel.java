package pl.milerio.connection.model;

/**
 * Credentials of a newly created guest account.
 */
public class UserGuestModel {

    private String password;

    private String username;

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
