/*
 * Retrofit declarations for course packages: listing them, fetching one by id, and joining one.
 * The list and the single fetch each come in two variants on the same URL, one adding a static
 * No-Authentication header. The list calls return ApiCall rather than Call, and Retrofit can only
 * build those if a matching call adapter factory is registered.
 */
package pl.milerio.connection.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.JoinCourseModel;
import pl.milerio.connection.model.ListContainerModel;

public interface CourseService {

    @GET("api/packages")
    ApiCall<ListContainerModel<CourseModel>> loadCoursesResult(@Query("imageSize") String imageSize);

    /**
     * The id is placed in the path and imageSize is sent as a query parameter, which Retrofit
     * leaves out of the URL when null.
     */
    @GET("api/packages/{id}")
    Call<CourseModel> loadCourse(@Path("id") long coursePackageId, @Query("imageSize") String imageSize);

    @POST("api/packages/{id}/join")
    Call<JoinCourseModel> joinCourse(@Path("id") long coursePackageId);

    @GET("api/packages")
    @Headers("No-Authentication: true")
    ApiCall<ListContainerModel<CourseModel>> loadCoursesNoAuth(@Query("imageSize") String imageSize);

    @GET("api/packages/{id}")
    @Headers("No-Authentication: true")
    Call<CourseModel> loadPublicCourse(@Path("id") long coursePackageId, @Query("imageSize") String imageSize);
}
