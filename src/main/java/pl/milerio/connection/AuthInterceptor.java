package pl.milerio.connection;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import i.d0;
import i.e0;
import i.f0;
import i.t;
import i.x;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.helpers.AppPreferences2;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.TokenModel;

public class AuthInterceptor implements x {

    /**
     * Unlike the interceptor, missing credentials are not an error here: the header falls back to
     * the suffix alone.
     */
    public static Map<String, String> buildAuthHeaders(AppPreferences2 session) {
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("Authorization", session.getAuthToken());
        } catch (AppPreferences2.MissingCredentialsException e) {

            // Without credentials only the suffix is sent
            headers.put("Authorization", session.getAuthSuffix());
        }
        return headers;
    }

    private static final String TAG = "b";

    private AppPreferences2 session = MilerioApplication.getInstance().getUserPreferences();

    private c.d.e.f_2 gson = new c.d.e.f_2();


    /**
     * A failed login throws IOException, so the caller never gets the original 401 response back.
     * A success saves the new token before the request is retried once.
     */
    private f0 reauthenticate(x.a chain, d0 request) throws IOException {
        AuthMethod userLoginMethod = session.getUserLoginMethod();

        // An unknown or unreadable stored method comes out of fromName as null.
        if (userLoginMethod == null) {
            throw new IOException("Re-authentication failed, because authentication method is not known");
        }

        String url = userLoginMethod.getUrl();
        e0 body = userLoginMethod.buildRequestBody(session);

        d0.a requestBuilder = new d0.a();
        requestBuilder.j(url);
        requestBuilder.g(body);

        f0 response = chain.f(requestBuilder.b());

        if (!response.Y()) {
            Log.e(TAG, "Re-authentication failed: " + response.k());
            throw new IOException("Failed to authenticate");
        }

        String stringResponse = response.a().V();
        TokenModel tokenModel = gson.k(stringResponse, TokenModel.class);

        Log.d(TAG, "Re-authentication successful");

        // The authentication was successful. We should have the new response (token model).
        // Save the new token and add it to the Authorization header of the original request.
        session.saveToken(tokenModel);
        // Same layout as the stored token header, e.g. token "abc" and uuid "u1" give "abc+gu1".
        String authHeader = tokenModel.getToken() + "+g" + session.getGeneratedUuid();

        // Add the header and re-fire the request
        d0.a retryBuilder = request.i();
        // The old header is removed first, so the retry carries exactly one Authorization value.
        retryBuilder.h("Authorization");
        retryBuilder.a("Authorization", authHeader);

        return chain.f(retryBuilder.b());
    }

    @Override
    public f0 a(x.a chain) throws IOException {
        d0 request = chain.h();

        // Requests marked with this header get only the suffix and are never re-authenticated on
        // 401.
        if (request.d("No-Authentication") != null) {
            d0.a requestBuilder = request.i();
            requestBuilder.a("Authorization", session.getAuthSuffix());
            return chain.f(requestBuilder.b());
        }

        try {
            d0.a requestBuilder = request.i();
            requestBuilder.a("Authorization", session.getAuthToken());
            request = requestBuilder.b();
        } catch (AppPreferences2.MissingCredentialsException e) {
            // With no stored token an authenticated request cannot be made, so it fails before
            // anything is sent.
            Log.e(TAG, "We have no credentials at this point.", e);
            throw new IOException("We have no credentials at this point.", e);
        }

        f0 response = chain.f(request);
        // Only 401 leads to re-authentication; every other status, including 403, is returned
        // unchanged.
        if (!response.Y() && response.k() == 401) {
            // Reauthenticate
            return reauthenticate(chain, request);
        }

        return response;
    }

    public enum AuthMethod {
        AUTH_METHOD_EMAIL {
            @Override
            public e0 buildRequestBody(AppPreferences2 session) {
                t.a body = new t.a();
                body.a("login", session.getUserEmailOrName());
                body.a("password", session.getUserPassword());

                // The firebase field is optional and is only sent when an instance and its value
                // both exist.
                if (FirebaseInstanceId.getInstance() != null &&
                    FirebaseInstanceId.getInstance().o() != null) {
                    body.a("firebase", FirebaseInstanceId.getInstance().o());
                }

                return body.c();
            }

            @Override
            public String getUrl() {
                return "https://lexidemo.example/api/auth/tokens";
            }
        },
        AUTH_METHOD_FACEBOOK {
            @Override
            public e0 buildRequestBody(AppPreferences2 session) {
                t.a body = new t.a();
                // Facebook and Google both send the stored sign-in token as accessToken; only the
                // URL differs.
                body.a("accessToken", session.getUserSignInToken());

                if (FirebaseInstanceId.getInstance() != null &&
                    FirebaseInstanceId.getInstance().o() != null) {
                    body.a("firebase", FirebaseInstanceId.getInstance().o());
                }

                return body.c();
            }

            @Override
            public String getUrl() {
                return "https://lexidemo.example/api/auth/facebook";
            }
        },
        AUTH_METHOD_GOOGLE {
            @Override
            public e0 buildRequestBody(AppPreferences2 session) {
                t.a body = new t.a();
                body.a("accessToken", session.getUserSignInToken());

                if (FirebaseInstanceId.getInstance() != null &&
                    FirebaseInstanceId.getInstance().o() != null) {
                    body.a("firebase", FirebaseInstanceId.getInstance().o());
                }

                return body.c();
            }

            @Override
            public String getUrl() {
                return "https://lexidemo.example/api/auth/google";
            }
        };

        public abstract e0 buildRequestBody(AppPreferences2 session);

        public abstract String getUrl();

        /**
         * Returns null for any name that is not a constant, null included, instead of throwing.
         */
        public static AuthMethod fromName(String name) {
            try {
                return AuthMethod.valueOf(name);
            } catch (Exception e) {
                return null;
            }
        }
    }

}
