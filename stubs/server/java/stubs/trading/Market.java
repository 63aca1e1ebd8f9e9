// Stand-in for the broker's trading server: its prices. Every symbol follows a seeded random walk
// that is a function of time alone, so live quotes, bars and ticks of any range agree.
package stubs.trading;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.LongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The log price of a symbol is a random walk anchored at 0 (the data file's price) at the start
 * of the UTC day the server started: daily steps, bridged to minutes inside each day and to
 * seconds inside each minute, each level drawn from a generator seeded by (seed, symbol, index).
 * Prices change once a second.
 */
public class Market {

    static final long DAY = 86_400_000L;
    static final int DAYS = 3650;

    final Data data;
    final long anchor;
    final double sigma;
    /** per symbol: the walk at each day start, index DAYS = the anchor day */
    final Map<String, double[]> days = new LinkedHashMap<>();
    final Map<String, Integer> index = new LinkedHashMap<>();
    /** the minute paths of recently used days */
    final Map<String, double[]> minutes = new LinkedHashMap<String, double[]>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, double[]> eldest) {
            return size() > 256;
        }
    };

    public Market(Data data, long startMillis) {
        this.data = data;
        this.anchor = Math.floorDiv(startMillis, DAY) * DAY;
        this.sigma = data.dailyVolatility;
        for (Data.Symbol symbol : data.symbols) {
            int s = index.size();
            index.put(symbol.id, s);
            double[] walk = new double[2 * DAYS + 2];
            for (int d = DAYS + 1; d < walk.length; d++)
                walk[d] = walk[d - 1] + sigma * gaussian(s, 0, d - 1);
            for (int d = DAYS - 1; d >= 0; d--)
                walk[d] = walk[d + 1] - sigma * gaussian(s, 0, d);
            days.put(symbol.id, walk);
        }
    }

    double gaussian(int symbol, int level, long i) {
        return new Random(mix(data.seed, symbol, level, i)).nextGaussian();
    }

    static long mix(long seed, int symbol, int level, long i) {
        long h = seed * 0x9E3779B97F4A7C15L + symbol * 0xC2B2AE3D27D4EB4FL + level * 0x165667B19E3779F9L + i;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        return h;
    }

    /**
     * A Brownian bridge of n steps from a to b, drawn from the given generator.
     */
    static double[] bridge(Random random, int n, double a, double b, double stepSigma) {
        double[] path = new double[n + 1];
        for (int i = 1; i <= n; i++)
            path[i] = path[i - 1] + stepSigma * random.nextGaussian();
        double end = path[n];
        for (int i = 0; i <= n; i++)
            path[i] = a + path[i] - end * i / n + (b - a) * i / n;
        return path;
    }

    double[] minutePath(String symbol, long day) {
        String key = symbol + "/" + day;
        synchronized (minutes) {
            double[] path = minutes.get(key);
            if (path == null) {
                double[] walk = days.get(symbol);
                int d = (int) Math.max(0, Math.min(walk.length - 2, day - anchor / DAY + DAYS));
                Random random = new Random(mix(data.seed, index.get(symbol), 1, day));
                path = bridge(random, 1440, walk[d], walk[d + 1], sigma / Math.sqrt(1440));
                minutes.put(key, path);
            }
            return path;
        }
    }

    /**
     * The log price change from the anchor at each second of a minute (61 points).
     */
    double[] secondPath(String symbol, long minute) {
        long day = Math.floorDiv(minute, 1440);
        double[] dayPath = minutePath(symbol, day);
        int m = (int) (minute - day * 1440);
        Random random = new Random(mix(data.seed, index.get(symbol), 2, minute));
        return bridge(random, 60, dayPath[m], dayPath[m + 1], sigma / Math.sqrt(1440 * 60));
    }

    double walk(String symbol, long second) {
        long minute = Math.floorDiv(second, 60);
        return secondPath(symbol, minute)[(int) (second - minute * 60)];
    }

    public boolean has(String symbol) {
        return index.containsKey(symbol);
    }

    /** The suffix of a symbol's trades ("time & sales") symbol: AAPL_L holds the trades of AAPL. */
    public static final String TRADES = "_L";

    /**
     * The trades symbol of a symbol that has one: shares trade on an exchange, so each share
     * (a symbol whose margin currency is of type Share) has one.
     */
    public String tradesOf(String symbol) {
        Data.Symbol s = data.symbol(symbol);
        return "Share".equalsIgnoreCase(data.currency(s.margin).type) ? symbol + TRADES : null;
    }

    /** The symbol whose trades a trades symbol holds, or null if it is none. */
    public String traded(String symbol) {
        if (!symbol.endsWith(TRADES))
            return null;
        String id = symbol.substring(0, symbol.length() - TRADES.length());
        return has(id) && symbol.equals(tradesOf(id)) ? id : null;
    }

    /**
     * The trade of a symbol's trades symbol in the second that holds the time, one a second: a
     * buy at the ask when the mid rose from the second before (or held), a sell at the bid when it
     * fell; its size is the symbol's minimum volume times one plus the move in spreads. Each is
     * {time, price, size, 1 for a buy or 0 for a sell}.
     */
    public double[] trade(String tradesSymbol, long millis) {
        String id = traded(tradesSymbol);
        Data.Symbol s = data.symbol(id);
        long t = Math.floorDiv(millis, 1000) * 1000;
        double[] q = quote(id, t), p = quote(id, t - 1000);
        double move = (q[0] + q[1] - p[0] - p[1]) / 2;
        boolean buy = move >= 0;
        return new double[] {t, buy ? q[1] : q[0], s.minVolume * (1 + Math.round(Math.abs(move) / s.spread)), buy ? 1 : 0};
    }

    /**
     * The trades of a trades symbol, one a second: count > 0 from the time on, count < 0 up to it;
     * oldest first.
     */
    public List<double[]> trades(String tradesSymbol, long from, int count) {
        return perSecond(from, count, t -> trade(tradesSymbol, t));
    }

    /**
     * Bid and ask at a time, rounded to the symbol's precision.
     */
    public double[] quote(String symbol, long millis) {
        Data.Symbol s = data.symbol(symbol);
        double mid = s.price * Math.exp(walk(symbol, Math.floorDiv(millis, 1000)));
        return new double[] {round(mid - s.spread / 2, s.precision), round(mid + s.spread / 2, s.precision)};
    }

    public double[] quote(String symbol) {
        return quote(symbol, System.currentTimeMillis());
    }

    static double round(double value, int precision) {
        double scale = Math.pow(10, precision);
        return Math.round(value * scale) / scale;
    }

    /**
     * The value of one unit of a currency in another, by the mid prices of a symbol that trades
     * the pair either way (or through USD); 1 if there is none.
     */
    public double rate(String from, String to) {
        if (from.equals(to))
            return 1;
        for (Data.Symbol s : data.symbols) {
            if (s.margin.equals(from) && s.profit.equals(to))
                return mid(s.id);
            if (s.margin.equals(to) && s.profit.equals(from))
                return 1 / mid(s.id);
        }
        if (!from.equals("USD") && !to.equals("USD"))
            return rate(from, "USD") * rate("USD", to);
        return 1;
    }

    double mid(String symbol) {
        double[] q = quote(symbol);
        return (q[0] + q[1]) / 2;
    }

    //
    // History
    //

    public static class Bar {
        public long time;
        public double open, high, low, close, volume;
    }

    static final Pattern PERIODICITY = Pattern.compile("(S|M|H|D|W|MN)(\\d+)");

    public static boolean validPeriodicity(String periodicity) {
        return PERIODICITY.matcher(periodicity).matches();
    }

    /**
     * The start of the bar of the given periodicity that holds the time.
     */
    static long barStart(String periodicity, long millis) {
        Matcher m = PERIODICITY.matcher(periodicity);
        m.matches();
        int n = Integer.parseInt(m.group(2));
        ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC);
        switch (m.group(1)) {
            case "W":
                LocalDate monday = t.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                return monday.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            case "MN":
                int month = (t.getYear() * 12 + t.getMonthValue() - 1) / n * n;
                return LocalDate.of(month / 12, month % 12 + 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            default:
                long length = length(m.group(1), n);
                return Math.floorDiv(millis, length) * length;
        }
    }

    static long nextBar(String periodicity, long start) {
        Matcher m = PERIODICITY.matcher(periodicity);
        m.matches();
        int n = Integer.parseInt(m.group(2));
        ZonedDateTime t = Instant.ofEpochMilli(start).atZone(ZoneOffset.UTC);
        switch (m.group(1)) {
            case "W":
                return t.plusWeeks(n).toInstant().toEpochMilli();
            case "MN":
                return t.plusMonths(n).toInstant().toEpochMilli();
            default:
                return start + length(m.group(1), n);
        }
    }

    static long previousBar(String periodicity, long start) {
        return barStart(periodicity, start - 1);
    }

    static long length(String unit, int n) {
        switch (unit) {
            case "S": return 1000L * n;
            case "M": return 60_000L * n;
            case "H": return 3_600_000L * n;
            default: return DAY * n;
        }
    }

    /**
     * count > 0: that many bars from the one holding the time on; count < 0: that many up to it.
     * Only bars that have begun by now; oldest first.
     */
    public List<Bar> bars(String symbol, String periodicity, boolean ask, long from, int count) {
        long now = System.currentTimeMillis();
        List<Long> starts = new ArrayList<>();
        long start = barStart(periodicity, Math.min(from, now));
        if (count >= 0) {
            for (; starts.size() < count && start <= now; start = nextBar(periodicity, start))
                starts.add(start);
        } else {
            // the walk spans DAYS days before the first day
            for (; starts.size() < -count && start >= anchor - DAYS * DAY; start = previousBar(periodicity, start))
                starts.add(0, start);
        }
        Data.Symbol s = data.symbol(symbol);
        double side = (ask ? 1 : -1) * s.spread / 2;
        List<Bar> bars = new ArrayList<>();
        for (long barStart : starts) {
            long end = Math.min(nextBar(periodicity, barStart), now + 1000);
            // seconds inside bars of up to 5 minutes, minutes up to a day, hours beyond; the close
            // is the bar's last second
            long length = end - barStart;
            long step = length <= 300_000L ? 1000 : length <= DAY ? 60_000 : 3_600_000L;
            Bar bar = new Bar();
            bar.time = barStart;
            bar.close = round(s.price * Math.exp(walk(symbol, (end - 1000) / 1000)) + side, s.precision);
            bar.high = bar.low = bar.close;
            double last = Double.NaN;
            long minute = Long.MIN_VALUE;
            double[] seconds = null;
            for (long t = barStart; t < end; t += step) {
                double x;
                if (step == 1000) {
                    if (Math.floorDiv(t, 60_000L) != minute) {
                        minute = Math.floorDiv(t, 60_000L);
                        seconds = secondPath(symbol, minute);
                    }
                    x = seconds[(int) (t / 1000 - minute * 60)];
                } else {
                    x = minuteWalk(symbol, t);
                }
                double price = round(s.price * Math.exp(x) + side, s.precision);
                if (t == barStart)
                    bar.open = price;
                bar.high = Math.max(bar.high, price);
                bar.low = Math.min(bar.low, price);
                if (price != last)
                    bar.volume++;
                last = price;
            }
            bars.add(bar);
        }
        return bars;
    }

    double minuteWalk(String symbol, long millis) {
        long minute = Math.floorDiv(millis, 60_000L);
        long day = Math.floorDiv(minute, 1440);
        return minutePath(symbol, day)[(int) (minute - day * 1440)];
    }

    /**
     * One tick a second: count > 0 from the time on, count < 0 up to it; oldest first. Each is
     * {time, bid, ask}.
     */
    public List<double[]> ticks(String symbol, long from, int count) {
        return perSecond(from, count, t -> {
            double[] q = quote(symbol, t);
            return new double[] {t, q[0], q[1]};
        });
    }

    /** One value a second: count > 0 from the time on, count < 0 up to it; oldest first. */
    static List<double[]> perSecond(long from, int count, LongFunction<double[]> at) {
        long now = System.currentTimeMillis() / 1000 * 1000;
        long t = Math.min(from / 1000 * 1000, now);
        List<double[]> values = new ArrayList<>();
        int n = Math.abs(count);
        for (int i = 0; i < n && t <= now; i++, t += count < 0 ? -1000 : 1000) {
            if (count < 0)
                values.add(0, at.apply(t));
            else
                values.add(at.apply(t));
        }
        return values;
    }
}
