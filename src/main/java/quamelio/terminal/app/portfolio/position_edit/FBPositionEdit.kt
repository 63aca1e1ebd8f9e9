/*
 * Binds a position-detail screen to the execution report and symbol held in fData and to the
 * active connection. update() rebuilds the screen from the report through initFragmentByReport(),
 * which sets up the SL, TP, partial-close and slippage input lines, fills the read-only fields,
 * pushes the symbol's last tick and ends with initControls() to seed the editable values.
 * putTick() refreshes the price and the profit/loss figures between rebuilds.
 * submitBtnEnableController() works out the button state from isSLChanged(), isTPChanged(),
 * isCommentChanged() and the partial-close check box. restoreCellValues() and checkSLTPValues()
 * reload stored input values and validate entered ones, reading connection settings under the
 * account's settingsMutex.
 */
package quamelio.terminal.app.portfolio.position_edit

import android.os.Bundle
import android.view.View
import android.widget.TextView

import fxopen.mobile.trader.R

import java.math.RoundingMode

import quamelio.terminal.Application
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.common.calc.SlTp
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

/**
 * Keeps no state of its own: every value is read from fData, connection and the fragment's views
 * on each call.
 */
class FBPositionEdit(fragment: FragPositionEdit) : WindowBinder<FragPositionEdit, FDPositionEdit>(fragment) {
    override fun update() {
        // Without a report nothing on the screen is touched.
        if (fData.executionReport != null) initFragmentByReport()
    }

    override fun init(savedInstanceState: Bundle?) {
        // Hides the modify and close buttons for read-only accounts first, then enables close-by
        // only if an opposite-side position exists, then sets the title.
        refreshControlsAccess()

        fragment.btnCloseByPosition!!.isEnabled = hasAny()

        updateTitle()
    }

    fun putTick() {
        if (fData.prevTick != null && fragment.mCurrentPrice != null) {
            // For a buy position the flag passed to getRaiseColor is price < previous bid; for a
            // sell it is price > previous ask. Example: buy, price 1.1000, previous bid 1.1005
            // gives true.
            fragment.mCurrentPrice!!.setTextColor(FxAppHelper.getRaiseColor(
                if (fData.isSideBuy == true) fData.price!! < fData.prevTick?.bid!! else fData.price!! > fData.prevTick?.ask!!
            ))
        }
        fragment.mCurrentPrice?.text = fData.symbol?.format(fData.price)
        fData.executionReport?.let { report ->
            var colorPL = ExecutionReport.getColorPL(report.plPips)
            val colorProfit = ExecutionReport.getColorPL(report.plNet)

            fragment.mProfitLossPips?.let { it.text = report.getSymbol().getPipsText(report.plPips) }
            fragment.mProfitLossPips?.let { it.setTextColor(colorPL) }

            connection?.let { conn ->

                val netPL = if (!DebugGlobalPreference.showPortfolioProfitInPercent.value) {
                    report.plFormatter.formatValue(report.plNet, conn.cd.crossRates.accountCurrency)
                } else {
                    report.plFormatter.formatValue(report.plNet,  conn.cd.crossRates.accountCurrency) + " (" + report.plNetPercent + "%)"
                }

                fragment.mNetProfit?.text = netPL
                fragment.mNetProfit?.setTextColor(colorProfit)
                colorPL = ExecutionReport.getColorPL(report.plGrossSettl)

                // Mode "0" shows gross P/L in the account currency, "1" in the symbol's settlement
                // currency; any other value leaves both views as they were.
                when (GlobalPreferenceManager.grossPnlMode.value) {
                    "0" -> {
                        conn.ttsAccountInfo?.let { account ->
                            fragment.mGrossPL?.text = Formatters.getByCurrency(fData.connectionOData, account.currency).formatValue(report.plGrossAcc)
                            fragment.mPLCurrency?.text = account.currency
                        }
                    }
                    "1" -> {
                        fragment.mGrossPL?.let { it.text = report.plFormatter.formatValue(report.plGrossSettl) }
                        fragment.mPLCurrency?.let { it.text = report.getSymbol().settlCurrencyId }
                    }
                }

                connection?.ttsAccountInfo?.let { account ->
                    fragment.usedMargin?.let { it.text = account.formatter.formatValueUp(report.usedMargin, account.currency) }
                }
            }
            fragment.mGrossPL?.let { it.setTextColor(colorPL) }
        }
    }

    /**
     * Returns true when SL, TP or comment differ from the report, or when partial close is
     * checked; it also updates the labels and click handlers of all three buttons.
     */
    fun submitBtnEnableController(): Boolean {
        val isEnable = isSLChanged() || isTPChanged() || isCommentChanged()
        fragment.btnModifyPosition!!.isEnabled = isEnable
        val isPartialClose = fragment.linePartialClose!!.isChecked

        val buttonLabel = getString(if (isPartialClose) R.string.ui_partial_close_camel_case else R.string.ui_close_position)

        // The label is written only when it differs from the current text.
        if (buttonLabel != fragment.btnClosePosition!!.text) {
            fragment.btnClosePosition?.let { it.text = buttonLabel }
        }

        // isPartialClose is captured when the listener is created, so this method has to run again
        // whenever the check box changes for the click to go to the matching confirmation.
        fragment.btnClosePosition!!.setOnClickListener { v ->
            (if (isPartialClose) fragment.partialCloseConfirm else fragment.closeConfirm).onClick(v)
        }

        fragment.btnCloseByPosition!!.isEnabled = hasAny()
        fragment.btnCloseByPosition!!.setOnSafeClickListener {
            // Close-by runs only when a connection exists and isTradeEnabled allows trading for
            // this activity.
            connection?.also {
                if (it.isTradeEnabled(activity)) {
                    fragment.clickOnCloseBy()
                }
            }
        }

        return isEnable || isPartialClose
    }

    /**
     * True when the connection holds at least one position in the same symbol whose isBuy differs
     * from this report's; false with no report or no connection.
     */
    private fun hasAny(): Boolean {
        val report =  fData.executionReport ?: return false
        connection?.let { conn ->
            for (executionReport in conn.cd.tradeData.getPositions(report.getSymbol()).values) {
                if (executionReport.isBuy != report.isBuy) return true
            }
        }

        return false
    }

    fun refreshControlsAccess() {
        // A null connection counts as not writable, so the buttons are hidden.
        val visibility = if (connection?.isReadOnlyAcc == false) View.VISIBLE else View.GONE
        fragment.btnModifyPosition!!.visibility = visibility
        fragment.btnClosePosition!!.visibility = visibility
    }

    fun checkSLTPValues(rate: TTDecimal) {
        // Each checked line is checked on its own: a value that SlTp turns into a negative price
        // is reset to zero, and the fragment's warning checks decide the error text.
        fData.executionReport?.let { report ->
            fragment.lineSLRate?.let {
                if (it.isChecked) {
                    // The !! throws if SlTp returns null for the entered value.
                    val stopLoss = SlTp.getPriceStopLoss(it.value, report, null)!!
                    if (stopLoss.toDouble() < 0.0) it.value = TTDecimal.ZERO

                    val hasWarnSL = fragment.hasWarnStopLoss()
                    fragment.lineSLRate?.setError(if(hasWarnSL)  getString(R.string.msg_warning_sl) else null)
                }
            }

            fragment.lineTPRate?.let {
                if (it.isChecked) {
                    var takeProfit = SlTp.getPriceTakeProfit(it.value, report, null)!!
                    if (takeProfit.toDouble() < 0.0) fragment.lineTPRate!!.value = TTDecimal.ZERO

                    val hasWarnTP = fragment.hasWarnTakeProfit()
                    fragment.lineTPRate?.setError(if(hasWarnTP)  getString(R.string.msg_warning_tp) else null)
                }
            }

            fragment.linePartialClose?.let {
                if (it.isChecked) {
                    var value = fragment.linePartialClose?.value!!
                    // A negative volume is reset to zero both locally and in the control, so the
                    // range check below uses the corrected value.
                    if (value.toDouble() < 0.0) {
                        value = TTDecimal.ZERO
                        fragment.linePartialClose!!.value = TTDecimal.ZERO
                    }
                    // Valid range is from tradeVolStepLot times the lot-to-qty multiplier up to
                    // leavesQty divided by qty2LotDivider at precisionLot + 2 digits. Example:
                    // leavesQty 250000 with divider 100000 gives an upper limit of 2.5.
                    it.also { control ->
                        fData.symbol?.let { symbol ->
                            val isError = (value < symbol.tradeVolStepLot.multiply(symbol.getLot2QtyMult()))
                                    || (value > report.leavesQty!!.divide(symbol.qty2LotDivider, symbol.precisionLot + 2))
                            control.setError(if (isError) getString(R.string.msg_warning_partial_close) else null)
                        }
                    }
                }
            }

        }

    }

    fun restoreCellValues() {
        connection?.let { account ->
            synchronized(account.settingsMutex) {
                val storedOrderId = account.connectionSettings.orderId?.value!!
                if (fData.executionReport != null && storedOrderId < 0 && fData.executionReport != null && storedOrderId * -1 == fData.executionReport!!.orderId) {
                    // The SL and TP keys end in the stop-levels mode id, so values are kept per
                    // mode; with a match but orderParams equal to 0, nothing is restored or reset.
                    if (account.connectionSettings.orderParams?.value!! != 0) {
                        fragment.lineSLRate!!.setStoreChecked(account.getStoredFloatAsDouble("var_order_sl" + Application.getStopLevelsModeId()))
                        fragment.lineTPRate!!.setStoreChecked(account.getStoredFloatAsDouble("var_order_tp" + Application.getStopLevelsModeId()))
                        fragment.lineSlippage!!.setStoreChecked(account.getStoredFloatAsDouble("var_order_slippage"))
                        fragment.linePartialClose!!.setStoreChecked(account.getStoredFloatAsDouble("var_order_partial"))
                    }
                } else {
                    // Any mismatch, or a missing report, clears the stored parameters.
                    account.resetStoredOrderParams()
                }
            }
        }
    }

    /**
     * With an active trailing stop the text is the label, the distance floored to a whole number
     * and the points unit, e.g. 12.7 becomes "12"; otherwise only the plain label.
     */
    fun getTrailingString(): String {

        if (fData.executionReport != null) {
            // connection is dereferenced with !!, so this must only be called while a connection
            // exists.
            if (connection!!.cd.trailingStopProvider.hasTrailings(fData.executionReport!!)) {
                val trailing = theString(R.string.ui_trailing_stop_label) + " " +
                        "${connection!!.cd.trailingStopProvider.getTrailingStop(fData.executionReport, true).value.setScale(0, RoundingMode.FLOOR)
                            .toPlainString()} " + theString(R.string.ui_pts)

                return trailing
            }
        }

        return theString(R.string.ui_trailing_stop)
    }

    fun initFragmentByReport() {
        // Needs a connection, a report, a created fragment view and a symbol; if any is missing
        // the screen stays as it was.
        if (connection == null) return

        fData.executionReport?.let { report ->
            if (fragment.fragmentView != null) {
                fData.symbol?.let { symbol ->
                    fData.executionReport?.run {

                        // Settlement currency is the default; mode "0" then replaces it with the
                        // account currency, which is null when there is no account info.
                        fragment.mPLCurrency?.let { it.text = symbol.settlCurrencyId }
                        when (GlobalPreferenceManager.grossPnlMode.value) {
                            "0" -> fragment.mPLCurrency?.let { it.text = connection?.ttsAccountInfo?.currency.takeIf { connection != null && connection!!.ttsAccountInfo != null } }
                            "1" -> fragment.mPLCurrency?.let { it.text = report.getSymbol().settlCurrencyId }
                        }

                        val formatter = symbol.formatter
                        // Slippage step: the default trade price step divided by the symbol
                        // multiplier at two extra digits of precision.
                        val pointDelta = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)

                        fragment.trailingStop?.let { it.isChecked = connection != null && connection!!.cd != null && connection!!.cd.trailingStopProvider != null && connection!!.cd.trailingStopProvider.hasTrailings(report) }
                        fragment.trailingStop?.let { it.text = getTrailingString() }

                        fragment.lineSLRate?.let {
                            it.setLogTitle("position_edit_sl_rate").setPrecision(StopLevelsMode.getSLPrecision(symbol)).setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(symbol)).setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity).setDigits(11)
                        }

                        fragment.lineTPRate?.let {
                            it.setLogTitle("position_edit_tp_rate").setPrecision(StopLevelsMode.getSLPrecision(symbol)).setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(symbol)).setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity).setDigits(11)
                        }

                        val lot2qty = symbol.getLot2QtyMult()

                        fragment.linePartialClose?.let {
                            // Partial-close minimum and step are both tradeVolStepLot times
                            // lot2qty; the maximum is the remaining quantity converted by
                            // qty2LotDivider, matching the limits in checkSLTPValues.
                            it.setLogTitle("position_edit_partial_close").setPrecision(if (Application.isSetShowVolumeInLots()) symbol.precisionLot else symbol.precisionQty).setVolumeParams(symbol, Application.isSetShowVolumeInLots())
                                .setMinMax(symbol.tradeVolStepLot.multiply(lot2qty), leavesQty?.divide(symbol.qty2LotDivider, symbol.precisionLot + 2), symbol.tradeVolStepLot.multiply(lot2qty)).setActivity(activity)
                        }

                        fragment.linePartialClose?.let { it.setDigits(10) }

                        // Partial close is offered only when leavesQty is strictly greater than
                        // minimalTradeVolume times lotSize; a null leavesQty counts as allowed.
                        // Example: 0.01 × 100000 = 1000, so a leavesQty of exactly 1000 hides and
                        // unchecks the line.
                        val enablePartialClose = leavesQty?.run { compareTo(symbol.minimalTradeVolume?.multiply(symbol.lotSize)) > 0 } ?: true
                        if (!enablePartialClose) {
                            fragment.linePartialClose?.isChecked = false;
                            fragment.linePartialClose?.visibility = View.GONE
                        } else {
                            fragment.linePartialClose?.visibility = View.VISIBLE
                        }
                        fragment.linePartialClose?.isEnabled = enablePartialClose

                        fragment.lineSlippage?.let {
                            it.setLogTitle("position_edit_slippage").setPrecision(symbol.precision).setMinMax(TTDecimal.ZERO, null, pointDelta).setActivity(activity).setTitle(getString(R.string.ui_slippage_control_camel_case_label), getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))
                        }

                        fragment.symbolDetails?.let { it.text = getSymbolNameExt() }
                        fragment.side?.let { it.text = humanSide }
                        fragment.side?.let { it.setTextColor(if (fData.isSideBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED) }

                        FxAppHelper.setLotLabelVisibility(fragment.fragmentView, R.id.volume_label)
                        // The original order volume row is hidden when it equals the remaining
                        // quantity.
                        setTextOrHide(fragment.orderVolume, if (orderQty != null && orderQty!!.compareTo(leavesQty) == 0) null else getOrderQty(true))
                        fragment.leftoverVolume?.let { it.text = getLeavesQtyText(false) }
                        fragment.orderId?.let { it.text = orderId.toString() }
                        // Opening time falls back to transactTime when ordFilled is null.
                        fragment.openTime?.let { it.text = DateTimeManager.makeDateTimeString(ordFilled ?: transactTime, true, false) }
                        fragment.openPrice?.let { it.text = formatter?.formatMath(price)}

                        // The SL/TP block is shown if either level is set.
                        fragment.SLTPSection?.let { it.visibility = if (stopLoss == null && takeProfit == null) View.GONE else View.VISIBLE }

                        val isPriceMode = TradeGlobalPreferenceManager.isStopLevelPrice
                        val levelFormatter = Formatters.get(StopLevelsMode.getSLPrecision(symbol))
                        // In price mode only the price is shown; otherwise the price is followed
                        // by the mode level and suffix in brackets, e.g. "1.10500 (50 suffix)".
                        setTextOrHide(fragment.stopLoss, if (stopLoss == null) null else if (isPriceMode) formatter?.formatMath(stopLoss) else java.lang.String.format("%s (%s %s)", formatter?.formatMath(stopLoss), levelFormatter.formatMath(fragment.slByMode), StopLevelsMode.getSuffix(symbol)))
                        setTextOrHide(fragment.takeProfit, if (takeProfit == null) null else if (isPriceMode) formatter?.formatMath(takeProfit) else java.lang.String.format("%s (%s %s)", formatter?.formatMath(takeProfit), levelFormatter.formatMath(fragment.tpByMode), StopLevelsMode.getSuffix(symbol)))
                        setTextOrHide(fragment.comment, encodedComment)

                        // The whole swap/commission block is hidden only when both values are
                        // null.
                        if ((swap == null) && (commission == null)) {
                            fragment.tradeProfitSection?.let { it.visibility = View.GONE }
                        } else {
                            fragment.tradeProfitSection?.let { it.visibility = View.VISIBLE }

                            val accountCurrency = connection!!.cd.crossRates.accountCurrency
                            fragment.swap?.let { it.text = if (swap != null) plFormatter.formatValue(swap!!, accountCurrency) else null }
                            fragment.commission?.let { it.text = if (commission != null) plFormatter.formatValue(commission!!, accountCurrency) else null }

                            // Rebate row is hidden when null or zero, and shown in rebateCurrency,
                            // falling back to the account currency.
                            if ((rebate == null) || (rebate!!.compareTo(TTDecimal.ZERO) == 0)) {
                                (fragment.rebate?.parent as View).visibility = View.GONE
                            } else {
                                fragment.rebate?.let { it.text = plFormatter.formatValue(rebate!!, rebateCurrency ?: accountCurrency) }
                                (fragment.rebate?.parent as View).visibility = View.VISIBLE
                            }
                        }

                        fragment.putTick(symbol.lastTick)
                    }
                }

                // Editable values are seeded only after the input lines above have their precision
                // and limits set.
                initControls()
            }
        }

    }

    fun isCommentChanged(): Boolean {
        val commentOrEmpty = fData.executionReport?.commentOrEmpty
        val commentEdit = fragment.commentEdit?.text.toString()
        // With no report the result is true, because toString() never returns null.
        return if (commentOrEmpty != null) commentOrEmpty != commentEdit else commentEdit != null
    }

    /**
     * Hides or shows the parent row rather than the text view itself; null and empty text both
     * hide it, and a null textView throws.
     */
    private fun setTextOrHide(textView: TextView?, text: String?) {
        if (text.isNullOrEmpty()) {
            (textView!!.parent as View).visibility = View.GONE
        } else {
            (textView!!.parent as View).visibility = View.VISIBLE
            textView.text = text
        }
    }

    private fun initControls() {
        fData.executionReport.let {
            fragment.lineSLRate?.let {
                it.setChecked(fData.executionReport?.stopLoss != null)
            }
            // calcNewValue is false, so the report's stored levels go into the lines without any
            // shift.
            setSLRate(fData.executionReport?.stopLoss, false)

            fragment.lineTPRate?.let {
                it.setChecked(fData.executionReport?.takeProfit != null)
            }
            setTPRate(fData.executionReport?.takeProfit, false)

            fragment.commentEdit?.let {
                it.setText(fData.executionReport?.commentOrEmpty)
            }
        }
    }

    /**
     * Acts only when the SL line is checked. A negative rate is replaced by the report's
     * slTpPrice; with calcNewValue the rate moves by DEF_ORDER_CONDITIONS_SHIFT divided by the
     * multiplier, down for buy and up for sell, and the result is converted by getSlByMode.
     */
    fun setSLRate(newRateIn: TTDecimal?, calcNewValue: Boolean) {
        var newRate: TTDecimal?  = newRateIn
        fragment.lineSLRate?.let {
            if (it.isChecked) {
                if (TTDecimal.ZERO.compareTo(newRate) > 0) newRate = fData.executionReport?.slTpPrice
                if (calcNewValue && newRate != null) newRate = newRate!!.add(TTDecimal.valueOf(if (fData.isSideBuy) -1 else 1).multiply(FxAppHelper.DEF_ORDER_CONDITIONS_SHIFT).divide(fData.symbol?.multiplier, fData.symbol?.precision ?: 7))
                fragment.lineSLRate!!.setValue(fragment.getSlByMode(newRate))
            }
        }
    }

    /**
     * Mirror of setSLRate with the shift the other way: up for buy, down for sell. Unlike the SL
     * path, a null lineTPRate throws through the !!.
     */
    fun setTPRate(newRateIn: TTDecimal?, calcNewValue: Boolean) {
        var newRate: TTDecimal?  = newRateIn
        fragment.lineTPRate.let {
            if (it?.isChecked!!) {
                if (TTDecimal.ZERO.compareTo(newRate) > 0) newRate = fData.executionReport?.slTpPrice
                if (calcNewValue && newRate != null) newRate = newRate!!.add(TTDecimal.valueOf(if (fData.isSideBuy) 1 else -1).multiply(FxAppHelper.DEF_ORDER_CONDITIONS_SHIFT).divide(fData.symbol?.multiplier, fData.symbol?.precision ?: 7))
                fragment.lineTPRate!!.value = fragment.getTpByMode(newRate)
            }
        }
    }

    fun setPartialClose() {
        // Needs the line checked, a non-zero leavesQty and a symbol. The maximum in lots is passed
        // to getPartialCloseValue, and any missing or non-Float result becomes 0.
        if (fragment.linePartialClose?.isChecked != true) return

        if (fData.executionReport?.leavesQty == null || fData.executionReport?.leavesQty?.toDouble() == 0.0 || fData.symbol == null) return

        fragment.linePartialClose?.let {
            val size = connection?.connectionSettings?.getPartialCloseValue(
                fData.symbol!!.id,
                fData.executionReport!!.leavesQty!!.divide(fData.symbol?.qty2LotDivider, fData.symbol!!.precisionLot + 2).toFloat()
            )?.value as? Float ?: 0.0f
            it.value = TTDecimal.valueOf(size)
        }
    }

    /** Check that field value was changed by user */
    fun isSLChanged(): Boolean {
        // The SL counts as set on the report when stopLoss is non-null, and on the control when it
        // is checked with a positive value. Differing presence means changed; when both are set,
        // the control value is compared with fragment.slByMode.
        val report = fData.executionReport?.stopLoss != null
        val control = fragment.lineSLRate!!.let { it.isChecked == true && it.value.toDouble() > 0 }
        return if (report xor control) true
        else {
            val report2 = fData.executionReport?.stopLoss
            val control2 = fragment.lineSLRate!!.value
            if (report2 != null && control2.toDouble() > 0) control2.compareTo(fragment.slByMode) != 0 else false
        }
    }

    /** Check that field value was changed by user */
    fun isTPChanged(): Boolean {
        // Same rule as isSLChanged, applied to takeProfit and tpByMode.
        val report = fData.executionReport?.takeProfit != null
        val control = fragment.lineTPRate!!.let { it.isChecked == true && it.value.toDouble() > 0 }
        return if (report xor control) true
        else {
            val report2 = fData.executionReport?.takeProfit
            val control2 = fragment.lineTPRate!!.value
            return if (report2 != null && control2.toDouble() > 0) control2.compareTo(fragment.tpByMode) != 0 else false
        }
    }

    fun updateTitle() {
        // The title ends in the report's orderId, e.g. "(ID: 1234)"; without a report the title is
        // left unchanged.
        if (fData.executionReport != null) fragment.setTitle(getString(R.string.ui_position_details) + " (ID: " + fData.executionReport!!.orderId + ")")
    }

    companion object {
        const val PREF_PARTIAL_CLOSE_VALUE = "pref_partial_close_value"
    }
}
