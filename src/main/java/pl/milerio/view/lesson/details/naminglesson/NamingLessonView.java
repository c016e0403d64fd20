/*
 * Callbacks through which NamingLessonPresenter reports each outcome of a rename.
 */
package pl.milerio.view.lesson.details.naminglesson;

public interface NamingLessonView {

    void showError(Exception e);

    void showEmptyNameError();

    void showSuccess();
}
