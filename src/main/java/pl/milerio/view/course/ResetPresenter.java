/*
 * Deletes a folder on the server by id and reports the outcome to the callback given to
 * BaseDataLoader. With the one-argument constructor, setCourseId must be called before a request
 * is built.
 */
package pl.milerio.view.course;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.FolderService;

public class ResetPresenter extends BaseDataLoader<Void, FolderService> {

    private long courseId;

    public ResetPresenter(Callback<Void> callback) {
        super(callback);
    }

    @Override protected Class<FolderService> getServiceClass() {
        return FolderService.class;
    }

    @Override
    public Call<Void> createCall(FolderService service) {
        return service.deleteFolder(courseId);
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public ResetPresenter(Callback<Void> callback, long courseId) {
        super(callback);
        this.courseId = courseId;
    }
}
