/*
 * A row of the orders list for one ExecutionReport, used for cash account orders, with the same
 * binding path as the general order row: onFinishInflate finds the views, initRow stores scroll
 * container and report and calls updateReport, which fills the fixed texts and calls refreshRow
 * once the symbol has a valid tick. refreshRow returns early for an off-screen row after its first
 * draw, and keeps no flag to mark that row for a later redraw. Volume falls back to the order
 * quantity when leaves quantity is invalid. setChecked lets callers select the row except for
 * strategy reports.
 */
package quamelio.terminal.app.portfolio.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.koin.android.R;

import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.helper.CommonKt;

public class OrderListRowCash extends LinearLayout {

	/**
	 * Lets the first refreshRow draw even when the row is off screen or scroll is null; cleared at
	 * once in that call.
	 */
	boolean notInit = true;
	boolean isCashOrderRow = false;

	ListScrollView scroll = null;
	public ExecutionReport report = null;
	Symbol symbol = null;

	View constraintRow = null;
	TextView side = null;
	TextView type = null;
	TextView symbolView = null;
	TextView volume = null;
	TextView volumeLabel = null;
	TextView price = null;
	TextView distancePips = null;
	TextView distance = null;
	TextView locked = null;
	TextView expire = null;

    public CheckBox checkBox = null;
    public ImageView imageIsStrategyType = null;
	
	/**
	 * The last P/L pips value drawn; refreshRow compares against it to skip unchanged text
	 * updates.
	 */
	TTDecimal plPips = TTDecimal.valueOf(-1.0);
	TTDecimal grossPL = TTDecimal.ZERO;
	TTDecimal netPL = TTDecimal.ZERO;
	
	public OrderListRowCash(Context context) {
		super(context);
	}

	public OrderListRowCash(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor preview all lookups are skipped and the fields stay null.
		if( isInEditMode() )  return;
		checkBox = findViewById(R.id.checkbox);
		imageIsStrategyType = findViewById(fxopen.mobile.trader.R.id.iv_strategy_type);
		side = findViewById(fxopen.mobile.trader.R.id.side);
		type = findViewById(fxopen.mobile.trader.R.id.type);
		volume = findViewById(fxopen.mobile.trader.R.id.volume);
		volumeLabel = findViewById(fxopen.mobile.trader.R.id.volume_label);
		price = findViewById(fxopen.mobile.trader.R.id.order_price);
		locked = findViewById(fxopen.mobile.trader.R.id.locked);
		distancePips = findViewById(fxopen.mobile.trader.R.id.distance_pips);
		expire = findViewById(fxopen.mobile.trader.R.id.expire);
		symbolView = findViewById(fxopen.mobile.trader.R.id.symbol);
		constraintRow = findViewById(fxopen.mobile.trader.R.id.constraint_row);
	}

	/**
	 * Binds the row to its connection, scroll container and report.

	* @param lightSpeeder connection
	* @param listToRedraw scroll
	* @param executionReport report
	 */
    public void initRow(ConnectionObject lightSpeeder, ListScrollView listToRedraw, ExecutionReport executionReport){

       // The flag comes from the connection once per initRow call.
       this.isCashOrderRow = lightSpeeder.isCashAccountType();

        scroll = listToRedraw;
        report = executionReport;
        // symbol is set only here, so updateReport before initRow stores the report but draws
        // nothing.
        symbol = report.getSymbol();
        updateReport(report);
    }

    /**
     * Set current report which is changed
     *
	 * @param report report
	 */
    public void updateReport(ExecutionReport report) {
		// Stored before the null check, so a null argument still replaces the previous report.
		this.report = report;
		if( symbol == null || report == null ) return;
		FxAppHelper.setLotLabelVisibility(volumeLabel);
		// When leavesQty fails isValidDecimal, the order quantity is shown instead, so the volume
		// column still has a value.
		volume.setText(ExecutionReport.isValidDecimal(this.report.leavesQty) ? this.report.getLeavesQtyText(false) : this.report.getOrderQty(false));
		if( price != null ) price.setText(symbol.format(this.report.orderPrice, true));
		side.setText(this.report.getHumanSide());
		side.setTextColor(this.report.isBuy ? TTPref.COLOR_GREEN : TTPref.COLOR_RED);
		type.setText(this.report.getHumanType());
		if( symbolView != null ) symbolView.setText(symbol.getTitle());
		if( expire != null ) {
			// Orders without an expiry time hide the text but keep its space.
			if( this.report.expireTime != null ) {
				expire.setText(DateTimeManager.INSTANCE.makeDateTimeString(this.report.expireTime, true, false));
				expire.setVisibility(View.VISIBLE);
			} else
				expire.setVisibility(View.INVISIBLE);
		}

        // Pip distances need the symbol's last tick, so refresh waits for a valid one.
        if(symbol.isValidTick()) refreshRow();
    }
	

	/**
	 * Function for refresh and backgroundColor
	 */

	public void refreshRow(){
		final Rect scrollBounds = new Rect();
		getHitRect(scrollBounds);
		// Draws only when the row is within the visible scroll area, or on the very first call; a
		// null scroll allows only that first draw.
		if ((scroll == null || !scroll.viewOnScreen(scrollBounds)) && !notInit) return;
		notInit = false;

		if( report.stopLoss != null || report.takeProfit != null ) {
			int warning = TradeGlobalPreferenceManager.INSTANCE.getPointsNumberToDisplayWarning().getValue();
			// Buy orders are measured from the bid and sell orders from the ask.
			TTDecimal base = report.isBuy ? report.getSymbol().lastTick.bid : report.getSymbol().lastTick.ask;
			boolean tp = false;
			// MAX_VALUE keeps an absent level from passing the warning and zero tests below.
			int pipsTP = Integer.MAX_VALUE;
			boolean sl  = false;
			int pipsSL = Integer.MAX_VALUE;
			// Colour 0 is fully transparent, clearing any tint from an earlier pass before the new
			// one is chosen.
			constraintRow.setBackgroundColor(0);
			if(report.takeProfit != null) {
				// Take profit distance for a buy is TP minus base and for a sell base minus TP; if
				// it comes to 30 and the warning is 50, the row turns green.
				pipsTP = report.getSymbol().getPips(report.isBuy ? report.takeProfit.subtract(base) : base.subtract(report.takeProfit)).intValue();
				if(pipsTP <= warning){
					tp = true;
					constraintRow.setBackgroundColor(CommonKt.theColor(fxopen.mobile.trader.R.color.tt_green_transparent));
				}
			}
			if(report.stopLoss != null) {
				pipsSL = report.getSymbol().getPips(report.isBuy ? base.subtract(report.stopLoss) : report.stopLoss.subtract(base)).intValue();
				if(pipsSL <= warning){
					sl = true;
					constraintRow.setBackgroundColor(CommonKt.theColor(fxopen.mobile.trader.R.color.tt_red_transparent));
				}
			}
			// With both levels within the warning, the nearer one wins: TP 40 and SL 25 give red,
			// and a tie also gives red.
			if (tp && sl)
				constraintRow.setBackgroundColor(CommonKt.theColor(pipsTP >= pipsSL ? fxopen.mobile.trader.R.color.tt_red_transparent : fxopen.mobile.trader.R.color.tt_green_transparent));
			// A distance at or below zero means price has reached or passed a level; applied last,
			// so yellow overrides the others.
			if( pipsTP <= 0 || pipsSL <= 0 )
				constraintRow.setBackgroundColor(CommonKt.theColor(fxopen.mobile.trader.R.color.tt_yellow_transparent));
		}

		// Texts update only when both values are non-null and the report's pips differ from those
		// last drawn; a null report value leaves the old texts.
		if (plPips != null && report.plPips != null && plPips.compareTo(report.plPips) != 0) {
			plPips = report.plPips;
			distancePips.setText(symbol.getPipsText(report.plPips));
			if (distance != null)
				distance.setText(report.plFormatter.formatValue(report.plGrossAcc, report.plCurrency));
			if (locked != null)
				locked.setText(report.getAssetLockedText());
        }
	}

    public boolean isChecked() {
        // A row without a checkbox counts as unchecked.
        return checkBox != null && checkBox.isChecked();
    }

	/**
	 *
	 * Set check status.
	 *
	 * @param check
	 */
	public void setChecked(boolean check) {
		// A strategy report can never be checked: setChecked(true) on one leaves the box
		// unchecked. The checkbox and report must be present before this is called.
		checkBox.setChecked(check && !report.isStrategyReport());
	}
}
