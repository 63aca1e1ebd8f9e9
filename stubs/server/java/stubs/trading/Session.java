// Stand-in for the broker's trading server: one client connection, speaking the session layer the
// core Client expects (connect handshake, heartbeats, disconnect) around a protocol's messages.
package stubs.trading;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.UUID;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.Protocol;

/**
 * Frames are little-endian: int32 size (counting itself), int32 message id, fields. The client
 * opens with a ConnectMessage (200), answered with the server's; a HeartbeatMessage (202) goes out
 * whenever nothing else did for a while; a DisconnectMessage (201) is answered in kind and ends
 * the session. Other frames go to the protocol's {@link #onMessage}.
 */
abstract class Session implements Runnable {

    static final int CONNECT = 200, DISCONNECT = 201, HEARTBEAT = 202;
    static final int HEARTBEAT_INTERVAL = 2000;

    final TradingServer server;
    final Socket socket;
    final Protocol protocol;
    final String name;
    final OutputStream out;
    volatile long lastSend = System.currentTimeMillis();
    volatile boolean active;
    /** the logged-in account, or null */
    volatile Account account;

    Session(TradingServer server, Socket socket, Protocol protocol) throws IOException {
        this.server = server;
        this.socket = socket;
        this.protocol = protocol;
        this.name = protocol.name + " " + socket.getRemoteSocketAddress();
        this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                MessageData data = read(in);
                int id = data.getInt(4);
                if (!active) {
                    if (id != CONNECT)
                        throw new IOException("expected a ConnectMessage, got " + id);
                    connect();
                } else if (id == HEARTBEAT) {
                    // nothing to answer
                } else if (id == DISCONNECT) {
                    disconnect("Client disconnected");
                    break;
                } else {
                    MessageInfo info = protocol.findMessageInfo(id);
                    if (info == null || info.id != id)
                        throw new IOException("Invalid message code " + id);
                    onMessage(info, data);
                }
            }
        } catch (EOFException | java.net.SocketException exc) {
            // the client went away
        } catch (Exception exc) {
            server.log(name + ": " + exc);
        } finally {
            active = false;
            onClosed();
            server.sessions.remove(this);
        }
    }

    static MessageData read(InputStream in) throws IOException {
        byte[] head = new byte[4];
        new DataInputStream(in).readFully(head);
        int size = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
        if (size < 8 || size > 64 * 1024 * 1024)
            throw new IOException("bad frame size " + size);
        byte[] frame = new byte[size];
        System.arraycopy(head, 0, frame, 0, 4);
        new DataInputStream(in).readFully(frame, 4, size - 4);
        return new MessageData(frame);
    }

    /**
     * Answers with the server's ConnectMessage: the protocol's own version, so that both sides
     * agree on it, the heartbeat interval, a session id and core version 1.
     */
    void connect() throws Exception {
        MessageData data = new MessageData(23);
        data.setInt(4, CONNECT);
        data.setByte(8, (byte) protocol.majorVersion);
        data.setByte(9, (byte) protocol.minorVersion);
        data.setInt(10, HEARTBEAT_INTERVAL);
        data.setString(14, UUID.randomUUID().toString());
        data.setByte(22, (byte) 1);
        write(data);
        active = true;
    }

    void disconnect(String text) {
        try {
            MessageData data = new MessageData(20);
            data.setInt(4, DISCONNECT);
            data.setStringNull(8, text);
            data.setUInt(16, 101);
            write(data);
        } catch (Exception exc) {
            // closing anyway
        }
        active = false;
    }

    void send(Message message) {
        if (!active)
            return;
        try {
            write(message.getData());
        } catch (Exception exc) {
            close();
        }
    }

    void write(MessageData data) throws IOException {
        synchronized (out) {
            out.write(data.getData(), 0, data.getSize());
            out.flush();
            lastSend = System.currentTimeMillis();
        }
    }

    void heartbeat() {
        if (active && System.currentTimeMillis() - lastSend >= HEARTBEAT_INTERVAL) {
            MessageData data = new MessageData(8);
            data.setInt(4, HEARTBEAT);
            try {
                write(data);
            } catch (IOException exc) {
                close();
            }
        }
    }

    void close() {
        active = false;
        try {
            socket.close();
        } catch (IOException exc) {
            // already closed
        }
    }

    /**
     * Checks a login request's credentials, a password or (not null for a token login) an access
     * token; the account, or null.
     */
    Account login(String username, String password, String accessToken) {
        Account account = server.account(username);
        if (account == null)
            return null;
        if (accessToken != null)
            return server.validToken(username, accessToken) ? account : null;
        return account.data.password.equals(password) ? account : null;
    }

    static Date today() {
        long now = System.currentTimeMillis();
        return new Date(now - Math.floorMod(now, Market.DAY));
    }

    abstract void onMessage(MessageInfo info, MessageData data) throws Exception;

    /** Called on every price step (about once a second). */
    void onPrices() throws Exception {
    }

    void onClosed() {
    }
}
