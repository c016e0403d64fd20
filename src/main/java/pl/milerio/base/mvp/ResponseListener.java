/*
 * Reports a request's outcome with message, status description and parameters, a failure, or
 * loading changes.
 */
package pl.milerio.base.mvp;

import java.util.Map;

public interface ResponseListener {

    void onResult(boolean success, final String message, final String statusDescription, Map<String, String> params);

    void onError(Exception exception);

    void onLoadingChanged(boolean isLoading);
}
