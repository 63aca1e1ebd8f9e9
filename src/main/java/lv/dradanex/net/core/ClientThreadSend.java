/*
 * Sends the client's circular buffer sendData_ over the connection. It reads the shared begin
 * index and size under stateMutex_ and sends the contiguous span up to the array's end. After each
 * write it advances the shared begin modulo the buffer length, reduces the size, updates activity
 * and statistics, and notifies the listener. While the buffer is empty it waits on sendDataEvent_
 * in 100 ms slices calling onSendIdle, and a false result ends the thread. Once a span is fully
 * written it stops if the state is DISCONNECTING, FINALIZING or INACTIVE.
 */
package lv.dradanex.net.core;

class ClientThreadSend implements Runnable {

  private final Client client;

  public ClientThreadSend(Client client) {
    super();
    this.client = client;
  }

  @Override
  public void run() {
    try {
      client.connectThread_.join();

      sendLoop:
      while (!Thread.currentThread().isInterrupted()) {
        while (true) {
          int sendDataBegin;
          int sendDataSize;
          synchronized (client.stateMutex_) {
            // A snapshot; data added afterwards is picked up on a later pass.
            sendDataBegin = client.sendDataBegin_;
            sendDataSize = client.sendDataSize_;
          }

          if (sendDataSize == 0) {
            while (!client.sendDataEvent_.wait(100)) {
              if (!client.onSendIdle()) {
                return;
              }
            }
            continue;
          }

          // Wrap case: with a 1000-byte buffer, begin 900 and size 300, only 100 bytes go now; the
          // 200 from index 0 go on the next pass.
          if (sendDataBegin + sendDataSize > client.sendData_.length) {
            sendDataSize = client.sendData_.length - sendDataBegin;
          }

          // Send the contiguous part of the ring buffer until it is fully written
          while (true) {
            long bytes = client.connection_.send(client.sendData_, sendDataBegin, sendDataSize);
            if (bytes == Connection.SEND_WOULD_BLOCK) {
              while (!client.connection_.waitToSend(1100)) {
                // Same idle rule as for an empty buffer, with 1100 ms slices while the connection
                // cannot accept data.
                if (!client.onSendIdle()) {
                  return;
                }
              }
              continue;
            }

            sendDataBegin += bytes;
            sendDataSize -= bytes;

            synchronized (client.stateMutex_) {
              // The modulo wraps the index: 900 + 100 = 1000 becomes 0.
              client.sendDataBegin_ = (client.sendDataBegin_ + (int) bytes) % client.sendData_.length;
              client.sendDataSize_ -= (int) bytes;

              client.lastNetworkActivity = System.currentTimeMillis();

              client.statistics_.sendDataSize += bytes;
            }

            // A listener exception is swallowed so it cannot stop sending.
            if (client.getListener() != null) {
              try {
                client.getListener().onSend(client, (int) bytes);
              } catch (Exception e) {
                // ignore
              }
            }

            // After a full span, the state is checked; otherwise the outer loop rereads begin and
            // size, which may now start at index 0.
            if (sendDataSize == 0) {
              synchronized (client.stateMutex_) {
                if (client.state_ == Client.State.DISCONNECTING
                    || client.state_ == Client.State.FINALIZING
                    || client.state_ == Client.State.INACTIVE) {
                  return;
                }
              }
              continue sendLoop;
            }
          }
        }
      }
    } catch (Exception e) {
      client.log_.logError("%1$s", Common.getExceptionMessage(e));

      // Transport failures and interrupts end the thread through onSendError.
      client.onSendError(Common.getExceptionMessage(e));
    }
  }

}
