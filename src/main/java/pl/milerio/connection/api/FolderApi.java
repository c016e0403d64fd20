/*
 * Declares one Retrofit GET endpoint that fetches flashcards for a widget. imageSize, limit and
 * type are appended as query parameters, and the response is parsed into a
 * WidgetListContainerModel of FlashcardModel.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.WidgetListContainerModel;

public interface FolderApi {

    @GET("api/folders/widget")
    Call<WidgetListContainerModel<FlashcardModel>> getWidgetFlashcards(@Query("imageSize") String imageSize,
                                                                       @Query("limit") int limit,
                                                                       @Query("type") String type);
}
