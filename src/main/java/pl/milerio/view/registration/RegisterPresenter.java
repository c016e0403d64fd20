/*
 * Validates and submits the registration form, then logs the new user in, reporting progress and
 * errors to RegisterView. validateAndRegister trims the inputs and checks them in order before
 * register enqueues the account request. On success, login goes through
 * BaseLoginPresenter.requestToken. checkUsername fetches a username suggestion independently of
 * that flow. Both calls are kept so onDestroy can cancel them.
 */
package pl.milerio.view.registration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.vocapp.fr.R;

import app.helpers.Analytics;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.helper.ConnectionHelper;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.UsernameModel;
import pl.milerio.view.login.BaseLoginPresenter;

import retrofit2.Call;

public class RegisterPresenter extends BaseLoginPresenter {

    private final RegisterView view;
    /**
     * Hold only the most recent request of each kind; a later checkUsername replaces the earlier
     * call reference.
     */
    private Call<IdModel> registerCall;
    private Call<UsernameModel> usernameCall;

    /**
     * Marks a local validation failure and carries the string resource to show; the fragment tells
     * it apart from API errors by its type.
     */
    class RegistrationException extends Exception {

        private int messageResId;

        RegistrationException(int messageResId) {
            this.messageResId = messageResId;
        }

        int getMessageResId() {
            return messageResId;
        }

    }

    RegisterPresenter(RegisterView view, String referrer, Context context) {
        super(view, referrer, context);
        this.view = view;
    }

    /**
     * Called from onDestroy, so pending callbacks do not reach a released view.
     */
    private void cancelRequests() {
        if (registerCall != null) {
            registerCall.cancel();
        }
        if (usernameCall != null) {
            usernameCall.cancel();
        }
    }

    /**
     * Loading starts here and ends in onError. On success it stays on, because the login in
     * requestToken continues the operation.
     */
    private void register(final String email, final String password, final String username, final String source) {
        view.onLoadingChanged(true);
        registerCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, AccountApi>() {
            @Override
            public Call<IdModel> createCall(AccountApi service) {
                // Guest accounts use createUser instead of createUserNoAuth. Both calls send the
                // same fields.
                if (MilerioApplication.getInstance().getUserPreferences().isGuest()) {
                    return service.createUser(
                            username,
                            email,
                            password,
                            true,
                            true,
                            "android",
                            buildReferrerJson());
                } else {
                    return service.createUserNoAuth(
                            username,
                            email,
                            password,
                            true,
                            true,
                            "android",
                            buildReferrerJson());
                }
            }

            @Override
            public void onSuccess(IdModel body) {
                // A guest session is reset and the guest flag cleared before login, so the token
                // request runs as the new account.
                if (MilerioApplication.getInstance().getUserPreferences().isGuest()) {
                    ConnectionHelper.reset(MilerioApplication.getInstance().getApplicationContext());
                    MilerioApplication.getInstance().getUserPreferences().setGuest(false);
                }
                Analytics.logRegistration("standard", true);
                // The server-assigned id is stored before requestToken runs.
                MilerioApplication.getInstance().getUserPreferences().setUserId(body.getId());
                // Logs in with the username and password just registered, not the email.
                requestToken(username, password, false, source, "bounce_rate_v2_register_register_www", true, false);
            }

            @Override
            public void onError(Exception ex) {
                // Failures end loading and go to onRegistrationError. Cancellation is silent.
                Analytics.logRegistration("standard", false);
                view.onLoadingChanged(false);
                view.onRegistrationError(ex);
            }

            @Override
            public void onCanceled() { }
        }, AccountApi.class);
    }

    void validateAndRegister(String email, String password, String username) {

        email = email.trim();
        password = password.trim();
        username = username.trim();

        // Patterns.EMAIL_ADDRESS only checks the format; it does not check that the address
        // exists.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.onRegistrationError(new RegistrationException(R.string.registration_failed_email));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.onRegistrationError(new RegistrationException(R.string.registration_failed_pass));
            return;
        }
        if (TextUtils.isEmpty(username)) {
            view.onRegistrationError(new RegistrationException(R.string.registration_failed_username));
            return;
        }
        // The source label is passed through to requestToken.
        register(email, password, username, "Register:www");
    }

    /**
     * Trims the text and asks the server for a suggested username, which goes to
     * view.showUsername. Errors and cancellations are ignored, so the field simply stays
     * unchanged.
     */
    void checkUsername(final String username) {
        final String trimmedUsername = username.trim();
        usernameCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<UsernameModel, AccountApi>() {
            @Override
            public Call<UsernameModel> createCall(AccountApi service) {
                return service.suggestUsername(trimmedUsername);
            }

            @Override
            public void onSuccess(UsernameModel body) {
                view.showUsername(body.getUsername());
            }

            @Override
            public void onError(Exception ex) { }

            @Override
            public void onCanceled() { }
        }, AccountApi.class);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then any pending register or username request is cancelled.
        super.onDestroy();
        cancelRequests();
    }

}
