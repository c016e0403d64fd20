package app.helpers.events;

/**
 * Posted after a flashcard was deleted, carrying its id.
 */
public class FlashcardDeletedEvent {

    private final long flashcardId;

    public FlashcardDeletedEvent(long flashcardId) {
        this.flashcardId = flashcardId;
    }

    public long getFlashcardId() {
        return flashcardId;
    }
}
