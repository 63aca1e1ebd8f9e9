package lv.dradanex.net;

import static org.junit.Assert.fail;

import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.ConnectionType;
import stubs.trading.Data;
import stubs.trading.TradingServer;

/**
 * The stand-in trading server of stubs/, started once in-process on free loopback ports with
 * plain sockets, and a record of the callbacks a test's listener saw.
 */
public final class TradingStandIn {

    private static TradingServer server;

    public static synchronized TradingServer server() throws Exception {
        if (server == null) {
            server = new TradingServer(Data.load(Paths.get("stubs/data/trading.json")), true, null);
            server.start(0, 0, 0, 0);
        }
        return server;
    }

    /** Client options for one of the server's protocols (TradingServer.QUOTE_FEED, ...). */
    public static ClientOptions options(int protocol) throws Exception {
        ClientOptions options = new ClientOptions(server().port(protocol));
        options.connectionType = ConnectionType.SOCKET;
        options.heartbeatInterval = 4000;
        options.log.directory = "target/test-logs";
        return options;
    }

    /** Callbacks as {name, context, message}; messages must be cloned, the client reuses its buffer. */
    public static class Events {
        final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        public void add(String name, Object context, Object message) {
            queue.add(new Object[] {name, context, message});
        }

        /** The next callback of that name, skipping others; fails after 10 s. */
        public Object[] await(String name) throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                Object[] event = queue.poll(left, TimeUnit.MILLISECONDS);
                if (event != null && event[0].equals(name))
                    return event;
            }
            fail("no " + name);
            return null;
        }
    }
}
