/*
 * Stands for the push server (device registrations and per-account push subscriptions, checked
 * against the trading accounts' passwords or the cabinet's trading-account tokens) and for the
 * cabinet's notification service (NMS: device tokens of a signed-in cabinet user). It records the
 * registrations in memory and logs them; it does not deliver pushes (the device side is Firebase).
 * Answers: {"Result": 0 on success or the push error number, "Message": text}.
 */
package stubs.http;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.http.Accounts.str;

final class PushStandIn implements HttpStubs.Service {

    private static final int OK = 0, INVALID_PASSWORD = 1, NOT_CONNECTED = 3, NOT_ENABLE = 5, TOKEN_EXPIRE = 6, NOT_ALL_SPECIFY = 8;

    /** A device (push instance id) and the accounts subscribed on it: "server|login" to on/off. */
    private static final class Device {
        String brand, platform, model;
        final Map<String, Boolean> accounts = new ConcurrentHashMap<>();
    }

    private final HttpStubs stubs;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** NMS token to "user|server|instance id|on". */
    private final Map<String, String[]> nms = new ConcurrentHashMap<>();

    PushStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        String p = r.path.replaceAll("/+$", "");
        if (p.startsWith("api/push/cabinet/")) { notificationService(r, p.substring(p.lastIndexOf('/') + 1)); return; }
        if (!r.method.equals("POST")) { r.notFound(); return; }
        Map<String, String> f = r.form();
        String op = p.substring(p.lastIndexOf('/') + 1);
        String instance = f.get("InstanceId");
        if (instance == null || instance.isBlank()) { answer(r, NOT_ALL_SPECIFY, "InstanceId is required"); return; }
        String key = f.get("Tts") + "|" + f.get("Login");
        Device d = devices.get(instance);
        switch (op) {
            case "RegisterNotBindedDevice":
                register(instance, f);
                answer(r, OK, "registered");
                break;
            case "RefreshNotBindedDeviceToken":
            case "RefreshAccountDeviceToken":
                if (op.startsWith("RefreshAccount") && !credentialsOk(r, f)) return;
                if (d == null) { answer(r, NOT_CONNECTED, "unknown device"); break; }
                devices.remove(instance);
                devices.put(f.get("NewInstanceId"), d);
                stubs.log("push: device " + instance + " is now " + f.get("NewInstanceId"));
                answer(r, OK, "refreshed");
                break;
            case "DevicePushTurnOn":
            case "ConnectReceiver":
                if (!credentialsOk(r, f)) return;
                d = register(instance, f);
                if (op.equals("DevicePushTurnOn")) d.accounts.put(key, true);
                else d.accounts.putIfAbsent(key, true);
                stubs.log("push: " + key + " on device " + instance + (d.accounts.get(key) ? " on" : " off"));
                answer(r, OK, "connected");
                break;
            case "DevicePushTurnOff":
                if (d == null || d.accounts.replace(key, false) == null) { answer(r, NOT_CONNECTED, "not connected"); break; }
                stubs.log("push: " + key + " on device " + instance + " off");
                answer(r, OK, "turned off");
                break;
            case "CleanDeviceToken":
                if (d == null || d.accounts.remove(key) == null) { answer(r, NOT_CONNECTED, "not connected"); break; }
                answer(r, OK, "removed");
                break;
            case "IsConnectedDevice":
                Boolean on = d == null ? null : d.accounts.get(key);
                answer(r, on == null ? NOT_CONNECTED : on ? OK : NOT_ENABLE, on == null ? "not connected" : on ? "connected" : "turned off");
                break;
            case "CleanAllTokenSubscriptions":
                if (d != null) d.accounts.clear();
                answer(r, OK, "cleaned");
                break;
            default:
                r.notFound();
        }
    }

    private Device register(String instance, Map<String, String> f) {
        Device d = devices.computeIfAbsent(instance, k -> new Device());
        if (f.get("Brand") != null) d.brand = f.get("Brand");
        if (f.get("AppPlatform") != null) d.platform = f.get("AppPlatform");
        if (f.get("DeviceBrand") != null) d.model = f.get("DeviceBrand");
        stubs.log("push: device " + instance + " registered (" + d.brand + ", " + d.platform + ", " + d.model + ")");
        return d;
    }

    /** Checks Login with Password, or with AccessToken (a trading-account token of the cabinet). */
    private boolean credentialsOk(HttpStubs.Req r, Map<String, String> f) throws IOException {
        String login = f.get("Login");
        if (f.containsKey("AccessToken")) {
            if (login != null && login.equals(stubs.accounts.loginOfToken(f.get("AccessToken"), false))) return true;
            answer(r, TOKEN_EXPIRE, "access token is not valid for " + login);
            return false;
        }
        if (stubs.accounts.checkPassword(login, f.get("Password"))) return true;
        answer(r, INVALID_PASSWORD, "invalid login or password");
        return false;
    }

    /** The cabinet's notification service: JSON bodies, signed-in cabinet user. */
    private void notificationService(HttpStubs.Req r, String op) throws IOException {
        String user = stubs.cabinet.userOf(r.header("Authorization"));
        if (user == null) { r.text(401, "text/plain", "cabinet access token required"); return; }
        JsonObject b = r.json();
        JsonObject res = new JsonObject();
        if (op.equals("ConnectReceiverDevice")) {
            String token = Accounts.secret(16);
            nms.put(token, new String[] {user, str(b, "Server"), str(b, "InstanceId"), "on"});
            stubs.log("nms: device " + str(b, "InstanceId") + " of " + user + " connected");
            res.addProperty("Result", OK);
            res.addProperty("Message", "connected");
            res.addProperty("DeviceNotificationsEnabled", true);
            res.addProperty("NmsToken", token);
            r.json(200, res);
            return;
        }
        String[] entry = nms.get(String.valueOf(str(b, "NmsToken")));
        if (entry == null || !entry[0].equals(user)) {
            res.addProperty("Result", NOT_CONNECTED);
            res.addProperty("Message", "unknown NMS token");
        } else {
            switch (op) {
                case "TurnOnDeviceNotifications": entry[3] = "on"; break;
                case "TurnOffDeviceNotifications": entry[3] = "off"; break;
                case "CleanDeviceToken": nms.remove(str(b, "NmsToken")); break;
                default: r.notFound(); return;
            }
            stubs.log("nms: " + op + " for device " + entry[2] + " of " + user);
            res.addProperty("Result", OK);
            res.addProperty("Message", op);
        }
        r.json(200, res);
    }

    private static void answer(HttpStubs.Req r, int result, String message) throws IOException {
        JsonObject res = new JsonObject();
        res.addProperty("Result", result);
        res.addProperty("Message", message);
        r.json(200, res);
    }
}
