package pl.milerio.connection.call;

import retrofit2.Call;

import pl.milerio.connection.ETagCallback;

/**
 * Call returned by service methods declared with ApiCall (adapted by ClientCallFactory).
 */
public interface ApiCall<T> extends Call<T> {

    /**
     * With doCache the stored copy of the response, if there is one, is handed to the callback
     * first, and then the answer to the usual request; a callback that compares ETags can drop the
     * second when nothing changed. Without doCache only the usual request is made.
     */
    void enqueue(ETagCallback<T, ?> callback, boolean doCache);
}
