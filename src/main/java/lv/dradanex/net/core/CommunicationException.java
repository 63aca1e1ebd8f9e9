/*
 * Checked exception for transport failures, which the reconnect loop retries on.
 */
package lv.dradanex.net.core;

public class CommunicationException extends Exception {

  public CommunicationException() {
    super();
  }

  public CommunicationException(String message) {
    super(message);
  }
}
