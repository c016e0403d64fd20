/*
 * Runs user searches against AccountApi for a UserSearchView. Each new search cancels the previous
 * request, and onDestroy cancels the last one. Right after the request is queued, the view is put
 * into its loading state. The callbacks later end loading and show the results, the no-data text
 * or the tip.
 */
package pl.milerio.view.search.usersearch;

import java.util.Collections;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.UserModel;

public class UserSearchPresenter extends ModelPresenter<UserSearchView> {

    private Call<ListContainerModel<UserModel>> searchCall;

    public UserSearchPresenter(UserSearchView view) {
        super(view);
        logError("Search users");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSearch();
    }

    void cancelSearch() {
        if (searchCall != null) {
            searchCall.cancel();
        }
    }

    public void search(String query) {
        cancelSearch();


        searchCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<UserModel>, AccountApi>() {
            @Override
            public void onSuccess(ListContainerModel<UserModel> result) {
                getModel().onLoadingChanged(false);
                // For example, a reply with a count of 0 shows the no-data text above an empty
                // list.
                getModel().setNoDataVisible(result.getCount() == 0);
                getModel().onLoaded(result.getItems());
            }

            @Override
            public void onError(Exception e) {
                // A toast appears only for an ApiErrorException whose code is not 400. A 400 error
                // or any other exception ends without a toast, and the tip is shown again in every
                // case.
                if (e instanceof ApiErrorException && ((ApiErrorException) e).getErrorModel().getErrorCode() != 400) {
                    getModel().onError(e);
                }
                getModel().onLoadingChanged(false);
                getModel().setNoDataVisible(false);
                getModel().setSearchTipVisible(true);
            }

            @Override
            public Call<ListContainerModel<UserModel>> createCall(AccountApi api) {
                return api.searchUsers(query, 30);
            }

            @Override
            public void onCanceled() {

            }
        }, AccountApi.class);

        // These calls run after the request is queued: the spinner turns on, the tip is hidden,
        // old rows are cleared, and the no-data text stays hidden until the reply decides.
        getModel().onLoadingChanged(true);
        getModel().setSearchTipVisible(false);
        getModel().onLoaded(Collections.emptyList());
        getModel().setNoDataVisible(false);
    }
}
