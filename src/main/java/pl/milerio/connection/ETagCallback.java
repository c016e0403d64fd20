package pl.milerio.connection;

import android.util.Log;

import m.r;

import pl.milerio.connection.call.ApiCall;

public abstract class ETagCallback<T, S> implements m.d_2<T> {

    /**
     * Tag for log
     */
    private static final String TAG = SimpleCallback.class.getSimpleName();

    public abstract ApiCall<T> createCall(S service);

    /**
     * Called on a successful response
     */
    public abstract void onSuccess(T response, String eTag);
    public abstract void onCanceled();
    public abstract void onError(Exception e);

    @Override
    public void b(m.b<T> call, r<T> response) {
        if (!response.f()) {
            try {
                new ResponseErrorHandler<T>(response).throwIfError();
            } catch (Exception e) {
                onError(e);
                return;
            }
        }

        // The ETag response header is passed along with the body.
        onSuccess(response.a(), response.e().d("ETag"));
    }

    @Override
    public void a(m.b<T> call, Throwable t) {
        Log.e(TAG, t.getMessage(), t);
        if (!call.k()) {
            onError(new Exception(t));
        } else {
            onCanceled();
        }
    }
}
