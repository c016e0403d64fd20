/*
 * Callbacks the presenter uses to drive the unassign dialog: show or hide the loading state, and
 * report success or an error.
 */
package pl.milerio.dialogs.unassignLesson;

public interface UnassignLessonView {
    void onLessonUnassigned();

    void onError(Exception e);

    void showLoading();

    void hideLoading();
}
