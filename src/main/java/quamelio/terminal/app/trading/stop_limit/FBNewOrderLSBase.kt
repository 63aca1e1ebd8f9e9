/*
 * Drives the entry screen for pending limit, stop and stop-limit orders. It fills each input row's
 * numeric dialog with context lines, keeps the price, stop loss, take profit, iceberg and slippage
 * values consistent with each other, and restores stored input for each symbol. The binder reads
 * and writes controls on the fragment and shared state in fData (current symbol, side, at-price
 * rate), and reads asset or account data from the connection. Cash accounts see asset balances and
 * locked amounts; other accounts see equity, margin and order margin. When account info has not
 * arrived yet, the dialog methods request it instead of drawing.
 */
package quamelio.terminal.app.trading.stop_limit

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import fxopen.mobile.trader.R
import java.util.Date
import java.util.Locale
import quamelio.terminal.Application
import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.calculateOrderLocked
import quamelio.terminal5.helper.logAnalyticsSelect

/**
 * Subclasses decide whether iceberg and slippage apply and how the at price and limit price are
 * validated. This class also receives the plus/minus button callbacks of the numeric rows it
 * configures.
 */
abstract class FBNewOrderLSBase(fragment: FragNewOrderLSBase<*>) : WindowBinder<FragNewOrderLSBase<*>, FDNewOrderPending>(fragment), NumericTextView.ButtonClickListener {

    /**
     * Resolved once when the binder is built. Subclasses can replace the label through
     * getAtPriceLabel rather than through this field.
     */
    private val atPriceLabel = getString(R.string.ui_order_price_camel_case_label)

    abstract fun isIcebergEnable(): Boolean
    abstract fun isSlippageEnable(): Boolean
    /**
     * Hook for checking or correcting the at price. It is called from putTick with the current
     * at-price rate, which may still be zero when no quote is available, and from
     * initCellsByCurrentSymbol once a usable tick exists.
     */
    abstract fun checkAtPriceValue(atPrice: TTDecimal?)
    /**
     * Does nothing by default. It is only called while a limit price is enabled, with the at-price
     * rate and the limit price currently entered.
     */
    open fun checkLimitPriceValue(atPrice: TTDecimal?, value: TTDecimal?) {}

    /**
     * Every refresh goes through updateAllDialogs, which does nothing until a symbol is selected.
     */
    override fun update(): Unit = updateAllDialogs()

    fun updateVisibleVolumeDialog() {
        fData.currentSymbol?.run {
            fragment.lineVisibleVol?.setLine(0, getString(R.string.ui_order_volume_camel_case_label), getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), { f ->
                updateAssetValues()
                f.setFullValue(fragment.lineVolume!!.getValue())
            }, null)
        }
    }

    fun updateSLTPDialog() {
        val symbol = fData.currentSymbol ?: return
        if (fragment.lineTPRate == null)
            return
        // Both SL/TP rows are hidden together in init for net and cash accounts, so the TP row's
        // visibility is the one consulted here.
        if (fragment.lineTPRate?.getVisibility() == View.VISIBLE)
            fragment.lineSLRate!!.setLine(0, getAtPriceLabel(), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), { f -> f.setFullValue(fragment.lineAtPrice!!.getValue()) }, null)

        if (fragment.lineTPRate!!.getVisibility() == View.VISIBLE)
            fragment.lineTPRate!!.setLine(0, getAtPriceLabel(), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), { f -> f.setFullValue(fragment.lineAtPrice!!.getValue()) }, null)

        if(fragment.isLimitPriceEnable()){
            fragment.lineSLRate!!.setLine(1, getString(R.string.ui_limit_price_label), fragment.lineLimitPrice!!.getStringValue(), { f -> f.setFullValue(fragment.lineLimitPrice!!.getValue()) }, null)
            fragment.lineTPRate!!.setLine(1, getString(R.string.ui_limit_price_label), fragment.lineLimitPrice!!.getStringValue(), { f -> f.setFullValue(fragment.lineLimitPrice!!.getValue()) }, null)
        }
    }

    /**
     * With a limit price enabled, the at-price field holds the stop trigger, so its dialog asks
     * for a stop price rather than an order price.
     */
    private val titlePriceDialog: String
        get() = getString(if (fragment.isLimitPriceEnable()) R.string.ui_enter_stop_price else R.string.ui_enter_order_price)

    protected open fun getAtPriceLabel(): String {
        return atPriceLabel
    }

    fun updateAtPriceDialog() {
        val symbol = fData.currentSymbol ?: return
        if (fragment.lineAtPrice == null)
            return
        // The row title follows the same rule as titlePriceDialog, and the analytics tag depends
        // on the order type.
        fragment.lineAtPrice!!.setTitle(getString(if (fragment.isLimitPriceEnable()) R.string.ui_stop_price_label else R.string.ui_order_price_camel_case_label), titlePriceDialog, logStringAtPrice())
        val thisConnection: ConnectionObject = connection!!
        if (thisConnection.isCashAccountType) {
            // A buy spends the settlement currency and a sell spends the base currency, so the
            // locked amount is formatted in that asset.
            val assetAtPriceBuy = thisConnection.cd.ttAssets.get(if (fData.isBuyOrder) symbol.settlCurrencyId else symbol.currencyId)
            val assetAvailableX = thisConnection.cd.ttAssets.get(symbol.currencyId)
            val assetAvailableY = thisConnection.cd.ttAssets.get(symbol.settlCurrencyId)
            val availableX = assetAvailableX?.available ?: TTDecimal.ZERO
            val availableY = assetAvailableY?.available ?: TTDecimal.ZERO
            fragment.lineAtPrice!!.setLine(0, getString(R.string.ui_asset_available_label), symbol.formatterCurrency.formatValue(availableX, symbol.currencyId), null, null)
            fragment.lineAtPrice!!.setLine(1, getString(R.string.ui_asset_available_label), symbol.formatterSettlCurrency.formatValue(availableY, symbol.settlCurrencyId), null, null)
            if (!fragment.isLimitPriceEnable()) {
                fragment.lineAtPrice!!.setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
                fragment.lineAtPrice!!.setLine(3, getString(R.string.ui_order_locked_camel_case_label), assetAtPriceBuy?.getFormatted(getOrderLocked(), true), null, { f -> f.setLineValue(3, assetAtPriceBuy?.getFormattedLocked(getOrderLocked(price = f.currValue), true)) })
                if (fragment.typeID == 1 && thisConnection.ttsAccountInfo?.overdraftAmountMax != null && fragment.isIoC) {
                    val accountInfo = thisConnection.ttsAccountInfo
                    fragment.lineAtPrice!!.setLine(4, getString(R.string.ui_account_available_overdraft_label), (if (accountInfo?.overdraftAmountMax != null) accountInfo.overdraftAmountMax!!.subtract(accountInfo.overdraftAmountUsed) else null).toString() + " " + accountInfo?.overdraftCurrencyId, null, null)
                } else
                    fragment.lineAtPrice!!.setLine(4, getString(R.string.ui_account_available_overdraft_label), null, null, null)
            } else {
                fragment.lineAtPrice!!.setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
                fragment.lineAtPrice!!.setLine(3, getString(R.string.ui_limit_price_label), symbol.formatter.formatValue(fragment.lineLimitPrice!!.getValue()), null, null)
                fragment.lineAtPrice!!.setLine(4, getString(R.string.ui_order_locked_camel_case_label), assetAtPriceBuy?.getFormatted(getOrderLocked(), true), null, null)
            }
        } else if (thisConnection.hasAccountInfo()) {
            val accountInfo = thisConnection.ttsAccountInfo ?: return
            // Point value is computed for the quantity that the current volume converts to, and it
            // is formatted in the symbol's settlement currency.
            fragment.lineAtPrice!!.setLine(0, getString(R.string.ui_point_value_label), accountInfo.formatter.formatValue(symbol.getPointValue(fragment.lineVolume!!.getValue().volumeToQty(symbol)), symbol.settlCurrencyId), null, null)
            fragment.lineAtPrice!!.setLine(1, getString(R.string.ui_equity_label), accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency), null, null)
            fragment.lineAtPrice!!.setLine(2, getString(R.string.ui_margin_label), accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency), null, null)
            if (!fragment.isLimitPriceEnable()) {
                fragment.lineAtPrice!!.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
                // The listener recomputes order margin from the committed volume row rather than
                // from the dialog's value, because changing the price here does not change the
                // volume.
                fragment.lineAtPrice!!.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue()), null, { f -> f.setLineValue(4, calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue())) })
            } else {
                fragment.lineAtPrice!!.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
                fragment.lineAtPrice!!.setLine(4, getString(R.string.ui_limit_price_label), symbol.formatter.formatValue(fragment.lineLimitPrice!!.getValue()), null, null)
                fragment.lineAtPrice!!.setLine(5, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue()), null, { f -> f.setLineValue(5, calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue())) })
            }
        } else {
            // With no account info loaded, the dialog keeps its old lines and only a request is
            // sent.
            thisConnection.requestAccountInfo()
        }
    }

    /**
     * Fills the three summary label/value pairs under the form. Cash accounts use two of them
     * (available after this order and locked by this order); margin accounts use all three
     * (equity, margin, margin level). Nothing happens when the summary views do not exist.
     */
    fun updateAssetValues() {
        val thisConnection: ConnectionObject = connection!!
        if (thisConnection.isCashAccountType) {
            if (fragment.groups[0] == null) return
            fragment.groups[0]!!.setVisibility(View.VISIBLE)
            fragment.groups[1]!!.setVisibility(View.VISIBLE)
            fragment.groups[2]!!.setVisibility(View.GONE)
            val symbol = fData.currentSymbol ?: return

            // Asserts that the spent asset exists. A symbol whose spending currency has no entry
            // in ttAssets throws here.
            val asset = thisConnection.cd.ttAssets.get(if (fData.isBuyOrder) symbol.settlCurrencyId else symbol.currencyId)!!
            // Shows what would remain after this order. For example, 1000 available minus 250
            // locked displays 750.
            val available = asset.available.subtract(getOrderLocked())

            fragment.labels[0]!!.setText(R.string.ui_asset_available_label)
            fragment.values[0]!!.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG or fragment.labels[0]!!.getPaintFlags())
            fragment.values[0]!!.text = asset.getFormatted(available, true)
            // A remaining balance of zero or less is shown in the ask colour, and a positive one
            // in the bid colour.
            fragment.values[0]!!.setTextColor(theColor(if (available.toDouble() <= 0) R.color.ask else R.color.bid))
            // Tapping the available figure fills the volume with the largest amount the asset
            // allows, then redraws this panel with the new locked figure.
            fragment.values[0]!!.setOnSafeClickListener {
                fragment.lineVolume!!.setValue(getMaxAvailableAmount(asset))
                updateAssetValues()
            }

            fragment.labels[1]!!.setText(R.string.ui_order_locked_camel_case_label)
            fragment.values[1]!!.text = asset.getFormatted(getOrderLocked(), true)

        } else if (thisConnection.hasAccountInfo()) {
            val accountInfo = thisConnection.ttsAccountInfo
            if (fragment.groups[0] == null) return
            fragment.groups[0]!!.setVisibility(View.VISIBLE)
            fragment.groups[1]!!.setVisibility(View.VISIBLE)
            fragment.groups[2]!!.setVisibility(View.VISIBLE)

            fragment.labels[0]!!.setText(R.string.ui_equity_label)
            fragment.labels[1]!!.setText(R.string.ui_margin_label)
            fragment.labels[2]!!.setText(R.string.ui_margin_level_label)

            fragment.values[0]!!.text = accountInfo!!.formatter.formatValue(accountInfo.equity, accountInfo.currency)
            fragment.values[1]!!.text = accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency)
            // Margin level is equity × 100 / margin at scale 6. For example, equity 1500 and
            // margin 500 give 300 with a % suffix. A zero margin shows the empty-value string
            // instead of dividing.
            fragment.values[2]!!.text = if (accountInfo.margin!!.toDouble() == 0.0) getString(R.string.ui_empty) else accountInfo.formatter.formatValue(TTDecimal.D100.multiply(accountInfo.equity).divide(accountInfo.margin, 6), "%")
        } else {
            thisConnection.requestAccountInfo()
        }
    }

    /**
     * A stop-limit order (type 3) executes at its limit price, so that price is used for the
     * locked amount. Every other type uses the at price.
     */
    private val price: TTDecimal
        get() = if (fragment.typeID == 3) fragment.lineLimitPrice!!.getValue() else fragment.lineAtPrice!!.getValue()

    /**
     * Both arguments default to the form's current values. Dialog listeners override one of them
     * to preview the locked amount while the user types. The volume is converted to quantity
     * before calculateOrderLocked receives it.
     */
    fun getOrderLocked(volume: TTDecimal? = fragment.lineVolume!!.getValue(), price: TTDecimal? = this.price): TTDecimal {
        val symbol = fData.currentSymbol
        val isBuy: Boolean = fragment.isBuy
        val isOrderStop = fragment.typeID == 2
        val isOrderLimit = fragment.typeID == 1
        val isOrderStopLimit = fragment.typeID == 3
        // An order counts as iceberg here only when the visible-volume box is checked and its
        // value is exactly zero.
        val isIceberg = fragment.lineVisibleVol!!.isChecked() && fragment.lineVisibleVol!!.getValue().compareTo(TTDecimal.ZERO) == 0
        val volumeQty = volume?.run { volume.volumeToQty(fData.currentSymbol) }
        val slippage = fragment.lineSlippage!!.getValue()
        return calculateOrderLocked(symbol, isBuy, isOrderStop, isOrderLimit, isOrderStopLimit, isIceberg, volumeQty, price, slippage)
    }

    /**
     * Returns null without a symbol. For a buy, the available settlement balance is divided by the
     * locked price: 1000 available at 1.25 gives 800, at scale precisionLot + 2. For a sell, the
     * available base balance is used as is. getVolumeByMode then converts the result to the
     * displayed volume unit.
     */
    private fun getMaxAvailableAmount(a: Asset): TTDecimal? {
        val symbol: Symbol? = fData.currentSymbol
        return if (symbol != null) {
            val x = a.available
            // A zero locked price would make this division fail, so the available-figure click
            // depends on a non-zero at price.
            symbol.getVolumeByMode(if (fData.isBuyOrder) x!!.divide(lockedPrice, symbol.precisionLot + 2) else x)
        } else
            null
    }

    /**
     * Uses the row value, or the value open in its dialog, so the maximum follows input that has
     * not been committed yet. Subclasses may use another price.
     */
    open val lockedPrice: TTDecimal
        get() = fragment.lineAtPrice!!.getValueOrDialogValue()

    /**
     * Applies only while a limit price is enabled. The lines mirror the at-price dialog with the
     * stop price shown instead of the limit price.
     */
    fun updateLimitPriceDialog() {
        if (!fragment.isLimitPriceEnable())
            return

        val symbol = fData.currentSymbol ?: return
        val thisConnection: ConnectionObject = connection!!

        if (thisConnection.isCashAccountType) {
            val assetAtPriceBuy = thisConnection.cd.ttAssets.get(if (fData.isBuyOrder) symbol.settlCurrencyId else symbol.currencyId)
            val assetAvailableX = thisConnection.cd.ttAssets.get(symbol.currencyId)
            val assetAvailableY = thisConnection.cd.ttAssets.get(symbol.settlCurrencyId)
            val availableX = assetAvailableX?.available ?: TTDecimal.ZERO
            val availableY = assetAvailableY?.available ?: TTDecimal.ZERO
            fragment.lineLimitPrice!!.setLine(0, getString(R.string.ui_asset_available_label), symbol.formatterCurrency.formatValue(availableX, symbol.currencyId), null, null)
            fragment.lineLimitPrice!!.setLine(1, getString(R.string.ui_asset_available_label), symbol.formatterSettlCurrency.formatValue(availableY, symbol.settlCurrencyId), null, null)
            fragment.lineLimitPrice!!.setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
            fragment.lineLimitPrice!!.setLine(3, getString(R.string.ui_stop_price_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
            // As in the at-price dialog, the locked line is recomputed live with the limit price
            // being typed.
            fragment.lineLimitPrice!!.setLine(4, getString(R.string.ui_order_locked_camel_case_label), assetAtPriceBuy?.getFormatted(getOrderLocked(), true), null, { f -> f.setLineValue(4, assetAtPriceBuy?.getFormattedLocked(getOrderLocked(price = f.currValue), true)) })
        } else if (thisConnection.hasAccountInfo()) {
            val accountInfo = thisConnection.ttsAccountInfo
            // The point-value line tolerates missing account info through the safe call, but the
            // next line asserts that it exists.
            fragment.lineLimitPrice!!.setLine(0, getString(R.string.ui_point_value_label), accountInfo?.formatter?.formatValue(symbol.getPointValue(fragment.lineVolume!!.getValue().volumeToQty(symbol)), symbol.settlCurrencyId), null, null)
            fragment.lineLimitPrice!!.setLine(1, getString(R.string.ui_equity_label), accountInfo!!.formatter.formatValue(accountInfo.equity, accountInfo.currency), null, null)
            fragment.lineLimitPrice!!.setLine(2, getString(R.string.ui_margin_label), accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency), null, null)
            fragment.lineLimitPrice!!.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
            fragment.lineLimitPrice!!.setLine(4, getString(R.string.ui_stop_price_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
            fragment.lineLimitPrice!!.setLine(5, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue()), null, { f -> f.setLineValue(5, calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue())) })
        } else {
            thisConnection.requestAccountInfo()
        }
    }

    /**
     * Margin reduction factor: the hidden-limit reduction applies to a limit order whose visible
     * volume is checked and zero, and the stop reduction applies to stop and stop-limit orders.
     * Every other case returns ONE, and so does a symbol without the relevant value.
     */
    fun getLockedFactor(): TTDecimal {
        if (fragment.typeID == 1 && fragment.lineVisibleVol!!.isChecked() && fragment.lineVisibleVol!!.getValue().toDouble() == 0.0) {
            return (fData.currentSymbol?.hiddenLimitOrderMarginReduction ?: TTDecimal.ONE)
        } else if (fragment.typeID == 2) {
            return (fData.currentSymbol?.stopOrderMarginReduction ?: TTDecimal.ONE)
        } else if (fragment.typeID == 3) {
            return (fData.currentSymbol?.stopOrderMarginReduction ?: TTDecimal.ONE)
        }
        return TTDecimal.ONE
    }

    /**
     * Analytics tag for the at-price row for each order type. Any other type gets an empty tag.
     */
    private fun logStringAtPrice(): String {
        return when (id) {
            1 -> "advanced_new_order_limit_at_price"
            2 -> "advanced_new_order_stop_at_price"
            3 -> "advanced_new_order_stop_limit_stop_price"
            else -> ""
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // The volume title switches between "volume" and "amount" depending on whether volumes are
        // shown in lots. The dialog title includes the current min–max range from
        // getTitleAmountDialog.
        fragment.lineVolume!!.setTitle(theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label), getTitleAmountDialog(), logStringVolume())
        fragment.lineAtPrice!!.setTitle(getString(if (fragment.isLimitPriceEnable()) R.string.ui_stop_price_label else R.string.ui_order_price_camel_case_label), titlePriceDialog, logStringAtPrice())
        // SL and TP are hidden for net and cash accounts
        if (connection!!.isNetAccountType || connection!!.isCashAccountType) {
            fragment.lineSLRate!!.setVisibility(View.GONE)
            fragment.lineTPRate!!.setVisibility(View.GONE)
        }
        // Only limit orders may choose immediate-or-cancel; stop-limit orders set up the
        // expiration row with IoC disabled. Stop orders leave the expiration row as it is.
        if (fragment.typeID == 1) {
            fragment.lineExpiration!!.setEnableIOC(true)
            fragment.lineExpiration!!.init(null)
        } else if (fragment.typeID == 3) {
            fragment.lineExpiration!!.setEnableIOC(false)
            fragment.lineExpiration!!.init(null)
        }
        // When iceberg does not apply, the row is also unchecked and disabled, so a stored or
        // previous iceberg state cannot affect the order.
        if (isIcebergEnable()) {
            fragment.lineVisibleVol!!.setVisibility(View.VISIBLE)
            fragment.lineVisibleVol!!.setEnabled(true)
        } else {
            fragment.lineVisibleVol!!.setVisibility(View.GONE)
            fragment.lineVisibleVol!!.setChecked(false)
            fragment.lineVisibleVol!!.setEnabled(false)
        }
    }

    /**
     * Returns "-" when there is no symbol or no account info. Stop and stop-limit orders are
     * flagged as stop, and only a limit order with a zero visible volume is flagged as hidden,
     * before the symbol computes the position margin.
     */
    private fun calculateMarginStr(accountInfo: AccountInfo?, volume: TTDecimal): String {
        val symbol = fData.currentSymbol ?: return "-"
        if (accountInfo == null) return "-"
        val isIceberg = (fragment.lineVisibleVol!!.isChecked() && fragment.lineVisibleVol!!.getValue().compareTo(TTDecimal.ZERO) == 0)
        val isStop = fragment.typeID == 2 || fragment.typeID == 3
        val isHidden = fragment.typeID == 1 && isIceberg
        return accountInfo.formatter.formatValueUp(symbol.getMarginPosition(connection!!, volume.volumeToQty(symbol), isStop, isHidden), accountInfo.currency)
    }

    /**
     * Only checked rows are validated. A negative SL or TP price is reset to zero, then the row
     * shows a warning if the fragment reports one.
     */
    fun checkSLTPValues() {
        if (fragment.lineSLRate!!.isChecked()) {
            if (fragment.slPrice!!.toDouble() < 0) {
                fragment.lineSLRate!!.setValue(TTDecimal.ZERO)
            }
            fragment.lineSLRate!!.setError(if (fragment.hasWarnStopLoss()) getString(R.string.msg_warning_sl) else null)
        }
        if (fragment.lineTPRate!!.isChecked()) {
            if (fragment.tpPrice!!.toDouble() < 0) {
                fragment.lineTPRate!!.setValue(TTDecimal.ZERO)
            }
            fragment.lineTPRate!!.setError(if (fragment.hasWarnTakeProfit()) getString(R.string.msg_warning_tp) else null)
        }
    }

    /**
     * Validates the visible volume. A negative value becomes zero. A value equal to or above the
     * total volume is flagged. A non-zero value below the symbol's minimum trade volume is reset
     * to zero, which turns the order into a fully hidden one. The submit caption is then
     * refreshed.
     */
    fun checkIceberg() {
        val symbol = fData.currentSymbol ?: return

        if (fragment.lineVisibleVol!!.isChecked()) {
            var iceberg = fragment.lineVisibleVol!!.getValue()
            if (iceberg.toDouble() < 0) {
                iceberg = TTDecimal.ZERO
                fragment.lineVisibleVol!!.setValue(TTDecimal.ZERO)
            }
            // The warning uses the value before the minimum-volume reset on the next line, so a
            // value that is reset can still leave its warning showing.
            fragment.lineVisibleVol!!.setError(if (iceberg >= fragment.lineVolume!!.getValue()) getString(R.string.msg_warning_iceberg) else null)
            // Example: with a minimum of 0.01, a visible volume of 0.005 is reset to 0, while 0
            // stays allowed because it means fully hidden.
            if (iceberg.toDouble() != 0.0 && iceberg < symbol.minTradeVolLot) {
                fragment.lineVisibleVol!!.setValue(TTDecimal.ZERO)
            }
        }

        // IoC orders are labelled "Submit (IoC)"; otherwise the caption gets whatever iceberg
        // suffix the helper returns for the current visible-volume state.
        if (fragment.isIoC) {
            fragment.mSendOrderBtn!!.text = String.format("%s (%s)", getString(R.string.ui_submit), getString(R.string.ui_IoC))
        } else {
            fragment.mSendOrderBtn!!.text = getString(R.string.ui_submit) + FxAppHelper.getIcebergSuffix(true, fragment.lineVisibleVol!!.isChecked(), fragment.lineVisibleVol!!.getValue())
        }
    }

    /**
     * Places the stop loss a fixed distance from the given price, on the losing side: below it for
     * a buy, above it for a sell. The distance is DEF_ORDER_CONDITIONS_SHIFT divided by the symbol
     * multiplier, at precision + 2. An unchecked row or a zero price clears the value to zero.
     */
    fun setSLRate(value: TTDecimal) {
        val symbol = fData.currentSymbol ?: return
        if (fragment.lineSLRate!!.isChecked() && value.toDouble() != 0.0) {
            val multiplier = if (fragment.mBuyRadio!!.isChecked()) TTDecimal.valueOf(-1) else TTDecimal.ONE
            val valueResult = value.add(multiplier.multiply(FxAppHelper.DEF_ORDER_CONDITIONS_SHIFT).divide(symbol.multiplier, symbol.precision + 2))
            // getSlByMode converts the absolute price into whatever unit the stop-levels mode
            // displays.
            fragment.lineSLRate!!.setValue(fragment.getSlByMode(valueResult))
        } else {
            fragment.lineSLRate!!.setValue(TTDecimal.ZERO)
        }
    }

    /**
     * Mirror of setSLRate: the take profit sits the same distance on the profitable side, above
     * the price for a buy and below it for a sell.
     */
    fun setTPRate(value: TTDecimal) {
        val symbol = fData.currentSymbol ?: return
        if (fragment.lineTPRate!!.isChecked() && value.toDouble() != 0.0) {
            val multiplier = if (fragment.mBuyRadio!!.isChecked()) TTDecimal.ONE else TTDecimal.valueOf(-1)
            val valueResult = value.add(multiplier.multiply(FxAppHelper.DEF_ORDER_CONDITIONS_SHIFT).divide(symbol.multiplier, symbol.precision + 2))
            fragment.lineTPRate!!.setValue(fragment.getTpByMode(valueResult))
        } else {
            fragment.lineTPRate!!.setValue(TTDecimal.ZERO)
        }
    }

    /**
     * When the preference keeps stop levels as prices, SL and TP are moved by keeping their
     * distance from the base price and applying it to the new price. The SL offset (base − SL) is
     * added and the TP offset (TP − base) is subtracted. With a limit price enabled, the base
     * price itself is used as the new reference.
     */
    private fun switchSlTpRates(newAtPrice: TTDecimal?) {
        if (newAtPrice == null)
            return
        if (TradeGlobalPreferenceManager.isStopLevelPrice) {
            val atPrice = fragment.getBasePriceForSLTP()
            val newAtPriceForSlTp = if (fragment.isLimitPriceEnable()) atPrice else newAtPrice
            if (fragment.lineSLRate!!.isChecked()) {
                val slRate = atPrice.subtract(fragment.slPrice)
                fragment.lineSLRate!!.setValue(newAtPriceForSlTp.add(slRate))
            }
            if (fragment.lineTPRate!!.isChecked()) {
                val tpRate = fragment.tpPrice!!.subtract(atPrice)
                fragment.lineTPRate!!.setValue(newAtPriceForSlTp.subtract(tpRate))
            }
        }
    }

    fun setLineIceberg() {
        fragment.lineVisibleVol!!.isChecked()
    }

    /**
     * The radios are synced first so that the side is settled before the at price is reset to the
     * stored rate and SL/TP are moved against it.
     */
    fun updateBySellBuyButton() {
        updateSellBuyChecked()
        setAtPrice(fData.atPriceRate)
        switchSlTpRates(fData.atPriceRate)
    }

    /**
     * Does nothing without a tick or without the label. The tick timestamp is in milliseconds; for
     * example 1000000 becomes 1000 seconds in lastUpdateSec.
     */
    internal fun updateTime(tick: Tick?) {
        if (tick != null && fragment.mUpdatedLabel != null) {
            val time = tick.timestamp / 1000L
            fData.fdno.lastUpdateSec = time
            // A fixed locale keeps %d a plain integer for the colour attribute, and Html.fromHtml
            // turns the font tag into coloured text.
            val s = String.format(
                    Locale.CANADA
                    , "%s <font color=\"%d\">%s</font>"
                    , fData.fdno.updatedLabelString
                    , theColor(R.color.tt4)
                    , DateTimeManager.makeDateTimeString(
                    Date(tick.timestamp),
                    true,
                    true
            )
            )
            fragment.mUpdatedLabel?.setText(Html.fromHtml(s))
        }
    }

    /**
     * A negative stored volume means nothing was saved, so the symbol's default volume is used.
     * Otherwise the stored quantity is divided by qty2LotDivider, for example 100000 / 100000 = 1,
     * at scale precisionLot + 2.
     */
    fun refreshVolume() {
        val symbol = fData.currentSymbol ?: return
        val valueVol = TTDecimal.valueOf(connection!!.connectionSettings.getSymbolVolume(symbol.id).value)
        if (fragment.lineVolume != null) {
            fragment.lineVolume!!.setValue(if (valueVol.toDouble() < 0) symbol.defaultTradeVolume else valueVol.divide(symbol.qty2LotDivider, symbol.precisionLot + 2))
            checkIceberg()
        }
    }

    /**
     * Restores the side and every stored field for the current symbol while holding the
     * connection's settings lock. Per-symbol keys are a field prefix plus tagTLF plus the symbol
     * id. Any NullPointerException inside the block is caught and ignored, and the remaining
     * restores are skipped.
     */
    fun restoreCellValues() {
        val thisConnection: ConnectionObject = connection!!
        synchronized(thisConnection.settingsMutex) {
            try {
                // A stored side of 1 means buy; the current side is passed as the fallback.
                fData.isBuyOrder = 1 == thisConnection.connectionSettings.getOrderSide(fragment.tagTLF!!, fData.isBuyOrder).value
                val symbol = fData.currentSymbol
                if (symbol != null) {
                    val symbolId = symbol.id
                    val tag = fragment.tagTLF + symbolId

                    // setStoredValue reports false when nothing was saved, and then the default
                    // volume is loaded instead.
                    if (!fragment.lineVolume!!.setStoredValue(thisConnection, "var_order_volume" + tag, symbol.qty2LotDivider)) {
                        refreshVolume()
                    }

                    if (!fragment.lineAtPrice!!.setStoredValue(thisConnection, "var_order_at_price" + tag))
                        // Without a stored at price, a buy starts at the last ask and a sell at
                        // the last bid.
                        fragment.lineAtPrice!!.setValue(if (fData.isBuyOrder) symbol.lastTick.ask else symbol.lastTick.bid)

                    if (isIcebergEnable()) {
                        // The stored float doubles as the checked flag: -1 means unchecked, and
                        // the value itself is only restored when the box is checked.
                        fragment.lineVisibleVol!!.setStoreChecked(thisConnection.getStoredFloatAsDouble("var_order_iceberg" + tag, -1f), -1.0)
                        if (fragment.lineVisibleVol!!.isChecked()) {
                            fragment.lineVisibleVol!!.setStoredValue(thisConnection, "var_order_iceberg" + tag, symbol.qty2LotDivider)
                        }
                    }
                    if (isSlippageEnable()) {
                        // Slippage is stored as a float in pips mode and as a string setting in
                        // percent mode. The symbol's default for the at price is used when nothing
                        // was stored, and an unchecked row is reset to that default.
                        if (GlobalPreferenceManager.isSlippageInPips()) {
                            val slippageDefaultPips = symbol.getDefaultSlippagePips(fragment.lineAtPrice!!.getValue())
                            fragment.lineSlippage!!.setStoreChecked(thisConnection.getStoredFloatAsDouble(tag, slippageDefaultPips!!.toFloat()), slippageDefaultPips.toDouble())
                        } else {
                            val slippagePercentDefault = symbol.getDefaultSlippagePercent(fragment.lineAtPrice!!.getValue())
                            fragment.lineSlippage!!.setStoreChecked(TTDecimal(thisConnection.connectionSettings.getSlippagePercent(tag, slippagePercentDefault.toString()).value), slippagePercentDefault)
                        }
                        if (isDefaultSlippage()) {
                            fragment.lineSlippage!!.setValue(symbol.getDefaultSlippage(fragment.lineAtPrice!!.getValue()))
                        }
                        updateSlippageText()
                    }

                    if (fragment.isLimitPriceEnable()) {
                        fragment.checkIoCLimit!!.setChecked(thisConnection.connectionSettings.isIocLimit(tag).value)
                        if (!fragment.lineLimitPrice!!.setStoredValue(thisConnection, "var_order_limit_price" + tag)) {
                            fragment.lineLimitPrice!!.setValue(if (fData.isBuyOrder) symbol.lastTick.ask else symbol.lastTick.bid)
                        }
                    }
                    // An unreadable stored expiration type is ignored and the row keeps its
                    // current type.
                    try {
                        fragment.lineExpiration!!.setType(ETimeInForce.fromUInt(thisConnection.connectionSettings.getOrderExpireType(fragment.tagTLF!!).value))
                    } catch (e: Exception) {
                    }

                    fragment.lineExpiration!!.setStoredDate("var_order_expire_time" + fragment.tagTLF)

                    // The stop-levels mode id is part of the SL/TP keys, so values saved in one
                    // mode are not read back in another.
                    fragment.lineSLRate!!.setStoreChecked(thisConnection.getStoredFloatAsDouble("var_order_sl" + tag + Application.getStopLevelsModeId()))
                    fragment.lineTPRate!!.setStoreChecked(thisConnection.getStoredFloatAsDouble("var_order_tp" + tag + Application.getStopLevelsModeId()))
                }
                updateSellBuyChecked()
            } catch (e: NullPointerException) {
            }
        }
    }


    /**
     * An unchecked slippage row means the symbol's default slippage is used.
     */
    fun isDefaultSlippage(): Boolean {
        return !fragment.lineSlippage!!.isChecked()
    }

    /**
     * Only stop orders have an analytics tag for slippage.
     */
    private fun logStringSlippage(): String {
        return if (id == 2) "advanced_new_order_stop_slippage" else ""
    }

    private fun updateSlippageText() {
        if (fragment.lineSlippage != null && fData.currentSymbol != null && isSlippageEnable()) {
            fragment.lineSlippage!!.setTitle(FxAppHelper.getSlippageLabel(fragment.lineSlippage!!.isChecked(), false, false), getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)), logStringSlippage())
        }
    }

    /**
     * Rebuilds the slippage dialog lines and range. The default slippage depends on a reference
     * price: the at price when it is set, otherwise the side's last quote, falling back to the
     * average price.
     */
    fun updateSlippage() {
        val symbol = fData.currentSymbol

        if (isSlippageEnable() && symbol != null && fragment.lineSlippage != null) {
            updateSlippageText()

            val thisConnection: ConnectionObject = connection!!
            if (thisConnection.isCashAccountType) {
                // Cash accounts get two lines, volume and the stored at-price rate. Margin
                // accounts get four, with equity and margin first.
                fragment.lineSlippage!!.setLine(0, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
                fragment.lineSlippage!!.setLine(1, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fData.atPriceRate), null, null)
            } else if (thisConnection.hasAccountInfo()) {
                val accountInfo = thisConnection.ttsAccountInfo
                fragment.lineSlippage!!.setLine(0, getString(R.string.ui_equity_label), accountInfo!!.formatter.formatValue(accountInfo.equity, accountInfo.currency), null, null)
                fragment.lineSlippage!!.setLine(1, getString(R.string.ui_margin_label), accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency), null, null)
                fragment.lineSlippage!!.setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolume!!.getValue(), Application.isSetShowVolumeInLots()), null, null)
                fragment.lineSlippage!!.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
            } else {
                thisConnection.requestAccountInfo()
            }

            var priceForLimits = fragment.lineAtPrice!!.getValue()
            // An empty or zero at price is replaced so that the default slippage is never derived
            // from zero.
            if ((TTDecimal.isEmpty(priceForLimits) || priceForLimits!!.compareTo(TTDecimal.ZERO) == 0)) {
                priceForLimits = if (fData.isBuyOrder && Tick.tickHasAskPrice(symbol.lastTick)) {
                    symbol.lastTick.ask
                } else if (!fData.isBuyOrder && Tick.tickHasBidPrice(symbol.lastTick)) {
                    symbol.lastTick.bid
                } else {
                    symbol.lastTick.avgPrice
                }
            }

            if (isSlippageEnable()) {
                val valueSlippage: TTDecimal?
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    val slippageDefaultPips = symbol.getDefaultSlippagePips(priceForLimits!!)
                    valueSlippage = if (isDefaultSlippage())
                        slippageDefaultPips
                    else
                        TTDecimal.valueOf(thisConnection.connectionSettings.getSlippage(fragment.tagTLF+symbol.id, slippageDefaultPips!!.toFloat()).value)
                    // In pips mode the row takes whole numbers from 0 up to the default slippage
                    // in steps of 1, and the icon resets it to the default.
                    fragment.lineSlippage!!.setPrecision(0).setMinMax(TTDecimal.valueOf(0), slippageDefaultPips, TTDecimal.ONE).setButtonClickListener(this).setIconButtonListener { fragment.lineSlippage!!.setValue(slippageDefaultPips) }.setActivity(activity)
                } else {
                    // getDefaultSlippagePercent is handed priceForLimits as a nullable value here,
                    // while the pips branch asserts it.
                    val slippageDefaultPercent = symbol.getDefaultSlippagePercent(priceForLimits)
                    valueSlippage = if (isDefaultSlippage())
                        slippageDefaultPercent
                    else
                        TTDecimal(thisConnection.connectionSettings.getSlippagePercent(fragment.tagTLF+symbol.id, slippageDefaultPercent.toString()).value)
                    // In percent mode the step is the symbol's minimum percentage, a % suffix is
                    // shown and four extra digits are allowed beyond the display precision.
                    fragment.lineSlippage!!.setPrecision(symbol.slippagePrecisionToShow).setMinMax(TTDecimal.valueOf(0), slippageDefaultPercent, Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT).setButtonClickListener(this).setActivity(activity).setIconButtonListener { logAnalyticsSelect("advanced_new_order_stop_slippage_control_default"); fragment.lineSlippage!!.setValue(slippageDefaultPercent) }.setAdditionalChar("%").setDigits(symbol.slippagePrecisionToShow + 4)
                }

                // A custom (checked) value is left alone; only default mode overwrites the row.
                if (isDefaultSlippage()) {
                    fragment.lineSlippage!!.setValue(valueSlippage)
                }
            }
        }
    }

    /**
     * Close-only symbols force sell and lock buy; long-only symbols force buy and lock sell. In
     * all other cases the radios simply follow fData.isBuyOrder and their enabled state is left
     * unchanged.
     */
    fun updateSellBuyChecked() {
        val symbol = fData.currentSymbol ?: return
        if (symbol.closeOnly || symbol.longOnly) {
            fragment.mSellRadio?.setChecked(symbol.closeOnly)
            fragment.mSellRadio?.setEnabled(symbol.closeOnly)
            fragment.mBuyRadio?.setChecked(!symbol.closeOnly)
            fragment.mBuyRadio?.setEnabled(!symbol.closeOnly)
        } else {
            fragment.mBuyRadio?.setChecked(fData.isBuyOrder)
            fragment.mSellRadio?.setChecked(!fData.isBuyOrder)
        }
    }

    private fun logStringVolume(): String {
        return when (id) {
            1 -> "advanced_new_order_limit_volume"
            2 -> "advanced_new_order_stop_volume"
            3 -> "advanced_new_order_stop_limit_volume"
            else -> ""
        }
    }

    /**
     * Configures every row's precision, range, step and listeners for the current symbol. Without
     * a symbol or a volume row, the screen is closed instead.
     */
    fun initCellsByCurrentSymbol() {
        val symbol = fData.currentSymbol
        if (fragment.lineVolume == null || symbol == null) {
            fragment.onBackPressed()
            return
        }

        fragment.lineVolume!!.setVolumeParams(symbol, Application.isSetShowVolumeInLots()).setButtonClickListener(this).setActivity(activity)
        fragment.lineVolume!!.setTitle(theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label), getTitleAmountDialog(), logStringVolume())

        // The visible volume starts at zero here, so configuring a symbol clears any previous
        // iceberg value.
        fragment.lineVisibleVol!!.setIcebergParams(symbol, Application.isSetShowVolumeInLots())
                .setValue(TTDecimal.ZERO)
                .setLogTitle(if (id == 1) "advanced_new_order_limit_visible_volume" else "advanced_new_order_stop_limit_visible_volume")
                .setActivity(activity)
                .setButtonClickListener(this)

        // The price step is one trading step expressed in price units: DEF_TRADE_PRICE_STEP
        // divided by the symbol multiplier, at precision + 2.
        val step = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)

        // Prices, SL TP
        fragment.lineAtPrice!!.setPrecision(symbol.precision).setMinMax(TTDecimal.ZERO, null, step).setButtonClickListener(this).setActivity(activity)
        if (fragment.isLimitPriceEnable())
            fragment.lineLimitPrice!!.setPrecision(symbol.precision).setMinMax(TTDecimal.ZERO, null, step).setValue(TTDecimal.ZERO).setLogTitle("advanced_new_order_stop_limit_limit_price").setButtonClickListener(this).setActivity(activity)
        // SL/TP precision, step and suffix come from the stop-levels mode, so these rows may hold
        // points rather than prices.
        fragment.lineSLRate!!.setPrecision(StopLevelsMode.getSLPrecision(symbol)).setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(symbol)).setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity)
        fragment.lineTPRate!!.setPrecision(StopLevelsMode.getSLPrecision(symbol)).setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(symbol)).setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity)

        // Expiration
        fragment.lineExpiration!!.setActivity(activity)

        // Init control
        initControls()

        // A copy of the last tick is used so that the checks below read one consistent quote.
        val tick = Tick(symbol.lastTick)
        // A missing, zero or ask-equal bid is treated as no usable quote. Then only the timestamp
        // is shown, and only if no update time has been recorded yet.
        if (tick.bid == null || tick.bid!!.compareTo(tick.ask) == 0 || tick.bid!!.toDouble() == 0.0) {
            if (fData.fdno.lastUpdateSec == 0L) {
                updateTime(tick) // refresh time
            }
        } else {
            putTick(tick)
            checkAtPriceValue(fData.atPriceRate)
        }

        checkIceberg()
        if (fragment.isLimitPriceEnable())
            checkLimitPriceValue(fData.atPriceRate, fragment.lineLimitPrice!!.getValue())
    }

    /**
     * Does nothing until fData reports correct data. The at price is only seeded from the market
     * when it is still zero; after that, ticks only re-run the at-price check and the time label.
     */
    fun putTick(tick: Tick?) {
        if (!fData.isCorrectData() || fragment == null) {
            return
        }

        var atPrice = fData.atPriceRate

        if (TTDecimal.ZERO.compareTo(atPrice) == 0) {

            // The seed is the price the order side trades against: the bid for a sell and the ask
            // for a buy.
            atPrice = if (fragment.mSellRadio!!.isChecked()) {
                fragment.symbolIDataPagerController.currentBid
            } else {
                fragment.symbolIDataPagerController.currentAsk
            }

            if (atPrice != null) {
                fData.atPriceRate = atPrice
                setAtPrice(atPrice)
                if (fragment.isLimitPriceEnable()){
                    checkLimitPriceValue(atPrice, fragment.lineLimitPrice!!.getValue())
                }
                // SL and TP are placed from the fragment's base price right after seeding, so they
                // start the fixed distance away from it.
                setSLRate(fragment.getBasePriceForSLTP()!!)
                setTPRate(fragment.getBasePriceForSLTP()!!)
            }

        }

        checkAtPriceValue(atPrice)

        updateTime(tick)
    }

    /**
     * Setting a new at price always re-validates SL and TP against it.
     */
    fun setAtPrice(value: TTDecimal?) {
        fragment.lineAtPrice!!.setValue(value)
        checkSLTPValues()
    }

    /**
     * Both radios are made clickable before updateSellBuyChecked, which may disable one for
     * close-only or long-only symbols.
     */
    private fun initControls() {
        fragment.mBuyRadio?.isClickable = true
        fragment.mBuyRadio?.isFocusable = true

        fragment.mSellRadio?.isClickable = true
        fragment.mSellRadio?.isFocusable = true

        updateSellBuyChecked()
    }

    /**
     * Returns true only for a writable account with an at price above zero. It also enables the
     * SL, TP and iceberg checkboxes only once the at-price rate is positive, unchecks the iceberg
     * row where iceberg does not apply, and refreshes the submit caption.
     */
    fun refreshControlsAccess(): Boolean {
        val isReadOnlyAccount = connection!!.isReadOnlyAcc
        val isValidElements = !isReadOnlyAccount && fragment.lineAtPrice != null && fragment.lineAtPrice!!.getValue().toDouble() > 0

        fragment.mSendOrderBtn
        if (fragment.lineSLRate!!.getVisibility() == View.VISIBLE) {
            fragment.lineSLRate!!.setCheckEnabled(!isReadOnlyAccount && fData.atPriceRate.toDouble() > 0)
        }
        if (fragment.lineTPRate!!.getVisibility() == View.VISIBLE) {
            fragment.lineTPRate!!.setCheckEnabled(!isReadOnlyAccount && fData.atPriceRate.toDouble() > 0)
        }

        fragment.lineVisibleVol!!.setCheckEnabled(!isReadOnlyAccount && fData.atPriceRate.toDouble() > 0 && isIcebergEnable())

        if (fragment.lineVisibleVol!!.isChecked() && !isIcebergEnable()) {
            fragment.lineVisibleVol!!.setChecked(false)
        }

        if (fragment.isIoC) {
            fragment.mSendOrderBtn!!.text = String.format("%s (%s)", getString(R.string.ui_submit), getString(R.string.ui_IoC))
        } else {
            fragment.mSendOrderBtn!!.text = getString(R.string.ui_submit) + FxAppHelper.getIcebergSuffix(true, fragment.lineVisibleVol!!.isChecked(), fragment.lineVisibleVol!!.getValue())
        }

        return isValidElements
    }

    /**
     * Produces the volume prompt, a newline and the "min - max" range, with the lot unit added
     * only when volumes are shown in lots.
     */
    private fun getTitleAmountDialog(): String {
        return getString(R.string.ui_enter_order_volume) + "\n" + fragment.lineVolume!!.getMinValue() + " - " + fragment.lineVolume!!.getMaxValue() + if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else ""
    }

    /**
     * After an increment, a non-zero visible volume below the minimum is raised to the minimum. In
     * amount mode the value is converted to lots before comparing, and the minimum is converted
     * back to amount before it is stored.
     */
    override fun inc() {
        val symbol = fData.currentSymbol ?: return

        var icebergValue = fragment.lineVisibleVol!!.getValue()
        if (!Application.isSetShowVolumeInLots())
            icebergValue = icebergValue.multiply(symbol.qty2LotDivider)
        if (icebergValue < symbol.minTradeVolLot && fragment.lineVisibleVol!!.getValue().value.toDouble() != 0.0) {
            fragment.lineVisibleVol!!.setValue(if (Application.isSetShowVolumeInLots()) symbol.minTradeVolLot else symbol.minTradeVolLot.multiply(symbol.getLot2QtyMult()))
        }

        updateAssetValues()
    }

    override fun dec() {
        updateAssetValues()
    }

    // Order type id: 1 - limit, 2 - stop, 3 - stop limit
    private val id: Int
        get() = fragment.typeID

    /**
     * Refresh order: the summary panel, then the volume, at-price, SL/TP, visible-volume,
     * limit-price and slippage dialogs. Each one returns early on its own when its row or data is
     * missing.
     */
    fun updateAllDialogs() {
        if (fData.currentSymbol == null)
            return
        updateAssetValues()
        updateLineVolumeDialog()
        updateAtPriceDialog()
        updateSLTPDialog()
        updateVisibleVolumeDialog()
        updateLimitPriceDialog()
        updateSlippage()
    }

    /**
     * Fills the volume dialog. For cash accounts the two available lines can be tapped to fill the
     * largest tradeable volume: the base balance for a sell and the settlement balance for a buy.
     */
    fun updateLineVolumeDialog() {
        val symbol = fData.currentSymbol
        if (fragment.lineVolume == null || symbol == null)
            return
        val thisConnection: ConnectionObject = connection!!

        if (thisConnection.isCashAccountType) {
            val assetAtPriceBuy = thisConnection.cd.ttAssets.get(if (fData.isBuyOrder) symbol.settlCurrencyId else symbol.currencyId)
            val assetAvailableX = thisConnection.cd.ttAssets.get(symbol.currencyId)
            val assetAvailableY = thisConnection.cd.ttAssets.get(symbol.settlCurrencyId)
            val availableX = assetAvailableX?.available ?: TTDecimal.ZERO
            val availableY = assetAvailableY?.available ?: TTDecimal.ZERO
            fragment.lineVolume!!.setLine(0, getString(R.string.ui_asset_available_label), symbol.formatterCurrency.formatValue(availableX, symbol.currencyId), if (fragment.isSell) FragNumericInput.OnLineValueClickListener { f -> f.setFullValue(symbol.getMaxAvailableTradeX(availableX).qtyToVolume(symbol)) } else null, null)
            // The buy maximum is derived from the settlement balance, the order's execution price
            // and, for stop orders only, the slippage fraction.
            fragment.lineVolume!!.setLine(1, getString(R.string.ui_asset_available_label), symbol.formatterSettlCurrency.formatValue(availableY, symbol.settlCurrencyId), if (fragment.isBuy) FragNumericInput.OnLineValueClickListener { f -> f.setFullValue(symbol.getMaxAvailableTradeY(availableY, getOrderPriceForAvailable(), getSlippageForAvailable()).qtyToVolume(symbol)) } else null, null)
            if (!fragment.isLimitPriceEnable()) {
                fragment.lineVolume!!.setLine(2, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
                // The locked line is recomputed live from the volume typed in the dialog, in the
                // asset the order spends.
                fragment.lineVolume!!.setLine(3, getString(R.string.ui_order_locked_camel_case_label), assetAtPriceBuy!!.getFormatted(getOrderLocked(), true), null, { f -> f.setLineValue(3, assetAtPriceBuy.getFormattedLocked(getOrderLocked(volume = f.currValue), true)) })

                // Same overdraft rule as in the at-price dialog: only for an IoC limit order on an
                // account with a maximum overdraft, otherwise the line is cleared.
                if (fragment.typeID == 1 && thisConnection.ttsAccountInfo?.overdraftAmountMax != null && fragment.isIoC) {
                    val accountInfo = thisConnection.ttsAccountInfo
                    fragment.lineVolume!!.setLine(4, getString(R.string.ui_account_available_overdraft_label), (if (accountInfo?.overdraftAmountMax != null) accountInfo.overdraftAmountMax!!.subtract(accountInfo.overdraftAmountUsed) else null).toString() + " " + accountInfo?.overdraftCurrencyId, null, null)
                } else
                    fragment.lineVolume!!.setLine(4, getString(R.string.ui_account_available_overdraft_label), null, null, null)
            } else {
                fragment.lineVolume!!.setLine(2, getString(R.string.ui_stop_price_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
                fragment.lineVolume!!.setLine(3, getString(R.string.ui_limit_price_label), symbol.formatter.formatValue(fragment.lineLimitPrice!!.getValue()), null, null)
                fragment.lineVolume!!.setLine(4, getString(R.string.ui_order_locked_camel_case_label), assetAtPriceBuy!!.getFormatted(getOrderLocked(), true), null, { f -> f.setLineValue(4, assetAtPriceBuy.getFormattedLocked(getOrderLocked(volume = f.currValue), true)) })
            }
        } else if (thisConnection.hasAccountInfo()) {
            val accountInfo = thisConnection.ttsAccountInfo
            fragment.lineVolume!!.setLine(0, getString(R.string.ui_point_value_label), accountInfo?.formatter?.formatValue(symbol.getPointValue(fragment.lineVolume!!.getValue().volumeToQty(symbol)), symbol.settlCurrencyId), null, { f -> f.setLineValue(0, accountInfo?.formatter?.formatValue(symbol.getPointValue(f.currValue.volumeToQty(symbol)), symbol.settlCurrencyId)) })
            fragment.lineVolume!!.setLine(1, getString(R.string.ui_equity_label), accountInfo!!.formatter.formatValue(accountInfo.equity, accountInfo.currency), null, null)
            fragment.lineVolume!!.setLine(2, getString(R.string.ui_margin_label), accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency), null, null)
            fragment.lineVolume!!.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
            fragment.lineVolume!!.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue()), null, { f -> f.setLineValue(4, calculateMarginStr(accountInfo, f.currValue)) })
            if (!fragment.isLimitPriceEnable()) {
                fragment.lineVolume!!.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
                fragment.lineVolume!!.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue()), null, { f -> f.setLineValue(4, calculateMarginStr(accountInfo, f.currValue)) })
            } else {
                fragment.lineVolume!!.setLine(3, getString(R.string.ui_stop_price_label), symbol.formatter.formatValue(fragment.lineAtPrice!!.getValue()), null, null)
                fragment.lineVolume!!.setLine(4, getString(R.string.ui_limit_price_label), symbol.formatter.formatValue(fragment.lineLimitPrice!!.getValue()), null, null)
                fragment.lineVolume!!.setLine(5, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(accountInfo, fragment.lineVolume!!.getValue()), null, { f -> f.setLineValue(5, calculateMarginStr(accountInfo, f.currValue)) })
            }
        } else {
            thisConnection.requestAccountInfo()
        }
    }

    /**
     * The price at which the order would execute: the limit price for stop-limit and the at price
     * for limit and stop. Any other type gives zero.
     */
    private fun getOrderPriceForAvailable(): TTDecimal {
        return when (fragment.typeID) {
            2 -> fragment.lineAtPrice!!.getValue()
            3 -> fragment.lineLimitPrice!!.getValue()
            1 -> fragment.lineAtPrice!!.getValue()
            else -> TTDecimal.ZERO
        }
    }

    /**
     * Only stop orders account for slippage here. A checked slippage value is a percentage turned
     * into a fraction (0.5 becomes 0.005 at slippagePrecisionToCalc); otherwise the symbol's
     * default calculation value is used. Other types return null.
     */
    private fun getSlippageForAvailable(): TTDecimal? {
        val symbol = fData.currentSymbol ?: return null
        return if (fragment.typeID == 2) {
            if (fragment.lineSlippage!!.isChecked()) {
                fragment.lineSlippage!!.getValue().divide(TTDecimal.D100, symbol.slippagePrecisionToCalc)
            } else {
                symbol.defaultSlippagePercentCalc
            }
        } else {
            null
        }
    }

}
