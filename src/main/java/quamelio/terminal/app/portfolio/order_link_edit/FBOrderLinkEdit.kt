/*
 * Drives the screen that edits two linked orders side by side. It fills each order's card from
 * fData.orderOne and orderTwo, sets up the price, volume, slippage, visible-volume and expiration
 * inputs, and decides when the modify button is enabled. update() is the entry point: it rebuilds
 * the cards when both orders exist, then refreshes button access, the info lines in each input's
 * dialog, and the distance row. Most methods come as a One/Two pair, or take orderNo 1 or 2, for
 * the first and second order. Change checks compare the views' current values with the stored
 * orders, so the views must be filled first.
 */
package quamelio.terminal.app.portfolio.order_link_edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.Date

import quamelio.terminal.Application
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.helper.priceWithPrefix

/**
 * Reads the orders, the requests and the symbol from fData and writes into the fragment's views.
 * It registers itself as the button listener on the visible-volume and pip-mode slippage lines.
 * Its inc and dec handlers are empty, so those buttons trigger nothing here.
 */
class FBOrderLinkEdit(fragment: FragOrderLinkEdit) : WindowBinder<FragOrderLinkEdit, FDOrderLinkEdit>(fragment), NumericTextView.ButtonClickListener
{
    // The order matters. The cards are rebuilt first, so refreshControlsAccess compares freshly
    // loaded view values with the orders, and the dialogs then read those same values. Without
    // both orders the card setup is skipped, but the remaining refreshes still run.
    override fun update() {
        if (fData.orderOne != null && fData.orderTwo != null)
            initFragmentByStrategy()
        refreshControlsAccess()
        updateAllDialogs()
        refreshInfoRow()
    }

    // Refreshes the extra info lines that each numeric input shows in its entry dialog: price,
    // volume, visible volume, then slippage. Nothing happens until the symbol is known, because
    // all four read the symbol's formatters and volume conversions.
    fun updateAllDialogs()
    {
        if(fData.symbol == null)
            return
        updateDialogPrice()
        updateLineVolumeDialog()
        updateVisibleVolumeDialog()
        updateSlippage()
    }

    // Runs once when the views exist. Both visible-volume lines start enabled, and both expiration
    // lines have IOC switched off before init(null). The iceberg check is handed to View.post on
    // each volume field, so it runs later on the UI thread rather than inside init.
    override fun init(savedInstanceState: Bundle?) {
        fragment.lineVisibleVolumeOne.isEnabled = true
        fragment.lineVisibleVolumeTwo.isEnabled = true

        fragment.lineExpirationOne.setEnableIOC(false)
        fragment.lineExpirationOne.init(null)

        fragment.lineExpirationTwo.setEnableIOC(false)
        fragment.lineExpirationTwo.init(null)

        fragment.lineVisibleVolumeOne.volume.post{checkIceberg()}
        fragment.lineVisibleVolumeTwo.volume.post{checkIceberg()}
    }

    // Fills both order cards and configures their editable lines. The symbol comes from the first
    // order and is reused for the second card, so both cards use its title, volume rules, slippage
    // caps and currencies. Price strings, by contrast, are formatted with fData.symbol. After both
    // cards are done, it applies the symbol-wide price settings, the distance row, the initial
    // control values and the margin rows, in that order.
    fun initFragmentByStrategy(){
        fData.orderOne?.let{ orderOne->
            orderOne.getSymbol()?.let { symbol ->
                val showVolumeLots = Application.isSetShowVolumeInLots()
                fData.orderOne?.let { order ->
                    fragment.infoSymbolOne.text = symbol.title
                    fragment.infoOrderSideOne.text = order.humanSide
                    fragment.infoOrderSideOne.setTextColor(if (order.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED)
                    fragment.infoOrderTypeOne.text = order.humanType

                    // Shows the remaining quantity when leavesQty is a valid decimal, otherwise
                    // the full order quantity. This is the same fallback getOrderLeavesQtyOne
                    // uses.
                    fragment.infoOrderVolumeOne.text = if (ExecutionReport.isValidDecimal(order.leavesQty)) order.getLeavesQtyText(false) else order.getOrderQty(false)
                    // One formatted price fills both the header, with a prefix added, and the
                    // price detail row.
                    val orderPriceStr = fData.symbol!!.format(order.orderPrice)
                    fragment.infoOrdersPriceOne.text = orderPriceStr.priceWithPrefix()
                    fragment.tvOrderPriceOne.text = orderPriceStr
                    fragment.tvOrderCreatedTimeOne.text = formatDate(order.ordCreated)
                    fragment.tvOrderModifyTimeOne.text = formatDate(order.ordModified)
                    // Stop orders get a slippage line and no visible-volume line; other types get
                    // the reverse. The iceberg check further down can still hide the
                    // visible-volume line.
                    if (order.isStop) {
                        fragment.lineSlippageOne.visibility = View.VISIBLE
                        fragment.lineVisibleVolumeOne.visibility = View.GONE
                    }
                    else  {
                        fragment.lineSlippageOne.visibility = View.GONE
                        fragment.lineVisibleVolumeOne.visibility = View.VISIBLE
                    }
                    // The starting volume is the remaining quantity converted by the symbol into
                    // the unit the user sees. The same value is passed to setValidMin after the
                    // title is built.
                    val volInitial: TTDecimal = symbol.getVolumeByMode(getOrderLeavesQtyOne())!!
                    fragment.lineVolumeOne
                            .setVolumeParams(symbol,showVolumeLots)
                            .setEditVolumeMode(true).setValue(volInitial, false).setLogTitle("order_edit_volume")
                            .setActivity(activity)
                    // The hint's second line joins the line's current minValue and maxValue with "
                    // - ", and adds the lot label only in lot mode. For example, 0.01 and 100 give
                    // "0.01 - 100" followed by a space and the label.
                    fragment.lineVolumeOne.setTitle(
                            theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label),
                            getString(R.string.ui_enter_order_volume) +
                                    "\n" + fragment.lineVolumeOne.minValue + " - " +
                                    fragment.lineVolumeOne.maxValue + (if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else ""))
                    fragment.lineVolumeOne.setValidMin(volInitial)
                    // Only orders for which isIcebergEnable holds get a configured visible-volume
                    // line. Otherwise the line is unchecked and hidden, and checkIceberg then
                    // skips it because it tests isChecked.
                    if(order.isIcebergEnable()){
                        fragment.lineVisibleVolumeOne.visibility = View.VISIBLE

                        fragment.lineVisibleVolumeOne
                            .setLogTitle("order_edit_visible_volume")
                            .setIcebergParams(symbol,showVolumeLots)
                            .setActivity(activity)
                            .setButtonClickListener(this)

                    } else {
                        fragment.lineVisibleVolumeOne.isChecked = false
                        fragment.lineVisibleVolumeOne.visibility = View.GONE
                    }

                    // Slippage is configured only when isSlippageEnableOne holds, which requires a
                    // stop order. Pip mode steps by one from zero up to the symbol's default pips
                    // at the price line's value, and its icon button jumps to that cap. Percent
                    // mode caps at the default percent, passes
                    // DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT where pip mode passes ONE,
                    // and appends "%". Only the percent branch sets the title and the checked
                    // state here.
                    if (isSlippageEnableOne()) {
                        if (GlobalPreferenceManager.isSlippageInPips()) {
                            // This reads the price line before initFragmentBySymbol and
                            // updatePrice reset it later in this method. The cap therefore uses
                            // whatever value the line held when this pass began.
                            val priceValue = fragment.lineOpenPriceOne.value
                            val maxSlippage = symbol.getDefaultSlippagePips(priceValue)
                            fragment.lineSlippageOne
                                    .setPrecision(0).setLogTitle("order_edit_slippage").setMinMax(TTDecimal.valueOf(0),
                                            maxSlippage, TTDecimal.ONE)
                                    .setValue(order.getSlippageValue(), false)
                                    .setButtonClickListener(this).setIconButtonListener { view -> fragment.lineSlippageOne.setValue(maxSlippage) }
                                    .setActivity(activity)
                        } else {
                            fragment.lineSlippageOne
                                    .setPrecision(symbol.slippagePrecisionToShow).setLogTitle("order_edit_slippage").setMinMax(TTDecimal.valueOf(0),
                                            symbol.getDefaultSlippagePercent(fragment.lineOpenPriceOne.value), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
                                    .setAdditionalChar("%").setIconButtonListener { view -> fragment.lineSlippageOne.setValue(symbol.getDefaultSlippagePercent(fragment.lineOpenPriceOne.value)) }
                                    .setValue(order.getSlippageValuePercent(), false)
                                    .setActivity(activity)
                                    .setButtonClickListener(this)
                                    .setDigits(symbol.slippagePrecisionToShow + 4)
                            fragment.lineSlippageOne.setTitle(getString(R.string.ui_slippage_control_camel_case_label), getString(R.string.ui_enter_slippage, if (order.isStop) "%" else FxAppHelper.getSlippageUnit(true)))
                            // The line starts checked when the order's slippage differs from the
                            // symbol default at the current price, or when the order carries an
                            // explicit slippage value.
                            fragment.lineSlippageOne.isChecked = !isReportHasDefaultSlippageOne() || order.slippage != null
                        }
                    }

                    // Cash accounts reveal the parent rows of commission and locked amount. A
                    // buy's locked amount is formatted in the settlement currency and a sell's in
                    // the base currency. Other account types leave these rows' visibility as it
                    // was.
                    connection?.let { connection ->
                        if (connection.isCashAccountType) {
                            (fragment.tvCommissionOne.parent as View).visibility = View.VISIBLE
                            (fragment.tvLockedOne.parent as View).visibility = View.VISIBLE
                            fragment.tvCommissionOne.text = order.orderCommissionText
                            if (fData.orderOne!!.isBuy)
                                fragment.tvLockedOne.text = symbol.formatterSettlCurrency.formatValueUp(order.reportLockedAmount, symbol.settlCurrencyId)
                            else
                                fragment.tvLockedOne.text = symbol.formatterCurrency.formatValueUp(order.reportLockedAmount, symbol.currencyId)
                        }
                    }

                    // The read-only slippage row is shown only when the order has slippage. A
                    // stop's value is a percent with trailing zeros stripped, so 0.500 becomes
                    // "0.5%". Other orders use their own slippage text.
                    if(order.hasSlippage()){
                        fragment.rlSlippageOne.visibility = View.VISIBLE
                        if (order.isStop)
                            fragment.tvSlippageOne.text = String.format("%s%s", order.getSlippageValuePercent()!!.value.stripTrailingZeros().toPlainString(), "%")
                        else
                            fragment.tvSlippageOne.text = order.getOrderSlippageText(true)
                    }
                    else
                        fragment.rlSlippageOne.visibility = View.GONE

                    // The visible-volume info row appears only for iceberg orders whose text is
                    // non-empty. Otherwise setTextOrHide hides the whole row.
                    fragment.tvVisibleVolumeOne.setTextOrHide(if(order.isIcebergType) symbol.getVolumeText(order.maxVisibleQty, true) else null)
                    fragment.lineExpirationOne.setActivity(activity)
                }

                // The second card repeats the first card's steps with orderTwo, its own views and
                // the second price line. The symbol is still the one taken from the first order.
                fData.orderTwo?.let { two ->
                    fragment.infoSymbolTwo.text = symbol.title
                    fragment.infoOrderSideTwo.text = two.humanSide
                    fragment.infoOrderSideTwo.setTextColor(if (two.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED)
                    fragment.infoOrderTypeTwo.text = two.humanType

                    fragment.infoOrderVolumeTwo.text = if (ExecutionReport.isValidDecimal(two.leavesQty)) two.getLeavesQtyText(false) else two.getOrderQty(false)
                    val twoPriceStr = fData.symbol!!.format(two.orderPrice)
                    fragment.infoOrdersPriceTwo.text = twoPriceStr.priceWithPrefix()
                    fragment.tvOrderPriceTwo.text = twoPriceStr
                    fragment.tvOrderCreatedTimeTwo.text = formatDate(two.ordCreated)
                    fragment.tvOrderModifyTimeTwo.text = formatDate(two.ordModified)
                    if (two.isStop) {
                        fragment.lineSlippageTwo.visibility = View.VISIBLE
                        fragment.lineVisibleVolumeTwo.visibility = View.GONE
                    } else {
                        fragment.lineSlippageTwo.visibility = View.GONE
                        fragment.lineVisibleVolumeTwo.visibility = View.VISIBLE
                    }
                    // The remaining quantity of the second order, converted to the display unit,
                    // is also its starting value and valid minimum.
                    val volTwoInitial: TTDecimal = symbol.getVolumeByMode(getOrderLeavesQtyTwo())!!
                    fragment.lineVolumeTwo
                            .setVolumeParams(symbol,showVolumeLots)
                            .setEditVolumeMode(true).setValue(volTwoInitial, false).setLogTitle("order_edit_volume")
                            .setActivity(activity)
                    fragment.lineVolumeTwo.setTitle(if(Application.isSetShowVolumeInLots()) theString(R.string.ui_volume_label) else theString(R.string.ui_amount_label), getString(R.string.ui_enter_order_volume) + "\n" + fragment.lineVolumeTwo.minValue + " - " + fragment.lineVolumeTwo.maxValue+
                            (if(Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else ""))
                    fragment.lineVolumeTwo.setValidMin(volTwoInitial)

                    if(two.isIcebergEnable()){
                        fragment.lineVisibleVolumeTwo.visibility = View.VISIBLE
                        fragment.lineVisibleVolumeTwo
                            .setLogTitle("order_edit_visible_volume")
                            .setIcebergParams(symbol,showVolumeLots)
                            .setActivity(activity)
                            .setButtonClickListener(this)
                    } else {
                        fragment.lineVisibleVolumeTwo.isChecked = false
                        fragment.lineVisibleVolumeTwo.visibility = View.GONE
                    }

                    // Same pip/percent split as for the first order. Here the cap and the icon
                    // reset read lineOpenPriceTwo.
                    if (isSlippageEnableTwo()) {
                        if (GlobalPreferenceManager.isSlippageInPips()) {
                            val priceValueTwo = fragment.lineOpenPriceTwo.value
                            val maxSlippageTwo = symbol.getDefaultSlippagePips(priceValueTwo)
                            fragment.lineSlippageTwo.setPrecision(0).setLogTitle("order_edit_slippage").setMinMax(TTDecimal.valueOf(0),
                                    maxSlippageTwo, TTDecimal.ONE).setValue(two.getSlippageValue(), false)
                                    .setButtonClickListener(this)
                                    .setIconButtonListener { view -> fragment.lineSlippageTwo.setValue(maxSlippageTwo) }
                                    .setActivity(activity)
                        } else {
                            fragment.lineSlippageTwo
                                    .setPrecision(symbol.slippagePrecisionToShow).setLogTitle("order_edit_slippage").setMinMax(TTDecimal.valueOf(0),
                                            symbol.getDefaultSlippagePercent(fragment.lineOpenPriceTwo.value), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
                                    .setAdditionalChar("%").setIconButtonListener { view -> fragment.lineSlippageTwo.setValue(symbol.getDefaultSlippagePercent(fragment.lineOpenPriceTwo.value)) }
                                    .setValue(two.getSlippageValuePercent(), false)
                                    .setActivity(activity)
                                    .setButtonClickListener(this)
                                    .setDigits(symbol.slippagePrecisionToShow + 4)
                            fragment.lineSlippageTwo.setTitle(getString(R.string.ui_slippage_control_camel_case_label), getString(R.string.ui_enter_slippage, if (two.isStop) "%" else FxAppHelper.getSlippageUnit(true)))
                            fragment.lineSlippageTwo.isChecked = !isReportHasDefaultSlippageTwo() || two.slippage != null
                        }
                    }

                    // Same cash-account rows for the second order: a buy's lock is shown in the
                    // settlement currency, a sell's in the base currency.
                    connection?.let { connection ->
                        if (connection.isCashAccountType) {
                            (fragment.tvCommissionTwo.parent as View).visibility = View.VISIBLE
                            (fragment.tvLockedTwo.parent as View).visibility = View.VISIBLE

                            fragment.tvCommissionTwo.text = two.orderCommissionText
                            if (fData.orderTwo!!.isBuy)
                                fragment.tvLockedTwo.text = symbol.formatterSettlCurrency.formatValueUp(two.reportLockedAmount, symbol.settlCurrencyId)
                            else
                                fragment.tvLockedTwo.text = symbol.formatterCurrency.formatValueUp(two.reportLockedAmount, symbol.currencyId)
                        }
                    }

                    if(two.hasSlippage()){
                        fragment.rlSlippageTwo.visibility = View.VISIBLE
                        if (two.isStop)
                            // A stop's percent shown without trailing zeros, for example 1.20 as
                            // "1.2%".
                            fragment.tvSlippageTwo.text = String.format("%s%s", two.getSlippageValuePercent()!!.value.stripTrailingZeros().toPlainString(), "%")
                        else
                            fragment.tvSlippageTwo.text = two.getOrderSlippageText(true)
                    }
                    else
                        fragment.rlSlippageTwo.visibility = View.GONE

                    fragment.tvVisibleVolumeTwo.setTextOrHide(if(two.isIcebergType) symbol.getVolumeText(two.maxVisibleQty, true) else null)
                    fragment.lineExpirationTwo.setActivity(activity)
                }

                // These run only once both cards exist. initFragmentBySymbol zeroes both price
                // lines and pushes the ticks. refreshInfoRow computes distances from the stored
                // orders. initControls then puts the at-price rates back and applies iceberg and
                // expiration values. updateOrderMarginUI is also reached inside
                // initFragmentBySymbol, so it runs twice.
                initFragmentBySymbol()
                refreshInfoRow()
                initControls()
                updateOrderMarginUI()
            }
        }
    }

    fun updateVisibleVolumeDialog(){
        if(fData.symbol == null)
            return

        fragment.lineVisibleVolumeOne?.setLine(0, getString(R.string.ui_order_volume_camel_case_label), fData.symbol?.getVolumeWithoutDivision(fragment.lineVolumeOne!!.value!!, Application.isSetShowVolumeInLots())
                , { dialog -> dialog.setFullValue(fragment.lineVolumeOne?.value) }
                , { dialog -> dialog.setLineValue(0, fData.symbol?.getVolumeWithoutDivision(fragment.lineVolumeOne!!.value!!, Application.isSetShowVolumeInLots())) })

        fragment.lineVisibleVolumeTwo?.setLine(0, getString(R.string.ui_order_volume_camel_case_label), if(fData.symbol != null) fData.symbol?.getVolumeWithoutDivision(fragment.lineVolumeTwo!!.value!!, Application.isSetShowVolumeInLots()) else null
                , { dialog -> dialog.setFullValue(fragment.lineVolumeTwo!!.value) }
                , { dialog -> dialog.setLineValue(0, fData.symbol!!.getVolumeWithoutDivision(fragment.lineVolumeTwo!!.value!!, Application.isSetShowVolumeInLots())) })
    }

    // Toggles the parent row rather than the TextView, so the label and the value appear or vanish
    // together. Null and empty strings both hide the row. The parent must be a ViewGroup, or the
    // cast throws.
    private fun TextView.setTextOrHide(value: String?){
        if (value?.isNotEmpty() == true) {
            this.text = value
            (this.parent as ViewGroup).visibility = View.VISIBLE
        } else
            (this.parent as ViewGroup).visibility = View.GONE
    }

    // Applies the symbol's precision to both price lines and seeds the tick display. It does
    // nothing without a symbol, and returns early while activity is null. Both prices are set to
    // zero here; initControls later replaces them with the at-price rates.
    private fun initFragmentBySymbol() {
        fData.symbol?.let {symbol ->
            if (activity == null)
                return

            // The price step is DEF_TRADE_PRICE_STEP divided by the symbol multiplier, with
            // precision + 2 as the division's precision argument. For example, a step of 1 and a
            // multiplier of 100000 give 0.00001.
            val stepPrice = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
            // Minimum zero, no maximum, stepping by that price step.
            fragment.lineOpenPriceOne
                .setPrecision(symbol.precision).setMinMax(TTDecimal.ZERO, null, stepPrice)
                .setActivity(activity).setLogTitle("order_edit_at_price").value = TTDecimal.ZERO
            fragment.lineOpenPriceTwo
                .setPrecision(symbol.precision).setMinMax(TTDecimal.ZERO, null, stepPrice)
                .setActivity(activity).setLogTitle("order_edit_at_price").value = TTDecimal.ZERO

            // The previous tick is applied before the last tick, so the fragment is left on the
            // latest one.
            fragment.putTick(symbol.prevTick)
            fragment.putTick(symbol.lastTick)

            updateOrderMarginUI()
        }
    }

    // Shows each order's used margin only when compareTo against zero returns 1, so null, zero and
    // negative values hide the row. If either order is null, neither row is touched. Without
    // account info the currency passed is an empty string, and a missing formatter leaves the text
    // null.
    private fun updateOrderMarginUI(){
        val orderOne = fData.orderOne ?: return
        val orderTwo = fData.orderTwo ?: return

        val marginOne = orderOne.usedMargin
        if (marginOne != null && marginOne.compareTo(TTDecimal.ZERO) == 1) {
            fragment.tvOrderMarginOneLine.makeVisible()
            fragment.tvOrderMarginOne.text = connection?.ttsAccountInfo?.formatter?.formatValueUp(orderOne.usedMargin, connection?.ttsAccountInfo?.currency ?: "")
        } else {
            fragment.tvOrderMarginOneLine.makeGone()
        }

        val marginTwo = orderTwo.usedMargin
        if (marginTwo != null && marginTwo.compareTo(TTDecimal.ZERO) == 1) {
            fragment.tvOrderMarginTwoLine.makeVisible()
            fragment.tvOrderMarginTwo.text = connection?.ttsAccountInfo?.formatter?.formatValueUp(orderTwo.usedMargin, connection?.ttsAccountInfo?.currency ?: "")
        } else {
            fragment.tvOrderMarginTwoLine.makeGone()
        }
    }

    // Sets the editable controls to the stored orders' values: the price lines from the at-price
    // rates, then the iceberg checks and visible volumes, then the expiration type and time. It
    // finishes by re-evaluating button access. Both orders and the symbol must be present.
    private fun initControls(){
        val order = fData.orderOne
        val order2 = fData.orderTwo

        updatePrice()

        // The checked state follows whether the order is already an iceberg. If isIcebergEnable is
        // false, the line is forced unchecked and hidden. This happens before setIcebergOne, which
        // depends on the checked state.
        fragment.lineVisibleVolumeOne.setChecked(order!!.isIcebergType)
        if(order.isIcebergEnable()) fragment.lineVisibleVolumeOne.visibility = View.VISIBLE
        else {
            fragment.lineVisibleVolumeOne.isChecked = false
            fragment.lineVisibleVolumeOne.visibility = View.GONE
        }
        fragment.lineVisibleVolumeTwo.setChecked(order2!!.isIcebergType)
        if(order2.isIcebergEnable()) fragment.lineVisibleVolumeTwo.visibility = View.VISIBLE
        else {
            fragment.lineVisibleVolumeTwo.isChecked = false
            fragment.lineVisibleVolumeTwo.visibility = View.GONE
        }

        // Converts maxVisibleQty to lots with qty2LotDivider at precisionLot + 2, so 50000 with a
        // divider of 100000 gives 0.5. Non-iceberg orders pass -1, which setIcebergOne turns into
        // zero.
        setIcebergOne(if (order.isIcebergType) order.maxVisibleQty!!.divide(fData.symbol!!.qty2LotDivider, fData.symbol!!.precisionLot + 2) else TTDecimal.valueOf(-1))
        setIcebergTwo(if (order2.isIcebergType) order2.maxVisibleQty!!.divide(fData.symbol!!.qty2LotDivider, fData.symbol!!.precisionLot + 2) else TTDecimal.valueOf(-1))

        // The expiration type is set before its value on each line.
        fragment.lineExpirationOne.setType(order.timeInForce)
        fragment.lineExpirationOne.setValue(order.expireTime)
        fragment.lineExpirationTwo.setType(order2.timeInForce)
        fragment.lineExpirationTwo.setValue(order2.expireTime)

        // Run after all values have been loaded, so the change checks start from the loaded state.
        refreshControlsAccess()
    }

    // Formats a date through DateTimeManager.makeDateTimeString with flags true and false. Here it
    // is used for the orders' created and modified times.
    fun formatDate(expiration: Date?): String {
        return DateTimeManager.makeDateTimeString(expiration, true, false)
    }

    // Counts as changed when the order is missing, when the chosen time-in-force differs, or when
    // the order has an expiry that differs from the line's value. If the order has no expiry, a
    // value picked in the line does not by itself count as a change. Dates are compared with
    // equals.
    private fun isExpireOneChanged(): Boolean {
        val orderOne = fData.orderOne
        return orderOne == null
                || fragment.lineExpirationOne != null && orderOne.timeInForce != fragment.lineExpirationOne.getType()
                || fragment.lineExpirationOne != null && orderOne.expireTime != null && orderOne.expireTime != fragment.lineExpirationOne.getValue()
    }

    // Same rule for the second order and its expiration line.
    private fun isExpireTwoChanged(): Boolean {
        val orderTwo = fData.orderTwo
        return orderTwo == null
                || fragment.lineExpirationTwo != null && orderTwo.timeInForce != fragment.lineExpirationTwo.getType()
                || fragment.lineExpirationTwo != null && orderTwo.expireTime != null && orderTwo.expireTime != fragment.lineExpirationTwo.getValue()
    }

    // The baseline for isVolumeOneChanged and the starting volume: leavesQty when it is a valid
    // decimal, otherwise orderQty. orderOne must be present.
    private fun getOrderLeavesQtyOne():TTDecimal {
        fData.orderOne!!.let {
            return if (ExecutionReport.isValidDecimal(it.leavesQty)) it.leavesQty!! else it.orderQty!!
        }
    }

    private fun getOrderLeavesQtyTwo():TTDecimal {
        fData.orderTwo!!.let {
            return if (ExecutionReport.isValidDecimal(it.leavesQty)) it.leavesQty!! else it.orderQty!!
        }
    }

    // Copies the at-price rates from fData into both price lines, overwriting anything typed
    // there.
    fun updatePrice() {
        fragment.lineOpenPriceOne.value = fData.atPriceRateOne
        fragment.lineOpenPriceTwo.value = fData.atPriceRateTwo
    }

    // Fills the info lines of each price input's dialog. Cash accounts get both available
    // balances, the current volume, and the amount locked at the entered price; a missing asset
    // for either request stops the whole update. Other accounts get point value, equity, margin,
    // volume and projected order margin. When no account info is loaded, it requests it and draws
    // nothing this time.
    private fun updateDialogPrice() {
        val symbol = fData.symbol ?: return
        val requestOne = fData.requestOne
        val requestTwo = fData.requestTwo

        connection!!.apply {
            if (isCashAccountType) {
                // Each order's asset is the currency it locks: settlement for a buy, base for a
                // sell. Without one nothing is drawn.
                val assetOneOrder: Asset = this.cd.ttAssets[if (requestOne.isBuy) symbol.settlCurrencyId else symbol.currencyId] ?: return
                val assetTwoOrder: Asset = this.cd.ttAssets[if (requestTwo.isBuy) symbol.settlCurrencyId else symbol.currencyId] ?: return

                fragment.lineOpenPriceOne?.setLine(0, getString(R.string.ui_asset_available_label), symbol.formatterCurrency.formatValue(getAvailable1(1), symbol.currencyId), null, null)
                fragment.lineOpenPriceOne?.setLine(1, getString(R.string.ui_asset_available_label), symbol.formatterSettlCurrency.formatValue(getAvailable2(1), symbol.settlCurrencyId), null, null)
                fragment.lineOpenPriceOne?.setLine(2, getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(fragment.lineVolumeOne.value!!, Application.isSetShowVolumeInLots()), null
                        ,{ numericInput -> numericInput.setLineValue(2, symbol.getVolumeWithoutDivision(fragment.lineVolumeOne.value!!, Application.isSetShowVolumeInLots())) }
                )
                // Shows the locked amount at the current volume and price. The refresh lambda
                // recomputes it with getFormattedLocked, where the initial text uses getFormatted.
                fragment.lineOpenPriceOne?.setLine(3, getString(R.string.ui_order_locked_camel_case_label),
                        assetOneOrder.getFormatted(getOrderLocked(1)!!, true), null,
                        { numericInput -> numericInput.setLineValue(3, assetOneOrder.getFormattedLocked(getOrderLocked(1)!!, true)) })

                fragment.lineOpenPriceTwo?.setLine(0, getString(R.string.ui_asset_available_label), symbol.formatterCurrency.formatValue(getAvailable1(2), symbol.currencyId), null, null)
                fragment.lineOpenPriceTwo?.setLine(1, getString(R.string.ui_asset_available_label), symbol.formatterSettlCurrency.formatValue(getAvailable2(2), symbol.settlCurrencyId), null, null)
                fragment.lineOpenPriceTwo?.setLine(2, getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(fragment.lineVolumeTwo.value!!, Application.isSetShowVolumeInLots()), null
                        ,{ numericInput -> numericInput.setLineValue(2, symbol.getVolumeWithoutDivision(fragment.lineVolumeTwo.value!!, Application.isSetShowVolumeInLots())) }
                )
                fragment.lineOpenPriceTwo?.setLine(3, getString(R.string.ui_order_locked_camel_case_label),
                        assetTwoOrder.getFormatted(getOrderLocked(2)!!, true), null,
                        { numericInput -> numericInput.setLineValue(3, assetTwoOrder.getFormattedLocked(getOrderLocked(2)!!, true)) })
            } else {
                if (this.hasAccountInfo()) {
                    val ttsAccountInfo = this.ttsAccountInfo
                    if (ttsAccountInfo != null) {
                        // Point value comes from the entered volume converted to quantity. A null
                        // volume is passed through as null.
                        fragment.lineOpenPriceOne?.setLine(0, getString(R.string.ui_point_value_label), ttsAccountInfo.formatter.formatValue(symbol.getPointValue(if(fragment.lineVolumeOne?.value != null) fragment.lineVolumeOne.value!!.volumeToQty(symbol) else null), symbol.settlCurrencyId), null, null)
                        fragment.lineOpenPriceOne?.setLine(1, getString(R.string.ui_equity_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.equity, ttsAccountInfo.currency), null, null)
                        fragment.lineOpenPriceOne?.setLine(2, getString(R.string.ui_margin_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.margin, ttsAccountInfo.currency), null, null)
                        fragment.lineOpenPriceOne?.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolumeOne?.value!!, Application.isSetShowVolumeInLots()), null, null)
                        // Projected margin for this order's volume; true selects the first order
                        // inside calculateMarginStr.
                        fragment.lineOpenPriceOne?.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(ttsAccountInfo, fragment.lineVolumeOne.value!!, true), null, null)

                        fragment.lineOpenPriceTwo?.setLine(0, getString(R.string.ui_point_value_label), ttsAccountInfo.formatter.formatValue(symbol.getPointValue(if(fragment.lineVolumeTwo?.value != null) fragment.lineVolumeTwo.value!!.volumeToQty(symbol) else null), symbol.settlCurrencyId), null, null)
                        fragment.lineOpenPriceTwo?.setLine(1, getString(R.string.ui_equity_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.equity, ttsAccountInfo.currency), null, null)
                        fragment.lineOpenPriceTwo?.setLine(2, getString(R.string.ui_margin_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.margin, ttsAccountInfo.currency), null, null)
                        fragment.lineOpenPriceTwo?.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolumeTwo?.value!!, Application.isSetShowVolumeInLots()), null, null)
                        fragment.lineOpenPriceTwo?.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(ttsAccountInfo, fragment.lineVolumeTwo.value!!, false), null, null)
                    }
                } else {
                    // The price dialogs keep their previous lines until a later call runs with
                    // account info loaded.
                    this.requestAccountInfo()
                }
            }
        }
    }

    // Fills the info lines of each volume input's dialog. It returns early when either volume line
    // or the symbol is missing. For cash accounts it also returns early when any of the four
    // assets it needs is absent. Tapping an available line for a cash buy fills in the largest
    // tradable volume from that asset, after the other order's lock is subtracted; sells get no
    // tap action.
    fun updateLineVolumeDialog() {
        if (fragment.lineVolumeOne == null || fragment.lineVolumeTwo == null || fData.symbol == null)
            return
        val symbol: Symbol = fData.symbol!!

        connection!!.apply {
            if (isCashAccountType) {
                val assetOrderOne: Asset = this.cd.ttAssets[if (fData.orderOne != null && fData.orderOne!!.isBuy) symbol.settlCurrencyId else symbol.currencyId] ?: return
                val assetOrderTwo: Asset = this.cd.ttAssets[if (fData.orderTwo != null && fData.orderTwo!!.isBuy) symbol.settlCurrencyId else symbol.currencyId] ?: return
                val ttAssets = this.cd.ttAssets
                val assetCurrency: Asset = ttAssets[symbol.currencyId] ?: return
                val assetSettlCurrency: Asset = ttAssets[symbol.settlCurrencyId] ?: return

                // The base-currency line's tap action passes getMaxAvailableTradeX the available
                // base amount minus the second order's lock. For example, 1000 available with 200
                // locked leaves 800.
                fragment.lineVolumeOne!!.setLine(0
                        , getString(R.string.ui_asset_available_label)
                        , symbol.formatterCurrency.formatValue(getAvailable1(1), symbol.currencyId)
                        , if (fData.orderOne != null && fData.orderOne!!.isBuy) FragNumericInput.OnLineValueClickListener { dialog -> dialog.setFullValue(symbol.getVolumeByMode(symbol.getMaxAvailableTradeX(assetCurrency.available.subtract(getOrderLocked(2))))) } else null
                        , null)
                // The settlement line's getMaxAvailableTradeY also receives the order price and,
                // for stop requests only, a slippage value. this@FBOrderLinkEdit qualifies those
                // calls because the block runs with connection as its receiver.
                fragment.lineVolumeOne!!.setLine(1
                        , getString(R.string.ui_asset_available_label)
                        , symbol.formatterSettlCurrency.formatValue(getAvailable2(1), symbol.settlCurrencyId)
                        , if (fData.orderOne != null && fData.orderOne!!.isBuy) FragNumericInput.OnLineValueClickListener { dialog -> dialog.setFullValue(symbol.getVolumeByMode(symbol.getMaxAvailableTradeY(assetSettlCurrency.available.subtract(getOrderLocked(2)), this@FBOrderLinkEdit.getOrderPriceForAvailable(1), this@FBOrderLinkEdit.getSlippageForAvailable(1)))) } else null
                        , null)

                // Same two lines for the second order, this time subtracting the first order's
                // lock.
                fragment.lineVolumeTwo!!.setLine(0
                        , getString(R.string.ui_asset_available_label)
                        , symbol.formatterCurrency.formatValue(getAvailable1(2), symbol.currencyId)
                        , if (fData.orderTwo != null && fData.orderTwo!!.isBuy) FragNumericInput.OnLineValueClickListener { dialog -> dialog.setFullValue(symbol.getVolumeByMode(symbol.getMaxAvailableTradeX(assetCurrency.available.subtract(getOrderLocked( 1))))) } else null
                        , null)
                fragment.lineVolumeTwo!!.setLine(1
                        , getString(R.string.ui_asset_available_label)
                        , symbol.formatterSettlCurrency.formatValue(getAvailable2(2), symbol.settlCurrencyId)
                        , if (fData.orderTwo != null && fData.orderTwo!!.isBuy) FragNumericInput.OnLineValueClickListener { dialog -> dialog.setFullValue(symbol.getVolumeByMode(symbol.getMaxAvailableTradeY(assetSettlCurrency.available.subtract(getOrderLocked( 1)), this@FBOrderLinkEdit.getOrderPriceForAvailable(2), this@FBOrderLinkEdit.getSlippageForAvailable(2)))) } else null
                        , null)

                fragment.lineVolumeOne!!.setLine(2, getString(R.string.ui_price_label), symbol.formatter.formatValue(fData.requestOne.price, symbol.settlCurrencyId), null, null)
                fragment.lineVolumeTwo!!.setLine(2, getString(R.string.ui_price_label), symbol.formatter.formatValue(fData.requestTwo.price, symbol.settlCurrencyId), null, null)
                fragment.lineVolumeOne!!.setLine(3, getString(R.string.ui_order_locked_camel_case_label), assetOrderOne.getFormatted( getOrderLocked( 1)!!, true), null, { numericInput -> numericInput.setLineValue(3, assetOrderOne.getFormattedLocked( getOrderLocked( 1)!!, true)) })
                fragment.lineVolumeTwo!!.setLine(3, getString(R.string.ui_order_locked_camel_case_label), assetOrderTwo.getFormatted( getOrderLocked( 2)!!, true), null, { numericInput -> numericInput.setLineValue(3, assetOrderTwo.getFormattedLocked( getOrderLocked( 2)!!, true)) })
            } else {
                if (this.hasAccountInfo()) {
                    // This assumes hasAccountInfo implies ttsAccountInfo is set, because it is
                    // asserted non-null here.
                    val ttsAccountInfo = this.ttsAccountInfo!!
                    // The refresh lambda recomputes point value from the dialog's currValue rather
                    // than the committed line value.
                    fragment.lineVolumeOne?.setLine(0, getString(R.string.ui_point_value_label),
                            ttsAccountInfo.formatter.formatValue(symbol.getPointValue(if (fragment.lineVolumeOne?.value != null) fragment.lineVolumeOne.value!!.volumeToQty(symbol) else null)
                                    , symbol.settlCurrencyId)
                            , null, { dialog -> dialog.setLineValue(0, ttsAccountInfo.formatter.formatValue(symbol.getPointValue(if (dialog.currValue != null) dialog.currValue!!.volumeToQty(symbol) else null), symbol.settlCurrencyId)) })
                    fragment.lineVolumeOne?.setLine(1, getString(R.string.ui_equity_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.equity, ttsAccountInfo.currency), null, null)
                    fragment.lineVolumeOne?.setLine(2, getString(R.string.ui_margin_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.margin, ttsAccountInfo.currency), null, null)
                    fragment.lineVolumeOne?.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineOpenPriceOne?.value), null, null)
                            // Order margin is likewise recomputed from the dialog's currValue. Its
                            // fifth argument is true for the first order here and false for the
                            // second below.
                            fragment.lineVolumeOne?.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(ttsAccountInfo, fragment.lineVolumeOne.value!!, true), null
                            ,{ numericInput -> numericInput.setLineValue(4, calculateMarginStr(ttsAccountInfo, numericInput.currValue!!, true)) })

                    fragment.lineVolumeTwo?.setLine(0, getString(R.string.ui_point_value_label), ttsAccountInfo.formatter.formatValue(symbol.getPointValue(if (fragment.lineVolumeTwo?.value != null) fragment.lineVolumeTwo.value!!.volumeToQty(symbol) else null), symbol.settlCurrencyId), null, null)
                    fragment.lineVolumeTwo?.setLine(1, getString(R.string.ui_equity_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.equity, ttsAccountInfo.currency), null, null)
                    fragment.lineVolumeTwo?.setLine(2, getString(R.string.ui_margin_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.margin, ttsAccountInfo.currency), null, null)
                    fragment.lineVolumeTwo?.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineOpenPriceTwo?.value), null, null)
                            fragment.lineVolumeTwo?.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(ttsAccountInfo, fragment.lineVolumeTwo.value!!, false), null
                                    ,{ numericInput ->  numericInput.setLineValue(4, calculateMarginStr(ttsAccountInfo, numericInput.currValue!!, false)) })
                } else {
                    this.requestAccountInfo()
                }
            }
        }
    }

    // Refreshes both slippage titles, then fills both slippage dialogs. It runs only when the
    // symbol and the first slippage line exist, and then uses the second line as well. Cash
    // accounts show volume and the request's price. Others show equity, margin, volume and the
    // price line's value, or request account info when none is loaded.
    fun updateSlippage() {
        val symbol = fData.symbol
        if (symbol != null && fragment.lineSlippageOne != null) {
            updateSlippageText()
            val connection = connection!!
            if (connection.isCashAccountType) {
                fragment.lineSlippageOne!!.setLine(0, getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(fragment.lineVolumeOne!!.value!!, Application.isSetShowVolumeInLots()), null,
                        { dialog -> dialog.setLineValue(0, symbol.getVolumeWithoutDivision(fragment.lineVolumeOne!!.value!!, Application.isSetShowVolumeInLots())) })
                fragment.lineSlippageOne!!.setLine(1, getString(R.string.ui_order_price_camel_case_label),
                        symbol.formatter.formatValue(fData.requestOne.price), null, null)
                fragment.lineSlippageTwo!!.setLine(0, getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(fragment.lineVolumeTwo!!.value!!, Application.isSetShowVolumeInLots()), null,
                        { dialog -> dialog.setLineValue(0, symbol.getVolumeWithoutDivision(fragment.lineVolumeTwo!!.value!!, Application.isSetShowVolumeInLots())) })
                fragment.lineSlippageTwo!!.setLine(1, getString(R.string.ui_order_price_camel_case_label),
                        symbol.formatter.formatValue(fData.requestTwo.price), null, null)
            } else if (connection.hasAccountInfo()) {
                val ttsAccountInfo = connection.ttsAccountInfo
                if (ttsAccountInfo != null) {
                    fragment.lineSlippageOne!!
                            .setLine(0, getString(R.string.ui_equity_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.equity, ttsAccountInfo.currency), null, null)
                            .setLine(1, getString(R.string.ui_margin_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.margin, ttsAccountInfo.currency), null, null)
                            .setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolumeOne?.value!!, Application.isSetShowVolumeInLots()), null, null)
                            .setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineOpenPriceOne?.value), null, null)
                    fragment.lineSlippageTwo!!
                            .setLine(0, getString(R.string.ui_equity_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.equity, ttsAccountInfo.currency), null, null)
                            .setLine(1, getString(R.string.ui_margin_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.margin, ttsAccountInfo.currency), null, null)
                            .setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.lineVolumeTwo?.value!!, Application.isSetShowVolumeInLots()), null, null)
                            .setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.lineOpenPriceTwo?.value), null, null)
                }
            } else {
                connection.requestAccountInfo()
            }
        }
    }

    // Each title label depends on that line's checked state through getSlippageLabel, and the hint
    // uses getSlippageUnit(true).
    private fun updateSlippageText() {
        if (fragment.lineSlippageOne != null && fData.symbol != null) {
            fragment.lineSlippageOne!!.setTitle(FxAppHelper.getSlippageLabel(fragment.lineSlippageOne!!.isChecked, false, false),
                    getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))
            fragment.lineSlippageTwo!!.setTitle(FxAppHelper.getSlippageLabel(fragment.lineSlippageTwo!!.isChecked, false, false),
                    getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))
        }
    }

    // Limit and stop requests use the entered price line. Any other type, or an orderNo other than
    // 1 or 2, yields zero.
    private fun getOrderPriceForAvailable(orderNo: Int): TTDecimal = when {
        orderNo == 1 && fData.requestOne.isLimit    -> fragment.lineOpenPriceOne!!.value
        orderNo == 1 && fData.requestOne.isStop     -> fragment.lineOpenPriceOne!!.value
        orderNo == 2 && fData.requestTwo.isLimit    -> fragment.lineOpenPriceTwo!!.value
        orderNo == 2 && fData.requestTwo.isStop     -> fragment.lineOpenPriceTwo!!.value
        else                                        -> TTDecimal.ZERO
    }

    // Only stop requests get a slippage value: the entered percent as a fraction when slippage is
    // enabled for the symbol, otherwise the symbol's defaultSlippagePercentCalc. Non-stops and any
    // other orderNo give null.
    private fun getSlippageForAvailable(orderNo: Int): TTDecimal? = when {
        orderNo == 1 && (fData.requestOne.isStop && fData.requestOne.isEnabledSlippage(fData.symbol!!))      -> getSlippageFactor(1)
        orderNo == 1 && (fData.requestOne.isStop && !fData.requestOne.isEnabledSlippage(fData.symbol!!))     -> fData.symbol!!.defaultSlippagePercentCalc
        orderNo == 2 && (fData.requestTwo.isStop && fData.requestTwo.isEnabledSlippage(fData.symbol!!))      -> getSlippageFactor(2)
        orderNo == 2 && (fData.requestTwo.isStop && !fData.requestTwo.isEnabledSlippage(fData.symbol!!))     -> fData.symbol!!.defaultSlippagePercentCalc
        else -> null
    }

    // Divides the entered percent by 100 at slippagePrecisionToCalc, so 0.5 becomes 0.005.
    // getSlippageFactorOne, by contrast, adds one to get a multiplier.
    private fun getSlippageFactor(orderNo: Int): TTDecimal = if(orderNo == 1) fragment.lineSlippageOne.value!!.divide(TTDecimal.D100, fData.symbol!!.slippagePrecisionToCalc) else fragment.lineSlippageTwo.value!!.divide(TTDecimal.D100, fData.symbol!!.slippagePrecisionToCalc)

    // Formats the margin the symbol computes for this volume after conversion to quantity. isStop
    // covers stop and stop-limit orders. isOco requires a limit order plus orderIsOther. For the
    // first order, orderIsOther is the volume line's checked state. For the second, it also needs
    // the volume to be zero, because && binds inside the else branch.
    private fun calculateMarginStr(accountInfo: AccountInfo, volume: TTDecimal, isFirst: Boolean): String {
        val orderIsOther = if (isFirst) fragment.lineVolumeOne.isChecked else fragment.lineVolumeTwo.isChecked && fragment.lineVolumeTwo.value.compareTo(TTDecimal.ZERO) == 0
        val isStop = if (isFirst) fData.orderOne != null && (fData.orderOne!!.isStop || fData.orderOne!!.isStopLimit()) else fData.orderTwo != null && (fData.orderTwo!!.isStop || fData.orderTwo!!.isStopLimit())
        val isOco = if (isFirst) fData.orderOne != null && fData.orderOne!!.isLimit && orderIsOther else fData.orderTwo != null && fData.orderTwo!!.isLimit && orderIsOther

        return accountInfo.formatter.formatValueUp(fData.symbol!!.getMarginPosition(connection!!, volume.volumeToQty(fData.symbol), isStop, isOco), accountInfo.currency)
    }

    // Available base currency for one order. When both requests are sells, each order sees the
    // balance minus the other order's lock. For example, 10 available with 3 locked by order two
    // gives order one 7; in any other case it gets 10. A missing asset counts as zero.
    private fun getAvailable1(orderNo: Int): TTDecimal {
        val assetCurrency: Asset = connection!!.cd.ttAssets[fData.symbol?.currencyId] ?: return TTDecimal.ZERO
        return if (orderNo == 1) if (fData.requestOne.isSell && fData.requestTwo.isSell) assetCurrency.available.subtract(getOrderLocked(2)) else assetCurrency.available else if (fData.requestOne.isSell && fData.requestTwo.isSell) assetCurrency.available.subtract(getOrderLocked(1)) else assetCurrency.available
    }

    // Same rule for the settlement currency, which both orders lock when both are buys. A missing
    // asset counts as zero.
    private fun getAvailable2(orderNo: Int): TTDecimal {
        val assetSettlCurrency: Asset = connection!!.cd.ttAssets[fData.symbol?.settlCurrencyId] ?: return TTDecimal.ZERO
        return if (orderNo == 1) if (fData.requestOne.isBuy && fData.requestTwo.isBuy) assetSettlCurrency.available.subtract(getOrderLocked(2)) else assetSettlCurrency.available else if (fData.requestOne.isBuy && fData.requestTwo.isBuy) assetSettlCurrency.available.subtract(getOrderLocked( 1)) else assetSettlCurrency.available
    }

    // Locked amount = volume quantity × entered price × slippage factor (buy stops only) × the
    // locked factor from fData. It reads valueOrDialogValue, so a value still open in a dialog
    // counts. For example, 2 units at 1.5 with 1% slippage and a factor of 1 lock 3.03. If the
    // quantity, or any product, comes back null, the result is zero.
    fun getOrderLocked(orderNo: Int): TTDecimal? {
        return if (orderNo == 1) {
            fData.symbol!!.getVolumeQty(fragment.lineVolumeOne!!.valueOrDialogValue)?.multiply(getLockedPrice( orderNo))?.multiply(if (fData.orderOne != null && fData.orderOne!!.isStop && fData.orderOne != null && fData.orderOne!!.isBuy) getSlippageFactorOne() else TTDecimal.ONE)?.multiply(fData.getLockedFactorOne()) ?: TTDecimal.ZERO
        } else {
            fData.symbol!!.getVolumeQty(fragment.lineVolumeTwo!!.valueOrDialogValue)?.multiply(getLockedPrice( orderNo))?.multiply(if (fData.orderTwo != null && fData.orderTwo!!.isStop && fData.orderTwo != null && fData.orderTwo!!.isBuy) getSlippageFactorTwo() else TTDecimal.ONE)?.multiply(fData.getLockedFactorTwo()) ?: TTDecimal.ZERO
        }
    }

    // Returns the entered price; numberOfTab 1 means the first order and any other value the
    // second.
    fun getLockedPrice(numberOfTab: Int): TTDecimal? {
        return if (numberOfTab == 1) fragment.lineOpenPriceOne.value else fragment.lineOpenPriceTwo.value
    }

    // Writes equity, margin and margin level into the given line's dialog. Margin level is 100 ×
    // equity / margin at 6 digits, shown with "%", so equity 2000 and margin 500 give 400. A
    // margin of zero shows the empty label instead of dividing. Without account info it only
    // requests it.
    private fun setBalanceInformation(line: NumericLineView) {
        connection?.let { connection ->
            if (connection.hasAccountInfo()) {
                val ttsAccountInfo = connection.ttsAccountInfo
                line.setLine(0, getString(R.string.ui_equity_label), ttsAccountInfo!!.formatter.formatValue(ttsAccountInfo.equity, ttsAccountInfo.currency), null, null)
                line.setLine(1, getString(R.string.ui_margin_label), ttsAccountInfo.formatter.formatValue(ttsAccountInfo.margin, ttsAccountInfo.currency), null, null)
                line.setLine(2, getString(R.string.ui_margin_level_label), if (ttsAccountInfo.margin!!.toDouble() == 0.0) getString(R.string.ui_empty) else ttsAccountInfo.formatter.formatValue(TTDecimal.D100.multiply(ttsAccountInfo.equity).divide(ttsAccountInfo.margin, 6), "%"), null, null)
            } else {
                connection.requestAccountInfo()
            }
        }
    }


    // Locked amount using a price typed in the dialog. Buys multiply by the price line for limit
    // orders, or by the dialog's digits otherwise. Sells multiply by one, leaving a quantity. The
    // order's locked factor follows, and then the slippage factor for buy stops.
    private fun getOrderLockedAtPriceOne(dialog: FragNumericInput): TTDecimal? {
        return fData.symbol!!.getVolumeQty(fragment.lineVolumeOne.value)?.multiply(if (fData.isBuyOrderOne) if(fData.orderOne!!.isLimit) fragment.lineOpenPriceOne.value else dialog.fData.digits2Value() else TTDecimal.ONE)?.multiply(fData.orderOne!!.getLockedFactor())?.multiply(if (fData.orderOne!!.isStop && fData.isBuyOrderOne) getSlippageFactorOne() else TTDecimal.ONE)
    }

    // The second order's counterpart, using its own volume, price line and slippage.
    private fun getOrderLockedAtPriceTwo(dialog: FragNumericInput): TTDecimal? {
        return fData.symbol!!.getVolumeQty(fragment.lineVolumeTwo.value)?.multiply(if (fData.isBuyOrderTwo) if(fData.orderTwo!!.isLimit) fragment.lineOpenPriceTwo.value else dialog.fData.digits2Value() else TTDecimal.ONE)?.multiply(fData.orderTwo!!.getLockedFactor())?.multiply(if (fData.orderTwo!!.isStop && fData.isBuyOrderTwo) getSlippageFactorTwo() else TTDecimal.ONE)
    }

    // Returns 1 + percent / 100, with two digits more than slippagePrecisionToCalc, or 5 digits
    // without a symbol. For example, 0.5 gives 1.005, used as a multiplier on locked amounts.
    private fun getSlippageFactorOne(): TTDecimal = fragment.lineSlippageOne.value!!.divide(TTDecimal.D100, if(fData.symbol != null) fData.symbol!!.slippagePrecisionToCalc + 2 else 5).add(TTDecimal.ONE)

    private fun getSlippageFactorTwo(): TTDecimal = fragment.lineSlippageTwo.value!!.divide(TTDecimal.D100, if(fData.symbol != null) fData.symbol!!.slippagePrecisionToCalc + 2 else 5).add(TTDecimal.ONE)

    // Checks each checked visible-volume line against its order volume. A negative value is
    // clamped to zero. A value at or above the full volume gets the iceberg warning. A non-zero
    // value below minTradeVolLot is reset to zero. With volume 1 and a minimum of 0.01, 0.005
    // becomes 0 and 1 shows the warning. IllegalStateException is caught and only printed.
    fun checkIceberg() {
        try {
            if (fragment.lineVisibleVolumeOne.isChecked) {
                var value = fragment.lineVisibleVolumeOne.value
                if (value!!.toDouble() < 0) {
                    value = TTDecimal.ZERO
                    fragment.lineVisibleVolumeOne.value = value
                }
                if (value.compareTo(fragment.lineVolumeOne.value) >= 0) {
                    fragment.lineVisibleVolumeOne.setError(getString(R.string.msg_warning_iceberg))
                } else {
                    fragment.lineVisibleVolumeOne.setError(null)
                }
                // Zero passes through untouched; only a positive value under the minimum lot is
                // reset. The warning set above is not re-evaluated after this reset.
                if (value.toDouble() != 0.0 && value.compareTo(fData.symbol!!.minTradeVolLot) < 0) {
                    fragment.lineVisibleVolumeOne.value = TTDecimal.ZERO
                }
            }
            if (fragment.lineVisibleVolumeTwo.isChecked) {
                var value = fragment.lineVisibleVolumeTwo.value
                if (value!!.toDouble() < 0) {
                    value = TTDecimal.ZERO
                    fragment.lineVisibleVolumeTwo.value = value
                }
                if (value.compareTo(fragment.lineVolumeTwo.value) >= 0) {
                    fragment.lineVisibleVolumeTwo.setError(getString(R.string.msg_warning_iceberg))
                } else {
                    fragment.lineVisibleVolumeTwo.setError(null)
                }
                if (value.toDouble() != 0.0 && value.compareTo(fData.symbol!!.minTradeVolLot) < 0) {
                    fragment.lineVisibleVolumeTwo.value = TTDecimal.ZERO
                }
            }
        } catch (e: IllegalStateException) {
            e.printStackTraceDebug()
        }

    }

    // Writes the value only when the line is checked and the value is not the -1 marker from
    // initControls; otherwise it writes zero. For this reason setChecked has to run first.
    fun setIcebergOne(value: TTDecimal) {
        if (fragment.lineVisibleVolumeOne.isChecked && value.toDouble() != -1.0) {
            fragment.lineVisibleVolumeOne.value = value
        } else {
            fragment.lineVisibleVolumeOne.value = TTDecimal.ZERO
        }
    }

    fun setIcebergTwo(value: TTDecimal) {
        if (fragment.lineVisibleVolumeTwo.isChecked && value.toDouble() != -1.0) {
            fragment.lineVisibleVolumeTwo.value = value
        } else {
            fragment.lineVisibleVolumeTwo.value = TTDecimal.ZERO
        }
    }

    // Recomputes distances from the stored order prices. recalcDistanceWithChangePrice uses the
    // typed prices instead.
    fun refreshInfoRow()
    {
        recalcDistance()
    }

    // Same distance row, but measured from the entered prices rather than the stored ones.
    fun recalcDistanceWithChangePrice()
    {
        refreshDistance(fragment.infoOrderDistanceOne, fragment.infoOrderDistanceTwo,
            fData.distanceWithPrice(fData.orderOne!!,  fragment.lineOpenPriceOne.value!!),
            fData.distanceWithPrice(fData.orderTwo!!,  fragment.lineOpenPriceTwo.value!!))
    }

    fun recalcDistance()
    {
        refreshDistance(fragment.infoOrderDistanceOne, fragment.infoOrderDistanceTwo,
                fData.distance(fData.orderOne!!), fData.distance(fData.orderTwo!!))
    }

    // Shows each distance in pips, or an empty string without a symbol. The color is tt2 for null
    // or zero, bid for positive and ask for negative. Null TextViews are skipped.
    fun refreshDistance(tvDistanceOne:TextView?, tvDistanceTwo:TextView?, distanceOne: TTDecimal?, distanceTwo: TTDecimal?) {
        tvDistanceOne?.text = fData.symbol?.getPipsText(distanceOne) ?: theEmptyString
        tvDistanceOne?.setTextColor( theColor(if(distanceOne == null || distanceOne == TTDecimal.ZERO) R.color.tt2 else if(distanceOne.compareTo(TTDecimal.ZERO) > 0) R.color.bid else R.color.ask) )

        tvDistanceTwo?.text = fData.symbol?.getPipsText(distanceTwo) ?: theEmptyString
        tvDistanceTwo?.setTextColor( theColor(if(distanceTwo == null || distanceTwo == TTDecimal.ZERO) R.color.tt2 else if(distanceTwo.compareTo(TTDecimal.ZERO) > 0) R.color.bid else R.color.ask) )
    }

    // True only for stop orders. Outside simple trade mode every stop qualifies; in simple mode
    // the order's slippage must equal the symbol default at the entered price.
    fun isSlippageEnableOne(): Boolean {
        return fData.orderOne!!.isStop && (!GlobalPreferenceManager.isSimpleTradeMode || this.isReportHasDefaultSlippageOne())
    }

    fun isSlippageEnableTwo(): Boolean {
        return fData.orderTwo!!.isStop && (!GlobalPreferenceManager.isSimpleTradeMode || this.isReportHasDefaultSlippageTwo())
    }

    // Compares the symbol's default percent at the entered price with the order's stored slippage.
    // A symbol is required.
    fun isReportHasDefaultSlippageOne(): Boolean {
        val symbol = fData.symbol
        val report = symbol?.getDefaultSlippagePercent(fragment.lineOpenPriceOne.value)
        return report!!.compareTo(getSlippageValueOne()) == 0
    }

    fun isReportHasDefaultSlippageTwo(): Boolean {
        val symbol = fData.symbol
        val report = symbol?.getDefaultSlippagePercent(fragment.lineOpenPriceTwo.value)
        return report!!.compareTo(getSlippageValueTwo()) == 0
    }

    // The order's slippage, asking for the stop variant when the order is a stop. Returns null
    // without an order.
    fun getSlippageValueOne(): TTDecimal? {
        return fData.orderOne?.getSlippageValue(fData.orderOne!!.isStop)
    }

    fun getSlippageValueTwo(): TTDecimal? {
        return fData.orderTwo?.getSlippageValue(fData.orderTwo!!.isStop)
    }

    // Re-derives the first slippage line's bounds from the current price and refreshes its title.
    // While the line is unchecked, its value is reset to the symbol default for that price, in
    // pips or percent. A checked line keeps what the user entered.
    fun updateSlippageOne() {
        if (isSlippageEnableOne() && fData.symbol != null && fragment.lineSlippageOne != null) {
            val symbol = fData.symbol
            if (GlobalPreferenceManager.isSlippageInPips()) {
                val maxSlippagePip = if(symbol != null) symbol.getDefaultSlippagePips(fragment.lineOpenPriceOne.value) else null
                fragment.lineSlippageOne.setMinMax(TTDecimal.valueOf(0), maxSlippagePip, TTDecimal.ONE)
            } else {
                fragment.lineSlippageOne.setMinMax(TTDecimal.valueOf(0), symbol!!.getDefaultSlippagePercent(fragment.lineOpenPriceOne.value), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
            }
            updateSlippageTextOne()
            if (!fragment.lineSlippageOne.isChecked) {
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    val defaultSlippageValueOne = fData.symbol!!.getDefaultSlippagePips(fragment.lineOpenPriceOne.value)
                    fragment.lineSlippageOne.value = if (isDefaultSlippageOne())  defaultSlippageValueOne else TTDecimal.valueOf(
                            if(connection != null)
                                if(connection!!.connectionSettings != null) connection!!.connectionSettings.getSlippage(fragment.tagTLF + fData.symbol!!.id, defaultSlippageValueOne!!.toFloat())?.let { (it.value as Number).toFloat() } ?: 0.0f
                                else 0.0f
                            else 0.0f
                        )
                } else {
                    val value = symbol!!.getDefaultSlippagePercent(fragment.lineOpenPriceOne.value)
                    fragment.lineSlippageOne.value = if (isDefaultSlippageOne()) value else getSlippageValueOne()
                }
            }
        }
    }

    fun updateSlippageTwo() {
        if (isSlippageEnableTwo() && fData.symbol != null && fragment.lineSlippageTwo != null) {
            val symbol = fData.symbol
            if (GlobalPreferenceManager.isSlippageInPips()) {
                val maxSlippagePipTwo = symbol!!.getDefaultSlippagePips(fragment.lineOpenPriceTwo.value)
                fragment.lineSlippageTwo.setMinMax(TTDecimal.valueOf(0), maxSlippagePipTwo, TTDecimal.ONE)
            } else {
                fragment.lineSlippageTwo.setMinMax(TTDecimal.valueOf(0), symbol!!.getDefaultSlippagePercent(fragment.lineOpenPriceTwo.value), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
            }
            updateSlippageTextTwo()
            if (!fragment.lineSlippageTwo.isChecked) {
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    val defaultSlippageValueTwo = fData.symbol!!.getDefaultSlippagePips(fragment.lineOpenPriceTwo.value)
                    fragment.lineSlippageTwo.value = if (isDefaultSlippageTwo())  defaultSlippageValueTwo else TTDecimal.valueOf(
                            if(connection != null)
                                if(connection!!.connectionSettings != null) connection!!.connectionSettings.getSlippage(fragment.tagTLF + fData.symbol!!.id, defaultSlippageValueTwo!!.toFloat())?.let { (it.value as Number).toFloat() } ?: 0.0f
                                else 0.0f
                            else 0.0f
                        )
                } else {
                    val value = symbol!!.getDefaultSlippagePercent(fragment.lineOpenPriceTwo.value)
                    fragment.lineSlippageTwo.value = if (isDefaultSlippageTwo()) value else getSlippageValueTwo()
                }
            }
        }
    }

    // Unchecked means the default slippage is in use; several methods rely on this.
    fun isDefaultSlippageOne(): Boolean {
        return !fragment.lineSlippageOne.isChecked
    }

    fun isDefaultSlippageTwo(): Boolean {
        return !fragment.lineSlippageTwo.isChecked
    }

    // Same title rule as updateSlippageText, applied only when this order's slippage is enabled.
    private fun updateSlippageTextOne() {
        if (fragment.lineSlippageOne != null && fData.symbol != null && isSlippageEnableOne()) {
            fragment.lineSlippageOne.setTitle(FxAppHelper.getSlippageLabel(fragment.lineSlippageOne.isChecked, false, false),
                    getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))
        }
    }

    private fun updateSlippageTextTwo() {
        if (fragment.lineSlippageTwo != null && fData.symbol != null && isSlippageEnableTwo()) {
            fragment.lineSlippageTwo.setTitle(FxAppHelper.getSlippageLabel(fragment.lineSlippageTwo.isChecked, false, false),
                    getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))
        }
    }

    // Changed when the iceberg state was toggled, meaning the order type xor the checked state.
    // For iceberg orders, it is also changed when the visible volume differs from maxVisibleQty
    // after both are rounded by the symbol formatter; && binds before ||.
    fun isIcebergOneChanged(): Boolean {
        val orderOne = fData.orderOne!!
        return (orderOne.isIcebergType xor (fragment.lineVisibleVolumeOne != null && fragment.lineVisibleVolumeOne.isChecked)) || orderOne.isIcebergType && orderOne.getSymbol()!!.formatter.roundMath(fragment.lineVisibleVolumeOne.value!!.toDouble()) != orderOne.getSymbol()!!.formatter.roundMath(orderOne.maxVisibleQty!!.toDouble())
    }

    fun isIcebergTwoChanged(): Boolean {
        val orderTwo = fData.orderTwo!!
        return (orderTwo.isIcebergType xor (fragment.lineVisibleVolumeTwo != null && fragment.lineVisibleVolumeTwo.isChecked)) || orderTwo.isIcebergType && orderTwo.getSymbol()!!.formatter.roundMath(fragment.lineVisibleVolumeTwo.value!!.toDouble()) != orderTwo.getSymbol()!!.formatter.roundMath(orderTwo.maxVisibleQty!!.toDouble())
    }

    // Same value as getOrderLeavesQtyOne, exposed as a property.
    val leavesQtyOne:TTDecimal get() {
        fData.orderOne!!.let {
            return if (ExecutionReport.isValidDecimal(it.leavesQty)) it.leavesQty!! else it.orderQty!!
        }
    }

    val leavesQtyTwo:TTDecimal get() {
        fData.orderTwo!!.let {
            return if (ExecutionReport.isValidDecimal(it.leavesQty)) it.leavesQty!! else it.orderQty!!
        }
    }

    // Compares commentOrEmpty with the text field exactly, so any added whitespace counts as a
    // change.
    fun isCommentChangedOne(): Boolean {
        val orderOne = fData.orderOne!!
        return orderOne.commentOrEmpty != fragment.etCommentOne.text.toString()
    }

    fun isCommentChangedTwo(): Boolean {
        val orderTwo = fData.orderTwo!!
        return orderTwo.commentOrEmpty != fragment.etCommentTwo.text.toString()
    }

    // Only enabled slippage can change. An order with no stored slippage reports unchanged
    // whatever is entered. With the line present, equal values mean unchanged. If the line
    // reference is null, enabled slippage counts as changed.
    private fun isSlippageOneChanged(): Boolean {
        if (isSlippageEnableOne()) {
            val orderOne = fData.orderOne!!
            if (fragment.lineSlippageOne != null) {
                if (orderOne.getSlippageValue(orderOne.isStop) == null) {
                    return false
                }
                val oldSlippage = orderOne.getSlippageValue(orderOne.isStop)
                if (oldSlippage!!.compareTo(fragment.lineSlippageOne.value) == 0) {
                    return false
                }
            }
            return true
        }
        return false
    }

    private fun isSlippageTwoChanged(): Boolean {
        if (isSlippageEnableTwo()) {
            val orderTwo = fData.orderTwo!!
            if (fragment.lineSlippageTwo != null) {
                if (orderTwo.getSlippageValue(orderTwo.isStop) == null) {
                    return false
                }
                val oldSlippage = orderTwo.getSlippageValue(orderTwo.isStop)
                if (oldSlippage!!.compareTo(fragment.lineSlippageTwo.value) == 0) {
                    return false
                }
            }
            return true
        }
        return false
    }

    // Limit orders compare against price and others against stopPx. Both sides are rounded by the
    // symbol formatter, so differences below its precision do not count. A missing stored price
    // counts as unchanged.
    private fun isLinePriceOneChanged(): Boolean {
        val orderOne = fData.orderOne!!
        return if (orderOne.isLimit) {
            if (orderOne.price == null) return false else orderOne.getSymbol()!!.formatter.roundMath(fragment.lineOpenPriceOne.value!!.toDouble()) != orderOne.getSymbol()!!.formatter.roundMath(orderOne.price!!.toDouble())
        } else {
            if (orderOne.stopPx == null) return false else orderOne.getSymbol()!!.formatter.roundMath(fragment.lineOpenPriceOne.value!!.toDouble()) != orderOne.getSymbol()!!.formatter.roundMath(orderOne.stopPx!!.toDouble())
        }
    }

    private fun isLinePriceTwoChanged(): Boolean {
        val orderTwo = fData.orderTwo!!
        return if (orderTwo.isLimit) {
            if (orderTwo.price == null) false else orderTwo.getSymbol()!!.formatter.roundMath(fragment.lineOpenPriceTwo.value!!.toDouble()) != orderTwo.getSymbol()!!.formatter.roundMath(orderTwo.price!!.toDouble())
        } else {
            if (orderTwo.stopPx == null) return false else orderTwo.getSymbol()!!.formatter.roundMath(fragment.lineOpenPriceTwo.value!!.toDouble()) != orderTwo.getSymbol()!!.formatter.roundMath(orderTwo.stopPx!!.toDouble())
        }
    }

    // Converts the entered volume to quantity and compares it with the remaining quantity. A null
    // conversion counts as changed, since null == 0 is false.
    fun isVolumeOneChanged(): Boolean {
        return !(fData.symbol!!.getVolumeQty(fragment.lineVolumeOne.value)?.compareTo(getOrderLeavesQtyOne()) == 0)
    }

    fun isVolumeTwoChanged(): Boolean {
        return !(fData.symbol!!.getVolumeQty(fragment.lineVolumeTwo.value)?.compareTo(getOrderLeavesQtyTwo()) == 0)
    }

    // Required by ButtonClickListener; both are left empty.
    override fun inc(){}
    override fun dec(){}

    // Enables modify only when the account is not read-only, some field of either order changed,
    // and both entered prices are positive; it returns that result. Without a connection,
    // permission is false. Each iceberg checkbox is enabled only when its at-price rate is above
    // zero. The delete and modify buttons are hidden for read-only accounts.
    fun refreshControlsAccess(): Boolean {
        val permission: Boolean = connection?.let { !it.isReadOnlyAcc }?:false

        val isOrderChanged: Boolean = isLinePriceOneChanged() || isLinePriceTwoChanged() || isSlippageOneChanged() || isSlippageTwoChanged() ||
                                isExpireOneChanged() || isExpireTwoChanged() || isIcebergOneChanged() || isIcebergTwoChanged() ||
                                isVolumeOneChanged() || isVolumeTwoChanged() || isCommentChangedOne() || isCommentChangedTwo()

        val accessValue = permission && isOrderChanged && fragment.lineOpenPriceOne != null && fragment.lineOpenPriceTwo != null && fragment.lineOpenPriceOne.value!!.toDouble() > 0 && fragment.lineOpenPriceTwo.value!!.toDouble() > 0

        fragment.btnModifyStrategy?.isEnabled = accessValue
        fragment.lineVisibleVolumeOne.setCheckEnabled(permission && TTDecimal.ZERO.compareTo(fData.atPriceRateOne) < 0)
        fragment.lineVisibleVolumeTwo.setCheckEnabled(permission && TTDecimal.ZERO.compareTo(fData.atPriceRateTwo) < 0)
        // Runs after the checkbox enablement changes, so the warnings match the current state.
        checkIceberg()

        fragment.btnDeleteStrategy.visibility = if(permission) View.VISIBLE else View.GONE
        fragment.btnModifyStrategy.visibility = if(permission) View.VISIBLE else View.GONE

        // The button reads plain confirm when both orders changed. Otherwise it adds an iceberg
        // suffix: the first order's when it alone changed, and the second order's in every other
        // case, including when neither changed.
        if(isChangedOrderOne() && isChangedOrderTwo()){
            fragment.btnModifyStrategy.text = getString(R.string.ui_confirm)
        }
        else if(isChangedOrderOne()){
            fragment.btnModifyStrategy.text = getString(R.string.ui_confirm) + FxAppHelper.getIcebergSuffix(true,
                                                                                                fragment.lineVisibleVolumeOne.isChecked,
                                                                                                fragment.lineVisibleVolumeOne.value)
        }
        else {
            fragment.btnModifyStrategy.text = getString(R.string.ui_confirm) + FxAppHelper.getIcebergSuffix(true,
                                                                                                fragment.lineVisibleVolumeTwo.isChecked,
                                                                                                fragment.lineVisibleVolumeTwo.value)
        }
        isChangedOrderOne()

        return accessValue
    }

    // Per-order version of the access test: a writable account, a change in this order's fields,
    // and a positive entered price.
    fun isChangedOrderOne(): Boolean {
        val orderCanChange: Boolean = connection?.let { !it.isReadOnlyAcc }?:false

        val isOrderOneChanged: Boolean = isLinePriceOneChanged() || isSlippageOneChanged() ||
                                isExpireOneChanged() || isIcebergOneChanged() ||
                                isVolumeOneChanged() || isCommentChangedOne()

        val changeAccessOne = orderCanChange && isOrderOneChanged && fragment.lineOpenPriceOne != null
                                    && fragment.lineOpenPriceOne.value!!.toDouble() > 0

        return changeAccessOne
    }

    fun isChangedOrderTwo(): Boolean {
        val orderCanChange: Boolean = connection?.let { !it.isReadOnlyAcc }?:false

        val isOrderTwoChanged: Boolean = isLinePriceTwoChanged() || isSlippageTwoChanged() ||
                                isExpireTwoChanged() || isIcebergTwoChanged() ||
                                isVolumeTwoChanged() || isCommentChangedTwo()

        val changeAccessTwo = orderCanChange && isOrderTwoChanged && fragment.lineOpenPriceTwo != null
                                    && fragment.lineOpenPriceTwo.value!!.toDouble() > 0

        return changeAccessTwo
    }

    // Refreshes the header prices from the entered price lines rather than the stored order
    // prices.
    fun updatePriceText(){
        fragment.infoOrdersPriceOne.text = fData.symbol!!.format(fragment.lineOpenPriceOne?.value, true)
        fragment.infoOrdersPriceTwo.text = fData.symbol!!.format(fragment.lineOpenPriceTwo?.value, true)
    }
}
