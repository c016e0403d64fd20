/*
 * Receives the tapped suggested flashcard and its adapter position.
 */
package pl.milerio.view.suggestedFlashcards;

import pl.milerio.connection.model.FlashcardModel;

public interface SuggestedFlashcardsListener {
    void onFlashcardClick(FlashcardModel flashcard, int pos);
}
