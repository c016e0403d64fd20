/*
 * Callbacks the settings presenter uses to update the preference screen.
 */
package pl.milerio.view.course.settings;

interface CourseSettingsView {

    void showNewFlashcardsCount(int count);

    void showOrderMenu();

    void showOrder(boolean isRandom);

    void showSaveError();

    void showCountPicker(int count);
}
