/*
 * Data loader for the list of premium plans from PremiumService.loadPremiums; on success it saves
 * the list's first item to user preferences before passing the whole result on.
 */
package pl.milerio.view.login;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;

import retrofit2.Call;

public class PremiumsRequestTask extends BaseDataLoader<ListContainerModel<PremiumsModel>, PremiumService> {
    public PremiumsRequestTask(Callback<ListContainerModel<PremiumsModel>> callback) {
        super(callback);
    }

    @Override
    protected Class<PremiumService> getServiceClass() {
        return PremiumService.class;
    }

    @Override
    public Call<ListContainerModel<PremiumsModel>> createCall(PremiumService service) {
        return service.loadPremiums();
    }

    @Override
    public void onSuccess(ListContainerModel<PremiumsModel> result) {
        // Expects at least one item: an empty list makes get(0) throw before the callback is
        // reached.
        MilerioApplication.getInstance().getUserPreferences().setUserPremiums(result.getItems().get(0));
        super.onSuccess(result);
    }
}
