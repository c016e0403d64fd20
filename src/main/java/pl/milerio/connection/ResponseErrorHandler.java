package pl.milerio.connection;

import android.util.Log;

import c.d.e.t;

import java.io.IOException;

import m.r;

import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.exception.HttpErrorException;
import pl.milerio.connection.exception.NetworkException;
import pl.milerio.connection.model.ErrorModel;

public class ResponseErrorHandler<T> {
    private static final String TAG = "d";

    private final r<T> response;

    public ResponseErrorHandler(r<T> response) {
        this.response = response;
    }

    /**
     * Every path throws, even for 2xx codes, so it is only called for unsuccessful responses.
     * Codes not listed, e.g. 401, end in a generic IOException.
     */
    public void throwIfError() throws Exception {
        int responseCode = response.b();
        switch (responseCode) {
            case 400:
            case 404:
            case 405:
                // For these codes the server body is expected to describe the error; a body that
                // is missing or cannot be parsed becomes an IOException.
                ErrorModel errorModel = parseErrorModel(response);
                if (errorModel != null) {
                    throw new ApiErrorException(errorModel);
                } else {
                    throw new IOException("Unknown exception for " + response.b());
                }
            case 403:
                throw new NetworkException();
            case 500:
                throw new HttpErrorException(response.b(), "Internal server error");
            default:
                throw new IOException("Unknown or unhandled exception for response " + response.b());
        }
    }

    /**
     * Returns null instead of throwing when the error body cannot be read or parsed.
     */
    public ErrorModel parseErrorModel(r<T> response) {
        try {
            String string = response.d().V();
            return new c.d.e.g_2().b().k(string, ErrorModel.class);
        } catch (IOException | t e) {
            Log.e(TAG, "Error while parsing error json", e);
        }

        return null;
    }
}
