/*
 * Sends a folder's hidden flag to the server through updateHidden, with the outcome reported to
 * the callback given to BaseDataLoader. The folder must be set, by the two-argument constructor or
 * setFolder, before a request is built; hidden starts as false.
 */
package pl.milerio.view.course;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FolderModel;

public class FolderPresenter extends BaseDataLoader<Void, FolderService> {

    private FolderModel folder;
    private boolean hidden;

    public FolderPresenter(Callback<Void> callback) {
        super(callback);
    }

    @Override protected Class<FolderService> getServiceClass() {
        return FolderService.class;
    }

    @Override
    public Call<Void> createCall(FolderService service) {
        // Both fields are read when the request is built, so setHidden must come before the load
        // that should send it.
        return service.updateHidden(folder.getId(), hidden);
    }

    public FolderModel getFolder() {
        return folder;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setFolder(FolderModel folder) {
        this.folder = folder;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public FolderPresenter(Callback<Void> callback, FolderModel folder) {
        super(callback);
        this.folder = folder;
    }
}
