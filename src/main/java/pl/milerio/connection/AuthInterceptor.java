/*
 * Adds an Authorization header to each request and recovers from a 401 by logging in again.
 * Requests marked with a No-Authentication header get only the session's auth suffix. Other
 * requests get the stored token, and a missing token fails the request with IOException before it
 * is sent. On a 401, reauthenticate posts the login form of the session's stored AuthMethod, saves
 * the returned token and resends the original request once with the new header.
 */
package pl.milerio.connection;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.helpers.AppPreferences2;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.TokenModel;

public class AuthInterceptor implements Interceptor {

    /**
     * Returns a one-entry map with the Authorization value: the saved token, or the auth suffix
     * when credentials are missing.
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

    /**
     * Read once from the application singleton when the interceptor is created; new tokens are
     * saved through this object.
     */
    private AppPreferences2 session = MilerioApplication.getInstance().getUserPreferences();

    private Gson gson = new Gson();


    /**
     * Expects the 401 response to be closed already, because the chain sends two more requests
     * here. Every failure throws IOException, which propagates out of intercept.
     */
    private Response reauthenticate(Interceptor.Chain chain, Request request) throws IOException {
        AuthMethod userLoginMethod = session.getUserLoginMethod();

        if (userLoginMethod == null) {
            throw new IOException("Re-authentication failed, because authentication method is not known");
        }

        String url = userLoginMethod.getUrl();
        RequestBody body = userLoginMethod.buildRequestBody(session);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(body);

        // Proceeding on the same chain sends the login request only through the interceptors after
        // this one, so a failed login cannot start another re-authentication.
        Response response = chain.proceed(requestBuilder.build());

        if (!response.isSuccessful()) {
            Log.e(TAG, "Re-authentication failed: " + response.code());
            // Closed before throwing so its connection is released.
            response.close();
            throw new IOException("Failed to authenticate");
        }

        // The body can be read only once, so it is read here and parsed as a TokenModel.
        String stringResponse = response.body().string();
        TokenModel tokenModel = gson.fromJson(stringResponse, TokenModel.class);

        Log.d(TAG, "Re-authentication successful");

        // The authentication was successful. We should have the new response (token model).
        // Save the new token and add it to the Authorization header of the original request.
        session.saveToken(tokenModel);
        // The new token, then "+g", then the generated UUID: token "abc" with UUID "u1" gives
        // "abc+gu1".
        String authHeader = tokenModel.getToken() + "+g" + session.getGeneratedUuid();

        // Add the header and re-fire the request
        Request.Builder retryBuilder = request.newBuilder();
        // Removing first leaves exactly one Authorization header, replacing the one that drew the
        // 401.
        retryBuilder.removeHeader("Authorization");
        retryBuilder.addHeader("Authorization", authHeader);

        // The retry response is returned as is, even if it is another 401, so each request is
        // re-authenticated at most once.
        return chain.proceed(retryBuilder.build());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // Only the header's presence counts, not its value, and the marker stays on the request
        // that is sent.
        if (request.header("No-Authentication") != null) {
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Authorization", session.getAuthSuffix());
            return chain.proceed(requestBuilder.build());
        }

        try {
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Authorization", session.getAuthToken());
            request = requestBuilder.build();
        } catch (AppPreferences2.MissingCredentialsException e) {
            Log.e(TAG, "We have no credentials at this point.", e);
            throw new IOException("We have no credentials at this point.", e);
        }

        Response response = chain.proceed(request);
        // Only 401 starts re-authentication; other failed responses go back to the caller
        // unchanged.
        if (!response.isSuccessful() && response.code() == 401) {
            // Reauthenticate; the 401 response is closed so the chain can make the next request
            response.close();
            return reauthenticate(chain, request);
        }

        return response;
    }

    /**
     * Each login kind supplies its own form body and endpoint URL, and the session stores which
     * kind the user logged in with.
     */
    public enum AuthMethod {
        AUTH_METHOD_EMAIL {
            @Override
            public RequestBody buildRequestBody(AppPreferences2 session) {
                FormBody.Builder body = new FormBody.Builder();
                body.add("login", session.getUserEmailOrName());
                body.add("password", session.getUserPassword());

                // The firebase field is sent only when both an instance and a token exist.
                if (FirebaseInstanceId.getInstance() != null &&
                    FirebaseInstanceId.getInstance().getToken() != null) {
                    body.add("firebase", FirebaseInstanceId.getInstance().getToken());
                }

                return body.build();
            }

            @Override
            public String getUrl() {
                return ApiClient.buildUrl("api/auth/tokens");
            }
        },
        AUTH_METHOD_FACEBOOK {
            @Override
            public RequestBody buildRequestBody(AppPreferences2 session) {
                FormBody.Builder body = new FormBody.Builder();
                body.add("accessToken", session.getUserSignInToken());

                if (FirebaseInstanceId.getInstance() != null &&
                    FirebaseInstanceId.getInstance().getToken() != null) {
                    body.add("firebase", FirebaseInstanceId.getInstance().getToken());
                }

                return body.build();
            }

            @Override
            public String getUrl() {
                return ApiClient.buildUrl("api/auth/facebook");
            }
        },
        AUTH_METHOD_GOOGLE {
            @Override
            public RequestBody buildRequestBody(AppPreferences2 session) {
                FormBody.Builder body = new FormBody.Builder();
                body.add("accessToken", session.getUserSignInToken());

                if (FirebaseInstanceId.getInstance() != null &&
                    FirebaseInstanceId.getInstance().getToken() != null) {
                    body.add("firebase", FirebaseInstanceId.getInstance().getToken());
                }

                return body.build();
            }

            @Override
            public String getUrl() {
                return ApiClient.buildUrl("api/auth/google");
            }
        };

        public abstract RequestBody buildRequestBody(AppPreferences2 session);

        public abstract String getUrl();

        /**
         * Returns null for a null or unknown name, because valueOf throws for both and every
         * exception is caught.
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
