/*
 * Retrofit form posts that pass Google Play billing data to the server: a subscription as one JSON
 * string, and a purchase split into separate fields.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GooglePlayService {

    @FormUrlEncoded
    @POST("api/gplay/subscription")
    Call<Void> sendSubscription(@Field("json") String json);

    /**
     * Every field is a primitive or a String; a null String field is dropped from the form by
     * Retrofit.
     */
    @FormUrlEncoded
    @POST("api/gplay/buy")
    Call<Void> reportPurchase(@Field("item_id") int itemId, @Field("price_id") int priceId,
            @Field("order_id") String orderId, @Field("username") String username,
            @Field("when") String when, @Field("cancellation_time") int time,
            @Field("data") String data, @Field("hash") String hash, @Field("consumed") boolean consumed);

}
