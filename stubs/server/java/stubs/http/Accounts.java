/*
 * Stands for the trading server's account list as the HTTP services see it. The accounts come
 * from the trading stand-in's data file (the "accounts" of stubs/data/trading.json), plus the demo
 * accounts the cabinet stand-in opens, which are appended to <run>/created-accounts.json so that
 * the trading stand-in can accept them. Trading-account tokens issued by the cabinet (log-in by access token) are kept here and in
 * <run>/trading-tokens.json.
 *
 * Account format (one JSON object per account, shared with the trading stand-in): login, password,
 * investorPassword, server, accountingType (Gross|Net|Cash), currency, balance, leverage, demo,
 * name, and for the trading stand-in assets (cash accounts) and oneTimePassword; created accounts
 * also carry product and owner (the cabinet user who opened them).
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;

final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path shared;
    private final Path created;
    private final Path tokens;
    private final HttpStubs stubs;

    Accounts(Path dataRoot, Path run, HttpStubs stubs) {
        this.shared = dataRoot.resolve("trading.json");
        this.created = run.resolve("created-accounts.json");
        this.tokens = run.resolve("trading-tokens.json");
        this.stubs = stubs;
    }

    /** All accounts, read anew so that edits of the files by the trading stand-in show up. */
    synchronized List<JsonObject> all() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Files.readString(shared)).getAsJsonObject().getAsJsonArray("accounts")) list.add(e.getAsJsonObject());
        if (Files.exists(created))
            for (JsonElement e : JsonParser.parseString(Files.readString(created)).getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject find(String login) throws IOException {
        if (login == null) return null;
        for (JsonObject a : all()) if (login.trim().equals(str(a, "login"))) return a;
        return null;
    }

    /** True for the account's password or its investor (read-only) password. */
    boolean checkPassword(String login, String password) throws IOException {
        JsonObject a = find(login);
        return a != null && password != null
                && (password.equals(str(a, "password")) || password.equals(str(a, "investorPassword")));
    }

    /** Opens a new account under the next free login and records it for the trading stand-in. */
    synchronized JsonObject create(JsonObject account) throws IOException {
        long next = 100001;
        for (JsonObject a : all()) {
            try { next = Math.max(next, Long.parseLong(str(a, "login")) + 1); } catch (NumberFormatException ignored) { }
        }
        account.addProperty("login", String.valueOf(next));
        account.addProperty("password", secret(5));
        account.addProperty("investorPassword", secret(5));
        JsonArray list = Files.exists(created) ? JsonParser.parseString(Files.readString(created)).getAsJsonArray() : new JsonArray();
        list.add(account);
        Files.writeString(created, HttpStubs.GSON.toJson(list), StandardCharsets.UTF_8);
        stubs.log("opened trading account " + next + " for " + str(account, "owner"));
        return account;
    }

    /** Issues a token for logging in to the trading account without its password. */
    synchronized JsonObject issueToken(String login, long ttlMillis) throws IOException {
        JsonObject t = new JsonObject();
        t.addProperty("login", login);
        t.addProperty("token", secret(24));
        t.addProperty("refreshToken", secret(24));
        t.addProperty("expires", HttpStubs.utc(new Date(System.currentTimeMillis() + ttlMillis)));
        t.addProperty("refreshExpires", HttpStubs.utc(new Date(System.currentTimeMillis() + 30L * 24 * 3600_000L)));
        JsonArray list = Files.exists(tokens) ? JsonParser.parseString(Files.readString(tokens)).getAsJsonArray() : new JsonArray();
        list.add(t);
        Files.writeString(tokens, HttpStubs.GSON.toJson(list), StandardCharsets.UTF_8);
        return t;
    }

    /** The login a still valid trading-account token (or, with refresh, refresh token) stands for. */
    synchronized String loginOfToken(String token, boolean refresh) throws IOException {
        if (token == null || !Files.exists(tokens)) return null;
        String t = token.replaceFirst("(?i)^\\s*bearer\\s+", "").trim();
        for (JsonElement e : JsonParser.parseString(Files.readString(tokens)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (t.equals(str(o, refresh ? "refreshToken" : "token"))
                    && HttpStubs.parseUtc(str(o, refresh ? "refreshExpires" : "expires")) > System.currentTimeMillis())
                return str(o, "login");
        }
        return null;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String digits(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String secret(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
