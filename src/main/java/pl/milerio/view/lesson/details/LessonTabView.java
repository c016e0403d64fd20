/*
 * Callbacks that LessonTabPresenter uses to show a loaded lesson, its flashcard count, loading,
 * errors or not-found.
 */
package pl.milerio.view.lesson.details;

import pl.milerio.connection.model.LessonModel;

interface LessonTabView {

	void showLesson(LessonModel lesson);

	void showError(Exception ex);

	void showLoading(boolean show);

    void showNotFound();

    void showFlashcardCount(int flashcardsCount);
}
