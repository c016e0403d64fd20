/*
 * Callbacks through which CreateFolderPresenter reports a created folder id, a rejected empty
 * name, or a failure.
 */
package pl.milerio.dialogs.createfolder;

public interface CreateFolderView {
    void onFolderCreated(int folderId);
    void onCreateFailed();
    void onCreateError(Exception e);
}
