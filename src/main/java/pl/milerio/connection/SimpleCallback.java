package pl.milerio.connection;

import android.util.Log;

import m.r;

public abstract class SimpleCallback<T, S> implements m.d_2<T> {
    private static final String TAG = "f";

    public abstract m.b<T> createCall(S service);

    public abstract void onSuccess(T response);
    public abstract void onCanceled();
    public abstract void onError(Exception e);

    /**
     * A non-success response always ends in onError, because throwIfError always throws. onSuccess
     * only gets the body of a successful response.
     */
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
        onSuccess(response.a());
    }

    @Override
    public void a(m.b<T> call, Throwable t) {
        Log.e(TAG, t.getMessage(), t);
        // When call.k() is true, onCanceled is called and onError is not.
        if (!call.k()) {
            onError(new Exception(t));
        }
        else {
            onCanceled();
        }
    }
}
