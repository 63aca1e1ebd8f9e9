/*
 * Stands for the per-server mobile hub (the trading server's info names its address): symbol
 * groups (stubs/data/http/hub/groups.json: a hub group's name, its server's address, whether it
 * is a cash server, and the trading stand-in's symbol groups it holds), the symbols of a group
 * (the trading stand-in's symbols of those groups, stubs/data/trading.json) and their ranking by an
 * indicator over a period, computed from the trading stand-in's price walk (its daily bid bars):
 * Change (percent from the close of the day before the period to the last price), Volatility (the
 * period's high-low range in percent of its low) and TradingVolume (the period's tick volume), for
 * the periods daily, d7, d30 and w52 (1, 7, 30 and 364 days up to today); and the terminal
 * settings for a brand, server, login and account type (stubs/data/http/hub/configurations.json,
 * "*" matching any).
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.trading.Data;
import stubs.trading.Market;

import static stubs.http.Accounts.str;

final class HubStandIn implements HttpStubs.Service {

    private static final List<String> PERIODS = List.of("daily", "d7", "d30", "w52");
    private static final int[] PERIOD_DAYS = {1, 7, 30, 364};
    private static final List<String> INDICATORS = List.of("Change", "Volatility", "TradingVolume");

    private final HttpStubs stubs;
    private final Data trading;
    /** The trading stand-in's walk: the same for any Market made on the day the trading stand-in started. */
    private final Market market;

    HubStandIn(HttpStubs stubs) throws IOException {
        this.stubs = stubs;
        trading = Data.load(stubs.data.getParent().resolve("trading.json"));
        market = new Market(trading, System.currentTimeMillis());
    }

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

    /** The trading stand-in's symbols of the symbol groups a hub group holds. */
    private List<Data.Symbol> groupSymbols(JsonObject group) {
        JsonArray held = group.getAsJsonArray("symbolGroups");
        List<Data.Symbol> list = new ArrayList<>();
        for (Data.Symbol s : trading.symbols) {
            if (held.contains(new com.google.gson.JsonPrimitive(s.group))) list.add(s);
        }
        return list;
    }

    private void symbols(HttpStubs.Req r) throws IOException {
        JsonObject group = group(r.q("symbolgroupname"));
        if (group == null) { r.notFound(); return; }
        JsonArray res = new JsonArray();
        for (Data.Symbol s : groupSymbols(group)) res.add(s.id);
        r.json(200, res);
    }

    /** api/allsymbolsIndicator/{group}/{indicator}/{count}/{isAsc}/{period} */
    private void indicator(HttpStubs.Req r, String[] p) throws IOException {
        JsonObject group = group(p[2]);
        int period = PERIODS.indexOf(p[6].toLowerCase());
        if (group == null || period < 0 || !INDICATORS.contains(p[3])) { r.notFound(); return; }
        long now = System.currentTimeMillis();
        List<JsonObject> ranked = new ArrayList<>();
        for (Data.Symbol s : groupSymbols(group)) {
            JsonObject o = new JsonObject();
            o.addProperty("symbol", s.id);
            o.addProperty("value", value(p[3], market.bars(s.id, "D1", false, now, -(PERIOD_DAYS[period] + 1))).toPlainString());
            ranked.add(o);
        }
        Comparator<JsonObject> byValue = Comparator.comparing(o -> o.get("value").getAsBigDecimal());
        ranked.sort(Boolean.parseBoolean(p[5]) ? byValue : byValue.reversed());
        JsonArray res = new JsonArray();
        int count;
        try { count = Integer.parseInt(p[4]); } catch (NumberFormatException e) { count = ranked.size(); }
        ranked.stream().limit(count).forEach(res::add);
        r.json(200, res);
    }

    /** An indicator over a period's daily bars, given with the day before the period first. */
    static BigDecimal value(String indicator, List<Market.Bar> bars) {
        Market.Bar before = bars.get(0);
        List<Market.Bar> days = bars.subList(1, bars.size());
        switch (indicator) {
            case "Change":
                return percent((days.get(days.size() - 1).close - before.close) / before.close);
            case "Volatility":
                double high = days.stream().mapToDouble(b -> b.high).max().getAsDouble();
                double low = days.stream().mapToDouble(b -> b.low).min().getAsDouble();
                return percent((high - low) / low);
            default:
                return BigDecimal.valueOf(days.stream().mapToDouble(b -> b.volume).sum()).setScale(0, RoundingMode.HALF_UP);
        }
    }

    private static BigDecimal percent(double fraction) {
        return BigDecimal.valueOf(fraction * 100).setScale(4, RoundingMode.HALF_UP);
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
