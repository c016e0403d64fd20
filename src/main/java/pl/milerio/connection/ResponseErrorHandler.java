/*
 * Turns an unsuccessful Retrofit response into a typed exception. throwIfError picks the exception
 * by status code, and for 400, 404 and 405 it first tries to read the error body as an ErrorModel.
 */
package pl.milerio.connection;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import retrofit2.Response;

import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.exception.HttpErrorException;
import pl.milerio.connection.exception.NetworkException;
import pl.milerio.connection.model.ErrorModel;

public class ResponseErrorHandler<T> {
    private static final String TAG = "d";

    private final Response<T> response;

    public ResponseErrorHandler(Response<T> response) {
        this.response = response;
    }

    /**
     * Every branch throws, 2xx codes included, so call this only for unsuccessful responses. For
     * example, a 404 with a parsable JSON body gives ApiErrorException, a 404 with an unreadable
     * body gives IOException, and 401 or 502 fall to the default IOException.
     */
    public void throwIfError() throws IOException, ApiErrorException, NetworkException, HttpErrorException {
        int responseCode = response.code();
        switch (responseCode) {
            case 400:
            case 404:
            case 405:
                ErrorModel errorModel = parseErrorModel(response);
                if (errorModel != null) {
                    throw new ApiErrorException(errorModel);
                } else {
                    throw new IOException("Unknown exception for " + response.code());
                }
            case 403:
                throw new NetworkException();
            case 500:
                throw new HttpErrorException(response.code(), "Internal server error");
            default:
                throw new IOException("Unknown or unhandled exception for response " + response.code());
        }
    }

    /**
     * Returns null when the error body can't be read or isn't valid JSON; Gson also returns null
     * for an empty body.
     */
    public ErrorModel parseErrorModel(Response<T> response) {
        try {
            String string = response.errorBody().string();
            return new GsonBuilder().create().fromJson(string, ErrorModel.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TAG, "Error while parsing error json", e);
        }

        return null;
    }
}
