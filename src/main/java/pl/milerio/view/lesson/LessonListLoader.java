package pl.milerio.view.lesson;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.SetService;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;

/**
 * Loader for the user's own sets. getServiceClass names the service type to the base class, and
 * createCall builds the request from it.
 */
public class LessonListLoader extends BaseDataLoader<ListContainerModel<LessonModel>, SetService> {
    public LessonListLoader(Callback<ListContainerModel<LessonModel>> callback) {
        super(callback);
    }

    @Override
    protected Class<SetService> getServiceClass() {
        return SetService.class;
    }

    /**
     * Returns the request object from SetService.loadMySets unchanged.
     */
    @Override
    public Call<ListContainerModel<LessonModel>> createCall(SetService service) {
        return service.loadMySets();
    }
}
