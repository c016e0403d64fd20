/*
 * Screen operations the presenter drives: showing and clearing languages, opening the follow-up
 * screen for each creation mode, progress dialogs, folder selection and closing.
 */
package pl.milerio.view.lesson.create.newl;

import android.net.Uri;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.lesson.base.LessonView;

interface NewLessonView extends LessonView {

    void showQuestionLanguage(LanguageModel lang);

    void showAnswerLanguage(LanguageModel lang);

    /**
     * The presenter passes the selected folder name as lessonDescription, here and in
     * showCreatedLesson.
     */
    void showManualLesson(int lessonId, String lessonName, String lessonDescription,
                          String questionLangCode, String answerLangCode);

    void showPhotoLesson(Uri uri, String lessonName, boolean isPublic,
                         String questionLangCode, String answerLangCode);

    void showTextPhotoLesson(Uri uri, String lessonName, boolean isPublic,
                             String questionLangCode, String answerLangCode);

    void showCreatedLesson(int lessonId, String lessonName, String lessonDescription);

    void startVoiceInput(String inputLanguageCode);

    void showFolderSelection();

    void closeView();

    void clearQuestionLanguage();

    void clearAnswerLanguage();

    void showLessonSaved(int lessonId);

    void showProgressDialog(int resId);

    void showOcrProgressDialog(int resId);

    /**
     * Receives the percent and text carried by each OCR progress event, delivered on the main
     * thread.
     */
    void showOcrProgress(int progress, String source);

    void hideProgress();
}
