package pl.milerio.view.lesson.create.existing;

import java.util.List;

import pl.milerio.connection.model.LessonModel;

/**
 * Screen contract for MyLessonsPresenter, called from network callbacks.
 */
interface MyLessonsView {
    void showLessons(List<LessonModel> items);
    void onError(Exception e);
    void onLoadingChanged(boolean loading);
    void openLesson(LessonModel model);
    void editLesson(LessonModel model);
    void showLessonInfo(int lessonId, String shortName, String qLang, String aLang);
    void onLessonDeleted();
}
