/*
 * Declares the account, sign-in and profile HTTP endpoints as a Retrofit interface. Each method
 * only builds a Call, and no request is sent until the caller executes or enqueues it. Paths have
 * no leading slash, so they resolve against the base URL of the Retrofit instance that creates
 * this interface. Several endpoints come in pairs that differ only by an added "No-Authentication:
 * true" request header, so callers pick a variant by which headers they want sent. Form-encoded
 * methods send their arguments as body fields, and GET methods send theirs in the URL.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import pl.milerio.connection.model.DropsModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserDetailModel;
import pl.milerio.connection.model.UserGuestModel;
import pl.milerio.connection.model.UserModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.connection.model.UsernameModel;

public interface AccountApi {

    /**
     * Retrofit turns the boolean arguments into the form values "true" or "false", and the
     * response body is parsed into an IdModel.
     */
    @POST("api/users")
    @FormUrlEncoded
    Call<IdModel> createUser(@Field("username") String username,
                             @Field("email") String email,
                             @Field("password") String password,
                             @Field("newsletter") boolean shouldSendNewsletters,
                             @Field("acceptTerms") boolean currentTermsAccepted,
                             @Field("version") String version,
                             @Field("jsonReferrer") String jsonReferrer);

    /**
     * Same path and form fields as createUser, sent with the No-Authentication header as well.
     */
    @POST("api/users")
    @FormUrlEncoded
    @Headers("No-Authentication: true")
    Call<IdModel> createUserNoAuth(@Field("username") String username,
                                   @Field("email") String email,
                                   @Field("password") String password,
                                   @Field("newsletter") boolean shouldSendNewsletters,
                                   @Field("acceptTerms") boolean currentTermsAccepted,
                                   @Field("version") String version,
                                   @Field("jsonReferrer") String jsonReferrer);

    @POST("api/users/my/delete")
    @FormUrlEncoded
    Call<Void> deleteAccount(@Field("cause") String message);

    /**
     * The value passed in goes out under the form field name "username", not "email".
     */
    @POST("api/users/recovery")
    @FormUrlEncoded
    @Headers("No-Authentication: true")
    Call<Void> recoverPassword(@Field("username") String email);

    /**
     * Login, password, renew and the firebase string all travel in one form body, and the reply is
     * parsed into a TokenModel.
     */
    @POST("api/auth/tokens")
    @FormUrlEncoded
    Call<TokenModel> createToken(@Field("login") String username,
                                 @Field("password") String password,
                                 @Field("renew") boolean renew,
                                 @Field("firebase") String firebaseToken);

    @POST("api/auth/tokens")
    @FormUrlEncoded
    @Headers("No-Authentication: true")
    Call<TokenModel> createTokenNoAuth(@Field("login") String username,
                                       @Field("password") String password,
                                       @Field("renew") boolean renew,
                                       @Field("firebase") String firebaseToken);

    @POST("api/auth/google")
    @FormUrlEncoded
    Call<TokenModel> loginWithGoogle(@Field("accessToken") String accessToken,
                                        @Field("renew") boolean renew,
                                        @Field("jsonReferrer") String jsonReferrer,
                                        @Field("firebase") String firebaseToken);

    @POST("api/auth/google")
    @FormUrlEncoded
    @Headers("No-Authentication: true")
    Call<TokenModel> loginWithGoogleNoAuth(@Field("accessToken") String accessToken,
                                           @Field("renew") boolean renew,
                                           @Field("jsonReferrer") String jsonReferrer,
                                           @Field("firebase") String firebaseToken);

    /**
     * Only the Facebook pair carries the three timeout headers, each set to 12000; the Google pair
     * sends none of them.
     */
    @POST("api/auth/facebook")
    @FormUrlEncoded
    @Headers({"ConnectTimeout:12000", "ReadTimeout:12000", "WriteTimeout:12000"})
    Call<TokenModel> loginWithFacebook(@Field("accessToken") String accessToken,
                                       @Field("renew") boolean renew,
                                       @Field("jsonReferrer") String jsonReferrer,
                                       @Field("firebase") String firebaseToken);

    @POST("api/auth/facebook")
    @FormUrlEncoded
    @Headers({"No-Authentication: true", "ConnectTimeout:12000", "ReadTimeout:12000", "WriteTimeout:12000"})
    Call<TokenModel> loginWithFacebookNoAuth(@Field("accessToken") String accessToken,
                                             @Field("renew") boolean renew,
                                             @Field("jsonReferrer") String jsonReferrer,
                                             @Field("firebase") String firebaseToken);

    /**
     * This POST declares no parameters, so the request carries only the path and the
     * No-Authentication header.
     */
    @POST("api/users/guest")
    @Headers("No-Authentication: true")
    Call<UserGuestModel> getGuestUser();

    @GET("api/users/my")
    Call<UserProfileModel> getMyProfile();

    @GET("api/users/myDrops")
    Call<DropsModel> getMyDrops();

    /**
     * The id replaces {id} in the path, so getUser(7) requests api/users/7.
     */
    @GET("api/users/{id}")
    Call<UserDetailModel> getUser(@Path("id") int id);

    /**
     * Both arguments become query parameters, so searchUsers("ann", 10) requests
     * api/users?username=ann&limit=10.
     */
    @GET("api/users")
    Call<ListContainerModel<UserModel>> searchUsers(@Query("username") String name,
                                                    @Query("limit") int limit);

    @GET("api/users/suggest")
    @Headers("No-Authentication: true")
    Call<UsernameModel> suggestUsername(@Query("email") String email);

    /**
     * updateProfile, updateMotivation and updateLanguage post to the same path and differ only in
     * which fields they send. Retrofit leaves a field out of the body when its argument is null.
     */
    @POST("api/users/my/put")
    @FormUrlEncoded
    Call<Void> updateProfile(@Field("image") String imagePath,
                             @Field("username") String userName,
                             @Field("email") String emailAddress);

    @POST("api/users/my/put")
    @FormUrlEncoded
    Call<Void> updateMotivation(@Field("motivation") String motivation);

    @POST("api/users/my/put")
    @FormUrlEncoded
    Call<Void> updateLanguage(@Field("language") String language,
                              @Field("interface") String appLanguage);

    /**
     * Sends the token as the only form field and expects no response body.
     */
    @POST("api/firebase")
    @FormUrlEncoded
    Call<Void> registerFirebaseToken(@Field("token") String token);
}
