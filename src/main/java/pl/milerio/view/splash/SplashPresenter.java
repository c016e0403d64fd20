/*
 * Drives the splash screen's sign-in. On create it either fetches remote config and picks an intro
 * variant, or goes straight to automatic login with the stored method. Email credentials go to
 * requestToken from the base presenter, while Facebook and Google tokens go through authenticate,
 * which enqueues a token call whose endpoint depends on whether the user is currently a guest.
 * When remote config enables guests and no login method is stored, a guest account is fetched
 * first and then logged in through requestToken. The view field is shared with the async callbacks
 * and cleared in onDestroy; the token call is cancelled in onDestroy and the guest call in onStop.
 */
package pl.milerio.view.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.CredentialRestorer;
import lib.app.util.DebugLog;
import app.helpers.FeatureFlags;
import app.helpers.RemoteConfig;

import pl.milerio.base.BaseFragment;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor.AuthMethod;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.helper.ConnectionHelper;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserGuestModel;
import pl.milerio.view.login.BaseLoginPresenter;

import retrofit2.Call;

public class SplashPresenter extends BaseLoginPresenter {

    private static final String TAG = "c";

    /**
     * Assigned only in onCreate when the intro has not been shown yet, and read only by
     * startIntroFlow, which runs as that fetch's callback, so it is set before it is used.
     */
    private RemoteConfig dispatcher;
    /**
     * Passed as allowAutoLogin by onCreate and proceedAfterSplash, so false here skips automatic
     * login and only clears the loading state.
     */
    private final boolean showIntro;
    /**
     * Set to null in onDestroy, so code reached from a callback that finishes later can find it
     * null.
     */
    private SplashView view;
    /**
     * Created once in the constructor; the callback registered in loginWithFacebook only receives
     * a result if onActivityResult forwards to this manager.
     */
    private CallbackManager callbackManager;
    private static final List<String> FACEBOOK_PERMISSIONS =
            Arrays.asList("public_profile", "email");
    private final AppPreferences2 prefs;
    /**
     * Cancelled in onDestroy.
     */
    private Call<TokenModel> tokenRequest;
    /**
     * Cancelled in onStop rather than onDestroy.
     */
    private Call<UserGuestModel> guestRequest;

    /**
     * The application is initialised before the preferences are read, and prefs keeps that
     * instance for the presenter's lifetime.
     */
    SplashPresenter(SplashView view, String extraReferrer, boolean showIntro, Context context) {
        super(view, extraReferrer, context);
        this.view = view;
        this.showIntro = showIntro;
        MilerioApplication.getInstance().ensureInitialized();
        prefs = MilerioApplication.getInstance().getUserPreferences();
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Exchanges a Facebook or Google credential for an app token. Email is rejected with
     * IllegalArgumentException because email login goes through requestToken instead, and any
     * method other than Facebook takes the Google endpoints. silent is forwarded to the server,
     * and authMethodStr ("fb" or "g+") builds the analytics labels on success.
     */
    private void authenticate(String credential, final AuthMethod authMethod, final boolean silent, final String authMethodStr) {
        if (AuthMethod.AUTH_METHOD_EMAIL.equals(authMethod)) {
            throw new IllegalArgumentException("This method shall not be used with " + AuthMethod.AUTH_METHOD_EMAIL.name());
        }

        final AppPreferences2 localPrefs = MilerioApplication.getInstance().getUserPreferences();

        // view is set to null in onDestroy, so the view may already be gone here.
        if (view != null) {
            view.onLoadingChanged(true);
        }

        // The call handle is kept so onDestroy can cancel it.
        tokenRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(
                new SimpleCallback<TokenModel, AccountApi>() {
                    @Override
                    public Call<TokenModel> createCall(AccountApi service) {
                        // While the user is still a guest the plain login endpoints are used,
                        // otherwise the NoAuth variants; the referrer JSON and the Firebase
                        // instance token are sent either way.
                        if (AuthMethod.AUTH_METHOD_FACEBOOK.equals(authMethod)) {
                            if (MilerioApplication.getInstance().getUserPreferences().isGuest()) {
                                return service.loginWithFacebook(credential, silent, buildReferrerJson(),
                                        FirebaseInstanceId.getInstance().getToken());
                            }
                            return service.loginWithFacebookNoAuth(credential, silent, buildReferrerJson(),
                                    FirebaseInstanceId.getInstance().getToken());
                        } else {
                            if (MilerioApplication.getInstance().getUserPreferences().isGuest()) {
                                return service.loginWithGoogle(credential, silent, buildReferrerJson(),
                                        FirebaseInstanceId.getInstance().getToken());
                            }
                            return service.loginWithGoogleNoAuth(credential, silent, buildReferrerJson(),
                                    FirebaseInstanceId.getInstance().getToken());
                        }
                    }

                    @Override
                    public void onSuccess(TokenModel result) {
                        // A guest upgrading to a real account resets the connection helper and
                        // clears the guest flag before the new token is stored.
                        if (MilerioApplication.getInstance().getUserPreferences().isGuest()) {
                            ConnectionHelper.reset(MilerioApplication.getInstance().getApplicationContext());
                            MilerioApplication.getInstance().getUserPreferences().setGuest(false);
                        }
                        // Both the app token and the original provider credential are stored;
                        // autoLogin later replays the stored credential through getUserSignInToken
                        // for Facebook.
                        localPrefs.saveToken(result);
                        localPrefs.saveSignInToken(credential, authMethod);

                        // Example: an existing account with authMethodStr "g+" gives label
                        // "Login:g+" and second label "bounce_rate_v2_login_login_g_plus"; a new
                        // account with "fb" gives "Register:fb" and
                        // "bounce_rate_v2_register_register_fb". Any other authMethodStr leaves
                        // the second label ending in an underscore.
                        String labelAction;
                        String apptimizeLabel = "bounce_rate_v2_";
                        if (result.isNewAccount()) {
                            labelAction = "Register:";
                            apptimizeLabel += "register_register_";
                        } else {
                            labelAction = "Login:";
                            apptimizeLabel += "login_login_";
                        }
                        if (authMethodStr.equals("fb")) {
                            apptimizeLabel += "fb";
                        } else if (authMethodStr.equals("g+")) {
                            apptimizeLabel += "g_plus";
                        }
                        final String label = labelAction + authMethodStr;
                        requestPremium(result.isNewAccount(), label, apptimizeLabel);

                        if (result.isNewAccount()) {
                            // Registration is logged only for new accounts, with the provider name
                            // taken from authMethod rather than from authMethodStr.
                            Analytics.logRegistration(AuthMethod.AUTH_METHOD_FACEBOOK.equals(authMethod) ? "facebook" : "google", true);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onLoadingChanged(false);
                        view.showError(exception);
                    }

                    @Override
                    public void onCanceled() {
                        // nothing to do here
                    }

                }, AccountApi.class
        );
    }

    /**
     * Runs as the remote config fetch callback from onCreate and does nothing if the view is
     * already gone. It restores saved credentials, then routes by the splash type: 0 and 1 open an
     * intro variant, 3 and 4 open a fixed quiz, and 2 or any other value goes straight to
     * proceedAfterSplash.
     */
    private void startIntroFlow() {
        if (this.view != null) {
            this.view.prepareIntro();
            CredentialRestorer.restoreCredentials(MilerioApplication.getInstance().getApplicationContext());

            long dispatchedTo = this.dispatcher.getSplashType();

            // the quiz variants fall back to "no intro"
            if (FeatureFlags.isQuizIntroDisabled() && (dispatchedTo == 3L || dispatchedTo == 4L)) {
                // Example: type 4 with the flag set becomes 2, so proceedAfterSplash runs instead
                // of opening a quiz.
                dispatchedTo = 2;
            }

            if (dispatchedTo == 0L) {
                DebugLog.log("A intro without rotation");
                view.openIntroVariant(dispatchedTo);
            } else if (dispatchedTo == 1L) {
                DebugLog.log("B intro with rotation");
                view.openIntroVariant(dispatchedTo);
            } else if (dispatchedTo == 2L) {
                DebugLog.log("C no intro");
                proceedAfterSplash();
            } else if (dispatchedTo == 3L) {
                DebugLog.log("D quiz id 583365");
                view.openQuizById(583365);
            } else if (dispatchedTo == 4L) {
                DebugLog.log("E quiz id 582723");
                view.openQuizById(582723);
            } else {
                DebugLog.log("C no intro");
                proceedAfterSplash();
            }

            // Marked in every branch, including the ones that only open another screen, so
            // onCreate takes the direct autoLogin path next time.
            prefs.markIntroShown();
        }
    }

    /**
     * Iterates through various auth possibilities.
     * <p>
     * It is used also for automatic log in.
     */
    public void autoLogin(boolean allowAutoLogin) {
        // With no stored method, or when allowAutoLogin is false, only the loading state is
        // cleared. Email replays the stored name and password through requestToken; Google asks
        // the view to sign in, with the result coming back through onGoogleSignInResult; any other
        // method is treated as Facebook and replays the stored sign-in token silently.
        final AuthMethod authMethod = prefs.getUserLoginMethod();

        if (authMethod != null && allowAutoLogin) {
            if (AuthMethod.AUTH_METHOD_EMAIL.equals(authMethod)) {
                requestToken(prefs.getUserEmailOrName(), prefs.getUserPassword(),
                        true,
                        "Login:www",
                        "bounce_rate_v2_login_login_www",
                        false,
                        false);
            } else if (AuthMethod.AUTH_METHOD_GOOGLE.equals(authMethod)) {
                view.signInWithGoogle();
            } else {
                authenticate(prefs.getUserSignInToken(), authMethod, true, "fb");
            }
        } else {
            view.onLoadingChanged(false);
        }
    }


    void onGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        final GoogleSignInAccount signedInAccount;
        try {
            // getResult throws ApiException when the task failed; on success the ID token is
            // exchanged through authenticate as a non-silent Google login.
            signedInAccount = completedTask.getResult(ApiException.class);

            Log.v(TAG, "Google Sing In Success: " + signedInAccount.getIdToken());
            authenticate(signedInAccount.getIdToken(), AuthMethod.AUTH_METHOD_GOOGLE, false, "g+");
        } catch (ApiException e) {
            // Google Sign In failed, update UI appropriately
            // status code 4: sign-in required
            if (e.getStatusCode() == 4) {
                // For this status the stored user data is cleared instead of showing an error.
                prefs.clearUserData();
            } else {
                Log.e(TAG, "Google Sign In request failed: " + e.getMessage());
                view.showError(e);
            }
        }
    }

    /**
     * Must be called from the host's activity result handling, otherwise the Facebook callback
     * registered in loginWithFacebook never fires.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The callback is registered before login starts so the result delivered through
     * onActivityResult has a receiver. Cancel and error clear the loading state; success hands the
     * access token to authenticate.
     */
    void loginWithFacebook(BaseFragment fragment) {
        view.onLoadingChanged(true);

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.v(TAG, "Logged via FB, token validity: " + !loginResult.getAccessToken().isExpired());
                authenticate(loginResult.getAccessToken().getToken(), AuthMethod.AUTH_METHOD_FACEBOOK, false, "fb");
            }

            @Override
            public void onCancel() {
                Log.w(TAG, "Facebook login canceled");
                view.onLoadingChanged(false);
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "Facebook login failed error: " + error.getMessage(), error);
                view.onLoadingChanged(false);
                view.showError(error);
            }
        });

        LoginManager.getInstance().logInWithReadPermissions(fragment, FACEBOOK_PERMISSIONS);
    }

    /**
     * A guest account is created only when remote config enables guests and no login method is
     * stored; otherwise auto login runs, gated by showIntro.
     */
    void proceedAfterSplash() {
        if (RemoteConfig.getInstance().getGuestEnabled() && MilerioApplication.getInstance().getUserPreferences().getUserLoginMethod() == null) {
            loginAsGuest();
        } else {
            autoLogin(showIntro);
        }
    }

    void openRegister() {
        view.openRegister(getExtraReferrer());
    }

    void openLogin() {
        view.openLogin(getExtraReferrer());
    }

    /**
     * view is set to null so that callbacks which check it skip UI work. The guest request is
     * cancelled separately, in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.view = null;
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
    }

    /**
     * An existing guest reuses the stored credentials through autoLogin(true). Otherwise a new
     * guest user is fetched; on success the guest flag is set before requestToken logs in with the
     * returned name and password, and that flag later makes authenticate pick the guest-upgrade
     * endpoints.
     */
    public void loginAsGuest() {
        if (prefs.isGuest()) {
            autoLogin(true);
        } else {
            view.onLoadingChanged(true);
            guestRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(
                    new SimpleCallback<UserGuestModel, AccountApi>() {
                        @Override
                        public Call<UserGuestModel> createCall(AccountApi service) {
                            return service.getGuestUser();
                        }

                        @Override
                        public void onSuccess(UserGuestModel result) {
                            prefs.setGuest(true);
                            view.onLoadingChanged(false);
                            requestToken(result.getUsername(), result.getPassword(),
                                    false,
                                    "Login:www",
                                    "bounce_rate_v2_login_login_www",
                                    true,
                                    false);
                        }

                        @Override
                        public void onError(Exception exception) {
                            // The view may be null after onDestroy, and the error is then dropped.
                            if (view != null) {
                                view.onLoadingChanged(false);
                                view.showError(exception);
                            }
                        }

                        @Override
                        public void onCanceled() {

                        }
                    }, AccountApi.class
            );
        }
    }

    @Override
    public void onStop() {
        // Only the guest call is cancelled on stop; the token call stays alive until onDestroy.
        super.onStop();
        if (guestRequest != null) {
            guestRequest.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The first launch shows loading and waits for remote config before startIntroFlow runs;
        // later launches prepare the intro and auto login at once.
        super.onCreate(savedInstanceState);

        if (!prefs.isIntroShown()) {
            view.onLoadingChanged(true);

            this.dispatcher = RemoteConfig.getInstance();
            this.dispatcher.fetchConfig(this::startIntroFlow);
        } else {
            view.prepareIntro();
            autoLogin(showIntro);
        }
    }
}
