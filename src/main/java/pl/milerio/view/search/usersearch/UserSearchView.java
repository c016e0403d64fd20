/*
 * Joins the user-list load callback with the search result view methods the presenter drives.
 */
package pl.milerio.view.search.usersearch;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.UserModel;
import pl.milerio.view.search.SearchResultsView;

public interface UserSearchView extends LoadCallback<List<UserModel>>, SearchResultsView {
}
