/*
 * Checked exception with no message or cause, so getMessage returns null.
 */
package pl.milerio.connection.exception;

public class NetworkException extends Exception {

    public NetworkException() {
    }
}
