/*
 * Loads the course folder by id when created, keeps it for getFolder and hands it to the
 * CourseTabView. The request handle is stored so onDestroy can cancel a call still in flight.
 */
package pl.milerio.view.course;

import android.os.Bundle;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FolderModel;

class CourseTabPresenter extends ModelPresenter<CourseTabView> {
    private Call<FolderModel> folderCall;
    private FolderModel folder;
    private final int folderId;

    CourseTabPresenter(int folderId, CourseTabView model) {
        super(model);
        this.folderId = folderId;
    }

    @Override public void onDestroy() {
        super.onDestroy();

        if (folderCall != null) {
            folderCall.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFolder();
    }

    private void loadFolder() {
        folderCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<FolderModel, FolderService>() {
            @Override
            public void onSuccess(FolderModel result) {
                folder = result;
                getModel().showFolder(result);
            }

            // Failures and cancellation are ignored, so folder stays null and the view receives
            // nothing.
            @Override public void onError(Exception error) { }

            @Override public void onCanceled() { }

            @Override
            public Call<FolderModel> createCall(FolderService service) {
                return service.loadFolder(folderId);
            }
        }, FolderService.class);
    }

    /**
     * Null until loadFolder succeeds; nothing retries after an error.
     */
    public FolderModel getFolder() {
        return folder;
    }
}
