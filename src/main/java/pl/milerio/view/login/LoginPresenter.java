/*
 * Login-screen presenter: it pre-fills saved credentials, validates the typed email or username
 * and password, and either starts the inherited token chain or sends a password-reset request.
 * Input problems reach the view as an InputException carrying a string resource id, and request
 * results go through the LoginView callbacks.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vocapp.fr.R;

import app.helpers.AppPreferences2;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;

import retrofit2.Call;

public class LoginPresenter extends BaseLoginPresenter {
    private final LoginView view;
    private Call<Void> passwordResetCall;

    LoginPresenter(LoginView view, Context context) {
        // Passes null for the extra referrer, so the base class never merges one.
        super(view, null, context);
        this.view = view;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final AppPreferences2 userPreferences = MilerioApplication.getInstance().getUserPreferences();
        // Pre-fills only for a non-guest user with both stored values present.
        if (!userPreferences.isGuest() && userPreferences.getUserEmailOrName() != null
                && userPreferences.getUserPassword() != null) {
            view.fillCredentials(userPreferences.getUserEmailOrName(), userPreferences.getUserPassword());
        }
    }

    /**
     * The reset request shows its own progress and hides it before reporting either success or the
     * error.
     */
    private void requestPasswordReset(final String email) {
        view.showResetProgress(true);
        passwordResetCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<Void, AccountApi>() {
                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public Call<Void> createCall(AccountApi service) {
                        return service.recoverPassword(email);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        view.showResetProgress(false);
                        view.showResetSent();
                    }

                    @Override
                    public void onError(Exception ex) {
                        view.showResetProgress(false);
                        LoginPresenter.this.view.onError(ex);
                    }
                }, AccountApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (passwordResetCall != null) {
            passwordResetCall.cancel();
        }
    }

    @Nullable
    private String validateInput(String input, boolean isReset) {
        String value = input.trim();
        if (TextUtils.isEmpty(value)) {
            view.onError(new InputException(isReset ? R.string.login_password_reset_failed : R.string.login_failed_login));
            return null;
        }
        return value;
    }

    void login(String email, String password) {
        String emailUsername = validateInput(email, false);
        if (emailUsername == null) {
            return;
        }
        // The password is trimmed too, so surrounding spaces are never sent; a blank password gets
        // its own message.
        String userPassword = password.trim();
        if (TextUtils.isEmpty(userPassword)) {
            view.onError(new InputException(R.string.registration_failed_pass));
            return;
        }
        // keepLogged and newAccount are false here. loginType and loginKey are fixed labels that
        // come back to LoginFragment.onResult for Analytics.trackFirstLogin. The guest flag picks
        // the token endpoint and whether guest state is cleared on success.
        requestToken(emailUsername, userPassword, false, "Login:www", "bounce_rate_v2_login_login_www", false, MilerioApplication.getInstance().getUserPreferences().isGuest());
    }

    void resetPassword(String email) {
        String emailOrUsername = validateInput(email, true);
        if (emailOrUsername == null) {
            return;
        }
        requestPasswordReset(emailOrUsername);
    }

    /**
     * Inner exception that only carries a string resource id to LoginFragment, which shows it as a
     * toast.
     */
    class InputException extends Exception {
        private int code;

        InputException(int code) {
            this.code = code;
        }

        int getCode() {
            return code;
        }
    }
}
