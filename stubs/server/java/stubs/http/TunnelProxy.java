/*
 * Stands for an HTTPS proxy on the device's network, as a proxy setting names one: a CONNECT to
 * host:443 for one of the fixed outside hosts of the app's clients (HttpStubs.TUNNELLED) is
 * accepted and its bytes are relayed to the HTTPS listener of HttpStubs, which serves the tunnel's
 * TLS under the stand-in's certificate (it names those hosts too). That listener asks hostOf() which
 * tunnel a connection came through: the tunnel's host chooses the service. Any other host is
 * refused with 403.
 */
package stubs.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

final class TunnelProxy implements AutoCloseable {

    private final HttpStubs stubs;
    private final ServerSocket server;
    private final int httpsPort;
    private final ExecutorService pool;
    /** Local port of a tunnel's connection to the HTTPS listener, to the tunnel's host. */
    private final Map<Integer, String> tunnels = new ConcurrentHashMap<>();

    TunnelProxy(HttpStubs stubs, int port, int httpsPort, ExecutorService pool) throws IOException {
        this.stubs = stubs;
        this.httpsPort = httpsPort;
        this.pool = pool;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool.execute(this::accept);
    }

    int port() { return server.getLocalPort(); }

    /** The host of the tunnel that a connection to the HTTPS listener from [port] came through, or null. */
    String hostOf(int port) { return tunnels.get(port); }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String[] request = line(in).split(" ");
            while (!line(in).isEmpty()) { } // headers
            String target = request.length == 3 && request[0].equals("CONNECT") ? request[1].toLowerCase() : "";
            String host = target.endsWith(":443") ? target.substring(0, target.length() - 4) : "";
            if (!HttpStubs.TUNNELLED.containsKey(host)) {
                stubs.log("proxy: refused " + (target.isEmpty() ? String.join(" ", request) : target));
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
                tunnels.put(upstream.getLocalPort(), host);
                try {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pool.execute(() -> relay(in, upstream));
                    upstream.getInputStream().transferTo(out);
                } finally {
                    tunnels.remove(upstream.getLocalPort());
                }
            }
        } catch (IOException e) {
            // either end closed the tunnel
        }
    }

    /** The client's bytes to the HTTPS listener, until the client stops sending. */
    private static void relay(InputStream in, Socket upstream) {
        try {
            in.transferTo(upstream.getOutputStream());
            upstream.shutdownOutput();
        } catch (IOException e) {
            // the tunnel closed
        }
    }

    /** One line of the request head, read byte by byte so that no tunnelled byte is taken. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("request head cut short");
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.US_ASCII);
    }

    @Override
    public void close() throws IOException { server.close(); }
}
