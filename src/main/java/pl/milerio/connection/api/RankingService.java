/*
 * One Retrofit GET that loads the ranking from the days endpoint.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.GET;

import pl.milerio.connection.model.RankingModel;

public interface RankingService {

    @GET("api/days/ranking")
    Call<RankingModel> loadRanking();
}
