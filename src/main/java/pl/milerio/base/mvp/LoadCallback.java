/*
 * Reports loading changes, a failure, or a loaded model of type T.
 */
package pl.milerio.base.mvp;

public interface LoadCallback<T> {
    void onLoadingChanged(boolean isLoading);

    void onError(Exception exception);

    void onLoaded(T model);
}
