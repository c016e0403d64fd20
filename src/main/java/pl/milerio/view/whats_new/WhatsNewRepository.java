/*
 * Fetches the change history through the app's connection manager and publishes the result through
 * a subject. Callers subscribe to getNews and then call fetchNews. A success emits the list
 * through onNext, an error ends the subject with onError, and a cancel emits nothing.
 */
package pl.milerio.view.whats_new;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.WhatsNewService;
import pl.milerio.connection.model.WhatsNewModel;

import retrofit2.Call;

public class WhatsNewRepository {

    /**
     * Subscribers receive only the lists emitted after they subscribe.
     */
    private PublishSubject<List<WhatsNewModel>> newsSubject;

    public WhatsNewRepository() {
        this.newsSubject = PublishSubject.create();
    }

    public PublishSubject<List<WhatsNewModel>> getNews() {
        return newsSubject;
    }

    public void fetchNews() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<List<WhatsNewModel>, WhatsNewService>() {
            @Override
            public void onError(Exception e) {
                // After onError the subject is terminated, so a later successful fetch delivers
                // nothing to subscribers.
                newsSubject.onError(e);
            }

            @Override
            public Call<List<WhatsNewModel>> createCall(WhatsNewService service) {
                return service.loadWhatsNew();
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onSuccess(List<WhatsNewModel> news) {
                newsSubject.onNext(news);
            }
        }, WhatsNewService.class);

    }
}
