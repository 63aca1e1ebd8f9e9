/*
 * Runs a client's connect attempt on its own thread, asking the connection to connect to the
 * client's socket address and polling for completion once per second. After each
 * CommunicationException it retries, up to connectMaxCount, pausing connectInterval between tries.
 * Every state change happens under the client's stateMutex_. If the client is stopping
 * (DISCONNECTING, FINALIZING or INACTIVE), the connection is closed and nulled, a CONNECT_ERROR
 * event is prepared, the state becomes INACTIVE and inactiveEvent_ is signaled. If the state is
 * still CONNECTING after the loop, it sends a ConnectMessage and starts the send and receive
 * threads.
 */
package lv.dradanex.net.core;

import java.net.InetSocketAddress;

class ClientThreadConnect implements Runnable {
    private final Client client;

    public ClientThreadConnect(Client client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            client.log_.logInfo("Connecting to %1$s:%2$s", client.connectAddress_, client.options_.connectPort);

            boolean cancelled = false;
            int connectCount = 0;

            // The labelled loop ends either by breaking out on a completed connection or by thread
            // interruption; both cases fall through to the state check after the loop.
            connectLoop:
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    client.connection_.connect(client.socketAddress);

                    boolean canceled_local;

                    do {
                        // Waiting in one-second slices lets the stop check below run about once
                        // per second while the connect is still pending.
                        if (client.connection_.waitConnected(1000))
                            break connectLoop;

                        // Прервать подключение, если клиент останавливается.
                        synchronized (client.stateMutex_) {
                            if (client.state_ == Client.State.DISCONNECTING ||
                                    client.state_ == Client.State.FINALIZING ||
                                    client.state_ == Client.State.INACTIVE) {
                                client.connection_.close();
                                client.connection_ = null;

                                client.event_.type_ = Client.EventType.CONNECT_ERROR;
                                client.event_.string_ = client.disconnectText_;

                                client.state_ = Client.State.INACTIVE;

                                if (client.logStates_)
                                    client.log_.logState("%1$s", client.state_);

                                client.inactiveEvent_.signale();

                                canceled_local = true;
                            } else
                                canceled_local = false;
                        }
                    } while (!canceled_local);

                    // Reached only when the attempt was canceled; the prepared CONNECT_ERROR event
                    // is dispatched after stateMutex_ is released, and the thread ends.
                    client.dispatchEvent();
                    return;
                } catch (CommunicationException e) {
                    connectCount++;

                    client.log_.logWarning("%1$s", Common.getExceptionMessage(e));

                    // With the default connectMaxCount of 2, the second failure is rethrown to the
                    // outer catch, which reports CONNECT_ERROR with the exception message; a value
                    // of 0 retries without limit.
                    if (client.options_.connectMaxCount > 0 && connectCount == client.options_.connectMaxCount)
                        throw e;

                    // The pause is split into 100 ms sleeps so a stop is noticed quickly. Integer
                    // division means connectInterval 1000 gives 10 sleeps, 250 gives 2 (200 ms),
                    // and anything below 100 gives no pause at all.
                    int sleepCount = client.options_.connectInterval / 100;

                    for (int index = 0; index < sleepCount; index++) {
                        // An interrupt during the sleep throws InterruptedException, which lands
                        // in the outer catch and ends as CONNECT_ERROR.
                        Thread.sleep(100L);

                        boolean canceled_local;

                        synchronized (client.stateMutex_) {
                            if (client.state_ == Client.State.DISCONNECTING ||
                                    client.state_ == Client.State.FINALIZING ||
                                    client.state_ == Client.State.INACTIVE) {
                                client.connection_.close();
                                client.connection_ = null;

                                client.event_.type_ = Client.EventType.CONNECT_ERROR;
                                client.event_.string_ = client.disconnectText_;

                                client.state_ = Client.State.INACTIVE;

                                if (client.logStates_)
                                    client.log_.logState("%1$s", client.state_);

                                client.inactiveEvent_.signale();

                                canceled_local = true;
                            } else
                                canceled_local = false;
                        }

                        if (canceled_local) {
                            client.dispatchEvent();
                            return;
                        }
                    }
                }
            }

            // The state is checked again under the lock because a stop may have been requested
            // after the last check inside the loop.
            synchronized (client.stateMutex_) {
                if (client.state_ == Client.State.CONNECTING) {
                    InetSocketAddress localEndPoint = client.connection_.getLocalEndPoint();

                    client.log_.logInfo("Connected with %1$s:%2$s", localEndPoint.getHostName(), localEndPoint.getPort());

                    // The receive timeout is ten heartbeat intervals: for example, 1000 ms gives
                    // 10000 ms. The last network activity time is stamped with the current time.
                    client.receiveTimeout_ = client.options_.heartbeatInterval * 10;
                    client.lastNetworkActivity = System.currentTimeMillis();

                    client.state_ = Client.State.INITIALIZING;

                    if (client.logStates_)
                        client.log_.logState("%1$s", client.state_);

                    // The handshake carries the protocol and core versions narrowed to bytes, the
                    // heartbeat interval and the session GUID as text. It is handed to
                    // sendMessageInternal before the send and receive threads are started.
                    ConnectMessage connectMsg = new ConnectMessage();

                    connectMsg.setProtocolMajorVer((byte) client.protocol_.majorVersion);
                    connectMsg.setProtocolMinorVer((byte) client.protocol_.minorVersion);
                    connectMsg.setHeartbeatInterval(client.options_.heartbeatInterval);
                    connectMsg.setSessionGuid(client.sessionGuid_.toString());
                    connectMsg.setCoreVer((byte) Common.CoreVersion);

                    client.sendMessageInternal(connectMsg);

                    client.sendThread_ = new Thread(new ClientThreadSend(client));
                    client.sendThread_.setName(String.format("%1$s Send Thread", client.name_));
                    client.sendThread_.start();

                    client.receiveThread_ = new Thread(new ClientThreadReceive(client));
                    client.receiveThread_.setName(String.format("%1$s Receive Thread", client.name_));
                    client.receiveThread_.start();
                } else {
                    // The client stopped while connecting, so the attempt is torn down as a
                    // connect error. The dispatch is deferred through the cancelled flag until the
                    // lock is released.
                    client.connection_.close();
                    client.connection_ = null;

                    client.event_.type_ = Client.EventType.CONNECT_ERROR;
                    client.event_.string_ = client.disconnectText_;

                    client.state_ = Client.State.INACTIVE;

                    if (client.logStates_)
                        client.log_.logState("%1$s", client.state_);

                    client.inactiveEvent_.signale();

                    cancelled = true;
                }
            }
            if (cancelled)
                client.dispatchEvent();
        } catch (Exception e) {
            // Any other failure, such as reaching the retry limit, an interrupt or a runtime
            // error, closes the connection and reports CONNECT_ERROR carrying the exception's
            // message.
            client.log_.logError("%1$s", Common.getExceptionMessage(e));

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
