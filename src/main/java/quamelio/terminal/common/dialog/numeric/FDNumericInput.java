/*
 * Holds the state of a numeric keypad entry: the value, its range and format, the title, the info
 * lines and the digit buffer that the keypad edits. The value is laid out in mDigits, one decimal
 * digit per slot with -1 marking the point, and the cursor mPosition moves over those slots.
 * digits2Value folds the buffer back into a TTDecimal. The chained setters that shape the layout
 * must run before setValue or setInitialParameters, because those compute the layout once.
 */
package quamelio.terminal.common.dialog.numeric;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.charts.colors.ColorPickerData;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.common.ui.NumericTextView;
import quamelio.terminal.common.utility.LongTapUpdater;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.CommonKt;

public class FDNumericInput extends FragmentData {

	/**
	 * Number of info lines, so labels, values and both listener arrays are indexed from 0 to
	 * LINE_COUNT-1.
	 */
	protected static final int LINE_COUNT = 7;
	public static final int DIGITS_COUNT_MAX = 12;
	public static final String TAG = "FragNumericInput";

	public String logAnalyticType = "";

	protected int DIGITS_COUNT = DIGITS_COUNT_MAX;
	protected int[] mDigits = new int[DIGITS_COUNT_MAX];
	protected int mPosition = 0;
	protected int mPrevPosition = 0;
	/**
	 * Index of the decimal point in mDigits; DIGITS_COUNT_MAX means there is no point, since that
	 * index lies outside every loop over the used slots.
	 */
	protected int mPeriodPosition = DIGITS_COUNT_MAX;
	protected int mPrecision = 3; 
	protected boolean mPeriodDisabled = false;
	protected boolean mRight2LeftInput = false;

	protected TTDecimal mMinValue = TTDecimal.valueOf(-999999999999.0);
	protected TTDecimal mMaxValue = TTDecimal.valueOf(999999999999.0);

	protected TTDecimal mValue = TTDecimal.ZERO;
	protected TTDecimal firstValidValue = null;
	protected TTDecimal defaultIncDecStep;

	public final NumericTextView numericTextView;

	protected NumericFormatter mFormat = Formatters.get(8);
	protected String dialogTitle = CommonKt.theString(R.string.ui_numeric_dialog_title);
	
	protected String[] labels = new String[LINE_COUNT];
	/**
	 * A null value hides that line when the binder lays it out.
	 */
	protected String[] values = new String[LINE_COUNT];
	protected FragNumericInput.OnLineValueClickListener[] clickListeners = new FragNumericInput.OnLineValueClickListener[LINE_COUNT];
	public FragNumericInput.InputValueChangeListener[] inputListeners = new FragNumericInput.InputValueChangeListener[LINE_COUNT];

	public ColorPickerData.CloseListener closeListener;

	public FDNumericInput(ConnectionObject co, NumericTextView textView) {
		super(co);
		numericTextView = textView;
	}

    LongTapUpdater tapUpdater;

	public void setLine(int line, String label, String value, final FragNumericInput.OnLineValueClickListener listener, FragNumericInput.InputValueChangeListener inputListener) {
		labels[line] = label;
		values[line] = value;
		clickListeners[line] = listener;
		inputListeners[line] = inputListener;
	}

	public FDNumericInput setDefaultIncDecStep(TTDecimal value) {
		defaultIncDecStep = value;
		return this;
	}

	public FDNumericInput setFirstValidValue(TTDecimal value) {
		firstValidValue = value;
		return this;
	}
	
	public FDNumericInput setMinMax(TTDecimal minValue, TTDecimal maxValue) {
		mMinValue = minValue; 
		mMaxValue = maxValue;
		return this;
	}
	
	public FDNumericInput setRight2Left(boolean isR2L) {
		mRight2LeftInput = isR2L;
		return this;
	}
	
	public FDNumericInput setPrecision(int precision) {
		mPrecision = precision;  
		// A precision of zero also removes the decimal point, both from the layout and from the
		// keypad.
		mPeriodDisabled = precision == 0;
		return this;
	}

	public FDNumericInput setNumberFormat(NumericFormatter numberFormat) {
		mFormat = numberFormat;
		return this;
	}
	public FDNumericInput setNumberOfDigits(int numberOfDigits) {
		DIGITS_COUNT = numberOfDigits;
		return this;
	}

	void curValue2Digits() {
		mPosition = DIGITS_COUNT;
        // Count of integer digits, taken as 1 for values below one; a point is placed only if
        // these digits still fit to the left of the fractional slots.
        int dc = mValue.doubleValue() < 1 ? 1 : (int)Math.log10(mValue.doubleValue()) + 1;
		int fiveTtd = 0;
		if (!mPeriodDisabled) {
			if (dc < DIGITS_COUNT - mPrecision) {
				// With 12 slots and precision 3, the point goes to index 8 and indices 9 to 11
				// hold the fraction, so fiveTtd is 3.
				mPeriodPosition = DIGITS_COUNT - mPrecision-1;
				mDigits[mPeriodPosition] = -1;
				fiveTtd = DIGITS_COUNT - mPeriodPosition - 1;
			}
			else {
				mPeriodPosition = DIGITS_COUNT_MAX;
			}
		}
		else {
			mPeriodPosition = DIGITS_COUNT_MAX;
		}

		// The value is scaled by the formatter's multiplier for fiveTtd fractional digits and
		// turned into a long, and its decimal digits are then taken off from the right.
		TTDecimal fiveTTD = mValue.multiply(TTDecimal.valueOf(NumericFormatter.getMultiplier(fiveTtd)));
		long realValueInt = fiveTTD.longValue();

		// Every used slot is rewritten, so a stale -1 never survives; mPosition ends on the
		// leftmost non-zero digit, or just left of the point when the integer part is zero.
		for(int i = DIGITS_COUNT-1; i >= 0; i--) {
			if (i != mPeriodPosition) {
				mDigits[i] = (int)(realValueInt %10);
				realValueInt /= 10;
				if (mDigits[i]!=0){
					mPosition = i;
				}
			}
			else {
				mPosition = i-1;
			}
		}
		// A zero value with no point leaves mPosition at DIGITS_COUNT, and a point at index 0
		// leaves it at -1; in both cases the cursor falls back to the end that the input direction
		// starts from.
		if (mPosition < 0 || mPosition >= DIGITS_COUNT) {
			mPosition = mRight2LeftInput ? DIGITS_COUNT - 1 : 0;
		}
		mPrevPosition = mPosition;
	}	
	
	public void setUpDigits(TTDecimal inValue) {
		mValue = inValue;
		curValue2Digits();
	}
	
	protected void shiftDigitsLeft() {
		// Shifts only for whole numbers with a leading zero, and the last slot keeps its previous
		// digit.
		if (mDigits[0] == 0 && mPrecision == 0) 
			System.arraycopy(mDigits, 1, mDigits, 0, DIGITS_COUNT-1);
	}
	protected void shiftDigitsRight() {
		if (mPrecision == 0) 
			System.arraycopy(mDigits, 0, mDigits, 1, DIGITS_COUNT-1);
		// The first slot is cleared even when precision is non-zero and nothing was shifted.
		mDigits[0] = 0;
	}
	
	protected int  positionInc() {
		mPrevPosition = mPosition;
		mPosition++;
		if (mPosition >= DIGITS_COUNT) {mPosition = DIGITS_COUNT -1;}
		else{
			// skip over the decimal point
			if (mPrecision != 0 && mDigits[mPosition] == -1) mPosition++; 
			if (mPosition >= DIGITS_COUNT) {
				mPosition = DIGITS_COUNT -1;
			}
		}
		return mPosition;
	}
	
	/**
	 * Works like a backspace: the slot the cursor leaves is zeroed, and at index 0 that same slot
	 * is cleared.
	 */
	protected int  positionDec() {
		mPrevPosition = mPosition;
		mPosition--;
		if (mPosition < 0){mPosition = 0;}
		else{
			// skip over the decimal point
			if (mPrecision != 0 && mDigits[mPosition] == -1) mPosition--; 
			if (mPosition < 0) mPosition = 0;
		}
		mDigits[mPrevPosition] = 0;
		return mPosition;
	}

	public FDNumericInput setValue(TTDecimal value) {
		setUpDigits(value);
		return this;
	}

	public FDNumericInput setInitialParameters(TTDecimal value, TTDecimal minValue, TTDecimal maxValue, boolean periodDisabled) {
		// The digits are laid out after the flags below change, so the layout follows the
		// requested mPeriodDisabled.
		mMinValue = minValue;
		mMaxValue = maxValue;
		mPeriodDisabled = periodDisabled;
		// Disabling the point also switches to right-to-left entry, with the cursor on the last
		// slot.
		mRight2LeftInput = periodDisabled;
		setUpDigits(value);
		if (periodDisabled)
			mPosition = DIGITS_COUNT - 1;
		mPrevPosition = mPosition;
		return this;
	}


	/**
	 * Reads the used slots from left to right as one whole number, while exp is set to 1 at the
	 * point and gains a factor of ten for each later digit. For 0,1,2,-1,5,0,0 in the last seven
	 * slots, this gives 12500 over 1000, divided at scale 5 to 12.5.
	 */
	public TTDecimal digits2Value() {

		double outValue = 0.0;
		long exp = 0L;
		for (int i = 0; i < DIGITS_COUNT; i++) {

			// -1 marks the decimal point; count fractional digits from here
			if (mDigits[i] == -1) {
				exp = 1;
				continue;
			}
			else {
				outValue = outValue * 10.0 + mDigits[i];
				exp = exp * 10L;
			}
		}

		if (exp != 0) {
			int digits = (int)Math.log10(exp);
			int numScale = 2;
			return TTDecimal.valueOf(outValue).divide(TTDecimal.valueOf(exp), digits + numScale);
		}
		// With no point, exp stays 0 and the whole number is the value.
		return TTDecimal.valueOf(outValue);

	}
	
	void updateValue() {
		mValue = digits2Value();
	}

	public void setTitle(String title) {
		dialogTitle = title;
	}
}
