/*
 * Flashcard search view: load callbacks for a flashcard list plus tip and no-data toggles.
 */
package pl.milerio.view.search.flashcardsearch;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.search.SearchResultsView;

public interface FlashcardSearchView extends LoadCallback<List<FlashcardModel>>, SearchResultsView {
}
