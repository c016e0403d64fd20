/*
 * Retrofit declarations for folders: loading the folder list, creating, deleting and reading
 * single folders, fetching flashcard groups (new, all, hard, repetitions, remaining today),
 * managing which sets a folder holds, and changing folder settings. Each settings change posts to
 * the same put path with a single field, so each call alters one property and says nothing about
 * the rest. The two folder-list calls return ApiCall, which needs its call adapter registered on
 * Retrofit.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.CoursesContainerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LessonsContainerModel;
import pl.milerio.connection.model.ListContainerModel;

public interface FolderService {

    /**
     * Carries the No-Authentication header, while loadCoursesTyped below hits the same path
     * without it and adds an imageType query.
     */
    @GET("api/folders")
    @Headers("No-Authentication: true")
    ApiCall<CoursesContainerModel> loadCourses(@Query("imageSize") String imageSize,
            @Query("hidden") String hiddenValues);

    @FormUrlEncoded
    @POST("api/folders")
    Call<IdModel> createFolder(@Field("name") String name);

    @DELETE("api/folders/{id}")
    Call<Void> deleteFolder(@Path("id") long folderId);

    @GET("api/folders/{id}")
    Call<FolderModel> loadFolder(@Path("id") long folderId);

    /**
     * The flashcard-group loaders share one shape: folder id in the path, optional imageSize
     * query, and a list container of flashcards in the response.
     */
    @GET("api/folders/{id}/new")
    Call<ListContainerModel<FlashcardModel>> loadNewFlashcards(@Path("id") long folderId,
            @Query("imageSize") String imageSize);

    @GET("api/folders/{id}/all")
    Call<ListContainerModel<FlashcardModel>> loadAllFlashcards(@Path("id") long folderId,
            @Query("imageSize") String imageSize);

    @GET("api/folders/{id}/hard")
    Call<ListContainerModel<FlashcardModel>> loadHardFlashcards(@Path("id") long folderId,
            @Query("imageSize") String imageSize);

    @POST("api/folders/{folderId}/reset")
    Call<Void> resetFolder(@Path("folderId") long folderId);

    @FormUrlEncoded
    @POST("api/folders/{folderId}/put")
    Call<Void> updateMotivation(@Path("folderId") long folderId, @Field("motivation") String motivation);

    /**
     * newValue is an int, unlike the boolean toggles below, which Retrofit sends as the text true
     * or false.
     */
    @FormUrlEncoded
    @POST("api/folders/{folderId}/put")
    Call<Void> updateNew(@Path("folderId") long folderId, @Field("new") int newValue);

    /**
     * Both path segments are filled by name, the folder id and then the set id, so the order of
     * the Java parameters does not matter.
     */
    @DELETE("api/folders/{folderId}/sets/{id}")
    Call<Void> removeSetFromFolder(@Path("folderId") long folderId, @Path("id") long setId);

    @GET("api/folders/{id}/sets")
    Call<LessonsContainerModel> loadFolderSets(@Path("id") long folderId,
            @Query("imageSize") String imageSize);

    /**
     * The set id travels as a form field named id, not in the path, and the reply is parsed into
     * an id model.
     */
    @FormUrlEncoded
    @POST("api/folders/{folderId}/sets")
    Call<IdModel> addSetToFolder(@Path("folderId") long folderId, @Field("id") long setId);

    @GET("api/folders/my")
    Call<ListContainerModel<FolderModel>> loadMyFolders(@Query("imageSize") String imageSize);

    @GET("api/folders/{id}/repetitions")
    Call<ListContainerModel<FlashcardModel>> loadRepetitions(@Path("id") long folderId,
            @Query("imageSize") String imageSize);

    @FormUrlEncoded
    @POST("api/folders/{folderId}/put")
    Call<Void> updateName(@Path("folderId") long folderId, @Field("name") String name);

    @FormUrlEncoded
    @POST("api/folders/{folderId}/put")
    Call<Void> updateHidden(@Path("folderId") long folderId, @Field("hidden") boolean hidden);

    @FormUrlEncoded
    @POST("api/folders/{folderId}/put")
    Call<Void> updatePin(@Path("folderId") long folderId, @Field("pin") boolean pin);

    @FormUrlEncoded
    @POST("api/folders/{folderId}/put")
    Call<Void> updateRandom(@Path("folderId") long folderId, @Field("rand") boolean random);

    @GET("api/folders/{id}/remainingToday")
    Call<ListContainerModel<FlashcardModel>> loadRemainingToday(@Path("id") long folderId,
            @Query("imageSize") String imageSize);

    @GET("api/folders")
    ApiCall<CoursesContainerModel> loadCoursesTyped(@Query("imageType") String imageType,
            @Query("imageSize") String imageSize, @Query("hidden") String hiddenValue);

}
