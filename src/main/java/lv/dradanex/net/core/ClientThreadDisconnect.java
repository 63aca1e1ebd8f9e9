/*
 * Completes a disconnect on its own thread; its argument is the client state from before the
 * disconnect began. It waits for the send and receive threads to end, then, under stateMutex_,
 * closes and nulls the connection. If the previous state was ACTIVE and reconnect_ is set, it
 * builds a new connection of the configured type, resets the send counters, sets CONNECTING and
 * starts a reconnect thread; otherwise it sets INACTIVE and signals inactiveEvent_. An event is
 * dispatched after the lock in both cases.
 */
package lv.dradanex.net.core;

import java.net.InetSocketAddress;

class ClientThreadDisconnect extends RunnableArg {
    private final Client client;

    ClientThreadDisconnect(Client client, Object arg) {
        super(arg);
        this.client = client;
    }

    @Override
    public void run() {
        try {
            // The argument must be a Client.State; any other type raises ClassCastException, which
            // is only logged.
            Client.State prevState = (Client.State) getArg();

            // Both threads are joined first, so they have finished before the connection is closed
            // below.
            client.sendThread_.join();
            client.receiveThread_.join();

            synchronized (client.stateMutex_) {
                // The remote endpoint is read before close so it can still be logged.
                InetSocketAddress endPoint = client.connection_.getRemoteEndPoint();

                client.connection_.close();
                client.connection_ = null;

                client.log_.logInfo("Disconnected from %1$s:%2$s", endPoint.getAddress(), endPoint.getPort());

                if (prevState == Client.State.ACTIVE && client.reconnect_) {
                    // Any connection type other than SOCKET or SECURE_SOCKET gets a
                    // SecureConnection, with the certificate name, trust manager and key store
                    // copied from the options.
                    if (client.options_.connectionType == ConnectionType.SOCKET) {
                        SocketConnectionOptions socketOptions = new SocketConnectionOptions();

                        client.connection_ = new SocketConnection(socketOptions);
                    } else if (client.options_.connectionType == ConnectionType.SECURE_SOCKET) {
                        SecureSocketConnectionOptions secureOptions = new SecureSocketConnectionOptions();

                        client.connection_ = new SecureSocketConnection(secureOptions);
                    } else {
                        SecureConnection.SecureConnectionOptions options = new SecureConnection.SecureConnectionOptions(client, 0);

                        options.serverCertificateName = client.options_.serverCertificateName;
                        options.trustManager = client.options_.trustManager;
                        options.keyStore = client.options_.keyStore;

                        client.connection_ = new SecureConnection(options);
                    }

                    // The send size and the begin and end positions are zeroed, and the disconnect
                    // text is cleared, before the new attempt starts.
                    client.sendDataSize_ = 0;
                    client.sendDataBegin_ = 0;
                    client.sendDataEnd_ = 0;
                    client.disconnectText_ = null;
                    client.state_ = Client.State.CONNECTING;

                    if (client.logStates_)
                        client.log_.logState("%1$s", client.state_);

                    client.connectThread_ = new Thread(new ClientThreadReconnect(client));
                    client.connectThread_.setName(String.format("%1$s Reconnect Thread", client.name_));
                    client.connectThread_.start();
                } else {
                    client.state_ = Client.State.INACTIVE;

                    if (client.logStates_)
                        client.log_.logState("%1$s", client.state_);

                    client.inactiveEvent_.signale();
                }
            }
            client.dispatchEvent();
        } catch (Exception e) {
            // Failures here are only logged: the state is left unchanged and no event is
            // dispatched.
            client.log_.logError("%1$s", Common.getExceptionMessage(e));
        }
    }
}
