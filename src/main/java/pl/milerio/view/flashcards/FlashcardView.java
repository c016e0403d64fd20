package pl.milerio.view.flashcards;

import android.net.Uri;

import java.util.List;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;

/**
 * The contract the presenter drives. The text getters return what the fields currently show, and
 * null arguments clear the example fields.
 */
public interface FlashcardView {
    void showExampleQuestion(String exampleQuestion);

    void showExampleAnswer(String exampleAnswer);

    void showImageUrl(String url);

    String getAnswerText();

    void setAnswerText(String answer);

    String getQuestionText();

    void setQuestionText(String question);

    void showImageUri(Uri uri);

    void showProgress(int message);

    void dismissProgress();

    void showLoading();

    void showError(Exception ex);

    void showAnswerLanguage(LanguageModel languageModel);

    void clearAnswerText();

    void showQuestionLanguage(LanguageModel languageModel);

    void showRecognizingState();

    void hideRecognizingState();

    void setRecognitionAvailable(boolean available);

    void showLessonProgress(int position, boolean loading);

    void showLessons(List<LessonModel> lessons);

    void showLimitMessage(String text);

    void showEmptyState();

    /**
     * Receives the result of hasImageOrText, which checks only for an image.
     */
    void setSubmitEnabled(boolean answerHasText);

    void showLesson(LessonModel selectedLesson);

    void showLanguageUnavailable();
}
