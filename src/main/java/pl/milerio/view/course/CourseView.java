/*
 * Operations a course screen offers its presenter: showing folder data, progress and errors, and
 * opening related screens.
 */
package pl.milerio.view.course;

import pl.milerio.connection.model.FolderModel;

public interface CourseView {

    void showFolder(FolderModel folder);

    void closeScreen();

    void showError(Exception error);

    void showRenameDialog();

    void openCourseDetail();

    void openCourseSettings();

    void dismissProgress();

    /**
     * titleId is a string resource id, such as the please-wait text.
     */
    void showProgress(int titleId);

    void showNameChanged(String text);

    void showResetDone();

    void showHiddenState(boolean hidden);

    void showMotivation(String motivation);

    void setMenuVisible(boolean visible);

    void openNewLesson();
}
