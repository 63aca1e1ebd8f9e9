/*
 * Lets the user edit a decimal number cell by cell in a row of up to twelve digit cells, driven by
 * an on-screen keypad grid, hardware keys, taps on the cells, up/down arrow buttons and a long-tap
 * updater. All edit state lives in the object returned by getFData(): the digit array, where -1
 * marks the period cell, plus the cursor, period and previous-cursor positions. Every action
 * changes that state first and then redraws through updateDigitsView and updateFocus. resetState
 * must run (onStart, setFullValue) before any action, because it is what fills the cell array. On
 * OK the value is checked against max, first-valid and min bounds before it is written back to the
 * bound numeric text view and the dialog closes through its close listener.
 */
package quamelio.terminal.common.dialog.numeric;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import java.io.Serializable;

import quamelio.terminal.Application;
import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.NumericAdapter;
import quamelio.terminal.common.utility.LongTapUpdater;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;

public class FragNumericInput extends TTFragment<FDNumericInput, FBNumericInput> implements View.OnClickListener,DialogInterface.OnKeyListener, Serializable, LongTapUpdater.OnLongResultListener {


	/**
	 * Called with this dialog from notifyListeners, which runs on every focus update and after
	 * each up/down button press.
	 */
	public interface InputValueChangeListener {
		void valueChange(FragNumericInput dialog);
	}

	public interface OnLineValueClickListener{
		void onValueClick(FragNumericInput dialog);
	}

	/**
	 * Filled by initDigitView from the ids digit0..digit11; cells at or beyond DIGITS_COUNT are
	 * hidden. The cursor cell is marked by being the one disabled cell.
	 */
	private final EditText[] mEditText = new EditText[12];
	protected TextView lineLabels[] = new TextView[7];
	/**
	 * Bound in initHolder to lineValue0..lineValue6; setLineValue writes the text here and also
	 * into the data object's values array.
	 */
	protected TextView lineValues[] = new TextView[7];
	protected GridView gridview;
	/**
	 * Reused by updateFocus so the up arrow is re-anchored to the right edge of the cursor cell on
	 * each move.
	 */
	RelativeLayout.LayoutParams buttonUpLayoutParams = null;
	private View rootLayout;
	private ImageButton buttonUp = null;
	private View buttonDown;

	/**
	 * These two are passed to the LongTapUpdater; buttonUp and buttonDown are separate views that
	 * go through onClick.
	 */
	private View upButton;
	private View downButton;

	private View close;
	private View save;
	private View cancel;

	private TextView titleView;

	private static double getValueFromView(View view){
		Double value = 0.0;
		try {
			if(view.getClass() == TextView.class)
				value = Double.valueOf(((TextView) view).getText().toString());
			else
				value = Double.valueOf(((EditText) view).getText().toString());
		}catch (NumberFormatException e){
			AnalyticsTracker.logProcessedException(e, Application.getTracker());
		}
		return value;
	}

	public double getValue() {
		return 0d;
	}

	@Override
	public void inc() {

	}

	@Override
	public void dec() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.numeric_input_frag, container, false);
	}

	@Override
	public void onViewCreatedEx(View view, Bundle savedInstanceState) {
		// gridview and the action buttons are dereferenced below, so they must already be bound by
		// initHolder; gridview has no null check.
		super.onViewCreatedEx(view, savedInstanceState);

		gridview.setOnItemClickListener(numKeyboardListener);

		// initActionButton ignores nulls, so any of these buttons may be absent from the layout.
		initActionButton(close);
		initActionButton(save);
		initActionButton(cancel);
		initActionButton(buttonUp);
		initActionButton(buttonDown);

		// The updater reports back through setTapperValue, since this fragment is its
		// OnLongResultListener.
		getFData().tapUpdater=new LongTapUpdater(downButton,upButton,this,data.logAnalyticType);
	}

	@Override
	protected void initHolder(View view) {
		rootLayout = view;
		buttonUp = (ImageButton) view.findViewById(R.id.button_up);
		// The cast requires the up button to sit directly in a RelativeLayout; otherwise it throws
		// ClassCastException.
		buttonUpLayoutParams = (RelativeLayout.LayoutParams) buttonUp.getLayoutParams();
		gridview = view.findViewById(R.id.keyset);

		lineLabels[0] = (TextView) view.findViewById(R.id.lineLabel0);
		lineValues[0] = (TextView) view.findViewById(R.id.lineValue0);

		lineLabels[1] = (TextView) view.findViewById(R.id.lineLabel1);
		lineValues[1] = (TextView) view.findViewById(R.id.lineValue1);

		lineLabels[2] = (TextView) view.findViewById(R.id.lineLabel2);
		lineValues[2] = (TextView) view.findViewById(R.id.lineValue2);

		lineLabels[3] = (TextView) view.findViewById(R.id.lineLabel3);
		lineValues[3] = (TextView) view.findViewById(R.id.lineValue3);

		lineLabels[4] = (TextView) view.findViewById(R.id.lineLabel4);
		lineValues[4] = (TextView) view.findViewById(R.id.lineValue4);

		lineLabels[5] = (TextView) view.findViewById(R.id.lineLabel5);
		lineValues[5] = (TextView) view.findViewById(R.id.lineValue5);

		lineLabels[6] = (TextView) view.findViewById(R.id.lineLabel6);
		lineValues[6] = (TextView) view.findViewById(R.id.lineValue6);

		upButton = view.findViewById(R.id.upButton);
		downButton = view.findViewById(R.id.downButton);

		close = view.findViewById(R.id.close);
		save = view.findViewById(R.id.button_ok);
		cancel = view.findViewById(R.id.button_cancel);
		buttonDown = view.findViewById(R.id.button_down);
		titleView = (TextView) view.findViewById(R.id.titleNum);
	}

	@Override
	public FragmentType getFragmentType() {
		return FragmentType.FRAG_NUMERIC_INPUT;
	}

	@Override
	public FBNumericInput createBinder() {return new FBNumericInput(this);}

	/**
	 * The data object converts the decimal into digits, then resetState rebuilds every cell from
	 * that state.
	 */
	public void setFullValue(TTDecimal value){
		getFData().setUpDigits(value);
		resetState();
	}

	/**
	 * idx must be 0..6 or the array access throws. A missing view is skipped, but the data copy is
	 * still updated.
	 */
	public void setLineValue(int idx, String text){
		TextView textView = lineValues[idx];
		if(textView!=null)
			textView.setText(text);
		getFData().values[idx]=text;
	}

	public void updateColor(int idx, int color){
		TextView textView = lineValues[idx];
		if(textView!=null)
			textView.setTextColor(color);
	}

	/**
	 * Built from the current digit array, so it includes edits not yet confirmed with OK.
	 */
	public TTDecimal getCurrValue(){
		return getFData().digits2Value();
	}

	public TTDecimal getValueMax(){return getFData().mMaxValue;}
	public TTDecimal getValueMin(){
		return getFData().mMinValue;
	}
	public TTDecimal getDefaultIncDecStep(){return getFData().defaultIncDecStep;}
	public TTDecimal getFirsValidValue(){return getFData().firstValidValue;}

	@Override
	public void setTapperValue(TTDecimal newValue, boolean faster_changing) {
		try {
			if(getFData().numericTextView.isEditVolumeMode){
				TTDecimal newVolumeValue = getFData().numericTextView.getCorrectVolumeValue(newValue);
				setFullValue(newVolumeValue);
			}
			else
				setFullValue(newValue);
		}catch (Exception e){

		}
	}

	/**
	 * Cells must be bound before curValue2Digits and the enable loop, because both later steps
	 * index mEditText. All twelve are re-enabled, then only the cursor cell is disabled.
	 */
	private void resetState() {
		for(int idx = 0; idx< 12; idx++){
			initDigitView(idx, getDigitViewId(idx));
		}
		getFData().curValue2Digits();
		for(int idx=0; idx< 12; idx++) {
			mEditText[idx].setEnabled(idx != getFData().mPosition);
		}
		updateDigitsView();
		updateFocus();
	}


	/**
	 * Clamps the cursor into 0..DIGITS_COUNT-1; with DIGITS_COUNT 8, position -1 becomes 0 and
	 * position 9 becomes 7. It then focuses and disables that cell, moves the up arrow and
	 * notifies listeners.
	 */
	void updateFocus() {
		if (getFData().mPosition<0) {
			getFData().mPosition = 0;
		} else if(getFData().mPosition>= getFData().DIGITS_COUNT) {
			getFData().mPosition = getFData().DIGITS_COUNT-1;
		}
		mEditText[getFData().mPosition].requestFocus();
		// Adding ALIGN_RIGHT again replaces the previous anchor, so the arrow follows only the
		// current cell.
		buttonUpLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, getDigitViewId(getFData().mPosition));
		buttonUp.setLayoutParams(buttonUpLayoutParams);
		mEditText[getFData().mPosition].setEnabled(false);
		notifyListeners();
	}

	private void notifyListeners(){
		for (InputValueChangeListener listener:getFData().inputListeners){
			if(listener!=null)
				listener.valueChange(FragNumericInput.this);
		}
	}

	/**
	 * Looks the id up by resource name, so the layout must define digit0..digit11.
	 */
	private int getDigitViewId(int idx){
		return getResources().getIdentifier("digit" + idx, "id", getActivity().getPackageName());
	}

	private final AdapterView.OnItemClickListener numKeyboardListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			actionKey(NumericAdapter.getTitle(position));
		}
	};

	/**
	 * If rootLayout is null, nothing is bound and the slot keeps its earlier view or null.
	 */
	void initDigitView(int idx, int id) {
		View view = rootLayout;
		if(view!=null) {
			mEditText[idx] = (EditText) view.findViewById(id);
			if (idx < getFData().DIGITS_COUNT) {
				mEditText[idx].setOnTouchListener(digitsTouchListener);
				mEditText[idx].setEnabled(true);
				mEditText[idx].setVisibility(View.VISIBLE);
			} else {
				mEditText[idx].setVisibility(View.GONE);
			}
		}
	}


	void initActionButton(View button) {
		if(button!=null)
			button.setOnClickListener(this);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					actionRight();
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					actionLeft();
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					actionUp();
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					actionDown();
					break;
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
					actionKey("" + (keyCode - KeyEvent.KEYCODE_0));
					break;
				case KeyEvent.KEYCODE_PERIOD:
					actionKey(".");
					break;
				case KeyEvent.KEYCODE_DEL:
					actionKey("<");
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					break;
				case KeyEvent.KEYCODE_BACK:
					dismiss();
					break;
				default:
					return false; // not handled
			}
			return true;
		}
		return false; // not handled
	}

	/**
	 * Leading zeros are drawn as "0" and marked selected until almostZero turns true. It turns
	 * true at the first non-zero digit, or at the cell just before the period, and the last cell
	 * always shows its digit. With digits [0,0,3,-1,5], cells 0 and 1 are leading zeros, then "3",
	 * ".", "5". With [0,-1,5], the zero before the period is shown normally.
	 */
	void updateDigitsView() {
		boolean almostZero = false;
		for(int idx = 0; idx< getFData().DIGITS_COUNT; idx++) {
			mEditText[idx].setEnabled(idx != getFData().mPosition);
			// The idx < 11 guard keeps mDigits[idx + 1] inside the twelve-entry array.
			almostZero |= (getFData().mDigits[idx] != 0) || ((idx < 11) && (getFData().mDigits[1+idx] == -1));

			if (mEditText[idx] != null) {
				if (!almostZero && (idx != (getFData().DIGITS_COUNT-1))) {
					mEditText[idx].setText("0");
					mEditText[idx].setSelected(true);
				} else {
					mEditText[idx].setText(String.valueOf(
							(getFData().mDigits[idx] == -1) ? "." : getFData().mDigits[idx])
					);
					mEditText[idx].setSelected(false);
				}
			}
		}
	}

	/**
	 * The old cell is re-enabled before the move so that only the new cursor cell ends up
	 * disabled.
	 */
	public void actionLeft() {
		mEditText[getFData().mPosition].setEnabled(true);
		getFData().positionDec();
		updateFocus();
	}

	public void actionRight() {
		mEditText[getFData().mPosition].setEnabled(true);
		getFData().positionInc();
		updateFocus();
	}

	/**
	 * On a digit cell the value goes up by one and stops at 9, with no carry. On the period cell,
	 * the period moves one cell right when precision is non-zero and the cursor is not on the last
	 * cell.
	 */
	public void actionUp() {
		if (getFData().mDigits[getFData().mPosition] != -1) {
			if (getFData().mDigits[getFData().mPosition] < 9)
				getFData().mDigits[getFData().mPosition]++;
		} else if ((getFData().mPrecision != 0) && (getFData().mPosition < getFData().DIGITS_COUNT - 1)) {
			mEditText[getFData().mPosition].setEnabled(true);
			// shift next
			getFData().mDigits[getFData().mPosition] = getFData().mDigits[getFData().positionInc()];
			getFData().mDigits[getFData().mPosition] = -1;
			getFData().mPeriodPosition = getFData().mPosition;
			updateFocus();
		}
		updateDigitsView();
	}

	/**
	 * Mirror of actionUp: a digit goes down by one and stops at 0, and the period cell moves the
	 * period one cell left unless it is at cell 0.
	 */
	public void actionDown() {
		if (getFData().mDigits[getFData().mPosition] != -1) {
			if (getFData().mDigits[getFData().mPosition] > 0)
				getFData().mDigits[getFData().mPosition]--;
		} else if ((getFData().mPrecision != 0) && (getFData().mPosition > 0)) {
			mEditText[getFData().mPosition].setEnabled(true);
			// shift prev
			getFData().mDigits[getFData().mPosition] = getFData().mDigits[getFData().positionDec()];
			getFData().mDigits[getFData().mPosition] = -1;
			getFData().mPeriodPosition = getFData().mPosition;
			updateFocus();
		}
		updateDigitsView();
	}

	/**
	 * Returns true for every event, so the EditText never handles touches itself. That is why
	 * performClick is called by hand. Ids not listed leave the cursor unchanged.
	 */
	private final View.OnTouchListener digitsTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
				getFData().mPrevPosition = getFData().mPosition;
				mEditText[getFData().mPosition].setEnabled(true);
				switch (v.getId()) {
					case R.id.digit0:
						getFData().mPosition = 0;
						break;
					case R.id.digit1:
						getFData().mPosition = 1;
						break;
					case R.id.digit2:
						getFData().mPosition = 2;
						break;
					case R.id.digit3:
						getFData().mPosition = 3;
						break;
					case R.id.digit4:
						getFData().mPosition = 4;
						break;
					case R.id.digit5:
						getFData().mPosition = 5;
						break;
					case R.id.digit6:
						getFData().mPosition = 6;
						break;
					case R.id.digit7:
						getFData().mPosition = 7;
						break;
					case R.id.digit8:
						getFData().mPosition = 8;
						break;
					case R.id.digit9:
						getFData().mPosition = 9;
						break;
					case R.id.digit10:
						getFData().mPosition = 10;
						break;
					case R.id.digit11:
						getFData().mPosition = 11;
						break;
				}
				// skip the period cell
				if ((getFData().mPrecision != 0) && (getFData().mDigits[getFData().mPosition] == -1)) {
					// Steps off the period in the input direction, for example from period cell 3
					// to 4 when typing left to right. updateFocus clamps a step past either end.
					getFData().mPosition += getFData().mRight2LeftInput ? -1 : 1;
				}
				updateFocus();
			}
			return true;
		}
	};

	/**
	 * Edits the digit array for one key ("." , "<" or a digit), then redraws and refocuses.
	 * Keypad, hardware keys and any caller all share this path.
	 */
	private void actionKey(String key) {
		mEditText[getFData().mPosition].setEnabled(true);
		switch (key) {
			case ".":
				// Only right-to-left input can place a period by key, and only with zero
				// precision. In the other mode "." just moves the cursor past the existing period.
				if ( getFData().mPeriodDisabled || getFData().mRight2LeftInput ) {
					if ((getFData().mPrecision != 0)) {
						break;
					}
					if (getFData().mPosition == getFData().mPeriodPosition) {
						if (getFData().mPosition != getFData().mPrevPosition) {
							getFData().positionInc();
						}
					}
					if (!getFData().mPeriodDisabled) {
						if (getFData().mPosition != getFData().mPeriodPosition) {
							// move digits & shift position
							if ((getFData().mPeriodPosition == FDNumericInput.DIGITS_COUNT_MAX)) {
								// don't have period - shift rigth
								for (int idx = getFData().DIGITS_COUNT - 1; (idx > getFData().mPosition) & (idx > 0); --idx)
									getFData().mDigits[idx] = getFData().mDigits[idx - 1];
								getFData().mPeriodPosition = getFData().mPosition;
								getFData().positionInc();
							} else if (getFData().mPeriodPosition < getFData().mPosition) {
								// shift left before position
								for (int idx = getFData().mPeriodPosition; (idx < getFData().mPosition) && (idx < ( getFData().DIGITS_COUNT -1)); ++idx)
									getFData().mDigits[idx] = getFData().mDigits[idx + 1];
								getFData().mPeriodPosition = getFData().mPosition - 1;
							} else if (getFData().mPosition < getFData().mPeriodPosition) {
								// shift right
								for (int idx = getFData().mPeriodPosition; (idx > getFData().mPosition) && (idx > 0); --idx)
									getFData().mDigits[idx] = getFData().mDigits[idx - 1];
								getFData().mPeriodPosition = getFData().mPosition;
								getFData().positionInc();
							}
							// set period
							mEditText[getFData().mPeriodPosition].setText(".");
							getFData().mDigits[getFData().mPeriodPosition] = -1;
						}
					}
				} else {
					getFData().mPrevPosition = getFData().mPosition;
					// move cursor after period
					getFData().mPosition = getFData().mPeriodPosition + 1;
					updateFocus();
				}
				break;
			case "<":
			// del
				if (getFData().mRight2LeftInput && (getFData().mPosition == (getFData().DIGITS_COUNT - 1)) &&
						(getFData().mPrevPosition == getFData().mPosition)) {
					getFData().shiftDigitsRight();
				}
				else {
					getFData().positionDec();
				}
				break;
			default:
				// Typing again on the last cell shifts digits left to make room. If the first
				// digit is non-zero there is no room and the key is dropped.
				if ((getFData().mPosition == (getFData().DIGITS_COUNT - 1)) && (getFData().mPrevPosition == getFData().mPosition)) {
					if (getFData().mDigits[0] != 0)
						break;
					getFData().shiftDigitsLeft();
				}
				mEditText[getFData().mPosition].setText(key);
				getFData().mDigits[getFData().mPosition] = Integer.parseInt(key);
				if (getFData().mPosition == getFData().mPeriodPosition) {
					// Overwriting the period with a digit sets its position to 12, past all twelve
					// cells, so no cell is the period.
					getFData().mPeriodPosition = 12;
				}
				getFData().positionInc();
				break;
		}
		updateDigitsView();
		updateFocus();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_cancel:
			case R.id.close:
				dismiss();
				break;
			case R.id.button_down:
				actionDown();
				// actionUp and actionDown call updateFocus only when the period moves, so
				// listeners are notified here after a plain digit change.
				notifyListeners();
				break;
			case R.id.button_up:
				actionUp();
				notifyListeners();
				break;
			case R.id.button_ok:
				AnalyticsKt.logAnalyticsSelect("numeric_imput_dialog_ok",data.logAnalyticType);
				// updateValue runs before the bound checks below, which read mValue.
				getFData().updateValue();
				boolean updateValueRes=false;
				// Checks run in order, and only the first failure alerts: above max, then above
				// min but below the first valid value, then below min. With max 100 a value of 150
				// alerts, and 100 itself passes. With min 1 and first valid 5, a value of 3 alerts
				// with 5. After any alert updateValueRes stays false and the dialog stays open.
				if( (getFData().mMaxValue!=null) && (getFData().mMaxValue.compareTo(getFData().mValue)<0)) {
					new Alert()
							.setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
							.setTitle(R.string.ui_numeric_dialog_title)
							.setMessage(String.format("%s %s",
									getText(R.string.ui_numeric_excess_larger),
									getFData().mFormat.nonformat(getFData().numericTextView.getCorrectVolumeValue(getFData().mMaxValue)))
							)
							.setOneButton()
							.setOnAlertClickListener(new Alert.OnAlertClickListener() {
								@Override
								public void cancel() {

								}

								@Override
								public void done() {

								}
							})
							.show(getFragMgr());
				}
				else if( (getFData().mMinValue!=null)
						&& ((getFData().mMinValue.compareTo(getFData().mValue)<0)
						&& (getFData().firstValidValue!=null)
						&& (getFData().firstValidValue.compareTo(getFData().mValue)>0)) ) {
					new Alert()
							.setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
							.setTitle(R.string.ui_numeric_dialog_title)
							.setMessage(String.format("%s %s",
									getText(R.string.ui_numeric_excess_less),
									getFData().mFormat.formatMath(getFData().numericTextView.getCorrectVolumeValue(getFData().firstValidValue)))
							)
							.setOneButton()
							.setOnAlertClickListener(new Alert.OnAlertClickListener() {
								@Override
								public void cancel() {

								}

								@Override
								public void done() {

								}
							})
							.show(getFragMgr());
				}
				else if( (getFData().mMinValue!=null)
						&& (getFData().mMinValue.compareTo(getFData().mValue)>0)) {
					new Alert()
							.setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
							.setTitle(R.string.ui_numeric_dialog_title)
							.setMessage(String.format("%s %s",
									getText(R.string.ui_numeric_excess_less),
									getFData().mFormat.formatMath(getFData().numericTextView.getCorrectVolumeValue(getFData().mMinValue)))
							)
							.setOneButton()
							.setOnAlertClickListener(new Alert.OnAlertClickListener() {
								@Override
								public void cancel() {

								}

								@Override
								public void done() {

								}
							})
							.show(getFragMgr());
				}
				else {
					if(getFData().mPeriodDisabled) {
						// If the bound view rejects the value, the corrected value replaces the
						// digits and the dialog stays open, so the user sees the correction.
						updateValueRes = getFData().numericTextView.checkVolumeValue(getFData().mValue);
						if(updateValueRes) {
							getFData().numericTextView.setValue(getFData().mValue,false);
						}
						else {
							getFData().setValue(getFData().numericTextView.getCorrectVolumeValue(getFData().mValue));
							resetState();
						}
					}
					else {
						updateValueRes = getFData().numericTextView.checkVolumeValue(getFData().mValue);
						if(updateValueRes) {
							getFData().numericTextView.setValue(getFData().mValue,false);
						}
						else {
							getFData().setValue(getFData().numericTextView.getCorrectVolumeValue(getFData().mValue));
							resetState();
						}
					}
				}
				if(updateValueRes)
					dismiss();
				break;
		}
	}

	/**
	 * Closing happens only through the close listener; with none set, nothing happens.
	 */
	private void dismiss() {
		if (getFData().closeListener != null)
			getFData().closeListener.close();
	}


	/**
	 * Returns this so the title can be chained onto construction.
	 */
	public FragNumericInput setTitleDialog(CharSequence title) {
		setTitle(title);
		return this;
	}

	public FragNumericInput setTitleDialog(int title) {
		setTitle(title);
		return this;
	}

	/**
	 * A null title is ignored, and so is any title set before initHolder binds titleView.
	 */
	public void setTitle(CharSequence title) {
		if(title!=null) {
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}

	public void setTitle(int title) {
		try {
			// Resolves the string resource first; a missing resource is logged and the title is
			// left as it was.
			setTitle(CommonKt.theString(title));
		} catch (Resources.NotFoundException e) {
			AnalyticsTracker.logProcessedException(e, getActivity());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds all cells from the data object on each start, so the shown digits always match
		// the stored state.
		resetState();
	}

	@Override
	public void onResume() {
		super.onResume();
		ConnectionObject cntObj=getConnection();
		// Asks the connection for an equity update, passing true unless the account is a cash
		// account.
		cntObj.requestEquityUpdateIfNeed(!cntObj.isCashAccountType());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Marks the bound text view's parent as selected while this fragment is attached; onDetach
		// clears it. The parent must be a ViewGroup.
		if(getFData()!=null && getFData().numericTextView != null) {
			((ViewGroup) getFData().numericTextView.getParent()).setSelected(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(getFData()!=null && getFData().numericTextView != null)
			((ViewGroup)getFData().numericTextView.getParent()).setSelected(false);
	}
}
