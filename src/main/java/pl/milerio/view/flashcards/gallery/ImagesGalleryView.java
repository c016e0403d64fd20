/*
 * Screen-side callbacks the gallery presenter uses for results, loading state, errors and
 * restoring the search text.
 */
package pl.milerio.view.flashcards.gallery;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.ImageModel;

interface ImagesGalleryView extends LoadCallback<List<ImageModel>> {

    void setSearchQuery(String query);
}
