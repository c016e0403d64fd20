package pl.milerio.base;

/**
 * Result callback of a {@link BaseDataLoader} request: onStart when the request is sent, then
 * either onSuccess with the response body or onError.
 */
public interface Callback<T> {

    void onStart();

    void onSuccess(T result);

    void onError(Exception e);
}
