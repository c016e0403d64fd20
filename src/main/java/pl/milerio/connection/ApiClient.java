package pl.milerio.connection;

import android.content.Context;
import android.net.Uri;

import i.a0;
import i.e0;
import i.y;
import i.z;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import app.helpers.FileUtils;
import app.helpers.ImageResizer;

import m.s;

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

    private final s retrofit;

    public ApiClient(Context context) {
        i.k0.a loggingInterceptor = new i.k0.a();
        loggingInterceptor.d(i.k0.a.a_2.BASIC);

        // Dates and these five model types use the custom converters; every other type is
        // converted by default.
        c.d.e.f_2 gson = new c.d.e.g_2()
                .c(Date.class, new RestClientDateSerializer())
                .c(FlashcardModel.class, new FlashcardDeserializer())
                .c(LanguageModel.class, new LanguageDeserializer())
                .c(LessonModel.class, new LessonDeserializer())
                .c(FolderModel.class, new FolderDeserializer())
                .c(PaymentModel.class, new PaymentDeserializer())
                .b();

        File cacheDir = new File(context.getCacheDir(), "responses");
        // Responses are cached on disk under "responses" in the app cache directory.
        i.d_2 responseCache = new i.d_2(cacheDir, getCacheSize());

        a0.a builder = new a0.a();
        // Authorization, Accept, logging and timeout overrides are added in this order;
        // CacheControlInterceptor is registered separately.
        builder.F().add(new AuthInterceptor());
        builder.F().add(new AcceptHeaderInterceptor());
        builder.F().add(loggingInterceptor);
        builder.F().add(new TimeoutInterceptor());
        builder.G().add(new CacheControlInterceptor());
        builder.c(responseCache);
        a0 httpClient = builder.b();

        ClientCallFactory clientCallFactory = new ClientCallFactory(ConnectionHelper.getInstance(context));

        s.b retrofitBuilder = new s.b();
        retrofitBuilder.c("https://lexidemo.example/");
        retrofitBuilder.a(clientCallFactory);
        retrofitBuilder.b(m.x.a.a.f(gson));
        retrofitBuilder.g(httpClient);

        retrofit = retrofitBuilder.e();
    }

    public static int getCacheSize() {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return 10 * 1024 * 1024; // 10 MiB
    }

    /**
     * A null text passes through as null, so optional multipart fields can be left out.
     */
    public static e0 toTextBody(String body) {
        if (body == null) {
            return null;
        }
        return e0.d(z.h, body);
    }

    /**
     * A resize that fails or returns null falls back to the original file. The part name is key,
     * and the file name comes from whichever file is uploaded.
     */
    public static z.c_2 toFilePart(String key, Uri fileUri, Context context) {
        File file = FileUtils.getFile(context, fileUri);
        if (FileUtils.isImage(file)) {
            try {
                File resized = ImageResizer.resize(file);
                if (resized != null) {
                    file = resized;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        e0 requestFile = e0.c(y.f(FileUtils.getMimeType(file)), file);

        return z.c_2.b(key, file.getName(), requestFile);
    }

    /**
     * Creates URL for any API request based on relative path
     *
     * @param path Relative path to API
     * @return Complete URL
     */
    public static String buildUrl(String path) {
        // Strips one leading slash, e.g. "/api/x" and "api/x" both give the base URL plus "api/x";
        // "//x" keeps one slash.
        return "https://lexidemo.example/" + (path.startsWith("/") ? path.substring(1, path.length()) : path);
    }

    /**
     * doCache is handed to ApiCall.enqueue along with the callback.
     */
    public <T, S> ApiCall<T> enqueueCachedCall(ETagCallback<T, S> callback, Class<S> clazz, boolean doCache) {
        ApiCall<T> call = callback.createCall(createService(clazz));
        call.enqueue(callback, doCache);
        return call;
    }

    public <T, S> m.b<T> enqueueCall(final SimpleCallback<T, S> callback, Class<S> clazz) {
        m.b<T> call = callback.createCall(createService(clazz));
        call.L(callback);
        return call;
    }

    public <S> S createService(Class<S> clazz) {
        return retrofit.c(clazz);
    }
}
