/*
 * Shows one open position from an execution report as a portfolio list row. Child views are looked
 * up once after inflation. initRow then stores the connection, the symbol and a formatter for the
 * account currency, and fills the row through updateReport. updateReport writes side, volume, open
 * price, commission and swap, and calls refreshRow only when the symbol has a valid tick.
 * refreshRow redraws the pips or percent figure and the gross profit, and tints the row when the
 * rate nears or crosses the take profit or stop loss. initRow must run before the update methods,
 * because they read symbol, co and profitFormatter.
 */
package quamelio.terminal.app.portfolio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.classes.TradeOrder;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.CommonKt;

public class PositionListRow extends LinearLayout implements PortfolioListRow {
    public CheckBox checkBox;
    private TextView side;
    private TextView volume;
    private TextView volumeLabel;
    private TextView price;
    private TextView commission;
    private TextView swap;
    protected TextView profit_loss;
    TextView pl_currency;
    TextView profit_loss_pips;
    TextView profit_loss_pips_label;
    public ExecutionReport position;
    View constraintRow = null;

    ConnectionObject co;

    private Symbol symbol;
    private ListScrollView scroll;
    private NumericFormatter profitFormatter;

    public PositionListRow(Context context) {
        super(context);
    }

    public PositionListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor no child views are bound, so every view field stays null there.
        if (isInEditMode()) return;

        // The checkbox id comes from the koin library's resource class, not the app's own R.
        checkBox = findViewById(org.koin.android.R.id.checkbox);
        side = findViewById(R.id.side);
        volume = findViewById(R.id.volume);
        volumeLabel = findViewById(R.id.volume_label);
        price = findViewById(R.id.price);
        commission = findViewById(R.id.commission);
        swap = findViewById(R.id.swap);
        profit_loss_pips = findViewById(R.id.profit_loss_pips);
        profit_loss_pips_label = findViewById(R.id.profit_loss_pips_label);
        profit_loss = findViewById(R.id.profit_loss);
        pl_currency = findViewById(R.id.profit_currency);
        constraintRow = findViewById(R.id.position_row);
    }

    @Override
    public void updateReport(TradeOrder report) {
        // The cast means any TradeOrder passed here must be an ExecutionReport, or a
        // ClassCastException is thrown.
        position = (ExecutionReport) report;
        pl_currency.setText(position.getSymbol().settlCurrencyId);
        FxAppHelper.setLotLabelVisibility(volumeLabel);
        volume.setText(position.getLeavesQtyText(false));

        // The price, commission and swap views may be absent from the layout, hence the null
        // checks. Commission and swap are shown in the account currency taken from the cross
        // rates.
        if (price != null) price.setText(symbol.format(position.price, true));
        if (commission != null)
            commission.setText(profitFormatter.formatValue(position.commission, co.cd.getCrossRates().getAccountCurrency()));
        if (swap != null)
            swap.setText(profitFormatter.formatValue(position.swap, co.cd.getCrossRates().getAccountCurrency()));

        side.setText(position.getHumanSide());
        side.setTextColor(position.isBuy ? TTPref.COLOR_GREEN : TTPref.COLOR_RED);
        // Profit is only computed with a valid tick, since refreshRow reads the bid and ask of the
        // symbol's last tick; until then both profit fields show the empty placeholder.
        if(symbol.isValidTick())
            refreshRow();
        else {
            profit_loss.setText(R.string.ui_empty);
            profit_loss_pips.setText(R.string.ui_empty);
        }
    }

    @Override
    public void refreshRow() {
        // A debug preference switches the small figure between gross profit percent and pips, and
        // sets the matching label.
        if (DebugGlobalPreference.INSTANCE.getShowPortfolioProfitInPercent().getValue()) {
            profit_loss_pips.setText(position.getPlGrossPercent() + "");
            profit_loss_pips.setTextColor(ExecutionReport.getColorPL(position.getPlGrossPercent()));
            profit_loss_pips_label.setText("%");
        } else {
            profit_loss_pips.setText(symbol.getPipsText(position.plPips));
            profit_loss_pips.setTextColor(ExecutionReport.getColorPL(position.plPips));
            profit_loss_pips_label.setText(CommonKt.theString(R.string.ui_pts));
        }

        // The colour always follows settlement-currency profit, even when the account-currency
        // value is shown.
        profit_loss.setTextColor(ExecutionReport.getColorPL(position.plGrossSettl));
        // Mode "0" shows profit in the account currency and "1" in the symbol's settlement
        // currency; any other value leaves the text and currency as they were.
        switch (GlobalPreferenceManager.INSTANCE.getGrossPnlMode().getValue()) {
            case "0":
                profit_loss.setText(profitFormatter.formatValue(position.plGrossAcc));
                pl_currency.setText(co.getTtsAccountInfo().currency);
                break;
            case "1":
                profit_loss.setText(profitFormatter.formatValue(position.plGrossSettl));
                pl_currency.setText(position.getSymbol().settlCurrencyId);
                break;
        }

        // Highlight the row when the current rate comes close to the take profit or stop loss level
        if (position.stopLoss != null || position.takeProfit != null) {
            int numberPointsDisplayWarning = (int) TradeGlobalPreferenceManager.INSTANCE.getPointsNumberToDisplayWarning().getValue();
            TTDecimal currentRateSL = null;
            TTDecimal currentRateTP = null;

            // A buy is measured against the bid and a sell against the ask, for both levels.
            if (position.isBuy) {
                currentRateSL = position.getSymbol().lastTick.bid;
                currentRateTP = position.getSymbol().lastTick.bid;
            } else {
                currentRateSL = position.getSymbol().lastTick.ask;
                currentRateTP = position.getSymbol().lastTick.ask;
            }

            // An ARGB int of 0x000000 has zero alpha, so this clears any tint from an earlier
            // refresh before the checks below.
            constraintRow.setBackgroundColor(0x000000);
            boolean pointTPWarned = false;
            boolean pointSLWarned = false;
            // Both distances start at 1, so a level that is not set can never trigger the yellow
            // case at the end.
            int pointsTPToRate = 1;
            int pointsSLToRate = 1;

            if (position.takeProfit != null) {
                // The distance from the current rate to the take-profit level in the position's
                // direction, converted to pips and cut to a whole number.
                pointsTPToRate = position.getSymbol().getPips(position.isBuy ? position.takeProfit.subtract(currentRateTP) : currentRateTP.subtract(position.takeProfit)).intValue();
                // The distance is truncated by intValue. For example, a buy with take profit
                // 1.1050 and bid 1.1030 gives 20 pips if getPips counts steps of 0.0001. With a
                // warning threshold of 25, the row turns green.
                if (pointsTPToRate <= numberPointsDisplayWarning) {
                    pointTPWarned = true;
                    constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_green_transparent));
                }
            }
            if (position.stopLoss != null && currentRateSL != null) {
                pointsSLToRate = position.getSymbol().getPips(position.isBuy ? currentRateSL.subtract(position.stopLoss) : position.stopLoss.subtract(currentRateSL)).intValue();
                if (pointsSLToRate <= numberPointsDisplayWarning) {
                    pointSLWarned = true;
                    constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_red_transparent));
                }
            }
            // When both levels are within range, the nearer one decides the colour. For example,
            // TP 10 points and SL 4 points gives red, while TP 3 and SL 8 gives green. A tie also
            // gives red.
            if (pointTPWarned && pointSLWarned) {
                if (pointsTPToRate >= pointsSLToRate) {
                    constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_red_transparent));
                } else {
                    constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_green_transparent));
                }
            }
            // A level reached or crossed (distance 0 or less, including fractions truncated to 0)
            // overrides every other tint with yellow.
            if (pointsTPToRate <= 0 || pointsSLToRate <= 0) {
                constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_yellow_transparent));
            }
        }
    }

    @Override
    public boolean isChecked() {
        // Layouts without a checkbox always report the row as unchecked.
        return checkBox != null && checkBox.isChecked();
    }

    @Override
    public void initRow(ConnectionObject con, ListScrollView scroll, TradeOrder report) {
        co = con;
        position = (ExecutionReport) report;
        this.scroll = scroll;
        symbol = position.getSymbol();
        // The formatter is built once here and reused by updateReport and refreshRow for every
        // later redraw.
        profitFormatter = Formatters.getByCurrency(con.cd, con.cd.getCrossRates().getAccountCurrency());
        pl_currency.setText(position.getSymbol().settlCurrencyId);
        updateReport(position);
    }

    @Override
    public TradeOrder getReport() {
        return position;
    }
}
