/*
 * Retrofit declarations for server-side enrichment: code lookup, photo-based flashcard creation
 * and photo upload, language detection, example search, and error reports. Most calls are form
 * posts whose field names come from the annotations, so renaming a Java parameter changes nothing
 * on the wire while renaming a @Field value does. Error reports exist in a header-marked
 * No-Authentication form and a plain form aimed at the same path.
 */
package pl.milerio.connection.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import pl.milerio.connection.model.CodesModel;
import pl.milerio.connection.model.Example;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;

public interface EnrichmentService {

    @FormUrlEncoded
    @POST("api/codes")
    Call<CodesModel> fetchCodes(@Field("code") String code);

    @FormUrlEncoded
    @POST("api/enrich/flashcardFromPhoto")
    Call<FlashcardModel> createFlashcardFromPhoto(@Field("content") String content, @Field("format") String format,
            @Field("q_lang") String fromLocale, @Field("a_lang") String toLocale);

    /**
     * isPrivate is a boxed Boolean, so passing null leaves the private field out of the form
     * entirely rather than sending false.
     */
    @FormUrlEncoded
    @POST("api/enrich/photo")
    Call<IdModel> uploadPhoto(@Field("content") String base64, @Field("format") String format,
            @Field("q_lang") String fromLocale, @Field("a_lang") String toLocale,
            @Field("name") String title, @Field("desc") String emojis, @Field("private") Boolean isPrivate);

    /**
     * The String result needs a converter on the Retrofit instance that can produce a String body.
     */
    @GET("api/enrich/lang")
    Call<String> detectLanguage(@Query("text") String text);

    @GET("api/enrich/examples")
    Call<List<Example>> searchExamples(@Query("q_text") String questionText, @Query("q_lang") String questionLang,
            @Query("a_text") String answerText, @Query("a_lang") String answerLang);

    @FormUrlEncoded
    @Headers("No-Authentication: true")
    @POST("api/errors")
    Call<IdModel> reportErrorNoAuth(@Field("text") String message, @Field("type") String type,
            @Field("technical") String technicalData);

    @FormUrlEncoded
    @POST("api/errors")
    Call<IdModel> reportError(@Field("text") String message, @Field("type") String type,
            @Field("technical") String technicalData);

    /**
     * Unlike the general reports this one carries no type field, and the flashcard id goes into
     * the path.
     */
    @FormUrlEncoded
    @POST("api/flashcards/{id}/errors")
    Call<IdModel> reportFlashcardError(@Path("id") long flashcardId, @Field("text") String message,
            @Field("technical") String technicalData);
}
