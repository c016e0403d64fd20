package pl.milerio.view.flashcards.quiz;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;

/**
 * Quiz session state shared by QuizActivity, its quiz and summary fragments and the round
 * presenter (QuizFragment3). It is scoped to the activity, so it outlives configuration changes;
 * after process death it is empty and is filled again from QuizFragment2.
 */
public class QuizState extends ViewModel {

    /**
     * Every flashcard loaded for the quiz; the one-from-many choices are drawn from it.
     */
    private List<FlashcardModel> allFlashcards;

    /**
     * The flashcards of the current round, in the order they are shown.
     */
    private List<FlashcardModel> flashcards;

    private ArrayList<FlashcardModel> failedFlashcards = new ArrayList<>();
    private ArrayList<AnswerModel> answers = new ArrayList<>();
    private ArrayList<AnswerModel> lookupAnswers = new ArrayList<>();
    private List<QuizRoundResultDto> results = new ArrayList<>();
    private QuizStatusDto status;

    /**
     * "_folder" or "_lesson"; keeps the per-id quiz preferences of folders and lessons apart.
     */
    private String storageSuffix;

    private int totalCount;
    private int remainingCount;
    private int newCount;

    /**
     * Keeps the loaded flashcards as the quiz's full list. The first call also starts the round
     * with a copy of them; a later call (after a card was removed) leaves the round's list alone.
     */
    public void storeFlashcards(List<FlashcardModel> flashcards) {
        this.allFlashcards = flashcards;
        if (this.flashcards == null) {
            this.flashcards = new ArrayList<>(flashcards);
        }
    }

    /**
     * True only for a state created after process death: a running or freshly set up quiz always
     * has a status.
     */
    public boolean needsRestore() {
        return status == null;
    }

    /**
     * Takes the session back from the retained data fragment, which read it from the saved state.
     */
    public void restoreInto(QuizFragment2 dataFragment) {
        allFlashcards = dataFragment.getAllFlashcards();
        flashcards = dataFragment.getRemainingFlashcards();
        results = dataFragment.getResults();
        status = dataFragment.getStatus();
        answers = dataFragment.getCollectedAnswers();
        lookupAnswers = dataFragment.getCollectedLookup();
        failedFlashcards = dataFragment.getFailedFlashcards();
        totalCount = dataFragment.getTotalCount();
        remainingCount = dataFragment.getRemainingCount();
        newCount = dataFragment.getNewCount();
    }

    public List<FlashcardModel> getAllFlashcards() {
        return allFlashcards;
    }

    public List<FlashcardModel> getFlashcards() {
        return flashcards;
    }

    public void setFlashcards(List<FlashcardModel> flashcards) {
        this.flashcards = flashcards;
    }

    public ArrayList<FlashcardModel> getFailedFlashcards() {
        return failedFlashcards;
    }

    public void setFailedFlashcards(ArrayList<FlashcardModel> failedFlashcards) {
        this.failedFlashcards = failedFlashcards;
    }

    public ArrayList<AnswerModel> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerModel> answers) {
        this.answers = answers;
    }

    public ArrayList<AnswerModel> getLookupAnswers() {
        return lookupAnswers;
    }

    public void setLookupAnswers(ArrayList<AnswerModel> lookupAnswers) {
        this.lookupAnswers = lookupAnswers;
    }

    public List<QuizRoundResultDto> getResults() {
        return results;
    }

    public QuizStatusDto getStatus() {
        return status;
    }

    public void setStatus(QuizStatusDto status) {
        this.status = status;
    }

    public String getStorageSuffix() {
        return storageSuffix;
    }

    public void setStorageSuffix(String storageSuffix) {
        this.storageSuffix = storageSuffix;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }
}
