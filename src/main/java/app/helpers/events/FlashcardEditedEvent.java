package app.helpers.events;

/**
 * Posted after a flashcard was edited, carrying its id.
 */
public class FlashcardEditedEvent {

    private final long flashcardId;

    public FlashcardEditedEvent(long flashcardId) {
        this.flashcardId = flashcardId;
    }

    public long getFlashcardId() {
        return flashcardId;
    }
}
