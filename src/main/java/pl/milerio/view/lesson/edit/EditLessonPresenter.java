/*
 * Drives the lesson edit screen. It either deletes the lesson through LessonService, or updates
 * its title and private flag through SetService. After an update, if the user picked another
 * folder, it hands off to createLesson from BaseLessonPresenter. Each request is queued on the
 * application's connection manager, and the view is told to show or dismiss progress, show errors
 * and close. Only the save request is kept, in pendingRequest, which onDestroy cancels, and both a
 * save and a delete post an EventBus event carrying the lesson id.
 */
package pl.milerio.view.lesson.edit;

import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.events.DeleteLessonEvent;
import app.helpers.events.AddLessonEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.api.SetService;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.lesson.base.BaseLessonPresenter;
import retrofit2.Call;

class EditLessonPresenter extends BaseLessonPresenter<EditLessonView> {

    private final int lessonId;
    private final FolderModel folder;
    /**
     * Holds the latest save call so onDestroy can cancel it. The delete call is not stored, so it
     * is not canceled.
     */
    private Call<Void> pendingRequest;

    EditLessonPresenter(EditLessonView model, int lessonId, String lessonName, FolderModel folder) {
        super(model, Analytics.Category.EDIT_LESSON);
        this.lessonId = lessonId;
        this.folder = folder;
        logError("Edit Lesson");
    }

    /**
     * Shows no progress. On success it posts DeleteLessonEvent and closes the screen, while a
     * failure only shows the error and leaves the screen open.
     */
    void deleteLesson() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, LessonService>() {
            @Override
            public void onError(Exception e) {
                getModel().showError(e);
            }

            @Override
            public Call<Void> createCall(LessonService api) {
                return api.deleteLesson(lessonId);
            }

            @Override
            public void onSuccess(Void result) {
                EventBus.getDefault().post(new DeleteLessonEvent(lessonId));
                getModel().closeScreen();
            }

            @Override
            public void onCanceled() {

            }
        }, LessonService.class);
    }

    void saveLesson() {
        pendingRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, SetService>() {
            @Override
            public void onCanceled() {
                getModel().dismissProgress();
            }

            @Override
            public void onError(Exception e) {
                getModel().dismissProgress();
                handleError(e);
            }

            @Override
            public Call<Void> createCall(SetService api) {
                return api.updateSet(lessonId, getLessonTitle(), isPrivateLesson(), null, null);
            }

            @Override
            public void onSuccess(Void result) {
                // When the folder changed, createLesson takes over, and this branch leaves
                // progress and closing to it.
                if (isFolderChanged()) {
                    createLesson(lessonId, "manually");
                } else {
                    getModel().dismissProgress();
                    getModel().closeScreen();
                }

                // Runs on every successful save, whichever branch ran above. On a folder change it
                // runs once createLesson has returned.
                savePrivateSetting();

                EventBus.getDefault().post(new AddLessonEvent(lessonId));
            }
        }, SetService.class);
        // Progress is shown after enqueueCall returns. The cancel, error and unchanged-folder
        // paths dismiss it, and the folder-change path leaves that to createLesson.
        getModel().showProgress(R.string.data_saving);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Public lessons can be chosen only when the user's premium status is valid.
        getModel().setPublicEnabled(userSettings.getUserPremium().isValid());
    }

    @Override
    protected void onLessonCreated(int lessonId) {
        // Closes the screen when a lesson is reported created, which ends the folder-change path
        // of saveLesson.
        getModel().closeScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPendingRequest();
    }

    private void cancelPendingRequest() {
        // Copied into a local so the null check and cancel use the same reference.
        Call<Void> pendingRequest = this.pendingRequest;
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    private boolean isFolderChanged() {
        // True only when a folder is selected and it differs from the original. With no original
        // folder and a selected id of 7, the result is true. With an original id of 7 and a
        // selected id of 7, it is false. With no selection it is always false, so clearing the
        // folder is not treated as a change.
        return getSelectedFolder() != null && (folder == null || getSelectedFolder().getId() != folder.getId());
    }
}
