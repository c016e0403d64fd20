package pl.milerio.connection;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class CacheControlInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Read before the request goes on, so the decision depends on what the caller asked for.
        String reqCacheControl = chain.request().header("Cache-Control");
        Response response = chain.proceed(chain.request());

        // Leave header as it was, if caching is explicitly set to no-cache
        if (reqCacheControl != null && reqCacheControl.contains("no-cache")) {
            return response;
        }

        // Otherwise add Cache-Control for max-age
        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.removeHeader("Pragma");       // Clear proxy-caching headers
        // Replaces any server value, so a cached response is treated as fresh for one second only.
        responseBuilder.header("Cache-Control", "public, max-age=1");
        return responseBuilder.build();
    }
}
