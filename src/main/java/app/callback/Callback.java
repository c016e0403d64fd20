/*
 * Listener for one asynchronous operation: its subscription handle, success value, error and
 * completion signals.
 */
package app.callback;

public interface Callback<T> {
    void onSubscribe(Subscription d);
    void onSuccess(T response);
    void onError(Throwable th);
    void onComplete();
}
