package pl.milerio.connection;

import i.f0;
import i.x;

import java.io.IOException;

public class CacheControlInterceptor implements x {
    @Override
    public f0 a(x.a chain) throws IOException {
        // Read before the request goes on, so the decision depends on what the caller asked for.
        String reqCacheControl = chain.h().d("Cache-Control");
        f0 response = chain.f(chain.h());

        // Leave header as it was, if caching is explicitly set to no-cache
        if (reqCacheControl != null && reqCacheControl.contains("no-cache")) {
            return response;
        }

        // Otherwise add Cache-Control for max-age
        f0.a responseBuilder = response.d0();
        responseBuilder.r("Pragma");       // Clear proxy-caching headers
        // Replaces any server value, so a cached response is treated as fresh for one second only.
        responseBuilder.j("Cache-Control", "public, max-age=1");
        return responseBuilder.c();
    }
}
