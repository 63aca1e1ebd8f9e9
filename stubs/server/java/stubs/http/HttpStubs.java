/*
 * Stand-in for the HTTP services the app talks to beside the trading server. One loopback server
 * answers plain HTTP and HTTPS (same routes, self-signed certificate for "localhost" made with the
 * JDK's keytool) and routes by path prefix to the stand-ins of this package: /cdn/ (broker
 * downloads), /cabinet/ (client cabinet / e-wallet API), /push/ (push server and the cabinet's
 * notification service), /alerts/ (alerts service), /news/ (RSS feeds, articles, crypto feed),
 * /calendar/ (economic calendar widget), /findata/ (financial-data API), /hub/ (mobile hub),
 * /ams/ (account edit/delete pages) and /telegram/ (Telegram bot API). Several clients write paths
 * with a leading "/", which drops the prefix of their base address; those root paths are routed to
 * their service too. A third listener is an HTTPS proxy (TunnelProxy) that tunnels the fixed outside
 * hosts of four clients (TUNNELLED) to the HTTPS listener, where the tunnel's host chooses the service.
 * Data files: stubs/data/http. Files written for the trading stand-in: the run directory.
 *
 *   java ... stubs.http.HttpStubs [--port 18080] [--tls-port 18443] [--proxy-port 18888] [--data stubs/data] [--run target/stubs]
 */
package stubs.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HttpStubs implements AutoCloseable {

    public static final int DEFAULT_PORT = 18080;
    public static final int DEFAULT_TLS_PORT = 18443;
    public static final int DEFAULT_PROXY_PORT = 18888;
    static final String KEYSTORE_PASSWORD = "standin";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /**
     * The fixed outside hosts that the proxy tunnels, each with its clients' base path there and
     * the stand-in's path that takes its place: calendar, crypto news, financial data, Telegram.
     */
    static final Map<String, String[]> TUNNELLED = Map.of(
            "calendar.fxstreet.com", new String[] {"/EventDateWidget/", "/calendar/"},
            "cryptopanic.com", new String[] {"/api/posts/", "/news/crypto/"},
            "findataapi.example", new String[] {"/api/", "/findata/"},
            "api.telegram.org", new String[] {"/", "/telegram/"});

    /** One service behind a path prefix; it sees the request path without that prefix. */
    interface Service { void serve(Req r) throws IOException; }

    final Path data;
    final Path run;
    final Accounts accounts;
    final CabinetStandIn cabinet;
    private final Map<String, Service> prefixes = new LinkedHashMap<>();
    private final Map<String, Service> rootPaths = new LinkedHashMap<>();
    private final ArrayDeque<String> logLines = new ArrayDeque<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;
    private final HttpsServer https;
    private final TunnelProxy proxy;

    private HttpStubs(Path dataRoot, Path run, int port, int tlsPort, int proxyPort) throws IOException {
        this.data = dataRoot.resolve("http");
        this.run = run;
        Files.createDirectories(run);
        accounts = new Accounts(dataRoot, run, this);
        cabinet = new CabinetStandIn(this);
        PushStandIn push = new PushStandIn(this);
        AlertsStandIn alerts = new AlertsStandIn(this);
        NewsStandIn news = new NewsStandIn(this);
        prefixes.put("cdn", new CdnStandIn(this));
        prefixes.put("cabinet", cabinet);
        prefixes.put("push", push);
        prefixes.put("alerts", alerts);
        prefixes.put("news", news);
        prefixes.put("calendar", new CalendarStandIn(this));
        prefixes.put("findata", new FinDataStandIn(this));
        prefixes.put("hub", new HubStandIn(this));
        prefixes.put("ams", new AmsStandIn(this));
        prefixes.put("telegram", new TelegramStandIn(this));
        // paths the clients write from the host root (leading "/" in their Retrofit interfaces)
        for (String p : new String[] {"User", "Account", "Identity", "Trading", "v3", "Verification",
                "api/OauthApi"}) rootPaths.put(p, cabinet);
        rootPaths.put("api/push", push);
        rootPaths.put("api/v2/push", push);
        rootPaths.put("api/v1", alerts);
        rootPaths.put("Article", news);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, tlsPort), 0);
        } catch (IOException e) {
            http.stop(0); // frees the plain port when the TLS port is taken
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        try {
            proxy = new TunnelProxy(this, proxyPort, https.getAddress().getPort(), pool);
        } catch (IOException e) {
            http.stop(0); // frees the other ports when the proxy port is taken
            https.stop(0);
            throw e;
        }
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
    }

    /** Starts the stand-ins on loopback, the proxy on a free port; port 0 picks a free port. */
    public static HttpStubs start(Path dataRoot, Path run, int port, int tlsPort) throws IOException {
        return start(dataRoot, run, port, tlsPort, 0);
    }

    /** Starts the stand-ins on loopback with the proxy on [proxyPort]; port 0 picks a free port. */
    public static HttpStubs start(Path dataRoot, Path run, int port, int tlsPort, int proxyPort) throws IOException {
        return new HttpStubs(dataRoot, run, port, tlsPort, proxyPort);
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> opt = new LinkedHashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i], args[i + 1]);
        HttpStubs s = start(Path.of(opt.getOrDefault("--data", "stubs/data")),
                Path.of(opt.getOrDefault("--run", "target/stubs")),
                Integer.parseInt(opt.getOrDefault("--port", "" + DEFAULT_PORT)),
                Integer.parseInt(opt.getOrDefault("--tls-port", "" + DEFAULT_TLS_PORT)),
                Integer.parseInt(opt.getOrDefault("--proxy-port", "" + DEFAULT_PROXY_PORT)));
        s.log("HTTP stand-ins on " + s.http("/") + " and " + s.https("/") + ", HTTPS proxy on localhost:" + s.proxy.port()
                + " (certificate: " + s.keystore() + ", password " + KEYSTORE_PASSWORD + ")");
    }

    /** Full address of a path on the plain HTTP listener, e.g. http("/cdn/"). */
    public String http(String path) { return "http://localhost:" + http.getAddress().getPort() + path; }

    /** Full address of a path on the HTTPS listener. */
    public String https(String path) { return "https://localhost:" + https.getAddress().getPort() + path; }

    public Path keystore() { return run.resolve("tls/localhost.p12"); }

    /** Makes this JVM's default trust (what the app's clients use) accept the stand-in certificate. */
    public void trustThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", keystore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The cabinet's device-binding link for a user, to the app's binding host (CabinetStandIn). */
    public String cabinetBindingLink(String host, String user) throws IOException { return cabinet.bindingLink(host, user); }

    /** The latest log lines (MFA codes, registrations, ...), oldest first. */
    public synchronized List<String> log() { return new ArrayList<>(logLines); }

    synchronized void log(String line) {
        System.out.println("[stand-in] " + line);
        logLines.addLast(line);
        if (logLines.size() > 500) logLines.removeFirst();
    }

    @Override
    public void close() {
        try { proxy.close(); } catch (IOException ignored) { }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        // the run directory (and its keystore) may go with this server: the JVM's trust goes back to its own
        if (keystore().toString().equals(System.getProperty("javax.net.ssl.trustStore"))) {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }

    /**
     * The keystore made first in this JVM: later run directories get the same one, as the app's
     * clients built once per process keep the trust they were built with (a device keeps its
     * installed CA) while each test gives the stand-in a new run directory.
     */
    private static byte[] madeKeystore;

    private SSLContext sslContext() throws IOException {
        Path ks = keystore();
        try {
            synchronized (HttpStubs.class) {
                if (!Files.exists(ks) && madeKeystore != null) {
                    Files.createDirectories(ks.getParent());
                    Files.write(ks, madeKeystore);
                }
            }
            if (!Files.exists(ks)) {
                Files.createDirectories(ks.getParent());
                Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=localhost",
                        "-ext", "SAN=dns:localhost,dns:" + String.join(",dns:", TUNNELLED.keySet()),
                        "-storetype", "PKCS12", "-keystore", ks.toString(),
                        "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                        .redirectErrorStream(true).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
                synchronized (HttpStubs.class) { madeKeystore = Files.readAllBytes(ks); }
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) { store.load(in, KEYSTORE_PASSWORD.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            // through the proxy: the tunnel's host chooses the service, under that host's base path
            String host = ex instanceof HttpsExchange ? proxy.hostOf(ex.getRemoteAddress().getPort()) : null;
            if (host != null) {
                String[] base = TUNNELLED.get(host);
                path = path.startsWith(base[0]) ? base[1] + path.substring(base[0].length()) : "/";
            }
            path = path.substring(1);
            Service service = null;
            String sub = path;
            int slash = path.indexOf('/');
            if (slash > 0 && prefixes.containsKey(path.substring(0, slash))) {
                service = prefixes.get(path.substring(0, slash));
                sub = path.substring(slash + 1);
            } else {
                for (Map.Entry<String, Service> e : rootPaths.entrySet()) {
                    if (path.equals(e.getKey()) || path.startsWith(e.getKey() + "/")) { service = e.getValue(); break; }
                }
            }
            Req r = new Req(ex, URLDecoder.decode(sub.replace("+", "%2B"), StandardCharsets.UTF_8));
            if (service == null) r.notFound();
            else service.serve(r);
        } catch (Exception e) {
            log("error on " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        }
    }

    // ---- data files ----

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{(HTTP|HTTPS|DAY|HOUR|DATE)([+-]\\d+)?}}");

    /**
     * Text of a data file with its placeholders filled: {{HTTP}} and {{HTTPS}} give this server's
     * base addresses, {{DAY+n}} and {{HOUR-n}} a UTC time stamp relative to now (today at noon,
     * or the current hour), {{DATE+n}} the title of a calendar day.
     */
    String read(String rel) throws IOException {
        return fill(Files.readString(data.resolve(rel)));
    }

    JsonElement readJson(String rel) throws IOException {
        return JsonParser.parseString(read(rel));
    }

    String fill(String text) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
            String v;
            switch (m.group(1)) {
                case "HTTP": v = http("").replaceAll("/$", ""); break;
                case "HTTPS": v = https("").replaceAll("/$", ""); break;
                case "DAY": v = utc(new Date(LocalDate.now(ZoneOffset.UTC).plusDays(n).atTime(12, 0)
                        .toInstant(ZoneOffset.UTC).toEpochMilli())); break;
                case "HOUR": v = utc(new Date(java.time.Instant.now().truncatedTo(ChronoUnit.HOURS)
                        .plus(n, ChronoUnit.HOURS).toEpochMilli())); break;
                default: v = LocalDate.now(ZoneOffset.UTC).plusDays(n)
                        .format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.ENGLISH));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The time format the app's clients parse: 2024-05-01T12:00:00.000Z. */
    static String utc(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static long parseUtc(String s) {
        try {
            return java.time.Instant.parse(s).toEpochMilli();
        } catch (Exception e) {
            return 0;
        }
    }

    /** One request as a stand-in sees it. */
    static final class Req {
        final HttpExchange ex;
        final String path;
        final String method;
        final Map<String, List<String>> query;
        private byte[] body;

        Req(HttpExchange ex, String path) {
            this.ex = ex;
            this.path = path;
            this.method = ex.getRequestMethod();
            this.query = parseForm(ex.getRequestURI().getRawQuery());
        }

        boolean is(String method, String path) {
            return this.method.equalsIgnoreCase(method) && this.path.equalsIgnoreCase(path);
        }

        String q(String name) {
            for (Map.Entry<String, List<String>> e : query.entrySet())
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            return null;
        }

        List<String> qs(String name) { return query.getOrDefault(name, List.of()); }

        int qInt(String name, int def) {
            try { return Integer.parseInt(q(name)); } catch (Exception e) { return def; }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String body() throws IOException {
            if (body == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(out);
                body = out.toByteArray();
            }
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Form fields; names are trimmed (one client sends "Brand " with a space). */
        Map<String, String> form() throws IOException {
            Map<String, String> f = new LinkedHashMap<>();
            parseForm(body()).forEach((k, v) -> f.put(k.trim(), v.get(0)));
            return f;
        }

        JsonObject json() throws IOException {
            String b = body();
            JsonElement e = b.isBlank() ? null : JsonParser.parseString(b);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonElement jsonAny() throws IOException {
            String b = body();
            return b.isBlank() ? new JsonObject() : JsonParser.parseString(b);
        }

        void send(int status, String contentType, byte[] bytes) throws IOException {
            if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        }

        void text(int status, String contentType, String text) throws IOException {
            send(status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        void json(int status, Object value) throws IOException {
            text(status, "application/json", value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value));
        }

        void ok() throws IOException { send(200, null, new byte[0]); }

        void notFound() throws IOException { text(404, "text/plain", "not found: " + method + " " + path); }
    }

    static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }
}
