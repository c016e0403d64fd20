/*
 * Calls the dialog presenter makes on its view: LoadCallback for a lesson list plus an empty-state
 * toggle.
 */
package pl.milerio.view.lesson.create.existing;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.LessonModel;

interface MyLessonsDialogView extends LoadCallback<List<LessonModel>> {
    void showEmptyState(boolean show);
}
