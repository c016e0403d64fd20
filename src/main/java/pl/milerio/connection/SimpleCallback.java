/*
 * Adapts a Retrofit callback into success, error and cancel hooks for callers that need only the
 * response body; unsuccessful responses reach onError through ResponseErrorHandler.
 */
package pl.milerio.connection;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SimpleCallback<T, S> implements Callback<T> {
    private static final String TAG = "f";

    /**
     * Subclasses build the call from the service that ApiClient.enqueueCall supplies.
     */
    public abstract Call<T> createCall(S service);

    public abstract void onSuccess(T response);
    public abstract void onCanceled();
    public abstract void onError(Exception e);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            try {
                new ResponseErrorHandler<T>(response).throwIfError();
            } catch (Exception e) {
                onError(e);
                return;
            }
        }
        // A successful response with no content, such as a 204, passes null to onSuccess.
        onSuccess(response.body());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, t.getMessage(), t);
        // When call.isCanceled() is true, onCanceled is called and onError is not.
        if (!call.isCanceled()) {
            onError(new Exception(t));
        }
        else {
            onCanceled();
        }
    }
}
