/*
 * Runs a client's receive loop. It first waits for the thread in connectThread_ to end, then reads
 * frames: a 4-byte little-endian length that counts itself, then the rest of the frame into one
 * reused MessageData. It reads the int id at offset 4 and builds a connect, disconnect, heartbeat
 * or protocol message, passes it to the matching client handler, then dispatches the client event.
 * Byte counts and lastNetworkActivity are updated as data arrives, with statistics and state read
 * under stateMutex_. The thread ends on EOF, a bad size or code, a false handler or idle result,
 * or a DISCONNECTING or INACTIVE state.
 */
package lv.dradanex.net.core;

class ClientThreadReceive implements Runnable {

  private final Client client;

  ClientThreadReceive(Client client) {
    super();
    this.client = client;
  }

  @Override
  public void run() {
    // Both buffers are reused for every frame; msgData is resized to each frame's size.
    byte[] lengthBuffer = new byte[4];
    MessageData msgData = new MessageData();

    try {
      client.connectThread_.join();

      client.developLog = false;

      while (!Thread.currentThread().isInterrupted()) {
        int lengthOffset = 0;
        int lengthRemSize = 4;
        long bytes;

        // A receive may return fewer bytes than asked, so the offset and remaining count carry
        // partial reads until all four length bytes are in.
        while (lengthRemSize > 0) {

          bytes = client.connection_.receive(lengthBuffer, lengthOffset, lengthRemSize);
          if (bytes == Connection.RECEIVE_WOULD_BLOCK) {
            // On would-block, readiness is polled in 1333 ms slices; each timeout calls
            // onReceiveIdle, and a false result ends the thread. The continue then retries the
            // read.
            while (!client.connection_.waitToReceive(1333)) {
              if (!client.onReceiveIdle()) {
                return;
              }
            }
            continue;
          }

          if (client.developLog && bytes != Connection.RECEIVE_WOULD_BLOCK && client.logMessages_) {
            client.log_.logInfo("ReceiveThread. #1. bytes: %s", bytes);
          }
          if (bytes == Connection.RECEIVE_EOF) {
            client.log_.logInfo("Received EOF");
            client.onReceiveError("Received EOF");
            return;
          }

          // bytes is a long; the compound assignments narrow it to int.
          lengthOffset += bytes;
          lengthRemSize -= bytes;

          client.lastNetworkActivity = System.currentTimeMillis();

          synchronized (client.stateMutex_) {
            client.statistics_.receiveDataSize += bytes;
          }
        }

        /*
         * Create data for message - including message size
         */
        int size = Common.unpack2JavaByte(lengthBuffer[0]) | Common.unpack2JavaByte(lengthBuffer[1]) << 8
            | Common.unpack2JavaByte(lengthBuffer[2]) << 16 | Common.unpack2JavaByte(lengthBuffer[3]) << 24;
        // size was built little-endian from unsigned bytes, so a prefix of 17 00 00 00 gives 23.
        if (client.developLog && client.logMessages_) {
          client.log_.logInfo("ReceiveThread. #2. Message size: %s", size);
        }

        // Messages larger than 64 MiB are rejected
        if (size < 8 || size > client.MaxMessageSize) {
          // A frame under 8 bytes cannot hold both the length and the id. The error ends the
          // thread.
          client.log_.logInfo("Invalid message size : %1$s", size);
          client.onReceiveError(String.format("Invalid message size : %1$s", size));
          return;
        }

        msgData.resize(size);

        // The length counts its own 4 bytes, so the body starts at offset 4; for size 23 the loop
        // reads 19 bytes into positions 4 to 22.
        int dataOffset = 4;

        int dataRemSize = size - 4;

        while (dataRemSize > 0) {

          bytes = client.connection_.receive(msgData.getData(), dataOffset, dataRemSize);

          if (client.developLog && client.logMessages_) {
            client.log_.logInfo("ReceiveThread. #3. bytes: %s", bytes);
          }

          if (bytes == Connection.RECEIVE_WOULD_BLOCK) {
            // Same idle polling as for the length, with 1666 ms slices.
            while (!client.connection_.waitToReceive(1666)) {
              if (!client.onReceiveIdle()) {
                return;
              }
            }
            continue;
          }

          if (bytes == Connection.RECEIVE_EOF) {
            client.log_.logError("Received EOF");
            client.onReceiveError("Received EOF");
            return;
          }

          dataOffset += bytes;
          dataRemSize -= bytes;

          client.lastNetworkActivity = System.currentTimeMillis();

          synchronized (client.stateMutex_) {
            client.statistics_.receiveDataSize += bytes;
          }
        }

        try {
          // The id sits right after the length prefix. The three built-in ids are matched first,
          // and any other id is looked up in the protocol.
          int id = msgData.getInt(4);
          if (client.developLog && client.logMessages_) {
            client.log_.logInfo("ReceiveThread. #4. code: %s", id);
          }
          if (id == ConnectMessageInfo.instance.id) {
            ConnectMessage message = new ConnectMessage(ConnectMessageInfo.instance, msgData);

            if (client.logMessages_) {
              client.log_.logMessageIn(message);
            }

            // A false result from any handler ends the thread before dispatchEvent runs.
            if (!client.onReceiveConnectMessage(message, msgData)) {
              return;
            }
          } else if (id == DisconnectMessageInfo.instance.id) {
            // The disconnect message is built by the client rather than by a constructor here.
            DisconnectMessage message = client.createDisconnectMessage(msgData);

            if (client.logMessages_) {
              client.log_.logMessageIn(message);
            }

            if (!client.onReceiveDisconnectMessage(message)) {
              return;
            }
          } else if (id == HeartbeatMessageInfo.instance.id) {
            HeartbeatMessage message = new HeartbeatMessage(HeartbeatMessageInfo.instance, msgData);

            if (client.logMessages_) {
              client.log_.logMessageIn(message);
            }

            if (!client.onReceiveHeartbeatMessage(message)) {
              return;
            }
          } else {

            // An id the protocol does not know is a fatal error for this thread.
            MessageInfo messageInfo = client.protocol_.findMessageInfo(id);
            if (messageInfo == null) {
              client.log_.logError("Invalid  message code : %1$s", id);
              client.onReceiveError(String.format("Invalid message code : %1$s", id));
              return;
            }

            Message message = new Message(messageInfo, msgData);

            if (client.logMessages_) {
              client.log_.logMessageIn(message);
            }

            if (!client.onReceiveMessage(message)) {
              return;
            }
          }
          // Runs only when the handler accepted the message.
          client.dispatchEvent();
        } catch (Exception ex) {
          client.log_.logError("%1$s", Common.getExceptionMessage(ex));
        }

        // After each message, stop once the session is disconnecting or inactive. While FINALIZING
        // it reads on, up to the server's DisconnectMessage (or EOF) that ends the session.
        synchronized (client.stateMutex_) {
          if (client.state_ == Client.State.DISCONNECTING
              || client.state_ == Client.State.INACTIVE) {
            return;
          }
        }
      }
    } catch (Exception e) {
      // The outer catch also covers an interrupt during join and transport exceptions, and reports
      // them through onReceiveError.
      client.log_.logError("%1$s", Common.getExceptionMessage(e));
      client.onReceiveError(Common.getExceptionMessage(e));
    }
  }
}
