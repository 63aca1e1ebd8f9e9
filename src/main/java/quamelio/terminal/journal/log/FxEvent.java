package quamelio.terminal.journal.log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data of a journal log event.
 */
public class FxEvent implements Serializable {
    private static final long serialVersionUID = -3801961516270443768L;

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is formatted only inside a lock
     * on it. The pattern puts day.month.year and hours:minutes:seconds on two lines of one string.
     * It uses the default locale and time zone.
     */
    private static final SimpleDateFormat dateFormatFull = new SimpleDateFormat("dd.MM.yyyy\nHH:mm:ss");

    /**
     * Date string.
     */
    public String date;

    /**
     * Time string.
     */
    public String time;

    /**
     * Message log.
     */
    public String message;
    /**
     * Log level, determining color of record.
     */
    public EventLevel level;

    /**
     * Application component, that put this message.
     */
    public AppComponent component;

    /**
     * Whether this event belongs to the internal log.
     */
    public boolean isInternal = true;

    /**
     * Create new event from date and time strings.
     * @param date date string
     * @param time time string
     * @param eventLevel log level
     * @param component component, that put this message
     * @param message log message
     * @param isInternal whether the event is internal
     */
    public FxEvent(String date, String time, int eventLevel, int component, String message, boolean isInternal) {
        this.message = message;
        this.date = date;
        this.time = time;
        // Undefined ids fall back to DEBUG and APPLICATION, as defined in the enums.
        this.level = EventLevel.getByValue(eventLevel);
        this.component = AppComponent.getByValue(component);
        this.isInternal = isInternal;
    }

    /**
     * The whole formatted timestamp goes into date. This constructor leaves time null.
     */
    public FxEvent(long timestamp, int eventLevel, int eventComponent, String eventMsg, boolean isInternal){
        synchronized (dateFormatFull) {
            this.date = dateFormatFull.format(new Date(timestamp));
        }
        this.message = eventMsg;
        this.level = EventLevel.getByValue(eventLevel);
        this.component = AppComponent.getByValue(eventComponent);
        this.isInternal = isInternal;
    }
}
