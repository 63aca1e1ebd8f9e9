/*
 * Re-establishes a client connection after the thread in disconnectThread_ has ended. It waits
 * reconnectInterval in 100 ms steps, connects, and polls waitConnected every 100 ms. On
 * CommunicationException it waits again and retries until reconnectMaxCount failures, with a
 * positive count. At every step, a state of DISCONNECTING, FINALIZING or INACTIVE, or a cleared
 * reconnect_, cancels under stateMutex_: it closes the connection, records CONNECT_ERROR with
 * disconnectText_, sets INACTIVE, signals inactiveEvent_ and dispatches the event outside the
 * lock. On success from CONNECTING it moves to INITIALIZING, sends a ConnectMessage and starts new
 * send and receive threads. Any other exception ends in CONNECT_ERROR too.
 */
package lv.dradanex.net.core;

import java.net.InetSocketAddress;

class ClientThreadReconnect implements Runnable {

  private final Client client;

  public ClientThreadReconnect(Client client) {
    super();
    this.client = client;
  }

  @Override
  public void run() {
    try {
      // Reconnecting starts only after the disconnect thread has ended.
      client.disconnectThread_.join();

      client.log_.logInfo("Connecting to %1$s:%2$s", client.connectAddress_, client.options_.connectPort);

      // Integer division: 2500 ms gives 25 steps of 100 ms, 250 ms gives 2 steps (200 ms), and
      // under 100 ms there is no wait.
      int reconnectIntervalSteps = client.options_.reconnectInterval / 100;

      boolean cancelConnecting = false;
      for (int i = 0; i < reconnectIntervalSteps; i++) {
        Thread.sleep(100);
        // Checking between short sleeps lets a disconnect or a cleared reconnect_ cancel the wait
        // within about 100 ms.
        synchronized (client.stateMutex_) {
          if (client.state_ == Client.State.DISCONNECTING
              || client.state_ == Client.State.FINALIZING
              || client.state_ == Client.State.INACTIVE || !client.reconnect_) {
            client.connection_.close();
            client.connection_ = null;
            client.event_.type_ = Client.EventType.CONNECT_ERROR;
            client.event_.string_ = client.disconnectText_;
            client.state_ = Client.State.INACTIVE;
            if (client.logStates_)
              client.log_.logState("%1$s", client.state_);
            client.inactiveEvent_.signale();
            cancelConnecting = true;
            break;
          }
        }
      }

      if (cancelConnecting) {
        // The event is dispatched after stateMutex_ has been released.
        client.dispatchEvent();
        return;
      }

      // Counts failed attempts across retries; only a CommunicationException increments it.
      int reconnectCount = 0;
      while (true) {
        try {
          client.connection_.connect(client.socketAddress);
          while (true) {
            // Short polls let the cancel check below run while the connect is pending.
            if (client.connection_.waitConnected(100))
              break;

            synchronized (client.stateMutex_) {
              if (client.state_ == Client.State.DISCONNECTING
                  || client.state_ == Client.State.FINALIZING
                  || client.state_ == Client.State.INACTIVE || !client.reconnect_) {
                client.connection_.close();
                client.connection_ = null;
                client.event_.type_ = Client.EventType.CONNECT_ERROR;
                client.event_.string_ = client.disconnectText_;
                client.state_ = Client.State.INACTIVE;
                if (client.logStates_)
                  client.log_.logState("%1$s", client.state_);
                client.inactiveEvent_.signale();

                cancelConnecting = true;
                break;
              }
            }
          }

          if (cancelConnecting) {
            client.dispatchEvent();
            return;
          }

          // Connected: leave the retry loop.
          break;
        } catch (CommunicationException e) {
          client.log_.logWarning("%1$s", Common.getExceptionMessage(e));
          reconnectCount++;

          // With reconnectMaxCount 3, the third failure is rethrown to the outer catch. A count of
          // 0 or less retries without limit.
          if (client.options_.reconnectMaxCount > 0
              && reconnectCount == client.options_.reconnectMaxCount) {
            throw e;
          }

          // The interval is read from options again before each retry wait.
          reconnectIntervalSteps = client.options_.reconnectInterval / 100;

          cancelConnecting = false;
          for (int i = 0; i < reconnectIntervalSteps; i++) {
            Thread.sleep(100);
            synchronized (client.stateMutex_) {
              if (client.state_ == Client.State.DISCONNECTING
                  || client.state_ == Client.State.FINALIZING
                  || client.state_ == Client.State.INACTIVE || !client.reconnect_) {
                client.connection_.close();
                client.connection_ = null;
                client.event_.type_ = Client.EventType.CONNECT_ERROR;
                client.event_.string_ = client.disconnectText_;
                client.state_ = Client.State.INACTIVE;
                if (client.logStates_)
                  client.log_.logState("%1$s", client.state_);
                client.inactiveEvent_.signale();

                cancelConnecting = true;
                break;
              }
            }
          }

          if (cancelConnecting) {
            client.dispatchEvent();
            return;
          }
        }
      }
      synchronized (client.stateMutex_) {

        // Only CONNECTING goes on to the handshake. Every cancel case above has already returned,
        // so cancelConnecting is false here.
        if (client.state_ == Client.State.CONNECTING) {
          InetSocketAddress local = client.connection_.getLocalEndPoint();

          client.log_.logInfo("Connected on %1$s:%2$d", local.getHostString(), local.getPort());

          // The receive timeout is ten heartbeat intervals, e.g. 30000 ms for a 3000 ms heartbeat.
          client.receiveTimeout_ = client.options_.heartbeatInterval * 10;

          // Resetting the activity time makes the timeout count from this connection, not the old
          // one.
          client.lastNetworkActivity = System.currentTimeMillis();

          client.statistics_.reconnectCount++;

          client.state_ = Client.State.INITIALIZING;
          if (client.logStates_)
            client.log_.logState("%1$s", client.state_);

          // The handshake carries the protocol versions, heartbeat interval, session guid and core
          // version, narrowed to bytes where the field is a byte.
          ConnectMessage connectMessage = new ConnectMessage();
          connectMessage.setProtocolMajorVer((byte) client.protocol_.majorVersion);
          connectMessage.setProtocolMinorVer((byte) client.protocol_.minorVersion);
          connectMessage.setHeartbeatInterval(client.options_.heartbeatInterval);
          connectMessage.setSessionGuid(client.sessionGuid_.toString());
          connectMessage.setCoreVer((byte) Common.CoreVersion);

          // The message is handed over before the send thread exists.
          client.sendMessageInternal(connectMessage);

          // Both worker threads start while stateMutex_ is held, and each joins connectThread_
          // before doing I/O.
          client.sendThread_ = new Thread(new ClientThreadSend(client));
          client.sendThread_.setName(String.format("%1$s Send Thread", client.name_));
          client.sendThread_.start();

          client.receiveThread_ = new Thread(new ClientThreadReceive(client));
          client.receiveThread_.setName(String.format("%1$s Receive Thread", client.name_));
          client.receiveThread_.start();
        } else if (client.state_ == Client.State.DISCONNECTING
            || client.state_ == Client.State.FINALIZING
            || client.state_ == Client.State.INACTIVE || !client.reconnect_) {
          client.connection_.close();
          client.connection_ = null;
          client.event_.type_ = Client.EventType.CONNECT_ERROR;
          client.event_.string_ = client.disconnectText_;
          client.state_ = Client.State.INACTIVE;
          if (client.logStates_)
            client.log_.logState("%1$s", client.state_);
          client.inactiveEvent_.signale();

          cancelConnecting = true;
        }
      }

      if (cancelConnecting) {
        client.dispatchEvent();
      }
    } catch (Exception e) {
      client.log_.logError("%1$s", Common.getExceptionMessage(e));

      // This ends the reconnect with INACTIVE and CONNECT_ERROR, using the exception's message,
      // which may be null.
      synchronized (client.stateMutex_) {
        client.connection_.close();
        client.connection_ = null;
        client.event_.type_ = Client.EventType.CONNECT_ERROR;
        client.event_.string_ = e.getMessage();
        client.state_ = Client.State.INACTIVE;
        if (client.logStates_)
          client.log_.logState("%1$s", client.state_);

        client.inactiveEvent_.signale();
      }
      client.dispatchEvent();
    }
  }
}
