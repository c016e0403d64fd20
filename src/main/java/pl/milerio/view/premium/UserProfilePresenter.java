/*
 * Loads the signed-in user's profile through the app's connection manager and hands it to a
 * UserProfileView. A success saves the profile to user preferences and then shows it. Errors go to
 * the view's showError, and a canceled call is ignored.
 */
package pl.milerio.view.premium;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.model.UserProfileModel;

import retrofit2.Call;

public class UserProfilePresenter extends ModelPresenter<UserProfileView> {

    public UserProfilePresenter(UserProfileView model) {
        super(model);
    }


    /**
     * Each call enqueues a new request, and results come back through the callback below.
     */
    public void loadProfile() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<UserProfileModel, AccountApi>() {
            @Override
            public void onError(Exception e) {
                // Delivery is skipped when no view is attached, and the same rule holds for
                // success.
                if (UserProfilePresenter.this.getModel() != null) {
                    UserProfilePresenter.this.getModel().showError(e);
                }
            }

            @Override
            public Call<UserProfileModel> createCall(AccountApi api) {
                return api.getMyProfile();
            }

            @Override
            public void onSuccess(UserProfileModel model) {
                // The profile is saved even when no view is attached, so the stored copy stays
                // current.
                MilerioApplication.getInstance().getUserPreferences().setUserProfile(model);
                if (UserProfilePresenter.this.getModel() != null) {
                    UserProfilePresenter.this.getModel().showProfile(model);
                }
            }

            @Override
            public void onCanceled() {

            }
        }, AccountApi.class);
    }
}
