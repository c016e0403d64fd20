/*
 * Checks the folder name and, if it is non-empty, runs a FolderCreateTask. On success it posts a
 * CourseAddedEvent on the default EventBus and then passes the new id to the view; on error it
 * passes the exception on. An empty or null name goes straight to onCreateFailed and sends no
 * request.
 */
package pl.milerio.dialogs.createfolder;

import android.text.TextUtils;

import app.helpers.events.CourseAddedEvent;

import pl.milerio.base.SimpleCallback;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.IdModel;
import pl.milerio.view.lesson.base.FolderCreateTask;

public class CreateFolderPresenter extends ModelPresenter<CreateFolderView> {

    /**
     * Replaced by a new task on every call with a non-empty name.
     */
    FolderCreateTask creator;

    public CreateFolderPresenter(CreateFolderView model) {
        super(model);
    }

    public void createFolder(String folderName) {
        // TextUtils.isEmpty is true for null and "", but a name of "  " is not empty and is sent
        // as it is.
        if (!TextUtils.isEmpty(folderName)) {
            creator = new FolderCreateTask(new SimpleCallback<IdModel>() {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    getModel().onCreateError(e);
                }

                @Override
                public void onSuccess(IdModel data) {
                    super.onSuccess(data);
                    // The event is posted before onFolderCreated, which dismisses the dialog.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CourseAddedEvent());
                    getModel().onFolderCreated(data.getId());
                }
            });
            creator.setFolderName(folderName);
            creator.loadData();
        } else {
            getModel().onCreateFailed();
        }
    }

}
