/*
 * Provides a client-side TLS connection over a non-blocking SocketChannel, using an SSLEngine to
 * encrypt outgoing bytes and decrypt incoming ones. The constructor opens three selectors and the
 * channel and builds the SSLContext from the key store stream in the options. connect then creates
 * a fresh engine and buffers, and waitConnected is called repeatedly until it returns true, each
 * call either finishing the TCP connect or driving one step of doHandshake. send wraps application
 * bytes into outNetData and writes them; receive reads into inNetData, unwraps into inAppData and
 * copies out up to the requested count, keeping leftovers across calls. The byte buffers are state
 * shared by these methods and are grown through resizeDataBB.
 */
package lv.dradanex.net.core;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.StandardSocketOptions;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Handshake progress in hsStatus and hsComplete persists between waitConnected calls, and the
 * inbound buffers persist between receive calls.
 */
class SecureConnection extends Connection {
    /**
     * Settings read when the context is built. keyStore is the stream that initTrust loads, and
     * kmf is replaced by initTrust each time a context is created, so a factory set by a caller is
     * overwritten. A non-null trustManager makes the context use that manager. session supplies
     * the develop-log flag and the log methods used by receive.
     */
    static class SecureConnectionOptions {
        public X509TrustManager trustManager = null;
        public InputStream keyStore;
        String serverCertificateName = null;
        KeyManagerFactory kmf = null;
        int listenQueueSize;
        boolean requireClientCertificate;
        private final Client session;

        /**
         * Client certificates start as not required and the backlog is stored as listenQueueSize;
         * the remaining fields keep their declared defaults.
         */
        SecureConnectionOptions(Client currentSession, int backlog) {
            session = currentSession;
            requireClientCertificate = false;
            listenQueueSize = backlog;
        }
    }


    private final SecureConnectionOptions options_;
    private final Selector connectSelector;
    private final Selector sendSelector;
    private final Selector receiveSelector;
    /**
     * Recreated by initSSL on every connect, so buffer sizes taken from its session can change
     * between attempts.
     */
    private SSLEngine sslEngine;

    private SocketChannel channel;

    /**
     * True once the TCP connect has completed, either immediately in connect or through
     * finishConnect in waitConnected.
     */
    private boolean connected;
    /**
     * Last handshake status seen; it starts as NOT_HANDSHAKING so that the first doHandshake call
     * begins the handshake.
     */
    private SSLEngineResult.HandshakeStatus hsStatus;
    /**
     * Once set, doHandshake returns at once and receive is allowed to run.
     */
    private boolean hsComplete;
    private SSLContext sslContext;

    private final boolean shutdown;

    /**
     * Encrypted bytes from the socket; after a successful unwrap it is compacted, so unconsumed
     * bytes carry over to the next receive.
     */
    private ByteBuffer inNetData;
    /**
     * Decrypted bytes not yet handed to the caller. Between receive calls it is in write mode, and
     * its position is the number of bytes held.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ByteBuffer inAppData;
    /**
     * Encrypted bytes waiting to go out, shared by send and the handshake. It is kept in read
     * mode, so hasRemaining means an earlier write was partial.
     */
    private ByteBuffer outNetData;
    private ByteBuffer outAppData;

    /**
     * Used only during the handshake; both are sized from the engine session and reallocated when
     * the handshake finishes.
     */
    private ByteBuffer hsInNetData;
    private ByteBuffer hsInAppData;

    /**
     * One MiB. It is the starting value of the size fields and the fallback when the session
     * reports a non-positive buffer size.
     */
    private final int bufferSize = 1024 * 1024;
    /**
     * initialAppBBSize holds the session application size and is the growth step for inAppData.
     * appBBSize and netBBSize track the current targets and grow on overflow and underflow in
     * receive.
     */
    private int initialAppBBSize;
    private int appBBSize;
    private int netBBSize;

    /**
     * Zero-length source for wrap during the handshake, so the engine emits only handshake records
     * and consumes no application data.
     */
    private final ByteBuffer hsBB = ByteBuffer.allocate(0);

    /**
     * Loaded on the first initTrust call and reused afterwards.
     */
    KeyStore keyStore = null;
    /**
     * Single slot filled by initTrust; it is passed to the context only when the options carry a
     * trust manager.
     */
    final TrustManager[] trustAllCerts = new TrustManager[1];

    // Empty client trust manager
    X509TrustManager trustManager = null;

    /**
     * The channel must be open before the context is built, because initTrust reads the channel's
     * socket address. Any failure closes whatever was opened and surfaces as a
     * CommunicationException. Exceptions from context creation, including the
     * IllegalStateException thrown by initTrust, are converted using their message.
     */
    SecureConnection(SecureConnectionOptions options) throws CommunicationException {
        shutdown = false;
        // All three sizes start at 1 MiB; initBB replaces them with session sizes at connect.
        initialAppBBSize = appBBSize = netBBSize = bufferSize;

        sslEngine = null;
        sslContext = null;

        hsStatus = SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING;
        hsComplete = false;
        connected = false;

        try {
            options_ = options;
            connectSelector = Selector.open();
            sendSelector = Selector.open();
            receiveSelector = Selector.open();

            openChannel();

            try {
                createSSLContext();
            } catch (Exception e) {
                throw new CommunicationException(Common.getExceptionMessage(e));
            }
        } catch (CommunicationException e) {
            close();
            throw e;
        } catch (IOException e) {
            close();
            throw new CommunicationException(Common.getExceptionMessage(e));
        }
    }

    /**
     * Replaces any existing channel, closing it first so that its selector registrations are
     * cancelled. The new channel is registered for connect, write and read, each on its own
     * selector, so each wait method sees only its own kind of readiness.
     */
    private void openChannel() throws CommunicationException {
        try {
            if (channel != null)
                channel.close();
            channel = SocketChannel.open();
            // register requires non-blocking mode; in blocking mode it throws
            // IllegalBlockingModeException.
            channel.configureBlocking(false);
            channel.setOption(StandardSocketOptions.TCP_NODELAY, true);
            channel.setOption(StandardSocketOptions.SO_KEEPALIVE, true);

            channel.register(connectSelector, SelectionKey.OP_CONNECT);
            channel.register(sendSelector, SelectionKey.OP_WRITE);
            channel.register(receiveSelector, SelectionKey.OP_READ);

        } catch (IOException e) {
            throw new CommunicationException(Common.getExceptionMessage(e));
        }
    }

    /**
     * Returns null while the socket is not bound.
     */
    @Override
    public InetSocketAddress getLocalEndPoint() {
        Socket socket = channel.socket();
        return (InetSocketAddress) socket.getLocalSocketAddress();
    }

    /**
     * Returns null until the socket is connected.
     */
    @Override
    public InetSocketAddress getRemoteEndPoint() {
        Socket socket = channel.socket();
        return (InetSocketAddress) socket.getRemoteSocketAddress();
    }

    /**
     * Reports success unconditionally; no certificate is inspected here.
     */
    boolean validateCertificate() {
        return true;
    }

    /**
     * Starts a non-blocking connect with a fresh engine and buffers. It returns true only when the
     * connection completes at once; otherwise the caller goes on to waitConnected. On failure the
     * channel is reopened and the buffers reset, so a retry starts from a clean state, and the
     * error is rethrown.
     */
    @Override
    public boolean connect(InetSocketAddress address) throws CommunicationException {
        try {
            initSSL(address);
            connected = false;

            connected = channel.connect(address);
            return connected;
        } catch (IOException e) {
            openChannel();
            initBB();

            throw new CommunicationException(Common.getExceptionMessage(e));
        }
    }

    @Override
    public boolean waitConnected(int timeout) throws CommunicationException {
        try {
            if (connected)
                return doHandshake(null);

            // Without this clear, a key left in the selected set by an earlier select may not be
            // counted again, and the wait would report nothing ready.
            connectSelector.selectedKeys().clear();
            if (connectSelector.select(timeout) > 0) {
                // Once connect readiness is reported, finishConnect either completes the
                // connection or throws the connect error.
                channel.finishConnect();
                connected = true;
                return doHandshake(null);
            }
        } catch (IOException e) {
            openChannel();
            initBB();
            throw new CommunicationException(Common.getExceptionMessage(e));
        }

        return false;
    }

    @Override
    public long send(byte[] buffer, int offset, int size) throws CommunicationException {
        try {
            if (!outNetData.hasRemaining() || tryFlush(outNetData)) {
                ByteBuffer appData = ByteBuffer.wrap(buffer, offset, size);
                ((Buffer) outNetData).clear();

                // Clearing outNetData is sound here because the check above left it fully drained.
                SSLEngineResult result = sslEngine.wrap(appData, outNetData);
                long written = result.bytesConsumed();

                ((Buffer) outNetData).flip();

                switch (result.getStatus()) {
                    case OK:
                        if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_TASK)
                            doTasks();

                        // A single write: whatever the socket does not take stays between position
                        // and limit, so the next send flushes it first.
                        channel.write(outNetData);
                        return written;
                    default:
                        throw new CommunicationException("sslEngine error during data write: " + result.getStatus());
                }
            }
        } catch (IOException e) {
            throw new CommunicationException(Common.getExceptionMessage(e));
        }

        return SEND_WOULD_BLOCK;
    }

    /**
     * Writes once and reports whether the buffer was fully drained; false means the socket did not
     * accept everything.
     */
    private boolean tryFlush(ByteBuffer bb) throws IOException {
        channel.write(bb);
        return !bb.hasRemaining();
    }

    @Override
    public boolean waitToSend(int timeout) throws CommunicationException {
        try {
            sendSelector.selectedKeys().clear();

            return sendSelector.select(timeout) > 0;

        } catch (IOException e) {
            throw new CommunicationException(Common.getExceptionMessage(e));
        }
    }

    @Override
    public long receive(byte[] buffer, int offset, int size) throws CommunicationException {
        final boolean developLog = options_.session.developLog;

        try {
            if (!hsComplete)
                throw new CommunicationException("Receive error: Wrong handshake state ");

            // When inAppData is completely full it is cleared, resetting its held count to zero.
            if (inAppData.position() > 0 && inAppData.position() == inAppData.capacity())
                ((Buffer) inAppData).clear();

            ((Buffer) inAppData).flip();

            // After the flip, the limit is the number of decrypted bytes held. Zero means a socket
            // read and an unwrap are needed; otherwise the held bytes are served directly.
            if (inAppData.limit() == 0) {


                // resizeDataBB treats its size argument as the free room wanted after the held
                // bytes, so this requests capacity plus twice size. For example, with capacity
                // 16709 and size 4096, the buffer grows to the held bytes plus 24901.
                if (inNetData.capacity() - inNetData.position() < size) {
                    if (developLog) {
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inNetData: BEFORE RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                    }
                    this.resizeInNetDataBB(inNetData.capacity() + size * 2, false);
                    if (developLog) {
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inNetData: AFTER RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                    }
                }

                // inAppData was just flipped with limit 0, so its position is 0 and this tests
                // whether capacity is below size. Otherwise, compact returns it to write mode with
                // position 0 and limit at capacity, ready for unwrap.
                if (inAppData.capacity() - inAppData.position() < size) {
                    if (developLog) {
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inAppData: BEFORE RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", inAppData.position(), inAppData.remaining(), inAppData.limit(), inAppData.capacity());
                    }
                    this.resizeInAppDataBB(inAppData.capacity() + size * 2, false);
                    if (developLog) {
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inAppData: AFTER RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", inAppData.position(), inAppData.remaining(), inAppData.limit(), inAppData.capacity());
                    }
                } else {
                    inAppData.compact();
                }

                if (developLog) {
                    //noinspection UnnecessaryBoxing
                    options_.session.logInfo("inNetData: before read: pos: %s; remain: %s; limit: %s; capacity: %s", inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                }
                // One non-blocking read. bytesRead is kept for the empty-unwrap check further
                // down.
                int bytesRead = channel.read(inNetData);
                // Bytes left from an earlier call still need unwrapping even if this read returned
                // 0 or -1, so EOF and would-block are reported only when the buffer is empty.
                if (inNetData.position() != 0) {
                    // we have smth to process

                } else {
                    if (bytesRead == -1) {
                        return RECEIVE_EOF;
                    }

                    if (bytesRead == 0) {
                        return RECEIVE_WOULD_BLOCK;

                    }
                }

                if (developLog) {
                    //noinspection UnnecessaryBoxing
                    options_.session.logInfo("inNetData: after read: pos: %s; remain: %s; limit: %s; capacity: %s", inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                }

                ((Buffer) inNetData).flip();

                //noinspection ConstantConditions,LoopConditionNotUpdatedInsideLoop
                while (true) {

                    if (developLog) {
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inNetData: before unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inAppData: before unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", inAppData.position(), inAppData.remaining(), inAppData.limit(), inAppData.capacity());
                    }

                    // inNetData is in read mode and inAppData in write mode at this point.
                    SSLEngineResult result = sslEngine.unwrap(inNetData, inAppData);

                    if (developLog) {
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("unwrapping bytes: Consumed: %s; Produced: %s", result.bytesConsumed(), result.bytesProduced());
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inNetData: after unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                        //noinspection UnnecessaryBoxing
                        options_.session.logInfo("inAppData: after unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", inAppData.position(), inAppData.remaining(), inAppData.limit(), inAppData.capacity());
                    }


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Only an unwrap that took nothing waits for more data; a record that gives no
                        // application data (a TLS 1.3 session ticket) is consumed and is not read again.
                        if (result.bytesConsumed() == 0 && result.bytesProduced() == 0) {
                            ((Buffer) inNetData).rewind();
                            // rewind followed by compact moves every byte from index 0 to the
                            // limit back to the front and leaves the buffer in write mode, so the
                            // bytes stay for the next read.
                            inNetData.compact();

                            // Pauses 200 ms, on this path only.
                            Thread.sleep(200);

                            // When this call read nothing new, waiting for more data is reported
                            // as RECEIVE_WOULD_BLOCK.
                            if (bytesRead == 0) {
                                if (developLog) {
                                    options_.session.logInfo("inNetData: RECEIVE_WOULD_BLOCK UNWRAP status: %s; pos: %s; remain: %s; limit: %s; capacity: %s", result.getStatus(), inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                                    options_.session.logInfo("inAppData: RECEIVE_WOULD_BLOCK UNWRAP status: %s; pos: %s; remain: %s; limit: %s; capacity: %s", result.getStatus(), inAppData.position(), inAppData.remaining(), inAppData.limit(), inAppData.capacity());
                                }
                                return RECEIVE_WOULD_BLOCK;
                            }
                            // For BUFFER_OVERFLOW, the buffer is flipped back to read mode, so the
                            // retry after growing inAppData unwraps the same bytes.
                            if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW)
                                ((Buffer) inNetData).flip();
                        }
                    }

                    switch (result.getStatus()) {
                        case BUFFER_OVERFLOW:
                            if (developLog) {
                                //noinspection UnnecessaryBoxing
                                options_.session.logWarning("receive(%s) BUFFER_OVERFLOW: appBBsize: %s -> %s; netBBsize: %s -> %s", size, appBBSize, appBBSize * 2, netBBSize, netBBSize + sslEngine.getSession().getPacketBufferSize());
                            }
                            // appBBSize grows by the session application size, while the
                            // reallocation adds initialAppBBSize of free room to inAppData through
                            // resizeDataBB. The loop then retries the unwrap.
                            appBBSize += sslEngine.getSession().getApplicationBufferSize();
                            resizeInAppDataBB();
                            continue;
                        case BUFFER_UNDERFLOW:
                            if (developLog) {
                                //noinspection UnnecessaryBoxing
                                options_.session.logWarning("receive(%s) BUFFER_UNDERFLOW: appBBsize: %s -> %s; netBBsize: %s -> %s", size, appBBSize, appBBSize * 2, netBBSize, netBBSize + sslEngine.getSession().getPacketBufferSize());
                            }
                            // netBBSize grows by one packet size and inNetData is asked for that
                            // much free room. The call then reports RECEIVE_WOULD_BLOCK, so a
                            // later receive can read the rest of the record.
                            netBBSize += sslEngine.getSession().getPacketBufferSize();
                            this.resizeInNetDataBB(netBBSize, false);

                            return RECEIVE_WOULD_BLOCK;
                        default:
                            // For OK or CLOSED, compact keeps unconsumed network bytes at the
                            // front for the next call, and the flip puts the new plaintext in read
                            // mode for the copy below.
                            inNetData.compact();
                            ((Buffer) inAppData).flip();

                            break;
                    }

                    // Reached after the default case; only BUFFER_OVERFLOW loops again.
                    break;
                }
            } else {
                if (developLog) {
                    //noinspection UnnecessaryBoxing
                    options_.session.logInfo("inNetData: SKIP UNWRAP: pos: %s; remain: %s; limit: %s; capacity: %s", inNetData.position(), inNetData.remaining(), inNetData.limit(), inNetData.capacity());
                    //noinspection UnnecessaryBoxing
                    options_.session.logInfo("inAppData: SKIP UNWRAP: pos: %s; remain: %s; limit: %s; capacity: %s", inAppData.position(), inAppData.remaining(), inAppData.limit(), inAppData.capacity());
                }
            }

            // Copies the smaller of held and size. With 10 bytes held and size 4, 4 bytes go out
            // and compact leaves the other 6 at the front in write mode; the next call returns
            // them without a socket read.
            int processedBytes = inAppData.limit() < size  ? inAppData.limit() : size;
            inAppData.get(buffer, offset, processedBytes);
            inAppData.compact();
            return processedBytes;
        } catch (Exception e) {
            throw new CommunicationException(Common.getExceptionMessage(e));
        }
    }


    @Override
    public boolean waitToReceive(int timeout) throws CommunicationException {
        try {
            receiveSelector.selectedKeys().clear();

            return receiveSelector.select(timeout) > 0;

        } catch (IOException e) {
            throw new CommunicationException(Common.getExceptionMessage(e));
        }
    }

    @Override
    public void close() {
        try {
            channel.close();
        } catch (Exception ignored) {
        }

        try {
            connectSelector.close();
        } catch (Exception ignored) {
        }

        try {
            sendSelector.close();
        } catch (Exception ignored) {
        }

        try {
            receiveSelector.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The protocol name follows the API level: TLSv1.2 below Android Q, TLSv1.3 from Q on. Key
     * managers come from the factory that initTrust has just built. Passing null trust managers
     * makes the context use the installed default trust factory.
     */
    private void createSSLContext() throws Exception {
        initTrust();

        sslContext = SSLContext.getInstance(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? "TLSv1.2" : "TLSv1.3");

        sslContext.init(options_.kmf.getKeyManagers(), options_.trustManager != null ? trustAllCerts : null, new SecureRandom());
    }

    /**
     * Loads the key store once from the options stream, using the same password it then gives the
     * key manager factory. The trust slot gets either the manager from the options or an
     * MTrustManager wrapping the first trust manager of a factory initialised from that key store.
     * Checked failures are wrapped in IllegalStateException.
     */
    private void initTrust()  {
        try {

            if (keyStore == null) {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(options_.keyStore, "contPwd".toCharArray());
            }

            // Set up key manager factory to use our key store
            options_.kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            options_.kmf.init(keyStore, "contPwd".toCharArray());

            if (options_.trustManager != null) {
                // Use the trust manager supplied in the options
                trustAllCerts[0] =  options_.trustManager;

            } else {
                // Wrap the default trust manager of the key store
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                TrustManager[] tms = tmf.getTrustManagers();

                // With no trust managers, the slot stays null.
                if (tms.length == 0)
                    return;

                X509TrustManager standardTrustManager = (X509TrustManager) tms[0];
                trustAllCerts[0] = new MTrustManager(standardTrustManager, this.getLocalEndPoint());
            }
        }
        catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableKeyException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps a platform trust manager. For a server chain it checks the validity period, issuer
     * trust and issuer name against the stored address, appending each problem to a message. Its
     * check methods do not throw.
     */
    public class MTrustManager implements X509TrustManager {
        private final InetSocketAddress remote_addr;

        private final X509TrustManager standardTrustManager;

        public MTrustManager(X509TrustManager standardTrustManager, InetSocketAddress remote_addr) {

            this.standardTrustManager = standardTrustManager;
            this.remote_addr = remote_addr;
        }

        /**
         * Collects the problems found in the server certificate chain into a message.
         * The chain is not rejected.
         * @param certs - the peer certificate chain
         * @param authType - the authentication type
         */
        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) {

            // The message starts with the stored host and port; each check below only appends to
            // it.
            StringBuilder errorMessage = new StringBuilder(String.format("Server certificate validation failed (%s:%s).",  this.remote_addr.getHostName(), this.remote_addr.getPort()));
            if (certs == null || certs.length == 0 || certs[0] == null) {
                errorMessage.append(" No SSL certificate");
            } else {
                try {

                    // Checks the leaf certificate against the current time; expired and
                    // not-yet-valid are the two outcomes reported.
                    certs[0].checkValidity();

                } catch (CertificateExpiredException e) {

                    errorMessage.append(" Certificate expired.");
                } catch (CertificateNotYetValidException e) {

                    errorMessage.append(" Certificate not yet valid.");
                }

                // check issuer cn against the host name

                String cn = "";
                // The issuer CN is the text between "CN=" and ", OU". For "CN=ca.host, OU=Unit",
                // begin is 0 and end is 10; since 10 - 3 > 0, cn becomes "ca.host". When ", OU" is
                // absent, end is -1 and the name checks below are skipped.
                int begin = certs[0].getIssuerDN().toString().indexOf("CN=");
                int end = certs[0].getIssuerDN().toString().indexOf(", OU");

                if (end - 3 > begin) {

                    cn = certs[0].getIssuerDN().toString().substring(begin + 3, end);

                    try {
                        if (standardTrustManager != null) {

                            // Chains whose issuer CN contains any of three fixed domain suffixes
                            // skip the platform trust check. Other chains go to the wrapped
                            // manager, and a rejection is recorded in the message.
                            if (!cn.contains(".trading-host-a.example") &&
                                    !cn.contains(".trading-host-b.example") &&
                                    !cn.contains(".trading-host-c.example")) {
                                standardTrustManager.checkServerTrusted(certs, authType);
                            }


                        }
                    } catch (CertificateException e) {

                        errorMessage.append(" Trust Anchor for certification path not found.");
                    }

                    // A mismatch is recorded unless the host name equals the issuer CN exactly,
                    // case included.
                    if (!cn.isEmpty() && !this.remote_addr.getHostName().equals(cn)) {

                        errorMessage.append(" Different host name.");
                    }
                }
            }

        }

        private String getLoginCertExceptionString(Exception exception){
            // Two-line text: host and port first, then the exception's message.
            return String.format("Host and port: %s:%s\nMessage: %s", remote_addr.getHostName(), remote_addr.getPort(), Common.getExceptionMessage(exception));
        }

        /**
         * Client certificates are not checked.
         * @param certs - the peer certificate chain
         * @param authType - the authentication type based on the client certificate
         */
        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) {

        }

        /**
         * No accepted issuers are provided.
         * @return null
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * Runs every pending delegated task on the calling thread until the engine has none left. It
     * then returns the engine's current status, which callers use in place of NEED_TASK.
     */
    private SSLEngineResult.HandshakeStatus doTasks() {
        Runnable delegatedTask;
        while ((delegatedTask = sslEngine.getDelegatedTask()) != null) {
            delegatedTask.run();
        }

        return sslEngine.getHandshakeStatus();
    }

    /**
     * Adds one packet size of free room to hsInNetData, or when force is set reallocates it empty
     * at that size.
     */
    private void resizeHSInNetDataBB(boolean force) {
        int size = sslEngine.getSession().getPacketBufferSize();
        hsInNetData = resizeDataBB(hsInNetData, size, force);
    }

    /**
     * Adds one application size of free room to hsInAppData, or when force is set reallocates it
     * empty at that size.
     */
    private void resizeHSInAppDataBB(boolean force) {
        int size = sslEngine.getSession().getApplicationBufferSize();
        hsInAppData = resizeDataBB(hsInAppData, size, force);
    }

    /**
     * Advances the client handshake by one step and returns hsComplete. A step is one of: flushing
     * handshake bytes left in outNetData, reading and unwrapping peer data, or wrapping the next
     * outgoing handshake record. Wrapped bytes are not written in the same call; the next call
     * flushes them through tryFlush, so callers must keep calling until it returns true.
     */
    private boolean doHandshake(SelectionKey key) throws IOException {

        if (hsComplete)
            return hsComplete;

        // Pending bytes must go out before anything new is wrapped into the same buffer.
        if (outNetData.hasRemaining()) {
            // Try to flush out data first
            if (!tryFlush(outNetData)) {
                return false;
            }

            // FINISHED falls through to NEED_UNWRAP, so with a key, read interest is set in both
            // cases. Any other status just returns and is handled on the next call.
            switch (hsStatus) {
                case FINISHED:
                    hsComplete = true;
                case NEED_UNWRAP:
                    if (key != null) {
                        key.interestOps(SelectionKey.OP_READ);
                    }
                    break;
            }

            return hsComplete;
        }

        
        // When no handshake is in progress, one is started and its first required action is read
        // from the engine.
        if (hsStatus == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
            // Start handshaking
            sslEngine.beginHandshake();
            hsStatus = sslEngine.getHandshakeStatus();
        } 


        switch (hsStatus) {
            // On completion, the handshake buffers are reallocated at the session's current sizes.
            case FINISHED:

                hsComplete = true;
                resizeHSInAppDataBB(true);
                resizeHSInNetDataBB(true);

                return hsComplete;
            // hsInNetData is kept in write mode between calls; setting its limit to capacity makes
            // all of its free space available to the read.
            case NEED_UNWRAP:
                // Receive handshaking data from peer
                ((Buffer) hsInNetData).limit(hsInNetData.capacity());

                // Process incoming handshaking data
                SSLEngineResult result;
                int bytesRead;
                // The body always reaches the break, so it performs a single read. A read of -1
                // closes the engine's inbound side. A read of 0 waits 100 ms and continues only if
                // bytes from an earlier call are already held.
                for (; ; ) {
                    bytesRead = channel.read(hsInNetData);

                    if (bytesRead == -1) {
                        sslEngine.closeInbound();
                        return hsComplete;
                    }
                    else if (bytesRead == 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return hsComplete;
                        }

                        if (hsInNetData.position() == 0)
                            return hsComplete;
                    }

                    break;
                }

                // hsInAppData is reallocated empty at the session's application size; each
                // iteration below clears it, and its output is not read.
                resizeHSInAppDataBB(true);

                //noinspection LoopConditionNotUpdatedInsideLoop
                unwrapLoop:
                while (hsStatus == SSLEngineResult.HandshakeStatus.NEED_UNWRAP) {
                    ((Buffer) hsInNetData).flip();
                    ((Buffer) hsInAppData).clear();
                    // Each iteration flips to read mode, unwraps, then compacts back to write
                    // mode, so unconsumed bytes stay at the front for the next iteration or call.
                    result = sslEngine.unwrap(hsInNetData, hsInAppData);
                    hsInNetData.compact();

                    hsStatus = result.getHandshakeStatus();
                    // NEED_TASK runs the tasks, and the loop continues only if the engine then
                    // asks for another unwrap. FINISHED ends the handshake at once. NEED_WRAP
                    // leaves the loop for the wrap step.
                    switch (hsStatus) {
                        case NOT_HANDSHAKING:
                            // Shouldn't happen. It means handshake is not happening but we are
                            // in the middle of it
                            throw new IOException("Not handshaking during initial handshake");

                        case NEED_TASK:
                            hsStatus = doTasks();

                            break;

                        case FINISHED:
                            hsComplete = true;
                            return hsComplete;
                    }

                    // BUFFER_UNDERFLOW means only part of a record is held: the buffer gets more
                    // room and the step ends so the next call can read more. CLOSED throws.
                    switch (result.getStatus()) {
                        case OK:
                            break;
                        case BUFFER_OVERFLOW:
                            resizeHSInAppDataBB(false);
                            break;

                        case BUFFER_UNDERFLOW:
                            resizeHSInNetDataBB(false);

                            // Obtain more inbound network data for src, then retry the operation.
                            if (key != null)
                                key.interestOps(SelectionKey.OP_READ);

                            break unwrapLoop;

                        default:
                            throw new IOException("Received '" + result.getStatus() + "' during initial handshaking");
                    }
                }

                // Only NEED_WRAP continues; it falls into the next case, so the reply is wrapped
                // in the same call.
                if (hsStatus != SSLEngineResult.HandshakeStatus.NEED_WRAP)
                    return hsComplete;
            // outNetData is empty here, because any pending bytes made the call return earlier.
            case NEED_WRAP:
                // Empty the local network packet buffer.
                ((Buffer) outNetData).clear();

                // Generate handshaking data

                result = sslEngine.wrap(hsBB, outNetData);

                ((Buffer) outNetData).flip();

                // Check status
                hsStatus = result.getHandshakeStatus();
                // Any status other than OK aborts the handshake with an IOException.
                switch (result.getStatus()) {
                    case OK:
                        if (hsStatus == SSLEngineResult.HandshakeStatus.NEED_TASK)
                            hsStatus = doTasks();

                        // Send the handshaking data to peer
                        if (key != null)
                            key.interestOps(SelectionKey.OP_WRITE);

                        break;

                    default: // BUFFER_OVERFLOW/BUFFER_UNDERFLOW/CLOSED:
                        throw new IOException("Received '" + result.getStatus() + "' during initial handshaking");
                }

                break;
            // Any other status throws a RuntimeException, which escapes waitConnected without
            // conversion, since that method catches only IOException.
            default: // NOT_HANDSHAKING/NEED_TASK
                throw new RuntimeException("Invalid Handshaking State: " + hsStatus);
        }

        return hsComplete;
    }

    /**
     * Creates a client-mode engine from the peer's host string and port, which the engine can use
     * for session reuse and server-name indication. It then sizes all buffers from the new
     * session.
     */
    private void initSSL(InetSocketAddress address) throws IOException {
        connected = false;

        sslEngine = sslContext.createSSLEngine(address.getHostString(), address.getPort());
        sslEngine.setUseClientMode(true);
        sslEngine.setEnableSessionCreation(true);

        initBB();
    }

    /**
     * The handshake and inbound buffers are reallocated on every call, discarding their contents.
     * outNetData is allocated only once, at the netBBSize just set by resetInNetDataBB. After that
     * it is only emptied, by setting position and limit to 0, so hasRemaining reports nothing
     * pending.
     */
    private void initBB() {

        hsInNetData = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
        hsInAppData = ByteBuffer.allocate(sslEngine.getSession().getApplicationBufferSize());

        resetInAppDataBB();
        resetInNetDataBB();

        if (outNetData == null) {
            outNetData = ByteBuffer.allocate(netBBSize);
        }

        ((Buffer) outNetData).position(0);
        ((Buffer) outNetData).limit(0);

    }

    /**
     * Sets netBBSize to the session packet size, or to 1 MiB when that is not positive, and
     * reallocates inNetData empty at that size.
     */
    private void resetInNetDataBB() {

        netBBSize = sslEngine.getSession().getPacketBufferSize();
        if (netBBSize <= 0)
            netBBSize = bufferSize;

        resizeInNetDataBB(netBBSize, true);

    }

    /**
     * initialAppBBSize is recorded before the fallback is applied, while appBBSize and the new
     * buffer use 1 MiB when the session size is not positive.
     */
    private void resetInAppDataBB() {
        int applicationBufferSize = sslEngine.getSession().getApplicationBufferSize();
        initialAppBBSize = applicationBufferSize;
        if (applicationBufferSize <= 0)
            applicationBufferSize = bufferSize;

        appBBSize = applicationBufferSize;
        resizeInAppDataBB(appBBSize, true);
    }

    /**
     * Adds initialAppBBSize of free room to inAppData.
     */
    private void resizeInAppDataBB() {
        resizeInAppDataBB(initialAppBBSize, false);
    }

    private void resizeInAppDataBB(int size, boolean force) {
        inAppData = resizeDataBB(inAppData, size, force);
    }

    /**
     * Adds netBBSize of free room to inNetData.
     */
    private void resizeInNetDataBB() {
        resizeInNetDataBB(netBBSize, false);
    }

    private void resizeInNetDataBB(int size, boolean force) {

        inNetData = resizeDataBB(inNetData, size, force);
    }

    /**
     * Returns a buffer with at least size bytes of free room after the held bytes; held means the
     * position, or the limit when the position is 0. force or a null buffer yields a new empty
     * buffer of exactly size. A buffer holding nothing is also replaced by a new one of size;
     * otherwise the held bytes are copied into a new array of held plus size.
     */
    private static ByteBuffer resizeDataBB(final ByteBuffer bbb, int size, boolean force) {
        if (force || bbb == null)
            return ByteBuffer.allocate(size);

        int position = bbb.position();
        int limit = bbb.limit();
        boolean limitChanged = false;

        if (bbb.limit() != bbb.capacity()) {
            limitChanged = true;
        }

        if (bbb.position() > 0)
            ((Buffer) bbb).flip();

        // When the room already exists, the same buffer is returned with its position restored,
        // and with its limit restored when that was below capacity.
        if (bbb.capacity() - bbb.limit() >= size) {
            if (limitChanged)
                ((Buffer) bbb).limit(limit);

            ((Buffer) bbb).position(position);
            return bbb;
        }

        // Nothing held, so a plain new buffer replaces it.
        if (bbb.position() == 0 && bbb.limit() == 0) {
            return ByteBuffer.allocate(size);
        } else {
            // Example: capacity 100, position 90, limit 100, size 50. The flip gives limit 90, and
            // 10 free bytes are too few, so a 140-byte buffer receives the 90 bytes and keeps
            // position 90 with limit 140.
            ByteBuffer copyBB = ByteBuffer.allocate((bbb.limit() > 0 ? bbb.limit() + size : size));
            copyBB.put(bbb.array(),0, bbb.limit());

            if (limitChanged)
                ((Buffer) copyBB).limit(limit);

            ((Buffer) copyBB).position(position);
            return copyBB;
        }
    }
}
