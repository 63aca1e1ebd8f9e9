/*
 * Shows a net position (the long and short quantity of one symbol) as a portfolio row and computes
 * its profit from the latest tick. init binds the report, symbol, connection and owning fragment
 * and sets a tap handler that opens the net position editor. It then calls updatePositionSide for
 * side, volume and price, and updatePL for profit. updatePL converts gross profit through a cross
 * rate, adds swap and commission, and leaves gross, net and percent figures in public fields.
 * initRow, updateReport and refreshRow all route into these same two update methods.
 */
package quamelio.terminal.app.portfolio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.portfolio.position_edit.FDPositionNetEdit;
import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.classes.TradeOrder;
import quamelio.terminal.data.type.CrossRate;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.PositionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.ExtensionsKt;

public class PositionRowNet extends LinearLayout implements PortfolioListRow {
    public PositionReport position = null;
    /**
     * The cross rate is looked up on the first updatePL that finds it and then reused, even when
     * updateRow later sets a different report.
     */
    public CrossRate cr = null;
    /**
     * These results of the last updatePL run keep their earlier values whenever updatePL returns
     * early.
     */
    public TTDecimal netPL = TTDecimal.ZERO;
    public TTDecimal grossPL = TTDecimal.ZERO;
    public TTDecimal netPLPercent = TTDecimal.ZERO;

    public ConnectionObject co;
    public CheckBox checkBox = null;

    /**
     * This flag makes sure the profit views are made visible once, not on every update.
     */
    boolean plVisibility = false;

    private Symbol rowSymbol = null;
    private TextView symbolView;
    private TextView side = null;
    private TextView volume = null;
    private TextView plView = null;
    private TextView tvProfitPercent = null;
    private TextView plCurrency = null;
    private TextView comm = null;
    private TextView swap = null;
    private TextView swapLabel = null;
    private Fragment frag;
    private TextView symbolPrice = null;
    private TextView positionPrice = null;

    public PositionRowNet(Context context) {
        super(context);
    }

    public PositionRowNet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;
        side = findViewById(R.id.side);
        volume = findViewById(R.id.volume);
        symbolView = findViewById(R.id.symbol);
        plView = findViewById(R.id.profit_loss);
        plCurrency = findViewById(R.id.profit_currency);
        tvProfitPercent = findViewById(R.id.plPercent);
        comm = findViewById(R.id.commission);
        swap = findViewById(R.id.swap);
        swapLabel = findViewById(R.id.swap_label);
        symbolPrice = findViewById(R.id.symbolPrice);
        positionPrice = findViewById(R.id.positionPrice);
        checkBox = findViewById(org.koin.android.R.id.checkbox);
    }

    public void init(ConnectionObject con, PositionReport report, Fragment fragment) {
        frag = fragment;
        position = report;
        rowSymbol = report.getSymbol();
        co = con;

        if (rowSymbol != null) {
            symbolView.setText(rowSymbol.getTitle());
        }
        if (rowSymbol != null) plCurrency.setText(report.getSymbol().settlCurrencyId);
        plView.setText(R.string.ui_empty);
        // A tap fetches the current net report for the symbol from trade data instead of using the
        // stored one. It hands that report to the edit fragment before activating it, so the
        // editor opens with the data already set.
        ExtensionsKt.setOnSafeClickListener(this, button -> {
            if (co != null && position != null && rowSymbol != null) {
                PositionReport net = co.cd.getTradeData().getNetPositionReport(rowSymbol.id);
                ((FDPositionNetEdit) co.getData(FragmentType.FRAG_EDIT_POSITION_NET)).setData(net, true, FragmentType.FRAG_PORTFOLIO);
                TTerminal.getInstance().activateFragment(FragmentType.FRAG_EDIT_POSITION_NET, false);
            }
            return null;
        });

        updatePositionSide();
        updatePL(con);
    }

    @Override
    public boolean isChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    public void updatePositionSide() {
        if (rowSymbol == null) return;

        setBackgroundResource(R.drawable.bg_row_no_border);

        int color;
        // Net quantity is long minus short. For example, long 3 and short 5 gives -2, which is
        // shown as SELL with volume 2 after the sign flip.
        TTDecimal qty = position.longQty.subtract(position.shortQty);
        if (qty.doubleValue() < 0) {
            side.setText(R.string.ui_sell_upper);
            color = TTPref.COLOR_RED;
            qty = qty.multiply(TTDecimal.valueOf(-1));
        } else {
            side.setText(R.string.ui_buy_upper);
            color = TTPref.COLOR_GREEN;
        }
        side.setTextColor(color);
        volume.setText(rowSymbol.getVolumeText(qty, true));
        // The long price is shown when it is nonzero; otherwise the short price is shown.
        if (position.longPrice.doubleValue() != 0) {
            positionPrice.setText(rowSymbol.format(position.longPrice, true));
        } else {
            positionPrice.setText(rowSymbol.format(position.shortPrice, true));
        }
    }

    public void updatePL(ConnectionObject co) {
        // Nothing is drawn without a symbol or while the fragment is not attached. initRow passes
        // a null fragment, so rows set up through it return here every time.
        if (rowSymbol == null || frag == null || !frag.isAdded()) {
            return;
        }
        // A Tick is built from the symbol's last tick. The method stops unless both ask and bid
        // are present and positive, leaving the earlier figures on screen.
        Tick tick = new Tick(rowSymbol.lastTick);
        if (tick.ask == null || tick.ask.doubleValue() <= 0 || tick.bid == null || tick.bid.doubleValue() <= 0)
            return;
        grossPL = TTDecimal.ZERO;
        TTDecimal ask = tick.ask;
        TTDecimal bid = tick.bid;
        TTDecimal longQty = position.longQty;
        TTDecimal shortQty = position.shortQty;

        if (!plVisibility) {
            plVisibility = true;
            plCurrency.setVisibility(View.VISIBLE);
            plView.setVisibility(View.VISIBLE);
        }

        // volume here is the settlement price times the total long and short quantity, and is zero
        // when there is no settlement price.
        TTDecimal volume = position.settlPrice == null ? TTDecimal.ZERO : position.settlPrice.multiply(longQty.add(shortQty));
        if (position.settlPrice != null) {
            // Both branches give bid times long minus ask times short; they differ only in the
            // sign of the volume term. For example, long 2, short 0, settlement 1.10 and bid 1.12
            // takes the second branch: (2.20 - 2.24) times -1, which is 0.04.
            if (longQty.compareTo(shortQty) == -1) {
                grossPL = volume.add(bid.multiply(longQty)).subtract(ask.multiply(shortQty));
            } else {
                grossPL = volume.subtract(bid.multiply(longQty)).add(ask.multiply(shortQty));
                grossPL = grossPL.multiply(TTDecimal.valueOf(-1d));
            }
        }

        // Any short quantity binds the price view to the ask; otherwise it is bound to the bid.
        if (shortQty != null && shortQty.doubleValue() > 0) {
            rowSymbol.setAskValueView(symbolPrice);
        } else {
            rowSymbol.setBidValueView(symbolPrice);
        }

        NumericFormatter formatter = Formatters.getByCurrency(this.co.cd, this.co.cd.getCrossRates().getAccountCurrency());
        if (cr == null) cr = co.cd.getCrossRates().getCrossRateBySymbolID(position.getSymbolID());
        // getRate is told whether gross profit is negative, so a loss and a profit can be
        // converted at different rates.
        TTDecimal rate = cr == null ? null : cr.getRate(grossPL.doubleValue() < 0);
        // Without a usable rate, net equals gross in the settlement currency, with swap and
        // commission left out, and the formatter switches to that currency. Percent is 100 × net /
        // volume at scale 2; for example, 4 / 2.20 is about 1.82.
        if (rate == null || rate.doubleValue() <= 0) {
            netPL = grossPL;
            netPLPercent = TTDecimal.HUNDRED.multiply(netPL).divide(volume, 2);
            formatter = Formatters.getByCurrency(co.cd, position.getSymbol().settlCurrencyId);
        } else {
            // With a rate, gross is converted to the destination currency, and swap and commission
            // are then added unconverted. The percent divides by volume converted at the same
            // rate.
            plCurrency.setText(cr.getDestCurrencyId());
            grossPL = grossPL.multiply(rate);

            netPL = grossPL.add(position.swap == null ? TTDecimal.ZERO : position.swap).add(position.commission == null ? TTDecimal.ZERO : position.commission);
            netPLPercent = TTDecimal.HUNDRED.multiply(netPL).divide(rate.multiply(volume), 2);
        }

        // The debug percent preference replaces the swap figure with the net percent, coloured by
        // the sign of net profit.
        if (DebugGlobalPreference.INSTANCE.getShowPortfolioProfitInPercent().getValue()) {
            swapLabel.setVisibility(View.GONE);
            swap.setVisibility(View.GONE);
            tvProfitPercent.setVisibility(View.VISIBLE);
            tvProfitPercent.setText(netPLPercent + "%");
            tvProfitPercent.setTextColor(ExecutionReport.getColorPL(netPL));
        } else {
            tvProfitPercent.setVisibility(View.GONE);
            swapLabel.setVisibility(View.VISIBLE);
            swap.setVisibility(View.VISIBLE);
            // Swap is formatted using the position's commission currency.
            swap.setText(formatter.nonformatValue(position.swap, position.commCurrency));
        }

        plView.setText(formatter.formatValue(netPL));
        plView.setTextColor(ExecutionReport.getColorPL(netPL));
    }

    public void updateRow(ConnectionObject co, PositionReport rep) {
        // The report and symbol are replaced before redrawing, because both update methods read
        // them.
        position = rep;
        rowSymbol = rep.getSymbol();
        updatePositionSide();
        updatePL(co);
    }

    @Override
    public void initRow(ConnectionObject con, ListScrollView scroll, TradeOrder report) {
        init(con, (PositionReport) report, null);
    }

    @Override
    public void updateReport(TradeOrder report) {
        // The row redraws the position it already holds, using the connection stored by init.
        updateRow(co, position);
    }

    @Override
    public void refreshRow() {
        updateRow(co, position);
    }

    @Override
    public TradeOrder getReport() {
        return position;
    }
}
