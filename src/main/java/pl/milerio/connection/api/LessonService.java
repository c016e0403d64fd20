/*
 * Retrofit calls for sets: fetching their flashcards grouped as all, new or hard, fetching one
 * set, deleting it, and searching sets. The single-set GET appears three times on the same path,
 * twice with the No-Authentication header, so loadPublicLesson and loadPublicLessonData send
 * identical requests and differ only in name.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;

public interface LessonService {

    /**
     * setId fills the path and imageSize is an optional query that Retrofit omits when null.
     */
    @GET("api/sets/{setId}/all")
    Call<ListContainerModel<FlashcardModel>> loadLessonAllFlashcards(@Path("setId") long setId,
            @Query("imageSize") String imageSize);

    @GET("api/sets/{setId}/new")
    Call<ListContainerModel<FlashcardModel>> loadLessonNewFlashcards(@Path("setId") long setId,
            @Query("imageSize") String imageSize);

    @GET("api/sets/{setId}/hard")
    Call<ListContainerModel<FlashcardModel>> loadLessonHardFlashcards(@Path("setId") long setId,
            @Query("imageSize") String imageSize);

    @GET("api/sets/{setId}")
    @Headers("No-Authentication: true")
    Call<LessonModel> loadPublicLesson(@Path("setId") long setId,
            @Query("imageSize") String imageSize);

    @GET("api/sets/{setId}")
    Call<LessonModel> loadLesson(@Path("setId") long setId,
            @Query("imageSize") String imageSize);

    /**
     * The response is Void, so success can only be read from the HTTP status.
     */
    @DELETE("api/sets/{setId}")
    Call<Void> deleteLesson(@Path("setId") long setId);

    @GET("api/sets/{setId}")
    @Headers("No-Authentication: true")
    Call<LessonModel> loadPublicLessonData(@Path("setId") long setId,
            @Query("imageSize") String imageSize);

    /**
     * Both queries are optional; a null value leaves that parameter out of the URL.
     */
    @GET("api/sets")
    Call<ListContainerModel<LessonModel>> searchLessons(@Query("query") String query, @Query("imageSize") String imageSize);
}
