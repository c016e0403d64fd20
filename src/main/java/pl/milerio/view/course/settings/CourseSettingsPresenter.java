/*
 * Edits two settings of one course folder optimistically. setRandomOrder and setNewFlashcardsCount
 * change the shared FolderModel and the view at once, then send the change through FolderService.
 * On success a CourseSettingsChangedEvent is posted. On failure the folder and view roll back to
 * the value captured before the edit, and a save error is shown. onCreate seeds the view from the
 * folder, and onDestroy cancels pending updates.
 */
package pl.milerio.view.course.settings;

import android.os.Bundle;
import android.util.Log;

import retrofit2.Call;

import app.helpers.events.CourseSettingsChangedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FolderModel;

class CourseSettingsPresenter extends ModelPresenter<CourseSettingsView> {
    private static final String logTag = "a";

    private final FolderModel folder;
    /**
     * Each field keeps only the latest request of its kind, so onDestroy cancels just the most
     * recent order and count updates.
     */
    private Call<Void> orderCall;
    private Call<Void> countCall;

    CourseSettingsPresenter(FolderModel folder, CourseSettingsView view) {
        super(view);
        this.folder = folder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countCall != null) {
            countCall.cancel();
        }
        if (orderCall != null) {
            orderCall.cancel();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CourseSettingsView view = getModel();
        view.showNewFlashcardsCount(folder.getNewFlashcards());
        view.showOrder(folder.isRand());
    }

    public FolderModel getFolder() {
        return folder;
    }

    void onOrderClicked() {
        getModel().showOrderMenu();
    }

    /**
     * oldRandom is captured by setRandomOrder before the optimistic change. Example: switching
     * from in order to random and then failing sets rand back to false and retitles the preference
     * as in order.
     */
    private void updateRandomOrder(final boolean oldRandom, final boolean newRandom) {
        orderCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<Void, FolderService>() {

                    @Override
                    public Call<Void> createCall(final FolderService service) {
                        return service.updateRandom(folder.getId(), newRandom);
                    }

                    @Override
                    public void onSuccess(final Void result) {
                        folder.setRand(newRandom);
                        // Other screens learn of the saved change only through this event; the
                        // folder value was already set before the request.
                        EventBus.getDefault().post(new CourseSettingsChangedEvent());
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e(logTag, "Update choose new flashcards order failed", e);
                        folder.setRand(oldRandom);

                        // The folder rollback above happens whether or not a view is attached;
                        // only the display update and error toast need one.
                        if (getModel() != null) {
                            getModel().showOrder(oldRandom);
                            getModel().showSaveError();
                        }
                    }

                    @Override
                    public void onCanceled() {
                        // intentionally do nothing
                    }
                }, FolderService.class);
    }

    /**
     * The folder is changed before the request is sent, so the title, the saved instance state and
     * later picker calls show the new choice immediately.
     */
    void setRandomOrder(final boolean isRandom) {
        final boolean oldRandom = folder.isRand();
        folder.setRand(isRandom);
        getModel().showOrder(isRandom);
        updateRandomOrder(oldRandom, isRandom);
    }

    /**
     * Mirrors updateRandomOrder for the count. Example: changing 20 to 50 and failing restores 20
     * in the folder and in the summary, then shows the save error.
     */
    private void updateNewFlashcardsCount(final int oldCount, final int newCount) {
        countCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<Void, FolderService>() {

                    @Override
                    public Call<Void> createCall(final FolderService service) {
                        return service.updateNew(folder.getId(), newCount);
                    }

                    @Override
                    public void onSuccess(final Void result) {
                        folder.setNewFlashcards(newCount);
                        EventBus.getDefault().post(new CourseSettingsChangedEvent());
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e(logTag, "Update count of flashcards failed", e);
                        folder.setNewFlashcards(oldCount);

                        if (getModel() != null) {
                            getModel().showNewFlashcardsCount(oldCount);
                            getModel().showSaveError();
                        }
                    }

                    @Override
                    public void onCanceled() {
                        // intentionally do nothing
                    }
                }, FolderService.class);
    }

    /**
     * Uses the same sequence as setRandomOrder: capture the old value, apply, display, then send.
     */
    void setNewFlashcardsCount(final int newCount) {
        final int oldCount = folder.getNewFlashcards();
        folder.setNewFlashcards(newCount);
        getModel().showNewFlashcardsCount(newCount);
        updateNewFlashcardsCount(oldCount, newCount);
    }

    void onCountClicked() {
        // Seeds the picker with the folder's current count, which may be an optimistic value that
        // is not yet saved.
        getModel().showCountPicker(folder.getNewFlashcards());
    }
}
