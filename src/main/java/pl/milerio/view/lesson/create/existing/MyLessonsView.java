/*
 * Calls MyLessonsPresenter makes on its screen: show the lesson list, progress and errors, open or
 * edit a loaded lesson, go to adding flashcards to a lesson, and react to a completed delete.
 */
package pl.milerio.view.lesson.create.existing;

import java.util.List;

import pl.milerio.connection.model.LessonModel;

interface MyLessonsView {
    void showLessons(List<LessonModel> items);
    void onError(Exception e);
    void onLoadingChanged(boolean loading);
    void editLesson(LessonModel model);
    void openLesson(LessonModel model);
    void openAddFlashcard(int lessonId, String shortName, String qLang, String aLang);
    void onLessonDeleted();
}
