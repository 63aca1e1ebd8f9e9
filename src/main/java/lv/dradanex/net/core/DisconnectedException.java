/*
 * Checked exception with an optional detail message and no other state.
 */
package lv.dradanex.net.core;

public class DisconnectedException extends Exception {
    public DisconnectedException() {}

    public DisconnectedException(String message){
        super(message);
    }
}
