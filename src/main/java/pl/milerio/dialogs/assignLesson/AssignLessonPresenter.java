/*
 * Drives the assign-lesson dialog: loads the user's folders, creates folders and assigns the
 * lesson to a folder over the network, reporting progress and results through AssignLessonView.
 * Construction starts a folder load immediately. Folder creation runs through a FolderCreateTask
 * whose callback reloads the folder list and then either assigns the lesson to the new folder or
 * only selects it, depending on which create method ran last. Successful assignments and creations
 * are posted on the default EventBus, and onDestroy must be called to cancel outstanding calls and
 * detach the task.
 */
package pl.milerio.dialogs.assignLesson;

import app.helpers.events.CourseAddedEvent;

import org.greenrobot.eventbus.EventBus;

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

public class AssignLessonPresenter extends ModelPresenter<AssignLessonView> {

    /**
     * The lesson this presenter works on; also used when a newly created folder is to receive the
     * lesson.
     */
    private final int lessonId;
    private final FolderCreateTask newFolderInput;
    private FolderCreationListener folderCreationListener;
    /**
     * Kept so onDestroy can cancel them; each new request replaces the earlier reference.
     */
    private Call<ListContainerModel<FolderModel>> foldersCall;
    private Call<IdModel> assignCall;

    public AssignLessonPresenter(AssignLessonView model, int lessonId) {
        super(model);
        this.lessonId = lessonId;
        folderCreationListener = new FolderCreationListener();
        newFolderInput = new FolderCreateTask(folderCreationListener);

        loadFolders(null);
    }

    @Override
    public void onDestroy() {
        // Pending calls are cancelled so that no callback reaches a detached view. Their
        // onCanceled handlers do nothing. A folder creation result arriving later is ignored.
        newFolderInput.detach();
        if (foldersCall != null) {
            foldersCall.cancel();
        }

        if (assignCall != null) {
            assignCall.cancel();
        }

        super.onDestroy();
    }

    /**
     * On success the view finishes saving, loading is hidden and CourseAddedEvent and
     * LessonAssignedEvent are posted; on error the error is shown and the dialog stays open.
     */
    public void assignLessonToFolder(long folderId, int lessonId) {
        getModel().showLoading();
        assignCall = MilerioApplication.getInstance().getConnectionManager()
                .enqueueCall(new SimpleCallback<IdModel, FolderService>() {
                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public Call<IdModel> createCall(FolderService service) {
                        return service.addSetToFolder(folderId, lessonId);
                    }

                    @Override
                    public void onSuccess(IdModel response) {
                        // The fragment's onSaveRequested then shows a confirmation toast and
                        // dismisses, unless the create-new entry at position 0 is selected.
                        getModel().onSaveRequested();
                        getModel().hideLoading();
                        EventBus.getDefault().post(new CourseAddedEvent());
                        EventBus.getDefault().post(new LessonAssignedEvent(folderId, lessonId));
                    }

                    @Override
                    public void onError(Exception e) {
                        getModel().showError(e);
                        getModel().hideLoading();
                    }
                }, FolderService.class);
    }

    /**
     * The flag is set before loadData because the listener reads it only when creation succeeds.
     */
    void createFolderOnly(String folderName) {
        folderCreationListener.setAssignAfterCreate(false);
        newFolderInput.setFolderName(folderName);
        newFolderInput.loadData();
    }

    public void createFolderAndAssign(String newFolderName) {
        folderCreationListener.setAssignAfterCreate(true);
        newFolderInput.setFolderName(newFolderName);
        newFolderInput.loadData();
    }

    /**
     * folderLoadListener runs after the view has the new list, so callers can act on folders that
     * include one just created; null means nothing extra. A load error shows the error and
     * dismisses the dialog.
     */
    public void loadFolders(final Runnable folderLoadListener) {
        getModel().showLoading();
        foldersCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FolderModel>, FolderService>() {
            @Override
            public void onCanceled() {

            }

            @Override
            public Call<ListContainerModel<FolderModel>> createCall(FolderService service) {
                return service.loadMyFolders(ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(ListContainerModel<FolderModel> response) {
                getModel().showFolders(response.getItems());

                getModel().hideLoading();
                if (folderLoadListener != null) {
                    folderLoadListener.run();
                }
            }

            @Override
            public void onError(Exception e) {
                getModel().showError(e);
                getModel().dismiss();
            }
        }, FolderService.class);
    }

    /**
     * One instance serves both create methods, so assignAfterCreate reflects the most recent call.
     */
    private class FolderCreationListener implements Callback<IdModel> {

        // When set, the lesson is assigned to the folder once it has been created
        private boolean assignAfterCreate = false;

        @Override
        public void onStart() {
            getModel().showLoading();
        }

        @Override
        public void onSuccess(final IdModel id) {
            getModel().hideLoading();

            // Built from the returned id and the name the task was given, so selectFolder can
            // match it by id after the reload.
            final FolderModel folder = new FolderModel();
            folder.setId(id.getId());
            folder.setName(newFolderInput.getFolderName());

            EventBus.getDefault().post(new CourseAddedEvent());
            // Selection or assignment waits for the reload so that the adapter already contains
            // the new folder.
            loadFolders(new Runnable() {
                @Override
                public void run() {
                    finishFolderCreation(id, folder);
                }
            });
        }

        @Override
        public void onError(Exception exception) {
            // Only loading is hidden; no error is shown, and the list and selection stay as they
            // were.
            getModel().hideLoading();
        }

        private void finishFolderCreation(IdModel id, FolderModel folder) {
            if (assignAfterCreate) {
                assignLessonToFolder(id.getId(), lessonId);
            } else {
                getModel().selectFolder(folder);
            }
        }

        public void setAssignAfterCreate(boolean assignAfterCreate) {
            this.assignAfterCreate = assignAfterCreate;
        }
    }


}
