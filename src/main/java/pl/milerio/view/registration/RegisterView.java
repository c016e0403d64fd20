/*
 * Callbacks from the presenter to the screen for registration errors and suggested usernames.
 */
package pl.milerio.view.registration;

import pl.milerio.base.mvp.ResponseListener;

public interface RegisterView extends ResponseListener {
    void onRegistrationError(Exception e);
    void showUsername(String username);
}
