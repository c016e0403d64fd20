/*
 * Retrofit calls for language data: listing available languages with or without the
 * No-Authentication header, loading default languages, and reading or writing the
 * language-and-level settings.
 */
package pl.milerio.connection.api;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;

public interface LanguageService {

    @FormUrlEncoded
    @POST("api/extra/langAndLevel")
    Call<Void> updateLangAndLevel(@FieldMap Map<String, String> data);

    @GET("api/data/langs")
    Call<List<LanguageModel>> loadLanguages(@Query("imageSize") String imageSize);

    @GET("api/data/langs")
    @Headers("No-Authentication: true")
    Call<List<LanguageModel>> loadLanguagesNoAuth(@Query("imageSize") String imageSize);

    @GET("api/sets/langs")
    Call<DefaultLanguagesModel> loadDefaultLanguages();

    /**
     * The response is parsed into a string-to-string map.
     */
    @GET("api/extra/langAndLevel")
    Call<Map<String, String>> loadLangAndLevel();
}
