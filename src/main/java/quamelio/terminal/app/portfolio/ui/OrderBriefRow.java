/*
 * A horizontal row for the brief orders view that, after inflation, finds its child views
 * (checkbox, symbol title, sell and buy side labels, order counts, lot values, separator lines,
 * locked amounts and lot labels) and keeps them in public fields for outside code to fill. It
 * colours the sell side label red and the buy side label green, and leaves the content of every
 * other view to callers. symbol and reportsGroup are plain holders that nothing here assigns.
 */
package quamelio.terminal.app.portfolio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.koin.android.R;

import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.data.portfolio.ExecutionReportGroupSymbol;
import quamelio.terminal.data.type.Symbol;

/**
 * Represents custom row implementation for brief orders display
 */
public class OrderBriefRow extends LinearLayout {

    public OrderBriefRow(Context context)
    {
        super(context);
    }
    
	public OrderBriefRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every view field stays null until onFinishInflate runs, and stays null afterwards if the
	 * inflated layout has no view with that id, so callers must null-check before use.
	 */
	public Symbol symbol = null;
	public CheckBox checkBox = null;
	public TextView symbolView = null;
	public TextView sideSell = null;
	public TextView sideBuy = null;
	public TextView ordersSell = null;
	public TextView ordersBuy = null;
	public TextView lotSell = null;
	public TextView lotBuy = null;
	public View lotLineSell = null;
	public View lotLineBuy = null;
	public View ordersLineSell = null;
	public View ordersLineBuy = null;
	public TextView lockedSell = null;
	public TextView lockedBuy = null;
	public View lotLabelSell = null;
	public View lotLabelBuy = null;
	/**
	 * Like symbol, this is never assigned in this class; whoever binds the row sets it.
	 */
	public ExecutionReportGroupSymbol reportsGroup = null;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout editor preview reports edit mode, so lookups and colouring are skipped there
		// and all fields stay null.
		if (isInEditMode()) return;
		checkBox = findViewById(R.id.checkbox);
		symbolView = findViewById(fxopen.mobile.trader.R.id.symbol);
		sideSell = findViewById(fxopen.mobile.trader.R.id.side_sell);
		sideBuy = findViewById(fxopen.mobile.trader.R.id.side_buy);
		// The side labels may be absent from a given layout, so colours are applied only when the
		// view was found.
		if (sideSell != null) sideSell.setTextColor(TTPref.COLOR_RED);
		if (sideBuy != null) sideBuy.setTextColor(TTPref.COLOR_GREEN);
		ordersSell = findViewById(fxopen.mobile.trader.R.id.orders_sell);
		ordersBuy = findViewById(fxopen.mobile.trader.R.id.orders_buy);
		lotSell = findViewById(fxopen.mobile.trader.R.id.lot_sell);
		lotBuy = findViewById(fxopen.mobile.trader.R.id.lot_buy);
		lotLineSell = findViewById(fxopen.mobile.trader.R.id.lot_sell_line);
		lotLineBuy = findViewById(fxopen.mobile.trader.R.id.lot_buy_line);
		ordersLineSell = findViewById(fxopen.mobile.trader.R.id.orders_sell_line);
		ordersLineBuy = findViewById(fxopen.mobile.trader.R.id.orders_buy_line);
		lockedBuy = findViewById(fxopen.mobile.trader.R.id.locked_buy);
		lockedSell = findViewById(fxopen.mobile.trader.R.id.locked_sell);
		lotLabelBuy = findViewById(fxopen.mobile.trader.R.id.lot_label_buy);
		lotLabelSell = findViewById(fxopen.mobile.trader.R.id.lot_label_sell);
	}
}
