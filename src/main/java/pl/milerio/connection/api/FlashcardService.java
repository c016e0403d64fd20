/*
 * Retrofit declarations for flashcard work: search, add, edit and delete, suggestions and
 * translations, answer submission, ordering, status changes, single-card fetches and raw
 * downloads. Add and update share the same eight question and answer field names, so the server
 * sees one form shape for both, the add targeting a set id in the path and the update a flashcard
 * id. Calls returning Void parse no body.
 */
package pl.milerio.connection.api;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FlashcardQASuggestionModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.TranslationModel;

public interface FlashcardService {

    @GET("api/flashcards/search")
    Call<ListContainerModel<FlashcardModel>> searchFlashcards(@Query("query") String query);

    @FormUrlEncoded
    @POST("api/sets/{id}/flashcards")
    Call<IdModel> addFlashcard(@Path("id") long lessonId, @Field("q_text") String questionText,
            @Field("a_text") String answerText, @Field("q_example") String questionExample,
            @Field("a_example") String answerExample, @Field("q_hint") String questionHint,
            @Field("a_hint") String answerHint, @Field("q_image") String questionImage,
            @Field("a_image") String answerImage);

    /**
     * Cache-Control: no-cache asks any HTTP cache, including an OkHttp cache if one is installed,
     * to revalidate instead of serving a stored response, so repeated suggestion requests are not
     * answered from a stale copy.
     */
    @GET("api/sets/{lessonId}/flashcards/suggest")
    @Headers("Cache-Control: no-cache")
    Call<List<FlashcardModel>> loadSuggestions(@Path("lessonId") long lessonId, @Query("limit") int limit);

    @GET("api/enrich/complete")
    Call<List<FlashcardQASuggestionModel>> completeSuggestions(@Query("text") String text,
            @Query("lang") String locale, @Query("limit") int limit);

    /**
     * Two methods map to the same translate endpoint; this one sends a limit and parses suggestion
     * models, while translate below sends no limit and parses TranslationModel.
     */
    @GET("api/enrich/translate")
    Call<List<FlashcardQASuggestionModel>> translateSuggestions(@Query("text") String text,
            @Query("lang") String locale, @Query("to_lang") String targetLocale, @Query("limit") int limit);

    @GET("api/enrich/translate")
    Call<List<TranslationModel>> translate(@Query("text") String text, @Query("lang") String src,
            @Query("to_lang") String dst);

    /**
     * encoded = true makes Retrofit send the answers string as given without form-encoding it, so
     * the caller must percent-encode any reserved characters itself.
     */
    @FormUrlEncoded
    @POST("api/flashcards/answers")
    Call<List<Integer>> submitAnswers(@Field(value = "answers", encoded = true) String encodedAnswers,
            @Field("timestamp") long timeStampSeconds);

    @FormUrlEncoded
    @POST("api/flashcards/order/put")
    Call<Void> updateOrder(@Field("order") String newOrder);

    @FormUrlEncoded
    @POST("api/flashcards/{id}/status/put")
    Call<Void> updateStatus(@Path("id") long id, @Field("status") int newStatus);

    @GET("api/flashcards/{id}")
    Call<FlashcardModel> getFlashcard(@Path("id") long flashcardId);

    @GET
    Call<ResponseBody> downloadUrl(@Url String url);

    /**
     * Retrofit leaves null arguments out of the form, so a caller can send only some of these
     * eight fields.
     */
    @FormUrlEncoded
    @POST("api/flashcards/{id}/put")
    Call<Void> updateFlashcard(@Path("id") long flashcardId,
            @Field("q_text") String questionTextEncoded, @Field("a_text") String answerTextEncoded,
            @Field("q_example") String questionExampleEncoded, @Field("a_example") String answerExampleEncoded,
            @Field("q_hint") String questionHintEncoded, @Field("a_hint") String answerHintEncoded,
            @Field("q_image") String questionImageEncoded, @Field("a_image") String answerImageEncoded);

    @DELETE("api/flashcards/{id}")
    Call<Void> deleteFlashcard(@Path("id") long id);
}
