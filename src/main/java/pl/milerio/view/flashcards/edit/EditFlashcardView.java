/*
 * Adds to the shared flashcard view the one call the edit presenter needs beyond it: asking the
 * user to confirm a delete.
 */
package pl.milerio.view.flashcards.edit;

import pl.milerio.view.flashcards.FlashcardView;

interface EditFlashcardView extends FlashcardView {
    void showDeleteConfirmation();
}
