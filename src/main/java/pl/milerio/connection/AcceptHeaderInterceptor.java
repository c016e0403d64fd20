package pl.milerio.connection;

import i.d0;
import i.f0;
import i.x;

import java.io.IOException;
import java.util.Locale;

public class AcceptHeaderInterceptor implements x {

    private static String buildAcceptHeader() {
        // Only %s is used, so the locale does not change the result:
        // "application/vnd.lexidemo.api-v1.24-app5.0.23-lang.fr+json".
        return String.format(Locale.getDefault(), "application/vnd.%s.api-v%s-app%s%s+json",
                "lexidemo", "1.24", "5.0.23", "-lang.fr");
    }

    @Override
    public f0 a(x.a chain) throws IOException {
        String accept = buildAcceptHeader();

        d0 request = chain.h();
        d0.a requestBuilder = request.i();

        requestBuilder.a("Accept", accept);

        request = requestBuilder.b();
        return chain.f(request);
    }

}
