/*
 * Tabs view contract, made of the generic load callbacks typed to a user's details.
 */
package pl.milerio.view.user.tabs;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.UserDetailModel;

public interface UserTabsView extends LoadCallback<UserDetailModel> {
}
