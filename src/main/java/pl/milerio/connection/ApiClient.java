/*
 * Builds one Retrofit instance and offers helpers for creating services, enqueuing calls and
 * building multipart request bodies. The constructor wires a Gson instance with custom adapters
 * for dates and five model types. It also sets up an OkHttp client with a 10 MiB response cache
 * under the app cache directory and a call adapter factory built from ConnectionHelper. Callers
 * hand a callback and a service interface to enqueueCall or enqueueCachedCall; the callback
 * creates its call from the service, and results arrive on the main thread.
 */
package pl.milerio.connection;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import app.helpers.FileUtils;
import app.helpers.ImageResizer;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.call.ClientCallFactory;
import pl.milerio.connection.helper.ConnectionHelper;
import pl.milerio.connection.deserializer.FlashcardDeserializer;
import pl.milerio.connection.deserializer.FolderDeserializer;
import pl.milerio.connection.deserializer.LanguageDeserializer;
import pl.milerio.connection.deserializer.LessonDeserializer;
import pl.milerio.connection.deserializer.PaymentDeserializer;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PaymentModel;

public class ApiClient {

    private final Retrofit retrofit;

    public ApiClient(Context context) {
        // BASIC logs only the request and response lines, without headers or bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new RestClientDateSerializer())
                .registerTypeAdapter(FlashcardModel.class, new FlashcardDeserializer())
                .registerTypeAdapter(LanguageModel.class, new LanguageDeserializer())
                .registerTypeAdapter(LessonModel.class, new LessonDeserializer())
                .registerTypeAdapter(FolderModel.class, new FolderDeserializer())
                .registerTypeAdapter(PaymentModel.class, new PaymentDeserializer())
                .create();

        File cacheDir = new File(context.getCacheDir(), "responses");
        Cache responseCache = new Cache(cacheDir, getCacheSize());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in list order, and AuthInterceptor comes first, so its
        // re-authentication and retry requests also pass through the Accept, logging and timeout
        // interceptors.
        builder.interceptors().add(new AuthInterceptor());
        builder.interceptors().add(new AcceptHeaderInterceptor());
        builder.interceptors().add(loggingInterceptor);
        builder.interceptors().add(new TimeoutInterceptor());
        // As a network interceptor it sees only responses that come from the network, and it
        // rewrites their headers before the cache stores them.
        builder.networkInterceptors().add(new CacheControlInterceptor());
        builder.cache(responseCache);
        OkHttpClient httpClient = builder.build();

        ClientCallFactory clientCallFactory = new ClientCallFactory(ConnectionHelper.getInstance(context));

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(getBaseUrl());
        retrofitBuilder.addCallAdapterFactory(clientCallFactory);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(httpClient);
        // Retrofit posts callbacks to the main thread by itself only when it detects the Dalvik VM;
        // naming the executor keeps them on the main thread on any VM.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofitBuilder.callbackExecutor(mainHandler::post);

        retrofit = retrofitBuilder.build();
    }

    public static int getCacheSize() {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return 10 * 1024 * 1024; // 10 MiB
    }

    /**
     * Wraps a plain string as a form-data part body; a null string yields null instead of a body.
     */
    public static RequestBody toTextBody(String body) {
        if (body == null) {
            return null;
        }
        return RequestBody.create(MultipartBody.FORM, body);
    }

    /**
     * Images are resized first; if resizing returns null or throws IOException, the original file
     * is sent instead. The part's media type and file name come from whichever file is actually
     * sent.
     */
    public static MultipartBody.Part toFilePart(String key, Uri fileUri, Context context) {
        File file = FileUtils.getFile(context, fileUri);
        if (FileUtils.isImage(file)) {
            try {
                File resized = ImageResizer.resizeFile(file);
                if (resized != null) {
                    file = resized;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        RequestBody requestFile = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);

        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }

    /**
     * The API base URL, ending in "/": the JVM system property api.base.url, else the app's own
     * backend.
     */
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "https://lexidemo.example/");
    }

    /**
     * Creates URL for any API request based on relative path
     *
     * @param path Relative path to API
     * @return Complete URL
     */
    public static String buildUrl(String path) {
        // Exactly one leading slash is stripped before joining, so "/api/auth/tokens" and
        // "api/auth/tokens" both give the base URL followed by api/auth/tokens.
        return getBaseUrl() + (path.startsWith("/") ? path.substring(1, path.length()) : path);
    }

    /**
     * The callback builds its call from a fresh service proxy, and doCache is passed on to
     * ApiCall.enqueue; the call is returned so callers can cancel it.
     */
    public <T, S> ApiCall<T> enqueueCachedCall(ETagCallback<T, S> callback, Class<S> clazz, boolean doCache) {
        ApiCall<T> call = callback.createCall(createService(clazz));
        call.enqueue(callback, doCache);
        return call;
    }

    /**
     * Same as enqueueCachedCall, but for a plain Retrofit Call with no caching flag.
     */
    public <T, S> Call<T> enqueueCall(final SimpleCallback<T, S> callback, Class<S> clazz) {
        Call<T> call = callback.createCall(createService(clazz));
        call.enqueue(callback);
        return call;
    }

    /**
     * Each call asks Retrofit for a new proxy of the service interface, backed by the shared
     * client.
     */
    public <S> S createService(Class<S> clazz) {
        return retrofit.create(clazz);
    }
}
