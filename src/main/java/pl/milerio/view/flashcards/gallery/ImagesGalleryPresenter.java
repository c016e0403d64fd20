/*
 * Drives the gallery search. It owns a paged image request built from the initial text and
 * language pairs, starts loading in onCreate, and passes the request's start, success and error
 * callbacks to the view as loading and result updates. A search replaces the query and translation
 * with the typed text and reloads. onDestroy cancels any pending request.
 */
package pl.milerio.view.flashcards.gallery;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import pl.milerio.base.Callback;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.ImageModel;
import pl.milerio.view.flashcards.FlashcardImageRequest;

class ImagesGalleryPresenter extends ModelPresenter<ImagesGalleryView> {

    private final FlashcardImageRequest paginator;

    ImagesGalleryPresenter(String searchText, String language, String searchText2,
                           String language2, ImagesGalleryView model) {
        super(model);
        paginator = new FlashcardImageRequest(new ImagesCallback(), searchText, language,
                searchText2, language2, 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        paginator.cancelRequest();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        loadImages();
    }

    void restoreSearchQuery() {
        if (paginator.hasQuery()) {
            getModel().setSearchQuery(paginator.getQuery());
        }
    }

    void search(final String orginalText) {
        paginator.setQuery(orginalText);
        paginator.setTranslation(orginalText);
        loadImages();
    }

    private void loadImages() {
        // With no query, no request is made: the view gets an empty list directly, which shows the
        // empty-state text.
        if (paginator.hasQuery()) {
            paginator.loadData();
        } else {
            getModel().onLoaded(Collections.emptyList());
        }
    }

    private class ImagesCallback implements Callback<List<ImageModel>> {

        @Override
        public void onError(Exception exception) {
            // Loading is switched off before the error or the results are shown, so the progress
            // bar hides on both outcomes.
            getModel().onLoadingChanged(false);
            getModel().onError(exception);
        }

        @Override
        public void onStart() {
            getModel().onLoadingChanged(true);
        }

        @Override
        public void onSuccess(List<ImageModel> images) {
            getModel().onLoadingChanged(false);
            getModel().onLoaded(images);
        }
    }
}
