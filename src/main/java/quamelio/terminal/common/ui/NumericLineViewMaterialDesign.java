/*
 * A single form row that pairs a numeric input (a NumericTextView with less and more buttons) with
 * an optional checkbox or text label. Construction reads styled attributes, inflates a portrait or
 * landscape layout, and collects the child views into a holder. It then applies type-based
 * visibility in updateLayout and the enabled state in updateEnable. For a checkable row, the
 * checkbox decides whether the numeric controls take input, with reverseEnable flipping which
 * state enables them. Most setters forward to the NumericTextView and return this for chaining,
 * and setActivity has to run before the less and more buttons are wired.
 */
package quamelio.terminal.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.math.RoundingMode;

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
 * The view is its own checkbox listener, so every toggle reruns updateEnable before any outside
 * listener hears of it.
 */
public class NumericLineViewMaterialDesign extends FrameLayout implements CompoundButton.OnCheckedChangeListener, Serializable {
    private String title,titleDlg;
    /**
     * Holds one of TYPE_NONE through TYPE_ALL_SPACE, read from attribute index 2 with default 0,
     * and consulted by both updateLayout and updateEnable.
     */
    private int type;
    /**
     * Holds TYPE_AUTO, TYPE_LAND or TYPE_PORTRAIT; any value other than AUTO or LAND inflates the
     * portrait layout.
     */
    private int orientation;
    /**
     * -1 marks "no icon resource"; updateLayout only sets the image when this differs from -1.
     */
    private int icon = -1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SPACE = 1;
    public static final int TYPE_CHECKABLE = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_TEXT_ICON = 4;
    public static final int TYPE_SPINNER = 5;
    public static final int TYPE_ALL_SPACE = 6;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private NumericLineHolder holder;
    private View.OnClickListener iconButtonClickListener;
    /**
     * TYPE_AUTO shares the value 0 with TYPE_NONE, but it belongs to the orientation constants,
     * not the row types.
     */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_LAND = 1;
    public static final int TYPE_PORTRAIT = 2;

    /**
     * When false, a checked box enables the numeric controls; when true, an unchecked box does.
     */
    private boolean reverseEnable = false;
    /**
     * Analytics prefix: updateLayout copies it into the value's data, and onCheckedChanged logs it
     * with a "_checkbox" suffix.
     */
    private String logAnalyticType = "";

    public NumericLineViewMaterialDesign(Context context) {
        super(context);
        title = "";
        titleDlg = "";
        type = TYPE_NONE;
        // With null attributes nothing is read, so orientation keeps its default 0 (TYPE_AUTO) and
        // type stays TYPE_NONE.
        init(null);
    }

    public NumericLineViewMaterialDesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = "";
        titleDlg = "";
        type = TYPE_NONE;
        icon = -1;
        init( attrs);
    }

    public NumericLineViewMaterialDesign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        title = "";
        titleDlg = "";
        type = TYPE_NONE;
        init( attrs);
    }

    private void init(AttributeSet attrs) {
        // In the layout editor no attributes are read, so orientation is still 0 and the portrait
        // layout is inflated. The early return skips updateLayout and updateEnable.
        if(isInEditMode()) {
            View view;
            if(orientation==TYPE_LAND) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line_material_design_land, this);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line_material_design, this);
            }
            holder = new NumericLineHolder(view);
            return;
        }
        if (attrs != null) {
            // Attributes are read by position: 4 title, 1 icon, 5 dialog title, 2 type, 3
            // orientation. Null strings are turned into empty ones.
            TypedArray array = getContext().obtainStyledAttributes(attrs, dradanex.quamelio.terminal.R.styleable.NumericLineViewAttr);
            title = array.getString(4);
            icon = array.getResourceId(1, -1);
            if(title==null) title = "";
            titleDlg = array.getString(5);
            if(titleDlg==null) titleDlg = "";
            type = array.getInt(2, 0);
            orientation = array.getInt(3, TYPE_AUTO);
            array.recycle();
        }
        View view;
        // TYPE_AUTO checks the screen orientation once, at inflate time. Both layouts must provide
        // every id the holder looks up.
        if(orientation==TYPE_AUTO) {
            if(FxAppHelper.isLandscape()) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line_material_design_land, this);
            }else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line_material_design, this);
            }
        } else if(orientation==TYPE_LAND) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line_material_design_land, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.numeric_line_material_design, this);
        }
        // The holder must exist before updateLayout and updateEnable. The listener is attached
        // last, so the setChecked(true) calls inside this first updateLayout do not reach
        // onCheckedChanged.
        holder = new NumericLineHolder(view);
        updateLayout();
        updateEnable();
        holder.checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Three cases. A non-checkable row is always enabled and its label alpha is left untouched. A
     * checkable row is disabled when isChecked equals reverseEnable. Example: with reverseEnable
     * false and the box unchecked, false==false, so the controller is disabled, its listeners are
     * cleared, and both views are drawn at alpha 0.5.
     */
    private void updateEnable() {
        if (type != TYPE_CHECKABLE) {
            holder.controller.setEnabled(true);
            holder.value.initListeners();
            holder.controller.setAlpha(1f);
        }
        else if(holder.checkBox.isChecked()==reverseEnable) {
            holder.controller.setEnabled(false);
            holder.value.clearListeners();
            holder.controller.setAlpha(.5f);
            holder.label.setAlpha(.5f);
        }else {
            holder.controller.setEnabled(true);
            holder.value.initListeners();
            holder.controller.setAlpha(1f);
            holder.label.setAlpha(1f);
        }
    }

    /**
     * Each case only sets the views it names. Views such as the icon button or guide keep whatever
     * visibility an earlier call left them with. Every type except TYPE_CHECKABLE forces the
     * checkbox checked, so isChecked reports true for a visible row of those types.
     */
    private void updateLayout() {
        switch (type) {
            case TYPE_CHECKABLE:{
                holder.checkBox.setVisibility(VISIBLE);
                holder.label.setVisibility(GONE);
                break;
            }
            case TYPE_SPACE:{
                holder.label.setVisibility(INVISIBLE);
                holder.checkBox.setVisibility(GONE);
                // Once the listener is attached, this call fires onCheckedChanged if the box was
                // unchecked, which reruns updateEnable.
                holder.checkBox.setChecked(true);
                break;
            }
            case TYPE_TEXT:{
                holder.checkBox.setVisibility(GONE);
                holder.label.setVisibility(VISIBLE);
                holder.checkBox.setChecked(true);
                break;
            }
            case TYPE_TEXT_ICON:{
                holder.checkBox.setVisibility(GONE);
                holder.label.setVisibility(VISIBLE);
                holder.checkBox.setChecked(true);
                holder.iconButton.setVisibility(VISIBLE);
                break;
            }
            case TYPE_SPINNER:{
                holder.checkBox.setVisibility(GONE);
                holder.label.setVisibility(GONE);
                holder.checkBox.setChecked(true);
                break;
            }
            case TYPE_ALL_SPACE:{
                holder.label.setVisibility(GONE);
                holder.checkBox.setVisibility(GONE);
                holder.checkBox.setChecked(true);
                holder.guide.setVisibility(GONE);
                break;
            }
            default:{
                holder.checkBox.setVisibility(GONE);
                holder.label.setVisibility(GONE);
                holder.checkBox.setChecked(true);
                break;
            }
        }
        holder.checkBox.setText(title);
        holder.label.setText(title);
        // Rerun on each updateLayout call, which is why the setters that change logAnalyticType
        // call updateLayout.
        holder.value.data.logAnalyticType = logAnalyticType;
        if(icon!=-1) {
            holder.iconButton.setImageResource(icon);
        }
        // An empty dialog title is not pushed, so the value view keeps whatever dialog title it
        // already had.
        if(titleDlg!=null && !titleDlg.isEmpty()) {
            holder.value.setTitle(titleDlg);
        }
    }

    public void setTitle(String title, String titleDlg, String logAnalyticType) {
        this.title = title;
        this.titleDlg = titleDlg;
        this.logAnalyticType = logAnalyticType;
        // Each setTitle overload reruns the whole updateLayout, including re-forcing the checkbox
        // checked for non-checkable types.
        updateLayout();
    }

    public void setTitle(String title, String titleDlg) {
        this.title = title;
        this.titleDlg = titleDlg;
        updateLayout();
    }

    public NumericLineViewMaterialDesign setLogTitle(String logAnalyticType) {
        this.logAnalyticType = logAnalyticType;
        updateLayout();
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
        updateLayout();
    }

    public void setType(int type) {
        this.type = type;
        updateLayout();
    }

    public NumericLineViewMaterialDesign setValue(TTDecimal value, boolean isSetData){
        // A null value is shown as zero rather than passed on.
        if(value==null) value = TTDecimal.ZERO;
        holder.value.setValue(value, isSetData);
        return this;
    }

    public NumericLineViewMaterialDesign setNumberFormat(NumericFormatter symbolFormatter){
        holder.value.setNumberFormat(symbolFormatter);
        return this;
    }

    public NumericLineViewMaterialDesign setAdditionalChar(String addChar){
        holder.value.setAdditionalChar(addChar);
        return this;
    }

    public NumericLineViewMaterialDesign setMinMax(TTDecimal min, TTDecimal max, TTDecimal step) {
        holder.value.setMinMax(min, max, step);
        return this;
    }

    /**
     * Acts only when the current minimum exceeds validMinValue. The old minimum becomes the first
     * valid value, and the range is widened down to validMinValue with the same maximum. Example:
     * min 0.01 and validMin 0 give first valid 0.01 and range [0, max]. A null or smaller minimum
     * leaves everything unchanged.
     */
    public NumericLineViewMaterialDesign setValidMin(TTDecimal validMinValue) {
        TTDecimal vMin = holder.value.getValueMin();
        if(vMin!=null && vMin.compareTo(validMinValue)>0) {
            holder.value.setFistValidValue(vMin);
            holder.value.setMinMax(validMinValue, holder.value.getValueMax());
        }
        return this;
    }

    public NumericLineViewMaterialDesign setFistValidValue(TTDecimal value) {
        holder.value.setFistValidValue(value);
        return this;
    }

    public NumericLineViewMaterialDesign setPrecision(int precision) {
        holder.value.setPrecision(precision);
        return this;
    }

    /**
     * updateEnable runs after initNumericControl, so for a disabled checkable row clearListeners
     * is the last call on the newly wired control.
     */
    public NumericLineViewMaterialDesign setActivity(AppCompatActivity activity) {
        holder.value.initNumericControl(holder.less, holder.more, activity);
        updateEnable();
        holder.value.setFragmentManager(activity.getSupportFragmentManager());
        return this;
    }

    public TTDecimal getValue() {
        return holder.value.getValue();
    }

    public NumericLineViewMaterialDesign setValue(TTDecimal value ) {
        return setValue(value,true);
    }

    public NumericTextView getValueTV() {
        return holder.value;
    }

    /**
     * updateEnable always runs; analytics logging and forwarding happen only when an outside
     * listener has been set.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateEnable();
        if(onCheckedChangeListener!=null) {
            AnalyticsKt.logAnalyticsSelect(logAnalyticType+"_checkbox", isChecked ? "on" : "off");
            onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public NumericLineViewMaterialDesign setOnRefreshListener(Runnable refreshRunnable) {
        holder.value.setOnRefreshListener(refreshRunnable);
        return this;
    }

    public void setCheckEnabled(boolean isEnabled) {
        holder.checkBox.setEnabled(isEnabled);
    }

    /**
     * Reports false whenever the row is INVISIBLE or GONE, even if the box itself is checked.
     */
    public boolean isChecked() {
        return getVisibility() == VISIBLE && holder.checkBox.isChecked();
    }

    /**
     * updateEnable is called directly here as well, because setChecked with an unchanged state
     * fires no change callback.
     */
    public NumericLineViewMaterialDesign setChecked(boolean isChecked) {
        holder.checkBox.setChecked(isChecked);
        updateEnable();
        return this;
    }

    public NumericLineViewMaterialDesign setVolumeParams(Symbol symbol, boolean inLots) {
        holder.value.setVolumeParams(symbol, inLots);
        return this;
    }

    public boolean setStoredValue(ConnectionObject c, String varName, TTDecimal qty2LotDevider) {
        return holder.value.setStoredValue(c, varName, qty2LotDevider);
    }

    public boolean setStoredValue(ConnectionObject c, String varName) {
        return holder.value.setStoredValue(c, varName);
    }

    /**
     * A stored value different from checkValue means "enabled", and that value is shown. Otherwise
     * checkValue is shown. Example: reverseEnable false, stored 1.5, check 0 gives checked and
     * 1.5. The checkbox state itself is tested, so a hidden row shows the same value as a visible
     * one.
     */
    public void setStoreChecked(double stored, double checkValue) {
        if(stored!=checkValue)
            setChecked(!reverseEnable);
        else
            setChecked(reverseEnable);
        if(holder.checkBox.isChecked()==reverseEnable)
            setValue(TTDecimal.valueOf(checkValue));
        else
            setValue(TTDecimal.valueOf(stored));
    }

    /**
     * Both numbers are floored to one decimal place before comparing, and the floored value is the
     * one shown. Example: stored 0.07 and check 0 both become 0.0, so the box is set to
     * reverseEnable and 0.0 is shown.
     */
    public void setStoreChecked(TTDecimal stored, TTDecimal checkValue) {
        TTDecimal val = new TTDecimal(checkValue.value.setScale(1, RoundingMode.FLOOR));
        TTDecimal storedVal = new TTDecimal(stored.value.setScale(1, RoundingMode.FLOOR));

        if(storedVal.compareTo(val) != 0)
            setChecked(!reverseEnable);
        else
            setChecked(reverseEnable);
        if(holder.checkBox.isChecked()==reverseEnable)
            setValue(val);
        else
            setValue(storedVal);
    }

    /**
     * Uses 0 as the value that means "not enabled".
     */
    public void setStoreChecked(double stored) {
        setStoreChecked(stored, 0.);
    }

    public CharSequence getText() {
        return holder.value.getText();
    }

    public NumericLineViewMaterialDesign setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
        return this;
    }

    public void setError(String messages) {
        holder.value.setError(messages);
    }

    public NumericLineViewMaterialDesign setMinMax(TTDecimal min, TTDecimal max) {
        holder.value.setMinMax(min, max);
        return this;
    }

    /**
     * Looks up the shared numeric-input fragment. Only when it is attached to a fragment manager
     * does it invoke its data's close listener, if one is set.
     */
    public void closeDialog() {
        FragNumericInput numDialog = (FragNumericInput) FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT);
        if (numDialog.isAdded()) {
            FDNumericInput fd = (FDNumericInput) numDialog.getFData();
            if (fd.closeListener != null) fd.closeListener.close();
        }
    }

    public void setDigits(int dgt) {
        holder.value.setDigits(dgt);
    }

    public String getStringValue() {
        return holder.value.getStringValue();
    }

    public NumericLineViewMaterialDesign setIcebergParams(Symbol symbol, boolean inLots) {
        holder.value.setIcebergParams(symbol, inLots);
        return this;
    }

    public NumericLineViewMaterialDesign setIconButtonListener(View.OnClickListener listener) {
        holder.iconButton.setOnClickListener(listener);
        return this;
    }

    public NumericLineViewMaterialDesign setButtonClickListener(NumericTextView.ButtonClickListener listener) {
        holder.value.setListener(listener);
        return this;
    }

    /**
     * While the value view is selected, the number is taken from the dialog's digits instead of
     * the committed value.
     */
    public TTDecimal getValueOrDialogValue() {
        return holder.value.isSelected() ? holder.value.data.digits2Value() : getValue();
    }

    public String getLabel() {
        return String.valueOf(holder.label.getText());
    }

    /**
     * Formats with the value view's own number format, so the result follows its precision
     * settings.
     */
    public String getMinValue() {
        return holder.value.mNumberFormat.formatValue(holder.value.getValueMin());
    }

    public String getMaxValue() {
        return holder.value.mNumberFormat.formatValue(holder.value.getValueMax());
    }

    /**
     * Returns the same view as getValueTV.
     */
    public NumericTextView getVolume(){
        return holder.value;
    }

    public NumericLineHolder getHolder() { return holder; }

    public NumericLineViewMaterialDesign setLine(int index, String label, String value, FragNumericInput.OnLineValueClickListener clickListener, FragNumericInput.InputValueChangeListener inputChangeListener) {
        holder.value.setLine(index, label, value, clickListener, inputChangeListener);
        return this;
    }

    /**
     * Does not rerun updateEnable. The new rule applies on the next checkbox change, setChecked or
     * setActivity.
     */
    public NumericLineViewMaterialDesign setReverseEnable(boolean b) {
        reverseEnable = b;
        return this;
    }


    /**
     * Holds the child views looked up by id in the inflated layout. Any id a layout lacks is left
     * null.
     */
    private static class NumericLineHolder  implements Serializable{
        CheckBox checkBox;
        TextView label;
        View controller;
        ImageButton less;
        ImageButton more;
        NumericTextView value;
        ImageView iconButton;
        View guide;

        NumericLineHolder(View view) {
            checkBox = view.findViewById(R.id.checkbox);
            label = view.findViewById(R.id.label);
            controller = view.findViewById(R.id.controller);
            less = view.findViewById(R.id.less);
            more = view.findViewById(R.id.more);
            value = view.findViewById(R.id.value);
            iconButton = view.findViewById(R.id.iconButton);
            guide = view.findViewById(R.id.guide_050v);
        }
    }
}
