/*
 * Loads the user's folders when it is built and creates folders with one reused FolderCreateTask
 * and FolderCreateCallback. Each load shows progress; on success it hands the items to the view,
 * runs the optional follow-up and then hides progress. A successful creation posts a
 * CourseAddedEvent and reloads the folders. After the reload it passes the new folder to
 * onFolderReady or to selectFolder, depending on the flag set by whichever create method ran last.
 */
package pl.milerio.dialogs.selectfolder;

import app.helpers.events.CourseAddedEvent;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.lesson.base.FolderCreateTask;

import retrofit2.Call;

public class FolderSelectPresenter extends ModelPresenter<FolderSelectView> {

    /**
     * One task and one callback serve every creation, so the name and flag read in onSuccess are
     * those of the latest call.
     */
    private final FolderCreateTask creator;
    private FolderCreateCallback callback = new FolderCreateCallback();

    public FolderSelectPresenter(FolderSelectView model) {
        super(model);
        creator = new FolderCreateTask(callback);
        // Null means nothing runs after this first load.
        loadFolders(null);
    }

    void createFolder(String folderName) {
        // False sends the result to selectFolder, which keeps the dialog open.
        callback.setSelectAfterCreate(false);
        creator.setFolderName(folderName);
        creator.loadData();
    }

    public void createAndSelectFolder(String folderName) {
        // True sends the result to onFolderReady, which reports the folder and closes the dialog.
        callback.setSelectAfterCreate(true);
        creator.setFolderName(folderName);
        creator.loadData();
    }

    public void loadFolders(final Runnable onLoaded) {
        getModel().showProgress();
        MilerioApplication.getInstance().getConnectionManager()
                .enqueueCall(new SimpleCallback<ListContainerModel<FolderModel>, FolderService>() {
                    @Override
                    public Call<ListContainerModel<FolderModel>> createCall(FolderService apiService) {
                        // Asks for the folders with images at SIZE_256.
                        return apiService.loadMyFolders(ImageSizesModel.SIZE_256);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On error or cancel only the progress is hidden; the view's list is not
                        // touched.
                        getModel().hideProgress();
                    }

                    @Override
                    public void onCanceled() {
                        getModel().hideProgress();
                    }

                    @Override
                    public void onSuccess(ListContainerModel<FolderModel> data) {
                        getModel().onFoldersLoaded(data.getItems());
                        // onLoaded runs after the new list is in the adapter, so selectFolder can
                        // find the new folder by id.
                        if (onLoaded != null)
                            onLoaded.run();
                        getModel().hideProgress();
                    }
                }, FolderService.class);
    }

    private class FolderCreateCallback implements Callback<IdModel> {
        private boolean selectAfterCreate = false;

        /**
         * Which view method gets the folder depends on the create method called last.
         */
        private void notifyResult(FolderModel folder) {
            if (selectAfterCreate) {
                getModel().onFolderReady(folder);
            } else {
                getModel().selectFolder(folder);
            }
        }

        @Override
        public void onStart() {
            getModel().showProgress();
        }

        @Override
        public void onError(Exception e) {
            getModel().hideProgress();
        }

        @Override
        public void onSuccess(IdModel data) {
            getModel().hideProgress();

            // Builds the folder locally from the returned id and the name sent, setting only those
            // two fields.
            final FolderModel folder = new FolderModel();
            folder.setId(data.getId());
            folder.setName(creator.getFolderName());

            org.greenrobot.eventbus.EventBus.getDefault().post(new CourseAddedEvent());
            // The reload shows progress again right after hideProgress above, and notifyResult
            // runs only if the reload succeeds.
            loadFolders(() -> notifyResult(folder));
        }

        public void setSelectAfterCreate(boolean selectAfterCreate) {
            this.selectAfterCreate = selectAfterCreate;
        }
    }
}
