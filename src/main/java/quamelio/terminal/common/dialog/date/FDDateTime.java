/*
 * Holds the state of the date/time picker: the chosen value, the working Calendars in the trading
 * session's time zone, the mode, and the option flags set by setInitialParameters. initCalendars
 * must run before resetDateTime, since it creates selectedDateTime and, on the first call, fills
 * an absent selectedValue with the current time. The month grid helper and the spinner value maps
 * are static and shared by every instance.
 */
package quamelio.terminal.common.dialog.date;

import android.util.MonthDisplayHelper;

import fxopen.mobile.trader.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import quamelio.terminal.app.charts.colors.ColorPickerData;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.common.ui.DateTimeTextView;
import quamelio.terminal.common.ui.type.CalendarItem;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.helper.CommonKt;

public class FDDateTime extends FragmentData {
    public static final String TAG = "DateTimeDialog";
    public static final LinkedHashMap<String,String> hours = new LinkedHashMap<>();
    public static final LinkedHashMap<String,String> minutes = new LinkedHashMap<>();
    static {
        for (int i = 0; i < 24; i++) {
            // Hours are space-padded to two characters, while minutes and seconds are zero-padded;
            // LinkedHashMap keeps 0 first, so each position equals its value.
            String item = String.format(Locale.US, "%2d", i);
            hours.put(item,item);
        }
        for (int i = 0; i < 60; i++) {
            String item = String.format(Locale.US,"%02d", i);
            minutes.put(item,item);
        }
    }
	DateTimeTextView parentView;
    public final SimpleDateFormat sdf = new SimpleDateFormat("LLLL", CommonKt.getTheAppLocale());
    public final SimpleDateFormat sdfY = new SimpleDateFormat("yyyy",Locale.CANADA);
    /**
     * Static, so the month last set up by any instance is the one every binder reads.
     */
    protected static MonthDisplayHelper monthHelper = null;
    protected int dialogTitleId = R.string.ui_date_time;
    protected boolean isDateSelection = true;
    /**
     * Taken from the connection's trading session status; initCalendars reads it again on each
     * call.
     */
    TimeZone tz = DateTimeManager.INSTANCE.getSessionTimeZone(getConnectionO().tradingSessionStatus);
    protected Calendar today = null;
    protected Calendar calendar = null;

    protected Calendar selectedDateTime = null;
    protected Date selectedValue = null;
    protected CalendarItem currentlySelected = null;
    protected int currentHour = -1;
    protected int currentMin = -1;
    protected int currentSec = -1;
    public FragDateTime.DateSelectListener listener;
    public ColorPickerData.CloseListener closeListener;

    /**
     * Uses the device default locale, not the app locale used elsewhere.
     */
    private int firstWeeksDay = Calendar.getInstance(java.util.Locale.getDefault()).getFirstDayOfWeek();
    boolean hideSwitch = false;
    boolean isAlertDialog = false;
    public FDDateTime(ConnectionObject connectionObject, DateTimeTextView parentView) {
        super(connectionObject);
        this.parentView = parentView;
    }

    void resetDateTime(){
        // Throws if selectedDateTime or selectedValue is still null; milliseconds are cleared so
        // the value holds whole seconds.
        selectedDateTime.setTime(selectedValue);
        selectedDateTime.set(Calendar.MILLISECOND,0);
    }

    void initMonthHelper(){
        monthHelper = new MonthDisplayHelper(selectedDateTime.get(Calendar.YEAR), selectedDateTime.get(Calendar.MONTH), firstWeeksDay);
    }

    void updateTimeZone(){
        tz = DateTimeManager.INSTANCE.getSessionTimeZone(getConnectionO().tradingSessionStatus);
    }

    void initCalendars(boolean isFirst){
        updateTimeZone();
        today = Calendar.getInstance(tz, CommonKt.getTheAppLocale());
        calendar = Calendar.getInstance(tz, CommonKt.getTheAppLocale());
        // selectedDateTime is created only once, so later calls keep the current choice.
        if( selectedDateTime == null )
            selectedDateTime = Calendar.getInstance(tz, CommonKt.getTheAppLocale());
        if( isFirst && selectedValue == null )
            selectedValue = selectedDateTime.getTime();
    }

    /**
     * A null date makes the picker start at the current time on the first initCalendars(true).
     */
    public void setInitialParameters(Date selectedDateTime, boolean isDateSelection, boolean hideSwitch, boolean isAlertDialog) {
        this.selectedValue = selectedDateTime;
        this.isDateSelection = isDateSelection;
        this.hideSwitch = hideSwitch;
        this.isAlertDialog = isAlertDialog;
    }
}
