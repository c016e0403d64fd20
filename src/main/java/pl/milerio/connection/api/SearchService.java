/*
 * One Retrofit GET that returns search suggestion strings for a query text.
 */
package pl.milerio.connection.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    @GET("api/search/suggest")
    Call<List<String>> suggestSearch(@Query("query") String query);
}
