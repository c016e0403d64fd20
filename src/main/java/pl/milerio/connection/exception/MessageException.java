/*
 * Checked exception that carries only a message string.
 */
package pl.milerio.connection.exception;

public class MessageException extends Exception {

    public MessageException(String msg) {
        super(msg);
    }
}
