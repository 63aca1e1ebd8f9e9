/*
 * Builds a form row that pairs a time-in-force spinner with a date/time field, and the date part
 * is visible only while GOOD_TILL_DATE is selected. init reads style and orientation attributes,
 * inflates one of three layouts, fills the spinner, and puts in a default expiry taken from the
 * app connection's trading session. A spinner choice arrives through done(), which refreshes the
 * date visibility, the expiry and the label, then calls the optional UpdateListener. The spinner
 * adapter, setType and getType all index the same array from
 * ETimeInForce.getSpinnerListIDs(showIOC), so a position maps directly to a type.
 */
package quamelio.terminal.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.alert.dialogs.list.AlertList;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.connection.enums.ETimeInForce;

public class DateTimeLineView extends FrameLayout implements Serializable, AlertList.OnListObjectClickListener {

    public static final int STYLE_CLASSIC = 0;
    public static final int STYLE_MATERIAL = 1;
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_LAND = 1;
    public static final int TYPE_PORTRAIT = 2;
    private DateTimeLineHolder holder;
    private String title;
    /**
     * Holds one of the TYPE_* values; it is only read during init, so changing it later has no
     * effect on the layout already inflated.
     */
    private int orientation = 0;
    private int widgetStyle = STYLE_CLASSIC;
    private boolean showIOC = false;


    /**
     * Leaves the current selection and date untouched when the list closes without a choice.
     */
    @Override
    public void cancel() {
    }

    /**
     * Caches the four child views looked up by id in whichever layout init inflated; every layout
     * must supply all four ids.
     */
    private static class DateTimeLineHolder implements Serializable {
        TextView label;
        AlertSpinner spinner;
        View controller;
        DateTimeTextView datetime;

        DateTimeLineHolder(View container) {
            spinner = container.findViewById(R.id.spinner);
            controller = container.findViewById(R.id.controller);
            datetime = container.findViewById(R.id.datetime);
            label = container.findViewById(R.id.spinner_label);
        }
    }

    public DateTimeLineView(Context context) {
        super(context);
        init(null);
    }

    public DateTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DateTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // In the layout editor no attributes have been read yet, so a constructor call still sees
        // orientation 0 and gets the portrait layout; returning here skips all
        // connection-dependent setup.
        if (isInEditMode()) {
            View container;
            if (orientation == TYPE_LAND)
                container = LayoutInflater.from(getContext()).inflate(R.layout.datetime_line_land, this);
            else
                container = LayoutInflater.from(getContext()).inflate(R.layout.datetime_line, this);
            holder = new DateTimeLineHolder(container);
            return;
        }
        if (attrs != null) {
            // Attributes are read by position within each styleable array: index 0 and 1 of the
            // first array, and index 1 of the second. Both arrays are recycled once the values are
            // copied.
            TypedArray a = getContext().obtainStyledAttributes(attrs, dradanex.quamelio.terminal.R.styleable.DateTimeLineViewAttr);
            TypedArray b = getContext().obtainStyledAttributes(attrs, dradanex.quamelio.terminal.R.styleable.TTWidgetStyleAttr);
            title = a.getString(1);
            orientation = a.getInt(0, TYPE_AUTO);
            widgetStyle = b.getInt(1, STYLE_CLASSIC);
            a.recycle();
            b.recycle();
        }
        // The null check keeps a repeated init call from inflating a second copy of the layout
        // into this frame.
        if (holder == null) {
            View container;
            // Example: a classic style with TYPE_AUTO on a landscape device inflates
            // datetime_line_land. The material style ignores orientation entirely.
            if (widgetStyle == STYLE_CLASSIC) {
                if (orientation == TYPE_AUTO)
                    if (FxAppHelper.isLandscape())
                        container = LayoutInflater.from(getContext()).inflate(R.layout.datetime_line_land, this);
                    else
                        container = LayoutInflater.from(getContext()).inflate(R.layout.datetime_line, this);
                else if (orientation == TYPE_LAND)
                    container = LayoutInflater.from(getContext()).inflate(R.layout.datetime_line_land, this);
                else
                    container = LayoutInflater.from(getContext()).inflate(R.layout.datetime_line, this);
            } else {
                container = LayoutInflater.from(getContext()).inflate(R.layout.datetime_line_material, this);
            }
            holder = new DateTimeLineHolder(container);
        }
        if (!isInEditMode()) {
            // The adapter is built first so the later calls can read a selection, and
            // resetExpireTime runs last so it only fills an empty date.
            updateLayout();
            updateDateTimeVisibility();
            updateLabel();
            resetExpireTime();
        }
    }

    private void updateLabel() {
        holder.label.setText(getType().getHumanShort());
    }

    private void updateLayout() {
        holder.spinner.setVisibility(View.VISIBLE);
        holder.spinner.setPrompt(title);
        holder.spinner.createSimpleAdapter(getList());
        holder.spinner.setItemSelectedListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
        updateLayout();
    }


    /**
     * Does a linear search for the type. A type missing from the current list, such as an IOC
     * entry while showIOC is false, selects position 0.
     */
    public void setType(ETimeInForce type) {
        int position = 0;
        int i = 0;
        ETimeInForce[] values = ETimeInForce.getSpinnerListIDs(showIOC);
        for (ETimeInForce item : values) {
            if (item == type) {
                position = i;
                break;
            }
            i++;
        }
        holder.spinner.setSelection(position);
        updateDateTimeVisibility();
        updateLabel();
    }

    public DateTimeLineView setValue(Date val) {
        holder.datetime.setDate(val);
        return this;
    }

    /**
     * Gives the activity's support fragment manager to both the date field and the spinner, after
     * seeding the expiry if it is empty.
     */
    public DateTimeLineView setActivity(AppCompatActivity activity) {
        resetExpireTime();
        holder.datetime.initDateTimeTextView();
        holder.datetime.setFragmentManager(activity.getSupportFragmentManager());
        this.holder.spinner.setManager(activity.getSupportFragmentManager());
        return this;
    }

    public Date getValue() {
        return holder.datetime.getValue();
    }

    public ETimeInForce getType() {
        ETimeInForce[] values = ETimeInForce.getSpinnerListIDs(showIOC);
        int position = holder.spinner.getSelectedItemPosition();
        // A position outside the array, for example -1 when nothing is selected, falls back to the
        // first listed type.
        return (position >= 0 && position < values.length) ? values[position] : values[0];
    }

    public void setOnRefreshListener(Runnable listener) {
        holder.datetime.setOnRefreshListener(listener);
    }

    public void setDateTimeVisibility(int visibility) {
        holder.datetime.setVisibility(visibility);
    }

    public void setError(String mtemp) {
        holder.datetime.setError(mtemp);
    }

    /**
     * Acts only while the date controller is shown. It sets the expiry warning when the value
     * precedes the current shift date and clears it otherwise; any exception leaves the error text
     * as it was.
     */
    public void checkTime() {
        try {
            if (isHasTime()) {
                boolean reset = isBadValue(true);
                if (reset) {
                    holder.datetime.setError(getResources().getString(R.string.msg_warning_expire));
                } else {
                    holder.datetime.setError(null);
                }
            }
        } catch (Exception ignored) {
        }
    }

    protected void resetExpireTime() {
        // Fills the field only when it holds no date. Without a connection it passes a null
        // session to DateTimeManager.
        if (getValue() == null) {
            ConnectionObject con = MultiConnectionManager.getAppConnection();
            if (con != null) {
                holder.datetime.setDate(DateTimeManager.INSTANCE.getCurrentShiftDate(con.tradingSessionStatus, true));
            } else {
                holder.datetime.setDate(DateTimeManager.INSTANCE.getCurrentShiftDate(null, true));
            }
        }
    }

    public boolean isBadValue(boolean isFeedbackTime) {
        boolean result = false;
        // Returns false whenever the date part is hidden, the value is null, or no app connection
        // exists.
        if (isHasTime() && getValue() != null && MultiConnectionManager.hasAppConnection()) {
            result = getValue().before(DateTimeManager.INSTANCE.getCurrentShiftDate(
                    MultiConnectionManager.getAppConnection().tradingSessionStatus, isFeedbackTime));
        }
        return result;
    }

    public String getStringType() {
        return getType().getHuman();
    }

    public String getStringTypeLong() {
        return getType().getHumanLong();
    }

    public String getStringTypeShort() {
        return getType().getHumanShort();
    }

    public int getJournalLogTypeShort() {
        return getType().getLogShort();
    }

    public boolean isHasTime() {
        // isShown also requires the view to be attached with every ancestor visible, so a detached
        // row reports no time.
        return holder.controller.isShown();
    }

    public CharSequence getText() {
        return holder.datetime.getText();
    }

    public void setStoredDate(String selected_date) {
        // A false result from setStoredValue means the stored string was not applied, so the
        // default expiry is used instead.
        if (!holder.datetime.setStoredValue(selected_date))
            resetExpireTime();
    }

    public interface UpdateListener extends Serializable {
        void update();
    }

    /**
     * This listener is optional; when it is null, done() updates the row without notifying anyone.
     */
    private UpdateListener listener;

    public DateTimeLineView setUpdateListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void done(Object object, int who_id) {
        // Runs first because it writes 0 into the date field for every type other than
        // GOOD_TILL_DATE, before resetExpireTime looks at the value.
        updateDateTimeVisibility();
        resetExpireTime();
        updateLabel();
        if (listener != null) {
            listener.update();
        }
    }


    public void updateDateTimeVisibility() {
        switch (getType()) {
            case GOOD_TILL_DATE:
                holder.controller.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE keeps the row's width unchanged, and it also makes isHasTime return
                // false.
                holder.controller.setVisibility(View.INVISIBLE);
                holder.datetime.setValue(0L);
                break;
        }
    }


    /**
     * Uses the long labels in the same order as getSpinnerListIDs, so an adapter position equals
     * an index into that array.
     */
    private ArrayList<String> getList() {
        ArrayList<String> list = new ArrayList<>();
        ETimeInForce[] values = ETimeInForce.getSpinnerListIDs(showIOC);
        for (ETimeInForce item : values) {
            list.add(item.getHumanLong());
        }
        return list;
    }

    public void setEnableIOC(boolean isShow) {
        // Only stores the flag; the spinner's entries are rebuilt the next time updateLayout runs,
        // for example through setTitle.
        this.showIOC = isShow;
    }
}
