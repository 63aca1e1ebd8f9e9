/*
 * Drives an order-modification screen: it reads the pending order's ExecutionReport and Symbol
 * from the data object and writes them into the fragment's labels and editable numeric lines. It
 * then enables the Modify button only when some edited value differs from the report. update()
 * runs initFragmentByReport first, which fills the read-only details and configures the lines.
 * That step hands off to initFragmentBySymbol, which resets prices and sets steps, and then to
 * initControls, which loads the report's values. After that, updateAllDialogs fills each line's
 * pop-up dialog with context rows. Every dialog and calculation splits on account kind: cash
 * accounts show available and locked asset amounts, while margin accounts show point value, equity
 * and margin. The fragment's line controls and the data object's at-price rate are the state that
 * all methods read and write.
 */
package quamelio.terminal.app.portfolio.order_edit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import java.util.Locale;

import quamelio.terminal.Application;
import quamelio.terminal.app.settings.items.StopLevelsMode;
import quamelio.terminal.common.calc.SlTp;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.ui.NumericTextView;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.enums.ETimeInForce;
import quamelio.terminal.data.type.AccountInfo;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.MathStopLevels;
import quamelio.terminal5.helper.MathTradingExtensionsKt;

/**
 * The increment and decrement callbacks from NumericTextView.ButtonClickListener do nothing here.
 * The binder registers itself as the listener on the slippage and visible-volume lines.
 */
public class FBOrderEdit extends WindowBinder<FragOrderEdit, FDOrderEdit> implements NumericTextView.ButtonClickListener {

    public FBOrderEdit(FragOrderEdit fragment) {
        super(fragment);
    }


    /**
     * Does nothing until the data object reports correct data. The dialog rows read volume,
     * at-price and limit-price line values, and initFragmentByReport has just set those values.
     */
    @Override
    public void update() {
        if (getFData().isCorrectData()) {
            initFragmentByReport();
            updateAllDialogs();
        }
    }

    /**
     * Re-checks isCorrectData so that callers other than update() are guarded too. The order of
     * the five calls is not significant, because each fills only its own line's dialog.
     */
    protected void updateAllDialogs() {
        if (getFData().isCorrectData()) {
            updateDialogAtPrice();
            updateLineVolumeDialog();
            updateDialogLimitPrice();
            updateLineVisibleVolumeDialog();
            updateLineSlippageDialog();
        }
    }

    /**
     * Returns the amount a cash-account order would lock. A null price falls back to
     * getLockedPrice(), which is the limit price when a limit field exists and the at-price
     * otherwise. A null volume falls back to the volume line, and the volume is converted to
     * quantity with volumeToQty before the calculation.
     */
    public TTDecimal getOrderLocked(TTDecimal price, TTDecimal volume) {
        Symbol symbol = getFData().getSymbol();

        boolean isReportVisibleFraction = false;
        // The visible-fraction flag is set only for a checked iceberg whose visible volume
        // compares equal to zero. A visible volume of 0.5 leaves the flag false.
        if (getFragment().lineVisibleVol.isChecked() && getFragment().lineVisibleVol.getValue().compareTo(TTDecimal.ZERO) == 0) {
            isReportVisibleFraction = true;
        }

        return MathTradingExtensionsKt.calculateOrderLocked(symbol,  getFData().getExecutionReport().isBuy,
                getFData().getExecutionReport().isStop(), getFData().getExecutionReport().isLimit(),
                getFData().getExecutionReport().isStopLimit(), isReportVisibleFraction,
                volume != null ? MathTradingExtensionsKt.volumeToQty(volume, symbol) : MathTradingExtensionsKt.volumeToQty(getFragment().lineVolume.getValue(), symbol),
                price != null ? price : getLockedPrice(), getFragment().lineSlippage.getValue());
    }

    /**
     * Fills the at-price dialog rows by index. A cash account uses indexes 0 to 3, and index 2 is
     * written only when a limit price exists. A margin account uses indexes 0 to 4, or 0 to 5 when
     * the limit price row is inserted.
     */
    public void updateDialogAtPrice() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        Symbol symbol = getFData().getSymbol();
        if (getFData().isCorrectData()) {
            if (getConnection().isCashAccountType()) {
                getFragment().lineAtPrice.setLine(0, getString(R.string.ui_asset_available_label), fdReport.getAvailableOfUsedAssetText(true), null, null);
                getFragment().lineAtPrice.setLine(1, getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()), null, null);
                if (getFData().isLimitPriceEnable()) {
                    getFragment().lineAtPrice.setLine(2, getString(R.string.ui_limit_price_label), symbol.getFormatter().formatValue(getFragment().lineLimitPrice.getValue()), null, null);
                }
                // This row starts at zero and is recomputed by the last callback as the user types
                // a price.
                getFragment().lineAtPrice.setLine(3, getString(R.string.ui_order_locked_camel_case_label), symbol.format(TTDecimal.ZERO), null, input -> {
                    TTDecimal lockPrice;
                    // The value being typed here is the stop price, which for a stop-limit order
                    // is not the locking price. Passing null makes getOrderLocked use the limit
                    // price line instead.
                    if (!fdReport.isStopLimit()) {
                        lockPrice = input.getCurrValue();
                    } else {
                        lockPrice = null;
                    }

                    input.setLineValue(3, fdReport.getUsedAsset().getFormattedLocked(getOrderLocked(lockPrice, null), true));
                });
            } else {
                // Without account info the margin rows are not written at all.
                // updateDialogLimitPrice and updateLineSlippageDialog differ here, because they
                // request the info instead.
                AccountInfo accInfo = getConnection().getTtsAccountInfo();
                if (accInfo == null) return;
                // The point value is computed for the quantity derived from the current volume
                // line and formatted in the symbol's settlement currency.
                getFragment().lineAtPrice.setLine(0, getString(R.string.ui_point_value_label), accInfo.formatter.formatValue(symbol.getPointValue(MathTradingExtensionsKt.volumeToQty(getFragment().lineVolume.getValue(), symbol)), symbol.settlCurrencyId), null, null);
                getFragment().lineAtPrice.setLine(1, getString(R.string.ui_equity_label), accInfo.formatter.formatValue(accInfo.equity, accInfo.currency), null, null);
                getFragment().lineAtPrice.setLine(2, getString(R.string.ui_margin_label), accInfo.formatter.formatValue(accInfo.margin, accInfo.currency), null, null);
                // Without a limit price, the volume goes in row 3 and the live order margin in row
                // 4. With a limit price, the limit price takes row 4 and the margin moves to row
                // 5.
                if (!getFData().isLimitPriceEnable()) {
                    getFragment().lineAtPrice.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()), null, null);
                    getFragment().lineAtPrice.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue()), null, input ->
                            input.setLineValue(4, calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue())));
                } else {
                    getFragment().lineAtPrice.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()), null, null);
                    getFragment().lineAtPrice.setLine(4, getString(R.string.ui_limit_price_label), symbol.getFormatter().formatValue(getFragment().lineLimitPrice.getValue()), null, null);
                    getFragment().lineAtPrice.setLine(5, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue()), null, input ->
                            input.setLineValue(5, calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue())));
                }
            }
        }
    }

    /**
     * Returns the largest tradable quantity for a cash account, or zero when the connection or the
     * report is null. A buy spends the settlement-currency asset and a sell spends the
     * base-currency asset, and the asset map is looked up by that currency id.
     */
    private TTDecimal getAvailableForTrade(ExecutionReport execution) {
        if (getConnection() == null || execution == null) {
            return TTDecimal.ZERO;
        }

        TTDecimal baseValue = execution.isBuy ? getConnection().cd.getTtAssets().get(execution.getSymbol().settlCurrencyId).getAvailable()
                : getConnection().cd.getTtAssets().get(execution.getSymbol().currencyId).getAvailable();
        // Adds the amount this order already has locked to the free balance, so the order's own
        // reservation counts as available for the edited size.
        baseValue = baseValue.add(execution.assetLocked);
        // For stop orders, the slippage line's percent is turned into a fraction before the
        // calculation; for example, 0.5 becomes 0.005 at the symbol's slippage precision. Other
        // order types pass null.
        TTDecimal slippage = execution.isStop() ? getFragment().lineSlippage.getValue().divide(TTDecimal.D100, execution.getSymbol().getSlippagePrecisionToCalc()) : null;
        // A buy limit depends on price and slippage through getMaxAvailableTradeY. A sell uses
        // only the base balance, through getMaxAvailableTradeX.
        return execution.isBuy ? execution.getSymbol().getMaxAvailableTradeY(baseValue, getLockedPrice(), slippage)
                : execution.getSymbol().getMaxAvailableTradeX(baseValue);
    }

    /**
     * Returns "-" when account info or the report is missing. Otherwise it formats the margin for
     * the given volume in the account currency, rounded up by formatValueUp.
     */
    private String calculateMarginStr(AccountInfo accountInfo, Symbol symbol, TTDecimal volume) {
        if (accountInfo == null) {
            return "-";
        }
        boolean isReportVisibleFraction = false;
        if (getFragment().lineVisibleVol.isChecked() && getFragment().lineVisibleVol.getValue().compareTo(TTDecimal.ZERO) == 0) {
            isReportVisibleFraction = true;
        }

        ExecutionReport report = getFData().getExecutionReport();
        if (report == null) {
            return "-";
        }
        // Stop and stop-limit orders both count as stop orders for margin purposes. The limit flag
        // is passed only for a limit order whose iceberg visible volume is zero, so a plain limit
        // order passes false.
        boolean isReportStop = report.isStop() || report.isStopLimit();
        boolean isReportLimit = report.isLimit() && isReportVisibleFraction;

        return accountInfo.formatter.formatValueUp(symbol.getMarginPosition(getConnection(), MathTradingExtensionsKt.volumeToQty(volume, symbol),
                isReportStop, isReportLimit), accountInfo.currency);
    }

    /**
     * Runs only when the limit price field is enabled and a symbol exists. The stop price shown in
     * these rows is the current at-price line value.
     */
    public void updateDialogLimitPrice() {
        Symbol symbol = getFData().getSymbol();
        if (getFData().isLimitPriceEnable() && symbol != null) {
            if (getConnection().isCashAccountType()) {
                getFragment().lineLimitPrice.setLine(0, getString(R.string.ui_asset_available_label), getFData().getExecutionReport().getAvailableOfUsedAssetText(true), null, null);
                getFragment().lineLimitPrice.setLine(1, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()), null, null);
                getFragment().lineLimitPrice.setLine(2, getString(R.string.ui_stop_price_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
                // For a cash account, the locked amount is recomputed from the limit price being
                // typed, because the limit price is the locking price for these orders.
                getFragment().lineLimitPrice.setLine(3, getString(R.string.ui_order_locked_camel_case_label), symbol.format(TTDecimal.ZERO), null, input ->
                        input.setLineValue(3, getFData().getExecutionReport().getUsedAsset().getFormattedLocked(getOrderLocked(input.getCurrValue(), null), true)));
            } else if (getConnection().hasAccountInfo()) {
                AccountInfo accInfo = getConnection().getTtsAccountInfo();
                if (accInfo == null) return;
                getFragment().lineLimitPrice.setLine(0, getString(R.string.ui_point_value_label), accInfo.formatter.formatValue(symbol.getPointValue(MathTradingExtensionsKt.volumeToQty(getFragment().lineVolume.getValue(), symbol)), symbol.settlCurrencyId), null, null);
                getFragment().lineLimitPrice.setLine(1, getString(R.string.ui_equity_label), accInfo.formatter.formatValue(accInfo.equity, accInfo.currency), null, null);
                getFragment().lineLimitPrice.setLine(2, getString(R.string.ui_margin_label), accInfo.formatter.formatValue(accInfo.margin, accInfo.currency), null, null);
                getFragment().lineLimitPrice.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()), null, null);
                getFragment().lineLimitPrice.setLine(4, getString(R.string.ui_stop_price_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);

                getFragment().lineLimitPrice.setLine(5, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue()), null, input ->
                        input.setLineValue(5, calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue())));
            } else {
                // A margin account without account info gets a request for it, and the rows keep
                // their previous content until a later call.
                getConnection().requestAccountInfo();
            }
        }
    }

    /**
     * Returns early without changes if the volume line, report, connection or symbol is missing.
     * Row 0 on cash accounts can be tapped to fill in the maximum volume.
     */
    public void updateLineVolumeDialog() {
        if (getFragment().lineVolume == null) {
            return;
        }

        ExecutionReport fdReport = getFData().getExecutionReport();
        ConnectionObject connectionObject = getConnection();
        Symbol symbol = getFData().getSymbol();

        if (fdReport == null || connectionObject == null || symbol == null) {
            return;
        }

        if (connectionObject.isCashAccountType()) {
            // The tap callback converts getAvailableForTrade's quantity back into volume units and
            // writes it as the full value. It reads the report again at tap time, so it uses the
            // current report rather than the one captured here.
            getFragment().lineVolume.setLine(0, getString(R.string.ui_asset_available_label), fdReport.getAvailableOfUsedAssetText(true), input -> {
                ExecutionReport fdReport1 = getFData().getExecutionReport();
                input.setFullValue(MathTradingExtensionsKt.qtyToVolume(getAvailableForTrade(fdReport1), fdReport1.getSymbol()));
            }, null);
            // A limit-enabled cash order shows the stop and limit prices in rows 1 and 2.
            // Otherwise only the order price goes in row 1, and row 3 holds the locked amount in
            // both cases.
            if (getFData().isLimitPriceEnable()) {
                getFragment().lineVolume.setLine(1, getString(R.string.ui_stop_price_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
                getFragment().lineVolume.setLine(2, getString(R.string.ui_limit_price_label), symbol.getFormatter().formatValue(getFragment().lineLimitPrice.getValue()), null, null);
            } else {
                getFragment().lineVolume.setLine(1, getString(R.string.ui_order_price_camel_case_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
            }
            getFragment().lineVolume.setLine(3, getString(R.string.ui_order_locked_camel_case_label), symbol.format(TTDecimal.ZERO), null, input -> {
                if (getFData().getExecutionReport() != null) {
                    // Recomputes the locked amount for the volume being typed, with the price
                    // taken from getLockedPrice().
                    input.setLineValue(3, getFData().getExecutionReport().getUsedAsset().getFormattedLocked(getOrderLocked(null, input.getCurrValue()), true));
                }
            });
        } else {
            AccountInfo accInfo = getConnection().getTtsAccountInfo();
            if (accInfo == null) return;
            // The point value row is recomputed from the volume being typed, so it follows the
            // edit live.
            getFragment().lineVolume.setLine(0, getString(R.string.ui_point_value_label), accInfo.formatter.formatValue(symbol.getPointValue(MathTradingExtensionsKt.volumeToQty(getFragment().lineVolume.getValue(), symbol)), symbol.settlCurrencyId), null, input -> {
                input.setLineValue(0, accInfo.formatter.formatValue(symbol.getPointValue(MathTradingExtensionsKt.volumeToQty(input.getCurrValue(), symbol)), symbol.settlCurrencyId));
            });
            getFragment().lineVolume.setLine(1, getString(R.string.ui_equity_label), accInfo.formatter.formatValue(accInfo.equity, accInfo.currency), null, null);
            getFragment().lineVolume.setLine(2, getString(R.string.ui_margin_label), accInfo.formatter.formatValue(accInfo.margin, accInfo.currency), null, null);
            getFragment().lineVolume.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
            getFragment().lineVolume.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue()), null, input -> input.setLineValue(4, calculateMarginStr(accInfo, symbol, input.getCurrValue())));
            // With a limit price, rows 3 and 4 are rewritten as the stop and limit prices and the
            // live margin moves to row 5. Without one, rows 3 and 4 are written again with the
            // same price and margin.
            if (!getFData().isLimitPriceEnable()) {
                getFragment().lineVolume.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
                getFragment().lineVolume.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue()), null, input -> input.setLineValue(4, calculateMarginStr(accInfo, symbol, input.getCurrValue())));
            } else {
                getFragment().lineVolume.setLine(3, getString(R.string.ui_stop_price_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
                getFragment().lineVolume.setLine(4, getString(R.string.ui_limit_price_label), symbol.getFormatter().formatValue(getFragment().lineLimitPrice.getValue()), null, null);
                getFragment().lineVolume.setLine(5, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accInfo, symbol, getFragment().lineVolume.getValue()), null, input ->
                        input.setLineValue(5, calculateMarginStr(accInfo, symbol, input.getCurrValue())));
            }

        }
    }

    /**
     * The single row shows the whole order volume. Tapping it sets the visible volume equal to the
     * order volume.
     */
    public void updateLineVisibleVolumeDialog() {
        if (getFData().getSymbol() != null) {
            getFragment().lineVisibleVol.setLine(0, getString(R.string.ui_order_volume_camel_case_label), getFData().getSymbol().getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()),
                    input -> input.setFullValue(getFragment().lineVolume.getValue()), null);
        }
    }

    /**
     * Returns if there is no connection. A cash account gets volume and price rows, and a margin
     * account with info gets equity, margin, volume and price. Otherwise account info is
     * requested.
     */
    public void updateLineSlippageDialog() {
        if (getConnection() == null) return;
        Symbol symbol = getFData().getSymbol();
        if (getConnection().isCashAccountType()) {
            getFragment().lineSlippage.setLine(0, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()), null, null);
            getFragment().lineSlippage.setLine(1, getString(R.string.ui_order_price_camel_case_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
        } else if (getConnection().hasAccountInfo()) {
            AccountInfo accInfo = getConnection().getTtsAccountInfo();
            getFragment().lineSlippage.setLine(0, getString(R.string.ui_equity_label), accInfo.formatter.formatValue(accInfo.equity, accInfo.currency), null, null);
            getFragment().lineSlippage.setLine(1, getString(R.string.ui_margin_label), accInfo.formatter.formatValue(accInfo.margin, accInfo.currency), null, null);
            getFragment().lineSlippage.setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(getFragment().lineVolume.getValue(), Application.isSetShowVolumeInLots()), null, null);
            getFragment().lineSlippage.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.getFormatter().formatValue(getFragment().lineAtPrice.getValue()), null, null);
        } else {
            getConnection().requestAccountInfo();
        }
    }

    @Override
    public void inc() {
    }

    @Override
    public void dec() {
    }

    /**
     * The price funds are locked at: the limit price line when a limit price is enabled, otherwise
     * the at-price line.
     */
    public TTDecimal getLockedPrice() {
        return getFData().isLimitPriceEnable() ?
                getFragment().lineLimitPrice.getValue() : getFragment().lineAtPrice.getValue();
    }

    /**
     * Turns the slippage percent into a multiplier, for example 2 becomes 1 + 2/100 = 1.02.
     */
    private TTDecimal getSlippageFactor() {
        TTDecimal factor = getFragment().lineSlippage.getValue().divide(TTDecimal.D100, getFData().getSymbol().getSlippagePrecisionToCalc());
        return factor.add(TTDecimal.ONE);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Stop-loss and take-profit lines are hidden for net and cash account types.
        if (getConnection().isNetAccountType() || getConnection().isCashAccountType()) {
            getFragment().lineSLRate.setVisibility(View.GONE);
            getFragment().lineTPRate.setVisibility(View.GONE);
        }

        FxAppHelper.setLotLabelVisibility(getFragment().fragmentView, R.id.volume_label);

        // Button state and labels are computed before the iceberg check is queued.
        refreshControlsAccess();
        // View.post queues the iceberg check on the UI thread, so it runs after init returns.
        getFragment().lineVisibleVol.getVolume().post(new Runnable() {
            @Override
            public void run() {
                checkIceberg();
            }
        });

        updateTitle();
    }

    /**
     * Converts each checked SL/TP rate into a price against the fragment's base price. A rate that
     * gives a negative price is reset to zero, and the warning text comes from the fragment's
     * hasWarn checks.
     */
    void checkSLTPValues() {
        ExecutionReport report = getFData().getExecutionReport();
        getLockedPrice();

        if (getFragment().lineSLRate.isChecked()) {

            TTDecimal sl = MathStopLevels.INSTANCE.getPriceStopLoss(getFragment().lineSLRate.getValue(), report, getFragment().getBasePriceForSLTP());
            if (sl != null && sl.doubleValue() < 0) {
                TTDecimal val = TTDecimal.ZERO;
                getFragment().lineSLRate.setValue(val);
            }

            getFragment().lineSLRate.setError(getFragment().hasWarnStopLoss() ? getString(R.string.msg_warning_sl) : null);
        }

        if (getFragment().lineTPRate.isChecked()) {

            TTDecimal tp = MathStopLevels.INSTANCE.getPriceTakeProfit(getFragment().lineTPRate.getValue(), report, getFragment().getBasePriceForSLTP());
            if (tp != null && tp.doubleValue() < 0) {
                TTDecimal val = TTDecimal.ZERO;
                getFragment().lineTPRate.setValue(val);
            }

            getFragment().lineTPRate.setError(getFragment().hasWarnTakeProfit() ? getString(R.string.msg_warning_tp) : null);
        }

        // Ends with the iceberg check so the button label follows any SL/TP change.
        checkIceberg();
    }

    /**
     * Validates the visible volume and then rewrites the Modify button label. An
     * IllegalStateException from any step is ignored, which leaves the label as it was.
     */
    public void checkIceberg() {
        try {
            if (getFragment().lineVisibleVol.isChecked()) {
                // Volume Fraction check
                TTDecimal volumeFraction = getFragment().lineVisibleVol.getValue();
                // A negative visible volume is clamped to zero and written back to the line.
                if (volumeFraction.doubleValue() < 0) {
                    volumeFraction = TTDecimal.ZERO;
                    getFragment().lineVisibleVol.setValue(volumeFraction);
                }

                // A visible volume equal to or above the order volume gets the iceberg warning.
                // For example, visible 5 with volume 5 warns, while visible 2 with volume 5 clears
                // the warning.
                if (volumeFraction.compareTo(getFragment().lineVolume.getValue()) >= 0) {
                    getFragment().lineVisibleVol.setError(getString(R.string.msg_warning_iceberg));
                } else {
                    getFragment().lineVisibleVol.setError(null);
                }

                // min volume check
                if (volumeFraction.doubleValue() != 0 && volumeFraction.compareTo(getFData().getSymbol().minTradeVolLot) < 0) {
                    // A nonzero visible volume below the symbol's minimum lot is reset to zero.
                    getFragment().lineVisibleVol.setValue(TTDecimal.ZERO);
                }

            }

            // Under IoC the label becomes "Modify (IoC)". Otherwise the iceberg suffix is
            // appended, based on the checkbox and the visible volume.
            if (isIoC()) {
                getFragment().btnSendOrder.setText(String.format("%s (%s)", getString(R.string.ui_modify),
                        getString(R.string.ui_IoC)));
            } else {
                getFragment().btnSendOrder.setText(getString(R.string.ui_modify) +
                        FxAppHelper.getIcebergSuffix(true, getFragment().lineVisibleVol.isChecked(),
                                getFragment().lineVisibleVol.getValue()));
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * True when the expiration type is Immediate-or-Cancel. It is also true when a limit price
     * exists and the IoC checkbox is checked.
     */
    protected boolean isIoC() {
        return (getFragment().lineExpiration.getType() == ETimeInForce.IMMEDIATE_OR_CANCEL) || (getFData().isLimitPriceEnable() && getFragment().checkIocLimit.isChecked());
    }

    /**
     * Returns whether Modify can be sent. That requires the app to exist, a connection that is not
     * read-only, at least one changed field and a positive at-price. SL, TP and iceberg are
     * enabled only while the data object's at-price rate is positive.
     */
    boolean refreshControlsAccess() {
        Application app = FxAppHelper.getApp();
        boolean isAccessible = app != null && !getConnection().isReadOnlyAcc();
        boolean isChanged = isSLChanged() || isTPChanged() || isAtPriceChanged() || isSlippageChanged() || isExpireChanged() || isIcebergChanged()
                || isVolumeChanged() || isLimitPriceChanged() || isIOCChanged() || isCommentChanged();

        boolean isEnabled = isAccessible && isChanged && getFragment().lineAtPrice != null
                && getFragment().lineAtPrice.getValue().doubleValue() > 0;
        getFragment().lineSLRate.setEnabled(isAccessible && getFData().getAtPriceRate().doubleValue() > 0);
        getFragment().lineTPRate.setEnabled(isAccessible && getFData().getAtPriceRate().doubleValue() > 0);
        // The iceberg checkbox is disabled under IoC. A checked iceberg is also unchecked before
        // checkIceberg runs, so the label below carries no iceberg suffix.
        getFragment().lineVisibleVol.setCheckEnabled((isAccessible && getFData().getAtPriceRate().doubleValue() > 0) && !isIoC());
        if ((getFragment().lineVisibleVol.isChecked()) && isIoC()) {
            getFragment().lineVisibleVol.setChecked(false);
        }
        checkIceberg();
        // Read-only connections hide both the delete and modify buttons rather than only disabling
        // them.
        int accVisibility = isAccessible ? View.VISIBLE : View.GONE;
        if (getFragment().btnSendOrder != null) {
            getFragment().btnSendOrder.setEnabled(isEnabled);
        }
        getFragment().btnDeleteOrder.setVisibility(accVisibility);
        getFragment().btnSendOrder.setVisibility(accVisibility);

        if (isIoC()) {
            getFragment().btnSendOrder.setText(String.format("%s (%s)", getString(R.string.ui_modify),
                    getString(R.string.ui_IoC)));
        } else {
            getFragment().btnSendOrder.setText(getString(R.string.ui_modify) +
                    FxAppHelper.getIcebergSuffix(true, getFragment().lineVisibleVol.isChecked(),
                            getFragment().lineVisibleVol.getValue()));
        }

        return isEnabled;
    }

    /**
     * Uses getCommentOrEmpty, so a report with no comment matches an empty text field and does not
     * count as a change.
     */
    public boolean isCommentChanged() {
        return !getFData().getExecutionReport().getCommentOrEmpty().equals(getFragment().commentEdit.getText().toString());
    }

    /**
     * The IoC flag counts only for orders with a limit price field. Otherwise the checkbox is
     * hidden and ignored.
     */
    private boolean isIOCChanged() {
        return getFData().isLimitPriceEnable() && (getFData().getExecutionReport().iocFlag != getFragment().checkIocLimit.isChecked());
    }

    /**
     * Because ^ binds tighter than ||, this is true when the presence of a stop loss differs from
     * the checkbox state. It is also true when the report has a stop loss and the line's rate
     * converts back to a different price. For example, an order with SL 1.1000 and the box
     * unchecked reports a change.
     */
    private boolean isSLChanged() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        return (fdReport != null) && (getFragment().lineSLRate != null)
                && (fdReport.stopLoss != null ^ getFragment().lineSLRate.isChecked()
                || (fdReport.stopLoss != null &&
                SlTp.getPriceStopLoss(getFragment().lineSLRate.getValue(), fdReport, getFragment().getBasePriceForSLTP()).compareTo(fdReport.stopLoss) != 0)
        );
    }

    /**
     * Same rule as isSLChanged, applied to the take-profit price and checkbox.
     */
    private boolean isTPChanged() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        return (fdReport != null) && (getFragment().lineTPRate != null)
                && (fdReport.takeProfit != null ^ getFragment().lineTPRate.isChecked()
                || (fdReport.takeProfit != null &&
                SlTp.getPriceTakeProfit(getFragment().lineTPRate.getValue(), fdReport, getFragment().getBasePriceForSLTP()).compareTo(fdReport.takeProfit) != 0)
        );
    }

    /**
     * Returns false unless advanced trade mode is on. Otherwise a null report counts as changed,
     * and so does a mismatch between the iceberg type and the checkbox. When the order is an
     * iceberg, the visible line value and maxVisibleQty are also compared after roundMath.
     */
    boolean isIcebergChanged() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        return GlobalPreferenceManager.INSTANCE.isAdvancedTradeMode().getValue() && ((fdReport == null) ||
                (fdReport.isIcebergType() ^ ((getFragment().lineVisibleVol != null) && (getFragment().lineVisibleVol.isChecked())))
                || ( fdReport.isIcebergType() && fdReport.getSymbol().getFormatter().roundMath(getFragment().lineVisibleVol.getValue().doubleValue()) != fdReport.getSymbol().getFormatter().roundMath(fdReport.maxVisibleQty.doubleValue()))
        );
    }

    /**
     * A null report counts as changed. The time-in-force type is always compared, but the expiry
     * time is compared only when the report has one.
     */
    private boolean isExpireChanged() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        return fdReport == null || ((getFragment().lineExpiration != null) &&
                (fdReport.timeInForce != getFragment().lineExpiration.getType())) ||
                ((getFragment().lineExpiration != null) && (fdReport.expireTime != null) &&
                        (!fdReport.expireTime.equals(getFragment().lineExpiration.getValue())));
    }

    /**
     * Limit orders compare the at-price line with report.price, and other orders compare it with
     * stopPx, both after rounding to the symbol's format. A missing reference price counts as
     * unchanged.
     */
    private boolean isAtPriceChanged() {
        ExecutionReport fdReport = getFData().getExecutionReport();

        if (fdReport == null) {
            return true;
        }
        if (fdReport.isLimit()) {
            return (fdReport != null) && !((fdReport.price == null) || (fdReport.getSymbol().getFormatter().roundMath(getFragment().lineAtPrice.getValue().doubleValue()) == fdReport.getSymbol().getFormatter().roundMath(fdReport.price.doubleValue())));
        } else {
            return (fdReport != null) && !((fdReport.stopPx == null) || (fdReport.getSymbol().getFormatter().roundMath(getFragment().lineAtPrice.getValue().doubleValue()) == fdReport.getSymbol().getFormatter().roundMath(fdReport.stopPx.doubleValue())));
        }
    }

    /**
     * Counts only when a limit price exists. A null report, or a limit line that differs from
     * report.price after rounding, is a change.
     */
    private boolean isLimitPriceChanged() {
        boolean isChanged = false;
        if (getFData().isLimitPriceEnable()) {
            ExecutionReport fdReport = getFData().getExecutionReport();
            if((fdReport == null) || !((fdReport.price == null) || (fdReport.getSymbol().getFormatter().roundMath(getFragment().lineLimitPrice.getValue().doubleValue()) == fdReport.getSymbol().getFormatter().roundMath(fdReport.price.doubleValue())))) {
                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Checked only in advanced mode with slippage enabled. A null report or missing line is a
     * change, and a report without a slippage value never differs.
     */
    private boolean isSlippageChanged() {
        boolean isChanged = false;
        if (GlobalPreferenceManager.INSTANCE.isAdvancedTradeMode().getValue() && isSlippageEnable()) {
            ExecutionReport fdReport = getFData().getExecutionReport();
            if((fdReport == null) || (getFragment().lineSlippage == null) || (fdReport.getSlippageValue(fdReport.isStop()) != null &&
                    fdReport.getSlippageValue(fdReport.isStop()).compareTo(getFragment().lineSlippage.getValue()) != 0)) {
                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Calculates P/L on the report only when pips are still unset. The result is shown as pips and
     * as gross account P/L.
     */
    void updateDistance() {
        ExecutionReport fdReport = getFData().getExecutionReport();

        if (fdReport == null) return;

        if (fdReport.plPips == null) {
            fdReport.calcPL();
        }

        if (getFragment().vDistancePips != null && fdReport.plPips != null) {
            getFragment().vDistancePips.setText(getFData().getSymbol().getPipsText(fdReport.plPips));
        }

        if (getFragment().vDistance != null) {
            getFragment().vDistance.setText(fdReport.plFormatter.formatValue(fdReport.plGrossAcc, fdReport.plCurrency));
        }
    }

    /**
     * Here ! binds tighter than &&, and && binds tighter than ||. So the rate becomes zero when a
     * report value arrives for an unchecked line, or when the price is zero. Otherwise the price
     * is converted to the current stop-level mode.
     */
    void setSLRate(TTDecimal slPrice, boolean isViaReport) {
        if (!getFragment().lineSLRate.isChecked() && isViaReport || slPrice.doubleValue() == 0.00) {
            getFragment().lineSLRate.setValue(TTDecimal.ZERO);
        } else {
            TTDecimal sl = slPrice;
            // A price set from outside the report is nudged away from the market. For a buy it
            // moves down, for a sell it moves up, by DEF_ORDER_CONDITIONS_SHIFT divided by the
            // symbol multiplier at precision plus two decimals.
            if (!isViaReport) {
                TTDecimal shift = TTDecimal.valueOf(getFData().isBuyOrder() ? -1 : 1).multiply(FxAppHelper.DEF_ORDER_CONDITIONS_SHIFT);
                sl = sl.add(shift.divide(getFData().getSymbol().multiplier, getFData().getSymbol().getPrecision() + 2));
            }
            getFragment().lineSLRate.setValue(getFragment().getSlByMode(sl));
        }
        checkSLTPValues();
    }

    /**
     * Mirror of setSLRate. A buy take-profit is nudged up and a sell take-profit is nudged down by
     * the same shift.
     */
    void setTPRate(TTDecimal tpPrice, boolean isViaReport) {
        if (!getFragment().lineTPRate.isChecked() && isViaReport || tpPrice.doubleValue() == 0.00) {
            getFragment().lineTPRate.setValue(TTDecimal.ZERO);
        } else {
            TTDecimal tp = tpPrice;
            if (!isViaReport) {
                TTDecimal shift = TTDecimal.valueOf(getFData().isBuyOrder() ? 1 : -1).multiply(FxAppHelper.DEF_ORDER_CONDITIONS_SHIFT);
                tp = tp.add(shift.divide(getFData().getSymbol().multiplier, getFData().getSymbol().getPrecision() + 2));
            }
            getFragment().lineTPRate.setValue(getFragment().getTpByMode(tp));
        }
        checkSLTPValues();
    }

    /**
     * -1 is the no-iceberg marker passed by initControls. It, or an unchecked line, sets the
     * visible volume to zero.
     */
    protected void setIceberg(TTDecimal volume_fraction) {
        if (getFragment().lineVisibleVol.isChecked() && !(volume_fraction.doubleValue() == -1.0)) {
            getFragment().lineVisibleVol.setValue(volume_fraction);
        } else {
            getFragment().lineVisibleVol.setValue(TTDecimal.ZERO);
        }
    }

    /**
     * Clears the warning when there is no positive market price. Otherwise it warns when the
     * at-price is on the wrong side of the market.
     */
    void checkAtPriceValue() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        if ((fdReport != null) && (getFragment().lineAtPrice != null)) {
            if ((getFData().getCurrentPrice() == null) || (getFData().getCurrentPrice().doubleValue() <= 0)) {
                getFragment().lineAtPrice.setError(null);
            } else {
                // Limit orders warn for a buy at or above the market, or a sell at or below it.
                // Stop orders warn in the reverse cases. For example, a buy limit at 1.2000 with
                // the market at 1.1900 warns, because 1.1900 <= 1.2000.
                if ((fdReport.isLimit() && (getFData().isBuyOrder() && getFData().getCurrentPrice().compareTo(getFData().getAtPriceRate()) <= 0 ||
                        !getFData().isBuyOrder() && getFData().getCurrentPrice().compareTo(getFData().getAtPriceRate()) >= 0)) ||
                        (!fdReport.isLimit() && (getFData().isBuyOrder() && getFData().getCurrentPrice().compareTo(getFData().getAtPriceRate()) >= 0 ||
                                !getFData().isBuyOrder() && getFData().getCurrentPrice().compareTo(getFData().getAtPriceRate()) <= 0))
                ) {
                    getFragment().lineAtPrice.setError(getString(R.string.msg_warning_atprice));
                } else {
                    getFragment().lineAtPrice.setError(null);
                }
            }
        }
    }

    /**
     * Only stop-limit orders are checked. A buy warns when the limit is at or above the stop
     * price, and a sell warns when it is at or below.
     */
    void checkLimitPriceValue() {
        if ((getFragment().lineLimitPrice != null) && getFData().isLimitPriceEnable()) {
            if (getFData().getExecutionReport().isStopLimit() && (getFData().isBuyOrder() && getFragment().lineLimitPrice.getValue().compareTo(getFragment().lineAtPrice.getValue()) >= 0 ||
                    !getFData().isBuyOrder() && getFragment().lineLimitPrice.getValue().compareTo(getFragment().lineAtPrice.getValue()) <= 0)

            ) {
                getFragment().lineLimitPrice.setError(getString(R.string.msg_warning_atprice));
            } else {
                getFragment().lineLimitPrice.setError(null);
            }
        }
    }

    /**
     * Compares the symbol's default slippage percent for the current at-price with the report's
     * slippage value.
     */
    public boolean isReportHasDefaultSlippage() {
        return getFData().getSymbol().getDefaultSlippagePercent(getFragment().lineAtPrice.getValue()).compareTo(getSlippageValue()) == 0;
    }

    /**
     * Rebuilds the screen only when a report with a symbol exists and the fragment is added with a
     * view. It fills the read-only order details first, then configures the editable lines, and
     * finally hands off to initFragmentBySymbol and initControls.
     */
    void initFragmentByReport() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        if (fdReport == null) return;

        Symbol symbol = fdReport.getSymbol();
        if (symbol == null) return;

        if ((getFragment().fragmentView != null) && getFragment().isAdded()) {
            ((View) getFragment().fragmentView.findViewById(R.id.symbol_details).getParent()).setVisibility(View.VISIBLE);

            ((TextView) getFragment().fragmentView.findViewById(R.id.symbol_details)).setText(fdReport.getSymbolNameExt());

            getFragment().vOrderSide.setText(getString(getFData().isBuyOrder() ? R.string.ui_buy_upper : R.string.ui_sell_upper));
            getFragment().vOrderSide.setTextColor(getFData().isBuyOrder() ? TTPref.COLOR_GREEN : TTPref.COLOR_RED);

            getFragment().vOrderType.setText(fdReport.getHumanType().toUpperCase(Locale.getDefault()));

            String mainPrice = symbol.format(fdReport.orderPrice);

            if (getFragment().vOrderPrice != null) {
                getFragment().vOrderPrice.setText(CommonKt.theString(R.string.modern_price_with_prefix, mainPrice));
            }

            if (getFragment().vOrderPriceDetails != null) {
                getFragment().vOrderPriceDetails.setText(mainPrice);
            }

            // Pips mode uses whole-number steps from 0 up to the default pips, and its icon
            // restores that default.
            if (isSlippageEnable()) {
                if (GlobalPreferenceManager.INSTANCE.isSlippageInPips()) {
                    TTDecimal defaultPips = symbol.getDefaultSlippagePips(getFragment().lineAtPrice.getValue());

                    getFragment().lineSlippage.setPrecision(0)
                            .setLogTitle("order_edit_slippage")
                            .setMinMax(TTDecimal.valueOf(0), defaultPips, TTDecimal.ONE)
                            .setValue(fdReport.getSlippageValue(), false)
                            .setButtonClickListener(FBOrderEdit.this)
                            .setIconButtonListener(v -> getFragment().lineSlippage.setValue(defaultPips))
                            .setActivity(getActivity());
                } else {
                    // Percent mode is bounded by the default percent for the current at-price and
                    // shows a "%" suffix. It allows four more digits than the display precision.
                    getFragment().lineSlippage.setPrecision(symbol.slippagePrecisionToShow)
                            .setLogTitle("order_edit_slippage")
                            .setMinMax(TTDecimal.valueOf(0), symbol.getDefaultSlippagePercent(getFragment().lineAtPrice.getValue()),
                                    Symbol.Companion.getDEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT())
                            .setAdditionalChar("%")
                            .setIconButtonListener(v -> getFragment().lineSlippage.setValue(symbol.getDefaultSlippagePercent(getFragment().lineAtPrice.getValue())))
                            .setValue(fdReport.getSlippageValuePercent(), false)
                            .setActivity(getActivity())
                            .setButtonClickListener(FBOrderEdit.this);
                    getFragment().lineSlippage.setDigits(symbol.slippagePrecisionToShow + 4);
                    getFragment().lineSlippage.setTitle(getString(R.string.ui_slippage_control_camel_case),
                            getString(R.string.ui_enter_slippage, fdReport.isStop() ? "%" : FxAppHelper.getSlippageUnit(true)));
                    // The slippage checkbox starts checked when the report's slippage is not the
                    // default, or when the report has an explicit slippage.
                    getFragment().lineSlippage.setChecked(!isReportHasDefaultSlippage() || fdReport.slippage != null);
                }
            }

            // Orders with a limit price show the limit line and IoC checkbox and relabel the
            // at-price as the stop price. The IoC expiry note is shown only when the report's IoC
            // flag is set.
            if (getFData().isLimitPriceEnable()) {
                getFragment().vLimitPriceImport.setVisibility(View.VISIBLE);
                String lLimit = symbol.format(fdReport.price);
                if (getFragment().vLimitPrice != null) {
                    getFragment().vLimitPrice.setText(lLimit);
                }
                getFragment().lineLimitPrice.setVisibility(View.VISIBLE);
                getFragment().vOrderPriceDetailsLabel.setText(R.string.ui_stop_price_label);
                getFragment().lineAtPrice.setTitle(getString(R.string.ui_stop_price_label), getString(R.string.ui_enter_stop_price));
                getFragment().checkIocLimit.setVisibility(View.VISIBLE);
                if (fdReport.iocFlag) {
                    getFragment().checkIocLimit.setChecked(true);
                    getFragment().vLimitExpireImport.setVisibility(View.VISIBLE);
                } else {
                    getFragment().vLimitExpireImport.setVisibility(View.GONE);
                    getFragment().checkIocLimit.setChecked(false);
                }
            } else {
                getFragment().vLimitExpireImport.setVisibility(View.GONE);
                getFragment().checkIocLimit.setVisibility(View.GONE);
                getFragment().lineLimitPrice.setVisibility(View.GONE);
                getFragment().vLimitPriceImport.setVisibility(View.GONE);
                getFragment().vOrderPriceDetailsLabel.setText(R.string.ui_order_price_camel_case_label);
                getFragment().lineAtPrice.setTitle(getString(R.string.ui_at_price_label),
                        getString(R.string.ui_enter_order_price));
            }

            // Stop orders display slippage as a plain percent. stripTrailingZeros with
            // toPlainString turns 0.500 into "0.5%" and 1E+1 into "10%".
            if (fdReport.hasSlippage()) {
                getFragment().vSlippageImport.setVisibility(View.VISIBLE);
                if (fdReport.isStop()) {
                    getFragment().vSlippage.setText(String.format("%s%s",
                            fdReport.getSlippageValuePercent().value.stripTrailingZeros().toPlainString(), "%"));
                } else {
                    getFragment().vSlippage.setText(fdReport.getOrderSlippageText(true));
                }

                // A report with slippage and a price also shows the limit price row.
                if ((fdReport.price != null) && (getFragment().vLimitPrice != null)) {
                    String lLimit = symbol.format(fdReport.price);
                    getFragment().vLimitPriceImport.setVisibility(View.VISIBLE);
                    getFragment().vLimitPrice.setText(lLimit);
                }
            } else {
                getFragment().vSlippageImport.setVisibility(View.GONE);
            }
            if (getFragment().vOrderId != null) {
                getFragment().vOrderId.setText(String.valueOf(fdReport.orderId));
            }
            if (getFragment().vOrderCreated != null) {
                getFragment().vOrderCreated.setText(DateTimeManager.INSTANCE.makeDateTimeString(fdReport.ordCreated, true, false));
            }
            if (getFragment().vOrderModified != null) {
                // Shows the modified time only when both timestamps exist and differ in
                // milliseconds.
                if (fdReport.ordCreated != null && fdReport.ordModified != null && (fdReport.ordModified.getTime() != fdReport.ordCreated.getTime())) {
                    ((View) getFragment().vOrderModified.getParent()).setVisibility(View.VISIBLE);
                    getFragment().vOrderModified.setText(DateTimeManager.INSTANCE.makeDateTimeString(fdReport.ordModified));
                } else {
                    ((View) getFragment().vOrderModified.getParent()).setVisibility(View.GONE);
                }
            }
            // The time-in-force text is null here, so setTextOrHide hides its row.
            String timeInForceStr = null;
            setTextOrHide(getFragment().vTimeType, timeInForceStr);
            // Expiry is shown only when the report has a time. An empty result hides the row.
            String time = fdReport.hasTime() ? DateTimeManager.INSTANCE.makeDateTimeString(fdReport.expireTime, true, false) : null;
            setTextOrHide(getFragment().vExpireType, time);
            setTextOrHide(getFragment().vIceberg, fdReport.isIcebergType() ? symbol.getVolumeText(fdReport.maxVisibleQty, true) : null);

            boolean isPrice = TradeGlobalPreferenceManager.INSTANCE.isStopLevelPrice();
            Formatters.get(StopLevelsMode.getSLPrecision(symbol));
            // In price mode only the SL price is shown. Otherwise it becomes "price (distance
            // suffix)" using the fragment's distance for the current mode.
            setTextOrHide(getFragment().vStopLoss, fdReport.stopLoss == null ? null : isPrice ? symbol.format(fdReport.stopLoss) :
                    String.format("%s (%s %s)", symbol.format(fdReport.stopLoss),
                            (symbol.getFormatter()).formatValueWithTwoDigits(getFragment().getSlByMode()), StopLevelsMode.getSuffix(symbol)));
            setTextOrHide(getFragment().vTakeProfit, fdReport.takeProfit != null ? isPrice ? symbol.format(fdReport.takeProfit) :
                    String.format("%s (%s %s)", symbol.format(fdReport.takeProfit),
                            (symbol.getFormatter()).formatValueWithTwoDigits(getFragment().getTpByMode()), StopLevelsMode.getSuffix(symbol)) : null);

            // Cash accounts show commission and locked amount. A buy's lock is in the settlement
            // currency, a sell's in the base currency, and both are rounded up.
            if (getConnection().isCashAccountType() && (symbol != null)) {
                ((View) getFragment().vOrderCommission.getParent()).setVisibility(View.VISIBLE);
                ((View) getFragment().vOrderLocked.getParent()).setVisibility(View.VISIBLE);

                getFragment().vOrderCommission.setText(fdReport.getOrderCommissionText());
                if ((getFData().isBuyOrder())) {
                    getFragment().vOrderLocked.setText(symbol.formatterSettlCurrency.formatValueUp(fdReport.getReportLockedAmount(),
                            symbol.settlCurrencyId));
                } else {
                    getFragment().vOrderLocked.setText(symbol.formatterCurrency.formatValueUp(fdReport.getReportLockedAmount(),
                            symbol.currencyId));
                }
            }

            // The initial volume row appears only when leaves and order quantity differ, that is,
            // when part of the order has been filled.
            if (fdReport.leavesQty != null && fdReport.orderQty != null && fdReport.leavesQty.compareTo(fdReport.orderQty) != 0) {
                getFragment().vInitialVolumeLine.setVisibility(View.VISIBLE);
                getFragment().vInitialVolume.setText(fdReport.getOrderQty(true));
            } else {
                getFragment().vInitialVolumeLine.setVisibility(View.GONE);
            }

            if (getFragment().vOrderComment != null) {
                if (fdReport.encodedComment != null) {
                    getFragment().vOrderComment.setText(fdReport.encodedComment);
                    ((View) getFragment().vOrderComment.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) getFragment().vOrderComment.getParent()).setVisibility(View.GONE);
                }
            }

            // The editable volume starts from the remaining quantity, converted to lots or amount
            // by the display setting.
            TTDecimal volume = symbol.getVolumeByMode(getOrderLeavesQty());

            boolean showVolumeInLots = Application.isSetShowVolumeInLots();

            getFragment().lineVolume.setVolumeParams(symbol, showVolumeInLots)
                    .setEditVolumeMode(true)
                    .setValue(volume, false)
                    .setLogTitle("order_edit_volume")
                    .setActivity(getActivity());
            // The dialog prompt lists the line's min–max range, with a lot suffix only when volume
            // is shown in lots.
            getFragment().lineVolume.setTitle(Application.isSetShowVolumeInLots() ? CommonKt.theString(R.string.ui_volume_label) : CommonKt.theString(R.string.ui_amount_label),
                    getString(R.string.ui_enter_order_volume) + "\n" +
                            getFragment().lineVolume.getMinValue() + " - " + getFragment().lineVolume.getMaxValue() + (Application.isSetShowVolumeInLots() ? " " + getString(R.string.ui_lot) : ""));

            getFragment().lineVolume.setValidMin(volume);
            // The visible-volume line is configured only when the report allows iceberg orders.
            // Otherwise it is unchecked and hidden.
            if (fdReport.isIcebergEnable()) {
                getFragment().lineVisibleVol.setVisibility(View.VISIBLE);
                getFragment().lineVisibleVol.setLogTitle("order_edit_visible_volume").setIcebergParams(symbol, showVolumeInLots).setActivity(getActivity()).setButtonClickListener(FBOrderEdit.this);
            } else {
                getFragment().lineVisibleVol.setChecked(false);
                getFragment().lineVisibleVol.setVisibility(View.GONE);
            }
            getFragment().lineExpiration.setActivity(getActivity());
            // initFragmentBySymbol resets the price lines to zero, so it must run before
            // initControls writes the report's values into them.
            initFragmentBySymbol();
            initControls();
        }
    }

    /**
     * Hides the label's parent row for null or empty text. Otherwise it sets the text and makes
     * the row visible again.
     */
    private void setTextOrHide(TextView textView, String body) {
        if (body == null || body.isEmpty()) {
            ((ViewGroup) textView.getParent()).setVisibility(View.GONE);
        } else {
            textView.setText(body);
            ((ViewGroup) textView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only with a symbol and an attached activity. It blanks the current price and the data
     * object's cached price before ticks are fed in again at the end.
     */
    private void initFragmentBySymbol() {
        if (!(getFData().getSymbol() == null) && (getActivity() != null)) {
            getFragment().vCurrentPrice.setText(R.string.ui_empty);
            getFData().setCurrentPrice(null);
            getFragment().vOrderVolume.setText(R.string.ui_empty);

            // The price step is DEF_TRADE_PRICE_STEP divided by the symbol multiplier, kept to
            // precision plus two decimals. The at-price and limit lines have a minimum of zero and
            // no maximum.
            TTDecimal step_widget = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(getFData().getSymbol().multiplier, getFData().getSymbol().getPrecision() + 2);
            getFragment().lineAtPrice.setPrecision(getFData().getSymbol().getPrecision())
                    .setMinMax(TTDecimal.ZERO, null, step_widget)
                    .setActivity(getActivity())
                    .setLogTitle("order_edit_at_price")
                    .setValue(TTDecimal.ZERO);

            if (getFData().isLimitPriceEnable()) {
                getFragment().lineLimitPrice.setLogTitle("order_edit_limit_price")
                        .setPrecision(getFData().getSymbol().getPrecision())
                        .setMinMax(TTDecimal.ZERO, null, step_widget)
                        .setActivity(getActivity())
                        .setValue(TTDecimal.ZERO);
            }


            // The SL and TP lines take precision, step and suffix from the current stop-level
            // mode.
            getFragment().lineSLRate
                    .setPrecision(StopLevelsMode.getSLPrecision(getFData().getSymbol()))
                    .setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(getFData().getSymbol()))
                    .setAdditionalChar(StopLevelsMode.getSuffix(getFData().getSymbol()))
                    .setLogTitle("order_edit_sl_rate")
                    .setActivity(getActivity());

            getFragment().lineTPRate
                    .setPrecision(StopLevelsMode.getSLPrecision(getFData().getSymbol()))
                    .setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(getFData().getSymbol()))
                    .setAdditionalChar(StopLevelsMode.getSuffix(getFData().getSymbol()))
                    .setLogTitle("order_edit_tp_rate")
                    .setActivity(getActivity());
            // The previous tick is fed before the last tick, so the last tick is applied last.
            getFragment().putTick(getFData().getSymbol().prevTick);
            getFragment().putTick(getFData().getSymbol().lastTick);
        }
    }

    /**
     * Loads the report's values into the lines and ends with refreshControlsAccess, so the Modify
     * button state reflects the loaded values.
     */
    private void initControls() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        if (fdReport != null) {
            // Shows the leaves quantity when it is a valid decimal, otherwise the full order
            // quantity.
            getFragment().vOrderVolume.setText(ExecutionReport.isValidDecimal(fdReport.leavesQty) ? fdReport.getLeavesQtyText(false) : fdReport.getOrderQty(false));
            // The at-price rate is stored on the data object first. updatePrice then copies it to
            // the line and re-checks SL/TP.
            getFData().setAtPriceRate(fdReport.orderPrice);
            updatePrice();
            if (getFData().isLimitPriceEnable()) {
                getFragment().lineLimitPrice.setValue(fdReport.price);
            }
            getFragment().lineExpiration.setType(fdReport.timeInForce);
            getFragment().lineExpiration.setValue(fdReport.expireTime);

            // In simple mode a Good-Till-Cancel expiry is hidden, and any other type stays
            // visible.
            if (GlobalPreferenceManager.INSTANCE.isSimpleTradeMode() && fdReport.timeInForce == ETimeInForce.GOOD_TILL_CANCEL) {
                getFragment().lineExpiration.setVisibility(View.GONE);
            } else {
                getFragment().lineExpiration.setVisibility(View.VISIBLE);
            }

            // The checkbox is set before setTPRate because, for report values, setTPRate zeroes
            // the rate of an unchecked line.
            getFragment().lineTPRate.setChecked(fdReport.takeProfit != null);
            setTPRate(fdReport.takeProfit != null ? fdReport.takeProfit : TTDecimal.ZERO, true);
            getFragment().lineSLRate.setChecked(fdReport.stopLoss != null );
            setSLRate(fdReport.stopLoss != null ? fdReport.stopLoss : TTDecimal.ZERO, true);

            getFragment().lineVisibleVol.setChecked(fdReport.isIcebergType());
            if (fdReport.isIcebergEnable()) {
                getFragment().lineVisibleVol.setVisibility(View.VISIBLE);
            } else {
                getFragment().lineVisibleVol.setChecked(false);
                getFragment().lineVisibleVol.setVisibility(View.GONE);
            }
            getFragment().commentEdit.setText(fdReport.getCommentOrEmpty());
            // maxVisibleQty is divided by the lot divider at precisionLot plus two decimals. A
            // non-iceberg order passes -1, which setIceberg turns into zero.
            setIceberg(fdReport.isIcebergType() ? fdReport.maxVisibleQty.divide(getFData().getSymbol().getQty2LotDivider(), getFData().getSymbol().precisionLot + 2) : TTDecimal.valueOf(-1));
        }
        refreshControlsAccess();
    }

    /**
     * Copies the data object's at-price into the line and then validates SL/TP against it.
     */
    void updatePrice() {
        getFragment().lineAtPrice.setValue(getFData().getAtPriceRate());
        checkSLTPValues();
    }

    /**
     * Restores saved field values only when the stored order id matches this report's id.
     * Otherwise the stored order parameters are reset.
     */
    void restoreCellValues() {
        ConnectionObject connection = getConnection();
        Long orderId = connection.connectionSettings.getOrderId().getValue();
        ExecutionReport fdReport = getFData().getExecutionReport();
        if (fdReport != null && !(orderId.equals("null") || !orderId.equals(fdReport.orderId))) {
            // A nonzero stored order-params value means values were saved for this order. P/L, and
            // cash figures on cash accounts, are recalculated either way.
            boolean hasStoredValue = (int) connection.connectionSettings.getOrderParams().getValue() != 0;
            fdReport.calcPL();
            if (connection.isCashAccountType()) {
                fdReport.calcCash();
            }
            if (hasStoredValue) { // if stored params for this order
                getFragment().lineAtPrice.setStoreChecked(connection.getStoredFloatAsDouble("var_order_at_price"));

                if (isSlippageEnable()) {
                    // An unchecked slippage line gets the default for the restored at-price. A
                    // checked one takes the report's value.
                    if (isDefaultSlippage()) {
                        getFragment().lineSlippage.setValue(getFData().getSymbol().getDefaultSlippage(getFragment().lineAtPrice.getValue()));
                    } else {
                        getFragment().lineSlippage.setValue(getSlippageValue());
                    }
                    updateSlippageText();
                }

                getFragment().lineLimitPrice.setStoreChecked(connection.getStoredFloatAsDouble("var_order_limit_price"));
                getFragment().lineSLRate.setStoreChecked(connection.getStoredFloatAsDouble("var_order_sl"));
                getFragment().lineTPRate.setStoreChecked(connection.getStoredFloatAsDouble("var_order_tp"));
                // The iceberg value defaults to -1 when nothing is stored, and -1 is treated as
                // unchecked.
                getFragment().lineVisibleVol.setStoreChecked(connection.getStoredFloatAsDouble("var_order_iceberg", -1.0f), -1.0);
                if (getFragment().lineVisibleVol.isChecked()) {
                    getFragment().lineVisibleVol.setStoredValue(connection, "var_order_iceberg", getFData().getSymbol().getQty2LotDivider());
                }
                // A stored expiry type that cannot be converted is ignored, and the current type
                // is kept.
                try {
                    getFragment().lineExpiration.setType(ETimeInForce.fromUInt(connection.connectionSettings.getOrderExpireType().getValue()));
                } catch (Exception e) {

                }
                getFragment().lineExpiration.setStoredDate("var_order_expire_time");
            }
        } else {
            // clear saved order params
            connection.resetStoredOrderParams();
        }
    }

    /**
     * Sets a title of the form "Order details (ID: 123)" once both fragment and report exist.
     */
    public void updateTitle() {
        if((getFragment() != null) && (getFData().getExecutionReport() != null) ) {
            getFragment().setTitle(getString(R.string.ui_order_details) + " (ID: " + getFData().getExecutionReport().orderId + ")");
        }
    }

    /**
     * Converts the line's original value to quantity and compares it with the remaining quantity.
     * A missing value or symbol counts as unchanged.
     */
    public boolean isVolumeChanged() {
        return !(getFragment().lineVolume.getValueOrigin() == null)
                && !(getFData().getSymbol() == null)
                && !(getFData().getSymbol().getVolumeQty(getFragment().lineVolume.getValueOrigin())
                .compareTo(getOrderLeavesQty()) == 0);
    }

    /**
     * Remaining quantity when valid, otherwise the order quantity, or zero without a report.
     */
    public TTDecimal getOrderLeavesQty() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        if (fdReport == null) return TTDecimal.ZERO;

        return ExecutionReport.isValidDecimal(fdReport.leavesQty) ? fdReport.leavesQty : fdReport.orderQty;
    }

    /**
     * Slippage applies only to stop orders with correct data. It applies in advanced mode, or in
     * simple mode when the report already uses the default slippage.
     */
    protected boolean isSlippageEnable() {
        return getFData().isCorrectData() && getFData().getExecutionReport().isStop() &&
                (!GlobalPreferenceManager.INSTANCE.isSimpleTradeMode() || isReportHasDefaultSlippage());
    }

    /**
     * Returns null without a report. Otherwise it asks the report for its slippage in the form
     * that matches the order's stop flag.
     */
    protected TTDecimal getSlippageValue() {
        ExecutionReport fdReport = getFData().getExecutionReport();
        if (fdReport == null) return null;
        return fdReport.getSlippageValue(fdReport.isStop());
    }

    /**
     * An unchecked slippage line means the default slippage is used.
     */
    boolean isDefaultSlippage() {
        return !getFragment().lineSlippage.isChecked();
    }

    /**
     * Relabels the slippage line by its checkbox state. It does so only when the line and symbol
     * exist and slippage applies.
     */
    private void updateSlippageText() {
        if (getFragment().lineSlippage != null && getFData().getSymbol() != null && isSlippageEnable()) getFragment().lineSlippage.setTitle(
                FxAppHelper.getSlippageLabel(getFragment().lineSlippage.isChecked(), false, false),
                getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true))
        );
    }

    /**
     * The default slippage depends on the at-price, so the bounds are recomputed from the current
     * at-price line. An unchecked line is also reset to that default.
     */
    public void updateSlippage() {
        if (isSlippageEnable() && getFData().getSymbol() != null && getFragment().lineSlippage != null) {
            Symbol symbol = getFData().getSymbol();
            if (GlobalPreferenceManager.INSTANCE.isSlippageInPips()) {
                TTDecimal defaultPips = symbol.getDefaultSlippagePips(getFragment().lineAtPrice.getValue());
                getFragment().lineSlippage.setMinMax(TTDecimal.valueOf(0), defaultPips, TTDecimal.ONE);
            } else {
                getFragment().lineSlippage.setMinMax(TTDecimal.valueOf(0), symbol.getDefaultSlippagePercent(getFragment().lineAtPrice.getValue()), Symbol.Companion.getDEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT());
            }
            updateSlippageText();
            if (!getFragment().lineSlippage.isChecked()) {
                if (GlobalPreferenceManager.INSTANCE.isSlippageInPips()) {
                    TTDecimal defaultPips = getFData().getSymbol().getDefaultSlippagePips(getFragment().lineAtPrice.getValue());
                    // The checkbox is unchecked inside this branch, so isDefaultSlippage() is true
                    // and the default pips are chosen.
                    getFragment().lineSlippage.setValue(isDefaultSlippage() ?
                            defaultPips : TTDecimal.valueOf(getConnection().connectionSettings
                            .getSlippage(getFragment().getTagTLF() + getFData().getSymbol().id, defaultPips.floatValue()).getValue()));
                } else {
                    TTDecimal defaultPercent = getFData().getSymbol().getDefaultSlippagePercent(getFragment().lineAtPrice.getValue());
                    getFragment().lineSlippage.setValue(isDefaultSlippage() ? defaultPercent : getSlippageValue());
                }
            }
        }
    }

    /**
     * Needs both margin views and the account info. The row is hidden when the report's used
     * margin is missing or not positive, and shown with the formatted margin otherwise.
     */
    public void updateOrderMargin() {
        if (getFragment().vOrderMarginLine != null && getFragment().vOrderMargin != null && getConnection() != null && getConnection().getTtsAccountInfo() != null) {
            AccountInfo accountInfo = getConnection().getTtsAccountInfo();
            ExecutionReport report = getFData().getExecutionReport();
            TTDecimal usedMargin = report != null ? report.usedMargin : null;
            String marginText = accountInfo.formatter.formatValueUp(usedMargin, accountInfo.currency);
            if (usedMargin == null || usedMargin.compareTo(TTDecimal.ZERO) != 1) {
                getFragment().vOrderMarginLine.setVisibility(View.GONE);
            } else {
                getFragment().vOrderMarginLine.setVisibility(View.VISIBLE);
                getFragment().vOrderMargin.setText(marginText);
            }
        }
    }
}
