/*
 * Callback for any page that can display a loaded user's details.
 */
package pl.milerio.view.user;

import pl.milerio.connection.model.UserDetailModel;

public interface UserDetailsListener {
    void showUserDetails(UserDetailModel user);
}
