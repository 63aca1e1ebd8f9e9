/*
 * Shows a decimal value as text, snaps it to a step grid and min/max bounds, and opens a numeric
 * editor on click: a fragment in the left pane on tablets, a dialog otherwise. Values pass through
 * setValue, then getCorrectValue, then refresh, which formats the value and runs the refresh
 * listener. The FDNumericInput in data is filled from this view's settings by initData just before
 * the editor opens. The less/more buttons are wired by LongTapUpdater, which calls back into inc,
 * dec and setTapperValue. Set the parameters and call initNumericControl before initListeners, and
 * call setFragmentManager, or a click opens nothing.
 */
package quamelio.terminal.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import fxopen.mobile.trader.R;

import java.io.Serializable;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.common.dialog.date.FragDateTime;
import quamelio.terminal.common.dialog.numeric.FDNumericInput;
import quamelio.terminal.common.dialog.numeric.FragNumericInput;
import quamelio.terminal.common.dialog.numeric.NumericInputDialog;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.utility.LongTapUpdater;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class NumericTextView extends AppCompatTextView implements View.OnClickListener, Serializable, LongTapUpdater.OnLongResultListener {
    /**
     * Static lock so the shared errorIcon is created only once across all instances.
     */
    static final Object initMutex = new Object();
    /**
     * Shared by every instance; setError changes its bounds, so sizing from one view applies to
     * all.
     */
    static Drawable errorIcon;
    private final Object listenerMutex = new Object();
    /**
     * Null only in the layout editor preview, so onClick, inc, dec, initListeners and setLine
     * assume a view that is not in edit mode.
     */
    public FDNumericInput data = (isInEditMode() ? null : new FDNumericInput(MultiConnectionManager.getAppConnection(), this));
    /**
     * When true, setTapperValue corrects through getCorrectVolumeValue, and checkVolumeValue
     * checks the change from the current value rather than the value itself.
     */
    public boolean isEditVolumeMode = false;
    public TTDecimal baseVolumeValue = null;
    /**
     * Blocks a second phone dialog while one is open; it is reset on dismiss or when showing
     * throws.
     */
    protected boolean showed = false;
    protected NumericFormatter mNumberFormat = null;
    ButtonClickListener listener = null;
    /**
     * Right padding restored when an error clears. setError sets it to 1dp in pixels once the view
     * has a height, and uses half of it while an error is shown.
     */
    int mPaddingRight = 8;
    /**
     * The value 3 is a sentinel meaning the error icon has not been sized yet.
     */
    int viewHeight = 3;
    /**
     * Holds an error set before the view had a height; onMeasure applies it later.
     */
    CharSequence mErrorString = null;
    private Runnable onRefreshListener;
    private Runnable onVisibilityListener;
    private String mTitle;
    /**
     * The raw input given to setValue, kept before any correction.
     */
    private TTDecimal mValueOrigin = null;
    private TTDecimal mValue = null;
    private FragmentManager mFragmentManager = null;
    private Activity mActivity = null;
    /**
     * Step of the value grid; null or zero turns off step rounding in getCorrectValue.
     */
    private TTDecimal mDefaultIncDecStep = FxAppHelper.DEF_NUMERIC_STEP;
    /**
     * Values strictly between mValueMin and this value are raised to it by getCorrectValue.
     */
    private TTDecimal mFirstValidValue = null;
    /**
     * Lot size or one; while null, the volume check and volume correction pass values through
     * unchanged.
     */
    private TTDecimal mValue2QtyMult = null;
    private TTDecimal mValueMin = null;
    private TTDecimal mValueMax = null;
    private int mNumberOfDigits = 12;
    private int mPrecision = 5;
    private boolean mRight2LeftInput = false;
    private View mLessButton = null;
    private View mMoreButton = null;
    private String additionalChar = "";


    public NumericTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNumericTextView();
    }

    public NumericTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNumericTextView();
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the shared error icon under initMutex and a formatter for the default precision of 5;
     * both are skipped in the layout editor. Returns this for chaining.
     */
    public NumericTextView initNumericTextView() {
        if (!isInEditMode()) {
            synchronized (initMutex) {
                if (errorIcon == null)
                    errorIcon = CommonKt.theDrawable(R.drawable.drw_error);
            }
            mNumberFormat = Formatters.get(mPrecision);
        }
        return this;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Copies the current settings into data and must run before each editor opening, so changes
     * made since the last opening reach the editor. getValue sends ZERO when no value is set.
     */
    private void initData() {
        data.setPrecision(mPrecision)
                .setNumberFormat(mNumberFormat)
                .setMinMax(mValueMin, mValueMax)
                .setDefaultIncDecStep(mDefaultIncDecStep)
                .setFirstValidValue(mFirstValidValue)
                .setNumberOfDigits(mNumberOfDigits)
                .setRight2Left(mRight2LeftInput)
                .setValue(getValue())
                .setTitle(mTitle);
    }

    /**
     * Synchronized on the view; the refresh listener runs under listenerMutex, so a listener
     * cannot be replaced while it runs.
     */
    private synchronized void refresh() {
        setText(getStringValue());
        refreshDrawableState();
        synchronized (listenerMutex) {
            if (onRefreshListener != null)
                onRefreshListener.run();
        }
    }

    public void setOnRefreshListener(Runnable listener) {
        synchronized (listenerMutex) {
            onRefreshListener = listener;
        }
    }

    public void setOnVisibilityListener(Runnable listener) {
        synchronized (listenerMutex) {
            onVisibilityListener = listener;
        }
    }

    /**
     * Runs the visibility listener if one is set; the isVisible argument is not read here.
     */
    public void updateVisibility(Boolean isVisible) {
        synchronized (listenerMutex) {
            if (onVisibilityListener != null) {
                onVisibilityListener.run();
            }
        }
    }

    public TTDecimal getValueOrigin() {
        return mValueOrigin;
    }

    /**
     * Gives ZERO for an unset value, while getCurrValue gives null.
     */
    public TTDecimal getValue() {
        return (mValue == null) ? TTDecimal.ZERO : mValue;
    }

    /**
     * Always applies step rounding and min/max bounds.
     */
    public NumericTextView setValue(TTDecimal value) {
        return setValue(value, true);
    }

    @Override
    public TTDecimal getCurrValue() {
        return this.mValue;
    }

    @Override
    public TTDecimal getValueMax() {
        return this.mValueMax;
    }

    @Override
    public TTDecimal getValueMin() {
        return this.mValueMin;
    }

    @Override
    public TTDecimal getDefaultIncDecStep() {
        return this.mDefaultIncDecStep;
    }

    @Override
    public TTDecimal getFirsValidValue() {
        return this.mFirstValidValue;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * In edit-volume mode the value is snapped by getCorrectVolumeValue and then stored without
     * further correction; otherwise doCorrect decides. refresh runs a second time after setValue's
     * own refresh.
     */
    @Override
    public void setTapperValue(TTDecimal value, boolean doCorrect) {
        if (isEditVolumeMode) {
            setValue(getCorrectVolumeValue(value), false);
        } else {
            setValue(value, doCorrect);
        }
        refresh();
    }

    /**
     * With no listener set, nothing happens, not even the analytics event; the listener does the
     * actual stepping.
     */
    @Override
    public void inc() {
        if (listener != null) {
            AnalyticsKt.logAnalyticsSelect(data.logAnalyticType + "_plus");
            listener.inc();
        }
    }

    @Override
    public void dec() {
        if (listener != null) {
            AnalyticsKt.logAnalyticsSelect(data.logAnalyticType + "_minus");
            listener.dec();
        }
    }

    /**
     * Empty when no value is set; otherwise the formatter renders mValue together with
     * additionalChar.
     */
    public String getStringValue() {
        return mValue != null ? mNumberFormat.formatMathAdd(mValue, additionalChar) : "";
    }

    /**
     * Stores the raw input as the origin first. A null input becomes ZERO when corrected, but
     * stays null and shows as empty text when not corrected.
     */
    public NumericTextView setValue(TTDecimal input, boolean doCorrect) {
        mValueOrigin = input;
        if (doCorrect) {
            mValue = getCorrectValue(input, true);
        } else
            mValue = input;
        refresh();
        return this;
    }

    /**
     * Rounds down to the step, then clamps. Example with step 0.01: 1.237 divides down to 123
     * steps, giving 1.23. A value below min returns min as given, so it may lie off the grid. With
     * min 0.01 and first valid 1, an input of 0.5 becomes 1. A value equal to min is not raised.
     * The minMax flag off skips all bounds.
     */
    private TTDecimal getCorrectValue(TTDecimal input, boolean minMax) {
        if (input == null)
            return TTDecimal.ZERO;
        TTDecimal value = input;
        if (mDefaultIncDecStep != null && mDefaultIncDecStep.doubleValue() != 0) {
            // round down to a multiple of the step
            value = input.divideDown(mDefaultIncDecStep, 0).multiply(mDefaultIncDecStep);
        }

        if (minMax) {
            if (mValueMin != null && value.compareTo(mValueMin) < 0)
                return mValueMin;
            else if (mValueMax != null && value.compareTo(mValueMax) > 0)
                return mValueMax;
            else
                if (mValueMin != null && mFirstValidValue != null && value.compareTo(mValueMin) > 0 && value.compareTo(mFirstValidValue) < 0)
                    value = mFirstValidValue;
        }
        return value;
    }

    /**
     * Only a positive stored number is applied; zero or a negative value returns false and leaves
     * the view unchanged. An applied value goes through full correction.
     */
    public boolean setStoredValue(ConnectionObject connection, String key) {
        double val = connection.getStoredFloatAsDouble(key);
        if (val > 0) {
            setValue(TTDecimal.valueOf(Double.valueOf(val)));
            return true;
        } else
            return false;
    }

    /**
     * Same as the overload above, but the stored number is divided by div with mPrecision + 2
     * digits before correction. For example, 250 stored with div 100 gives 2.5.
     */
    public boolean setStoredValue(ConnectionObject connection, String key, TTDecimal div) {
        double val = connection.getStoredFloatAsDouble(key);
        if (val > 0) {
            setValue(TTDecimal.valueOf(Double.valueOf(val)).divide(div, mPrecision + 2));
            return true;
        } else
            return false;
    }

    /**
     * Refreshes at once, unlike setPrecision, whose new format shows only on the next refresh.
     */
    public NumericTextView setNumberFormat(NumericFormatter format) {
        mNumberFormat = format;
        refresh();
        return this;
    }

    public NumericTextView setAdditionalChar(String addStr) {
        this.additionalChar = addStr;
        return this;
    }

    /**
     * Replaces the formatter, discarding any earlier setNumberFormat.
     */
    public NumericTextView setPrecision(int precision) {
        mPrecision = precision;
        mNumberFormat = Formatters.get(precision);
        return this;
    }

    /**
     * Does not re-correct the current value; the new bounds apply only to later setValue calls.
     */
    public NumericTextView setMinMax(
            final TTDecimal minimum,
            final TTDecimal maximum) {
        mValueMin = minimum;
        mValueMax = maximum;
        return this;
    }

    public NumericTextView setMinMax(
            final TTDecimal minimum,
            final TTDecimal maximum,
            final TTDecimal defaultIncDecStep) {
        mValueMin = minimum;
        mValueMax = maximum;
        this.mDefaultIncDecStep = defaultIncDecStep;
        return this;
    }

    public NumericTextView setFistValidValue(
            final TTDecimal firstIncStep) {
        mFirstValidValue = firstIncStep;
        return this;
    }

    /**
     * Reaches the editor only through initData.
     */
    public NumericTextView setDigits(int numberOfDigits) {
        mNumberOfDigits = numberOfDigits;
        return this;
    }


    public NumericTextView setRight2Left(boolean enabled) {
        mRight2LeftInput = enabled;
        return this;
    }

    /**
     * Must run before initListeners and setEnabled, or those find no buttons to wire or enable.
     */
    public NumericTextView initNumericControl(View btnLess, View btnMore, final Activity activity) {
        mActivity = activity;
        mLessButton = btnLess;
        mMoreButton = btnMore;
        return this;
    }

    /**
     * The LongTapUpdater is not kept; clearListeners later strips what it attached to the buttons.
     */
    public void initListeners() {
        setOnClickListener(this);
        new LongTapUpdater(mLessButton, mMoreButton, this, data.logAnalyticType);
    }

    public void setTitle(final String sTitle) {
        mTitle = sTitle;
    }


    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }


    /**
     * Closes the soft keyboard on focus, since entry goes through the numeric editor.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused)
            FxAppHelper.closeSoftInputDialog(this);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (mLessButton != null)
            mLessButton.setEnabled(enabled);

        if (mMoreButton != null)
            mMoreButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        FxAppHelper.closeSoftInputDialog(view);

        AnalyticsKt.logAnalyticsSelect(data.logAnalyticType);

        // Without a fragment manager, a click only closes input and logs the event.
        if (mFragmentManager != null) {
            if (FxAppHelper.isTablet()) {
                // data must be filled before either editor reads it.
                initData();
                TTerminalTablet terminal = TTerminal.Companion.getInstanceTablet();
                // If the left pane already shows a numeric or date-time editor, its back target is
                // inherited, so going back skips over the chain of editors.
                if (terminal.activatedTypeLeft == FragmentType.FRAG_NUMERIC_INPUT) {
                    data.setOnBackFragment(((FragNumericInput) FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT)).getFData().getOnBackFragment());
                } else if (terminal.activatedTypeLeft == FragmentType.FRAG_DATE_TIME_INPUT) {
                    data.setOnBackFragment(((FragDateTime) FragmentProvider.getFragment(FragmentType.FRAG_DATE_TIME_INPUT)).getFData().getOnBackFragment());
                } else {
                    data.setOnBackFragment(terminal.activatedTypeLeft);
                }
                // The cached numeric-input fragment is dropped before being fetched again and
                // given data.
                FragmentProvider.removeFragment(FragmentType.FRAG_NUMERIC_INPUT);
                ((FragNumericInput) FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT)).setData(data);
                terminal.activateFragment(FragmentType.FRAG_NUMERIC_INPUT, true);
            } else {
                try {
                    if (!showed) {
                        showed = true;
                        initData();
                        NumericInputDialog.newInstance().setData(data).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                showed = false;
                            }
                        }).show(mFragmentManager, "FragNumericInput");
                    }
                } catch (Exception e) {
                    showed = false;
                }
            }
        }
    }

    @Override
    public void setError(CharSequence error) {
        // Captures the layout's right padding only if the stored padding is zero.
        if (mPaddingRight == 0 && getPaddingRight() != 0) {
            mPaddingRight = getPaddingRight();
        }

        // Runs once, on the first call after layout. At density 2 this gives mPaddingRight 2 and
        // an icon of 6 by 56 pixels.
        if (viewHeight == 3 && getHeight() > 3) {
            float scale = ExtensionsKt.dp(1);
            mPaddingRight = (int) scale;
            viewHeight = getHeight();
            errorIcon.setBounds(0, 0, (int) (3 * scale), (int) (28 * scale));
        }

        // Before layout the error is deferred; a null error passed then also clears any pending
        // one.
        if (getHeight() > 0) {
            if (error != null) {
                setPadding(getPaddingLeft(), getPaddingTop(), mPaddingRight / 2, getPaddingBottom());
                super.setError(error, errorIcon);
            } else if (getError() != null) {
                setPadding(getPaddingLeft(), getPaddingTop(), mPaddingRight, getPaddingBottom());
                super.setError(error);
            }
        } else {
            mErrorString = error;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getHeight reflects the last layout, so a deferred error appears on the first measure
        // after the view is laid out.
        if (getHeight() > 0 && mErrorString != null) {
            setError(mErrorString);
            mErrorString = null;
        }
    }

    public NumericTextView setVolumeParams(final Symbol symbol, boolean isInLots) {
        // In lots the multiplier is the lot size; in units it is one, and the bounds are scaled by
        // the lot size. Example: lot size 100000 with a minimum of 0.01 lot gives a minimum of
        // 1000 in units.
        mValue2QtyMult = (isInLots) ? symbol.lotSize : TTDecimal.ONE;

        setMinMax(symbol.minTradeVolLot.multiply(isInLots ? TTDecimal.ONE : symbol.lotSize),
                symbol.maxTradeVolLot.multiply(isInLots ? TTDecimal.ONE : symbol.lotSize),
                symbol.tradeVolStepLot.multiply(isInLots ? TTDecimal.ONE : symbol.lotSize));
        setPrecision(isInLots ? symbol.precisionLot : symbol.precisionQty);

        // The digit limit follows the maximum in lots in both modes. Above 100000 it is 10, above
        // 10000 it is 9, and otherwise the previous limit stays.
        if (symbol.maxTradeVolLot.doubleValue() > 100000) {
            setDigits(10);
        } else if (symbol.maxTradeVolLot.doubleValue() > 10000) {
            setDigits(9);
        }
        return this;
    }

    /**
     * Step, first valid value and precision are kept. With the multiplier null, volume checks and
     * corrections pass values through.
     */
    public NumericTextView resetParams() {
        mValue2QtyMult = null;
        mValueMin = null;
        mValueMax = null;
        return this;
    }

    public boolean checkVolumeValue(TTDecimal value) {
        if (mValue2QtyMult == null || mDefaultIncDecStep == null || mNumberFormat == null) return true;
        // Scales values by the lot multiplier and the precision multiplier so the step test runs
        // on whole numbers, avoiding remainders from fractions.
        final TTDecimal roundMult = mValue2QtyMult.multiply(TTDecimal.valueOf(NumericFormatter.getMultiplier(mPrecision)));

        TTDecimal correctValue = (isEditVolumeMode) ? value.subtract(getCurrValue()) : value;
        correctValue = NumericFormatter.Companion.roundMath(correctValue.multiply(roundMult), roundMult);

        // A remainder means the value is off the step grid; a toast shows the step and the method
        // returns false.
        if (correctValue.doubleValue() % mDefaultIncDecStep.multiply(roundMult).doubleValue() != 0) {
            CommonKt.showToast(CommonKt.theString(R.string.ui_trade_volume_step_label) + mNumberFormat.mathFormat.format(mDefaultIncDecStep.doubleValue()), 0);
            return false;
        }
        return true;
    }

    public TTDecimal getCorrectVolumeValue(TTDecimal value) {
        if (mValue2QtyMult == null) return value;
        if (isEditVolumeMode) {
            TTDecimal currentVal = getCurrValue();
            // Snaps the target onto a grid anchored at the current value: current minus whole
            // steps of the difference, without bounds. Example: current 1.0, step 0.1, target 0.75
            // gives a difference of 0.25, rounded to 0.2, so the snapped value is 0.8.
            TTDecimal originVal = currentVal.subtract(getCorrectValue(currentVal.subtract(value), false));

            // A target below the snapped value moves it down one more step, 0.8 to 0.7 in the
            // example, unless that would reach min or the first valid value.
            if (value.compareTo(originVal) < 0 && getDefaultIncDecStep() != null) {
                TTDecimal decrementOriginVal = originVal.subtract(getDefaultIncDecStep());
                if (getValueMin() != null && decrementOriginVal.compareTo(getValueMin()) > 0 &&
                        (getFirsValidValue() == null || decrementOriginVal.compareTo(getFirsValidValue()) > 0) &&
                        getDefaultIncDecStep() != null)
                    originVal = decrementOriginVal;
            }

            // A snapped value under the first valid value is raised by one step when it or the
            // target is above min.
            if (getValueMin() != null && (originVal.compareTo(getValueMin()) > 0 || value.compareTo(getValueMin()) > 0) &&
                    getFirsValidValue() != null && originVal.compareTo(getFirsValidValue()) < 0 && getDefaultIncDecStep() != null)
                return originVal.add(getDefaultIncDecStep());
            else
                return originVal;
        } else
            return value;
    }

    public void setIcebergParams(final Symbol symbol, boolean isInLots) {
        mValue2QtyMult = (isInLots) ? symbol.lotSize : TTDecimal.ONE;

        // Min is zero and the symbol minimum becomes the first valid value, so 0 stays 0 while
        // small positives are raised. Example with a first valid value of 0.01: with step 0.001,
        // an input of 0.005 becomes 0.01; with step 0.01, it rounds down to 0 and stays 0.
        setMinMax(TTDecimal.ZERO,
                symbol.maxTradeVolLot.multiply(isInLots ? TTDecimal.ONE : symbol.lotSize),
                symbol.tradeVolStepLot.multiply(isInLots ? TTDecimal.ONE : symbol.lotSize));

        setFistValidValue(isInLots ? symbol.minTradeVolLot : symbol.minTradeVolLot.multiply(symbol.lotSize));

        setPrecision(isInLots ? symbol.precisionLot : symbol.precisionQty);

        if (symbol.maxTradeVolLot.doubleValue() > 100000) {
            setDigits(10);
        } else if (symbol.maxTradeVolLot.doubleValue() > 10000) {
            setDigits(9);
        }
    }

    /**
     * Stores the line on data, then rebinds all lines on the numeric-input fragment held by
     * FragmentProvider.
     */
    public void setLine(final int iLine, final String sLeft, final String sRight, FragNumericInput.OnLineValueClickListener lineListener, FragNumericInput.InputValueChangeListener changeListener) {
        data.setLine(iLine, sLeft, sRight, lineListener, changeListener);
        ((FragNumericInput) FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT)).getFBinder().bindAllLines();
    }

    /**
     * Removes the click, touch and long-click listeners from both buttons, and this view's own
     * click listener.
     */
    public void clearListeners() {
        if (mLessButton != null) {
            mLessButton.setOnClickListener(null);
            mLessButton.setOnTouchListener(null);
            mLessButton.setOnLongClickListener(null);
        }
        if (mMoreButton != null) {
            mMoreButton.setOnClickListener(null);
            mMoreButton.setOnTouchListener(null);
            mMoreButton.setOnLongClickListener(null);
        }
        setOnClickListener(null);
    }

    /**
     * Receives the plus and minus presses forwarded by inc and dec; implementations perform the
     * actual step.
     */
    public interface ButtonClickListener {
        void inc();

        void dec();
    }
}
