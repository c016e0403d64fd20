/*
 * Retrofit calls to read the user's premium state, list premium offers and select some of them.
 * The offer list is declared three ways on the same path: a plain Call, an ApiCall, and an ApiCall
 * with the No-Authentication header.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;

public interface PremiumService {

    @GET("api/premium")
    Call<PremiumModel> loadPremium();

    @GET("api/premiums")
    Call<ListContainerModel<PremiumsModel>> loadPremiums();

    @GET("api/premiums")
    ApiCall<ListContainerModel<PremiumsModel>> loadPremiumsResult();

    @GET("api/premiums")
    @Headers("No-Authentication: true")
    ApiCall<ListContainerModel<PremiumsModel>> loadPremiumsNoAuthResult();

    /**
     * The chosen ids go as one string field, so the caller formats the id list itself; the reply
     * is parsed as a raw string.
     */
    @FormUrlEncoded
    @POST("api/premium/select")
    Call<String> selectPremiums(@Field("ids") String premiumIds);

}
