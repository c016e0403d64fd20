package pl.milerio.connection;

import android.text.TextUtils;

import i.d0;
import i.f0;
import i.x;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * HTTP Request can specify custom connect, read and write timeouts in milliseconds
 * with the ConnectTimeout, ReadTimeout and WriteTimeout headers
 */
public class TimeoutInterceptor implements x {
    /**
     * Values are milliseconds, e.g. "ReadTimeout: 30000" gives 30 seconds. A missing or empty
     * header keeps the client's current value.
     */
    @Override
    public f0 a(x.a chain) throws IOException {
        d0 request = chain.h();

        int connectTimeout = chain.i();
        int readTimeout = chain.c();
        int writeTimeout = chain.d();

        String connectTimeoutParameter = request.d("ConnectTimeout");
        String readTimeoutParamer = request.d("ReadTimeout");
        String writeTimeoutParamer = request.d("WriteTimeout");

        // A value that is not an integer throws NumberFormatException here, and the request fails
        // before it is sent.
        int newConnectTimeout = !TextUtils.isEmpty(connectTimeoutParameter) ? Integer.valueOf(connectTimeoutParameter) : connectTimeout;
        int newReadTimeout = !TextUtils.isEmpty(readTimeoutParamer) ? Integer.valueOf(readTimeoutParamer) : readTimeout;
        int newWriteTimeout = !TextUtils.isEmpty(writeTimeoutParamer) ? Integer.valueOf(writeTimeoutParamer) : writeTimeout;

        // The timeout headers are left on the request and are still sent.
        return chain.e(newConnectTimeout, TimeUnit.MILLISECONDS)
                .g(newReadTimeout, TimeUnit.MILLISECONDS)
                .b(newWriteTimeout, TimeUnit.MILLISECONDS)
                .f(request);
    }
}
