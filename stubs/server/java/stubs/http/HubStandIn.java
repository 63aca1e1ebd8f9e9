/*
 * Stands for the per-server mobile hub: symbol groups (stubs/data/http/hub/groups.json), the
 * symbols of a group and their ranking by an indicator (Change, TradingVolume, Volatility over
 * daily/d7/d30/w52), both from the trading stand-in's symbols file (stubs/data/symbols.json; until
 * that exists, stubs/data/http/symbols.json in the same format), and the terminal settings for a
 * brand, server, login and account type (stubs/data/http/hub/configurations.json, "*" matching any).
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.http.Accounts.str;

final class HubStandIn implements HttpStubs.Service {

    private static final List<String> PERIODS = List.of("daily", "d7", "d30", "w52");

    private final HttpStubs stubs;

    HubStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        String[] p = r.path.replaceAll("/+$", "").split("/");
        String path = String.join("/", p);
        if (r.is("GET", "api/symbolgroups")) r.json(200, stubs.readJson("hub/groups.json"));
        else if (r.is("GET", "api/allsymbols")) symbols(r);
        else if (r.method.equals("GET") && p.length == 7 && path.startsWith("api/allsymbolsIndicator/")) indicator(r, p);
        else if (r.method.equals("GET") && p.length == 6 && path.startsWith("api/android/config/")) settings(r, p[3], p[4], p[5], null, null);
        else if (r.is("GET", "api/v2/terminal/configurations")) settings(r, r.q("brandId"), r.q("serverName"), r.q("login"), r.q("accountType"), null);
        else if (r.is("POST", "api/v3/terminal/configurations")) {
            JsonObject b = r.json();
            settings(r, either(b, "BrandId"), either(b, "ServerName"), either(b, "Login"), either(b, "AccountType"),
                    b.has("FieldNames") ? b.getAsJsonArray("FieldNames") : b.has("fieldNames") ? b.getAsJsonArray("fieldNames") : null);
        } else r.notFound();
    }

    private JsonObject group(String name) throws IOException {
        for (JsonElement e : stubs.readJson("hub/groups.json").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "serverName").equalsIgnoreCase(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The trading stand-in's symbols of a group: cash symbols for a cash server, the others for a margin one. */
    private List<JsonObject> groupSymbols(JsonObject group) throws IOException {
        Path shared = stubs.data.getParent().resolve("symbols.json");
        JsonArray all = Files.exists(shared) ? com.google.gson.JsonParser.parseString(Files.readString(shared)).getAsJsonArray()
                : stubs.readJson("symbols.json").getAsJsonArray();
        boolean cash = group.get("isCashServer").getAsBoolean();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject s = e.getAsJsonObject();
            if ((s.has("cash") && s.get("cash").getAsBoolean()) == cash) list.add(s);
        }
        return list;
    }

    private void symbols(HttpStubs.Req r) throws IOException {
        JsonObject group = group(r.q("symbolgroupname"));
        if (group == null) { r.notFound(); return; }
        JsonArray res = new JsonArray();
        for (JsonObject s : groupSymbols(group)) res.add(str(s, "symbol"));
        r.json(200, res);
    }

    /** api/allsymbolsIndicator/{group}/{indicator}/{count}/{isAsc}/{period} */
    private void indicator(HttpStubs.Req r, String[] p) throws IOException {
        JsonObject group = group(p[2]);
        int period = PERIODS.indexOf(p[6].toLowerCase());
        if (group == null || period < 0) { r.notFound(); return; }
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject s : groupSymbols(group)) {
            JsonObject ind = s.getAsJsonObject("indicators");
            if (ind != null && ind.has(p[3])) {
                JsonObject o = new JsonObject();
                o.addProperty("symbol", str(s, "symbol"));
                o.addProperty("value", ind.getAsJsonArray(p[3]).get(period).getAsBigDecimal().toPlainString());
                ranked.add(o);
            }
        }
        Comparator<JsonObject> byValue = Comparator.comparing(o -> o.get("value").getAsBigDecimal());
        ranked.sort(Boolean.parseBoolean(p[5]) ? byValue : byValue.reversed());
        JsonArray res = new JsonArray();
        int count;
        try { count = Integer.parseInt(p[4]); } catch (NumberFormatException e) { count = ranked.size(); }
        ranked.stream().limit(count).forEach(res::add);
        r.json(200, res);
    }

    /** Settings of every matching entry, later entries overriding earlier ones by name. */
    private void settings(HttpStubs.Req r, String brand, String server, String login, String accountType, JsonArray fields) throws IOException {
        Map<String, JsonElement> merged = new LinkedHashMap<>();
        for (JsonElement e : stubs.readJson("hub/configurations.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (matches(c, "brandId", brand) && matches(c, "serverName", server) && matches(c, "login", login)
                    && matches(c, "accountType", accountType)) {
                for (JsonElement s : c.getAsJsonArray("settings")) merged.put(str(s.getAsJsonObject(), "name"), s);
            }
        }
        JsonArray list = new JsonArray();
        merged.forEach((name, s) -> {
            if (fields == null || fields.isEmpty() || fields.contains(new com.google.gson.JsonPrimitive(name))) list.add(s);
        });
        JsonObject res = new JsonObject();
        res.add("settings", list);
        r.json(200, res);
    }

    private static boolean matches(JsonObject c, String field, String value) {
        String want = str(c, field);
        return want == null || want.equals("*") || want.equalsIgnoreCase(value);
    }

    private static String either(JsonObject o, String pascal) {
        return str(o, pascal) != null ? str(o, pascal) : str(o, Character.toLowerCase(pascal.charAt(0)) + pascal.substring(1));
    }
}
