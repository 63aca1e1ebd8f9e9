/*
 * Describes a trading session's status and time window, built either with a platform time zone
 * offset or with a group ID and next open and close times. Both constructors mark the session as
 * round-the-clock when its window exceeds 365 days, which switches the open label to the everyday
 * one. The three feature flags combine into open, closed or additional-only classifications.
 */
package quamelio.terminal.data.type;

import android.content.Context;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.util.Date;

public class TradingSession implements Serializable {
	private static final long serialVersionUID = -2500151206320330259L;

    public static final int STATUS_HALTED = 1;
    public static final int STATUS_OPEN = 2;
    public static final int STATUS_CLOSED = 3;

    public String groupID;
    public Integer status;
	public Date startTime;
	public Date endTime;
    public Date nextOpenTime;
    public Date nextCloseTime;
	public Integer platformTimeZone;

    public boolean isDisabledFeed;
    public boolean isDisabledQuoteHistory;
    public boolean isDisabledTrade;

    /**
     * Set only by the constructors.
     */
    boolean is24Hx7D = false;

    public TradingSession(Integer tradSesStatus, Date tradSesStartTime, Date tradSesEndTime, Integer timeZoneOffset) {
        status = tradSesStatus;
        startTime = tradSesStartTime;
        endTime = tradSesEndTime;
        platformTimeZone = timeZoneOffset;
        // 365 days is 31,536,000,000 ms, computed in long so it cannot overflow int; a window just
        // over that counts as 24x7. A null start or end date throws NullPointerException.
        is24Hx7D = (endTime.getTime() - startTime.getTime()) > (365L * 86400 * 1000);
    }

    public TradingSession(String statusGroupID, Integer tradSesStatus, Date tssStartTime, Date tssEndTime, Date tssNextOpen, Date tssNextClose) {
        groupID = statusGroupID;
        status = tradSesStatus;
        startTime = tssStartTime;
        endTime = tssEndTime;
        nextOpenTime = tssNextOpen;
        nextCloseTime = tssNextClose;
        is24Hx7D = (endTime.getTime() - startTime.getTime()) > (365L * 86400 * 1000);
    }

    public static String getHumanTradingSessionStatus(Context context, int tradSesStatus, boolean is24Hx7d) {
        // Stays empty when context is null; otherwise any status outside 1 to 3 gives the unknown
        // label.
        String result = "";
        if (context != null) {
            int id;
            switch (tradSesStatus) {
                case STATUS_HALTED:
                    id = R.string.ui_status_halted;
                    break;
                case STATUS_OPEN:
                    // An open session reads as everyday when is24Hx7d is set.
                    id = is24Hx7d ? R.string.ui_status_everyday : R.string.ui_status_open;
                    break;
                case STATUS_CLOSED:
                    id = R.string.ui_status_closed;
                    break;
                default:
                    id = R.string.ui_status_unknown;
                    break;
            }
            result = context.getString(id);
        }
        return result;
    }

    public String getHumanTradingSessionStatus(Context context) {
        return getHumanTradingSessionStatus(context, status, is24Hx7D);
    }

    public String getHumanTradingSessionStatus(Context context, boolean is24Hx7D) {
        return getHumanTradingSessionStatus(context, status, is24Hx7D);
    }

    public String getHumanTradingSessionStatus(Context context, int tradSesStatus) {
        // Passes false, so status 2 always yields the plain open label here.
        return getHumanTradingSessionStatus(context, tradSesStatus, false);
    }

    public boolean isEveryDay() { return is24Hx7D; }
    /**
     * These unbox status, so a null status throws NullPointerException.
     */
    public boolean isOpen() { return status == STATUS_OPEN; }
    public boolean isClosed() { return status == STATUS_CLOSED; }

    public boolean isAdditionalByFeatures() {
        // True only when quote history alone is disabled and feed and trade both work.
        return isDisabledQuoteHistory && !isDisabledFeed && !isDisabledTrade;
    }

    public boolean isClosedByFeatures() {
        // Closed needs quote history disabled plus trade or feed disabled; e.g. trade and history
        // off with feed on still counts as closed.
        return (isDisabledTrade || isDisabledFeed) && isDisabledQuoteHistory;
    }

    public boolean isOpenByFeatures() {
        // Open only when none of the three features is disabled.
        return !isDisabledFeed && !isDisabledQuoteHistory && !isDisabledTrade;
    }

}
