/*
 * Callbacks through which UserProfilePresenter reports a loaded profile or a failure.
 */
package pl.milerio.view.premium;

import pl.milerio.connection.model.UserProfileModel;

public interface UserProfileView {

    void showError(Exception e);

    void showProfile(UserProfileModel model);
}
