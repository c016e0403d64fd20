/*
 * Operations FlashcardsListPresenter calls on its screen, on top of LoadCallback for a list of
 * flashcards. They cover the undo snackbar and card reinsertion, reporting a finished deletion,
 * opening the editor, add and purchase screens, and showing string-resource messages.
 */
package pl.milerio.view.flashcards.list;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.FlashcardModel;

interface FlashcardsListView extends LoadCallback<List<FlashcardModel>> {
  void onFlashcardDeleted();

  void openEditor(FlashcardModel flashcard);

  void openImagePurchase();

  void restoreFlashcard(FlashcardModel pendingFlashcard, int itemPosition);

  void addFlashcard(FlashcardModel flashcard);

  void openAddFlashcard(int lessonId, String title, String qLang, String aLang);

  void showSnackbar(Snackbar.Callback dismissCallback);

  void showMessage(@StringRes int message);
}
