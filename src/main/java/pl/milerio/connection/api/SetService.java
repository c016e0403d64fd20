/*
 * Retrofit calls for sets: listing the user's own sets, creating one from question text, starting
 * OCR on an uploaded file and polling its status, and renaming or updating a set. OCR runs in two
 * steps: recognizeOcr posts the file and returns a status model, then loadOcrStatus reads a status
 * by its id.
 */
package pl.milerio.connection.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.StatusOCRModel;

public interface SetService {

    @GET("api/sets/my")
    Call<ListContainerModel<LessonModel>> loadMySets();

    /**
     * createSet returns ApiCall, so it depends on the custom call adapter being registered on
     * Retrofit.
     */
    @FormUrlEncoded
    @POST("api/sets")
    ApiCall<IdModel> createSet(@Field("name") String title,
            @Field("private") boolean isPrivate, @Field("q_lang") String questionLang,
            @Field("a_lang") String answerLang, @Field("questions") String questions,
            @Field("text") String text);

    /**
     * Each non-file part is a RequestBody built by the caller and named by its annotation, while
     * the file part carries its own name.
     */
    @Multipart
    @POST("api/enrich/ocr")
    Call<StatusOCRModel> recognizeOcr(@Part MultipartBody.Part filePart, @Part("format") RequestBody format,
            @Part("name") RequestBody name, @Part("private") RequestBody isPrivate,
            @Part("q_lang") RequestBody qLang, @Part("a_lang") RequestBody aLang);

    @GET("api/enrich/ocr/{id}")
    Call<StatusOCRModel> loadOcrStatus(@Path("id") long ocrId);

    @FormUrlEncoded
    @POST("api/sets/{id}/put")
    Call<Void> renameSet(@Path("id") long id, @Field("name") String name);

    /**
     * renameSet and updateSet post to the same path; updateSet also sends the privacy flag and
     * both languages.
     */
    @FormUrlEncoded
    @POST("api/sets/{id}/put")
    Call<Void> updateSet(@Path("id") long id, @Field("name") String name,
            @Field("private") boolean isPublic, @Field("q_lang") String qLang, @Field("a_lang") String aLang);
}
