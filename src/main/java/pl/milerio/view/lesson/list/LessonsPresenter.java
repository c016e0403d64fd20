/*
 * Loads and reloads the lessons of one folder and decides what a lesson click does. It registers
 * on the EventBus in onCreate and reloads on the events below. All reloads go through loadLessons,
 * which merges public and restricted lessons into one list for the view. onViewCreated shows the
 * add button only when the folder reports isFolder or isMySets. onDestroy unregisters and cancels
 * any pending request.
 */
package pl.milerio.view.lesson.list;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.helpers.events.BuyCourseEvent;
import app.helpers.events.CoursesListEvent;
import app.helpers.events.DeleteLessonEvent;
import app.helpers.events.LessonRemovedFromFolderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.LessonsContainerModel;
import pl.milerio.dialogs.assignLesson.LessonAssignedEvent;
import retrofit2.Call;

public class LessonsPresenter extends ModelPresenter<LessonsView> {

    /**
     * isAddAllowed and isMySets treat a null folder as false.
     */
    private final FolderModel folder;

    /**
     * Holds the latest request only; loadLessons cancels it before replacing it.
     */
    private Call<LessonsContainerModel> call;

    LessonsPresenter(LessonsView view, FolderModel folder) {
        super(view);
        this.folder = folder;
    }

    private boolean isAddAllowed() {
        // A null folder hides the add button; otherwise either flag is enough to show it.
        return folder != null && (folder.isFolder() || folder.isMySets());
    }

    private void cancelLoad() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Paired with unregister in onDestroy; EventBus requires the @Subscribe handlers below to
        // be public.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before the cancel means no event can start a new load once the pending one
        // is cancelled.
        EventBus.getDefault().unregister(this);
        cancelLoad();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(Bundle savedState) {
        super.onViewCreated(savedState);
        getModel().setAddButtonVisible(isAddAllowed());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonToFolderEvent(LessonAssignedEvent event) {
        // Reloads only when the event's folder id matches this folder; assignments elsewhere are
        // ignored.
        if (event.getFolderId() == folder.getId()) {
            loadLessons();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseBought(BuyCourseEvent event) {
        // Any purchase reloads, whatever folder it concerns; the same holds for lesson deletion
        // below.
        loadLessons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeteleFromFolder(LessonRemovedFromFolderEvent event) {
        if (event.getFolderId() == folder.getId()) {
            loadLessons();
        }
    }

    /**
     * Breaks at the first match, so a duplicate id in the list still triggers one reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFolders(CoursesListEvent event) {
        for (FolderModel model : event.getFolders()) {
            if (model.getId() == folder.getId()) {
                loadLessons();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonDeleted(DeleteLessonEvent event) {
        loadLessons();
    }

    public boolean isMySets() {
        // The fragment's onLoaded uses this to decide whether to sort newest-first.
        return folder != null && folder.isMySets();
    }

    public void loadLessons() {
        // A pending request is cancelled first, so only the latest reply reaches the view.
        getModel().onLoadingChanged(true);
        cancelLoad();
        call = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<LessonsContainerModel, FolderService>() {
            @Override
            public Call<LessonsContainerModel> createCall(FolderService service) {
                return service.loadFolderSets(folder.getId(), ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(LessonsContainerModel container) {
                // Skips the update when getModel() is null by the time the reply arrives.
                if (getModel() != null) {
                    List<LessonModel> list = new ArrayList<>();
                    // Public lessons come before restricted ones; the fragment re-sorts only for
                    // my-sets.
                    list.addAll(container.getPublicLessons());
                    list.addAll(container.getRestrictedLessons());
                    getModel().onLoaded(list);
                    // Clears the loading state that loadLessons set at its start; onError does the
                    // same below.
                    getModel().onLoadingChanged(false);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    getModel().onError(e);
                    getModel().onLoadingChanged(false);
                }
            }

            @Override
            public void onCanceled() {
                // NOOP
            }
        }, FolderService.class);
    }

    void openNewLesson() {
        // Passes the folder as it is, my-sets included; the fragment swaps my-sets for null.
        getModel().openNewLessonScreen(folder);
    }

    void onLessonClicked(LessonModel lesson) {
        // Opens unless the lesson is restricted and lacks access, the same condition
        // LessonsAdapter greys out. Example: restricted with access opens, while restricted
        // without access shows the buy message.
        if ( lesson.isAccess() || !lesson.isRestricted()) {
            getModel().openLesson(lesson, folder.getName());
        } else {
            getModel().showRestrictedMessage(lesson.getFromPackage());
        }
    }
}
