/*
 * Builds a Retrofit call adapter for service methods returning ApiCall<X>. get looks up the body
 * converter for X once, and adapt wraps each Retrofit Call in a ClientCall with the OkHttp call
 * factory and the callback executor. ClientCall hands most work to that Call. With doCache it
 * first asks OkHttp for a cache-only copy of the same request, passes a successful one to the
 * callback, and then always sends the network request, so the callback can get two responses.
 */
package pl.milerio.connection.call;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.helper.ConnectionHelper;

/**
 * Adapts service methods that return ApiCall. Methods returning Call are left to Retrofit's own
 * adapter.
 */
public class ClientCallFactory extends CallAdapter.Factory {

    /**
     * ApiClient hands over the connection helper; the calls made here need nothing from it.
     */
    public ClientCallFactory(ConnectionHelper connectionHelper) {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory, which is how methods
        // returning plain Call reach Retrofit's built-in adapter.
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        // The cast needs a parameterized return type: ApiCall<FolderModel> yields FolderModel, and
        // ApiCall<? extends X> yields X.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // Looked up once per service method and shared by all its calls. Retrofit's Call converts
        // its own responses; this converter serves only the cache-only responses read straight
        // from OkHttp.
        final Converter<ResponseBody, Object> converter =
                retrofit.responseBodyConverter(responseType, annotations);

        return new CallAdapter<Object, ApiCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<Object> adapt(Call<Object> call) {
                return new ClientCall<>(call, retrofit.callFactory(), converter, retrofit.callbackExecutor());
            }
        };
    }

    /**
     * Wraps Retrofit's call. Callbacks run on the callback executor (the main thread), and a call
     * cancelled before its response arrives reports a failure, as Retrofit's own calls do.
     */
    static class ClientCall<T> implements ApiCall<T> {

        private final Call<T> delegate;
        private final okhttp3.Call.Factory callFactory;
        private final Converter<ResponseBody, T> converter;
        private final Executor callbackExecutor;
        /**
         * Set by enqueue on the caller's thread and read by cancel from any thread, hence
         * volatile. It is null until a cached enqueue starts.
         */
        private volatile okhttp3.Call cacheCall;

        ClientCall(Call<T> delegate, okhttp3.Call.Factory callFactory,
                   Converter<ResponseBody, T> converter, Executor callbackExecutor) {
            this.delegate = delegate;
            this.callFactory = callFactory;
            this.converter = converter;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public void enqueue(final ETagCallback<T, ?> callback, boolean doCache) {
            if (!doCache) {
                enqueue(callback);
                return;
            }

            // The same request, answered only from the response cache (504 when nothing is stored).
            Request cachedRequest = delegate.request().newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            // Made from the factory rather than from delegate, so delegate stays unexecuted for
            // the network request that follows.
            cacheCall = callFactory.newCall(cachedRequest);
            cacheCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response rawResponse) throws IOException {
                    try {
                        // A 504 or any other non-2xx cached answer is dropped, and the callback
                        // hears only from the network request.
                        if (rawResponse.isSuccessful()) {
                            final Response<T> response =
                                    Response.success(converter.convert(rawResponse.body()), rawResponse);
                            callbackExecutor.execute(() -> {
                                // Checked on the executor thread, so a cancel made between the
                                // cache reply and its delivery still suppresses it.
                                if (!isCanceled()) {
                                    callback.onResponse(ClientCall.this, response);
                                }
                            });
                        }
                    } finally {
                        // Runs even when conversion throws, so the body is always closed and the
                        // network request always starts after the cache attempt.
                        rawResponse.close();
                        enqueue(callback);
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A failed cache read, including one caused by cancel, is not reported; the
                    // network request decides the outcome.
                    enqueue(callback);
                }
            });
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    callbackExecutor.execute(() -> {
                        // A delegate cancelled after its response arrived, but before the executor
                        // ran, turns that response into a failure.
                        if (delegate.isCanceled()) {
                            callback.onFailure(ClientCall.this, new IOException("Canceled"));
                        } else {
                            callback.onResponse(ClientCall.this, response);
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    callbackExecutor.execute(() -> callback.onFailure(ClientCall.this, t));
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            // Read into a local once, so the null check and the cancel act on the same call.
            okhttp3.Call call = cacheCall;
            if (call != null) {
                call.cancel();
            }
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public ApiCall<T> clone() {
            // A fresh wrapper with no cacheCall around a cloned delegate, so the same request can
            // be sent again.
            return new ClientCall<>(delegate.clone(), callFactory, converter, callbackExecutor);
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
