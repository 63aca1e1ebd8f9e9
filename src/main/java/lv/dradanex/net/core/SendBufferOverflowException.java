/*
 * Checked exception that carries an optional message and no other state.
 */
package lv.dradanex.net.core;

public class SendBufferOverflowException extends Exception {
    public SendBufferOverflowException() { }

    public SendBufferOverflowException(String message) {
        super(message);
    }
}
