/*
 * Retrofit calls for image search using two texts in two languages, and for uploading one image as
 * a multipart part.
 */
package pl.milerio.connection.api;

import okhttp3.MultipartBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import pl.milerio.connection.model.ImageModel;

public interface ImageService {

    /**
     * The server receives the query names text, lang, text2 and lang2, whatever the Java
     * parameters are called.
     */
    @GET("api/enrich/images")
    Call<List<ImageModel>> searchImages(@Query("text") String english,
            @Query("lang") String englishLocale, @Query("text2") String polish,
            @Query("lang2") String polishLocale, @Query("limit") int maxLimit, @Query("imageSize") String imageSize);

    /**
     * The caller builds the MultipartBody.Part, including its form name and content type.
     */
    @Multipart
    @POST("api/images/put")
    Call<ImageModel> uploadImage(@Part MultipartBody.Part part);
}
