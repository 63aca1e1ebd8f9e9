/*
 * One row of the economic calendar. It holds the parsed cell texts, a numeric volatility level and
 * a flag for even table rows. It lazily caches a summary string and maps the volatility level to a
 * colour resource.
 */
package quamelio.terminal.news.calendar;

import fxopen.mobile.trader.R;

public class CalendarEvent {
    public String time;
    public String currency;
    public String countryCode;
    public String event;
    public int volatility;
    public String actual;
    public String consensus;
    public String previous;
    public String revised;
    public String eventURL;
    public boolean isEvenRow;

    private String summary;

    @SuppressWarnings("unused")
    private CalendarEvent() {}

    public CalendarEvent(boolean isEven) {
        this.isEvenRow = isEven;
    }

    /**
     * Joins the non-null fields with no separator and always appends volatility, then caches the
     * result until forced is true. For example, time "10:00", currency "USD", volatility 2 and
     * nothing else set gives "10:00USD2".
     */
    String getSummaryString(boolean forced) {
        if (forced || summary == null) {
            StringBuilder sb = new StringBuilder();
            if (time != null) sb.append(time);
            if (currency != null) sb.append(currency);
            if (event != null) sb.append(event);
            sb.append(volatility);
            if (actual != null) sb.append(actual);
            if (consensus != null) sb.append(consensus);
            if (previous != null) sb.append(previous);
            if (revised != null) sb.append(revised);
            summary = sb.toString();
        }
        return summary;
    }

    /**
     * A level of 3 or more is high, 2 is medium and 1 is low. Zero or negative levels keep the tt6
     * fallback colour.
     */
    public int getEventColorResID(){
        int resID = R.color.tt6;
        if (volatility >= 3)
            resID = R.color.volatility_high;
        else if (volatility == 2)
            resID = R.color.volatility_medium;
        else if (volatility == 1)
            resID = R.color.volatility_low;
        return resID;
    }
}
