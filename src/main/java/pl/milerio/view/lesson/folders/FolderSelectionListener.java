/*
 * Callback for the fragment that opens the folder dialog; FoldersPresenter calls exactly one of
 * these per confirmed choice.
 */
package pl.milerio.view.lesson.folders;

import pl.milerio.connection.model.FolderModel;

public interface FolderSelectionListener {

    void onNewFolderRequested();

    void onFolderSelected(FolderModel folder);
}
