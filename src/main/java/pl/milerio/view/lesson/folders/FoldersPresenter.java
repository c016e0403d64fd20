/*
 * Loads the user's folders for the picker dialog and routes the confirmed choice to the fragment
 * that opened it. onCreate resolves that target as a FolderSelectionListener and starts the
 * request. On success a synthetic create-new entry is put in front and the list goes to the view.
 * On failure the error is reported and the dialog closes. onFolderChosen separates the sentinel
 * entry from real folders, and onDestroy cancels a request still in flight.
 */
package pl.milerio.view.lesson.folders;

import android.os.Bundle;
import android.util.Log;

import com.vocapp.fr.R;

import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import retrofit2.Call;

class FoldersPresenter extends BasePresenter {

    private static final String TAG = "b";

    private final FoldersView view;

    /**
     * Set in onCreate and dereferenced in onFolderChosen, so onCreate must run before any choice
     * is delivered.
     */
    private FolderSelectionListener listener;
    /**
     * Kept only so cancelRequest can stop it; it stays null until loadFolders runs.
     */
    private Call<ListContainerModel<FolderModel>> call;

    FoldersPresenter(FoldersView view) {
        this.view = view;
    }

    private void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    // Extra list entry (id -1) that lets the user create a new folder
    private FolderModel createNewFolderItem() {
        FolderModel newFolder = new FolderModel();
        newFolder.setId(-1);
        newFolder.setName(view.getString(R.string.add_lesson_folder_create_new));
        return newFolder;
    }

    private void loadFolders() {
        call = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FolderModel>, FolderService>() {
            @Override
            public Call<ListContainerModel<FolderModel>> createCall(FolderService service) {
                return service.loadMyFolders(ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(ListContainerModel<FolderModel> loadedFolders) {
                view.onLoadingChanged(false);
                List<FolderModel> folders = loadedFolders.getItems();
                // Index 0 keeps the create-new entry at the top. This inserts into the list
                // returned by getItems, so that list must accept additions.
                folders.add(0, createNewFolderItem());
                view.onLoaded(folders);
            }

            @Override
            public void onError(Exception e) {
                Log.v(TAG, "Download folders failed", e);
                view.onLoadingChanged(false);
                view.onError(e);
                // A failed load leaves nothing to pick, so the dialog closes after the error is
                // shown.
                view.closeDialog();
            }

            @Override
            public void onCanceled() {
                // NOOP
            }
        }, FolderService.class);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        try {
            // The target fragment must implement FolderSelectionListener; a mismatch is rethrown
            // with a message naming the interface.
            listener = (FolderSelectionListener) view.getTargetFragment();
        } catch (ClassCastException cce) {
            throw new ClassCastException("Target fragment should implement " + FolderSelectionListener.class.getSimpleName());
        }
        loadFolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load still pending when the dialog is destroyed; cancelRequest does nothing if
        // no call was made.
        cancelRequest();
    }

    void onFolderChosen(FolderModel folder) {
        if (folder != null) {
            // The sentinel id goes to onNewFolderRequested instead of being reported as a chosen
            // folder.
            if (folder.getId() == -1) {
                listener.onNewFolderRequested();
            } else {
                listener.onFolderSelected(folder);
            }
        }
        // This runs for every outcome, a null selection included, so OK always closes the dialog.
        view.closeDialog();
    }
}
