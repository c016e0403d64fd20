/*
 * Decides how the splash screen signs the user in and drives the network calls for it. On first
 * launch, onCreate only fetches remote config and then marks the intro as shown; on later launches
 * it replays the login method saved in preferences. startSession either reuses an existing guest
 * session or asks the server for a new guest account and logs in with its credentials. Facebook
 * and Google logins go through loginWithToken, whose success path saves the tokens, leaves guest
 * mode and hands off to the base class's premium request. Google first goes back to the view,
 * which returns its result through onGoogleSignInResult.
 */
package pl.milerio.view.splashv2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.RemoteConfig;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.AuthInterceptor.AuthMethod;
import pl.milerio.connection.helper.ConnectionHelper;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserGuestModel;
import pl.milerio.view.login.BaseLoginPresenter;

import retrofit2.Call;

public class SplashV2Presenter extends BaseLoginPresenter {

    private static final String TAG = "c";

    private SplashV2View view;
    /**
     * User preferences that every login path reads and writes: the guest flag, the intro flag, the
     * saved method and the tokens all live here.
     */
    private final AppPreferences2 session;

    /**
     * These fields hold the most recent enqueued calls and the config instance whose fetch was
     * started.
     */
    private Call<UserGuestModel> guestRequest;
    private Call<TokenModel> tokenRequest;
    private RemoteConfig initTask;

    public SplashV2Presenter(SplashV2View view, String screenName, Context context) {
        super(view, screenName, context);
        this.view = view;
        // This runs before getUserPreferences, so the final session field is taken from an
        // application that is already initialised.
        MilerioApplication.getInstance().ensureInitialized();
        session = MilerioApplication.getInstance().getUserPreferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch, loading stays on until the remote config fetch calls resetSession,
        // which records the intro as shown; no login is attempted on this path.
        if (!session.isIntroShown()) {
            view.onLoadingChanged(true);
            (initTask = RemoteConfig.getInstance()).fetchConfig(this::resetSession);
        } else {
            loginWithSavedMethod();
        }
    }

    public void startSession() {
        // A device already in guest mode logs in with whatever method is saved, instead of
        // creating a second guest account.
        if (session.isGuest()) {
            loginWithSavedMethod();
        } else {
            view.onLoadingChanged(true);
            guestRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(
                    new SimpleCallback<UserGuestModel, AccountApi>() {
                        @Override
                        public Call<UserGuestModel> createCall(AccountApi rest) {
                            return rest.getGuestUser();
                        }

                        @Override
                        public void onSuccess(UserGuestModel t) {
                            // The guest flag is set before the token request, so a later Facebook
                            // or Google login takes the guest branch in loginWithToken.
                            session.setGuest(true);
                            view.onLoadingChanged(false);
                            // Logs in with the server-issued guest credentials under the screen
                            // name "Login:www"; the remaining arguments go to the base class's
                            // requestToken.
                            requestToken(t.getUsername(), t.getPassword(), false,
                                    "Login:www", "bounce_rate_v2_login_login_www", true, false);
                        }

                        @Override
                        public void onError(Exception e) {
                            if (view != null) {
                                view.onLoadingChanged(false);
                                view.showError(e);
                            }
                        }

                        @Override
                        public void onCanceled() {
                        }
                    },
                    AccountApi.class
            );
        }
    }

    public void resumeLogin() {
        loginWithSavedMethod();
    }

    private void loginWithSavedMethod() {
        AuthMethod method = session.getUserLoginMethod();
        // No saved method means there is nothing to replay, so the loading state is simply turned
        // off.
        if (method == null) {
            view.onLoadingChanged(false);
        } else if (AuthMethod.AUTH_METHOD_EMAIL.equals(method)) {
            requestToken(
                    session.getUserEmailOrName(), session.getUserPassword(),
                    true, "Login:www", "bounce_rate_v2_login_login_www",
                    false, false
            );
        } else if (AuthMethod.AUTH_METHOD_GOOGLE.equals(method)) {
            // Google cannot be replayed from stored data here; the view runs the sign-in and
            // reports back through onGoogleSignInResult.
            view.onGoogleLogin();
        } else {
            // Any method other than email or Google, Facebook included, is replayed with the
            // stored sign-in token, the "fb" suffix and isSaved set to true.
            loginWithToken(session.getUserSignInToken(), method, true, "fb");
        }
    }

    private void resetSession() {
        session.markIntroShown();
        view.onLoadingChanged(false);
    }

    void onGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult rethrows a failed sign-in as an ApiException, so both outcomes are handled
            // here.
            GoogleSignInAccount acct = task.getResult(ApiException.class);
            Log.v(TAG, "Google Sing In Success: " + acct.getIdToken());
            loginWithToken(acct.getIdToken(), AuthMethod.AUTH_METHOD_GOOGLE, false, "g+");

        } catch (ApiException e) {
            // status 4: sign-in required
            if (e.getStatusCode() == 4) {
                // Status 4 clears the stored user data instead of showing an error.
                session.clearUserData();
            } else {
                Log.e(TAG, "Google Sign In request failed: " + e.getMessage());
                view.showError(e);
            }
        }
    }


    private void loginWithToken(String signInToken, AuthMethod method,
                                boolean isSaved, String screenNameSuffix) {
        // Email logins go through requestToken; passing EMAIL here throws IllegalArgumentException
        // before any request is made.
        if (AuthMethod.AUTH_METHOD_EMAIL.equals(method)) {
            throw new IllegalArgumentException("This method shall not be used with " + AuthMethod.AUTH_METHOD_EMAIL.name());
        }
        final AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();
        if (view != null) {
            view.onLoadingChanged(true);
        }
        tokenRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(
                new SimpleCallback<TokenModel, AccountApi>() {
                    @Override
                    public Call<TokenModel> createCall(AccountApi rest) {
                        // Two choices, Facebook or not and guest or not, give four endpoints. A
                        // guest session uses loginWithFacebook or loginWithGoogle, and any other
                        // session uses the NoAuth variants. Each call passes the token, isSaved,
                        // the referrer JSON and the Firebase instance token.
                        if (AuthMethod.AUTH_METHOD_FACEBOOK.equals(method)) {
                            return MilerioApplication.getInstance().getUserPreferences().isGuest()
                                    ? rest.loginWithFacebook(signInToken, isSaved, buildReferrerJson(), FirebaseInstanceId.getInstance().getToken())
                                    : rest.loginWithFacebookNoAuth(signInToken, isSaved, buildReferrerJson(), FirebaseInstanceId.getInstance().getToken());
                        }
                        return MilerioApplication.getInstance().getUserPreferences().isGuest()
                                ? rest.loginWithGoogle(signInToken, isSaved, buildReferrerJson(), FirebaseInstanceId.getInstance().getToken())
                                : rest.loginWithGoogleNoAuth(signInToken, isSaved, buildReferrerJson(), FirebaseInstanceId.getInstance().getToken());
                    }

                    @Override
                    public void onSuccess(TokenModel t) {
                        // When leaving guest mode, the connection is reset and the guest flag is
                        // cleared before the new token is stored.
                        if (MilerioApplication.getInstance().getUserPreferences().isGuest()) {
                            ConnectionHelper.reset(MilerioApplication.getInstance().getApplicationContext());
                            MilerioApplication.getInstance().getUserPreferences().setGuest(false);
                        }
                        preferences.saveToken(t);
                        preferences.saveSignInToken(signInToken, method);
                        String prefix = "bounce_rate_v2_";
                        // Analytics names come from whether the account is new and from the
                        // suffix. For example, a new account with "fb" gives the event prefix
                        // "bounce_rate_v2_register_register_fb" and the screen "Register:fb". An
                        // existing account with "g+" gives "bounce_rate_v2_login_login_g_plus" and
                        // "Login:g+".
                        String eventPrefix = t.isNewAccount() ? prefix + "register_register_" : prefix + "login_login_";
                        String screenPrefix = t.isNewAccount() ? "Register:" : "Login:";
                        if (screenNameSuffix.equals("fb")) {
                            eventPrefix += "fb";
                        } else if (screenNameSuffix.equals("g+")) {
                            eventPrefix += "g_plus";
                        }
                        requestPremium(
                                t.isNewAccount(),
                                screenPrefix + screenNameSuffix,
                                eventPrefix
                        );
                        if (t.isNewAccount()) {
                            // Registration is logged as "facebook" only for the Facebook method,
                            // and as "google" otherwise.
                            Analytics.logRegistration(AuthMethod.AUTH_METHOD_FACEBOOK.equals(method)
                                            ? "facebook"
                                            : "google",
                                    true
                            );
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onLoadingChanged(false);
                        view.showError(e);
                    }

                    @Override
                    public void onCanceled() {
                    }
                },
                AccountApi.class
        );
    }

}
