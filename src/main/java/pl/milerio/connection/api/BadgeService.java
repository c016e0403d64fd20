/*
 * Retrofit interface with one GET request to the user's badge endpoint, parsed into a badge
 * container.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.GET;

import pl.milerio.connection.model.BadgeContainerModel;

public interface BadgeService {

    @GET("api/users/my/badges")
    Call<BadgeContainerModel> loadBadges();
}
