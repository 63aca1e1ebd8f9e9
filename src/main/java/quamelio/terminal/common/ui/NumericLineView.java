/*
 * A form row that shows a numeric value with less and more buttons, with a checkbox, text label,
 * spinner or icon button beside it. The constructors call init, which reads styled attributes,
 * picks a layout by widget style and orientation, and collects the child views into a holder.
 * updateLayout then decides which side widgets show and applies the enabled look, and updateEnable
 * dims and disables the value controller while a checkable row is off. Most value, range, format
 * and listener setters pass straight to the NumericTextView in the holder and return this for
 * chaining. setActivity needs a non-null activity to wire the buttons and give the value view and
 * spinner a fragment manager.
 */
package quamelio.terminal.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.math.RoundingMode;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.alert.dialogs.list.AlertList;
import quamelio.terminal.common.dialog.numeric.FDNumericInput;
import quamelio.terminal.common.dialog.numeric.FragNumericInput;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.AnalyticsKt;

/**
 * Registers itself on its own checkbox, so every toggle re-runs updateEnable before any outside
 * listener is told.
 */
public class NumericLineView extends FrameLayout implements CompoundButton.OnCheckedChangeListener, Serializable {
    /**
     * Values for the type field, read only by updateLayout (which widgets show) and updateEnable
     * (only TYPE_CHECKABLE can disable the controller).
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SPACE = 1;
    public static final int TYPE_CHECKABLE = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_TEXT_ICON = 4;
    public static final int TYPE_SPINNER = 5;
    public static final int TYPE_ALL_SPACE = 6;
    /**
     * Values for widgetStyle; init inflates the material layout for any value other than
     * STYLE_CLASSIC, and orientation is then ignored.
     */
    public static final int STYLE_CLASSIC = 0;
    public static final int STYLE_MATERIAL = 1;

    /**
     * Values for the orientation field; TYPE_AUTO shares 0 with TYPE_NONE, but the two sets apply
     * to different fields.
     */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_LAND = 1;
    public static final int TYPE_PORTRAIT = 2;

    private String title = "";
    private String titleDlg = "";
    private int type = TYPE_NONE;
    private int orientation;
    private int widgetStyle = STYLE_CLASSIC;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    private int icon = -1;
    private View.OnClickListener iconButtonClickListener;
    /**
     * Kept as an int to match the attribute read in init; updateLayout compares it with 1, so any
     * other value counts as disabled.
     */
    private int isEnabled = 1; // 0 false, 1 true
    /**
     * Flips which checkbox state disables the controller: with false an unchecked box disables it,
     * with true a checked box does.
     */
    private boolean reverseEnable = false;

    /**
     * Assigned in init and never replaced; every public method below dereferences it.
     */
    private NumericLineHolder holder;
    /**
     * Copied into the value view's data by updateLayout and used as the prefix of the checkbox
     * analytics event.
     */
    private String logAnalyticType = "";

    public NumericLineView(Context context) {
        super(context);
        init(null);
    }

    public NumericLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumericLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    public String toString() {
        return String.format("%s %s", this.title, getValue().toString());
    }

    @SuppressLint("Recycle")
    private void init(AttributeSet attrs) {
        View inflater = null;
        // In the layout editor no attributes are read and no layout, enable or listener setup
        // runs; only the views are inflated and collected.
        if (isInEditMode()) {
            if (orientation == TYPE_LAND) {
                inflater = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.numeric_line_land, this);
            } else {
                inflater = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line, this);
            }
            holder = new NumericLineHolder(inflater);
            return;
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, dradanex.quamelio.terminal.R.styleable.NumericLineViewAttr);
            TypedArray ww = getContext().obtainStyledAttributes(attrs, dradanex.quamelio.terminal.R.styleable.TTWidgetStyleAttr);
            // attribute indices within NumericLineViewAttr / TTWidgetStyleAttr
            title = a.getString(4);
            icon = a.getResourceId(1, -1);
            // getString returns null when the attribute is absent, so both titles fall back to an
            // empty string.
            if(title == null) title = "";
            titleDlg = a.getString(5);
            if(titleDlg == null) titleDlg = "";
            // Defaults when an attribute is absent: no type, automatic orientation, classic style
            // and enabled (1).
            type = a.getInt(2, TYPE_NONE);
            orientation = a.getInt(3, TYPE_AUTO);
            widgetStyle = ww.getInt(1, STYLE_CLASSIC);
            isEnabled = ww.getInt(0, 1);
            // Both arrays are recycled once every value has been copied into fields.
            a.recycle();
            ww.recycle();
        }
        if (widgetStyle == STYLE_CLASSIC) {
            // For TYPE_AUTO the landscape check runs once here, so the layout is chosen at
            // construction and not re-picked later.
            if (orientation == TYPE_AUTO) {
                inflater = LayoutInflater
                        .from(getContext())
                        .inflate(FxAppHelper.isLandscape() ? R.layout.numeric_line_land : R.layout.numeric_line, this);
            } else if (orientation == TYPE_LAND) {
                inflater = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.numeric_line_land, this);

            } else {
                inflater = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line, this);
            }
        } else {
            inflater = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line_material, this);
        }

        holder = new NumericLineHolder(inflater);
        // The checkbox listener is attached only after updateLayout, so the setChecked(true) calls
        // made there during construction do not reach onCheckedChanged.
        if(!isInEditMode()) {
            updateLayout();
            updateEnable();
            holder.lineCheckBox.setOnCheckedChangeListener(this);
        }
    }

    /**
     * For a non-checkable row the controller is always enabled. For TYPE_CHECKABLE it is disabled
     * at half alpha, with the value listeners cleared, when isChecked equals reverseEnable; e.g.
     * reverseEnable false and box unchecked gives false == false, so disabled.
     */
    private void updateEnable() {
        if(type != TYPE_CHECKABLE) {
            holder.lineController.setEnabled(true);
            holder.lineValue.initListeners();
            holder.lineController.setAlpha(1f);
        } else {
            if (holder.lineCheckBox.isChecked() == reverseEnable) {
                holder.lineController.setEnabled(false);
                holder.lineValue.clearListeners();
                holder.lineController.setAlpha(0.5f);
            } else {
                holder.lineController.setEnabled(true);
                holder.lineValue.initListeners();
                holder.lineController.setAlpha(1f);
            }
        }
    }

    /**
     * Every type except TYPE_CHECKABLE forces the checkbox checked, so isChecked() reports true
     * for them while the row is visible. Only TYPE_TEXT_ICON touches the icon button; the other
     * cases leave its visibility as it is.
     */
    private void updateLayout() {
        switch (type) {
            case TYPE_CHECKABLE:
                holder.lineCheckBox.setVisibility(View.VISIBLE);
                holder.lineLabel.setVisibility(View.GONE);
                holder.lineSpinner.setVisibility(View.GONE);
                break;
            case TYPE_TEXT:
                holder.lineCheckBox.setVisibility(View.GONE);
                holder.lineLabel.setVisibility(View.VISIBLE);
                holder.lineCheckBox.setChecked(true);
                holder.lineSpinner.setVisibility(View.GONE);
                break;
            case TYPE_TEXT_ICON:
                holder.lineCheckBox.setVisibility(View.GONE);
                holder.lineLabel.setVisibility(View.VISIBLE);
                holder.lineCheckBox.setChecked(true);
                holder.lineSpinner.setVisibility(View.GONE);
                holder.lineIconButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_SPINNER:
                holder.lineCheckBox.setVisibility(View.GONE);
                holder.lineLabel.setVisibility(View.GONE);
                holder.lineCheckBox.setChecked(true);
                holder.lineSpinner.setVisibility(View.VISIBLE);
                break;
            case TYPE_SPACE:
                holder.lineCheckBox.setVisibility(View.GONE);
                // INVISIBLE keeps the label's space in the row, unlike TYPE_ALL_SPACE, where it is
                // GONE.
                holder.lineLabel.setVisibility(View.INVISIBLE);
                holder.lineCheckBox.setChecked(true);
                holder.lineSpinner.setVisibility(View.GONE);
                break;
            case TYPE_ALL_SPACE:
                holder.lineCheckBox.setVisibility(View.GONE);
                holder.lineLabel.setVisibility(View.GONE);
                holder.lineCheckBox.setChecked(true);
                holder.lineSpinner.setVisibility(View.GONE);
                break;
            case TYPE_NONE:
            default:
                holder.lineCheckBox.setVisibility(View.GONE);
                holder.lineLabel.setVisibility(View.GONE);
                holder.lineCheckBox.setChecked(true);
                holder.lineSpinner.setVisibility(View.GONE);
                break;
        }

        // The same title goes to all three side widgets, so switching type later needs no re-set.
        holder.lineCheckBox.setText(title);
        holder.lineLabel.setText(title);
        holder.lineSpinner.setPrompt(title);

        holder.lineValue.data.logAnalyticType = logAnalyticType;

        if(icon != -1) {
            holder.lineIconButton.setImageResource(icon);
        }
        // An empty or null titleDlg leaves the value view's earlier dialog title in place.
        if(titleDlg != null && !titleDlg.isEmpty()) {
            holder.lineValue.setTitle(titleDlg);
        }

        // This enabled state covers label, buttons and value but not the checkbox or controller,
        // which updateEnable handles separately.
        if(isEnabled == 1) {
            holder.lineLabel.setEnabled(true);
            holder.lineButtonLess.setEnabled(true);
            holder.lineButtonMore.setEnabled(true);
            holder.lineValue.setEnabled(true);
            holder.lineLabel.setAlpha(1f);
            holder.lineButtonLess.setAlpha(1f);
            holder.lineButtonMore.setAlpha(1f);
            holder.lineValue.setAlpha(1f);
        } else {
            holder.lineLabel.setEnabled(false);
            holder.lineButtonLess.setEnabled(false);
            holder.lineButtonMore.setEnabled(false);
            holder.lineValue.setEnabled(false);
            holder.lineLabel.setAlpha(0.5f);
            holder.lineButtonLess.setAlpha(0.5f);
            holder.lineButtonMore.setAlpha(0.5f);
            holder.lineValue.setAlpha(0.5f);
        }
    }

    @SuppressWarnings("unused")
    public void setTitle(String title, String titleDlg, String logAnalyticType) {
        this.title = title;
        this.titleDlg = titleDlg;
        this.logAnalyticType = logAnalyticType;
        updateLayout();
    }

    public void setTitle(String title, String titleDlg) {
        this.title = title;
        this.titleDlg = titleDlg;
        updateLayout();
    }

    public NumericLineView setLogTitle(String logAnalyticType) {
        this.logAnalyticType = logAnalyticType;
        updateLayout();
        return this;
    }


    public void setTitle(String text) {
        title = text;
        updateLayout();
    }

    /**
     * Only updateLayout runs here, not updateEnable, so the controller's state follows a type
     * change only on the next check change, setChecked or setActivity.
     */
    public void setType(final int type) {
        this.type = type;
        updateLayout();
    }

    public NumericLineView setValue(final TTDecimal value, final boolean setOrigin) {
        // A null value becomes zero; setOrigin is passed through unchanged.
        holder.lineValue.setValue(value == null ? TTDecimal.ZERO : value, setOrigin);
        return this;
    }

    public NumericLineView setNumberFormat(final NumericFormatter symbolFormatter) {
        holder.lineValue.setNumberFormat(symbolFormatter);
        return this;
    }

    public NumericLineView setAdditionalChar(final String additionalChar) {
        holder.lineValue.setAdditionalChar(additionalChar);
        return this;
    }

    public NumericLineView setMinMax(final TTDecimal min, final TTDecimal max, final TTDecimal step) {
        holder.lineValue.setMinMax(min, max, step);
        return this;
    }

    /**
     * Acts only when a current minimum exists and is above validMin: that minimum becomes the
     * first valid value and the range is widened down to validMin, keeping the max. E.g. min 10,
     * validMin 5 gives first valid 10 and range 5..max; min 3 leaves everything unchanged.
     */
    public NumericLineView setValidMin(final TTDecimal validMin) {
        TTDecimal min = holder.lineValue.getValueMin();
        if (min != null && (min.compareTo(validMin) > 0)) {
            holder.lineValue.setFistValidValue(min);
            holder.lineValue.setMinMax(validMin, holder.lineValue.getValueMax());
        }
        return this;
    }

    /**
     * Mirrors the flag into isEnabled and re-runs updateLayout so the child widgets match.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            isEnabled = 1;
        } else {
            isEnabled = 0;
        }
        updateLayout();
    }

    public NumericLineView setFistValidValue(TTDecimal fistValidValue) {
        holder.lineValue.setFistValidValue(fistValidValue);
        return this;
    }

    public NumericLineView setPrecision(int precision) {
        holder.lineValue.setPrecision(precision);
        return this;
    }

    public NumericLineView setActivity(AppCompatActivity activity) {
        // A null activity leaves the buttons unwired and the fragment managers unset.
        if(activity == null) {
            return  this;
        }
        holder.lineValue.initNumericControl(holder.lineButtonLess, holder.lineButtonMore, activity);
        // Runs after the controls are wired so their listener state matches the current checkbox.
        updateEnable();
        holder.lineValue.setFragmentManager(activity.getSupportFragmentManager());
        holder.lineSpinner.setManager(activity.getSupportFragmentManager());
        return this;
    }

    public TTDecimal getValue() {
        return holder.lineValue.getValue();
    }

    /**
     * Sets the value with setOrigin true.
     */
    public NumericLineView setValue(final TTDecimal value) {
        return setValue(value, true);
    }

    public TTDecimal getValueOrigin() {
        return holder.lineValue.getValueOrigin();
    }

    public NumericTextView getValueTV() {
        return holder.lineValue;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        updateEnable();
        // The analytics event, "<logAnalyticType>_checkbox" with "on" or "off", is logged only
        // when an outside listener is set.
        if(onCheckedChangeListener != null) {
            AnalyticsKt.logAnalyticsSelect(logAnalyticType + "_checkbox", b ? "on" : "off" );
            onCheckedChangeListener.onCheckedChanged(compoundButton, b);
        }
    }

    public NumericLineView setOnRefreshListener(Runnable runnable) {
        holder.lineValue.setOnRefreshListener(runnable);
        return this;
    }

    public NumericLineView setOnVisibilityChangeListener(Runnable runnable) {
        holder.lineValue.setOnVisibilityListener(runnable);
        return this;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE, whether INVISIBLE or GONE, is passed on as false.
        holder.lineValue.updateVisibility(visibility == View.VISIBLE);
    }

    public void setCheckEnabled(boolean enable) {
        holder.lineCheckBox.setEnabled(enable);
    }

    public boolean isChecked() {
        // A hidden row counts as unchecked whatever its checkbox holds.
        return getVisibility() == VISIBLE && holder.lineCheckBox.isChecked();
    }

    public NumericLineView setChecked(boolean checked) {
        holder.lineCheckBox.setChecked(checked);
        // Called directly because the checkbox listener fires only when the state actually
        // changes, and the controller must match even when it does not.
        updateEnable();
        return this;
    }

    public NumericLineView setItemSelectedListener(AlertList.OnListObjectClickListener l) {
        holder.lineSpinner.setItemSelectedListener(l);
        return this;
    }

    public NumericLineView setVolumeParams(Symbol symbol,  final boolean setShowVolumeInLots) {
        holder.lineValue.setVolumeParams(symbol, setShowVolumeInLots);
        return this;
    }

    public NumericLineView resetParams() {
        holder.lineValue.resetParams();
        return this;
    }


    public boolean setStoredValue(ConnectionObject connection, String symbol, TTDecimal dividerForDefaultLotSize) {
        return holder.lineValue.setStoredValue(connection, symbol, dividerForDefaultLotSize);
    }

    public boolean setStoredValue(ConnectionObject connection, String symbol) {
        return  holder.lineValue.setStoredValue(connection, symbol);
    }

    /**
     * A stored value that differs from the default puts the row in its enabled state (checked
     * equals !reverseEnable) and shows the stored value; otherwise it shows the default. E.g.
     * reverseEnable false, store 1.5, default 0: checked, value 1.5.
     */
    public void setStoreChecked(double storeValue, double defaultValue) {
        if(storeValue != defaultValue) {
            setChecked(!reverseEnable);
        } else {
            setChecked(reverseEnable);
        }
        // Reads the checkbox itself, so a hidden line takes the same value as a visible one.
        if(holder.lineCheckBox.isChecked() == reverseEnable) {
            setValue(TTDecimal.valueOf(Double.valueOf(defaultValue)));
        } else {
            setValue(TTDecimal.valueOf(Double.valueOf(storeValue)));
        }
    }

    /**
     * Both arguments must be non-null, since their value fields are read directly. E.g. store
     * 1.27, default 1.21: both floor to 1.2 and compare equal, so the box is set to reverseEnable
     * and the floored 1.2 is shown; the floored value, not the input, is what gets set.
     */
    public void setStoreChecked(TTDecimal storeValueTTD, TTDecimal defaultValueTTD) {
        // both values are floored to one decimal place before comparing
        TTDecimal defaultValue = new TTDecimal(defaultValueTTD.value.setScale(1, RoundingMode.FLOOR));
        TTDecimal storeValue = new TTDecimal(storeValueTTD.value.setScale(1, RoundingMode.FLOOR));

        int compare = storeValue.compareTo(defaultValue);
        if(compare != 0) {
            setChecked(!reverseEnable);
        } else {
            setChecked(reverseEnable);
        }
        if(holder.lineCheckBox.isChecked() == reverseEnable) {
            setValue(defaultValue);
        } else {
            setValue(storeValue);
        }
    }

    /**
     * The default is 0.0, so any non-zero stored value enables the row.
     */
    public void setStoreChecked(double storeValue) {
        setStoreChecked(storeValue, 0.0);
    }

    public CharSequence getText() {
        return holder.lineValue.getText();
    }

    public NumericLineView setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        onCheckedChangeListener = l;
        return this;
    }

    public void setError(String valueText) {
        holder.lineValue.setError(valueText);
    }

    public NumericLineView setMinMax(final TTDecimal min, final TTDecimal max) {
        holder.lineValue.setMinMax(min, max);
        return this;
    }

    /**
     * Looks up the shared numeric-input fragment by type, not one owned by this row, and calls its
     * close listener only when the fragment is added and the listener is set.
     */
    public void closeDialog() {
        FragNumericInput numericInput = (FragNumericInput) FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT);
        if (numericInput.isAdded() && ((FDNumericInput)numericInput.getFData()).closeListener != null ) {
            ((FDNumericInput)numericInput.getFData()).closeListener.close();
        }
    }

    public void setDigits(int digits) {
        holder.lineValue.setDigits(digits);
    }

    public String getStringValue() {
        return holder.lineValue.getStringValue();
    }

    public NumericLineView setIcebergParams(Symbol symbol,  final boolean setShowVolumeInLots) {
        holder.lineValue.setIcebergParams(symbol, setShowVolumeInLots);
        return this;
    }

    public NumericLineView setIconButtonListener(OnClickListener onClickListener) {
        holder.lineIconButton.setOnClickListener(onClickListener);
        return this;
    }

    public NumericLineView setButtonClickListener(NumericTextView.ButtonClickListener l) {
        holder.lineValue.setListener(l);
        return this;
    }

    /**
     * While the value view is selected, its data's digits2Value result is returned instead of the
     * committed value.
     */
    public TTDecimal getValueOrDialogValue() {
        if(holder.lineValue.isSelected()) {
            return holder.lineValue.data.digits2Value();
        }
        return getValue();
    }

    public String getLabel() {
        return String.valueOf(holder.lineLabel.getText());
    }

    /**
     * Both bounds are formatted with the value view's own formatter, so they match the shown
     * value's format.
     */
    public String getMinValue() {
        return holder.lineValue.mNumberFormat.formatValue(holder.lineValue.getValueMin());
    }

    public String getMaxValue() {
        return holder.lineValue.mNumberFormat.formatValue(holder.lineValue.getValueMax());
    }

    /**
     * Returns the same object as getValueTV.
     */
    public NumericTextView getVolume() {
        return holder.lineValue;
    }

    public NumericLineHolder getHolder() {
        return holder;
    }

    public NumericLineView setLine(int stringId, final String label, String value, FragNumericInput.OnLineValueClickListener onLineValueClickListener, FragNumericInput.InputValueChangeListener inputValueChangeListener) {
        holder.lineValue.setLine(stringId, label, value, onLineValueClickListener, inputValueChangeListener);
        return this;
    }

    /**
     * Does not re-run updateEnable, so call it before setChecked or setStoreChecked, which read
     * the flag.
     */
    public NumericLineView setReverseEnable(boolean b) {
        reverseEnable = b;
        return this;
    }

    public NumericLineView setEditVolumeMode(boolean b) {
        // Written straight to the value view's field, with no layout refresh.
        holder.lineValue.isEditVolumeMode = b;
        return this;
    }

    /**
     * Looks up the children once from the inflated layout; findViewById yields null for an id that
     * layout lacks, and the methods above use these fields without checks.
     */
    private static class NumericLineHolder implements Serializable {
        AdjustableCheckBox lineCheckBox;
        TextView lineLabel;
        AlertSpinner lineSpinner;
        View lineController;
        View lineButtonLess;
        View lineButtonMore;
        NumericTextView lineValue;
        ImageView lineIconButton;


        NumericLineHolder(View view) {
            lineCheckBox = view.findViewById(org.koin.android.R.id.checkbox);
            lineLabel = view.findViewById(R.id.label);
            lineSpinner = view.findViewById(R.id.spinner);
            lineController = view.findViewById(R.id.controller);
            lineButtonLess = view.findViewById(R.id.less);
            lineButtonMore = view.findViewById(R.id.more);
            lineValue = view.findViewById(R.id.value);
            lineIconButton = view.findViewById(R.id.iconButton);

        }
    }
}
