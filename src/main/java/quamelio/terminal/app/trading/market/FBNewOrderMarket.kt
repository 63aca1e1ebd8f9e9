/*
 * Binds a market new-order screen to the selected symbol and the account. When a symbol is chosen,
 * `newSymbol` sets up the volume, slippage, stop-loss and take-profit input lines, then fills them
 * through `restoreCellValues`, `updateAllDialogs` and `updateSlippage(true)`. Tick and VWAP
 * refreshes come in through `updateBuySellButtonsStateByTick`, which sets the update-time label
 * and the buy/sell enable state. Cash accounts get per-asset balances and after-order amounts.
 * Other accounts get equity, margin and margin level, and account info is requested when it is not
 * loaded yet. The increment and decrement buttons on the numeric lines call back into `inc`/`dec`,
 * which recompute the asset summary.
 */
package quamelio.terminal.app.trading.market

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.core.view.isVisible

import fxopen.mobile.trader.R

import java.util.Date
import java.util.Locale

import quamelio.terminal.Application
import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.app.trading.additional_zone.VWapProcessor
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * Reads the symbol from `fData` and writes to views held by the fragment; it is registered as the
 * button listener of the volume and slippage lines.
 */
class FBNewOrderMarket(fragment: FragNewOrderMarket) : WindowBinder<FragNewOrderMarket, FDNewOrderMarket>(fragment), NumericTextView.ButtonClickListener {

    /**
     * A getter rather than a stored field, so every call sees the symbol currently held in
     * `fData`.
     */
    private val currentSymbol: Symbol? get() = fData.currentSymbol
    private val connectionO: ConnectionObject? get() = connection

    override fun update() {}

    /**
     * Stop-loss and take-profit lines show only when a connection exists and its account is not
     * cash, because a null connection makes the comparison with false fail.
     */
    override fun init(savedInstanceState: Bundle?) {
        (fragment.lineSLRate as View).isVisible = connectionO?.isCashAccountType == false
        (fragment.lineTPRate as View).isVisible = connectionO?.isCashAccountType == false
    }

    companion object{
        var PREF_VOLUME_VALUE = "pref_volume_value"
        const val TYPE_ID = 0
    }

    /**
     * Passes the symbol's last tick only when `fData` says it is valid; otherwise null clears the
     * time label. Then the VWAP toggle is synced with `fData.isVWAP`.
     */
    fun refreshVWAP() {
        updateBuySellButtonsStateByTick(if (fData.isValidLastTick) fData.currentSymbol!!.lastTick else null)
        fragment.toggleButtonVWAP!!.isChecked = fData.isVWAP
    }


    /**
     * Always runs both steps, so the label and the buttons are refreshed together.
     */
    fun updateBuySellButtonsStateByTick(theTick: Tick?) {
        updateTime(theTick)
        updateEnable()
    }



    /**
     * Does nothing when the fragment has no updated label. With a tick, it stores the tick time in
     * whole seconds (a timestamp of 1500 ms becomes 1) and shows the label text followed by the
     * date and time wrapped in an HTML font tag. The colour is written into that tag as a decimal
     * integer through `%d`.
     */
    private fun updateTime(theTick: Tick?) {
        if (fragment.updatedLabel != null) {
            if (theTick != null) {
                fData.fdno.lastUpdateSec = theTick.timestamp / 1000

                val date = Date(theTick.timestamp)
                val result = String.format(
                    Locale.CANADA, "%s <font color=\"%d\">%s</font>", fData.fdno.updatedLabelString, theColor(R.color.tt4),
                    DateTimeManager.makeDateTimeString(date, true, true)
                )
                fragment.updatedLabel!!.setText(Html.fromHtml(result))
            } else {
                fragment.updatedLabel!!.text = theEmptyString
            }
        }
    }
    



    /**
     * With neither flag set, both buttons are enabled. With `closeOnly`, only sell is enabled,
     * whatever `longOnly` is. With only `longOnly`, sell is disabled and buy is enabled.
     */
    fun updateEnable() {
        val symbol = currentSymbol
        if(symbol == null)return

        if (!symbol.closeOnly && !symbol.longOnly) {
            fragment.sell_btn?.isEnabled = true
            fragment.buy_btn?.isEnabled = true
        } else {
            fragment.sell_btn?.isEnabled = symbol.closeOnly
            fragment.buy_btn?.isEnabled = !symbol.closeOnly
        }
    }


    /**
     * Every stored key is built from the fragment's `tagTLF` plus the symbol id, so values are
     * kept per symbol. The volume falls back to the symbol's default trade volume when
     * `setStoredValue` reports that nothing was restored. The connection must not be null here.
     */
    fun restoreCellValues() {
        val symbol = currentSymbol
        if(symbol == null)return

        val symbolId = fragment.tagTLF + symbol.id
        if (!fragment.lineVolume.setStoredValue(connectionO, "var_order_volume" + symbolId, symbol.qty2LotDivider)) {
            fragment.lineVolume.value = symbol.defaultTradeVolume
        }

        // In pips mode the stored float is read under a key that also holds the account login; in
        // percent mode it comes from the connection settings, with the default passed as a string.
        if (GlobalPreferenceManager.isSlippageInPips()) {
            val defaultValue = symbol.defaultSlippagePips!!
            fragment.lineSlippage.setStoreChecked(
                connectionO!!.getStoredFloatAsDouble("pref_slippage" + symbolId + connectionO!!.accountLogin, defaultValue.toFloat()), defaultValue.toDouble()
            )
        } else {
            val defaultValue = symbol.defaultSlippagePercent!!
            fragment.lineSlippage.setStoreChecked(TTDecimal(connectionO!!.connectionSettings.getSlippagePercent(symbolId,
                defaultValue.value.toString()).value), defaultValue)
        }
        // This runs after `setStoreChecked`, so the restored checked state decides whether the
        // default replaces the stored slippage.
        if (isDefaultSlippage) {
            fragment.lineSlippage.value = symbol.defaultSlippage
        }
        updateSlippageText()
        // The stop-loss and take-profit keys end with the current stop-levels mode id, so each
        // mode keeps its own stored values.
        if (!connectionO!!.isCashAccountType) {
            fragment.lineSLRate.setStoreChecked(connectionO!!.getStoredFloatAsDouble("var_order_sl" + symbolId + Application.getStopLevelsModeId()))
            fragment.lineTPRate.setStoreChecked(connectionO!!.getStoredFloatAsDouble("var_order_tp" + symbolId + Application.getStopLevelsModeId()))
        }
    }

    /**
     * The slippage line counts as default whenever its checkbox is unchecked.
     */
    val isDefaultSlippage: Boolean get() = !fragment.lineSlippage.isChecked

    /**
     * Without a symbol it switches to the market watch screen. Otherwise it sets up every line
     * first, so that the later restore and refresh calls fill lines already set to this symbol's
     * limits.
     */
    fun newSymbol(){

        val symbol = currentSymbol
        if(symbol==null) fragment.activateFragment(FragmentType.FRAG_MARKET_WATCH,true)
        else{
            // The hint shows the line's range as "min - max", with a lot suffix added when volume
            // is shown in lots.
            fragment.lineVolume.setVolumeParams(symbol, Application.isSetShowVolumeInLots()).setButtonClickListener(this).setActivity(activity)
            fragment.lineVolume.setTitle(
                theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label),
                getString(R.string.ui_enter_order_volume) + "\n" + fragment.lineVolume.minValue + " - " + fragment.lineVolume.maxValue + if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else "",
                "advanced_new_order_market_volume")
            connectionO!!.storeLastTradeSymbolID(symbol.id)
            // Uses the symbol's own tick check, unlike `refreshVWAP`, which asks `fData`.
            updateBuySellButtonsStateByTick(if (symbol.isValidTick) symbol.lastTick else null)
            // The pips line has no decimals, a range from 0 up to the symbol's default and a step
            // of 1. The icon button resets it to that default.
            if (GlobalPreferenceManager.isSlippageInPips()) {
                val defaultSlippagePips = symbol.defaultSlippagePips
                fragment.lineSlippage.setPrecision(0).setMinMax(TTDecimal.valueOf(0), defaultSlippagePips, TTDecimal.ONE)
                    .setValue(defaultSlippagePips).setButtonClickListener(this).setIconButtonListener {
                        logAnalyticsSelect("advanced_new_order_market_slippage_control_default")
                        fragment.lineSlippage.value = defaultSlippagePips
                    }.setActivity(activity)
            } else {
                // The percent line also has its default as the maximum, with a minimum step
                // constant as the step. The allowed digits are the shown precision plus 4, so a
                // precision of 2 gives 6 digits.
                val defaultSlippagePercent = symbol.defaultSlippagePercent
                fragment.lineSlippage.setPrecision(symbol.slippagePrecisionToShow).setAdditionalChar("%")
                    .setMinMax(TTDecimal.valueOf(0), defaultSlippagePercent, Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT)
                    .setValue(defaultSlippagePercent).setButtonClickListener(this).setIconButtonListener {
                        logAnalyticsSelect("advanced_new_order_market_slippage_control_default")
                        fragment.lineSlippage.value = defaultSlippagePercent
                    }.setActivity(activity).setDigits(symbol.slippagePrecisionToShow + 4)
            }
            // Stop-loss and take-profit precision, step and suffix come from `StopLevelsMode` for
            // this symbol, and the lines have no upper limit.
            if (!connectionO!!.isCashAccountType) {
                fragment.lineSLRate.setPrecision(StopLevelsMode.getSLPrecision(symbol))
                    .setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(symbol))
                    .setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity)
                fragment.lineTPRate.setPrecision(StopLevelsMode.getSLPrecision(symbol))
                    .setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(symbol))
                    .setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity)
            }
            restoreCellValues()
            updateAllDialogs()
            updateSlippage(true)
        }
    }

    /**
     * Recomputes the after-order amounts whenever a line's value is stepped up.
     */
    override fun inc() {
        updateAssetValues()
    }

    /**
     * Same recomputation as `inc`, for a step down.
     */
    override fun dec() {
        updateAssetValues()
    }

    /**
     * Keeps the value only when the line is checked and the value is non-null and non-zero;
     * anything else writes zero. Then the warnings are checked again.
     */
    fun setSLRate(value: TTDecimal?) {
        if (fragment.lineSLRate.isChecked && value != null && value.toDouble() != 0.0) {
            fragment.lineSLRate.value = value
        } else {
            fragment.lineSLRate.value = TTDecimal.ZERO
        }
        checkSLTPValues()
    }

    /**
     * Same rule as `setSLRate`, applied to the take-profit line.
     */
    fun setTPRate(value: TTDecimal?) {
        if (fragment.lineTPRate.isChecked && value != null && value.toDouble() != 0.0) {
            fragment.lineTPRate.setValue(value)
        } else {
            fragment.lineTPRate.setValue(TTDecimal.ZERO)
        }
        checkSLTPValues()
    }

    /**
     * Posted to the stop-loss view's queue, so the warning checks run after the current UI pass. A
     * checked line gets a warning message, or null to clear it. An unchecked line keeps whatever
     * error it had.
     */
    fun checkSLTPValues() {
        fragment.lineSLRate.post {
            if (fragment.lineSLRate.isChecked) {
                val error = if (fragment.hasWarnStopLoss()) getString(R.string.msg_warning_sl) else null
                fragment.lineSLRate.setError(error)
            }
            if (fragment.lineTPRate.isChecked) {
                val error = if (fragment.hasWarnTakeProfit()) getString(R.string.msg_warning_tp) else null
                fragment.lineTPRate.setError(error)
            }
        }
    }

    /**
     * Skipped without a symbol. The order is asset summary, then the volume dialog, then the
     * slippage dialog, which is not re-initialised here.
     */
    fun updateAllDialogs() {
        if (fData.currentSymbol == null) return
        updateAssetValues()
        updateLineVolumeDialog()
        updateSlippage(false)
    }

    /**
     * Fills the rows of the volume line's dialog. In each `setLine` call, the fourth argument runs
     * against the dialog and the fifth recomputes the row from the dialog's current value.
     */
    fun updateLineVolumeDialog() {
        val connection = fData.connectionO ?: return
        val symbol = currentSymbol
        if (symbol == null || fragment.lineVolume == null) {
            return
        }

        // Missing assets count as zero available. Tapping a row sets the dialog to the largest
        // quantity tradable from that balance, converted to volume.
        if (connection.isCashAccountType) {
            val assetX = connection.cd.ttAssets[symbol.currencyId]
            val assetY = connection.cd.ttAssets[symbol.settlCurrencyId]

            val availableX = assetX?.available ?: TTDecimal.ZERO
            val availableY = assetY?.available ?: TTDecimal.ZERO

            fragment.lineVolume.setLine(
                0,
                getString(R.string.ui_asset_available_label),
                assetX?.formatter?.formatValue(availableX, symbol.currencyId),
                { dialog ->
                    val qty = symbol.getMaxAvailableTradeX(availableX)
                    dialog.setFullValue(qty.qtyToVolume(symbol))
                },
                null
            )
            fragment.lineVolume.setLine(
                1,
                getString(R.string.ui_asset_available_label),
                assetY?.formatter?.formatValue(availableY, symbol.settlCurrencyId),
                { dialog ->
                    val qty = symbol.getMaxAvailableTradeY(availableY)
                    dialog.setFullValue(qty.qtyToVolume(symbol))
                },
                null
            )
            // The overdraft row shows the maximum minus the used amount, followed by the overdraft
            // currency id; for example, 1000 minus 250 shows as 750 and the id. It is added only
            // when a maximum exists.
            if(connection.hasAccountInfo()) connection.ttsAccountInfo.let { acc ->
                if (acc?.overdraftAmountMax != null) {
                    fragment.lineVolume.setLine(2,
                        getString(R.string.ui_account_available_overdraft_label),  acc.overdraftAmountMax!!.subtract(acc.overdraftAmountUsed).toString() + " " + acc.overdraftCurrencyId, null, null)
                }
            }
        } else {

            // Point value and order margin follow the volume typed in the dialog, and order margin
            // is rounded up. Without account info, a request is sent and the rows are filled on a
            // later call.
            if(connection.hasAccountInfo()) connection.ttsAccountInfo.let { acc ->
                fragment.lineVolume.setLine(0, getString(R.string.ui_point_value_label),
                    acc?.formatter?.formatValue(currentSymbol?.getPointValue(fragment.lineVolume.value.volumeToQty(symbol)), currentSymbol?.settlCurrencyId), null,
                    { dialog -> dialog.setLineValue(0, acc?.formatter?.formatValue(currentSymbol?.getPointValue(dialog.currValue.volumeToQty(symbol)), currentSymbol?.settlCurrencyId)) })
                fragment.lineVolume.setLine(1, getString(R.string.ui_equity_label),
                    acc!!.formatter.formatValue(acc.equity, acc.currency), null, null)
                fragment.lineVolume.setLine(2, getString(R.string.ui_margin_label),
                    acc.formatter.formatValue(acc.margin, acc.currency), null, null)
                fragment.lineVolume.setLine(3, getString(R.string.ui_order_margin_camel_case_label),
                    acc.formatter.formatValueUp(symbol.getMarginPosition(connection, fragment.lineVolume.value.volumeToQty(symbol)),  acc.currency), null,
                    { dialog -> dialog.setLineValue(3, acc.formatter.formatValueUp(symbol.getMarginPosition(connection, dialog.currValue.volumeToQty(symbol)),  acc.currency)) })
            }
            else connection.requestAccountInfo()
        }
    }

    /**
     * The checkboxes for stop-loss and take-profit are enabled only for accounts that are neither
     * cash nor read-only. The connection must not be null.
     */
    fun refreshAccess() {
        val marginAccount = !connectionO!!.isCashAccountType && !connectionO!!.isReadOnlyAcc
        fragment.lineSLRate.setCheckEnabled(marginAccount)
        fragment.lineTPRate.setCheckEnabled(marginAccount)
    }

    /**
     * Updates the three summary groups only when the first group view exists.
     */
    fun updateAssetValues() {
        val connection = connectionO ?: return
        val symbol = currentSymbol
        if (symbol == null) return


        // The third group is hidden for cash accounts.
        if (connection.isCashAccountType) {
            if (fragment.groups[0] != null) {
                fragment.groups[0]!!.visibility = View.VISIBLE
                fragment.groups[1]!!.visibility = View.VISIBLE
                fragment.groups[2]!!.visibility = View.GONE

                val assetX = connection.cd.ttAssets[symbol.currencyId]
                val assetY = connection.cd.ttAssets[symbol.settlCurrencyId]

                val availableX = assetX?.available ?: TTDecimal.ZERO
                val availableY = assetY?.available ?: TTDecimal.ZERO

                var afterOrderX = availableX
                var afterOrderY = availableY

                fragment.labels[0]!!.setText(R.string.ui_asset_available_label)
                fragment.labels[1]!!.setText(R.string.ui_asset_available_label)

                // The base-currency row shows the available amount minus the order quantity: 10
                // available with a 3 order shows 7 in the bid colour, and any result of 0 or below
                // shows in the ask colour.
                afterOrderX = afterOrderX.subtract(symbol.getVolumeQty(fragment.lineVolume.getValueOrDialogValue()))
                fragment.values[0]!!.text = symbol.formatterCurrency.formatValue(afterOrderX, symbol.currencyId)
                fragment.values[0]!!.setTextColor(theColor(if (afterOrderX.toDouble() <= 0.0) R.color.ask else R.color.bid))

                // The settlement-currency cost is weighted by `VWapProcessor` rather than taken
                // from a single price.
                val processor = VWapProcessor(symbol, connectionO!!)
                val qty = symbol.getVolumeQty(fragment.lineVolume.getValueOrDialogValue())!!
                afterOrderY = afterOrderY.subtract(processor.getVolumeWeight(qty,true))

                // A "<  " prefix is added when `processor.isHas` returns false for this quantity.
                fragment.values[1]!!.text = "${if(processor.isHas(qty,true)) "" else "<  "}${symbol.formatterSettlCurrency.formatValue(afterOrderY, symbol.settlCurrencyId)}"
                fragment.values[1]!!.setTextColor(theColor(if (afterOrderY.toDouble() <= 0.0) R.color.ask else R.color.bid))

                // The value views take the labels' paint flags and add an underline, which marks
                // them as tappable.
                fragment.values[0]!!.paintFlags = fragment.labels[0]!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                fragment.values[1]!!.paintFlags = fragment.labels[1]!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                // Tapping fills the volume with the amount that the whole available balance
                // allows, then recomputes. The listeners are set again on every call.
                fragment.values[0]!!.setOnSafeClickListener {

                    fragment.lineVolume.value = symbol.getVolumeByMode(availableX)
                    updateAssetValues()
                }
                fragment.values[1]!!.setOnSafeClickListener {

                   val  processor = VWapProcessor(symbol, connectionO!!)
                    fragment.lineVolume.value =(symbol.getVolumeByMode(processor.getAvailableVolume(availableY,
                        true)))
                    updateAssetValues()
                }

            }
        } else if (connection.hasAccountInfo()) {

            // The margin level is 100 × equity / margin to six decimals: equity 1500 with margin
            // 500 shows 300 %. A margin of zero shows an empty placeholder instead of dividing.
            connection.ttsAccountInfo.let{ acc->
                if (fragment.groups[0] != null) {
                    fragment.groups[0]!!.visibility = View.VISIBLE
                    fragment.groups[1]!!.visibility = View.VISIBLE
                    fragment.groups[2]!!.visibility = View.VISIBLE
                    fragment.labels[0]!!.setText(R.string.ui_equity_label)
                    fragment.labels[1]!!.setText(R.string.ui_margin_label)
                    fragment.labels[2]!!.setText(R.string.ui_margin_level_label)
                    fragment.values[0]!!.text = acc!!.formatter.formatValue(acc.equity, acc.currency)
                    fragment.values[1]!!.text = acc.formatter.formatValue(acc.margin, acc.currency)
                    fragment.values[2]!!.text =
                        if (acc.margin!!.toDouble() == 0.0) getString(R.string.ui_empty) else acc.formatter.formatValue(
                            TTDecimal.D100.multiply(acc.equity).divide(acc.margin, 6), "%")
                }
            }
        } else {
            connection.requestAccountInfo()
        }
    }

    /**
     * Returns early unless a symbol is selected and the slippage line is checked. On init, the
     * stored slippage for this symbol key replaces the default before the info rows are filled.
     */
    fun updateSlippage(init: Boolean) {
        val connection = connectionO
        val symbol = currentSymbol
        if (fragment.lineSlippage == null || symbol == null || fragment.lineSlippage == null || !fragment.lineSlippage.isChecked) return

        updateSlippageText()
        if (init) {
            if (GlobalPreferenceManager.isSlippageInPips()) {
                var defaultSlippage = symbol.defaultSlippagePips
                val baseDiff = fragment.lineSlippage
                if (!isDefaultSlippage) {
                    val def = defaultSlippage
                    defaultSlippage = TTDecimal.valueOf(connection!!.connectionSettings.getSlippage(
                        fragment.tagTLF + symbol.id, def!!.toFloat()).value)
                }
                baseDiff.value = defaultSlippage
            } else {
                var defaultSlippage = symbol.defaultSlippagePercent
                val baseDiff = fragment.lineSlippage
                if (!isDefaultSlippage) defaultSlippage =
                    TTDecimal(connection!!.connectionSettings.getSlippagePercent(fragment.tagTLF + symbol.id,
                        defaultSlippage.toString()).value)
                baseDiff.value = defaultSlippage
            }
        }
        // A cash account gets one row with the order volume. Other accounts show equity, margin
        // and order volume, or send a request when account info is missing.
        if (connection!!.isCashAccountType) {
            fragment.lineSlippage.setLine(0, getString(R.string.ui_order_volume_camel_case_label),
                symbol.getVolumeWithoutDivision(fragment.lineVolume.value, Application.isSetShowVolumeInLots()), null, null)
        } else {
            if (connection.hasAccountInfo()) {
                val accountInfo = connection.ttsAccountInfo
                fragment.lineSlippage.setLine(0, getString(R.string.ui_equity_label),
                    accountInfo!!.formatter.formatValue(accountInfo.equity, accountInfo.currency), null, null)
                fragment.lineSlippage.setLine(1, getString(R.string.ui_margin_label),
                    accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency), null, null)
                fragment.lineSlippage.setLine(2, getString(R.string.ui_order_volume_camel_case_label),
                    symbol.getVolumeWithoutDivision(fragment.lineVolume.value, Application.isSetShowVolumeInLots()), null, null)
            } else connection.requestAccountInfo()
        }
    }

    /**
     * The title depends on the checkbox state, and the hint text includes the slippage unit.
     */
    private fun updateSlippageText() {
        if (fragment.lineSlippage != null && currentSymbol != null) {
            fragment.lineSlippage.setTitle(FxAppHelper.getSlippageLabel(fragment.lineSlippage.isChecked, false,
                false), getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)),
                "advanced_new_order_market_slippage")
        }
    }


}
