/*
 * Drives the course screen. It reacts to view actions by starting server calls, either through the
 * connection manager directly or through the two helper loaders, and reports results back to the
 * CourseView and to other screens over the default EventBus. The presenter registers on the bus in
 * its constructor and unregisters in onDestroy, which also cancels the calls it tracks. Several
 * callbacks check getModel for null before touching the view, since a response can arrive after
 * the view is released. Deleting the folder runs through ResetPresenter and DeleteCallback, while
 * resetting progress, saving the motivation and renaming use direct calls.
 */
package pl.milerio.view.course;

import android.os.Bundle;
import android.util.Log;

import com.vocapp.fr.R;

import app.helpers.events.CourseAddedEvent;
import app.helpers.events.CourseEditedEvent;
import app.helpers.events.CourseResetEvent;
import app.helpers.events.CoursesListEvent;
import app.helpers.events.DeleteCourseEvent;
import app.helpers.events.FolderSelectionEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ListContainerModel;

public class CoursePresenter extends ModelPresenter<CourseView> {

    /**
     * Log tag used only for the reset failure message.
     */
    private static final String TAG = "g";

    private final FolderPresenter folderPresenter;
    private final int folderId;
    private final ResetPresenter resetPresenter;
    /**
     * Handles of calls started here are kept so cancelRequests can cancel them; starting the same
     * action again overwrites the field, leaving only the latest call cancellable.
     */
    private Call<Void> resetCall;
    private Call<ListContainerModel<FlashcardModel>> flashcardsCall;
    private Call<Void> renameCall;
    private final FolderModel folder;
    private Call<Void> motivationCall;

    CoursePresenter(CourseView model, FolderModel folder, int folderId) {
        super(model);
        this.folderId = folderId;
        // ResetPresenter's request deletes the folder with this id on the server, so its outcome
        // goes to DeleteCallback, which broadcasts the deletion and closes the screen.
        resetPresenter = new ResetPresenter(new DeleteCallback(), folderId);
        folderPresenter = new FolderPresenter(new ChangesCallback(), folder);
        this.folder = folder;
        // Registration happens at construction rather than in onCreate, so folder list events
        // arrive as soon as the presenter exists; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logError("Course Details");

        // The menu is shown only for a non-null folder that reports itself as a folder or as my
        // sets.
        getModel().setMenuVisible(isFolderOrMySets());
    }

    private void resetCourse() {
        resetCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FolderService>() {
            @Override
            public void onError(Exception error) {
                Log.e(TAG, "Reset course failed", error);
                if (getModel() != null) {
                    getModel().showError(error);
                }
            }

            @Override
            public Call<Void> createCall(FolderService service) {
                return service.resetFolder(folderId);
            }

            @Override
            public void onSuccess(Void result) {
                // Posted before the view check, so other subscribers hear about the reset even
                // when this view is already gone.
                EventBus.getDefault().post(new CourseResetEvent());

                if (getModel() != null) {
                    getModel().showResetDone();
                }
            }

            @Override public void onCanceled() { }
        }, FolderService.class);
    }

    private boolean isFolderOrMySets() {
        return folder != null && (folder.isFolder() || folder.isMySets());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering comes before cancelling, so no bus event reaches this presenter once it is
        // destroyed.
        EventBus.getDefault().unregister(this);

        cancelRequests();
    }

    private void cancelRequests() {
        if (resetCall != null) {
            resetCall.cancel();
        }
        if (flashcardsCall != null) {
            flashcardsCall.cancel();
        }
        if (renameCall != null) {
            renameCall.cancel();
        }
        if (motivationCall != null) {
            motivationCall.cancel();
        }

        resetPresenter.cancelRequest();
        folderPresenter.cancelRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFolders(CoursesListEvent event) {
        for (FolderModel model : event.getFolders()) {
            if (model.getId() == folderId) {
                if (getModel() != null) {
                    getModel().showFolder(model);
                }
            }
        }
    }

    void requestReset() {
        resetCourse();
    }

    void showRenameDialog() {
        getModel().showRenameDialog();
    }

    public void showMotivation() {
        // Reads the motivation stored on the folder object, which saveMotivation updates only
        // after the server accepts new text.
        getModel().showMotivation(folder.getMotivation());
    }

    public void saveMotivation(final String newMotivation) {
        motivationCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FolderService>() {
            @Override
            public Call<Void> createCall(FolderService service) {
                return service.updateMotivation(folder.getId(), newMotivation);
            }

            @Override
            public void onSuccess(Void result) {
                // The local folder changes only on success, and CourseAddedEvent is then posted
                // for other subscribers.
                folder.setMotivation(newMotivation);
                EventBus.getDefault().post(new CourseAddedEvent());
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception error) {
                if (getModel() != null) {
                    getModel().showError(error);
                    // Re-showing the stored motivation puts the last accepted text back into the
                    // view in place of the rejected edit.
                    showMotivation();
                }
            }

        }, FolderService.class);
    }

    void openCourseDetail() {
        getModel().openCourseDetail();
    }

    void openNewLesson() {
        getModel().openNewLesson();
    }

    void renameCourse(final String name) {
        // Progress is shown before the call starts, and both onSuccess and onError dismiss it.
        getModel().showProgress(R.string.course_details_changing_name);

        renameCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FolderService>() {
            @Override
            public Call<Void> createCall(FolderService service) {
                return service.updateName(folderId, name);
            }

            @Override
            public void onSuccess(Void result) {
                getModel().dismissProgress();
                getModel().showNameChanged(name);
                // The event carries folderId so subscribers can tell which course changed.
                EventBus.getDefault().post(new CourseEditedEvent(folderId));
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception error) {
                getModel().dismissProgress();
                getModel().showError(error);
            }

        }, FolderService.class);
    }


    void openCourseSettings() {
        getModel().openCourseSettings();
    }

    void startReset() {
        resetPresenter.loadData();
    }

    void setSetsVisible(boolean visible) {
        // The flag must be set before loadData because FolderPresenter.createCall reads it when
        // the request is built; for example, visible true sends hidden false.
        folderPresenter.setHidden(!visible);
        folderPresenter.loadData();
    }

    /**
     * Handles the folder deletion started by startReset: on success it posts DeleteCourseEvent
     * with folderId and closes the screen.
     */
    private class DeleteCallback implements Callback<Void> {

        @Override
        public void onError(Exception error) {
            if (getModel() != null) {
                getModel().dismissProgress();
                getModel().showError(error);
            }
        }

        @Override
        public void onStart() {
            getModel().showProgress(R.string.course_details_deleting);
        }

        @Override
        public void onSuccess(Void result) {
            EventBus.getDefault().post(new DeleteCourseEvent(folderId));
            if (getModel() != null) {
                getModel().closeScreen();
            }
        }
    }

    /**
     * Handles a hidden-state change: on success it reads the flag back from folderPresenter, so
     * the view and both events report the value that was sent.
     */
    private class ChangesCallback implements Callback<Void> {

        @Override
        public void onError(Exception error) {
            if (getModel() != null) {
                getModel().dismissProgress();
                getModel().showError(error);
            }
        }

        @Override
        public void onStart() {
            getModel().showProgress(R.string.please_wait);
        }

        @Override
        public void onSuccess(Void result) {
            if (getModel() != null) {
                getModel().dismissProgress();
                getModel().showHiddenState(folderPresenter.isHidden());
            }
            EventBus.getDefault().post(new CourseEditedEvent(folderId));
            EventBus.getDefault().post(new FolderSelectionEvent(folder, folderPresenter.isHidden()));
        }
    }

}
