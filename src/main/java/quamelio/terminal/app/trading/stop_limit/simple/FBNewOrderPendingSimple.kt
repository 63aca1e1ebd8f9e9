/*
 * Drives a simple pending-order form: it configures the volume and price cells from the current
 * symbol and fills the side panels. It keeps the limit/stop radios and the buy/sell buttons in
 * step with the order type and the symbol's trading limits. Side panels show asset balances on
 * cash accounts and equity and margin on other accounts. initCellsByCurrentSymbol is the setup
 * path: it configures the cells, syncs controls, loads the saved volume, checks SL/TP warnings and
 * shows the quote time, then lets the fragment restore its values. Volume or price steps from the
 * cell buttons recompute the asset panel, and missing account info only triggers a request.
 */
package quamelio.terminal.app.trading.stop_limit.simple

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View

import fxopen.mobile.trader.R

import java.util.Date
import java.util.Locale

import quamelio.terminal.Application
import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.app.trading.additional_zone.VWapProcessor
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.provider.type.WindowParent
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.helper.qtyToVolume

class FBNewOrderPendingSimple(fragment: FragNewOrderPendingSimple)
    : WindowBinder<FragNewOrderPendingSimple, FDNewOrderPendingSimple> (fragment), NumericTextView.ButtonClickListener {

    /**
     * Slippage applies only to stop orders; a limit order gets none.
     */
    val isSlippageEnable get() = !fData.isLimitOrder

    override fun init(savedInstanceState: Bundle?) {
        // isLimitPriceEnable always returns false, so this always picks the plain order price
        // title and hint, never the stop price ones.
        fragment.lineAtPrice!!.setTitle(
            this.getString(if (isLimitPriceEnable()) R.string.ui_stop_price_label else R.string.ui_order_price_camel_case_label),
            this.getString(if (isLimitPriceEnable()) R.string.ui_enter_stop_price else R.string.ui_enter_order_price))
    }

    /**
     * Each price change is followed by a fresh SL/TP warning check.
     */
    fun setAtPrice(value: TTDecimal?) {
        fragment.lineAtPrice?.setValue(value)
        this.checkSLTPValues()
    }

    fun refreshControlsAccess(): Boolean{
        // True only for a writable account with a price cell holding a price above zero, so the
        // zero price set during setup counts as not ready.
        return !connection!!.isReadOnlyAcc && fragment.lineAtPrice != null && fragment.lineAtPrice!!.value.toDouble() > 0
    }

    fun updateRadioLimitStop() {
        // Both radios come from the same flag, so exactly one of them is checked.
        fragment.mLimitRadio!!.isChecked = fData.isLimitOrder
        fragment.mStopRadio!!.isChecked = !fData.isLimitOrder
        updateSellBuyButtons()
    }

    /**
     * A null tick or a missing label leaves the label and lastUpdateSec unchanged.
     */
    internal fun updateTime(tick: Tick?) {
        val labelView = fragment.mUpdatedLabel
        if (tick != null && labelView != null) {
            // The tick timestamp is in milliseconds; stored as seconds, any non-zero value stops
            // setup from overwriting the label with a fallback time.
            fData.fdno.lastUpdateSec = tick.timestamp / 1000
            // The fixed locale keeps the %d colour number in plain digits, and the font tag lets
            // Html.fromHtml draw the time in its own colour after the label text.
            var s = String.format(Locale.CANADA, "%s <font color=\"%d\">%s</font>",
                    fData.fdno.updatedLabelString,
                    theColor(R.color.tt4),
                    DateTimeManager.makeDateTimeString(Date(tick.timestamp), true, true))

            fragment.mUpdatedLabel!!.text = Html.fromHtml(s)
        }
    }

    fun refreshVolume() {
        fData.currentSymbol?.also { symbol ->
                val volId = connection!!.connectionSettings.getSymbolVolume(symbol.id)
                val volume = TTDecimal.valueOf(volId.value.toFloat())
                // A negative saved volume falls back to the symbol default; otherwise it is
                // divided by qty2LotDivider with two more digits than the lot precision, e.g.
                // 100000 with a divider of 100000 gives 1.
                fragment.lineVolume?.setValue(if (volume.toDouble() < 0) symbol.defaultTradeVolume else volume.divide(symbol.qty2LotDivider, symbol.precisionLot + 2))
        }
    }

    fun updateSellBuyButtons() {
        fData.currentSymbol?.also {
            // closeOnly enables sell only; longOnly without closeOnly enables buy only; with
            // neither flag both buttons are enabled. Without a symbol the buttons are left as they
            // are.
            if (it.closeOnly || it.longOnly) {
                fragment.sellButton!!.isEnabled = it.closeOnly
                fragment.buyButton!!.isEnabled = !it.closeOnly
            }else {
                fragment.sellButton!!.isEnabled = true
                fragment.buyButton!!.isEnabled = true
            }
        }
    }

    /**
     * With no symbol or no volume cell the screen is closed instead of being set up.
     */
    fun initCellsByCurrentSymbol() {
        val symbol = fData.currentSymbol
        if (fragment.lineVolume != null && symbol != null) {
            fragment.lineVolume!!
                    .setVolumeParams(symbol, Application.isSetShowVolumeInLots())
                    .setLogTitle("simple_new_order_pending_volume")
                    .setButtonClickListener(this as NumericTextView.ButtonClickListener?)
                    .setActivity(activity)
            // The hint adds the cell's min–max range, with a lot suffix only when volume is shown
            // in lots.
            fragment.lineVolume!!.setTitle(theString(if(Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label),
                    this.getString(R.string.ui_enter_order_volume) + "\n" +
                            fragment.lineVolume!!.minValue + " - " + fragment.lineVolume!!.maxValue + (if(Application.isSetShowVolumeInLots()) " " + this.getString(R.string.ui_lot) else ""))

            // The price step is the default step divided by the symbol multiplier at two digits
            // beyond price precision; e.g. a step of 1 with multiplier 100000 and precision 5
            // gives 0.00001 kept to 7 digits.
            val step = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
            // The price cell has a floor of zero, no ceiling and starts at zero, so a price must
            // be entered before refreshControlsAccess returns true.
            fragment.lineAtPrice!!.setPrecision(symbol.precision).setMinMax(TTDecimal.ZERO, null, step)
                    .setValue(TTDecimal.ZERO).setLogTitle("simple_new_order_pending_at_price")
                    .setButtonClickListener(this as NumericTextView.ButtonClickListener?).setActivity(activity)

            // Only gross and net accounts get SL/TP precision, step and suffix; on cash accounts
            // these cells keep their defaults.
            if (connection!!.isGrossAccountType || connection!!.isNetAccountType) {
                fragment.lineSLRate!!.setPrecision(StopLevelsMode.getSLPrecision(symbol)).setMinMax(TTDecimal.ZERO,
                        null, StopLevelsMode.getSLStep(symbol)).setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity)
                fragment.lineTPRate!!.setPrecision(StopLevelsMode.getSLPrecision(symbol)).setMinMax(TTDecimal.ZERO,
                        null, StopLevelsMode.getSLStep(symbol)).setAdditionalChar(StopLevelsMode.getSuffix(symbol)).setActivity(activity)
            }

            // Controls and volume are set after the cells are configured, so the saved volume is
            // applied with the symbol's limits in place.
            initControls()
            refreshVolume()

            this.checkSLTPValues()

            // The time display works on a copy of the symbol's last tick.
            val tick = Tick(symbol.lastTick)
            // A real quote (bid set, non-zero and not equal to ask) is shown as the last tick
            if (tick.bid != null && tick.bid!!.compareTo(tick.ask) != 0 && tick.bid!!.toDouble() != 0.0)
                putTick(tick)
            else if (fData.fdno.lastUpdateSec == 0L)
                this.updateTime(tick)
            // Restoring last lets the fragment's kept values override the defaults set above.
            fragment.restoreCellValues()
        } else fragment.onBackPressed()
    }

    /**
     * A tick only refreshes the update-time label here.
     */
    fun putTick(tick: Tick?) {
        updateTime(tick)
    }

    private fun initControls() {
        this.updateSellBuyButtons()
        updateRadioLimitStop()
    }

    /**
     * The button listener is attached to both the volume and price cells, so a step on either one
     * recomputes the asset panel.
     */
    override fun inc() {
        this.updateAssetValues()
    }

    override fun dec() {
        this.updateAssetValues()
    }

    /**
     * Fills the info lines of the price cell's dialog: base and settlement balances plus volume
     * for cash accounts, otherwise point value, equity, margin and volume.
     */
    fun updateAtPriceDialog() {
        if (fData.currentSymbol != null && fragment.lineAtPrice != null) {
            if (connection!!.isCashAccountType){
                val callAsset = connection!!.cd.ttAssets[fData.currentSymbol!!.currencyId]
                val priceAsset = connection!!.cd.ttAssets[fData.currentSymbol!!.settlCurrencyId]

                // A missing asset or a null available balance counts as zero.
                val callAvailable = if (callAsset?.available == null) TTDecimal.ZERO else callAsset.available
                val priceAvailable = if (priceAsset?.available == null) TTDecimal.ZERO else priceAsset.available

                fragment.lineAtPrice!!.setLine(0, this.getString(R.string.ui_asset_available_label), fData.currentSymbol!!.formatterCurrency.formatValue(callAvailable, fData.currentSymbol!!.currencyId), null, null)
                fragment.lineAtPrice!!.setLine(1, this.getString(R.string.ui_asset_available_label), fData.currentSymbol!!.formatterSettlCurrency.formatValue(priceAvailable, fData.currentSymbol!!.settlCurrencyId), null, null)

                fragment.lineAtPrice!!.setLine(2, this.getString(R.string.ui_order_volume_camel_case_label),
                        fData.currentSymbol!!.getVolumeWithoutDivision(fragment.lineVolume!!.value, Application.isSetShowVolumeInLots()), null, null)
            }else {
                // Without account info the lines are left unfilled and a request is sent; the
                // lines are only filled on a later call.
                if (connection!!.hasAccountInfo()) {
                    val accountInfo = connection!!.ttsAccountInfo
                    fragment.lineAtPrice!!.setLine(0, this.getString(R.string.ui_point_value_label), accountInfo!!.formatter.formatValue(
                            fData.currentSymbol!!.getPointValue(fragment.lineVolume!!.value.volumeToQty(fData.currentSymbol)), fData.currentSymbol!!.settlCurrencyId), null, null)

                    fragment.lineAtPrice!!.setLine(1, this.getString(R.string.ui_equity_label), accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency), null, null)
                    fragment.lineAtPrice!!.setLine(2, this.getString(R.string.ui_margin_label), accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency), null, null)
                    fragment.lineAtPrice!!.setLine(3, this.getString(R.string.ui_order_volume_camel_case_label),
                            fData.currentSymbol!!.getVolumeWithoutDivision(fragment.lineVolume!!.value, Application.isSetShowVolumeInLots()), null, null)
                } else
                    connection!!.requestAccountInfo()
            }
        }
    }

    /**
     * Builds the volume dialog's info lines; on cash accounts the two balance lines act as
     * shortcuts that fill the dialog with the most volume that balance can cover.
     */
    fun updateLineVolumeDialog() {
        if (connection != null && fragment.lineVolume != null && fData.currentSymbol != null) {
            if (connection!!.isCashAccountType) {
                val symbol = fData.currentSymbol!!
                val asset = connection!!.cd.ttAssets[fData.currentSymbol!!.currencyId]
                val assetCurrency = connection!!.cd.ttAssets[fData.currentSymbol!!.settlCurrencyId]
                val available = if (asset?.available == null) TTDecimal.ZERO else asset.available
                val availableCurrency = if (assetCurrency?.available == null) TTDecimal.ZERO else assetCurrency.available
                fragment.lineVolume!!.setLine(0, this.getString(R.string.ui_asset_available_label),fData.currentSymbol!!.formatterCurrency.formatValue(available, fData.currentSymbol!!.currencyId),
                        { frag -> frag.setFullValue(symbol.getMaxAvailableTradeX(available).qtyToVolume(symbol)) }, null)
                fragment.lineVolume!!.setLine(1, this.getString(R.string.ui_asset_available_label),fData.currentSymbol!!.formatterSettlCurrency.formatValue(availableCurrency, fData.currentSymbol!!.settlCurrencyId),
                        { frag -> frag.setFullValue(symbol.getMaxAvailableTradeY(availableCurrency, orderPriceForAvailable, slippageForAvailable).qtyToVolume(symbol)) }, null)
                    fragment.lineVolume!!.setLine(2, this.getString(R.string.ui_order_price_camel_case_label),fData.currentSymbol!!.formatter.formatValue(fragment.lineAtPrice!!.value), null, null)
            } else {
                if (connection!!.hasAccountInfo()) {
                    val accountInfo = connection!!.ttsAccountInfo
                    fragment.lineVolume!!.setLine(0, this.getString(R.string.ui_point_value_label), accountInfo!!.formatter.formatValue(
                            fData.currentSymbol!!.getPointValue(fragment.lineVolume!!.value.volumeToQty(fData.currentSymbol)), fData.currentSymbol!!.settlCurrencyId), null
                            ,{ frag -> frag.setLineValue(0, accountInfo.formatter.formatValue(fData.currentSymbol!!.getPointValue(frag.currValue.volumeToQty(fData.currentSymbol)), fData.currentSymbol!!.settlCurrencyId)) })

                    fragment.lineVolume!!.setLine(1, this.getString(R.string.ui_equity_label), accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency), null, null)
                    fragment.lineVolume!!.setLine(2, this.getString(R.string.ui_margin_label), accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency), null, null)
                    fragment.lineVolume!!.setLine(3, this.getString(R.string.ui_order_price_camel_case_label),fData.currentSymbol!!.formatter.formatValue(fragment.lineAtPrice!!.value), null, null)
                } else
                    connection!!.requestAccountInfo()
            }
        }
    }

    /**
     * A getter, so each shortcut tap reads the price as it is at that moment, not when the dialog
     * was built.
     */
    private val orderPriceForAvailable get() = fragment.lineAtPrice!!.value

    private val slippageForAvailable get() = if (!fData.isLimitOrder) fData.currentSymbol!!.defaultSlippagePercentCalc else null

    /**
     * Without a connection nothing is updated.
     */
    fun updateAssetValues() {
        val workConnection = connection ?: return

        if (workConnection.isCashAccountType) {
            // Only group 0 is checked before use; groups 1 and 2 and the matching labels and
            // values are then used without checks.
            if (fragment.groups[0] != null) {
                fragment.groups[0]!!.visibility = View.VISIBLE
                fragment.groups[1]!!.visibility = View.VISIBLE
                fragment.groups[2]!!.visibility = View.GONE

                val symbol = fData.currentSymbol
                val callAsset = workConnection.cd.ttAssets[symbol!!.currencyId]
                val priceAsset = workConnection.cd.ttAssets[symbol.settlCurrencyId]

                val callAvailable = if (callAsset?.available == null) TTDecimal.ZERO else callAsset.available
                val priceAvailable = if (priceAsset?.available == null) TTDecimal.ZERO else priceAsset.available

                fragment.labels[0]!!.setText(R.string.ui_asset_available_label)
                fragment.labels[1]!!.setText(R.string.ui_asset_available_label)

                // Shows what remains of the base asset after this order, e.g. 5 available minus a
                // 2-unit volume leaves 3, coloured bid while above zero and ask at zero or below.
                val callRemain = callAvailable.subtract(symbol.getVolumeQty(fragment.lineVolume!!.valueOrDialogValue))

                fragment.values[0]!!.text = symbol.formatterCurrency.formatValue(callRemain, symbol.currencyId)
                fragment.values[0]!!.setTextColor(theColor((if (callRemain.toDouble() > 0) R.color.bid else R.color.ask)))
                fragment.values[1]!!.text = symbol.formatterSettlCurrency.formatValue(priceAvailable, symbol.settlCurrencyId)
                fragment.values[1]!!.setTextColor(theColor((if (priceAvailable.toDouble() > 0) R.color.bid else R.color.ask)))
                // The underline keeps the label's paint flags and marks the balances as tappable.
                fragment.values[0]!!.paintFlags = fragment.labels[0]!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                fragment.values[1]!!.paintFlags = fragment.labels[1]!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                // Tapping the base balance sets the volume to that whole balance and then rebuilds
                // the panel, which also re-registers both listeners with fresh figures.
                fragment.values[0]!!.setOnSafeClickListener {
                    fragment.lineVolume!!.setValue(symbol.getVolumeByMode(callAvailable))
                    updateAssetValues()
                }
                fragment.values[1]!!.setOnSafeClickListener {
                    // The settlement balance is turned into a buyable volume through VWapProcessor
                    // before being set.
                    val procesVol = VWapProcessor(symbol, workConnection)
                    fragment.lineVolume!!.setValue(symbol.getVolumeByMode(procesVol.getAvailableVolume(priceAvailable, true)))
                    updateAssetValues()
                }
            }
        }else {
            if (workConnection.hasAccountInfo()) {
                val accountInfo = workConnection.ttsAccountInfo

                // Margin accounts show all three groups; the third holds the margin level.
                if (fragment.groups[0] != null) {
                    fragment.groups[0]!!.visibility = View.VISIBLE
                    fragment.groups[1]!!.visibility = View.VISIBLE
                    fragment.groups[2]!!.visibility = View.VISIBLE

                    fragment.labels[0]!!.setText(R.string.ui_equity_label)
                    fragment.labels[1]!!.setText(R.string.ui_margin_label)
                    fragment.labels[2]!!.setText(R.string.ui_margin_level_label)

                    fragment.values[0]!!.text = accountInfo!!.formatter.formatValue(accountInfo.equity, accountInfo.currency)
                    fragment.values[1]!!.text = accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency)
                    // Margin level is 100 × equity / margin to 6 digits, e.g. equity 1500 and
                    // margin 500 give 300 %; a zero margin shows the empty string resource.
                    fragment.values[2]!!.text = if (accountInfo.margin!!.toDouble() != 0.0) accountInfo.formatter.formatValue(TTDecimal.D100.multiply(accountInfo.equity).divide(accountInfo.margin, 6),"%") else getString(R.string.ui_empty)
                }
            }else
                workConnection.requestAccountInfo()
        }
    }

    fun setSLRate(value: TTDecimal?) {
        // A rate is kept only when the SL box is checked and the value is non-null and non-zero;
        // anything else resets the cell to zero.
        if (fragment.lineSLRate!!.isChecked && value != null && value.toDouble() != 0.0)
            fragment.lineSLRate!!.setValue(value)
        else
            fragment.lineSLRate!!.setValue(TTDecimal.ZERO)

        this.checkSLTPValues()
    }

    fun setTPRate(value: TTDecimal?) {
        // Same rule as for stop loss: unchecked, null or zero input resets the take profit to
        // zero.
        if (fragment.lineTPRate!!.isChecked && value != null && value.toDouble() != 0.0)
            fragment.lineTPRate!!.setValue(value)
        else
            fragment.lineTPRate!!.setValue(TTDecimal.ZERO)

        this.checkSLTPValues()
    }

    fun checkSLTPValues() {
        // Posting defers the check until the views have taken the values just set; unchecked lines
        // keep whatever error they had.
        fragment.lineSLRate!!.post {
            if (fragment.lineSLRate!!.isChecked) fragment.lineSLRate!!.setError(if (fragment.hasWarnStopLoss()) getString(R.string.msg_warning_sl) else null)
            if (fragment.lineTPRate!!.isChecked) fragment.lineTPRate!!.setError(if (fragment.hasWarnTakeProfit()) getString(R.string.msg_warning_tp) else null)
        }
    }

    /**
     * Nothing is refreshed through this hook; updates come from the explicit methods above.
     */
    override fun update() {}

    /**
     * Constant false, so the title in init always uses the plain order price strings.
     */
    fun isLimitPriceEnable() = false
}
