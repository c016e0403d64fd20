/*
 * Adapts a Retrofit callback into success, error and cancel hooks, and passes the ETag response
 * header along with the body.
 */
package pl.milerio.connection;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pl.milerio.connection.call.ApiCall;

public abstract class ETagCallback<T, S> implements Callback<T> {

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
    public void onResponse(Call<T> call, Response<T> response) {
        // ResponseErrorHandler throws for every status code, so any unsuccessful response ends in
        // onError and never reaches onSuccess.
        if (!response.isSuccessful()) {
            try {
                new ResponseErrorHandler<T>(response).throwIfError();
            } catch (Exception e) {
                onError(e);
                return;
            }
        }

        // The ETag is null when the response has no such header.
        onSuccess(response.body(), response.headers().get("ETag"));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, t.getMessage(), t);
        // A failure on a canceled call goes to onCanceled instead of onError.
        if (!call.isCanceled()) {
            onError(new Exception(t));
        } else {
            onCanceled();
        }
    }
}
