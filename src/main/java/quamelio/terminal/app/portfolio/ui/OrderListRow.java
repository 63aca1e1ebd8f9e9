/*
 * A row of the orders list that shows one ExecutionReport and tints its background as the current
 * price nears the order's take profit or stop loss. After inflation fills the view fields, initRow
 * records the connection's cash account flag, the scroll container and the report, then calls
 * updateReport. updateReport writes the fixed texts (volume, price, side, type, symbol, expiry)
 * and calls refreshRow once the symbol has a valid tick. refreshRow draws only while the row lies
 * in the visible part of the scroll container, or on its first call; otherwise it sets isObsolete
 * so a later pass knows this row still needs drawing.
 */
package quamelio.terminal.app.portfolio.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import quamelio.terminal.connection.classes.TradeOrder;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.helper.CommonKt;

/**
 * Represents list row of orders list
 */
public class OrderListRow extends LinearLayout implements PortfolioListRow{


    /**
     * Set true when refreshRow skips an off-screen row and false after a draw; volatile so a read
     * on another thread sees the latest write.
     */
    public volatile  boolean isObsolete = true;
    /**
     * Lets the first refreshRow draw even when the row is not yet visible or scroll is null; the
     * first draw clears it.
     */
    boolean notInit = true;
    /**
     * Decides in refreshRow whether locked shows the asset-locked text or is hidden.
     */
    boolean isCashOrderRow = false;

	ListScrollView scroll = null;
	
	public ExecutionReport report = null;
	Symbol symbol = null;

	View constraintRow = null;
	/**
	 * The drawable the layout gave the row, captured once so refreshRow can restore it before
	 * applying a new tint; otherwise an old warning colour would remain after the price moves
	 * away.
	 */
	Drawable constraintRowBackground = null;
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
	 * The last P/L pips value drawn; -1 makes the first visible refresh write the P/L texts unless
	 * the report's value is also -1.
	 */
	TTDecimal plPips = TTDecimal.valueOf(-1.0);
	
	public OrderListRow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public OrderListRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OrderListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderListRow(Context context) {
		super(context);
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if( isInEditMode() )  return;
		checkBox = findViewById(R.id.checkbox);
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
		// Read right after the lookup, before refreshRow has changed the background.
		constraintRowBackground = constraintRow != null ? constraintRow.getBackground() : null;
        imageIsStrategyType = findViewById(fxopen.mobile.trader.R.id.iv_strategy_type);
	}

    @Override
    public void initRow(ConnectionObject lightSpeeder, ListScrollView listToRedraw, TradeOrder executionReport){

        // Read once here; a later change of account type is not picked up until initRow runs
        // again.
        this.isCashOrderRow = lightSpeeder.isCashAccountType();

        scroll = listToRedraw;
        // The cast requires the TradeOrder to be an ExecutionReport; any other type throws
        // ClassCastException.
        report = (ExecutionReport)executionReport;
        // symbol is set only here, so calling updateReport before initRow just stores the report
        // and draws nothing.
        symbol = report.getSymbol();
        updateReport(report);
    }

    /**
	 * 
	 * Set  given report which is changed
	 * @param report
	 */
	@Override
	public void updateReport(TradeOrder report) {
		// The report is stored before the null check below, so even a null argument replaces the
		// previous report.
		this.report = (ExecutionReport)report;
		if( symbol == null || report == null ) return;
		FxAppHelper.setLotLabelVisibility(volumeLabel);
		// volume, side and type are used without null checks, so the inflated layout must contain
		// those ids.
		volume.setText(this.report.getLeavesQtyText(false));
		if( price != null ) price.setText(symbol.format(this.report.orderPrice, true));
		side.setText(this.report.getHumanSide());
		// Buy orders are shown in green and sell orders in red, matching the brief row's colours.
		side.setTextColor(this.report.isBuy ? TTPref.COLOR_GREEN : TTPref.COLOR_RED);
		type.setText(this.report.getHumanType());
		if( symbolView != null ) symbolView.setText(symbol.getTitle());
		if( expire != null ) {
			if( this.report.expireTime != null ) {
				expire.setText(DateTimeManager.INSTANCE.makeDateTimeString(this.report.expireTime, true, false));
				expire.setVisibility(View.VISIBLE);
			} else
				expire.setVisibility(View.INVISIBLE);
		}

        // The pip distances in refreshRow need the symbol's last tick, so drawing waits until that
        // tick is valid.
        if(symbol.isValidTick()) refreshRow();
    }
	

	/**
	 * 
	 * Redraw row if need
	 * 
	 * 
	 */
	@Override
	public void refreshRow(){
		final Rect scrollBounds = new Rect();
		// The hit rectangle is in the parent's coordinates, which viewOnScreen uses to test
		// whether the row is visible.
		getHitRect(scrollBounds);
		if ((scroll != null && scroll.viewOnScreen(scrollBounds)) || notInit) {
            isObsolete = false;
            notInit = false;

            final Symbol symbol = report.getSymbol();
            // Reset first so each pass starts from the plain background and only the current
            // warning applies.
            if( constraintRow != null ) constraintRow.setBackground(constraintRowBackground);
            if( report.stopLoss != null || report.takeProfit != null ) {
                // The user's threshold in points; a TP or SL at or below this distance triggers a
                // tint.
                int warning = TradeGlobalPreferenceManager.INSTANCE.getPointsNumberToDisplayWarning().getValue();
                // Buy orders are measured from the bid and sell orders from the ask.
                TTDecimal base = report.isBuy ? symbol.lastTick.bid : symbol.lastTick.ask;
                boolean tp = false;
                // MAX_VALUE keeps an absent or unmeasurable level from passing the warning and
                // zero tests below.
                int pipsTP = Integer.MAX_VALUE;
                boolean sl = false;
                int pipsSL = Integer.MAX_VALUE;
                if(report.takeProfit != null && base !=null) {
                    // Distance from base to TP in pips, in the order's direction. For example, 30 pips with a warning of 50
                    // turns the row green.
                    pipsTP = symbol.getPips(report.isBuy ? report.takeProfit.subtract(base) : base.subtract(report.takeProfit)).intValue();
                    if(pipsTP <= warning){
                        tp = true;
                        constraintRow.setBackgroundColor( CommonKt.theColor(fxopen.mobile.trader.R.color.tt_green_transparent) );
                    }
                }
                if(report.stopLoss != null && base !=null) {
                    // Stop loss distance is positive while price is still on the safe side: for a
                    // buy it is base minus stop loss, for a sell stop loss minus base. If this
                    // gives 20 and the warning is 50, the row turns red.
                    pipsSL = symbol.getPips(report.isBuy ? base.subtract(report.stopLoss) : report.stopLoss.subtract(base)).intValue();
                    if(pipsSL <= warning){
                        sl = true;
                        constraintRow.setBackgroundColor( CommonKt.theColor(fxopen.mobile.trader.R.color.tt_red_transparent) );
                    }
                }

                // When both are within the warning, the nearer one decides: TP 40 and SL 25 give
                // red, TP 10 and SL 25 give green, and a tie gives red.
                if( tp && sl ) {
                    constraintRow.setBackgroundColor( CommonKt.theColor( pipsTP >= pipsSL ? fxopen.mobile.trader.R.color.tt_red_transparent : fxopen.mobile.trader.R.color.tt_green_transparent) );
                }
                // A distance of zero or below means price has reached or passed that level;
                // checked last, so yellow overrides the other tints.
                if( pipsTP <= 0 || pipsSL <= 0 ) {
                    constraintRow.setBackgroundColor( CommonKt.theColor(fxopen.mobile.trader.R.color.tt_yellow_transparent) );
                }
            }

            // The P/L texts are rewritten only when the report's pips differ from those last
            // drawn, which avoids text updates on every tick.
            if (plPips == null || plPips.compareTo(report.plPips) != 0) {
                report.calcPL();
                plPips = report.plPips;
                distancePips.setText(this.symbol.getPipsText(report.plPips));
                if (distance != null)
                    distance.setText(report.plFormatter.formatValue(report.plGrossAcc, report.plCurrency));
                if (locked != null) {
                    // Cash accounts show the locked asset amount; other accounts hide the view.
                    if(this.isCashOrderRow) locked.setText(report.getAssetLockedText());
                    else locked.setVisibility(View.INVISIBLE);
                }
            }
        } else isObsolete = true;
	}

    @Override
    public boolean isChecked() {
        // A row without a checkbox counts as unchecked.
        return checkBox != null && checkBox.isChecked();
    }

	@Override
	public ExecutionReport getReport() {
		return report;
	}
}
