/*
 * Adds a versioned JSON Accept header to every request passing through it.
 */
package pl.milerio.connection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

public class AcceptHeaderInterceptor implements Interceptor {

    private static String buildAcceptHeader() {
        // Yields application/vnd.lexidemo.api-v1.24-app5.0.23-lang.fr+json; every part is a fixed
        // string, so the locale has no effect.
        return String.format(Locale.getDefault(), "application/vnd.%s.api-v%s-app%s%s+json",
                "lexidemo", "1.24", "5.0.23", "-lang.fr");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String accept = buildAcceptHeader();

        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // addHeader appends, so an Accept header the caller set stays alongside this one.
        requestBuilder.addHeader("Accept", accept);

        request = requestBuilder.build();
        return chain.proceed(request);
    }

}
