/*
 * Stands for the news sources: RSS feeds (rss/{feed}.xml, items filtered by ?category= and cut
 * to ?count=), the news collection API (/Article/Type, /Article/Collection paged by type and
 * language, /Article?id=) and the crypto news feed (crypto/?page=&regions=, newest first), all
 * from the files under stubs/data/http/news.
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.http.Accounts.str;

final class NewsStandIn implements HttpStubs.Service {

    /**
     * Reluctant matching stops each item at its first closing tag, DOTALL lets an item span lines,
     * and the leading whitespace is part of the match so a dropped item leaves no blank line
     * behind.
     */
    private static final Pattern ITEM = Pattern.compile("\\s*<item>.*?</item>", Pattern.DOTALL);
    private static final Pattern CATEGORY = Pattern.compile("<category>(.*?)</category>");
    /**
     * Items per page of the crypto feed; the next link is worked out from it.
     */
    private static final int CRYPTO_PAGE = 10;

    private final HttpStubs stubs;

    NewsStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        // Trailing slashes are stripped so "crypto/" and "crypto" reach the same branch.
        String p = r.path.replaceAll("/+$", "");
        if (!r.method.equals("GET")) { r.notFound(); return; }
        // Only an existing regular file under the news data whose path has no ".." is served as a
        // feed; any other rss path falls through to notFound.
        if (p.startsWith("rss/") && p.endsWith(".xml") && !p.contains("..")
                && Files.isRegularFile(stubs.data.resolve("news").resolve(p))) rss(r, p);
        else if (p.equals("crypto")) crypto(r);
        else if (p.equals("Article/Type")) r.json(200, stubs.readJson("news/article-types.json"));
        else if (p.equals("Article/Collection")) collection(r);
        else if (p.equals("Article")) article(r);
        else r.notFound();
    }

    private void rss(HttpStubs.Req r, String p) throws IOException {
        // Placeholders such as {{HTTP}} or {{DAY-1}} in the feed are filled before filtering.
        String feed = stubs.read("news/" + p);
        String category = r.q("category");
        // A missing or unparsable count means no cap.
        int count = r.qInt("count", Integer.MAX_VALUE);
        Matcher m = ITEM.matcher(feed);
        StringBuilder sb = new StringBuilder();
        int kept = 0;
        while (m.find()) {
            List<String> categories = new ArrayList<>();
            for (Matcher c = CATEGORY.matcher(m.group()); c.find(); ) categories.add(c.group(1).trim().toLowerCase());
            // Categories are trimmed and compared without case, and an item is kept if any one
            // matches. With count=2 and category=forex, the first two forex items stay and all
            // later items are removed.
            boolean keep = kept < count && (category == null || category.isEmpty() || categories.contains(category.toLowerCase()));
            if (keep) kept++;
            // quoteReplacement keeps any "$" or "\" in item text literal. Text outside items, such
            // as the channel header, passes through unchanged via appendTail.
            m.appendReplacement(sb, keep ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(sb);
        r.text(200, "application/rss+xml", sb.toString());
    }

    /**
     * A null type or language matches every article. The list is sorted newest first by pubDate,
     * and a date that fails to parse counts as 0, so it sorts last.
     */
    private List<JsonObject> articles(String type, String language) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : stubs.readJson("news/articles.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if ((type == null || type.equalsIgnoreCase(str(a, "articleType")))
                    && (language == null || language.equalsIgnoreCase(str(a, "language")))) list.add(a);
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> HttpStubs.parseUtc(str(a, "pubDate"))).reversed());
        return list;
    }

    private void collection(HttpStubs.Req r) throws IOException {
        // The language defaults to "en", while a missing type keeps every type.
        List<JsonObject> list = articles(r.q("articleTypeName"), r.q("languageCode") == null ? "en" : r.q("languageCode"));
        int size = Math.max(1, r.qInt("pageSize", 33));
        int page = Math.max(1, r.qInt("pageNumber", 1));
        JsonArray items = new JsonArray();
        // Pages are 1-based. With size 33 and page 2, this takes indices 33 to 65, and a page past
        // the end gives an empty list.
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) items.add(list.get(i));
        JsonObject res = new JsonObject();
        res.addProperty("channelTitle", r.q("articleTypeName"));
        res.addProperty("channelDescription", "Stand-in news collection");
        res.addProperty("copyright", "");
        res.addProperty("version", "1");
        // totalCount is the size of the whole filtered list, not of this page.
        res.addProperty("totalCount", list.size());
        res.add("Articles", items);
        r.json(200, res);
    }

    private void article(HttpStubs.Req r) throws IOException {
        for (JsonObject a : articles(null, null)) {
            // The id is matched exactly and case-sensitively across all articles.
            if (str(a, "articleId").equals(r.q("id"))) { r.json(200, a); return; }
        }
        r.notFound();
    }

    private void crypto(HttpStubs.Req r) throws IOException {
        // Regions are lowercased and split on commas without trimming, so a stored region must be
        // lowercase to match.
        List<String> regions = r.q("regions") == null || r.q("regions").isEmpty() ? null
                : Arrays.asList(r.q("regions").toLowerCase().split(","));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : stubs.readJson("news/crypto.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (regions == null || regions.contains(str(a, "region"))) list.add(a);
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> HttpStubs.parseUtc(str(a, "published_at"))).reversed());
        int page = Math.max(1, r.qInt("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * CRYPTO_PAGE; i < Math.min(list.size(), page * CRYPTO_PAGE); i++) items.add(list.get(i));
        JsonObject res = new JsonObject();
        res.addProperty("count", list.size());
        // Given 25 items, page 2 ends at 20 < 25 and links to page 3, while page 3 gets null. The
        // link points at the plain HTTP listener and passes the regions value back as it was
        // received.
        if (page * CRYPTO_PAGE < list.size()) {
            res.addProperty("next", stubs.http("/news/crypto/?page=" + (page + 1) + (regions == null ? "" : "&regions=" + r.q("regions"))));
        } else {
            res.add("next", JsonNull.INSTANCE);
        }
        res.add("results", items);
        r.json(200, res);
    }
}
