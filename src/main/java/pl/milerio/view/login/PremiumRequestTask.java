/*
 * Data loader that fetches the account's single premium record through PremiumService.loadPremium;
 * BaseDataLoader runs the call and hands the result to the callback.
 */
package pl.milerio.view.login;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.model.PremiumModel;

import retrofit2.Call;

public class PremiumRequestTask extends BaseDataLoader<PremiumModel, PremiumService> {
    public PremiumRequestTask(Callback<PremiumModel> callback) {
        super(callback);
    }

    @Override
    protected Class<PremiumService> getServiceClass() {
        return PremiumService.class;
    }

    @Override
    public Call<PremiumModel> createCall(PremiumService service) {
        return service.loadPremium();
    }
}
