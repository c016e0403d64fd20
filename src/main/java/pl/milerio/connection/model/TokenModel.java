package pl.milerio.connection.model;

/**
 * Auth token response. expires is the expiry time as sent by the server; newAccount is true when
 * the login created the account.
 */
public class TokenModel {

    private long expires;

    private boolean newAccount;

    private String token;

    private String uuid;

    public long getExpires() {
        return expires;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isNewAccount() {
        return newAccount;
    }
}
