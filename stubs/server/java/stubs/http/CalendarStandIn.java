/*
 * Stands for the economic calendar widget (GetMini): the HTML table of
 * stubs/data/http/calendar/calendar.html with its days placed around today, filtered by the
 * request: countrycode (comma list; empty for all), hoursbefore and pastevents (how far back and
 * how many past events to keep), rows (most event rows). Day rows left without events are dropped.
 */
package stubs.http;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CalendarStandIn implements HttpStubs.Service {

    private static final Pattern BODY = Pattern.compile("(<tbody[^>]*>)(.*?)(</tbody>)", Pattern.DOTALL);
    private static final Pattern ROW = Pattern.compile("<tr\\b.*?</tr>", Pattern.DOTALL);
    private static final Pattern DAY = Pattern.compile("\\{\\{DATE([+-]\\d+)}}");
    private static final Pattern COUNTRY = Pattern.compile("class=\"fxst-td-flag\"[^>]*>([^<]*)<");
    private static final Pattern TIME = Pattern.compile("class=\"fxst-td-time\"[^>]*>(\\d\\d:\\d\\d)<");

    private final HttpStubs stubs;

    CalendarStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        if (!r.is("GET", "GetMini")) { r.notFound(); return; }
        String page = java.nio.file.Files.readString(stubs.data.resolve("calendar/calendar.html"));
        String codes = r.q("countrycode");
        List<String> countries = codes == null || codes.isBlank() ? null : Arrays.asList(codes.toUpperCase().split("\\s*,\\s*"));
        long now = System.currentTimeMillis();
        long from = now - r.qInt("hoursbefore", 24) * 3600_000L;
        int pastLeft = r.qInt("pastevents", Integer.MAX_VALUE);
        int rowsLeft = r.qInt("rows", Integer.MAX_VALUE);

        Matcher body = BODY.matcher(page);
        if (!body.find()) { r.text(200, "text/html", stubs.fill(page)); return; }
        // rows grouped by day: the day row first, then its events in time order
        List<List<String>> days = new ArrayList<>();
        List<Long> dayStart = new ArrayList<>();
        for (Matcher row = ROW.matcher(body.group(2)); row.find(); ) {
            Matcher day = DAY.matcher(row.group());
            if (day.find()) {
                days.add(new ArrayList<>(List.of(row.group())));
                dayStart.add(LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(day.group(1)))
                        .atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
            } else if (!days.isEmpty()) {
                days.get(days.size() - 1).add(row.group());
            }
        }
        // past events newest first count against pastevents, so walk them backwards
        boolean[][] keep = new boolean[days.size()][];
        for (int d = days.size() - 1; d >= 0; d--) {
            List<String> rows = days.get(d);
            keep[d] = new boolean[rows.size()];
            for (int i = rows.size() - 1; i >= 1; i--) {
                Matcher c = COUNTRY.matcher(rows.get(i));
                Matcher t = TIME.matcher(rows.get(i));
                long at = dayStart.get(d) + (t.find() ? LocalTime.parse(t.group(1)).toSecondOfDay() * 1000L : 0);
                boolean country = countries == null || (c.find() && countries.contains(c.group(1).trim().toUpperCase()));
                boolean past = at < now;
                keep[d][i] = country && (!past || (at >= from && pastLeft > 0));
                if (keep[d][i] && past) pastLeft--;
            }
        }
        StringBuilder out = new StringBuilder();
        for (int d = 0; d < days.size(); d++) {
            StringBuilder events = new StringBuilder();
            for (int i = 1; i < days.get(d).size(); i++) {
                if (keep[d][i] && rowsLeft > 0) { events.append('\n').append(days.get(d).get(i)); rowsLeft--; }
            }
            if (events.length() > 0) out.append('\n').append(days.get(d).get(0)).append(events);
        }
        String html = page.substring(0, body.start(2)) + out + "\n" + page.substring(body.end(2));
        r.text(200, "text/html", stubs.fill(html));
    }
}
