/*
 * Loads one user's details for the tabs screen as soon as the presenter is created, and keeps the
 * request so it can be cancelled on destroy. Every outcome turns loading off on the view, and
 * success then delivers the model through onLoaded.
 */
package pl.milerio.view.user.tabs;

import android.os.Bundle;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.model.UserDetailModel;

import retrofit2.Call;

public class UserTabsPresenter extends ModelPresenter<UserTabsView> {
    private int userId;
    private Call<UserDetailModel> request;

    public UserTabsPresenter(UserTabsView model, int userId) {
        super(model);
        this.userId = userId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // request is assigned by loadUserDetails during onCreate, so onDestroy depends on onCreate
        // having run first.
        request.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        loadUserDetails();
    }

    public void loadUserDetails() {
        getModel().onLoadingChanged(true);

        // The returned call is kept so onDestroy can cancel it.
        request = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<UserDetailModel, AccountApi>() {

            @Override
            public void onCanceled() {
                // The view is null-checked only here, because cancellation comes from onDestroy
                // after super.onDestroy has run.
                if (getModel() != null) {
                    getModel().onLoadingChanged(false);
                }
            }

            @Override
            public void onError(Exception error) {
                // Errors only end loading, and the view's onError is never called from this
                // presenter.
                getModel().onLoadingChanged(false);
            }

            @Override
            public Call<UserDetailModel> createCall(AccountApi api) {
                return api.getUser(userId);
            }

            @Override
            public void onSuccess(UserDetailModel userDetailModel) {
                getModel().onLoadingChanged(false);
                // Loading is switched off before the model is delivered, so the pager is visible
                // when the pages receive the details.
                getModel().onLoaded(userDetailModel);
            }

        }, AccountApi.class);

    }


}
