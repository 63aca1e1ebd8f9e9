/*
 * One row of a totals list: either a title with a plain string name, or a value row that sums
 * decimals under a string-resource label and formats them with its NumericFormatter. Value rows
 * start empty and stop being empty on the first non-null add, which decides whether getText shows
 * a number or the empty placeholder.
 */
package quamelio.terminal.app.history.total;

import android.content.Context;

import fxopen.mobile.trader.R;

import java.io.Serializable;

import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.CommonKt;

public class TotalResult implements Serializable {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_VALUE = 2;

    TTDecimal value = TTDecimal.ZERO;
    int name;
    String nameS;
    int type;
    NumericFormatter formatter;
    boolean empty = true;
    boolean open = true;
    public String key2sort;

    public TotalResult(String nameS) {
        super();
        this.nameS = nameS;
        this.type = TYPE_TITLE;
        // The title's sort key is its name plus "0", for example "EURUSD" gives "EURUSD0".
        key2sort = nameS + "0";
    }

    public TotalResult(String key2sort, NumericFormatter formatter, int name) {
        this.name = name;
        this.type = TYPE_VALUE;
        this.formatter = formatter;
        this.key2sort = key2sort;
    }

    public String getText(Context context) {
        // Empty is checked first; a non-empty zero, such as after add(0.0), still shows the
        // placeholder unless the label is ui_total_delta, which prints the formatted zero.
        if (empty) return context.getString(R.string.ui_empty);
        if (value.doubleValue() == 0) {
            if (name == R.string.ui_total_delta) return formatter.formatValue(value);
            else return context.getString(R.string.ui_empty);
        }
        return formatter.formatValue(value);
    }

    /**
     * Picks green, red or neutral by the sign of the sum; an empty row holds zero and gets the
     * neutral color.
     */
    public int getColor(Context context) {
        if (value.doubleValue() > 0) {
            return CommonKt.theColor(R.color.tt_green);
        } else if (value.doubleValue() < 0) {
            return CommonKt.theColor(R.color.tt_red);
        } else {
            return CommonKt.theColor(R.color.tt3);
        }
    }

    public int getType() {
        return type;
    }

    public TotalResult add(double d) {
        return add(TTDecimal.valueOf(d));
    }

    public TotalResult add(TTDecimal d) {
        // A null amount leaves both the sum and the empty flag unchanged.
        if (d != null) {
            value = value.add(d);
            empty = false;
        }
        return this;
    }

    public void clear() {
        value = TTDecimal.ZERO;
        empty = true;
    }

    public String getTitle(Context context) {
        return isTitle() ? nameS : context.getString(name);
    }

    public boolean isTitle() {
        return type == TYPE_TITLE;
    }

    public void toggleOpen() {
        open = !open;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Returns the label resource id as text; a title row gives "0" because its name is never set.
     */
    public String getIdText() {
        return (name + "");
    }

    public TTDecimal getValue() {
        return value;
    }
}
