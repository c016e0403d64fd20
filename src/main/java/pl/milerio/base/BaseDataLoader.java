package pl.milerio.base;

import retrofit2.Call;
import retrofit2.Response;

import pl.milerio.connection.ResponseErrorHandler;

/**
 * One request through the API client: the service S comes from getServiceClass, the call from
 * createCall, and the result goes to the {@link Callback}. A cancelled request reports nothing.
 */
public abstract class BaseDataLoader<T, S> {

    private Callback<T> callback;
    private Call<T> call;

    public BaseDataLoader(Callback<T> callback) {
        this.callback = callback;
    }

    protected abstract Class<S> getServiceClass();

    protected abstract Call<T> createCall(S service);

    /**
     * Builds the call from the current state of the loader and sends it, so each run sends the
     * values set last.
     */
    public void loadData() {
        S service = MilerioApplication.getInstance().getConnectionManager().createService(getServiceClass());
        call = createCall(service);
        callback.onStart();
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A non-success response always ends in onError, because throwIfError always
                // throws.
                if (!response.isSuccessful()) {
                    try {
                        new ResponseErrorHandler<T>(response).throwIfError();
                    } catch (Exception e) {
                        onError(e);
                        return;
                    }
                }
                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!call.isCanceled()) {
                    onError(new Exception(t));
                }
            }
        });
    }

    /**
     * Does nothing when no request was sent yet.
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Drops the callback: after this no result of this loader is reported.
     */
    public void detach() {
        callback = null;
    }

    /**
     * Subclasses that override this call super.onSuccess to hand the result on.
     */
    public void onSuccess(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void onError(Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
