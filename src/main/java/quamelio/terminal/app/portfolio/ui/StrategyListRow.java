/*
 * A list row that shows one strategy's two execution reports (slots 0 and 1) side by side: side,
 * order type, remaining volume, order price, P/L in pips and, on cash accounts, the locked asset.
 * initRow binds the connection, the scroll container and the strategy, then updateReportsInfo
 * fills the static texts and calls refreshRow once the symbol has a valid tick. refreshRow
 * recomputes P/L only while the row lies within the scroll view's visible area, or before its
 * first run; otherwise it just sets isObsolete, and becoming visible triggers it again. The row
 * background warns when a take profit or stop loss is near.
 */
package quamelio.terminal.app.portfolio.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Strategy;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.helper.CommonKt;

public class StrategyListRow extends LinearLayout {

    /**
     * True when the last refreshRow skipped work because the row was off screen, and true before
     * any refresh. Being volatile, a read on another thread sees the latest write.
     */
    public volatile boolean isObsolete = true;
    /**
     * Lets the first refreshRow run even when the row is off screen or no scroll view is bound;
     * refreshRow clears it.
     */
    boolean notInit = true;

    /**
     * Taken from the connection's account type in initRow; it decides whether the locked-asset
     * texts are filled or hidden.
     */
    boolean isCashOrderRow = false;
    ListScrollView scroll = null;

    public Strategy strategy = null;
    public ExecutionReport reportOne = null;
    public ExecutionReport reportTwo = null;

    /**
     * Formats prices and pips for both reports. It is set only in initRow, so updateStrategy keeps
     * the old symbol.
     */
    Symbol symbol = null;

    View constraintRow = null;
    public CheckBox checkBox = null;
    TextView sideOne = null;
    TextView typeOne = null;
    TextView volumeOne = null;
    TextView volumeLabelOne = null;
    TextView priceOne = null;
    TextView distancePipsOne = null;
    TextView distance = null;
    TextView lockedOne = null;

    TextView sideTwo = null;
    TextView typeTwo = null;
    TextView volumeTwo = null;
    TextView volumeLabelTwo = null;
    TextView priceTwo = null;
    TextView distancePipsTwo = null;
    TextView distanceTwo = null;
    TextView lockedTwo = null;


    /**
     * The last plPips value written to each report's text, used by refreshRow to skip setText when
     * P/L has not changed.
     */
    TTDecimal plPipsOne = TTDecimal.valueOf(-1d);
    TTDecimal plPipsTwo = TTDecimal.valueOf(-1d);

    public StrategyListRow(Context context) {
        super(context);
    }

    public StrategyListRow(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StrategyListRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StrategyListRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview has no real data, so the view lookups are skipped there.
        if (isInEditMode()) return;
        // first report
        constraintRow = findViewById(R.id.constraint_row);
        checkBox = (CheckBox) findViewById(org.koin.android.R.id.checkbox);
        sideOne = (TextView) findViewById(R.id.first_side);
        typeOne = (TextView) findViewById(R.id.first_type);
        volumeOne = (TextView) findViewById(R.id.first_volume);
        volumeLabelOne = (TextView) findViewById(R.id.first_lots_label);
        priceOne = (TextView) findViewById(R.id.first_order_price);
        lockedOne = (TextView) findViewById(R.id.first_locked);
        distancePipsOne = (TextView) findViewById(R.id.first_distance_pips);

        // second report
        sideTwo = (TextView) findViewById(R.id.second_side);
        typeTwo = (TextView) findViewById(R.id.second_type);
        volumeTwo = (TextView) findViewById(R.id.second_volume);
        volumeLabelTwo = (TextView) findViewById(R.id.second_lots_label);
        priceTwo = (TextView) findViewById(R.id.second_order_price);
        lockedTwo = (TextView) findViewById(R.id.second_locked);
        distancePipsTwo = (TextView) findViewById(R.id.second_distance_pips);
    }


    /**
     * Slot 0 and slot 1 of the strategy may be null; the symbol comes from the first report, or
     * from the second when the first is null.
     */
    public void initRow(ConnectionObject cd, ListScrollView scroll, Strategy strategy) {
        isCashOrderRow = cd.isCashAccountType();
        this.scroll = scroll;
        plPipsOne = null; // reset so that the next refresh updates both reports' texts
        plPipsTwo = null;
        this.strategy = strategy;
        this.reportOne = strategy.getAt(0);
        this.reportTwo = strategy.getAt(1);

        // For example, an empty slot 0 with a filled slot 1 takes the symbol from the second
        // report. When both slots are empty the symbol is null and every text is cleared.
        this.symbol = reportOne != null ? reportOne.getSymbol() : (reportTwo != null ? reportTwo.getSymbol() : null);

        updateReportsInfo();
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (isInEditMode()) return;
        if (visibility == View.VISIBLE) {
            refreshRow();
        }
    }


    /**
     * Clears a report's texts when it or the symbol is missing. The price views are null-checked
     * because findViewById returns null when the inflated layout lacks them.
     */
    private void updateReportsInfo() {
        if (symbol == null || reportOne == null) {
            sideOne.setText("");
            typeOne.setText("");
            volumeOne.setText("");
            if (priceOne != null) priceOne.setText("");
        } else {
            sideOne.setText(reportOne.getHumanSide());
            // Buy sides are shown in green and sell sides in red.
            sideOne.setTextColor(reportOne.isBuy ? TTPref.COLOR_GREEN : TTPref.COLOR_RED);
            typeOne.setText(reportOne.getHumanType());
            volumeOne.setText(reportOne.getLeavesQtyText(false));
            FxAppHelper.setLotLabelVisibility(volumeLabelOne);
            if (priceOne != null) priceOne.setText(symbol.format(reportOne.orderPrice, true));
        }

        if (symbol == null || reportTwo == null) {
            sideTwo.setText("");
            typeTwo.setText("");
            volumeTwo.setText("");
            if (priceTwo != null) priceTwo.setText("");
        } else {
            typeTwo.setText(reportTwo.getHumanType());
            sideTwo.setText(reportTwo.getHumanSide());
            sideTwo.setTextColor(reportTwo.isBuy ? TTPref.COLOR_GREEN : TTPref.COLOR_RED);
            volumeTwo.setText(reportTwo.getLeavesQtyText(false));
            FxAppHelper.setLotLabelVisibility(volumeLabelTwo);
            if (priceTwo != null) priceTwo.setText(symbol.format(reportTwo.orderPrice, true));
        }

        // refreshRow reads the symbol's last bid or ask, so it runs here only once a valid tick
        // exists.
        if (symbol != null && symbol.isValidTick()) {
            refreshRow();
        }

    }

    /**
     * Updates P/L, locked asset and the warning background from the current tick. The visibility
     * test and the early return keep off-screen rows cheap.
     */
    public void refreshRow() {
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);

        // && binds tighter than ||, so this reads (scroll bound and row on screen) or first run.
        if (scroll != null && scroll.viewOnScreen(scrollBounds) || notInit) {
            isObsolete = false;
        } else {
            isObsolete = true;
            return;
        }

        notInit = false;

        // A zero ARGB value is fully transparent. Resetting first stops a colour from an earlier
        // refresh or strategy from sticking.
        constraintRow.setBackgroundColor(0x000000);
        // These start at 1 so that a report without take profit or stop loss never trips the
        // yellow check, which fires at 0 or below.
        int pipsTo1 = 1;
        int pipsTo2 = 1;
        // set when take profit / stop loss is within the warning distance
        boolean isTP = false;
        boolean isSL = false;

        // The warning distance: a take profit or stop loss within this many points tints the row.
        int buffer = TradeGlobalPreferenceManager.INSTANCE.getPointsNumberToDisplayWarning().getValue();
        ConnectionObject cd = MultiConnectionManager.INSTANCE.getAppOrAnyConnection();

        if (reportOne != null) {
            reportOne.calcPL();
            if (reportOne.stopLoss != null || reportOne.takeProfit != null) {
                // A buy closes at the bid and a sell at the ask, so the distance is measured from
                // that side.
                TTDecimal price = reportOne.isBuy ? reportOne.getSymbol().lastTick.bid : reportOne.getSymbol().lastTick.ask;
                if (reportOne.takeProfit != null) {
                    // The distance is positive while the take profit is still ahead and zero or
                    // negative once it is reached. For example, with a buffer of 20 and 15 pips
                    // left, the row turns green.
                    pipsTo1 = reportOne.getSymbol().getPips(reportOne.isBuy ? reportOne.takeProfit.subtract(price) : price.subtract(reportOne.takeProfit)).intValue();
                    if (pipsTo1 <= buffer) {
                        isTP = true;
                        constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_green_transparent));
                    }
                }
                if (reportOne.stopLoss != null) {
                    // Mirrors the take-profit case. For a buy it stays positive while the price is
                    // above the stop.
                    pipsTo2 = reportOne.getSymbol().getPips(reportOne.isBuy ? price.subtract(reportOne.stopLoss) : reportOne.stopLoss.subtract(price)).intValue();
                    if (pipsTo2 <= buffer) {
                        isSL = true;
                        // This red is set after the green, so a near stop loss wins for now; the
                        // both-near case is settled further down.
                        constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_red_transparent));
                    }
                }

            }

            // A null from initRow forces the write; otherwise the texts change only when plPips
            // moves.
            if (plPipsOne == null || plPipsOne.compareTo(reportOne.plPips) != 0) {
                plPipsOne = reportOne.plPips;
                distancePipsOne.setText(symbol.getPipsText(reportOne.plPips));
                if (distance != null)
                    distance.setText(reportOne.plFormatter.formatValue(reportOne.plGrossAcc, reportOne.plCurrency));
                if (lockedOne != null) {
                    if (isCashOrderRow) {
                        // A buy locks the symbol's settlement currency and a sell locks its base
                        // currency id, and the amount is formatted in that asset.
                        String asset = reportOne.isBuy ? reportOne.getSymbol().settlCurrencyId : reportOne.getSymbol().currencyId;
                        lockedOne.setText(Formatters.getByCurrency(cd.cd, asset).formatValueUp(reportOne.assetLocked, asset));
                    } else
                        lockedOne.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Applies the same rules to the second report. pipsTo1 and pipsTo2 are reassigned when it
        // has take-profit or stop-loss levels, so the checks below then use its distances.
        if (reportTwo != null) {
            reportTwo.calcPL();
            if (reportTwo.stopLoss != null || reportTwo.takeProfit != null) {
                TTDecimal price = reportTwo.isBuy ? reportTwo.getSymbol().lastTick.bid : reportTwo.getSymbol().lastTick.ask;
                if (reportTwo.takeProfit != null) {
                    pipsTo1 = reportTwo.getSymbol().getPips(reportTwo.isBuy ? reportTwo.takeProfit.subtract(price) : price.subtract(reportTwo.takeProfit)).intValue();
                    if (pipsTo1 <= buffer) {
                        isTP = true;
                        constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_green_transparent));
                    }
                }
                if (reportTwo.stopLoss != null) {
                    pipsTo2 = reportTwo.getSymbol().getPips(reportTwo.isBuy ? price.subtract(reportTwo.stopLoss) : reportTwo.stopLoss.subtract(price)).intValue();
                    if (pipsTo2 <= buffer) {
                        isSL = true;
                        constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_red_transparent));
                    }
                }
            }

            if (plPipsTwo == null || plPipsTwo.compareTo(reportTwo.plPips) != 0) {
                plPipsTwo = reportTwo.plPips;
                distancePipsTwo.setText(symbol.getPipsText(reportTwo.plPips));
                if (distanceTwo != null)
                    distancePipsTwo.setText(symbol.getPipsText(reportTwo.plPips));
                if (lockedTwo != null) {
                    if (isCashOrderRow) {
                        String asset = reportTwo.isBuy ? reportTwo.getSymbol().settlCurrencyId : reportTwo.getSymbol().currencyId;
                        lockedTwo.setText(Formatters.getByCurrency(cd.cd, asset).formatValueUp(reportTwo.assetLocked, asset));
                    } else
                        lockedTwo.setVisibility(View.INVISIBLE);
                }
            }
        }

        // When both are near, the closer level picks the colour. For example, pipsTo1 = 5 and
        // pipsTo2 = 8 give green.
        if (isSL && isTP) {
            if (pipsTo1 < pipsTo2) { //we are closer to the profit
                constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_green_transparent));
            } else {
                constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_red_transparent));
            }
        }

        // A level that is reached or crossed overrides every other tint with yellow.
        if (pipsTo1 <= 0 || pipsTo2 <= 0) {
            constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_yellow_transparent));
        }
    }

    /**
     * Returns false when the layout has no checkbox.
     */
    public boolean isChecked() {
        return checkBox != null && checkBox.isChecked();
    }


    /**
     * Swaps in the reports of another strategy but keeps the strategy field, the symbol and the
     * stored plPips values. The P/L texts are therefore rewritten only where the values differ.
     */
    public void updateStrategy(Strategy strat) {
        reportOne = strat.getAt(0);
        reportTwo = strat.getAt(1);
        updateReportsInfo();
    }
}
