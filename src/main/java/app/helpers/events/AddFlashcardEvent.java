package app.helpers.events;

import pl.milerio.connection.model.FlashcardModel;

/**
 * Posted after a flashcard was added, carrying the flashcard.
 */
public class AddFlashcardEvent {

    private final FlashcardModel flashcard;

    public AddFlashcardEvent(FlashcardModel flashcard) {
        this.flashcard = flashcard;
    }

    public FlashcardModel getFlashcard() {
        return flashcard;
    }
}
