/*
 * Plain TCP connection over one non-blocking SocketChannel with a poll-style contract. connect
 * starts the connect, and waitConnected finishes it once the connect selector fires. send and
 * receive each make one non-blocking transfer and map zero or end-of-stream results to the
 * Connection return codes, while waitToSend and waitToReceive only wait for readiness. After an
 * IOException in connect or waitConnected, a fresh channel is opened and registered so that the
 * object can retry.
 */
package lv.dradanex.net.core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

class SocketConnection extends Connection {

    /**
     * The selectors are opened first because openSocketChannel registers the channel with all
     * three.
     */
    public SocketConnection(SocketConnectionOptions options) throws Exception {
        options_ = options;
        connectSelector_ = Selector.open();
        sendSelector_ = Selector.open();
        receiveSelector_ = Selector.open();
        channel_ = this.openSocketChannel();
    }

    @Override
    public InetSocketAddress getLocalEndPoint() {
        return (InetSocketAddress)channel_.socket().getLocalSocketAddress();
    }

    @Override
    public InetSocketAddress getRemoteEndPoint() {
        return (InetSocketAddress)channel_.socket().getRemoteSocketAddress();
    }

    @Override
    public boolean connect(InetSocketAddress address) throws CommunicationException {
        try {
            return channel_.connect(address);
        } catch (IOException ex) {
            channel_ = this.openSocketChannel();
            throw new CommunicationException(Common.getExceptionMessage(ex));
        }
    }

    @Override
    public boolean waitConnected(int timeout) throws CommunicationException {
        try {
            // Keys left from earlier waits are cleared so that the count from select reflects this
            // wait.
            connectSelector_.selectedKeys().clear();
            if (connectSelector_.select(timeout) > 0) {
                // finishConnect either completes the connect or throws the connect error, and that
                // error leads to the channel being replaced below.
                channel_.finishConnect();
                return true;
            }
            return false;
        } catch (IOException ex) {
            channel_ = this.openSocketChannel();
            throw new CommunicationException(Common.getExceptionMessage(ex));
        }
    }

    @Override
    public long send(byte[] buffer, int offset, int size) throws CommunicationException {
        try {
            ByteBuffer buf = ByteBuffer.wrap(buffer, offset, size);
            long nWritten = channel_.write(buf);
            if (nWritten == 0)
                return SEND_WOULD_BLOCK;
            return nWritten;
        } catch (IOException ex) {
            throw new CommunicationException(Common.getExceptionMessage(ex));
        }
    }

    @Override
    public boolean waitToSend(int timeout) throws CommunicationException {
        try {
            sendSelector_.selectedKeys().clear();
            return sendSelector_.select(timeout) > 0;
        } catch (IOException ex) {
            throw new CommunicationException(Common.getExceptionMessage(ex));
        }
    }

    @Override
    public long receive(byte[] buffer, int offset, int size) throws CommunicationException {
        long nRead;
        try {
            ByteBuffer buf = ByteBuffer.wrap(buffer, offset, size);
            nRead = channel_.read(buf);
        } catch (IOException ex) {
            throw new CommunicationException(Common.getExceptionMessage(ex));
        }
        if (nRead == 0)
            return RECEIVE_WOULD_BLOCK;
        else if (nRead == -1)
            return RECEIVE_EOF;
        return nRead;
    }

    @Override
    public boolean waitToReceive(int timeout) throws CommunicationException {
        try {
            receiveSelector_.selectedKeys().clear();
            return receiveSelector_.select(timeout) > 0;
        } catch (IOException ex) {
            throw new CommunicationException(Common.getExceptionMessage(ex));
        }
    }

    @Override
    public void close() {
        try { closeSocketChannel(channel_); } catch (Exception ex) { }
        try { connectSelector_.close(); } catch (Exception ex) { }
        try { sendSelector_.close(); } catch (Exception ex) { }
        try { receiveSelector_.close(); } catch (Exception ex) { }
    }

    /**
     * Non-blocking mode is needed for selector registration, and one selector per operation lets
     * each wait check only its own readiness.
     */
    SocketChannel openSocketChannel() throws CommunicationException {
        try {
            SocketChannel channel = SocketChannel.open();
            channel.configureBlocking(false);
            channel.register(connectSelector_, SelectionKey.OP_CONNECT);
            channel.register(sendSelector_, SelectionKey.OP_WRITE);
            channel.register(receiveSelector_, SelectionKey.OP_READ);
            return channel;
        } catch (IOException ex) {
            throw new CommunicationException(Common.getExceptionMessage(ex));
        }
    }

    void closeSocketChannel(SocketChannel socketChannel) throws Exception {
        socketChannel.close();
    }

    SocketConnectionOptions options_;
    Selector connectSelector_;
    Selector sendSelector_;
    Selector receiveSelector_;
    SocketChannel channel_;
}
