/*
 * Wraps a non-blocking SocketChannel in a client-mode SSLEngine so callers can connect, complete a
 * TLS handshake and exchange encrypted bytes through the Connection API. Three selectors are
 * registered on the same channel, one each for connect, write and read readiness; the wait methods
 * block on them, while connect, send and receive only do non-blocking work. The constructor opens
 * the channel and builds the SSLContext. connect then creates the engine and buffers, and
 * waitConnected must be called repeatedly to finish the TCP connect and drive doHandshake until it
 * returns true. receive refuses to run before that point. Raw input collects in inNetData,
 * decrypted input in inAppData and pending encrypted output in outNetData; the resize helpers grow
 * these buffers while keeping unread bytes.
 */
package lv.dradanex.net.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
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
 * Client-side TLS connection whose handshake and record processing are driven by the caller's
 * polling through the wait and I/O methods, rather than by a background thread.
 */
@SuppressWarnings({"RedundantIfStatement", "CatchMayIgnoreException"})
class SecureConnection_v2 extends Connection {
	// Replaced by openChannel after an I/O failure in connect or waitConnected, so the new channel
	// is registered with the same three selectors.
	private SocketChannel channel;
	// Each selector has only this channel registered, with a single interest. The wait methods
	// clear the selected keys before selecting, so readiness already reported earlier is not
	// counted again.
	private final Selector connectSelector;
	private final Selector sendSelector;
	private final Selector receiveSelector;

	private final SecureConnectionOptions options_;

	// Loaded lazily from the options stream in initTrust; once set it is reused and the stream is
	// not read again.
	KeyStore keyStore = null;

	// Fallback capacity of 1 MiB, used when the session reports a non-positive buffer size.
	private final int bufferSize = 1024 * 1024;
	private final boolean shutdown;

	//region SSL
	private SSLEngine sslEngine;
	private SSLContext sslContext;
	private boolean connected;
	private boolean hsComplete;
	private SSLEngineResult.HandshakeStatus hsStatus;
	// Handshake-only buffers sized from the session's application and packet sizes. hsInNetData
	// keeps unconsumed bytes between unwrap passes through compact.
	private ByteBuffer hsInAppData;
	private ByteBuffer hsInNetData;
	// Zero-length source for wrap during the handshake, since handshake records carry no
	// application data.
	private final ByteBuffer hsBB = ByteBuffer.allocate(0);
	// Between receive calls inAppData stays in write mode, so its position is the count of
	// decrypted bytes not yet handed out. inNetData is also in write mode, holding a partial
	// record.
	private ByteBuffer inAppData;
	private ByteBuffer inNetData;
	private ByteBuffer outAppData;
	// Kept in read mode. hasRemaining means encrypted bytes are still waiting to be written, and
	// both send and doHandshake flush these first.
	private ByteBuffer outNetData;
	// These 1 MiB values are placeholders until resetInAppDataBB and resetInNetDataBB replace them
	// with the session's sizes.
	private int initialAppBBSize;
	private int appBBSize;
	private int netBBSize;
	// Single slot passed to SSLContext.init and filled by initTrust; trust decisions come only
	// from this entry.
	final TrustManager[] trustAllCerts = new TrustManager[1];
	X509TrustManager trustManager = null;
	//endregion

	SecureConnection_v2(SecureConnectionOptions options) throws CommunicationException {
		// Engine state starts idle; the engine itself is not created until connect, because it
		// needs the remote host and port.
		hsStatus = SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING;
		sslEngine = null;
		sslContext = null;
		hsComplete = false;
		connected = false;
		shutdown = false;
		initialAppBBSize = 1024 * 1024;
		appBBSize = 1024 * 1024;
		netBBSize = 1024 * 1024;

		try {
			// establish connection
			this.options_ = options;
			this.connectSelector = Selector.open();
			this.sendSelector = Selector.open();
			this.receiveSelector = Selector.open();
			// The channel is opened before the context is created because initTrust reads the
			// channel's remote address. That address is null until connect, and initSSL later sets
			// the real one on MTrustManager.
			this.openChannel();
			try {
				// Failures from context creation, including the IllegalStateException wrapped by
				// initTrust, become CommunicationException.
				createSSLContext();
			} catch (Exception e) {
				throw new CommunicationException(Common.getExceptionMessage(e));
			}
		} catch (CommunicationException e) {
			// Releases whatever was already opened; close swallows every exception, so fields
			// still null do not stop it.
			close();
			throw e;
		} catch (IOException e) {
			close();
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	// Non-blocking mode makes connect, read and write return at once. One registration per
	// selector lets each wait method watch a single kind of readiness.
	private void openChannel() throws CommunicationException {
		try {
			this.channel = SocketChannel.open();
			this.channel.configureBlocking(false);
			this.channel.setOption(StandardSocketOptions.TCP_NODELAY, true);
			this.channel.register(this.connectSelector, SelectionKey.OP_CONNECT);
			this.channel.register(this.sendSelector, SelectionKey.OP_WRITE);
			this.channel.register(this.receiveSelector, SelectionKey.OP_READ);
		} catch (IOException e) {
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	@Override
	public InetSocketAddress getLocalEndPoint() {
		return (InetSocketAddress) this.channel.socket().getLocalSocketAddress();
	}

	@Override
	public InetSocketAddress getRemoteEndPoint() {
		return (InetSocketAddress) this.channel.socket().getRemoteSocketAddress();
	}

	// A fresh engine and fresh buffers are built on every call, so a retry starts a new handshake.
	// On a non-blocking channel, connect returns true only if the TCP connection completed
	// immediately; otherwise waitConnected finishes it.
	@Override
	public boolean connect(InetSocketAddress remoteEndPoint)
			throws CommunicationException {
		try {
			this.initSSL(remoteEndPoint);
			this.connected = false;
			this.connected = channel.connect(remoteEndPoint);
			return this.connected;
		} catch (IOException e) {
			// The failed channel is discarded and a new unconnected one is opened, registered and
			// given reset buffers, so connect can be called again on this object.
			try {this.channel.close();} catch (Exception ex) {}
			this.openChannel();
			this.initBB();
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	// Callers loop on this method. While not connected, it waits up to timeout ms for OP_CONNECT;
	// a timeout of 0 blocks indefinitely, as Selector.select does. Once ready, it calls
	// finishConnect and takes the first handshake step. Later calls only advance the handshake,
	// and true is returned once hsComplete is set.
	@Override
	public boolean waitConnected(int timeout) throws CommunicationException {
		try {
			if (!this.connected) {
				this.connectSelector.selectedKeys().clear();
				if (this.connectSelector.select(timeout) > 0) {
					// Throws if the connection was refused; that exception lands in the
					// IOException branch, which rebuilds the channel.
					this.channel.finishConnect();
					this.connected = true;
					return this.doHandshake(null);
				} else {
					return false;
				}
			} else {
				return this.doHandshake(null);
			}
		} catch (IOException e) {
			try {this.channel.close();} catch (Exception ex) {}
			this.openChannel();
			this.initBB();
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	// Encrypted bytes left over from an earlier call are written first. If the socket cannot take
	// all of them, nothing new is wrapped and SEND_WOULD_BLOCK is returned, so the caller waits
	// with waitToSend. The return value is the count of plaintext bytes consumed by one wrap,
	// which can be less than count; record bytes the socket did not accept stay in outNetData for
	// the next call.
	@Override
	public long send(byte[] data, int offset, int count) throws CommunicationException {
		try {
			if (this.outNetData.hasRemaining()) {
				if (!tryFlush(this.outNetData))
					return SEND_WOULD_BLOCK;
			}
			ByteBuffer outAppData = ByteBuffer.wrap(data, offset, count);
			// Clearing happens only after outNetData was fully drained, so no earlier record bytes
			// are overwritten.
			this.outNetData.clear();
			SSLEngineResult res = this.sslEngine.wrap(outAppData, this.outNetData);

			int bytesConsumed = res.bytesConsumed();

			this.outNetData.flip();

			switch (res.getStatus()) {
				case OK:
					if (res.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_TASK)
						this.doTasks();
					this.channel.write(this.outNetData);
					break;
				default:
					// Any status other than OK, for example CLOSED or BUFFER_OVERFLOW, aborts the
					// send.
					throw new CommunicationException("sslEngine error during data write: " + res.getStatus());
			}
			return bytesConsumed;
		} catch (IOException e) {
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	@Override
	public boolean waitToSend(int timeout) throws CommunicationException {
		try {
			this.sendSelector.selectedKeys().clear();
			return this.sendSelector.select(timeout) > 0;
		} catch (IOException e) {
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	// Flipping inAppData makes buffered plaintext readable. A limit of 0 means nothing is
	// buffered, so the method reads from the socket and unwraps one record; otherwise it skips
	// straight to copying out.
	@Override
	public long receive(byte[] buffer, int offset, int bytes) throws CommunicationException {
		try {
			if (!this.hsComplete)
				throw new CommunicationException("Receive error: Wrong handshake state ");

			if (this.inAppData.position() > 0 && this.inAppData.position() == this.inAppData.capacity()) {
				this.inAppData.clear();
			}
			this.inAppData.flip();

			if (this.inAppData.limit() == 0) {
				// Guarantees at least bytes free space in inNetData for the read, growing it by 2
				// * bytes (see resizeDataBB for a traced example).
				if (this.inNetData.capacity() - this.inNetData.position() < bytes) {
					if (this.options_.session.developLog)
						this.options_.session.logInfo("inNetData: BEFORE RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());

					this.resizeInNetDataBB(this.inNetData.capacity() + 2 * bytes, false);

					if (this.options_.session.developLog)
						this.options_.session.logInfo("inNetData: AFTER RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());
				}

				// inAppData is empty here, so this branch grows it only when its capacity is below
				// bytes. Both paths leave it empty and in write mode: resizeDataBB allocates a
				// fresh buffer for an empty one, and compact on an empty buffer resets position to
				// 0 and limit to capacity.
				if (this.inAppData.capacity() - this.inAppData.position() < bytes) {
					if (this.options_.session.developLog)
						this.options_.session.logInfo("inAppData: BEFORE RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", this.inAppData.position(), this.inAppData.remaining(), this.inAppData.limit(), this.inAppData.capacity());
					this.resizeInAppDataBB(this.inAppData.capacity() + 2 * bytes, false);

					if (this.options_.session.developLog)
						this.options_.session.logInfo("inAppData: AFTER RESIZE: pos: %s; remain: %s; limit: %s; capacity: %s", this.inAppData.position(), this.inAppData.remaining(), this.inAppData.limit(), this.inAppData.capacity());
				} else {
					this.inAppData.compact();
				}

				if (this.options_.session.developLog)
					this.options_.session.logInfo("inNetData: before read: pos: %s; remain: %s; limit: %s; capacity: %s", this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());

				// Appends after any partial record kept from earlier calls.
				int bytesRead = this.channel.read(this.inNetData);

				// EOF and would-block are reported only when no leftover bytes exist; leftover
				// bytes are still unwrapped even if this read returned nothing.
				if (this.inNetData.position() == 0 && bytesRead == -1)
					return RECEIVE_EOF; // disconnect
				else if (this.inNetData.position() == 0 && bytesRead == 0)
					return RECEIVE_WOULD_BLOCK; // nothing

				if (this.options_.session.developLog)
					this.options_.session.logInfo("inNetData: after read: pos: %s; remain: %s; limit: %s; capacity: %s", this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());

				this.inNetData.flip();

				while (true) {
					if (this.options_.session.developLog) {
						this.options_.session.logInfo("inNetData: before unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());
						this.options_.session.logInfo("inAppData: before unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", this.inAppData.position(), this.inAppData.remaining(), this.inAppData.limit(), this.inAppData.capacity());
					}

					// Decrypts at most one TLS record per unwrap call.
					SSLEngineResult unwrapResult = this.sslEngine.unwrap(this.inNetData, this.inAppData);

					if (this.options_.session.developLog) {
						this.options_.session.logInfo("unwrapping bytes: Consumed: %s; Produced: %s", unwrapResult.bytesConsumed(), unwrapResult.bytesProduced());
						this.options_.session.logInfo("inNetData: after unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());
						this.options_.session.logInfo("inAppData: after unwrap: pos: %s; remain: %s; limit: %s; capacity: %s", this.inAppData.position(), this.inAppData.remaining(), this.inAppData.limit(), this.inAppData.capacity());
					}

					// On Android O and later, when unwrap produced no plaintext, inNetData returns
					// to write mode and the thread sleeps 200 ms. If this call's read got nothing,
					// the method returns would-block with the bytes kept; otherwise the buffer is
					// flipped back and the status switch below decides.
					if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) && unwrapResult.bytesConsumed() >= 0 && unwrapResult.bytesProduced() == 0) {
						this.inNetData.compact();
						Thread.sleep(200);

						if (bytesRead == 0) {
							if (this.options_.session.developLog) {
								this.options_.session.logInfo("inNetData: RECEIVE_WOULD_BLOCK UNWRAP status: %s; pos: %s; remain: %s; limit: %s; capacity: %s", unwrapResult.getStatus(), this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());
								this.options_.session.logInfo("inAppData: RECEIVE_WOULD_BLOCK UNWRAP status: %s; pos: %s; remain: %s; limit: %s; capacity: %s", unwrapResult.getStatus(), this.inAppData.position(), this.inAppData.remaining(), this.inAppData.limit(), this.inAppData.capacity());
							}
							return RECEIVE_WOULD_BLOCK;
						}
						this.inNetData.flip();
					}

					switch (unwrapResult.getStatus()) {
						// The plaintext does not fit, so appBBSize grows by the session
						// application size and inAppData grows by initialAppBBSize, keeping its
						// content; then unwrap is retried.
						case BUFFER_OVERFLOW:
							if (this.options_.session.developLog) {
								this.options_.session.logWarning("receive(%s) BUFFER_OVERFLOW: appBBsize: %s -> %s; netBBsize: %s -> %s", bytes, this.appBBSize, this.appBBSize * 2, this.netBBSize, this.netBBSize + this.sslEngine.getSession().getPacketBufferSize());
							}
							this.appBBSize += this.sslEngine.getSession().getApplicationBufferSize();
							this.resizeInAppDataBB();
							continue;
						// Only part of a record has arrived. netBBSize grows by one packet size,
						// the partial bytes are compacted back into write mode, and the caller is
						// told to wait for more input.
						case BUFFER_UNDERFLOW:
							if (this.options_.session.developLog) {
								this.options_.session.logWarning("receive(%s) BUFFER_UNDERFLOW: appBBsize: %s -> %s; netBBsize: %s -> %s", bytes, this.appBBSize, this.appBBSize * 2, this.netBBSize, this.netBBSize + this.sslEngine.getSession().getPacketBufferSize());
							}
							this.netBBSize += this.sslEngine.getSession().getPacketBufferSize();
							this.resizeInNetDataBB(this.netBBSize, false);
							this.inNetData.compact();
							return RECEIVE_WOULD_BLOCK;
						// Leftover encrypted bytes go back to write mode for the next read, and
						// the new plaintext becomes readable.
						default: // OK.
							this.inNetData.compact();
							this.inAppData.flip();
					}
					break;
				}
			} else {
				if (this.options_.session.developLog) {
					this.options_.session.logInfo("inNetData: SKIP UNWRAP: pos: %s; remain: %s; limit: %s; capacity: %s", this.inNetData.position(), this.inNetData.remaining(), this.inNetData.limit(), this.inNetData.capacity());
					this.options_.session.logInfo("inAppData: SKIP UNWRAP: pos: %s; remain: %s; limit: %s; capacity: %s", this.inAppData.position(), this.inAppData.remaining(), this.inAppData.limit(), this.inAppData.capacity());
				}
			}

			// Copies min(available, bytes). For example, with 3000 decrypted bytes and bytes =
			// 1024, 1024 are copied and compact keeps 1976 at the front in write mode, so the next
			// call skips the socket read.
			int length = this.inAppData.limit() < bytes ? this.inAppData.limit() : bytes;
			this.inAppData.get(buffer, offset, length);
			this.inAppData.compact();
			return length;
		} catch (Exception e) {
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	@Override
	public boolean waitToReceive(int timeout) throws CommunicationException {
		try {
			this.receiveSelector.selectedKeys().clear();
			return this.receiveSelector.select(timeout) > 0;
		} catch (IOException e) {
			throw new CommunicationException(Common.getExceptionMessage(e));
		}
	}

	// Each resource is closed on its own with errors ignored, so this also works on a partly built
	// object.
	@Override
	public void close() {
		try {this.channel.close();} catch (Exception e) {}
		try {this.connectSelector.close();} catch (Exception e) {}
		try {this.sendSelector.close();} catch (Exception e) {}
		try {this.receiveSelector.close();} catch (Exception e) {}
	}

	// The protocol depends on the Android API level: TLSv1.2 below Q, TLSv1.3 from Q on.
	private void createSSLContext() throws Exception {
		// Create/initialize the SSLContext
		this.initTrust();
		this.sslContext = SSLContext.getInstance(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q ? "TLSv1.2" : "TLSv1.3");
		this.sslContext.init(null, this.trustAllCerts, new SecureRandom());
	}

	// A trust manager from the options takes precedence. Otherwise the first manager from a
	// factory initialised with the same keystore is wrapped in MTrustManager. If the factory
	// returns none, the slot stays null. Checked exceptions are rethrown as IllegalStateException.
	private void initTrust() {
		try {
			if (this.keyStore == null){
				this.keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				this.keyStore.load(this.options_.keyStore, "KEYSTORE_PASSWORD".toCharArray());
			}

			this.options_.kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			this.options_.kmf.init(this.keyStore, "KEYSTORE_PASSWORD".toCharArray());

			if (this.options_.trustManager != null) {
				this.trustAllCerts[0] = options_.trustManager;
			} else {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(this.keyStore);
				TrustManager[] tms = tmf.getTrustManagers();
				if (tms.length == 0)
					return;
				X509TrustManager xtm = (X509TrustManager) tms[0];
				this.trustAllCerts[0] = new MTrustManager(xtm, this.getRemoteEndPoint());
			}
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableKeyException e) {
			throw new IllegalStateException(e);
		}
	}

	// One non-blocking write; returns true only if the buffer was fully drained.
	private boolean tryFlush(ByteBuffer buffer) throws IOException {
		this.channel.write(buffer);
		return !buffer.hasRemaining();
	}

	// Runs the engine's delegated tasks synchronously on the calling thread and returns the status
	// that results.
	private SSLEngineResult.HandshakeStatus doTasks() {
		Runnable runnable;
		while ((runnable = this.sslEngine.getDelegatedTask()) != null)
			runnable.run();
		return this.sslEngine.getHandshakeStatus();
	}

	// With reset true these allocate fresh session-sized buffers; with false they grow the buffer
	// while keeping its content.
	private void resizeHSInNetDataBB(boolean reset) {
		this.hsInNetData = resizeDataBB(this.hsInNetData, this.sslEngine.getSession().getPacketBufferSize(), reset);
	}

	private void resizeHSInAppDataBB(boolean reset) {
		this.hsInAppData = resizeDataBB(this.hsInAppData, this.sslEngine.getSession().getApplicationBufferSize(), reset);
	}

	// Advances the handshake by one step per call and returns hsComplete. Callers in this class
	// pass a null key, so the interestOps updates are skipped.
	private boolean doHandshake(SelectionKey key) throws IOException {
		if (this.hsComplete)
			return this.hsComplete;

		// 1. Flush data if remained from last
		if (this.outNetData.hasRemaining()) {
			// Pending handshake output must be written before anything else. If part remains,
			// false is returned so the caller calls again.
			if (!this.tryFlush(this.outNetData))
				return false;

			// The data have been written to the channel. If the handshake is FINISHED, mark it complete
			switch (this.hsStatus) {
				// FINISHED falls through to the NEED_UNWRAP case, so the read interest is also
				// set.
				case FINISHED:
					this.hsComplete = true;
				case NEED_UNWRAP:
					if (key != null) key.interestOps(SelectionKey.OP_READ);
					break;
			}
			return this.hsComplete;
		}

		// 2. Start the handshake if the engine is not handshaking yet
		if (this.hsStatus == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
			// Starts the handshake on the first call; for a client engine the status that follows
			// is normally NEED_WRAP, to send the opening message.
			this.sslEngine.beginHandshake();
			this.hsStatus = sslEngine.getHandshakeStatus();
		}

		// 3. Handshake
		SSLEngineResult result;
		// A status left by an earlier call picks the branch. NEED_UNWRAP can fall through into
		// NEED_WRAP within one call.
		switch (this.hsStatus) {
			case FINISHED:
				this.hsComplete = true;
				this.resizeHSInAppDataBB(true);
				this.resizeHSInNetDataBB(true);
				return this.hsComplete;

			case NEED_UNWRAP:
				this.hsInNetData.limit(this.hsInNetData.capacity());
				int bytesRead = 0;
				// A result of -1 closes the engine's inbound side and returns. A result of 0 waits
				// 100 ms and continues only if bytes from an earlier read are already buffered. A
				// positive result proceeds to unwrap.
				while (bytesRead<=0) {
					bytesRead = this.channel.read(this.hsInNetData);
					if (bytesRead == -1) {
						// End of stream - disconnect
						this.sslEngine.closeInbound();
						return this.hsComplete;
					} else if (bytesRead == 0) {
						try {Thread.sleep(100);} catch (InterruptedException e) {return this.hsComplete;}
						if (this.hsInNetData.position() > 0)
							break;
						return this.hsComplete;
					}
				}
				this.resizeHSInAppDataBB(true);
				// Each pass flips, unwraps one record and compacts the leftover back to write
				// mode, repeating while the engine still needs input.
				out: do {
					this.hsInNetData.flip();
					this.hsInAppData.clear();
					result = this.sslEngine.unwrap(this.hsInNetData, this.hsInAppData);
					this.hsInNetData.compact();
					this.hsStatus = result.getHandshakeStatus();

					switch (this.hsStatus) {
						case FINISHED:
							this.hsComplete = true;
							break out;
						case NOT_HANDSHAKING:
							throw new IOException("Not handshaking during initial handshake");
						case NEED_TASK:
							// The status after the tasks decides whether the loop continues.
							this.hsStatus = this.doTasks();
							break;
					}

					switch (result.getStatus()) {
						case OK: break;
						case BUFFER_OVERFLOW:
							this.resizeHSInAppDataBB(false);
							break;
						case BUFFER_UNDERFLOW:
							// Resize buffer & wait until next handshaking step
							this.resizeHSInNetDataBB(false);
							if (key != null) key.interestOps(SelectionKey.OP_READ);
							break out;
						default:
							throw new IOException("Received '" + result.getStatus() + "' during initial handshaking");
					}
				} while (this.hsStatus == SSLEngineResult.HandshakeStatus.NEED_UNWRAP);

				// Falls into NEED_WRAP only when the engine now wants to send; any other status
				// ends this step.
				if (this.hsStatus != SSLEngineResult.HandshakeStatus.NEED_WRAP)
					return this.hsComplete;
			// Wraps the empty hsBB so the engine writes its handshake bytes into outNetData,
			// flipped for writing. The actual socket write happens in step 1 of the next call.
			case NEED_WRAP:
				this.outNetData.clear();
				result = this.sslEngine.wrap(hsBB, this.outNetData);
				this.outNetData.flip();

				this.hsStatus = result.getHandshakeStatus();

				switch (result.getStatus()) {
					case OK:
						if (this.hsStatus == SSLEngineResult.HandshakeStatus.NEED_TASK)
							this.hsStatus = this.doTasks();
						if (key != null) key.interestOps(SelectionKey.OP_WRITE);
						break;
					default:
						throw new IOException("Received '" + result.getStatus() + "' during initial handshaking");
				}
				break;
			default:
				// Any other entry status, such as NEED_TASK, raises a RuntimeException, which
				// waitConnected does not catch.
				throw new RuntimeException("Invalid Handshaking State: " + this.hsStatus);
		}

		return this.hsComplete;
	}

	// The host and port are passed to the engine as peer hints, and client mode makes it send the
	// opening handshake. MTrustManager receives the real remote address here.
	private void initSSL(InetSocketAddress remote_addr) throws IOException {
		this.connected = false;
		// Create SSL Engine
		this.sslEngine = this.sslContext.createSSLEngine(remote_addr.getHostString(),remote_addr.getPort());
		// Use as client
		this.sslEngine.setUseClientMode(true);
		this.sslEngine.setEnableSessionCreation(true);
		if (this.trustAllCerts[0] instanceof MTrustManager)
			((MTrustManager) this.trustAllCerts[0]).remote_addr = remote_addr;

		this.initBB();
	}

	// outNetData is allocated once and reused. Setting its position and limit to 0 marks no
	// pending output, so send and doHandshake skip flushing. It is sized after resetInNetDataBB
	// has set netBBSize to the session packet size.
	private void initBB() {
		this.hsInNetData = ByteBuffer.allocate(this.sslEngine.getSession().getPacketBufferSize());
		this.hsInAppData = ByteBuffer.allocate(this.sslEngine.getSession().getApplicationBufferSize());
		this.resetInAppDataBB();
		this.resetInNetDataBB();
		if (this.outNetData == null) {
			this.outNetData = ByteBuffer.allocate(this.netBBSize);
		}
		this.outNetData.position(0);
		this.outNetData.limit(0);
	}

	private void resetInNetDataBB() {
		this.netBBSize = this.sslEngine.getSession().getPacketBufferSize();
		if (this.netBBSize <= 0) this.netBBSize = this.bufferSize;
		this.resizeInNetDataBB(this.netBBSize, true);
	}

	// initialAppBBSize keeps the raw session value even when it is non-positive; the fallback
	// applies only to appBBSize.
	private void resetInAppDataBB () {
		int applicationBufferSize = this.sslEngine.getSession().getApplicationBufferSize();
		this.initialAppBBSize = applicationBufferSize;
		if (applicationBufferSize <= 0) applicationBufferSize = this.bufferSize;
		this.appBBSize = applicationBufferSize;
		this.resizeInAppDataBB(this.appBBSize, true);
	}

	// Grows inAppData by the session application size recorded at reset.
	private void resizeInAppDataBB() {
		this.resizeInAppDataBB(this.initialAppBBSize, false);
	}

	private void resizeInAppDataBB(int bufferSize, boolean init){
		this.inAppData = resizeDataBB(this.inAppData, bufferSize, init);
	}

	private void resizeInNetDataBB(){
		this.resizeInNetDataBB(this.netBBSize, false);
	}

	private void resizeInNetDataBB(int bufferSize, boolean init){
		this.inNetData = resizeDataBB(this.inNetData, bufferSize, init);
	}

	// bufferSize is the extra room wanted, not the final capacity. Example: capacity 16709,
	// position 16000, limit 16709, request 18757. The flip sets limit to 16000, and 709 free bytes
	// are too few, so a buffer of 18757 + 16000 = 34757 is allocated. The 16000 bytes are copied
	// in, the position is restored to 16000 and the limit stays at capacity.
	private static ByteBuffer resizeDataBB(final ByteBuffer bb, int bufferSize, boolean init){
		if (init || bb == null) {
			return ByteBuffer.allocate(bufferSize);
		} else {
			int pos = bb.position();
			int limit = bb.limit();

			boolean limitChanged = bb.limit() != bb.capacity();

			// Only buffers with a position above 0 are flipped; a buffer at position 0 keeps its
			// limit as the content length.
			if (bb.position() > 0) bb.flip();
			if (bb.capacity() - bb.limit() >= bufferSize) {
				if (limitChanged) bb.limit(limit);
				bb.position(pos);
				return bb;
			}

			if (bb.position() == 0&&bb.limit()==0)
				return ByteBuffer.allocate(bufferSize);

			ByteBuffer nbb = ByteBuffer.allocate(bb.limit() > 0 ? bufferSize + bb.limit() : bufferSize);
			nbb.put(bb.array(), 0, bb.limit());
			if (limitChanged) nbb.limit(limit);
			nbb.position(pos);
			return nbb;
		}
	}

	boolean validateCertificate() {
		return true;
	}

	// Adds expiry and issuer-host checks around a platform trust manager. Failures surface as
	// IllegalArgumentException carrying the collected short reasons, not as CertificateException.
	public class MTrustManager implements X509TrustManager {
		private final X509TrustManager standardTrustManager;
		private InetSocketAddress remote_addr;

		public MTrustManager(X509TrustManager standardTrustManager,InetSocketAddress remote_addr)
		{
			this.standardTrustManager = standardTrustManager;
			this.remote_addr = remote_addr;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] x509Certificates, String s)  {
		}

		/**
		 * An empty chain throws at once. Validity errors are recorded, and the issuer CN is
		 * compared with the target host. The standard chain check runs only when that CN contains
		 * none of three listed domain suffixes. A single exception is thrown at the end if
		 * anything was recorded.
		 */
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
			boolean problem = false;
			StringBuilder msg = new StringBuilder(
					String.format("Server certificate validation failed (%s:%s).", this.remote_addr.getHostName(), this.remote_addr.getPort())
			);

			if ((chain == null) || (chain.length == 0) || (chain[0] == null)) {
				problem = append(msg, problem, String.format("Host and port: %s:%s\nMessage: %s", this.remote_addr.getHostName(), this.remote_addr.getPort(), "No SSL certificate"), "No SSL certificate");
				throw new IllegalArgumentException(msg.toString());
			}
			X509Certificate cert = chain[0];
			try {
				cert.checkValidity(); // check cert expire
			} catch (CertificateExpiredException e) {
				problem = append(msg, problem, getLoginCertExceptionString(e), "Certificate expired.");
			} catch (CertificateNotYetValidException e) {
				problem = append(msg, problem, getLoginCertExceptionString(e), "Certificate not yet valid.");
			}
			//check issuer
			int startIndex = chain[0].getIssuerDN().toString().indexOf("CN=");
			int endIndex = chain[0].getIssuerDN().toString().indexOf(", OU");
			// Takes the text between "CN=" and ", OU". For an issuer DN of "CN=ca.host, OU=x",
			// startIndex is 0 and endIndex is 10, so host is "ca.host". When ", OU" is missing,
			// endIndex is -1 and the host checks are skipped.
			if (endIndex - 3 > startIndex) {
				String host = chain[0].getIssuerDN().toString().substring(startIndex + 3, endIndex);
				if (this.standardTrustManager != null) {
					try {
						if (!host.contains(".vendor-a.example") && !host.contains(".vendor-b.example") && !host.contains(".vendor-c.example"))
							this.standardTrustManager.checkServerTrusted(chain, authType);
					} catch (CertificateException e) {
						problem = append(msg, problem, getLoginCertExceptionString(e), "Trust Anchor for certification path not found.");
					}
				}
				// Compares the issuer CN with InetSocketAddress.getHostName, which may do a
				// reverse lookup when the address was built from an IP.
				if (!host.isEmpty() && !this.remote_addr.getHostName().equals(host))
					problem = append(msg, problem, String.format("Different host name. Certificate: %s and host: %s and port: %s", host, this.remote_addr.getHostName(), "" + this.remote_addr.getPort()), "Different host name.");
			}
			if (problem)
				throw new IllegalArgumentException(msg.toString());
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		/**
		 * Builds a detailed message with host, port and the exception text.
		 */
		private String getLoginCertExceptionString(Exception e) {
			return String.format("Host and port: %s:%s\nMessage: %s", this.remote_addr.getHostName(), "" + this.remote_addr.getPort(), Common.getExceptionMessage(e));
		}

		/**
		 * Appends only the short message after a space, and always returns true; callers store
		 * that result as the problem flag.
		 */
		private boolean append(StringBuilder sb, boolean problem, String log, String msg) {
			sb.append(" ");
			sb.append(msg);
			return true;
		}
	}

	// Settings for one connection. session supplies the logging switch and log methods, keyStore
	// is read once by initTrust, trustManager overrides the keystore-based trust, and kmf is
	// filled by initTrust.
	static class SecureConnectionOptions {
		private final Client session;
		public InputStream keyStore;
		public X509TrustManager trustManager = null;
		String serverCertificateName = null;
		KeyManagerFactory kmf = null;
		boolean requireClientCertificate;
		int listenQueueSize;

		SecureConnectionOptions(Client session, int listenQueueSize) {
			this.session = session;
			this.requireClientCertificate = false;
			this.listenQueueSize = listenQueueSize;
		}
	}
}
