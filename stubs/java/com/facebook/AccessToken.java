// Stand-in for the Facebook SDK's AccessToken: the token the stand-in login hands back; it does
// not expire.
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return false;
    }
}
