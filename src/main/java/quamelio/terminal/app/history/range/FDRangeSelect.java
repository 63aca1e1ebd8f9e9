/*
 * Holds the state of the history range dialog: the raw from and to instants, the chosen preset
 * view id, the load-at-once and skip-canceled flags, the result listener and the close callback.
 * Static helpers snap instants to day or hour boundaries, either in the connection's session time
 * zone or in UTC. getTime turns a preset view id into an end and start pair, which the fragment
 * copies into to and from. Every helper clamps results below zero to 0.
 */
package quamelio.terminal.app.history.range;

import fxopen.mobile.trader.R;

import java.util.Calendar;
import java.util.TimeZone;

import quamelio.terminal.app.charts.colors.ColorPickerData;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.connection.ConnectionObject;

public class FDRangeSelect extends FragmentData{

    public final static String TAG = "RangeSelectDlg";
    ColorPickerData.CloseListener closeListener;
    /**
     * Epoch milliseconds as picked, not yet snapped to day bounds; the fragment snaps them when
     * save is pressed.
     */
    long from,to;
    public FragRangeSelection.RangeSetListener listener;
    /**
     * View id of the checked preset (one of the fragment's ids array), not the index saved in
     * settings.
     */
    int type;
    protected boolean loadAtOnce;
    protected boolean skipCanceled;

    /**
     * Both flags start from the connection settings; setInfo can later overwrite them.
     */
    public FDRangeSelect(ConnectionObject connection) {
        super(connection);
        loadAtOnce = connection.connectionSettings.isHistoryLoadAtOnce().getValue();
        skipCanceled = connection.connectionSettings.isHistorySkipCancel().getValue();
    }

    /**
     * The last millisecond of the calendar day containing time, in the session zone.
     */
    public static long getEndDayTime(ConnectionObject connection, long time) {
        Calendar calendar = Calendar.getInstance(DateTimeManager.INSTANCE.getSessionTimeZone(connection.tradingSessionStatus));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND,59 );
        calendar.set(Calendar.MILLISECOND, 999);
        // A negative result, possible for instants near epoch 0, becomes 0.
        return calendar.getTimeInMillis()>=0?calendar.getTimeInMillis():0;
    }


    public static long getStartDayTime(ConnectionObject connection, long time) {
        Calendar calendar = Calendar.getInstance(DateTimeManager.INSTANCE.getSessionTimeZone(connection.tradingSessionStatus));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis()>=0?calendar.getTimeInMillis():0;
    }

    /**
     * Same as the session overload but fixed to UTC, so the result does not depend on the trading
     * session.
     */
    public static long getStartDayTime(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis()>=0?calendar.getTimeInMillis():0;
    }


    /**
     * Start of the next UTC day: 10:30 UTC on some day gives 00:00 UTC of the following day.
     */
    public static long getNewDayTime(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis()>=0?calendar.getTimeInMillis():0;
    }


    /**
     * Start of the next UTC hour: 10:30 gives 11:00, and 10:00 exactly also gives 11:00.
     */
    public static long getNewHourTime(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis()>=0?calendar.getTimeInMillis():0;
    }

    /**
     * Returns {end of range, start of range}: index 0 is the end of today and index 1 is the start
     * of the preset's first day, both in the session zone. An id that matches no case leaves both
     * at 0 before snapping.
     */
    public static long[] getTime(ConnectionObject connection,int id){
        Calendar calendar= Calendar.getInstance(DateTimeManager.INSTANCE.getSessionTimeZone(connection.tradingSessionStatus));
        long[] time = new long[2];
        switch (id){
            case R.id.range_day:
                time[0]=calendar.getTimeInMillis();
                time[1]=calendar.getTimeInMillis();
                break;
            case R.id.range_week:
                time[0]=calendar.getTimeInMillis();
                // Moves to Sunday of the calendar's current week. If that Sunday is still ahead of
                // now, step back one week so the range begins at the latest Sunday that has
                // passed.
                calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
                if (time[0]<calendar.getTimeInMillis()){
                    calendar.add(Calendar.WEEK_OF_YEAR,-1);
                }
                time[1]=calendar.getTimeInMillis();
                break;
            case R.id.range_month:
                time[0]=calendar.getTimeInMillis();
                // Day 0 is read leniently as the last day of the previous month, and adding one
                // day lands on the 1st of the current month.
                calendar.set(Calendar.DAY_OF_MONTH,0);
                calendar.add(Calendar.DAY_OF_YEAR,1);
                time[1]=calendar.getTimeInMillis();
                break;
            case R.id.range_3month:
                time[0]=calendar.getTimeInMillis();
                // Covers the current month and the two before it: on 15 May this goes to 15 March,
                // then to 1 March.
                calendar.add(Calendar.MONTH,-2);
                calendar.set(Calendar.DAY_OF_MONTH,0);
                calendar.add(Calendar.DAY_OF_YEAR,1);
                time[1]=calendar.getTimeInMillis();
                break;
            case R.id.range_all:
                time[0]=calendar.getTimeInMillis();
                // Start of day at epoch 0 is at or before 0 in any zone, so the clamp in
                // getStartDayTime gives 0.
                time[1]=0;
                break;
        }
        time[0]=getEndDayTime(connection,time[0]);
        time[1]=getStartDayTime(connection,time[1]);
        return time;
    }

    /**
     * Overwrites all dialog state, including the flags the constructor read from settings.
     */
    public void setInfo(boolean isSkip, boolean isLoadAtOnce, int id,long from, long to, FragRangeSelection.RangeSetListener listener){
        type = id;
        this.from = from;
        this.to = to;
        this.listener = listener;
        skipCanceled = isSkip;
        loadAtOnce = isLoadAtOnce;
    }
}
