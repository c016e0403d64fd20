/*
 * Declares the callbacks through which the round presenter drives the quiz screen: showing
 * flashcards, mode pages and learning modes, images, progress, round numbers, tutorials and
 * loading, and handing finished rounds, flashcards and answers back to be saved or uploaded. The
 * screen also opens premium, reacts to a bought course and closes the quiz on the presenter's
 * request.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.flashcards.quiz.modes.QuizModeFragment;

/**
 * View of the quiz round presenter (QuizFragment3), implemented by QuizFragment. The summary
 * screen has its own view, QuizView.
 */
public interface QuizRoundView {
    Context getViewContext();

    void showFlashcard(PageModel currentPage, FlashcardModel flashcardModel, boolean displayingQuestion);

    void showCurrentPage(PageModel currentPage);

    void showPreviousFlashcard(PageModel currentPage, String imageUrl, boolean showImage);

    void showModePage(PageModel currentPage, ArrayList<String> words, boolean checked);

    void showLearningMode(QuizModeFragment fragment, QuizFragment3.LearningMode learningMode, boolean announce);

    void loadFlashcardImage(String url);

    void preloadImage(String url);

    /**
     * result is an ArrayList of AnswerModel, the same type QuizProgressView.updateProgress takes
     * to colour its segments; flashcardCount and flashcardTotalCount give the position in the
     * round.
     */
    void showProgress(int flashcardCount, int flashcardTotalCount, ArrayList<AnswerModel> result);

    void showRound(int roundNumber);

    void showTutorial(TutorialDialogFragment.TutorialId tutorialId);

    void showLoading(boolean shouldShow);

    void onFlashcardStatusChanged(int flashcardStatus, long flashcardId);

    void refreshOptionsMenu();

    /**
     * Receives the stored flashcards together with the round's result and the quiz status, the
     * same types QuizState keeps in its results list and status field.
     */
    void onRoundFinished(List<FlashcardModel> storedFlashcards, QuizRoundResultDto result, QuizStatusDto status);

    void saveSessionFlashcards(List<FlashcardModel> sessionFlashcards);

    void saveStoredFlashcards(List<FlashcardModel> storedFlashcards);

    void uploadAnswers(List<AnswerModel> answers);

    void vibrate();

    void openPremium();

    void onCourseBought(Integer courseId);

    void closeQuiz();
}
