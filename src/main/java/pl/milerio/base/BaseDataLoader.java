package pl.milerio.base;

import retrofit2.Call;

import pl.milerio.connection.SimpleCallback;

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
        callback.onStart();
        call = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<T, S>() {
            @Override
            public Call<T> createCall(S service) {
                return BaseDataLoader.this.createCall(service);
            }

            @Override
            public void onSuccess(T response) {
                BaseDataLoader.this.onSuccess(response);
            }

            @Override
            public void onCanceled() {
                // a cancelled request reports nothing
            }

            @Override
            public void onError(Exception e) {
                BaseDataLoader.this.onError(e);
            }
        }, getServiceClass());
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
