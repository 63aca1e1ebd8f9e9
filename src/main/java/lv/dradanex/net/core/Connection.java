/*
 * Abstract transport used by the client threads. connect starts a connection that waitConnected
 * then polls for. send and receive return a byte count or a negative code telling the caller to
 * wait or that the stream ended.
 */
package lv.dradanex.net.core;

import java.net.InetSocketAddress;

abstract class Connection {
  /**
   * The codes are negative, so they never clash with a real count of zero or more.
   */
  static final int RECEIVE_WOULD_BLOCK = -1;
  static final int RECEIVE_EOF = -2;
  static final int SEND_WOULD_BLOCK = -1;
  static final int SEND_EOF = -2;

  public abstract boolean connect(InetSocketAddress remoteEndPoint) throws CommunicationException;

  public abstract void close();

  /**
   * Callers read a false result as a timeout and poll again.
   */
  public abstract boolean waitConnected(int timeoutMs) throws CommunicationException;

  public abstract boolean waitToReceive(int timeoutMs) throws CommunicationException;

  public abstract boolean waitToSend(int timeoutMs) throws CommunicationException;

  public abstract long send(byte[] buffer, int offset, int size) throws CommunicationException;

  public abstract long receive(byte[] buffer, int offset, int size) throws CommunicationException;

  public abstract InetSocketAddress getRemoteEndPoint();

  public abstract InetSocketAddress getLocalEndPoint();
}
