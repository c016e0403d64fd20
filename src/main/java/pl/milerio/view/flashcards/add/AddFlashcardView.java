/*
 * Screen contract for adding flashcards. It extends the shared flashcard view with the follow-up
 * screens, the suggestion list and the language-unavailable error that AddFlashcardPresenter
 * calls.
 */
package pl.milerio.view.flashcards.add;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.FlashcardView;

interface AddFlashcardView extends FlashcardView {
    void showFlashcardAdded(int lessonId, String presetQuestion, String presetAnswer, String qLang, String aLang);

    void showAddAnother(int lessonId, String presetQuestion, String presetAnswer, boolean stayOnScreen);

    void showFlashcardDone();

    void showFlashcards(List<FlashcardModel> result);

    void showLanguageUnavailable2();
}
