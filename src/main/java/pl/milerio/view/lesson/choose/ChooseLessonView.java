package pl.milerio.view.lesson.choose;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.LessonModel;

/**
 * Choose-lesson view contract: only lesson-list load callbacks, nothing added.
 */
interface ChooseLessonView extends LoadCallback<List<LessonModel>> {

}
