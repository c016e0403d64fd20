/*
 * The view contract that the flashcard presenter drives: it reads and writes the two text fields,
 * shows languages, images, examples, lessons, progress and errors, and switches the recognizing
 * state.
 */
package pl.milerio.view.flashcards;

import android.net.Uri;

import java.util.List;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;

public interface FlashcardView {
    void showExampleQuestion(String exampleQuestion);

    void showExampleAnswer(String exampleAnswer);

    void showImageUrl(String url);

    String getAnswerText();

    void setAnswerText(String answer);

    String getQuestionText();

    void setQuestionText(String question);

    void showImageUri(Uri uri);

    /**
     * The presenter passes string resource ids such as R.string.data_saving.
     */
    void showProgress(int message);

    void dismissProgress();

    void closeScreen();

    void showError(Exception ex);

    void showAnswerLanguage(LanguageModel languageModel);

    void clearImageView();

    void showQuestionLanguage(LanguageModel languageModel);

    void showRecognizingState();

    void hideRecognizingState();

    void setRecognitionAvailable(boolean available);

    /**
     * Receives a lesson id and a flag, both passed through unchanged.
     */
    void submitFlashcardToLesson(int lessonId, boolean addingToASpirantMode);

    void showLessons(List<LessonModel> lessons);

    void showLimitMessage(String text);

    void showEmptyFieldsError();

    /**
     * Receives the result of hasImage.
     */
    void showImageMenu(boolean canDelete);

    void showLesson(LessonModel selectedLesson);

    void showLanguageUnavailable();
}
