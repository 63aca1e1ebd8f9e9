/*
 * Stands for the alerts service (/api/v1/...): log-in with a trading account's login and password
 * or with a cabinet trading-account token, then alerts kept in memory per login (create, list,
 * read, modify, delete, test) and the login's delivery settings (e-mail, Telegram, notification
 * kinds). Tests of an alert or a channel are written to the log instead of being delivered.
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.http.Accounts.str;

/**
 * Routes each request by its path, with trailing slashes and the api/v1/ prefix removed. The two
 * log-in paths are open; every other path needs a bearer token from the in-memory tokens map that
 * has not expired, or it gets 401. Log-in checks the password, or the cabinet token, through the
 * shared Accounts and hands out a new random token that lasts a day. Alert paths work on the
 * caller's own map, locked for the whole request, and any other path falls through to settings,
 * which accepts only the email, telegram and settings/... keys. Alert ids come from one counter
 * shared by all logins, so the first alert gets 1001. Tokens, alerts and settings live only in
 * memory and are lost when the server process ends.
 */
final class AlertsStandIn implements HttpStubs.Service {

    private static final long TOKEN_TTL = 24 * 3600_000L;
    private static final String[] NOTIFICATION_KINDS = {"CustomAlert", "SuccessfulOrderExecution",
            "SuccessfulOrderModification", "MarginCall", "MarginCallRevocation", "StopOut"};

    private record Session(String login, long expires) { }

    private final HttpStubs stubs;
    private final Map<String, Session> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> alerts = new ConcurrentHashMap<>();
    /** Alert ids are numbers, as the app sorts its list by them. */
    private final AtomicInteger lastId = new AtomicInteger(1000);
    /** Per login: "email", "telegram", "settings/tts", "settings/cabinet" to the stored document. */
    private final Map<String, Map<String, JsonElement>> settings = new ConcurrentHashMap<>();

    AlertsStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        String p = r.path.replaceAll("/+$", "").replaceFirst("^api/v1/", "");
        boolean post = r.method.equals("POST");
        if (post && (p.equals("login/tts") || p.equals("login/tts/accessToken"))) { login(r); return; }
        Session s = tokens.get(String.valueOf(r.header("Authorization")).replaceFirst("(?i)^\\s*bearer\\s+", "").trim());
        if (s == null || s.expires < System.currentTimeMillis()) { r.text(401, "text/plain", "log in first"); return; }
        Map<String, JsonObject> mine = alerts.computeIfAbsent(s.login, k -> new LinkedHashMap<>());
        Map<String, JsonElement> conf = settings.computeIfAbsent(s.login, k -> new ConcurrentHashMap<>());
        synchronized (mine) {
            if (p.equals("alerts")) {
                switch (r.method) {
                    case "GET": r.json(200, toArray(mine)); return;
                    case "POST": create(r, mine); return;
                    case "PUT": modify(r, mine); return;
                    case "DELETE":
                        JsonObject removed = mine.remove(String.valueOf(id(r.json())));
                        if (removed == null) r.notFound(); else { stubs.log("alerts: " + s.login + " deleted " + str(removed, "Id")); r.json(200, new JsonObject()); }
                        return;
                    default: r.notFound(); return;
                }
            }
            if (post && p.equals("alerts/test")) { test(r, s.login, conf); return; }
            if (p.startsWith("alerts/") && r.method.equals("GET")) {
                JsonObject a = mine.get(p.substring("alerts/".length()));
                if (a == null) r.notFound(); else r.json(200, a);
                return;
            }
        }
        settings(r, p, s.login, conf);
    }

    private void login(HttpStubs.Req r) throws IOException {
        JsonObject b = r.json();
        String login = str(b, "Login");
        boolean ok = b.has("AccessToken")
                ? login != null && login.equals(stubs.accounts.loginOfToken(str(b, "AccessToken"), false))
                : stubs.accounts.checkPassword(login, str(b, "Password"));
        if (!ok) { r.text(401, "text/plain", "invalid login"); return; }
        String token = Accounts.secret(24);
        long expires = System.currentTimeMillis() + TOKEN_TTL;
        tokens.put(token, new Session(login.trim(), expires));
        stubs.log("alerts: " + login + " logged in");
        JsonObject res = new JsonObject();
        res.addProperty("Token", token);
        res.addProperty("Expires", HttpStubs.utc(new Date(expires)));
        r.json(200, res);
    }

    private void create(HttpStubs.Req r, Map<String, JsonObject> mine) throws IOException {
        JsonObject a = r.json();
        if (str(a, "Condition") == null || str(a, "Condition").isBlank()) { r.text(400, "text/plain", "Condition is required"); return; }
        a.remove("id");
        String id = String.valueOf(lastId.incrementAndGet());
        String now = HttpStubs.utc(new Date());
        a.addProperty("Id", id);
        a.addProperty("Created", now);
        a.addProperty("Modified", now);
        if (!a.has("IsEnabled")) a.addProperty("IsEnabled", true);
        mine.put(id, a);
        stubs.log("alerts: created " + id + " (" + str(a, "Condition") + " " + str(a, "Symbol") + ")");
        r.json(200, a);
    }

    private void modify(HttpStubs.Req r, Map<String, JsonObject> mine) throws IOException {
        JsonObject change = r.json();
        JsonObject a = mine.get(String.valueOf(id(change)));
        if (a == null) { r.notFound(); return; }
        change.remove("id");
        change.remove("Id");
        change.remove("Created");
        for (Map.Entry<String, JsonElement> e : change.entrySet()) a.add(e.getKey(), e.getValue());
        a.addProperty("Modified", HttpStubs.utc(new Date()));
        stubs.log("alerts: modified " + str(a, "Id"));
        r.json(200, a);
    }

    /** "Sends" the alert's notifications once; e-mail and Telegram need their settings first. */
    private void test(HttpStubs.Req r, String login, Map<String, JsonElement> conf) throws IOException {
        JsonObject a = r.json();
        if (str(a, "Condition") == null) { r.text(400, "text/plain", "Condition is required"); return; }
        JsonArray sent = new JsonArray();
        if (a.has("Notifications")) {
            for (JsonElement e : a.getAsJsonArray("Notifications")) {
                String channel = str(e.getAsJsonObject(), "Notification");
                String key = channel == null ? "" : channel.toLowerCase();
                if ((key.equals("email") || key.equals("telegram")) && !conf.containsKey(key)) {
                    r.text(400, "text/plain", channel + " is not set up");
                    return;
                }
                stubs.log("alerts: test " + channel + " to " + login + ": " + str(e.getAsJsonObject(), "Message"));
                sent.add(channel);
            }
        }
        JsonObject res = new JsonObject();
        res.add("Sent", sent);
        r.json(200, res);
    }

    private void settings(HttpStubs.Req r, String p, String login, Map<String, JsonElement> conf) throws IOException {
        boolean test = p.endsWith("/test") || p.equals("settings/testNotification");
        String key = p.replaceFirst("/test$", "");
        if (!key.equals("email") && !key.equals("telegram") && !key.startsWith("settings/")) { r.notFound(); return; }
        if (test) {
            if (!key.startsWith("settings") && !conf.containsKey(key)) { r.text(400, "text/plain", key + " is not set up"); return; }
            stubs.log("alerts: test " + key + " for " + login + ": " + r.body());
            r.json(200, new JsonObject());
            return;
        }
        switch (r.method) {
            case "GET":
                JsonElement stored = conf.get(key);
                // a channel that was never set is not found; the notification settings have defaults
                if (stored != null) r.json(200, stored);
                else if (key.startsWith("settings/")) r.json(200, defaultKinds());
                else r.notFound();
                return;
            case "POST":
                conf.put(key, r.jsonAny());
                stubs.log("alerts: " + login + " set " + key);
                r.json(200, new JsonObject());
                return;
            case "DELETE":
                if (conf.remove(key) == null) r.notFound(); else r.json(200, new JsonObject());
                return;
            default:
                r.notFound();
        }
    }

    /** Every notification kind delivered by push until the user chooses otherwise. */
    private static JsonObject defaultKinds() {
        JsonObject kinds = new JsonObject();
        for (String k : NOTIFICATION_KINDS) {
            JsonArray channels = new JsonArray();
            channels.add("Push");
            kinds.add(k, channels);
        }
        JsonObject res = new JsonObject();
        res.add("Notifications", kinds);
        return res;
    }

    private static String id(JsonObject o) {
        return str(o, "Id") != null ? str(o, "Id") : str(o, "id");
    }

    private static JsonArray toArray(Map<String, JsonObject> m) {
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }
}
