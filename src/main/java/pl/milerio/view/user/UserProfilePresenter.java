/*
 * Fetches the signed-in account's profile through the shared connection manager and saves the
 * result in user preferences. It then passes start, success and error on to a callback that may be
 * null. With a null callback the fetch and the saving still happen.
 */
package pl.milerio.view.user;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.model.UserProfileModel;

import retrofit2.Call;

public class UserProfilePresenter {
    private Callback<UserProfileModel> callback;

    public UserProfilePresenter(Callback<UserProfileModel> callback) {
        this.callback = callback;
    }

    public void loadUserProfile() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<UserProfileModel, AccountApi>() {
            @Override
            public void onSuccess(UserProfileModel userProfileModel) {
                // Saved before the callback is notified, whether or not a callback is set.
                MilerioApplication.getInstance().getUserPreferences().setUserProfile(userProfileModel);
                if (callback != null)
                    callback.onSuccess(userProfileModel);
            }

            @Override
            public void onError(Exception error) {
                if (callback != null)
                    callback.onError(error);
            }

            @Override
            public Call<UserProfileModel> createCall(AccountApi api) {
                // onStart is raised from createCall, so it fires when the connection manager
                // builds the request, before any result arrives.
                if (callback != null)
                    callback.onStart();
                return api.getMyProfile();
            }

            // Cancellation is not forwarded, so after a cancel the callback gets neither success
            // nor error.
            @Override
            public void onCanceled() {

            }
        }, AccountApi.class);
    }
}
