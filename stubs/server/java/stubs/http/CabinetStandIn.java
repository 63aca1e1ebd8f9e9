/*
 * Stands for the client cabinet (e-wallet) REST API: log-in by user name and password with a
 * second factor (the stand-in makes a code, writes it to its log and checks it), access and
 * refresh tokens it later checks, device binding (log-in by device id and secret), the user
 * summary, the e-wallet and trading accounts of the user (stubs/data/http/cabinet/users.json and
 * the shared trading accounts), the verification grades, the currencies of the domain, trading-account tokens, trusting a
 * device (its TPM identity), and opening demo and live trading accounts from the trading products of
 * stubs/data/http/cabinet/products.json; and the device-binding link its web page hands a logged-in user.
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.http.Accounts.str;

/**
 * Answers the cabinet API from its JSON data files and from state held in this instance. serve
 * handles the log-in, second-factor and refresh routes without a token; every other route needs a
 * live access token, and its handler then reads that user's record from users.json. A user-name
 * log-in first fails with MULTI_FACTOR_REQUIRED and a state id. The client then fetches the
 * configuration, sends a code and verifies it, which swaps the state id for a new verified one,
 * and logs in again with that id to get tokens. Second-factor states, access and refresh tokens,
 * bound devices and trusted devices live only in this object's maps, while trading accounts and
 * their tokens go through Accounts. Rejected requests other than unknown paths are answered
 * through error.
 */
final class CabinetStandIn implements HttpStubs.Service {

    /**
     * One hour in milliseconds; the cabinet's access tokens and the trading-account tokens it
     * issues both use it.
     */
    private static final long ACCESS_TTL = 3600_000L;
    /**
     * 30 × 24 × one hour = 2,592,000,000 ms, thirty days, computed in long arithmetic.
     */
    private static final long REFRESH_TTL = 30L * 24 * ACCESS_TTL;
    /**
     * Ten minutes; sendCode also reports this value, in ms, as expiresIn.
     */
    private static final long MFA_TTL = 600_000L;

    /** A second-factor check in progress for one log-in. */
    private static final class MfaState {
        final String user;
        /**
         * Replaced on each newCode call, so only the latest code passes verify.
         */
        String code;
        /**
         * Once true, configuration lists no factors, sendCode and verify refuse the state, and
         * log-in accepts it.
         */
        boolean verified;
        /**
         * Fixed when the state is made; verify moves this same object to a new id, so verifying
         * does not extend its life.
         */
        final long expires = System.currentTimeMillis() + MFA_TTL;
        MfaState(String user) { this.user = user; }
    }

    /**
     * The user a token stands for and the epoch-millisecond time after which it is no longer
     * accepted.
     */
    private record Session(String user, long expires) { }

    private final HttpStubs stubs;
    /**
     * Second-factor states by random id; a successful verify or log-in removes the id, while an
     * expired state simply stops passing live.
     */
    private final Map<String, MfaState> states = new ConcurrentHashMap<>();
    /**
     * Access token to session; userOf checks the expiry on each request.
     */
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    /**
     * Refresh token to session; refresh takes each one out as it is presented, so a refresh token
     * works once.
     */
    private final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    /**
     * Bound devices by device id: index 0 is the device secret, index 1 the user who bound it.
     */
    private final Map<String, String[]> devices = new ConcurrentHashMap<>();
    /** Trusted devices (TPM identities) by user: device id to its TPM key. */
    private final Map<String, Map<String, String>> trusted = new ConcurrentHashMap<>();

    CabinetStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        // Trailing slashes are dropped so the switch keys below match, e.g. a path "Account/"
        // becomes "Account".
        String p = r.path.replaceAll("/+$", "");
        // These five routes need no access token, since they are how a client gets one.
        if (r.is("POST", "User/Login")) { login(r); return; }
        if (r.is("GET", "Identity/Configuration")) { configuration(r); return; }
        if (r.is("POST", "Identity/SendCode")) { sendCode(r); return; }
        if (r.is("POST", "Identity/Verify")) { verify(r); return; }
        if (r.is("POST", "api/OauthApi/Token")) { refresh(r); return; }
        String user = userOf(r.header("Authorization"));
        if (user == null) { error(r, 401, "UNAUTHORIZED", null, "Access token is missing, unknown or expired", null); return; }
        JsonObject u = user(user);
        // Routes on method and trimmed path joined by a space, e.g. a GET of User/Summary becomes
        // "GET User/Summary".
        switch (r.method + " " + p) {
            case "GET User/Summary": summary(r, u); break;
            case "GET Account": accounts(r, u); break;
            case "GET v3/TradingAccount": tradingAccounts(r, u); break;
            case "GET User/Account/Balance": balances(r, u); break;
            case "GET Trading/TradingProduct/Configuration": products(r); break;
            case "POST Trading/Create": create(r, u); break;
            case "POST Trading/Token": tradingToken(r, u); break;
            case "POST Identity/ExternalDevice/Binding": bind(r, user); break;
            case "GET v3/Identity": identities(r, u, user); break;
            case "POST Identity": enableIdentity(r, user); break;
            case "GET Currency": currencies(r, u); break;
            // The grade data is passed through exactly as stored in the user's record.
            case "GET Verification/Configuration": r.json(200, u.get("grades")); break;
            case "GET Verification/User/Grade/Configuration": r.json(200, u.get("gradeNames")); break;
            default: r.notFound();
        }
    }

    /** The user an "Authorization: Bearer ..." header stands for, or null. */
    String userOf(String authorization) {
        if (authorization == null) return null;
        // A case-insensitive Bearer prefix is stripped, so "bearer abc" and "abc" both look up
        // token abc; an expired token gives null like an unknown one.
        Session s = accessTokens.get(authorization.replaceFirst("(?i)^\\s*bearer\\s+", "").trim());
        return s != null && s.expires > System.currentTimeMillis() ? s.user : null;
    }

    // ---- log-in and second factor ----

    private void login(HttpStubs.Req r) throws IOException {
        JsonObject b = r.json();
        String type = first(b, "identityTypeName", "IdentityTypeName");
        String name = first(b, "userName", "username");
        String secret = str(b, "password");
        // Device log-in skips the second factor: userName is the bound device id, password its
        // secret, and the tokens go to the user who bound the device.
        if ("ExternalDevice".equalsIgnoreCase(type)) {
            String[] device = name == null ? null : devices.get(name);
            if (device == null || !device[0].equals(secret)) {
                error(r, 400, "VALIDATION_FAILED", "CREDENTIALS_INVALID", "Unknown device or secret", null);
            } else {
                r.json(200, loginResponse(device[1]));
            }
            return;
        }
        JsonObject u = user(name);
        // An unknown user and a wrong password give the same error.
        if (u == null || !str(u, "password").equals(secret)) {
            error(r, 400, "VALIDATION_FAILED", "CREDENTIALS_INVALID", "Wrong user name or password", null);
            return;
        }
        // Without a state this is the first step: a new state and code are made, and the state id
        // reaches the client in the error's inner details.
        String stateId = first(b, "state", "State");
        if (stateId == null || stateId.isBlank()) {
            // 16 random bytes as 32 hex characters.
            String id = Accounts.secret(16);
            // Keeps the user name as users.json spells it, since user() matches names ignoring
            // case and the later checks compare exactly.
            MfaState s = new MfaState(str(u, "userName"));
            states.put(id, s);
            newCode(s, u);
            error(r, 400, "VALIDATION_FAILED", "MULTI_FACTOR_REQUIRED", "Second factor required", id);
            return;
        }
        // With a state id, the state must be live, belong to the same user and be verified; a
        // successful log-in then spends it.
        MfaState s = live(stateId);
        if (s == null || !s.user.equals(str(u, "userName"))) {
            error(r, 400, "VALIDATION_FAILED", "MULTI_FACTOR_STATE_EXPIRED", "Second factor state expired", null);
        } else if (!s.verified) {
            error(r, 400, "VALIDATION_FAILED", "MULTI_FACTOR_NOT_COMPLETED", "Second factor not completed", stateId);
        } else {
            states.remove(stateId);
            r.json(200, loginResponse(s.user));
        }
    }

    private void configuration(HttpStubs.Req r) throws IOException {
        // Lists one LOGIN factor of the user's mfa type while the state is unverified and an empty
        // list once it is verified, returning the state id unchanged.
        String id = r.q("state");
        MfaState s = live(id);
        if (s == null) { error(r, 400, "VALIDATION_FAILED", "MULTI_FACTOR_STATE_EXPIRED", "Second factor state expired", null); return; }
        JsonObject res = new JsonObject();
        JsonArray factors = new JsonArray();
        if (!s.verified) {
            JsonObject type = new JsonObject();
            type.addProperty("name", str(user(s.user), "mfa"));
            type.addProperty("isEnabled", true);
            JsonObject factor = new JsonObject();
            factor.addProperty("code", "LOGIN");
            factor.addProperty("value", 1);
            JsonArray types = new JsonArray();
            types.add(type);
            factor.add("identityTypes", types);
            factors.add(factor);
        }
        res.add("identityFactors", factors);
        res.addProperty("state", id);
        r.json(200, res);
    }

    private void sendCode(HttpStubs.Req r) throws IOException {
        JsonObject b = r.json();
        MfaState s = live(first(b, "state", "State"));
        // Each call makes a fresh code that replaces the previous one; the response gives only its
        // length and timings, never the code itself.
        if (s == null || s.verified) { error(r, 400, "VALIDATION_FAILED", "MULTI_FACTOR_STATE_EXPIRED", "Second factor state expired", null); return; }
        JsonObject u = user(s.user);
        newCode(s, u);
        String contact = str(u, "contact");
        JsonObject res = new JsonObject();
        res.addProperty("length", s.code.length());
        res.addProperty("expiresIn", MFA_TTL);
        // A fixed 30 seconds in ms; nothing here holds back an earlier resend.
        res.addProperty("resendIn", 30_000);
        res.addProperty("maskedContact", contact.charAt(0) + "***" + contact.substring(contact.indexOf('@') < 0 ? contact.length() - 2 : contact.indexOf('@')));
        r.json(200, res);
    }

    private void verify(HttpStubs.Req r) throws IOException {
        JsonObject b = r.json();
        String id = first(b, "state", "State");
        MfaState s = live(id);
        if (s == null) { error(r, 400, "VALIDATION_FAILED", "MULTI_FACTOR_STATE_EXPIRED", "Second factor state expired", null); return; }
        String type = first(b, "identityTypeName", "IdentityTypeName");
        // Fails when the state is already verified, the identity type differs from the user's mfa
        // type (case ignored) or the code differs; a failed try leaves the state and its code
        // usable for another attempt.
        if (s.verified || !str(user(s.user), "mfa").equalsIgnoreCase(type) || !s.code.equals(first(b, "code", "Code"))) {
            error(r, 400, "VALIDATION_FAILED", "VERIFICATION_CODE_INVALID", "Wrong code", id);
            return;
        }
        s.verified = true;
        // On success the state moves to a new id, so the id used to verify stops working and
        // log-in must present the new one.
        String next = Accounts.secret(16);
        states.remove(id);
        states.put(next, s);
        JsonObject res = new JsonObject();
        res.addProperty("state", next);
        r.json(200, res);
    }

    private void newCode(MfaState s, JsonObject u) {
        String type = str(u, "mfa");
        // The code length follows the mfa type: 6 digits for GoogleAuthenticator, 8 for
        // BackupCode, 4 for any other; digits builds a string, so leading zeros are kept.
        int length = type.equalsIgnoreCase("GoogleAuthenticator") ? 6 : type.equalsIgnoreCase("BackupCode") ? 8 : 4;
        s.code = Accounts.digits(length);
        // No code is sent anywhere: the log is the only place it can be read.
        stubs.log("cabinet MFA code for " + s.user + " (" + type + "): " + s.code);
    }

    private MfaState live(String id) {
        MfaState s = id == null ? null : states.get(id);
        // A null, unknown or expired id all give null, which callers report as an expired state.
        return s != null && s.expires > System.currentTimeMillis() ? s : null;
    }

    // ---- tokens ----

    private JsonObject loginResponse(String user) {
        JsonObject res = new JsonObject();
        res.add("token", token(user));
        stubs.log("cabinet log-in of " + user);
        return res;
    }

    /**
     * Each call issues and stores a new access and refresh pair; earlier tokens of the user stay
     * valid until they expire.
     */
    private JsonObject token(String user) {
        long now = System.currentTimeMillis();
        String access = Accounts.secret(24);
        String refresh = Accounts.secret(24);
        accessTokens.put(access, new Session(user, now + ACCESS_TTL));
        refreshTokens.put(refresh, new Session(user, now + REFRESH_TTL));
        JsonObject t = new JsonObject();
        t.addProperty("userName", user);
        t.addProperty("authorized_at", HttpStubs.utc(new Date(now)));
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty(".issued", HttpStubs.utc(new Date(now)));
        t.addProperty(".expires", HttpStubs.utc(new Date(now + ACCESS_TTL)));
        // The access lifetime in seconds, 3600, under both field spellings.
        t.addProperty("expire_in", ACCESS_TTL / 1000);
        t.addProperty("expires_in", ACCESS_TTL / 1000);
        t.addProperty("refresh_token", refresh);
        t.addProperty("refresh_token_issued", HttpStubs.utc(new Date(now)));
        t.addProperty("refresh_token_expires", HttpStubs.utc(new Date(now + REFRESH_TTL)));
        // 2,592,000 seconds.
        t.addProperty("refresh_token_expires_in", REFRESH_TTL / 1000);
        return t;
    }

    private void refresh(HttpStubs.Req r) throws IOException {
        Map<String, String> f = r.form();
        // The token is taken out before the other checks, so a request naming it spends it even
        // when it fails; a missing field becomes the string "null", which matches no token.
        Session s = refreshTokens.remove(String.valueOf(f.get("refresh_token")));
        // An expiry equal to the current time still passes here, while userOf and live need it to
        // be later.
        if (!"refresh_token".equals(f.get("grant_type")) || s == null || s.expires < System.currentTimeMillis()) {
            error(r, 400, "VALIDATION_FAILED", "CREDENTIALS_INVALID", "Unknown or expired refresh token", null);
        } else {
            r.json(200, token(s.user));
        }
    }

    /**
     * The binding link of the cabinet's web page for a logged-in user: https://<host>/binding/ and,
     * as its last path segment, the API credentials (type, URLs and a new access token of the user)
     * in Base64; the device that opens it binds itself with that token.
     */
    String bindingLink(String host, String user) throws IOException {
        // Throws rather than answers, since this serves the cabinet's web page, not an API route.
        JsonObject u = user(user);
        if (u == null) throw new IllegalArgumentException("no cabinet user " + user);
        Base64.Encoder b64 = Base64.getEncoder();
        JsonObject creds = new JsonObject();
        creds.addProperty("cab", stubs.https("/cabinet/"));
        creds.addProperty("api", stubs.https("/cabinet/"));
        JsonObject key = new JsonObject();
        key.addProperty("Key", "token");
        // Issues a fresh token pair for the user; only the access token goes into the link,
        // Base64-encoded on its own before the whole JSON is encoded again.
        key.addProperty("Value", b64.encodeToString(str(token(str(u, "userName")), "access_token").getBytes(StandardCharsets.UTF_8)));
        JsonArray keys = new JsonArray();
        keys.add(key);
        JsonObject link = new JsonObject();
        link.addProperty("type", "ewallet.api.creds");
        link.add("creds", creds);
        link.add("keys", keys);
        // The last segment is Base64 of JSON of the form {type: "ewallet.api.creds", creds: {cab,
        // api}, keys: [{Key: "token", Value}]}.
        return "https://" + host + "/binding/" + b64.encodeToString(HttpStubs.GSON.toJson(link).getBytes(StandardCharsets.UTF_8));
    }

    private void bind(HttpStubs.Req r, String user) throws IOException {
        // Accepts DeviceId or deviceId.
        String deviceId = first(r.json(), "DeviceId", "deviceId");
        if (deviceId == null || deviceId.isBlank()) { error(r, 400, "VALIDATION_FAILED", "VALIDATION_FAILED", "DeviceId is required", null); return; }
        String secret = Accounts.secret(24);
        // Binding an id again replaces its secret, so the earlier secret no longer logs in.
        devices.put(deviceId, new String[] {secret, user});
        stubs.log("cabinet bound device " + deviceId + " to " + user);
        JsonObject res = new JsonObject();
        res.addProperty("DeviceSecret", secret);
        r.json(200, res);
    }

    // ---- user data ----

    private void summary(HttpStubs.Req r, JsonObject u) throws IOException {
        // Copied so that adding eWallet does not change the parsed user object.
        JsonObject s = u.getAsJsonObject("summary").deepCopy();
        s.addProperty("eWallet", str(u, "eWallet"));
        r.json(200, s);
    }

    private void identities(HttpStubs.Req r, JsonObject u, String user) throws IOException {
        JsonObject identity = new JsonObject();
        identity.addProperty("name", str(u, "mfa"));
        identity.add("configurations", new JsonArray());
        JsonArray contacts = new JsonArray();
        JsonObject contact = new JsonObject();
        contact.addProperty("value", str(u, "contact"));
        contacts.add(contact);
        identity.add("contacts", contacts);
        JsonArray list = new JsonArray();
        list.add(identity);
        // The TPM identity appears only after a device of the user was trusted, with one
        // configuration per device id; the keys are not returned.
        Map<String, String> tpm = trusted.get(user);
        if (tpm != null) {
            JsonObject t = new JsonObject();
            t.addProperty("name", "TPM");
            JsonArray configurations = new JsonArray();
            for (String deviceId : tpm.keySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("deviceId", deviceId);
                configurations.add(c);
            }
            t.add("configurations", configurations);
            t.add("contacts", new JsonArray());
            list.add(t);
        }
        r.json(200, list);
    }

    /** Enables an identity of the user; the stand-in knows the TPM one, which trusts a device. */
    private void enableIdentity(HttpStubs.Req r, String user) throws IOException {
        JsonObject b = r.json();
        String deviceId = str(b, "deviceId");
        if (!"TPM".equalsIgnoreCase(str(b, "identityTypeName")) || deviceId == null || str(b, "key") == null) {
            error(r, 400, "VALIDATION_FAILED", "VALIDATION_FAILED", "Only a TPM identity with its device and key is enabled here", null);
            return;
        }
        // Trusting the same device again replaces its key.
        trusted.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).put(deviceId, str(b, "key"));
        stubs.log("cabinet trusted device " + deviceId + " of " + user);
        r.json(200, new JsonObject());
    }

    /** The currencies of the domain: those of the user's e-wallet accounts and of the trading products. */
    private void currencies(HttpStubs.Req r, JsonObject u) throws IOException {
        // The insertion-ordered map with putIfAbsent keeps the first object seen for each code in
        // order of first appearance: wallet currencies before product ones, and a code in both is
        // taken from the wallet.
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonElement e : u.getAsJsonArray("eWalletAccounts")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("currencies")) byCode.putIfAbsent(str(c.getAsJsonObject(), "code"), c.getAsJsonObject());
        }
        for (JsonElement e : stubs.readJson("cabinet/products.json").getAsJsonArray()) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("currencies")) byCode.putIfAbsent(str(c.getAsJsonObject(), "code"), c.getAsJsonObject());
        }
        JsonArray res = new JsonArray();
        byCode.values().forEach(res::add);
        r.json(200, res);
    }

    /** Account list: the e-wallet (Main) accounts of the user and its trading accounts. */
    private void accounts(HttpStubs.Req r, JsonObject u) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("eWalletAccounts")) all.add(e.getAsJsonObject());
        // Trading accounts are reshaped by accountBody so that they share the wallet rows' fields
        // for the filters below.
        for (JsonObject a : owned(u)) all.add(accountBody(a, u));
        String number = r.q("accountNumber");
        String type = r.q("accountTypeName");
        String demo = r.q("isDemo");
        JsonArray res = new JsonArray();
        for (JsonObject a : all) {
            // Every row must have isDemo: wallet rows take it from users.json, trading rows from
            // accountBody.
            boolean isDemo = a.get("isDemo").getAsBoolean();
            String t = str(a, "accountTypeName");
            // Each filter applies only when given and non-empty.
            if (number != null && !number.isEmpty() && !number.equals(str(a, "accountNumber"))) continue;
            if (demo != null && !demo.isEmpty() && Boolean.parseBoolean(demo) != isDemo) continue;
            // The type matches the row's type name alone or with Demo or Live appended by its
            // isDemo, and EWalletLive also matches Main; e.g. TradingDemo matches a demo Trading
            // row.
            if (type != null && !type.isEmpty() && !(type.equalsIgnoreCase(t)
                    || type.equalsIgnoreCase(t + (isDemo ? "Demo" : "Live"))
                    || type.equalsIgnoreCase("EWalletLive") && t.equals("Main"))) continue;
            res.add(a);
        }
        r.json(200, res);
    }

    /** Balances of the user's e-wallet accounts (from its data) and trading accounts, by account and currency. */
    private void balances(HttpStubs.Req r, JsonObject u) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("eWalletAccounts")) {
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("balances")) {
                rows.add(balance(str(e.getAsJsonObject(), "accountNumber"), str(b.getAsJsonObject(), "currency"),
                        b.getAsJsonObject().get("available").getAsBigDecimal(), b.getAsJsonObject().get("reserved").getAsBigDecimal()));
            }
        }
        // A trading account reports its whole stored balance as available and nothing reserved,
        // keyed by its login.
        for (JsonObject a : owned(u)) rows.add(balance(str(a, "login"), str(a, "currency"), a.get("balance").getAsBigDecimal(), BigDecimal.ZERO));
        JsonArray res = new JsonArray();
        for (JsonObject b : rows) {
            // A filter applies whenever its parameter is present, even empty; the account compares
            // exactly, the currency code ignoring case.
            if ((r.q("account") == null || r.q("account").equals(str(b, "account_id")))
                    && (r.q("currencyCode") == null || r.q("currencyCode").equalsIgnoreCase(str(b.getAsJsonObject("currency"), "code")))) res.add(b);
        }
        r.json(200, res);
    }

    private static JsonObject balance(String account, String currency, BigDecimal available, BigDecimal reserved) {
        JsonObject b = new JsonObject();
        b.addProperty("account_id", account);
        b.add("currency", currency(currency));
        b.addProperty("available", available);
        b.addProperty("reserved", reserved);
        // Every balance is stated in its own currency: rate 1 and the domain currency set to the
        // same code.
        b.addProperty("currencyRate", 1);
        b.addProperty("defaultDomainCurrencyCode", currency);
        return b;
    }

    private void tradingAccounts(HttpStubs.Req r, JsonObject u) throws IOException {
        List<String> wanted = new ArrayList<>();
        // accountNumbers may repeat and each value may hold a comma list, e.g.
        // accountNumbers=100001,100002&accountNumbers=100005 wants three; with none, all owned
        // accounts are listed.
        for (String v : r.qs("accountNumbers")) for (String n : v.split(",")) if (!n.isBlank()) wanted.add(n.trim());
        JsonArray res = new JsonArray();
        for (JsonObject a : owned(u)) {
            if (!wanted.isEmpty() && !wanted.contains(str(a, "login"))) continue;
            JsonObject t = accountBody(a, u);
            // Only the stored balance is known, so it is shown as all free margin, with no credit
            // and no orders or positions.
            t.addProperty("readonly", false);
            t.addProperty("status", "Full");
            JsonObject balance = new JsonObject();
            BigDecimal amount = a.get("balance").getAsBigDecimal();
            balance.addProperty("balance", amount);
            balance.addProperty("credit", 0);
            balance.addProperty("marginFree", amount);
            balance.add("currency", currency(str(a, "currency")));
            JsonArray balances = new JsonArray();
            balances.add(balance);
            t.add("balances", balances);
            t.addProperty("ordersCount", 0);
            t.addProperty("positionsCount", 0);
            res.add(t);
        }
        r.json(200, res);
    }

    private void products(HttpStubs.Req r) throws IOException {
        String platform = r.q("tradingPlatformType");
        JsonArray res = new JsonArray();
        for (JsonElement e : stubs.readJson("cabinet/products.json").getAsJsonArray()) {
            // An absent or empty tradingPlatformType lists every product; otherwise the type
            // compares ignoring case.
            if (platform == null || platform.isEmpty() || platform.equalsIgnoreCase(str(e.getAsJsonObject(), "tradingPlatformType"))) res.add(e);
        }
        r.json(200, res);
    }

    /** Opens a trading account of a product for the user: a demo one with its balance, a live one empty. */
    private void create(HttpStubs.Req r, JsonObject u) throws IOException {
        JsonObject b = r.json();
        JsonObject product = null;
        // The comparison is exact, and when several products share the code the last one wins.
        for (JsonElement e : stubs.readJson("cabinet/products.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("code").getAsString().equals(str(b, "tradingProductCode"))) product = e.getAsJsonObject();
        }
        if (product == null) {
            error(r, 400, "VALIDATION_FAILED", "VALIDATION_FAILED", "Unknown trading product", null);
            return;
        }
        boolean demo = product.get("isDemo").getAsBoolean();
        // An absent currency or leverage falls back to the product's first offer, see pick.
        String currency = pick(str(b, "currencyCode"), product.getAsJsonArray("currencies"), "code");
        String leverage = pick(b.has("leverageValue") && !b.get("leverageValue").isJsonNull() ? b.get("leverageValue").getAsString() : null,
                product.getAsJsonArray("leverages"), "value");
        // A live account always starts at 0; a demo one takes initialAmount when given, else the
        // product's first DEMO_BALANCE value.
        String amount = !demo ? "0" : b.has("initialAmount") && !b.get("initialAmount").isJsonNull() ? b.get("initialAmount").getAsString()
                : product.getAsJsonArray("DEMO_BALANCE").get(0).getAsString();
        // Rejected when the product does not offer the requested currency or leverage.
        if (currency == null || leverage == null) {
            error(r, 400, "VALIDATION_FAILED", "VALIDATION_FAILED", "Currency or leverage not offered by the product", null);
            return;
        }
        JsonObject a = new JsonObject();
        a.addProperty("server", str(product, "tradingPlatformUrl"));
        a.addProperty("accountingType", str(product, "tradingProductType"));
        a.addProperty("currency", currency);
        a.addProperty("balance", new BigDecimal(amount));
        a.addProperty("leverage", Integer.parseInt(leverage));
        a.addProperty("demo", demo);
        a.addProperty("name", str(product, "name"));
        a.addProperty("product", str(product, "code"));
        a.addProperty("owner", str(u, "userName"));
        a = stubs.accounts.create(a);
        JsonObject res = new JsonObject();
        res.addProperty("accountNumber", str(a, "login"));
        res.add("currency", currency(currency));
        // The investor log-in uses the account's own login with its read-only password.
        res.addProperty("investorLogin", str(a, "login"));
        res.addProperty("investorPassword", str(a, "investorPassword"));
        res.add("leverage", leverage(Integer.parseInt(leverage)));
        res.addProperty("password", str(a, "password"));
        // The login as a number, e.g. "100001" gives 100001.
        res.addProperty("tradingAccountKey", Long.parseLong(str(a, "login")));
        res.addProperty("tradingPlatformName", str(a, "server"));
        res.addProperty("tradingProductCode", str(product, "code"));
        res.addProperty("tradingProductName", str(product, "name"));
        r.json(200, res);
    }

    /** A token to log in to one of the user's trading accounts (or a renewal by its refresh token). */
    private void tradingToken(HttpStubs.Req r, JsonObject u) throws IOException {
        JsonObject b = r.json();
        String number = str(b, "accountNumber");
        String refresh = str(b, "refreshToken");
        boolean allowed = false;
        // With a refresh token, the number must be the login that still-valid token was issued
        // for, and ownership is not checked again; without one, the number must be among the
        // user's owned accounts.
        if (refresh != null && !refresh.isEmpty()) {
            allowed = number != null && number.equals(stubs.accounts.loginOfToken(refresh, true));
        } else {
            // equals is called on the stored login, so a missing number matches no account.
            for (JsonObject a : owned(u)) allowed |= str(a, "login").equals(number);
        }
        if (!allowed) { error(r, 400, "VALIDATION_FAILED", "ACCOUNT_NUMBER_INVALID", "Not a trading account of the user", null); return; }
        // The token lasts one hour like the cabinet's access tokens; its refresh token gets the
        // thirty days set in Accounts.
        JsonObject t = stubs.accounts.issueToken(number, ACCESS_TTL);
        JsonObject res = new JsonObject();
        res.addProperty("username", number);
        res.addProperty("tokenType", "Bearer");
        res.addProperty("accessToken", str(t, "token"));
        res.addProperty("accessExpiration", str(t, "expires"));
        res.addProperty("refreshToken", str(t, "refreshToken"));
        res.addProperty("refreshExpiration", str(t, "refreshExpires"));
        r.json(200, res);
    }

    // ---- helpers ----

    private JsonObject user(String name) throws IOException {
        // users.json is read on each lookup and names match ignoring case, e.g. "Demo" finds
        // "demo".
        if (name == null) return null;
        for (JsonElement e : stubs.readJson("cabinet/users.json").getAsJsonArray()) {
            if (name.equalsIgnoreCase(str(e.getAsJsonObject(), "userName"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The trading accounts of a user: those its data lists and the demo accounts it opened. */
    private List<JsonObject> owned(JsonObject u) throws IOException {
        // An account belongs to the user when its login is in the user's tradingAccounts list or
        // its owner equals the user name exactly; each account is added once even when both hold.
        List<String> logins = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("tradingAccounts")) logins.add(e.getAsString());
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject a : stubs.accounts.all()) {
            if (logins.contains(str(a, "login")) || str(u, "userName").equals(str(a, "owner"))) res.add(a);
        }
        return res;
    }

    /** A trading account as the cabinet's account list describes it. */
    private JsonObject accountBody(JsonObject a, JsonObject u) {
        boolean demo = a.get("demo").getAsBoolean();
        String type = str(a, "accountingType");
        JsonObject o = new JsonObject();
        o.addProperty("accountNumber", str(a, "login"));
        o.addProperty("accountTypeName", "Trading");
        JsonArray currencies = new JsonArray();
        currencies.add(currency(str(a, "currency")));
        o.add("currencies", currencies);
        // A trading account takes the user's registration date as its creation date.
        o.addProperty("created", str(u.getAsJsonObject("summary"), "registrationDate"));
        o.addProperty("tradingAccountKey", Long.parseLong(str(a, "login")));
        o.addProperty("tradingPlatformTypeName", "TT");
        o.addProperty("tradingPlatformName", str(a, "server"));
        o.addProperty("tradingPlatformUrl", str(a, "server"));
        o.addProperty("tradingProductTypeName", type);
        // Accounts from the shared data have no product, so a code is built from the accounting
        // type, e.g. Net gives TT_Net.
        o.addProperty("tradingProductCode", a.has("product") ? str(a, "product") : "TT_" + type);
        o.addProperty("tradingProductName", str(a, "name"));
        o.addProperty("isDemo", demo);
        o.addProperty("isEnabled", true);
        o.addProperty("isArchived", false);
        o.addProperty("title", str(a, "name"));
        o.add("leverage", leverage(a.get("leverage").getAsInt()));
        o.addProperty("userName", str(u, "userName"));
        o.addProperty("mainAccountCabinetId", str(u, "eWallet"));
        return o;
    }

    private static JsonObject currency(String code) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("name", code);
        // Every currency gets two decimals and its code as its name.
        c.addProperty("precision", 2);
        c.addProperty("isRequired", true);
        return c;
    }

    private static JsonObject leverage(int value) {
        JsonObject l = new JsonObject();
        l.addProperty("value", value);
        // e.g. 100 gives "1:100".
        l.addProperty("name", "1:" + value);
        l.addProperty("isLocked", false);
        l.addProperty("frozenLeverage", 0);
        return l;
    }

    /** The wanted value when the list offers it, the list's first value when none is wanted, else null. */
    private static String pick(String wanted, JsonArray offered, String field) {
        // With offers USD and EUR, a null wanted gives USD, "eur" gives EUR as the list spells it,
        // and "GBP" gives null; an empty list gives null.
        for (JsonElement e : offered) {
            String v = e.getAsJsonObject().get(field).getAsString();
            if (wanted == null || wanted.equalsIgnoreCase(v)) return v;
        }
        return null;
    }

    private static String first(JsonObject o, String... names) {
        // The first listed field that is present and not JSON null, so a client may send either
        // spelling.
        for (String n : names) if (str(o, n) != null) return str(o, n);
        return null;
    }

    /** An API error in the form the cabinet clients parse: {"error": {code, message, innerErrors}}. */
    static void error(HttpStubs.Req r, int status, String code, String inner, String message, String state) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonArray inners = new JsonArray();
        // With an inner code, one inner error repeats the message and carries the state in its
        // details (an empty string when none), which is how a second-factor state id reaches the
        // client; without one, innerErrors is an empty array.
        if (inner != null) {
            JsonObject i = new JsonObject();
            i.addProperty("code", inner);
            i.addProperty("message", message);
            i.addProperty("target", "");
            JsonObject details = new JsonObject();
            details.addProperty("state", state == null ? "" : state);
            i.add("details", details);
            inners.add(i);
        }
        err.add("innerErrors", inners);
        JsonObject res = new JsonObject();
        res.add("error", err);
        r.json(status, res);
    }
}
