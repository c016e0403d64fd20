/*
 * Checked exception that wraps a server error model so callers can inspect its code and texts.
 */
package pl.milerio.connection.exception;

import pl.milerio.connection.model.ErrorModel;

public class ApiErrorException extends Exception {

    private ErrorModel errorModel;

    public ApiErrorException(ErrorModel errorModel) {
        this.errorModel = errorModel;
    }

    public ErrorModel getErrorModel() {
        return errorModel;
    }

    /**
     * True only when the model exists, its code is 400 and its error text is exactly no_premium; a
     * 403 with no_premium gives false.
     */
    public boolean isNoPremium() {
        return errorModel != null && errorModel.getErrorCode() == 400 && errorModel.getError().equals
                ("no_premium");
    }

    @Override
    public String toString() {
        return "Error code: " + errorModel.getErrorCode() + "; Error: " + errorModel.getError() +
                "; Msg: " + errorModel.getErrorText();
    }
}
