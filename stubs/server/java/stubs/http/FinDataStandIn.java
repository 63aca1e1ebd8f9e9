/*
 * Stands for the financial-data API: symbol information (POST symbols/search), balance sheets and
 * cash flows by symbol, recent earnings and IPOs from a time stamp (paged by Page/PerPage),
 * upcoming earnings and IPOs, all from the JSON files under stubs/data/http/findata.
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.http.Accounts.str;

/**
 * Serves the financial-data routes from JSON files that are reread through stubs.readJson on each
 * request, so dates written relative to today stay current. POST symbols/search is checked first,
 * any other non-GET request gets 404, and balance-sheet/ and cash-flow/ filter a file by symbol.
 * The remaining GET paths name a list in LISTS, whose entries are filtered by their date field,
 * sorted oldest first and cut into one page.
 */
final class FinDataStandIn implements HttpStubs.Service {

    /** File and date field of each list. */
    private static final Map<String, String[]> LISTS = Map.of(
            "earnings", new String[] {"findata/earnings.json", "date"},
            "upcoming-earnings", new String[] {"findata/upcoming-earnings.json", "date"},
            "ipos", new String[] {"findata/ipos.json", "expectedDate"},
            "v2/upcoming-ipos", new String[] {"findata/ipos.json", "expectedDate"});

    private final HttpStubs stubs;

    FinDataStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        // Trailing slashes are trimmed so "earnings/" still finds its LISTS key.
        String p = r.path.replaceAll("/+$", "");
        if (r.is("POST", "symbols/search")) { search(r); return; }
        if (!r.method.equals("GET")) { r.notFound(); return; }
        // The symbol is everything after the first slash, e.g. "balance-sheet/AAPL" gives "AAPL";
        // matching ignores case.
        if (p.startsWith("balance-sheet/")) { bySymbol(r, "findata/balance-sheet.json", p.substring(p.indexOf('/') + 1)); return; }
        if (p.startsWith("cash-flow/")) { bySymbol(r, "findata/cash-flow.json", p.substring(p.indexOf('/') + 1)); return; }
        String[] list = LISTS.get(p);
        if (list == null) { r.notFound(); return; }
        // recent lists start at TimestampFrom (seconds), upcoming ones at the start of today
        long from = p.contains("upcoming")
                ? LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                : fromTimestamp(r.q("TimestampFrom"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : stubs.readJson(list[0]).getAsJsonArray()) {
            // An unparsable date counts as 0, so such entries are kept only when the start is 0.
            if (HttpStubs.parseUtc(str(e.getAsJsonObject(), list[1])) >= from) items.add(e.getAsJsonObject());
        }
        items.sort(Comparator.comparingLong(o -> HttpStubs.parseUtc(str(o, list[1]))));
        // PerPage is at least 1 and Page at least 0; missing or non-numeric values give 500 and 0.
        int perPage = Math.max(1, r.qInt("PerPage", 500));
        int page = Math.max(0, r.qInt("Page", 0));
        JsonArray res = new JsonArray();
        // With 1200 items, PerPage 500 and Page 2 this returns indices 1000 to 1199; a page past
        // the end gives an empty array.
        for (int i = page * perPage; i < Math.min(items.size(), (page + 1) * perPage); i++) res.add(items.get(i));
        r.json(200, res);
    }

    private static long fromTimestamp(String value) {
        try {
            long v = Long.parseLong(value);
            // Values below 100,000,000,000 are taken as seconds, e.g. 1700000000 becomes
            // 1700000000000 ms; larger ones are already milliseconds.
            return v < 100_000_000_000L ? v * 1000 : v;
        } catch (NumberFormatException e) {
            // A missing or non-numeric TimestampFrom starts at 0, so the whole list is returned.
            return 0;
        }
    }

    private void bySymbol(HttpStubs.Req r, String file, String symbol) throws IOException {
        JsonArray res = new JsonArray();
        for (JsonElement e : stubs.readJson(file).getAsJsonArray()) {
            if (symbol.equalsIgnoreCase(str(e.getAsJsonObject(), "symbol"))) res.add(e);
        }
        r.json(200, res);
    }

    /** The body is the symbol list: a JSON array, or an object holding one. */
    private void search(HttpStubs.Req r) throws IOException {
        JsonElement b = r.jsonAny();
        JsonArray wanted = b.isJsonArray() ? b.getAsJsonArray() : new JsonArray();
        if (b.isJsonObject()) {
            // With several array-valued fields the last one in iteration order wins; a body
            // holding no array yields an empty result.
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet()) if (e.getValue().isJsonArray()) wanted = e.getValue().getAsJsonArray();
        }
        List<String> symbols = new ArrayList<>();
        // Both sides are uppercased, so symbol matching ignores case.
        for (JsonElement e : wanted) symbols.add(e.getAsString().toUpperCase());
        JsonArray res = new JsonArray();
        for (JsonElement e : stubs.readJson("findata/symbols.json").getAsJsonArray()) {
            if (symbols.contains(str(e.getAsJsonObject(), "symbol").toUpperCase())) res.add(e);
        }
        r.json(200, res);
    }
}
