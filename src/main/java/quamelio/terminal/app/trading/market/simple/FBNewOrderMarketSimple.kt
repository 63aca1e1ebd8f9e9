/*
 * Binds a simple market-order window to the current symbol and account. It sets up the volume
 * input, the stop-loss and take-profit rate lines, the buy/sell buttons, the last-update label and
 * a row of account figures under the form. Cash accounts see their available base and settlement
 * assets and what would remain after the entered volume; other accounts see equity, margin and
 * margin level, and account info is requested from the connection when none is loaded.
 * initCellsByCurrentSymbol configures every cell before restoring saved values, and SL/TP changes
 * all end in checkSLTPValues.
 */
package quamelio.terminal.app.trading.market.simple

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View

import fxopen.mobile.trader.R

import java.util.Date
import java.util.Locale

import quamelio.terminal.Application
import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.type.FragmentType.FRAG_MARKET_WATCH
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.common.utility.TTDecimal.D100
import quamelio.terminal.common.utility.TTDecimal.TWO
import quamelio.terminal.common.utility.TTDecimal.ZERO
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * Also serves as the volume input's button listener, so that input's inc/dec steps call back into
 * this binder.
 */
class FBNewOrderMarketSimple(fragment: FragNewOrderMarketSimple)
    : WindowBinder<FragNewOrderMarketSimple, FDNewOrderMarketSimple>(fragment), NumericTextView.ButtonClickListener {

    override fun init(savedInstanceState: Bundle?) {}

    override fun update() {}

    companion object {
        var PREF_VOLUME_VALUE = "pref_volume_value"
        const val TYPE_ID = 0
    }

    val isDefaultSlippage = true

    /**
     * Both refreshes read symbol currencies and volume settings, so with no symbol selected
     * nothing is redrawn.
     */
    fun updateAllDialogs() {
        if (fData.currentSymbol == null) return

        updateAssetValues()
        updateLineVolumeDialog()
    }


    /**
     * Requires a non-null connection. Cash and read-only accounts get both SL and TP checkboxes
     * disabled from the same flag.
     */
    internal fun refreshControlsAccess() {
        val enabledStopPrice = !(connection!!.isCashAccountType || connection!!.isReadOnlyAcc)
        fragment.lineSLRate.setCheckEnabled(enabledStopPrice)
        fragment.lineTPRate.setCheckEnabled(enabledStopPrice)
    }

    /** fills the volume dialog lines with account data which does not come directly from the symbol settings */
    fun updateLineVolumeDialog() {
        // Leaves the dialog lines untouched when there is no connection, no volume line or no
        // selected symbol.
        val connection = connection ?: return
        val symbol = fData.currentSymbol
        if (fragment.lineVolume == null || symbol == null)
            return

        // Rows 0 and 1 show the available base and settlement assets, and a missing asset counts
        // as zero. Tapping a row fills the input with getMaxAvailableTradeX/Y of that balance,
        // converted from quantity to volume.
        if (connection.isCashAccountType) {
            val baseAsset = connection.cd.ttAssets[symbol.currencyId]
            val quoteAsset = connection.cd.ttAssets[symbol.settlCurrencyId]

            val baseCur = baseAsset?.available ?: ZERO
            val quoteCur = quoteAsset?.available ?: ZERO
            fragment.lineVolume.setLine(0, getString(R.string.ui_asset_available_label), symbol.formatterCurrency.formatValue(baseCur, symbol.currencyId), { input -> input.setFullValue(symbol.getMaxAvailableTradeX(baseCur).qtyToVolume(symbol)) }, null)
            fragment.lineVolume.setLine(1, getString(R.string.ui_asset_available_label), symbol.formatterSettlCurrency.formatValue(quoteCur, symbol.settlCurrencyId), { input -> input.setFullValue(symbol.getMaxAvailableTradeY(quoteCur).qtyToVolume(symbol)) }, null)

            if (connection.hasAccountInfo()) {
                val accountInfo = connection.ttsAccountInfo
                if (accountInfo?.overdraftAmountMax != null) {
                    // Remaining overdraft is max minus used, followed by the currency id; for
                    // example, max 1000 and used 250 show "750" plus the id. The row is written
                    // only when a maximum is set.
                    fragment.lineVolume.setLine(2,
                            getString(R.string.ui_account_available_overdraft_label),
                            "${accountInfo.overdraftAmountMax!!.subtract(accountInfo.overdraftAmountUsed)} ${accountInfo.overdraftCurrencyId}", null, null)
                }
            }
        } else {
            // Row 0 is the point value for the current volume. Its last argument recomputes that
            // row from the input's current value, so the figure follows edits. Rows 1 and 2 show
            // equity and margin.
            if (connection.hasAccountInfo()) {
                val ai = connection.ttsAccountInfo
                fragment.lineVolume.setLine(0, getString(R.string.ui_point_value_label), ai?.formatter?.formatValue(fData.currentSymbol?.getPointValue(fragment.lineVolume.value.volumeToQty(symbol)), fData.currentSymbol?.settlCurrencyId), null, { input -> input.setLineValue(0, ai?.formatter?.formatValue(fData.currentSymbol?.getPointValue(input.currValue.volumeToQty(symbol)), fData.currentSymbol?.settlCurrencyId)) })
                fragment.lineVolume.setLine(1, getString(R.string.ui_equity_label), ai!!.formatter.formatValue(ai!!.equity, ai!!.currency), null, null)
                fragment.lineVolume.setLine(2, getString(R.string.ui_margin_label), ai!!.formatter.formatValue(ai!!.margin, ai!!.currency), null, null)
            } else {
                // Without account info the rows are left unchanged on this pass and only a request
                // is sent.
                connection.requestAccountInfo()
            }
        }
    }

    fun updateBuySellButtonsStateByTick() {
        val symbol = fData.currentSymbol ?: return

        // A close-only symbol enables only Sell. A long-only symbol that is not close-only enables
        // only Buy. Otherwise both buttons are enabled.
        if (symbol.closeOnly || symbol.longOnly) {
            fragment.sell_btn.isEnabled = symbol.closeOnly
            fragment.buy_btn.isEnabled = !symbol.closeOnly
        } else {
            fragment.sell_btn.isEnabled = true
            fragment.buy_btn.isEnabled = true
        }
    }

    internal fun updateTime(theTick: Tick?) {
        if (fragment.updatedLabel != null) {
            if (theTick != null) {
                // Stores whole seconds, so a timestamp of 5999 ms becomes 5.
                fData.fdno.lastUpdateSec = theTick.timestamp / 1000L
                // Builds HTML with the stored label text followed by the tick time in the tt4
                // colour; the colour int is inserted with %d.
                val html = String.format(Locale.CANADA, "%s <font color=\"%d\">%s</font>",
                        fData.fdno
                            .updatedLabelString,
                    theColor(R.color.tt4),
                    DateTimeManager.makeDateTimeString(Date(theTick.timestamp), true, true))
                fragment.updatedLabel!!.text = Html.fromHtml(html)
            } else {
                // A null tick clears the label but leaves lastUpdateSec as it was.
                fragment.updatedLabel!!.text = theEmptyString
            }
        }
    }

    fun initCellsByCurrentSymbol() {
        val smb = fData.currentSymbol

        // With no symbol there is nothing to trade, so the window switches to the market watch and
        // stops here.
        if (smb == null) {
            fragment.activateFragment(FRAG_MARKET_WATCH, true)
            return
        }

        fragment.lineVolume
                .setVolumeParams(smb, Application.isSetShowVolumeInLots())
                .setButtonClickListener(this)
                .setLogTitle("simple_new_order_market_volume")
                .setActivity(activity)

        // The title hint shows the input's min - max range, with the lot suffix appended only in
        // lot mode.
        if (Application.isSetShowVolumeInLots()) {
            fragment.lineVolume.setTitle(theString(R.string.ui_volume_label), getString(R.string.ui_enter_order_volume) + "\n" + fragment.lineVolume.minValue + " - " + fragment.lineVolume.maxValue + " " + getString(R.string.ui_lot))
        } else
            fragment.lineVolume.setTitle(theString(R.string.ui_amount_label), getString(R.string.ui_enter_order_volume) + "\n" + fragment.lineVolume.minValue + " - " + fragment.lineVolume.maxValue)

        // Accounts that are neither gross nor net skip the SL/TP setup, but still get the button
        // state and restored cell values.
        if (!connection!!.isGrossAccountType && !connection!!.isNetAccountType) {
            updateBuySellButtonsStateByTick()
            fragment.restoreCellValues()
            return
        }

        // SL and TP share the same setup: precision, step and suffix come from StopLevelsMode, the
        // minimum is zero and no maximum is set.
        fragment.lineSLRate
                .setPrecision(StopLevelsMode.getSLPrecision(smb))
                .setMinMax(ZERO, null, StopLevelsMode.getSLStep(smb))
                .setAdditionalChar(StopLevelsMode.getSuffix(smb))
                .setActivity(activity)

        fragment.lineTPRate
                .setPrecision(StopLevelsMode.getSLPrecision(smb))
                .setMinMax(ZERO, null, StopLevelsMode.getSLStep(smb))
                .setAdditionalChar(StopLevelsMode.getSuffix(smb))
                .setActivity(activity)

        initSlTpCells()

        // Button state and restored values come last, after every cell has been configured.
        updateBuySellButtonsStateByTick()
        fragment.restoreCellValues()
    }

    /**
     * Repeats the account-type test so the SL/TP lines are hidden rather than just left
     * unconfigured.
     */
    private fun initSlTpCells() {
        val connection = connection ?: return

        if (!connection.isGrossAccountType && !connection.isNetAccountType) {
            fragment.lineSLRate.visibility = View.GONE
            fragment.lineTPRate.visibility = View.GONE
        } else {
            fragment.lineSLRate?.let {
                // Fires on both check and uncheck. When bid and ask are both non-zero it passes
                // their mid, for example bid 1.1000 and ask 1.1002 give 1.1001. setSLRate keeps
                // that value only while the line is checked and writes zero otherwise. When either
                // price is zero, the line is left unchanged.
                it.setOnCheckedChangeListener { buttonView, isChecked ->
                    // on check, the rate starts at the mid price
                    if (this.connection != null &&
                        (TTDecimal.getOrZero(fragment.symbolIDataPagerController.tradePriceAsk) != ZERO &&
                            TTDecimal.getOrZero(fragment.symbolIDataPagerController.tradePriceBid) != ZERO))
                        setSLRate(fragment.symbolIDataPagerController.tradePriceBid!!.add(fragment.symbolIDataPagerController.tradePriceAsk).divide(TWO))
                }
                // A refresh on the line only re-runs the warning check.
                it.setOnRefreshListener { checkSLTPValues() }
            }
            // Same mid-price rule as the SL line, applied to take profit.
            fragment.lineTPRate.setOnCheckedChangeListener { buttonView, isChecked ->
                if (this.connection != null &&
                    (TTDecimal.getOrZero(fragment.symbolIDataPagerController.tradePriceAsk) != ZERO &&
                        TTDecimal.getOrZero(fragment.symbolIDataPagerController.tradePriceBid) != ZERO))
                    setTPRate(fragment.symbolIDataPagerController.tradePriceBid!!.add(fragment.symbolIDataPagerController.tradePriceAsk).divide(TWO))
            }
            fragment.lineTPRate.setOnRefreshListener { checkSLTPValues() }

            fragment.lineSLRate.visibility = View.VISIBLE
            fragment.lineTPRate.visibility = View.VISIBLE
        }
    }

    /**
     * Volume step buttons change the entered amount, so remaining assets or account figures are
     * recomputed.
     */
    override fun inc() {
        updateAssetValues()
    }

    override fun dec() {
        updateAssetValues()
    }

    protected fun updateAssetValues() {
        var connection = connection ?: return

        if (connection.isCashAccountType) {
            // A null first label means the figure views are absent. The code also expects a
            // selected symbol here.
            if (fragment.labels[0] == null) return
            val symbol = fData.currentSymbol!!

            val baseAsset = connection.cd.ttAssets[symbol.currencyId]
            val quoteAsset = connection.cd.ttAssets[symbol.settlCurrencyId]

            val baseCur = baseAsset?.available ?: ZERO
            val quoteCur = quoteAsset?.available ?: ZERO

            fragment.labels[0]!!.setText(R.string.ui_asset_available_label)
            fragment.labels[1]!!.setText(R.string.ui_asset_available_label)

            // Remaining base is available minus the volume's quantity; for example, 10 available
            // and 3 entered give 7. A result above zero uses the bid colour; zero or less uses the
            // ask colour.
            val baseCurRemain = baseCur.subtract(symbol.getVolumeQty(fragment.lineVolume.valueOrDialogValue))
            fragment.values[0]!!.text = symbol.formatterCurrency.formatValue(baseCurRemain, symbol.currencyId)
            fragment.values[0]!!.setTextColor(theColor(if (baseCurRemain.toDouble() > 0.0) R.color.bid else R.color.ask))

            val vwap = fragment.symbolIDataPagerController.vwap
            val volumeQty = symbol.getVolumeQty(fragment.lineVolume.valueOrDialogValue)!!
            // Remaining settlement currency subtracts the amount vwap.getVolumeWeight returns for
            // that quantity. The text gets a "<  " prefix when vwap.isHas reports false for it.
            val quoteCurRemain = quoteCur.subtract(vwap.getVolumeWeight(volumeQty, true))
            fragment.values[1]!!.text = (if (vwap.isHas(volumeQty, true)) "" else "<  ") + symbol.formatterSettlCurrency.formatValue(quoteCurRemain, symbol.settlCurrencyId)
            fragment.values[1]!!.setTextColor(theColor(if (quoteCurRemain.toDouble() > 0.0) R.color.bid else R.color.ask))

            // Each value copies its label's paint flags and adds underline, marking it as
            // tappable.
            fragment.values[0]!!.paintFlags = fragment.labels[0]!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            fragment.values[1]!!.paintFlags = fragment.labels[1]!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // Sets the volume from the whole available base amount through getVolumeByMode, then
            // redraws these figures.
            fragment.values[0]!!.setOnSafeClickListener {
                fragment.lineVolume.value = symbol.getVolumeByMode(baseCur)
                updateAssetValues()
            }
            // Sets the volume from what vwap.getAvailableVolume allows for the available
            // settlement balance, then redraws.
            fragment.values[1]!!.setOnSafeClickListener {
                val vwap = fragment.symbolIDataPagerController.vwap
                val availableVolume = vwap.getAvailableVolume(quoteCur, true)
                fragment.lineVolume.value = symbol.getVolumeByMode(availableVolume)
                updateAssetValues()
            }

        } else {
            if (connection.hasAccountInfo()) {
                val accountInfo = connection.ttsAccountInfo
                if (fragment.labels[0] != null) {
                    fragment.labels[0]!!.setText(R.string.ui_equity_label)
                    fragment.labels[1]!!.setText(R.string.ui_margin_label)
                    fragment.labels[2]!!.setText(R.string.ui_margin_level_label)

                    fragment.values[0]!!.text = accountInfo!!.formatter.formatValue(accountInfo.equity, accountInfo.currency)
                    fragment.values[1]!!.text = accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency)
                    // Margin level is 100 × equity / margin to 6 decimals; for example, equity
                    // 5000 and margin 2000 give 250 %. Zero margin shows the ui_empty text instead
                    // of dividing.
                    fragment.values[2]!!.text = if (accountInfo.margin!!.toDouble() == 0.0)
                        getString(R.string.ui_empty)
                    else
                        accountInfo.formatter.formatValue(D100.multiply(accountInfo.equity).divide(accountInfo.margin, 6), "%")
                }
            } else {
                connection.requestAccountInfo()
            }
        }
    }

    /**
     * An unchecked line, a null value or a zero value all store zero. The warning check runs in
     * every case.
     */
    fun setSLRate(value: TTDecimal?) {
        if (fragment.lineSLRate.isChecked && value != null && value!!.toDouble() != 0.0)
            fragment.lineSLRate.value = value
        else {
            fragment.lineSLRate.value = ZERO
        }

        checkSLTPValues()
    }

    /**
     * Follows the same zero rule as setSLRate, for the TP line.
     */
    fun setTPRate(value: TTDecimal?) {
        if (fragment.lineTPRate.isChecked && value != null && value!!.toDouble() != 0.0) {
            fragment.lineTPRate.value = value
        } else {
            fragment.lineTPRate.value = ZERO
        }

        checkSLTPValues()
    }

    fun checkSLTPValues() {
        // Posted to the SL line's queue, so the check runs later on the UI thread. Only checked
        // lines get their error updated; an unchecked line keeps whatever error it had.
        fragment.lineSLRate.post {
            if (fragment.lineSLRate.isChecked) {
                fragment.lineSLRate.setError(if (fragment.hasWarnStopLoss()) getString(R.string.msg_warning_sl) else null)
            }
            if (fragment.lineTPRate.isChecked)
                fragment.lineTPRate.setError(if (fragment.hasWarnTakeProfit()) getString(R.string.msg_warning_tp) else null)
        }
    }
}
