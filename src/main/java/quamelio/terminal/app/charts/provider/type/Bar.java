/*
 * One price bar: open, high, low, close, volume, series id, its time in milliseconds and a display
 * label built from that time and a period index. The setters return this so that construction can
 * chain them.
 */
package quamelio.terminal.app.charts.provider.type;

import java.util.Date;

import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.FxAppHelper;

public class Bar {
    public double open;
    public double low;
    public double high;
    public double close;
    public double volume;
    public int seriesID;
    public long time;
    public String label;

    public Bar(long time, int periodicityIndx) {
        this.setTimestamp(time, periodicityIndx);
    }

    /**
     * Arguments run open, close, low, high, which matches setValues rather than the field order.
     */
    public Bar(long time, double o, double c, double l, double h, double vol, int periodIndx, int seriesID) {
        this.setValues(o, c, l, h).setVolume(vol).setTimestamp(time, periodIndx).setSeries(seriesID);
    }

    /**
     * Leaves time at 0 and label null.
     */
    public Bar(double o, double c, double l, double h) {
        this.setValues(o, c, l, h);
    }

    public Bar setValues(double o, double c, double l, double h){
        this.high = h;
        this.low = l;
        this.open = o;
        this.close = c;
        return this;
    }

    public Bar setTimestamp(long time, int periodicityIndx) {
        this.time = time;
        label = getBarLabel(new Date(time), periodicityIndx);
        return this;
    }
    public Bar setVolume(double vol) {
        this.volume = vol;
        return this;
    }
    public Bar setSeries(int seriesID) {
        this.seriesID = seriesID;
        return this;
    }

    /**
     * Period indexes at or after D1 get a date-only label, those below M1 get a date-time label
     * with the first flag true, and those in between get one with it false. Both bounds come from
     * FxAppHelper.INTERVALS_IND.
     */
    private static String getBarLabel(final Date bDate, final int pIndx) {
        String result;
        if (pIndx >= FxAppHelper.INTERVALS_IND.get("D1")) {
            result = DateTimeManager.INSTANCE.makeDateString(bDate);
        } else if (pIndx < FxAppHelper.INTERVALS_IND.get("M1")) {
            result = DateTimeManager.INSTANCE.makeDateTimeString(bDate, true, false);
        } else {
            result = DateTimeManager.INSTANCE.makeDateTimeString(bDate, false, false);
        }
        return result;
    }
}
