/*
 * Presenter that runs settings requests through the application's connection manager and reports
 * their outcomes to a SettingsView. deleteAccount and redeemCode show progress before enqueuing
 * and hide it on cancel or error, while on success they call the view's result callback without
 * calling hideProgress. loadPremium stores the fetched premium in user preferences before
 * notifying the view. loadPremiums delegates to PremiumsRequestTask. The success paths check
 * getModel() for null before touching the view.
 */
package pl.milerio.view.settings;

import android.text.TextUtils;

import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.CourseAddedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.model.CodesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.view.login.PremiumsRequestTask;

import retrofit2.Call;

public class SettingsPresenter extends ModelPresenter<SettingsView> {
    public SettingsPresenter(SettingsView model) {
        super(model);
    }

    public void deleteAccount(final String password) {
        getModel().showProgress();
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, AccountApi>() {
            @Override
            public void onCanceled() {
                getModel().hideProgress();
            }

            @Override
            public void onError(Exception exception) {
                getModel().hideProgress();
            }

            @Override
            public Call<Void> createCall(AccountApi service) {
                // A null or empty password is sent as "", so the request never carries null.
                return service.deleteAccount(TextUtils.isEmpty(password) ? "" : password);
            }

            @Override
            public void onSuccess(Void result) {
                if (getModel() != null) {
                    getModel().onAccountDeleted();
                }
            }
        }, AccountApi.class);
    }

    /**
     * Cancel and error are ignored here, so a failed load leaves the stored premium unchanged and
     * the view is not told.
     */
    protected void loadPremium() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<PremiumModel, PremiumService>() {
            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public Call<PremiumModel> createCall(PremiumService service) {
                return service.loadPremium();
            }

            @Override
            public void onSuccess(PremiumModel result) {
                // The preference is updated even when no view is attached, so the data is kept
                // whatever happens to the view.
                MilerioApplication.getInstance().getUserPreferences().setUserPremium(result);
                if (getModel() != null) {
                    getModel().onPremiumLoaded();
                }
            }
        }, PremiumService.class);
    }

    /**
     * The overrides call super to keep the base SimpleCallback behaviour, then notify the view
     * only on success.
     */
    protected void loadPremiums() {
        // Fully qualified because this is pl.milerio.base.SimpleCallback, a different type from
        // the connection SimpleCallback imported above.
        new PremiumsRequestTask(new pl.milerio.base.SimpleCallback<ListContainerModel<PremiumsModel>>() {
            @Override
            public void onError(Exception ex) {
                super.onError(ex);

            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> result) {
                super.onSuccess(result);
                if (getModel() != null) {
                    getModel().onPremiumsLoaded();
                }
            }
        }).loadData();
    }

    public void redeemCode(final String code) {
        getModel().showProgress();
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<CodesModel, EnrichmentService>() {
            @Override
            public void onCanceled() {
                getModel().hideProgress();
            }

            @Override
            public void onError(Exception exception) {
                getModel().hideProgress();
            }

            @Override
            public Call<CodesModel> createCall(EnrichmentService service) {
                return service.fetchCodes(code);
            }

            @Override
            public void onSuccess(CodesModel result) {
                // Only the text from the response is passed to the view.
                if (getModel() != null) {
                    getModel().onCodeRedeemed(result.getText());
                }
                // Both events are posted whether or not a view is attached, so other subscribers
                // learn of the redemption regardless.
                EventBus.getDefault().post(new BuyPremiumEvent());
                EventBus.getDefault().post(new CourseAddedEvent());
            }
        }, EnrichmentService.class);
    }
}
