/*
 * Holds one account notification as received, with code, severity, text and balance transfer
 * details. It maps the numeric code to a localized label through string resources.
 */
package quamelio.terminal.data.type;

import fxopen.mobile.trader.R;

import java.io.Serializable;

import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.CommonKt;

public class Notification implements Serializable {
	private static final long serialVersionUID = -4952105719430243165L;

    /**
     * Values for Code; NORMAL and NONE share the same label.
     */
    public static final int NONE = 0;
    public static final int MARGIN_CALL = 1;
    public static final int MARGIN_CALL_REVOCATION = 2;
    public static final int STOP_OUT = 3;
    public static final int BALANCE_CODE = 4;
    public static final int CONFIG_UPDATED = 5;
    public static final int STOCK_EVENT_UPDATE = 6;
    public static final int NORMAL = 7;

	public String ExecId;
	public Integer Code;
	public String Text;
	public String EncodedText;
	public Integer EncodedTextLen;
	public Integer Severity;
	public Double AccBalance;
	public Double AccTrAmount;
	public String AccTrCurry;

    public NumericFormatter formatter = null;

	public Notification(String execId, Integer notiCode, Integer notiSeverity) {
		ExecId = execId;
		Code = notiCode;
		Severity = notiSeverity;
	}

    public String getHumanNotificationCode() {
        int id;
        // Code is unboxed here, so a null Code throws NullPointerException. Any value outside 0 to
        // 7 falls to the unknown label, e.g. a Code of 9 gives ui_unknown.
        switch (this.Code) {
	    	case MARGIN_CALL:
	    		id = R.string.ui_margin_call;
	    		break;
	    	case MARGIN_CALL_REVOCATION:
	    		id = R.string.ui_margin_call_revocation;
	    		break;
	    	case STOP_OUT:
	    		id = R.string.ui_stop_out;
	    		break;
	    	case BALANCE_CODE:
	    		id = R.string.ui_balance_transaction;
	    		break;
	    	case CONFIG_UPDATED:
	    		id = R.string.ui_config_updated;
	    		break;
	    	case STOCK_EVENT_UPDATE:
	    		id = R.string.ui_stock_event_update;
	    		break;
	    	case NORMAL:
	    	case NONE:
	    		id = R.string.ui_none;
	    		break;
	    	default:
	    		id = R.string.ui_unknown;
	    		break;
		}
        return CommonKt.theString(id);
    }
}
