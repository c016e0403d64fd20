/*
 * Callbacks the presenter drives on the lesson search screen, adding openLesson to the shared load
 * and results contracts.
 */
package pl.milerio.view.search.lessonsearch;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.search.SearchResultsView;

interface LessonSearchView extends LoadCallback<List<LessonModel>>, SearchResultsView {
    void openLesson(LessonModel lessonModel);
}
