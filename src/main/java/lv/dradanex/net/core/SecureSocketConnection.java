/*
 * Client-side TLS connection over one non-blocking SocketChannel, driven in small steps by callers
 * that poll with timeouts. connect starts the TCP connect and builds a fresh SSLEngine.
 * waitConnected is then called repeatedly: it first completes TCP, then advances the handshake by
 * one wrap, unwrap, delegated task or socket transfer per call until it returns true. After that,
 * send wraps application bytes into sendNetByteBuffer_ and writes them, while receive serves bytes
 * from recvAppByteBuffer_ and waitToReceive refills it by reading and unwrapping. Three pending
 * flags and the buffers' read or write modes are shared across these calls, so each step depends
 * on the mode the previous call left.
 */
package lv.dradanex.net.core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A failed connect or handshake replaces the socket channel rather than disabling the object, so
 * the same instance can be used for another connect.
 */
class SecureSocketConnection extends Connection {

    /**
     * Progress that waitConnected dispatches on: DISCONNECTED waits for TCP, TCP_CONNECTED
     * advances the handshake, and SSL_CONNECTED means done.
     */
    enum ConnectState {
        DISCONNECTED,
        TCP_CONNECTED,
        SSL_CONNECTED
    }

    // Validates certificate chains with the platform's default trust manager.
    public class TrustManager implements X509TrustManager {
        /**
         * Both checks delegate to a platform trust manager looked up again on each call.
         */
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        /**
         * Initializing the factory with a null KeyStore makes it use the JSSE default trust
         * material, and the first X509TrustManager it returns is used. A GeneralSecurityException
         * from lookup or init is rethrown as CertificateException, and a factory with no X509
         * manager also fails the check.
         */
        private X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (javax.net.ssl.TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException ex) {
                throw new CertificateException(ex);
            }
            throw new CertificateException("No X509 trust manager available");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        ;
    }


    /**
     * All three buffers hold 32768 bytes. The engine built here has no peer host; connect replaces
     * it with one from createClientEngine.
     */
    public SecureSocketConnection(SecureSocketConnectionOptions options) throws Exception {
        options_ = options;

        trustManager_ = new TrustManager();
        context_ = SSLContext.getInstance("SSL");
        context_.init(null, new javax.net.ssl.TrustManager[]{trustManager_}, new SecureRandom());
        sendNetByteBuffer_ = ByteBuffer.allocate(32768);
        recvAppByteBuffer_ = ByteBuffer.allocate(32768);
        recvNetByteBuffer_ = ByteBuffer.allocate(32768);
        // The receive buffer starts in read mode with nothing in it, so the first handshake unwrap
        // underflows and triggers a socket read; the other two buffers start in write mode.
        recvNetByteBuffer_.limit(0);
        // The selectors must exist before openSocketChannel runs, because it registers the new
        // channel with each of them.
        connectSelector_ = Selector.open();
        sendSelector_ = Selector.open();
        receiveSelector_ = Selector.open();
        socketChannel_ = this.openSocketChannel();
        engine_ = context_.createSSLEngine();
        engine_.setUseClientMode(true);
    }

    @Override
    public InetSocketAddress getLocalEndPoint() {
        return (InetSocketAddress) socketChannel_.socket().getLocalSocketAddress();
    }

    @Override
    public InetSocketAddress getRemoteEndPoint() {
        return (InetSocketAddress) socketChannel_.socket().getRemoteSocketAddress();
    }

    @Override
    public boolean connect(InetSocketAddress address) throws CommunicationException {
        try {
            connectState_ = ConnectState.DISCONNECTED;

            engine_ = createClientEngine(address);

            // False means the non-blocking connect is still in progress; the state stays
            // DISCONNECTED and processTcpConnect finishes it.
            if (!socketChannel_.connect(address)) {
                return false;
            }

            socketChannel_.finishConnect();
            connectState_ = ConnectState.TCP_CONNECTED;

            // The client sends the first handshake message, so the handshake starts in NEED_WRAP
            // with no pending buffer transfers.
            handshakeStatus_ = SSLEngineResult.HandshakeStatus.NEED_WRAP;
            needRecvNetByteBuffer_ = false;
            needSendNetByteBuffer_ = false;
            needRecvAppByteBuffer_ = false;

            engine_.beginHandshake();

            return false;
        } catch (IOException ex) {
            try {
                closeSocketChannel(socketChannel_);
            } catch (Exception e) {
            }
            socketChannel_ = this.openSocketChannel();

            throw new CommunicationException(ex.getMessage());
        }
    }

    @Override
    public boolean waitConnected(int timeout) throws CommunicationException {
        try {
            if (connectState_ == ConnectState.DISCONNECTED) {
                return processTcpConnect(timeout);
            } else if (connectState_ == ConnectState.TCP_CONNECTED) {
                return processSslConnect(timeout);
            }
            return true;
        } catch (Exception ex) {
            throw new CommunicationException(ex.getMessage());
        }
    }

    /**
     * Returns false even on success, because reaching TCP_CONNECTED only moves the next
     * waitConnected call on to the handshake. A select timeout leaves the state DISCONNECTED.
     */
    boolean processTcpConnect(int timeout) throws Exception {
        try {
            connectSelector_.selectedKeys().clear();

            if (connectSelector_.select(timeout) == 0) {
                return false;
            }

            socketChannel_.finishConnect();
            connectState_ = ConnectState.TCP_CONNECTED;

            handshakeStatus_ = SSLEngineResult.HandshakeStatus.NEED_WRAP;
            needSendNetByteBuffer_ = false;
            needRecvNetByteBuffer_ = false;
            needRecvAppByteBuffer_ = false;

            engine_.beginHandshake();

            return false;
        } catch (IOException ex) {
            try {
                closeSocketChannel(socketChannel_);
            } catch (Exception e) {
            }
            socketChannel_ = this.openSocketChannel();

            throw ex;
        }
    }

    // Advances the SSL handshake by one step; returns true once it has finished.
    boolean processSslConnect(int timeout) throws Exception {
        try {
            // Pending socket transfers come before the handshake status: first a read that the
            // last unwrap asked for, then a write left from an earlier wrap, and only then the
            // next engine step.
            if (needRecvNetByteBuffer_) {
                receiveSelector_.selectedKeys().clear();

                if (receiveSelector_.select(timeout) == 0) {
                    return false;
                }

                // The underflow branch compacted the buffer into write mode, so new bytes are
                // appended after any leftover ones; the flip below returns it to read mode for
                // unwrap.
                long nRead = socketChannel_.read(recvNetByteBuffer_);

                // On end of stream the engine's inbound side is closed and the buffer is flipped
                // back to read mode, so the next engine step sees a consistent buffer.
                if (nRead == -1) {
                    engine_.closeInbound();
                    recvNetByteBuffer_.flip();
                    needRecvNetByteBuffer_ = false;
                    return false;
                }

                // Zero bytes leaves the flag set, so the read is retried on the next call.
                if (nRead == 0) {
                    return false;
                }

                recvNetByteBuffer_.flip();

                needRecvNetByteBuffer_ = false;

                return false;
            } else if (needSendNetByteBuffer_) {
                sendSelector_.selectedKeys().clear();

                if (sendSelector_.select(timeout) == 0) {
                    return false;
                }

                // The buffer is in read mode here. If not everything is written, the flag stays set
                // and the write is retried on the next call.
                long nWritten = socketChannel_.write(sendNetByteBuffer_);

                if (nWritten == -1) {
                    throw new CommunicationException("Socket closed");
                }

                if (sendNetByteBuffer_.hasRemaining()) {
                    return false;
                }

                // After a full write, compact leaves the buffer empty and in write mode for the
                // next wrap.
                sendNetByteBuffer_.compact();

                needSendNetByteBuffer_ = false;

                return false;
            } else if (handshakeStatus_ == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                // Handshake wraps carry no application data, so an empty source buffer is passed
                // and only handshake records are produced.
                ByteBuffer srcBuffer = ByteBuffer.allocate(0);
                SSLEngineResult result = engine_.wrap(srcBuffer, sendNetByteBuffer_);

                if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
                    throw new CommunicationException("SSL engine closed");
                }

                // The buffer is flipped so that the pending-write branch drains whatever it holds.
                // handshakeStatus_ stays NEED_WRAP, so the wrap is retried after the drain.
                if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                    sendNetByteBuffer_.flip();
                    needSendNetByteBuffer_ = true;
                    return false;
                }

                sendNetByteBuffer_.flip();
                long nWritten = socketChannel_.write(sendNetByteBuffer_);

                if (nWritten == -1) {
                    throw new CommunicationException("Socket closed");
                }

                // The wrap succeeded, so the new status is recorded, but the pending-write branch
                // finishes sending before that status is acted on.
                if (sendNetByteBuffer_.hasRemaining()) {
                    needSendNetByteBuffer_ = true;
                    handshakeStatus_ = result.getHandshakeStatus();
                    return false;
                }

                sendNetByteBuffer_.compact();

                handshakeStatus_ = result.getHandshakeStatus();
                return false;
            } else if (handshakeStatus_ == SSLEngineResult.HandshakeStatus.NEED_UNWRAP) {
                // Handshake unwrap output goes into recvAppByteBuffer_, which stays in write mode
                // until the handshake finishes.
                SSLEngineResult result = engine_.unwrap(recvNetByteBuffer_, recvAppByteBuffer_);

                if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
                    throw new CommunicationException("SSL engine closed");
                }

                // Example: with the initial receive buffer (limit 0), unwrap underflows; compact
                // turns it into an empty write-mode buffer with full capacity, and the next call
                // reads from the socket.
                if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
                    recvNetByteBuffer_.compact();
                    needRecvNetByteBuffer_ = true;
                    return false;
                }

                // An OK result may leave bytes of further records in recvNetByteBuffer_, still in
                // read mode for the next unwrap.
                handshakeStatus_ = result.getHandshakeStatus();
                return false;
            } else if (handshakeStatus_ == SSLEngineResult.HandshakeStatus.NEED_TASK) {
                // Only one delegated task runs per call; the engine's fresh status decides whether
                // more tasks follow.
                engine_.getDelegatedTask().run();
                handshakeStatus_ = engine_.getHandshakeStatus();
                return false;
            } else if (handshakeStatus_ != SSLEngineResult.HandshakeStatus.FINISHED) {
                throw new Exception("Could not process SSL handshake");
            }
            // The flip puts any application data unwrapped during the handshake into read mode,
            // which is the mode receive expects.
            recvAppByteBuffer_.flip();

            connectState_ = ConnectState.SSL_CONNECTED;
            return true;
        } catch (Exception ex) {
            try {
                closeSocketChannel(socketChannel_);
                socketChannel_ = this.openSocketChannel();
            } catch (Exception e) {
            }
            throw ex;
        }
    }

    // Returns the number of bytes consumed, -1 if the caller has to wait, -2 if the connection is closed.
    @Override
    public long send(byte[] buffer, int offset, int size) throws CommunicationException {
        try {
            int bytesConsumed = 0;

            // wrap may consume only part of the source, so the returned count can be smaller than
            // size and the caller resends the rest.
            ByteBuffer srcBuffer = ByteBuffer.wrap(buffer, offset, size);

            SSLEngineResult result = engine_.wrap(srcBuffer, sendNetByteBuffer_);

            if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
                return SEND_EOF;
            }

            // The buffered network bytes are flipped to read mode for waitToSend to drain. An
            // overflow consumes nothing from the source, so the caller retries the same bytes
            // after waiting.
            if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                sendNetByteBuffer_.flip();
                needSendNetByteBuffer_ = true;
                return SEND_WOULD_BLOCK;
            }

            sendNetByteBuffer_.flip();
            long nWritten = socketChannel_.write(sendNetByteBuffer_);

            if (nWritten == -1) {
                return SEND_EOF;
            }

            // compact moves any bytes the socket did not take to the front, so the next wrap
            // appends after them and they go out first.
            sendNetByteBuffer_.compact();

            bytesConsumed = result.bytesConsumed();

            return bytesConsumed;
        } catch (Exception ex) {
            throw new CommunicationException(ex.getMessage());
        }
    }

    @Override
    public boolean waitToSend(int timeout) throws CommunicationException {
        try {
            sendSelector_.selectedKeys().clear();

            if (sendSelector_.select(timeout) == 0) {
                return false;
            }

            long nWritten = socketChannel_.write(sendNetByteBuffer_);

            if (nWritten == -1) {
                throw new CommunicationException("Socket closed");
            }

            if (nWritten == 0) {
                return false;
            }

            sendNetByteBuffer_.compact();

            return true;
        } catch (IOException ex) {
            throw new CommunicationException(ex.getMessage());
        }
    }

    @Override
    public long receive(byte[] buffer, int offset, int size) throws CommunicationException {
        try {
            if (size <= recvAppByteBuffer_.remaining()) {
                recvAppByteBuffer_.get(buffer, offset, size);
                return size;
            }

            if (recvAppByteBuffer_.remaining() > 0) {
                int bytesRead = recvAppByteBuffer_.remaining();
                recvAppByteBuffer_.get(buffer, offset, bytesRead);
                return bytesRead;
            }

            recvAppByteBuffer_.compact();
            needRecvAppByteBuffer_ = true;

            return RECEIVE_WOULD_BLOCK;
        } catch (Exception ex) {
            throw new CommunicationException(ex.getMessage());
        }
    }

    @Override
    public boolean waitToReceive(int timeout) throws CommunicationException {
        try {
            if (needRecvNetByteBuffer_) {
                receiveSelector_.selectedKeys().clear();

                if (receiveSelector_.select(timeout) == 0) {
                    return false;
                }

                long nRead = socketChannel_.read(recvNetByteBuffer_);

                // End of stream closes the engine's inbound side. Clearing the flag sends the next
                // call back to the unwrap branch.
                if (nRead == -1) {
                    engine_.closeInbound();
                    recvNetByteBuffer_.flip();
                    needRecvNetByteBuffer_ = false;
                    return false;
                }

                if (nRead == 0) {
                    return false;
                }

                // True here only means that network bytes arrived; needRecvAppByteBuffer_ is still
                // set, so the unwrap happens on a later call.
                recvNetByteBuffer_.flip();
                needRecvNetByteBuffer_ = false;
                return true;
            } else if (needRecvAppByteBuffer_) {
                SSLEngineResult result = engine_.unwrap(recvNetByteBuffer_, recvAppByteBuffer_);

                if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
                    throw new CommunicationException("SSL engine closed");
                }

                // The app buffer goes back to read mode while the net buffer is refilled, so
                // receive can still be called. needRecvAppByteBuffer_ stays set for the unwrap
                // after the read.
                if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
                    recvNetByteBuffer_.compact();
                    recvAppByteBuffer_.flip();
                    needRecvNetByteBuffer_ = true;
                    return false;
                }

                // The flip hands the newly unwrapped plaintext to receive.
                recvAppByteBuffer_.flip();
                needRecvAppByteBuffer_ = false;
                return true;
            }

            return true;
        } catch (IOException ex) {
            throw new CommunicationException(ex.getMessage());
        }
    }

    @Override
    public void close() {
        try {
            closeSocketChannel(socketChannel_);
        } catch (Exception ex) {
        }
        try {
            connectSelector_.close();
        } catch (Exception ex) {
        }
        try {
            sendSelector_.close();
        } catch (Exception ex) {
        }
        try {
            receiveSelector_.close();
        } catch (Exception ex) {
        }
    }

    /**
     * A channel must be non-blocking before it can be registered with a selector. TCP_NODELAY lets
     * small TLS records go out without delay. Registering one selector per operation lets each
     * wait check only that kind of readiness.
     */
    SocketChannel openSocketChannel() throws CommunicationException {
        try {
            SocketChannel channel = SocketChannel.open();

            channel.configureBlocking(false);
            channel.setOption(StandardSocketOptions.TCP_NODELAY, true);
            channel.register(connectSelector_, SelectionKey.OP_CONNECT);
            channel.register(sendSelector_, SelectionKey.OP_WRITE);
            channel.register(receiveSelector_, SelectionKey.OP_READ);

            return channel;
        } catch (IOException ex) {
            throw new CommunicationException(ex.getMessage());
        }
    }

    void closeSocketChannel(SocketChannel socketChannel) throws Exception {
        socketChannel.close();
    }

    /**
     * Passing host and port gives the engine the peer name. HTTPS endpoint identification makes
     * the handshake check that name against the server certificate, in addition to the trust
     * manager's chain check.
     */
    private SSLEngine createClientEngine(InetSocketAddress address) {
        SSLEngine engine = context_.createSSLEngine(address.getHostString(), address.getPort());
        engine.setUseClientMode(true);
        SSLParameters parameters = engine.getSSLParameters();
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        engine.setSSLParameters(parameters);
        return engine;
    }


    SecureSocketConnectionOptions options_;

    SSLContext context_;
    TrustManager trustManager_;
    SSLEngine engine_;
    /**
     * Next handshake step for processSslConnect, taken from the last wrap, unwrap or delegated
     * task.
     */
    SSLEngineResult.HandshakeStatus handshakeStatus_;
    /**
     * Set while sendNetByteBuffer_ is in read mode and still holds bytes to write.
     */
    boolean needSendNetByteBuffer_;
    /**
     * Set after an unwrap underflow, while recvNetByteBuffer_ is in write mode and waits for
     * socket bytes.
     */
    boolean needRecvNetByteBuffer_;
    /**
     * Set by receive when the app buffer is empty; cleared by waitToReceive after a successful
     * unwrap.
     */
    boolean needRecvAppByteBuffer_;
    Selector connectSelector_;
    Selector sendSelector_;
    Selector receiveSelector_;
    /**
     * These buffers switch between write mode (filled by wrap, unwrap or read) and read mode
     * (drained by write, unwrap or get).
     */
    ByteBuffer sendNetByteBuffer_;
    ByteBuffer recvNetByteBuffer_;
    ByteBuffer recvAppByteBuffer_;
    SocketChannel socketChannel_;
    /**
     * null until the first connect call.
     */
    ConnectState connectState_;
}
