package pl.milerio.view.flashcards.quiz.dto;

/**
 * Result of one quiz round: how many flashcards the round had and how many of them failed.
 * Parcelled by QuizRoundResultDto$$Parcelable.
 */
public class QuizRoundResultDto {

    private int failedFlashcards;
    private int totalFlashcards;

    public int getFailedFlashcards() {
        return failedFlashcards;
    }

    public void setFailedFlashcards(int failedFlashcards) {
        this.failedFlashcards = failedFlashcards;
    }

    public int getTotalFlashcards() {
        return totalFlashcards;
    }

    public void setTotalFlashcards(int totalFlashcards) {
        this.totalFlashcards = totalFlashcards;
    }
}
