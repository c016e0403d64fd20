/*
 * Retrofit calls for payments: creating PayPal or PayU payments for an item and price pair, and
 * loading PayU prices. The price list is declared four times on one path, combining Call or
 * ApiCall with or without the No-Authentication header.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.PaymentModel;
import pl.milerio.connection.model.PricesContainerModel;

public interface PaymentService {

    /**
     * Both create calls post the same item_id and price_id fields and parse a payment model; only
     * the path differs.
     */
    @FormUrlEncoded
    @POST("api/paypal")
    Call<PaymentModel> createPaypalPayment(@Field("item_id") int itemId, @Field("price_id") int priceId);

    @GET("api/payu/prices")
    Call<PricesContainerModel> loadPayuPrices();

    @GET("api/payu/prices")
    @Headers("No-Authentication: true")
    Call<PricesContainerModel> loadPayuPricesNoAuth();

    @FormUrlEncoded
    @POST("api/payu")
    Call<PaymentModel> createPayuPayment(@Field("item_id") int itemId, @Field("price_id") int priceId);

    @GET("api/payu/prices")
    @Headers("No-Authentication: true")
    ApiCall<PricesContainerModel> loadPayuPricesNoAuthResult();

    @GET("api/payu/prices")
    ApiCall<PricesContainerModel> loadPayuPricesResult();

}
