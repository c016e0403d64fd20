package app.callback;

/**
 * Handle that {@link Callback#onSubscribe} receives for the request it is told about.
 */
public interface Subscription {
}
