/*
 * Maps an exception to user-facing text. API errors give the server's own error text, network
 * exceptions and missing activities give fixed string resources, and anything else falls back to
 * the caller's default. getDefaultErrorMessage sets that default to the data-loading failure
 * string.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.vocapp.fr.R;

import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.exception.NetworkException;

public class ErrorMessages {

    public static String getErrorMessage(Exception e, int errorId, @NonNull Context context) {
        return getErrorMessageOr(e, context.getString(errorId), context);
    }

    public static String getDefaultErrorMessage(Exception e, @NonNull Context context) {
        return getErrorMessage(e, R.string.data_loading_failed, context);
    }

    public static String getErrorMessageOr(Exception e, String defaultTokenMessage, @NonNull Context context) {
        // Checked in this order, and only the first matching type decides the text; the caller's
        // default is used only when none match.
        if (e instanceof ApiErrorException) {
            return getApiErrorText(e);
        } else if (e instanceof NetworkException) {
            return context.getString(R.string.forbidden_access);
        } else if (e instanceof ActivityNotFoundException) {
            return context.getString(R.string.your_device_does_not_support_this_feature);
        } else {
            return defaultTokenMessage;
        }
    }

    /**
     * Returns an empty string for any exception that is not an ApiErrorException.
     */
    public static String getApiErrorText(Exception e) {
        if (e instanceof ApiErrorException) {
            ApiErrorException apiErr = (ApiErrorException) e;
            return apiErr.getErrorModel().getErrorText();
        }
        return "";
    }
}
