/*
 * Callbacks that LessonDetailsPresenter uses to drive the details screen: opening a quiz,
 * reporting empty, error or deleted states, and opening the editor.
 */
package pl.milerio.view.lesson.details;

import androidx.annotation.StringRes;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public interface LessonDetailsView {

    void openQuiz(QuizActivity.LaunchSource source);

    void showEmptyMessage();

    void showError(Exception error);

    void dismissProgress();

    void showMessage(@StringRes int messageId);

    void onLessonDeleted();

    void openEditor(LessonModel lesson);


}
