/*
 * Callbacks FolderSelectPresenter uses to deliver folder lists, toggle progress, and hand over a
 * new folder either for selection or for final reporting.
 */
package pl.milerio.dialogs.selectfolder;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

public interface FolderSelectView {
    void onFoldersLoaded(List<FolderModel> foldersModels);

    void showProgress();

    void hideProgress();

    void selectFolder(FolderModel folderModel);

    void onFolderReady(FolderModel folderModel);
}
