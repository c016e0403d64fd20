/*
 * View callbacks the login screen adds to ResponseListener: pre-filling credentials, plus
 * reset-password progress and confirmation.
 */
package pl.milerio.view.login;

import pl.milerio.base.mvp.ResponseListener;

public interface LoginView extends ResponseListener {

	void fillCredentials(String login, String pass);

    void showResetProgress(boolean show);

    void showResetSent();
}
