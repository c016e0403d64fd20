package pl.milerio.view.course;

import pl.milerio.connection.model.FolderModel;

/**
 * Implemented by the course tab screen. CourseTabPresenter hands it the folder once loaded.
 */
public interface CourseTabView {

    void showFolder(FolderModel folder);
}
