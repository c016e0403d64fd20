/*
 * View contract for the user-lessons screen; it declares nothing beyond UserDetailsListener.
 */
package pl.milerio.view.user.userlessons;

import pl.milerio.view.user.UserDetailsListener;

public interface UserLessonsView extends UserDetailsListener {
}
