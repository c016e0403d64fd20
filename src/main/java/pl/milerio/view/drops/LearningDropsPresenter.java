/*
 * Loads the user's drops for LearningDropsView in two steps. On create it shows at once the drops
 * values stored in user preferences. It then requests fresh drops data from AccountApi and passes
 * the result to showDropsModel. The pending call is held in request so onDestroy can cancel it.
 */
package pl.milerio.view.drops;

import android.os.Bundle;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.model.DropsModel;
import pl.milerio.connection.model.PremiumModel;

import retrofit2.Call;

class LearningDropsPresenter extends ModelPresenter<LearningDropsView> {

    /**
     * Holds the most recent call from loadDrops; null until loadDrops runs.
     */
    private Call<DropsModel> request;

    LearningDropsPresenter(LearningDropsView model) {
        super(model);
        logError("Learning Drops");
    }

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);
        PremiumModel premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        // Stored values appear before the network answer, so the screen is filled even if the
        // request fails.
        getModel().showDrops(premiumModel.getDrops(), premiumModel.isDropsOk());
        loadDrops();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before loadDrops has assigned the call.
        if (request != null) {
            request.cancel();
        }
    }

    public void loadDrops() {
        request = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<DropsModel, AccountApi>() {
            @Override
            public Call<DropsModel> createCall(AccountApi accountApi) {
                return accountApi.getMyDrops();
            }

            @Override
            public void onCanceled() {

            }

            // On error nothing is updated, so the view keeps the stored values shown in onCreate.
            @Override
            public void onError(Exception ex) {

            }

            @Override
            public void onSuccess(DropsModel result) {
                getModel().showDropsModel(result);
            }
        }, AccountApi.class);
    }
}
