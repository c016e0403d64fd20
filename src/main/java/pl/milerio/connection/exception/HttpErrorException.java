/*
 * Checked exception holding an HTTP status code and message.
 */
package pl.milerio.connection.exception;

public class HttpErrorException extends Exception {

    private int responseCode;

    public HttpErrorException(int responseCode, String responseMessage) {
        super(responseMessage);
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        // For code 404 and message Not Found this gives Response code: 404; Msg: Not Found.
        return "Response code: " + responseCode + "; Msg: " + getMessage();
    }
}
