/*
 * View contract for the details page, made of just the user-details display callback.
 */
package pl.milerio.view.user.details;

import pl.milerio.view.user.UserDetailsListener;

public interface UserDetailsView extends UserDetailsListener {
}
