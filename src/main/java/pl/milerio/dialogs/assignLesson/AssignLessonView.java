package pl.milerio.dialogs.assignLesson;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

/**
 * Callbacks the presenter uses to drive the assign-lesson dialog: show or select folders, toggle
 * loading, report errors, and finish or dismiss.
 */
public interface AssignLessonView {
    void showFolders(List<FolderModel> folders);

    void onSaveRequested();

    void showError(Exception e);

    void dismiss();

    void showLoading();

    void selectFolder(FolderModel folder);

    void hideLoading();
}
