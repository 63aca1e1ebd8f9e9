/*
 * Extracts calendar events from an HTML table by plain string search, with no DOM. One parser
 * instance keeps a cursor, posStart, and a section limit, posEnd, over prsStr. Every helper reads
 * from posStart and most advance it, so the head must be scanned before the body. Rows whose class
 * is the date-row class start a new DayEvents. Every other row becomes a CalendarEvent whose cells
 * are routed to fields by their class attribute, and the first href found in a row becomes its
 * event URL.
 */
package quamelio.terminal.news.calendar;

import android.text.Html;

import java.util.ArrayList;
import java.util.LinkedList;

public class CalendarEventsParser {

	private static final String QUOTE1 = "'";
	private static final String QUOTE2 = "\"";
	private static final String TAG_C_THEAD = "</thead";
	private static final String TAG_C_TD = "</td>";
	private static final String TAG_C_TH = "</th>";
	private static final String TAG_C_TR = "</tr>";
	private static final String TAG_C_TBODY = "</tbody";
	private static final String TAG_ANGLE_L = "</";
	private static final String TAG_ANGLE_R = ">";
	private static final String TAG_THEAD = "<thead";
	private static final String TAG_TH = "<th";
	private static final String TAG_TD = "<td";
	private static final String TAG_TBODY = "<tbody";
	private static final String TAG_TR = "<tr";
	private static final String CLASS = "class";
	/**
	 * Both row classes are compared with the whole class attribute of the tr, ignoring case, so
	 * extra classes prevent a match.
	 */
	private static final String CLASS_DAY_ROW = "fxst-dateRow";
	private static final String CLASS_EVEN_ROW = "fxst-evenRow fxit-eventrow";

	private static final String COLUMN_COUNTRY = "fxst-thflag";
	private static final String COLUMN_CURRENCY = "fxst-thcountry";
	private static final String COLUMN_EVENT = "fxst-thevent";
	private static final String COLUMN_EVENT_URL = "fxst-thevent-url";
	private static final String COLUMN_TIME = "fxst-thtime";
	private static final String COLUMN_VOL = "fxst-thvolatility";
	private static final String COLUMN_ACT = "fxst-thactual";
	private static final String COLUMN_CON = "fxst-thconsensus";
	private static final String COLUMN_PREV = "fxst-thprevious";
	private static final String COLUMN_REVISED = "fxst-threvised";
	
	private static final String TD_COUNTRY = "fxst-td-flag";
	private static final String TD_CURRENCY = "fxst-td-currency";
	private static final String TD_EVENT = "fxst-td-event";
	private static final String TD_TIME = "fxst-td-time";
	private static final String TD_VOL = "fxst-td-vol";
	private static final String TD_ACT = "fxst-td-act";
	private static final String TD_CON = "fxst-td-cons";
	private static final String TD_PREV = "fxst-td-prev";
	private static final String TD_REVISED = "fxit-revised fxst-td-revised"; 

	private static final String CLASS_DESCRIPTION = "fxst-eventdescription";

	/**
	 * Only the size of this list is used, as the maximum number of cells read per row.
	 */
	private final LinkedList<String> columnsSequence = new LinkedList<>();
	
	private String prsStr;
    private int posStart = 0;
    private int posEnd = 0;
	
	private ArrayList<DayEvents> days;
	
	/**
	 * Empties the caller's list, including each DayEvents in it, then refills it. Returns true
	 * only if at least one event row was added.
	 */
	public static boolean parseEvents(final ArrayList<DayEvents> days, final String eventsTable) {
		FDNewsCalendar.clearDays(days);

		CalendarEventsParser parser = new CalendarEventsParser();
		return parser.parse(days, eventsTable);
	}
	
	public static String parseDetails(final String eventPage) {
		return eventPage;
	}

	private boolean parse(final ArrayList<DayEvents> days, final String eventsTable) {
		this.days = days;
		prsStr = eventsTable;
		posStart = 0;

		if (parseTableHead())
			return parseTableBody();
		return false;
	}

	/**
	 * <thead>
	 * 	<tr>
	 * 		<th ... class="fxst-thtime">
	 * 	...
	 */
	private boolean parseTableHead(){
		// getStartOfTag returns the index just past the tag text; for example, "<thead" found at
		// 10 gives 16.
		posStart = getStartOfTag(TAG_THEAD);
        posEnd = prsStr.indexOf(TAG_C_THEAD, posStart);
		if (posStart < 0 || posEnd < 0) return false;
		
		posStart = getStartOfTag(TAG_TH);
		if (posStart < 0) return false;
		
		int pos = posStart;
		// Reads the class of the current th, then jumps past the next "</th>". The loop ends when
		// no "</th>" remains (pos becomes -1) or the cursor passes "</thead".
		while (pos > 0 && pos < posEnd){
			columnsSequence.add(getClassValue());
			pos = getEndOfTag(TAG_C_TH, posStart);
			if (pos > 0)
				posStart = pos;
		}
		
		return true;
	}
	
	private boolean parseTableBody(){
		posStart = getStartOfTag(TAG_TBODY);
        posEnd = prsStr.indexOf(TAG_C_TBODY, posStart);
		if (posStart < 0  || posEnd < 0 ) return false;
		posStart = getStartOfTag(TAG_TR); 
		if (posStart < 0) return false;
		
		boolean result = false;
		DayEvents events = null;
		CalendarEvent event;
		// Each pass reads the tr's class from just after "<tr", then moves the cursor past the
		// row's first "<td".
		while (posStart > 0 && posStart < posEnd){
			String trClass = getClassValue();
			posStart = getStartOfTag(TAG_TD);
			if (posStart < 0) break;
			
			if (CLASS_DAY_ROW.equalsIgnoreCase(trClass)) {
				// The first cell's text becomes the day title, and the rest of the row is skipped
				// past "</tr>".
				events = new DayEvents(getTagValue(null));
				days.add(events);
				posStart = getEndOfTag(TAG_C_TR, posStart);
			}
			else {
				event = new CalendarEvent(CLASS_EVEN_ROW.equalsIgnoreCase(trClass));
				if (parseEventRow(event)) {
					// Events that come before any date row are grouped under the literal title
					// "null".
					if (events == null) {
						events = new DayEvents("null");
						days.add(events);
					}
					events.addEvent(event);
					result = true;
				}
			}
            // Searches for the next row from wherever the day-row branch or parseEventRow left the
            // cursor.
            posStart = getStartOfTag(TAG_TR, posStart);
		}

		return result;
	}
	
	/**
	 * Reads cells up to this row's "</tr>", at most one per header column. Each cell's class picks
	 * the field and its text is the value, while sb collects the first href seen. Returns true
	 * whenever a closing "</tr>" exists.
	 */
	private boolean parseEventRow(final CalendarEvent event){
		int pos = posStart;
		int end = prsStr.indexOf(TAG_C_TR, pos);
		if (end < 0) return false;
		int i = 0;
		StringBuilder sb = new StringBuilder();
		while (pos > 0  &&  pos < end  &&  i < columnsSequence.size() ){
			setEventValue(event, getClassValue(), getTagValue(sb));
			i++;
			pos = getStartOfTag(TAG_TD, pos);
			if (pos > 0) posStart = pos;
		}
		if (sb.length() > 0) setEventValue(event, COLUMN_EVENT_URL, sb.toString());

		// The cursor is moved past "</tr>" so the next "<tr" search starts at the following row.
		posStart = end + TAG_C_TR.length();
		
		return true;
	}
	
	private int getStartOfTag(final String tag){
		return getStartOfTag(tag, posStart);
	}

	/**
	 * A match at index 0 is reported as -1, the same as not found.
	 */
	private int getStartOfTag(final String tag, int fromPos){
		int i = prsStr.indexOf(tag, fromPos);
		return i > 0 ? i + tag.length() : -1; 
	}
	
	private int getEndOfTag(final String tag, int fromPos){
		int i = prsStr.indexOf(tag, fromPos);
		return  i < 0 ? i : i + tag.length(); 
	}

	/**
	 * Returns the text between the cursor and the next "</", first skipping past every ">" before
	 * it so that nested opening tags are dropped. For example, with the cursor after `<td` in `<td
	 * class="x"><a href="u">Text</a>`, sb gets "u" and the result is "Text". A missing href gives
	 * -1 + 6 = 5, which the range check rejects once the cursor is past index 5.
	 */
	private String getTagValue(final StringBuilder sb){
		int valueStart = posStart;
		final int valueEnd = prsStr.indexOf(TAG_ANGLE_L, valueStart);

		boolean read = true;
		do {
			if (sb != null && sb.length() == 0) {
				int hrefIdx = prsStr.indexOf("href=\"", valueStart) + 6;
				if (hrefIdx > valueStart && hrefIdx < valueEnd) {
					valueStart = prsStr.indexOf(QUOTE2, hrefIdx);
					sb.append(prsStr.substring(hrefIdx, valueStart).trim());
				}
			}
			int valStart = prsStr.indexOf(TAG_ANGLE_R, valueStart) + 1;
			if (valStart > 0 && valStart <= valueEnd) valueStart = valStart;
			else read = false;
		} while (read);

		// An empty cell yields null, so the field it maps to stays null.
		if (valueStart >= valueEnd) return null;
		String sTxt = prsStr.substring(valueStart, valueEnd).trim();
		// &amp; is replaced before Html.fromHtml decodes the remaining entities.
		sTxt = sTxt.replaceAll("&amp;", "&");
		return String.valueOf(Html.fromHtml(sTxt));
	}
	
	/**
	 * Finds the next "class" from the cursor and uses whichever quote character appears first
	 * after it. Returns the text up to the matching quote, or "" for an empty value.
	 */
	private String getClassValue(){
		final int classIdx = prsStr.indexOf(CLASS, posStart);
		int q1 = prsStr.indexOf(QUOTE1, classIdx);
		int q2 = prsStr.indexOf(QUOTE2, classIdx);
		boolean isQuote1 = (q1 >= 0) && (q1 < q2);
		final int valueStart = (isQuote1 ? q1 : q2) + 1;
		final int valueEnd = prsStr.indexOf(isQuote1 ? QUOTE1 : QUOTE2, valueStart);

		if (valueStart >= valueEnd) return "";
		return prsStr.substring(valueStart, valueEnd);
	}

    @SuppressWarnings("EnhancedSwitchMigration")
	private boolean setEventValue(final CalendarEvent event, final String column, String value){
			switch (column) {
				case COLUMN_TIME:
				case TD_TIME:
					event.time = value;
					break;
				case COLUMN_COUNTRY:
				case TD_COUNTRY:
					event.countryCode = value;
					break;
				case COLUMN_CURRENCY:
				case TD_CURRENCY:
					event.currency = value;
					break;
				case COLUMN_EVENT:
				case TD_EVENT:
					event.event = value;
					break;
				case COLUMN_VOL:
				case TD_VOL:
					event.volatility = value != null && value.length() > 0 ? Integer.valueOf(value) : 0;
					break;
				case COLUMN_ACT:
				case TD_ACT:
					event.actual = value;
					break;
				case COLUMN_CON:
				case TD_CON:
					event.consensus = value;
					break;
				case COLUMN_PREV:
				case TD_PREV:
					event.previous = value;
					break;
				case COLUMN_REVISED:
				case TD_REVISED:
					event.revised = value;
					break;
				case COLUMN_EVENT_URL:
					event.eventURL = value;
					break;
				default:
					if (column.contains(TD_ACT))
						event.actual = value;
					break;
			}
		return true;
	}
}
