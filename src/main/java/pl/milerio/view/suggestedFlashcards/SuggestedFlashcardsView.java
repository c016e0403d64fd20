/*
 * Callbacks the presenter uses to drive the screen: spinner, list contents, click-lock reset and
 * the no-premium dialog.
 */
package pl.milerio.view.suggestedFlashcards;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;

public interface SuggestedFlashcardsView {
    void resetClickedState(int pos);

    void showLoading();

    void hideLoading();

    void showNoPremiumDialog(String message);

    void showFlashcards(List<FlashcardModel> flashcards);
}
