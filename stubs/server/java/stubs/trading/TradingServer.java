// Stand-in for the broker's trading server: the four protocol listeners (quote feed, quote store,
// order entry, trade capture) on this machine's loopback interface, TLS or plain.
package stubs.trading;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Usage: TradingServer [--plain] [--data stubs/data/trading.json] [--ports 5041,5042,5043,5044]
 * [--keystore target/stubs/trading-server.p12] [--run target/stubs]. With TLS (the default) the
 * certificate is a self-signed one for CN=localhost that keytool makes at the first start. The run
 * directory is the HTTP stand-ins' one: the demo accounts the cabinet stand-in opens
 * (created-accounts.json) log in too, and so do the trading-account tokens it issues
 * (trading-tokens.json).
 */
public class TradingServer {

    public static final int QUOTE_FEED = 0, QUOTE_STORE = 1, ORDER_ENTRY = 2, TRADE_CAPTURE = 3;
    public static final String KEY_PASSWORD = "stand-in";

    final Data data;
    final Market market;
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final boolean plain;
    final Path keyStore;
    final ServerSocket[] listeners = new ServerSocket[4];
    final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    ScheduledExecutorService timer;
    /** The HTTP stand-ins' run directory, or null. */
    public Path run;
    /**
     * The HTTP stand-ins' base addresses that {{HTTP}} and {{HTTPS}} stand for in the server's
     * info (their default ports unless told otherwise).
     */
    public String http = "http://localhost:18080", https = "https://localhost:18443";

    public TradingServer(Data data, boolean plain, Path keyStore) {
        this.data = data;
        this.plain = plain;
        this.keyStore = keyStore;
        this.market = new Market(data, System.currentTimeMillis());
        long id = 0;
        for (Data.Account account : data.accounts) {
            long login;
            try {
                login = Long.parseLong(account.login);
            } catch (NumberFormatException exc) {
                login = ++id;
            }
            accounts.put(account.login, new Account(account, market, login));
        }
    }

    /**
     * Listens on the given ports (quote feed, quote store, order entry, trade capture); 0 takes a
     * free one.
     */
    public void start(int... ports) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        SSLContext context = plain ? null : sslContext();
        for (int i = 0; i < 4; i++) {
            if (plain) {
                listeners[i] = new ServerSocket(ports[i], 50, loopback);
            } else {
                SSLServerSocket socket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(ports[i], 50, loopback);
                socket.setEnabledProtocols(new String[] {"TLSv1.3", "TLSv1.2"});
                listeners[i] = socket;
            }
            final int protocol = i;
            Thread thread = new Thread(() -> accept(protocol), "stand-in listener " + listeners[i].getLocalPort());
            thread.setDaemon(true);
            thread.start();
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "stand-in prices");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(this::tick, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * The account of a login: one of the data file, or one the cabinet stand-in opened since; null
     * if there is none.
     */
    synchronized Account account(String login) {
        Account account = accounts.get(login);
        if (account == null && run != null && Files.exists(run.resolve("created-accounts.json"))) {
            for (JsonElement e : read("created-accounts.json")) {
                Data.Account data = new Gson().fromJson(e, Data.Account.class);
                if (data.login.equals(login)) {
                    account = new Account(data, market, Long.parseLong(login));
                    accounts.put(login, account);
                }
            }
        }
        return account;
    }

    /** True for a trading-account token the cabinet stand-in issued for the login and that is still valid. */
    boolean validToken(String login, String token) {
        if (run == null || token == null || !Files.exists(run.resolve("trading-tokens.json")))
            return false;
        for (JsonElement e : read("trading-tokens.json")) {
            JsonObject t = e.getAsJsonObject();
            if (login.equals(t.get("login").getAsString()) && token.equals(t.get("token").getAsString())
                    && Instant.parse(t.get("expires").getAsString()).isAfter(Instant.now()))
                return true;
        }
        return false;
    }

    Iterable<JsonElement> read(String file) {
        try {
            return JsonParser.parseString(Files.readString(run.resolve(file))).getAsJsonArray();
        } catch (Exception exc) {
            log(file + ": " + exc);
            return java.util.List.of();
        }
    }

    /** A value of the data file's server entry with the HTTP stand-ins' addresses filled in. */
    String fill(String value) {
        return value == null ? null : value.replace("{{HTTP}}", http).replace("{{HTTPS}}", https);
    }

    public int port(int protocol) {
        return listeners[protocol].getLocalPort();
    }

    public void stop() {
        if (timer != null)
            timer.shutdownNow();
        for (ServerSocket listener : listeners) {
            try {
                if (listener != null)
                    listener.close();
            } catch (Exception exc) {
                // closing anyway
            }
        }
        for (Session session : sessions)
            session.close();
    }

    void accept(int protocol) {
        ServerSocket listener = listeners[protocol];
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                socket.setTcpNoDelay(true);
                Session session;
                switch (protocol) {
                    case QUOTE_FEED: session = new QuoteFeedSession(this, socket); break;
                    case QUOTE_STORE: session = new QuoteStoreSession(this, socket); break;
                    case ORDER_ENTRY: session = new OrderEntrySession(this, socket); break;
                    default: session = new TradeCaptureSession(this, socket); break;
                }
                sessions.add(session);
                Thread thread = new Thread(session, "stand-in " + session.name);
                thread.setDaemon(true);
                thread.start();
            } catch (Exception exc) {
                if (!listener.isClosed())
                    log("accept: " + exc);
            }
        }
    }

    /**
     * Once a second: pending orders and stops fill, subscribers get the new quotes, idle
     * sessions a heartbeat.
     */
    void tick() {
        try {
            for (Account account : accounts.values())
                account.onPrices();
            for (Session session : sessions) {
                session.onPrices();
                session.heartbeat();
            }
        } catch (Exception exc) {
            log("prices: " + exc);
        }
    }

    SSLContext sslContext() throws Exception {
        if (!Files.exists(keyStore)) {
            Files.createDirectories(keyStore.toAbsolutePath().getParent());
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", KEY_PASSWORD,
                "-keypass", KEY_PASSWORD).inheritIO().start();
            if (process.waitFor() != 0)
                throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            store.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, KEY_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    void log(String text) {
        System.err.println("stand-in trading server: " + text);
    }

    public static void main(String[] args) throws Exception {
        boolean plain = false;
        Path dataFile = Paths.get("stubs/data/trading.json");
        Path keyStore = Paths.get("target/stubs/trading-server.p12");
        Path run = Paths.get("target/stubs");
        int[] ports = {5041, 5042, 5043, 5044};
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--plain": plain = true; break;
                case "--data": dataFile = Paths.get(args[++i]); break;
                case "--keystore": keyStore = Paths.get(args[++i]); break;
                case "--run": run = Paths.get(args[++i]); break;
                case "--ports":
                    String[] list = args[++i].split(",");
                    for (int p = 0; p < 4; p++)
                        ports[p] = Integer.parseInt(list[p].trim());
                    break;
                default: throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        TradingServer server = new TradingServer(Data.load(dataFile), plain, keyStore);
        server.run = run;
        server.start(ports);
        System.out.printf("stand-in trading server on localhost, %s: quote feed %d, quote store %d, order entry %d, trade capture %d%n",
            plain ? "plain" : "TLS", server.port(QUOTE_FEED), server.port(QUOTE_STORE), server.port(ORDER_ENTRY), server.port(TRADE_CAPTURE));
        Thread.currentThread().join();
    }
}
