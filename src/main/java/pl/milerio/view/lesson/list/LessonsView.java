/*
 * Callbacks LessonsPresenter drives on the list fragment. Beyond the LoadCallback results, they
 * open a lesson or the new-lesson screen, toggle the add button and show the restricted-lesson
 * message.
 */
package pl.milerio.view.lesson.list;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;

interface LessonsView extends LoadCallback<List<LessonModel>> {

    void openLesson(LessonModel lesson, String folderName);

    void setAddButtonVisible(boolean visible);

    void openNewLessonScreen(FolderModel folder);

    void showRestrictedMessage(Integer fromPackage);
}
