/*
 * Lets a single request override the client's connect, read and write timeouts through request
 * headers; a missing or empty header keeps the chain's current value.
 */
package pl.milerio.connection;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * HTTP Request can specify custom connect, read and write timeouts in milliseconds
 * with the ConnectTimeout, ReadTimeout and WriteTimeout headers
 */
public class TimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();

        String connectTimeoutParameter = request.header("ConnectTimeout");
        String readTimeoutParamer = request.header("ReadTimeout");
        String writeTimeoutParamer = request.header("WriteTimeout");

        // Header values are parsed as plain integers, and a non-numeric value throws
        // NumberFormatException out of intercept. For example, "ReadTimeout: 30000" gives a
        // 30-second read timeout while connect and write keep their current values.
        int newConnectTimeout = !TextUtils.isEmpty(connectTimeoutParameter) ? Integer.valueOf(connectTimeoutParameter) : connectTimeout;
        int newReadTimeout = !TextUtils.isEmpty(readTimeoutParamer) ? Integer.valueOf(readTimeoutParamer) : readTimeout;
        int newWriteTimeout = !TextUtils.isEmpty(writeTimeoutParamer) ? Integer.valueOf(writeTimeoutParamer) : writeTimeout;

        // The new timeouts apply only to this chain from here on, not to the shared client; the
        // headers themselves are still sent.
        return chain.withConnectTimeout(newConnectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(newReadTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(newWriteTimeout, TimeUnit.MILLISECONDS)
                .proceed(request);
    }
}
