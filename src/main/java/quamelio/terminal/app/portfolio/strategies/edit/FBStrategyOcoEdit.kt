/*
 * Drives the edit screen for a pair of linked orders held in fData.orderOne and fData.orderTwo. It
 * fills each order's section from the order, checks the edited controls against the order's
 * reported values, and enables or labels the modify button from that result. update runs
 * initFragmentByStrategy (only when both orders exist), then refreshControlsAccess,
 * updateAllDialogs and refreshInfoRow. initFragmentByStrategy fills the info rows, volume, iceberg
 * and slippage controls, then resets the price controls through initFragmentBySymbol and restores
 * them in initControls. Cash accounts get available-asset and locked-amount lines; other accounts
 * get point value, equity and margin lines. All state lives in fData, the view binding and
 * connection.
 */
package quamelio.terminal.app.portfolio.strategies.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.Date

import quamelio.terminal.Application
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.common.utility.TTDecimal.D100
import quamelio.terminal.common.utility.TTDecimal.ONE
import quamelio.terminal.common.utility.TTDecimal.ZERO
import quamelio.terminal.common.utility.TTDecimal.valueOf
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.ExecutionReport.Companion.isValidDecimal
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.calculateOrderLocked
import quamelio.terminal5.helper.priceWithPrefix

/**
 * Binds FragStrategyOcoEdit to its FDStrategyOcoEdit data. It also serves as the button click
 * listener that the volume, visible-volume and slippage controls receive through
 * setButtonClickListener(this). The inc and dec overrides are empty, so all work happens in the
 * refresh methods below.
 */
class FBStrategyOcoEdit(fragment: FragStrategyOcoEdit) : WindowBinder<FragStrategyOcoEdit, FDStrategyOcoEdit>(fragment), NumericTextView.ButtonClickListener {

    /**
     * Each call rebuilds both order sections when both orders are present. That replaces values
     * typed into the controls with values from the orders and fData. The change state, the dialog
     * lines and the distance row are then recomputed from those controls.
     */
    override fun update() {

        // With either order missing the sections are left as they were. The steps below still run,
        // and their change checks report true for the absent side.
        if(fData.orderOne != null && fData.orderTwo != null) {
            initFragmentByStrategy()
        }

        // Runs even when an order is missing, so the modify button and the controls row always
        // match the current connection and control state.
        refreshControlsAccess()

        updateAllDialogs()

        refreshInfoRow()
    }

    /**
     * The dialog builders read the current volume, price and slippage control values. They
     * therefore need the symbol and both orders, and should run after the controls are filled.
     */
    fun updateAllDialogs() {
        if(fData.symbol != null) {
            if(fData.orderOne != null && fData.orderTwo != null) {
                updateDialogPrice()
                updateLineVolumeDialog()
                updateLineSlippage()
                updateVisibleVolumeDialog()
            }
        }
    }


    /**
     * Runs once when the screen is created. The IOC option is turned off in both expiration
     * pickers before init(null), so neither order can be switched to that time-in-force here.
     */
    override fun init(savedInstanceState: Bundle?) {
        fragment.viewBinding.orderFirstVisibleVolume.isEnabled = true
        fragment.viewBinding.orderSecondVisibleVolume.isEnabled = true
        fragment.viewBinding.orderFirstExpiration.setEnableIOC(false)
        fragment.viewBinding.orderFirstExpiration.init(null)
        fragment.viewBinding.orderSecondExpiration.setEnableIOC(false)
        fragment.viewBinding.orderSecondExpiration.init(null)

        // post queues checkIceberg on the UI thread behind pending view work. The visible-volume
        // check then sees the values the controls hold after setup rather than their initial
        // state.
        fragment.viewBinding.orderFirstVisibleVolume.volume.post { checkIceberg() }
        fragment.viewBinding.orderSecondVisibleVolume.volume.post { checkIceberg() }

        // In simple trade mode both slippage controls start hidden. initFragmentByStrategy may
        // still change this per order type.
        fragment.viewBinding.orderFirstSlippage.setVisibility(!GlobalPreferenceManager.isSimpleTradeMode)
        fragment.viewBinding.orderSecondSlippage.setVisibility(!GlobalPreferenceManager.isSimpleTradeMode)
    }

    /**
     * Fills both order sections, then runs the price, control and margin setup in a fixed order.
     * initFragmentBySymbol zeroes the price controls, and initControls restores them from fData
     * through updatePrice, so the two must stay in this sequence.
     */
    fun initFragmentByStrategy() {
        if (fData.orderOne == null || fData.orderTwo == null) {
            return
        }
        // The symbol comes from the first order and is used for both sections. The second
        // section's price text is formatted with fData.symbol instead.
        val symbol = fData.orderOne?.getSymbol() ?: return
        val showVolumeInLots = Application.isSetShowVolumeInLots()

        fData.orderOne?.let { orderOne ->
            fragment.viewBinding.infoOrderFirstSymbol.text = symbol.title

            fragment.viewBinding.infoOrderFirstSide.text = orderOne.humanSide
            fragment.viewBinding.infoOrderFirstSide.setTextColor(if(orderOne.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED)
            fragment.viewBinding.infoOrderFirstType.text = orderOne.humanType
            // Shows the remaining quantity when leavesQty is a valid decimal, otherwise the full
            // order quantity. getOrderLeavesQtyOne applies the same rule.
            fragment.viewBinding.infoOrderFirstVolume.text = if(ExecutionReport.isValidDecimal(orderOne.leavesQty)) orderOne.getLeavesQtyText(false) else orderOne.getOrderQty(false)
            orderOne.getSymbol().let { symbol->
                val priceFormatted = symbol.format(orderOne.orderPrice)
                // The same formatted price string feeds both rows; the info row gets the prefixed
                // form.
                fragment.viewBinding.infoOrderFirstOrderPrice.text = priceFormatted.priceWithPrefix()
                fragment.viewBinding.tvOrderPriceTimeFirst.text = priceFormatted
            }

            // Both open price titles are set inside the first order's block, so the second title
            // depends on the first order being present.
            fragment.viewBinding.orderFirstOpenPrice.setTitle(getString(R.string.ui_open_price_camel_case_label), getString(R.string.ui_enter_order_price))
            fragment.viewBinding.orderSecondOpenPrice.setTitle(getString(R.string.ui_open_price_camel_case_label), getString(R.string.ui_enter_order_price))

            fragment.viewBinding.tvOrderFirstCreated.text = formatDate(orderOne.ordCreated)
            fragment.viewBinding.tvOrderFirstModified.text = formatDate(orderOne.ordModified)

            // Stop orders get the slippage control (hidden in simple trade mode) and lose visible
            // volume; other orders get the reverse. The iceberg branch below can still make the
            // visible-volume control visible again when isIcebergEnable is true.
            if (orderOne.isStop) {
                fragment.viewBinding.orderFirstSlippage.setVisibility(!GlobalPreferenceManager.isSimpleTradeMode)
                fragment.viewBinding.orderFirstVisibleVolume.makeGone()
            }else {
                fragment.viewBinding.orderFirstSlippage.makeGone()
                fragment.viewBinding.orderFirstVisibleVolume.setVisibility(!GlobalPreferenceManager.isSimpleTradeMode)
            }

            // The remaining quantity, converted to the volume display mode, is the starting value
            // and is also passed to setValidMin. isVolumeOneChanged compares against this same
            // quantity.
            val minAvailableLeavesQtyOne = symbol.getVolumeByMode(getOrderLeavesQtyOne())
            fragment.viewBinding.lineVolumeOne
                .setVolumeParams(symbol, showVolumeInLots)
                .setEditVolumeMode(true)
                .setValue(minAvailableLeavesQtyOne, false)
                .setLogTitle("order_edit_volume")
                .setActivity(activity)
            // The hint shows the control's min and max as set by setVolumeParams, with a lot
            // suffix only when volumes are shown in lots. For example, with min 0.01 and max 100
            // in lots mode the hint ends with "0.01 - 100" followed by the lot label.
            fragment.viewBinding.lineVolumeOne.setTitle(theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label), "${getString(R.string.ui_enter_order_volume)}\n${fragment.viewBinding.lineVolumeOne.minValue} - ${fragment.viewBinding.lineVolumeOne.maxValue}${if (Application.isSetShowVolumeInLots()) " ${getString(R.string.ui_lot)}" else ""}")

            fragment.viewBinding.lineVolumeOne.setValidMin(minAvailableLeavesQtyOne)

            // The iceberg control is configured only for orders that allow it. Otherwise it is
            // unchecked and hidden, so isIcebergOneChanged then reports a change only if the order
            // itself is an iceberg.
            if (orderOne.isIcebergEnable()) {
                fragment.viewBinding.orderFirstVisibleVolume.visibility = View.VISIBLE
                fragment.viewBinding.orderFirstVisibleVolume
                    .setLogTitle("order_edit_visible_volume")
                    .setIcebergParams(symbol, showVolumeInLots)
                    .setActivity(activity)
                    .setButtonClickListener(this)
            } else {
                fragment.viewBinding.orderFirstVisibleVolume.isChecked = false
                fragment.viewBinding.orderFirstVisibleVolume.visibility = View.GONE
            }

            // isSlippageEnableOne already requires a stop order. Here the open price control still
            // holds its earlier value, because initFragmentBySymbol and updatePrice run after this
            // block, so the default slippage is computed from that earlier price.
            if(isSlippageEnableOne()) {
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    // In pips mode the range is 0 to the symbol's default pips at the current open
                    // price, with ONE as the third argument and precision 0. The icon button puts
                    // the value back to that default.
                    val defaultSlippagePips = symbol.getDefaultSlippagePips(fragment.viewBinding.orderFirstOpenPrice.value)
                    fragment.viewBinding.orderFirstSlippage
                        .setPrecision(0)
                        .setLogTitle("order_edit_slippage")
                        .setMinMax(valueOf(0), defaultSlippagePips, ONE)
                        .setValue(orderOne.getSlippageValue(), false)
                        .setButtonClickListener(this)
                        .setIconButtonListener {
                            fragment.viewBinding.orderFirstSlippage.setValue(defaultSlippagePips)
                        }
                        .setActivity(activity)
                } else {
                    // In percent mode the range runs from 0 to the default percent at the current
                    // open price. The third argument is the symbol's order-edit minimum, and two
                    // extra digits beyond the display precision plus two more are allowed for
                    // input. The icon button recomputes the default from the open price at click
                    // time.
                    fragment.viewBinding.orderFirstSlippage
                        .setPrecision(symbol.slippagePrecisionToShow)
                        .setLogTitle("order_edit_slippage")
                        .setMinMax(valueOf(0),
                            symbol.getDefaultSlippagePercent(fragment.viewBinding.orderFirstOpenPrice.value),
                            Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT
                        )
                        .setAdditionalChar("%")
                        .setIconButtonListener {
                            fragment.viewBinding.orderFirstSlippage.setValue(symbol.getDefaultSlippagePercent(fragment.viewBinding.orderFirstOpenPrice.value))
                        }
                        .setValue(orderOne.getSlippageValuePercent(), false)
                        .setActivity(activity)
                        .setButtonClickListener(this)
                        .setDigits(symbol.slippagePrecisionToShow + 4)
                    // The unit argument is always "%" here, since this branch is reached only for
                    // stop orders.
                    fragment.viewBinding.orderFirstSlippage
                        .setTitle(getString(R.string.ui_slippage_control_camel_case_label), getString(R.string.ui_enter_slippage, if(orderOne.isStop) "%" else FxAppHelper.getSlippageUnit(true)))
                    // Checked means a custom slippage (isDefaultSlippageOne is its negation). It
                    // is checked when the order's slippage differs from the default percent or the
                    // order carries an explicit slippage.
                    fragment.viewBinding.orderFirstSlippage.isChecked = !isReportHasDefaultSlippageOne() || orderOne.slippage != null
                }
            }

            // Commission and locked rows are only made visible here, for cash accounts. A buy
            // order's locked amount is formatted in the settlement currency, a sell order's in the
            // symbol currency.
            if(connection?.isCashAccountType == true) {
                (fragment.viewBinding.commissionOne.parent as View).visibility = View.VISIBLE
                (fragment.viewBinding.lockedOne.parent as View).visibility = View.VISIBLE

                fragment.viewBinding.commissionOne.text = orderOne.orderCommissionText
                if (orderOne.isBuy) {
                    fragment.viewBinding.lockedOne.text =  symbol.formatterSettlCurrency.formatValueUp(orderOne.reportLockedAmount, symbol.settlCurrencyId)
                } else {
                    fragment.viewBinding.lockedOne.text = symbol.formatterCurrency.formatValueUp(orderOne.reportLockedAmount, symbol.currencyId)
                }
            }
            // Stop orders show the percent value with trailing zeros stripped, so 0.500 is shown
            // as "0.5%". Other orders use the order's own slippage text. Orders without slippage
            // hide the row.
            if(orderOne.hasSlippage()) {
                fragment.viewBinding.rlSlippageOne.visibility = View.VISIBLE
                fragment.viewBinding.slippageOne.text = if(orderOne.isStop) String.format("%s%s", orderOne.getSlippageValuePercent()?.value?.stripTrailingZeros()?.toPlainString(), "%") else orderOne.getOrderSlippageText(true)
            }else{
                fragment.viewBinding.rlSlippageOne.visibility = View.GONE
            }
            // Only iceberg-type orders show a visible volume; a null or empty text hides the row's
            // parent through setTextOrHide.
            fragment.viewBinding.visibleVolumeOne.setTextOrHide(if (orderOne.isIcebergType) symbol.getVolumeText(orderOne.maxVisibleQty, true) else null)
            // The field starts with commentOrEmpty, the same value isCommentChangedOne compares
            // against, so an untouched field reads as unchanged.
            fragment.viewBinding.etOrderFirstCommentLine.setText(orderOne.commentOrEmpty)

            fragment.viewBinding.orderFirstExpiration.setActivity(activity)
        }

        // Mirrors the first order's block for the second section. Differences: the price is
        // formatted with fData.symbol, so a null symbol leaves both price texts null, and the open
        // price titles are not set here.
        fData.orderTwo?.let { orderTwo->
            fragment.viewBinding.infoOrderSecondSymbol.text = symbol.title

            fragment.viewBinding.infoOrderSecondSide.text = orderTwo.humanSide
            fragment.viewBinding.infoOrderSecondSide.setTextColor(if(orderTwo.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED)
            fragment.viewBinding.infoOrderSecondType.text = orderTwo.humanType
            fragment.viewBinding.infoOrderSecondVolume.text = if(ExecutionReport.isValidDecimal(orderTwo.leavesQty)) orderTwo.getLeavesQtyText(false) else orderTwo.getOrderQty(false)
            val priceFormatted = fData.symbol?.format(orderTwo.orderPrice)
            fragment.viewBinding.infoOrderSecondOrderPrice.text = priceFormatted?.priceWithPrefix()
            fragment.viewBinding.tvOrderPriceTimeSecond.text = priceFormatted

            fragment.viewBinding.tvOrderSecondCreated.text = formatDate(orderTwo.ordCreated)
            fragment.viewBinding.tvOrderSecondModified.text = formatDate(orderTwo.ordModified)

            // Same type rule as the first order: stop orders show slippage and hide visible
            // volume; other orders do the reverse.
            if (orderTwo.isStop) {
                fragment.viewBinding.orderSecondSlippage.setVisibility(!GlobalPreferenceManager.isSimpleTradeMode)
                fragment.viewBinding.orderSecondVisibleVolume.makeGone()
            }else {
                fragment.viewBinding.orderSecondSlippage.makeGone()
                fragment.viewBinding.orderSecondVisibleVolume.setVisibility(!GlobalPreferenceManager.isSimpleTradeMode)
            }

            // The second volume control starts at the second order's remaining quantity, which
            // also becomes its valid minimum.
            val minAvailableLeavesQtyTwo = symbol.getVolumeByMode(getOrderLeavesQtyTwo())
            fragment.viewBinding.lineVolumeTwo
                .setVolumeParams(symbol, showVolumeInLots)
                .setEditVolumeMode(true)
                .setValue(minAvailableLeavesQtyTwo, false)
                .setLogTitle("order_edit_volume")
                .setActivity(activity)
            fragment.viewBinding.lineVolumeTwo.setTitle(theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label), "${getString(R.string.ui_enter_order_volume)}\n${fragment.viewBinding.lineVolumeTwo.minValue} - ${fragment.viewBinding.lineVolumeTwo.maxValue}${if (Application.isSetShowVolumeInLots()) " ${getString(R.string.ui_lot)}" else ""}")
            fragment.viewBinding.lineVolumeTwo.setValidMin(minAvailableLeavesQtyTwo)

            // The second iceberg control is configured only when the order allows it; otherwise it
            // is unchecked and hidden.
            if (orderTwo.isIcebergEnable()) {
                fragment.viewBinding.orderSecondVisibleVolume.visibility = View.VISIBLE
                fragment.viewBinding.orderSecondVisibleVolume
                    .setLogTitle("order_edit_visible_volume")
                    .setIcebergParams(symbol, showVolumeInLots)
                    .setActivity(activity)
                    .setButtonClickListener(this)
            } else {
                fragment.viewBinding.orderSecondVisibleVolume.isChecked = false
                fragment.viewBinding.orderSecondVisibleVolume.visibility = View.GONE
            }

            // Same slippage setup as the first order, keyed to the second open price control and
            // the second order's stored slippage.
            if(isSlippageEnableTwo()) {
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    val defaultSlippagePips = symbol.getDefaultSlippagePips(fragment.viewBinding.orderSecondOpenPrice.value)
                    fragment.viewBinding.orderSecondSlippage.setPrecision(0)
                        .setLogTitle("order_edit_slippage")
                        .setMinMax(valueOf(0), defaultSlippagePips, ONE)
                        .setValue(orderTwo.getSlippageValue(), false)
                        .setButtonClickListener(this)
                        .setIconButtonListener { fragment.viewBinding.orderSecondSlippage.setValue(defaultSlippagePips) }
                        .setActivity(activity)
                } else {
                    fragment.viewBinding.orderSecondSlippage.setPrecision(symbol.slippagePrecisionToShow)
                        .setLogTitle("order_edit_slippage")
                        .setMinMax(valueOf(0),
                            symbol.getDefaultSlippagePercent(fragment.viewBinding.orderSecondOpenPrice.value),
                            Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT
                        )
                        .setAdditionalChar("%")
                        .setIconButtonListener { fragment.viewBinding.orderSecondSlippage.setValue(symbol.getDefaultSlippagePercent(fragment.viewBinding.orderSecondOpenPrice.value)) }
                        .setValue(orderTwo.getSlippageValuePercent(), false)
                        .setActivity(activity)
                        .setButtonClickListener(this)
                        .setDigits(symbol.slippagePrecisionToShow + 4)
                    fragment.viewBinding.orderSecondSlippage
                        .setTitle(getString(R.string.ui_slippage_control_camel_case_label), getString(R.string.ui_enter_slippage, if(orderTwo.isStop) "%" else FxAppHelper.getSlippageUnit(true)))
                    // Checked, meaning custom slippage, unless the second order's slippage equals
                    // the default percent and the order has no explicit slippage.
                    fragment.viewBinding.orderSecondSlippage.isChecked = !isReportHasDefaultSlippageTwo() || orderTwo.slippage != null
                }
            }

            // Cash-account rows for the second order; locked amount currency follows the order
            // side as in the first section.
            if(connection?.isCashAccountType == true) {
                (fragment.viewBinding.commissionTwo.parent as View).visibility = View.VISIBLE
                (fragment.viewBinding.lockedTwo.parent as View).visibility = View.VISIBLE

                fragment.viewBinding.commissionTwo.text = orderTwo.orderCommissionText
                if (orderTwo.isBuy) {
                    fragment.viewBinding.lockedTwo.text =  symbol.formatterSettlCurrency.formatValueUp(orderTwo.reportLockedAmount, symbol.settlCurrencyId)
                } else {
                    fragment.viewBinding.lockedTwo.text = symbol.formatterCurrency.formatValueUp(orderTwo.reportLockedAmount, symbol.currencyId)
                }
            }
            // The second order's slippage row uses the same stop or non-stop text rule as the
            // first.
            if(orderTwo.hasSlippage()) {
                fragment.viewBinding.rlSlippageTwo.visibility = View.VISIBLE
                fragment.viewBinding.slippageTwo.text = if(orderTwo.isStop) String.format("%s%s", orderTwo.getSlippageValuePercent()?.value?.stripTrailingZeros()?.toPlainString(), "%") else orderTwo.getOrderSlippageText(true)
            }else{
                fragment.viewBinding.rlSlippageTwo.visibility = View.GONE
            }
            fragment.viewBinding.visibleVolumeTwo.setTextOrHide(if (orderTwo.isIcebergType) symbol.getVolumeText(orderTwo.maxVisibleQty, true) else null)
            fragment.viewBinding.etOrderSecondCommentLine.setText(orderTwo.commentOrEmpty)

            fragment.viewBinding.orderSecondExpiration.setActivity(activity)
        }
        // Zeroes both price controls and pushes the symbol ticks before initControls writes the
        // fData prices back. The distance row is refreshed in between with fData's own distances.
        initFragmentBySymbol()
        refreshInfoRow()

        initControls()

        updateOrderMarginUI()
    }

    /**
     * Shows each order's margin row only when usedMargin is greater than zero. The value is
     * formatted in the account currency, or with an empty currency when none is set. Returns early
     * unless both orders exist.
     */
    fun updateOrderMarginUI() {
        val orderOne = fData.orderOne ?: return
        val orderTwo = fData.orderTwo ?: return
        // Margin
        orderOne.usedMargin.let { margin ->
            if(margin != null && margin > TTDecimal.ZERO) {
                fragment.viewBinding.rlOrderFirstOrderMargin.makeVisible()
                fragment.viewBinding.tvOrderMarginFirst.text = connection?.ttsAccountInfo?.formatter?.formatValueUp(orderOne.usedMargin, connection?.ttsAccountInfo?.currency?:"")
            }else{
                fragment.viewBinding.rlOrderFirstOrderMargin.makeGone()
            }
        }
        orderTwo.usedMargin.let { margin ->
            if(margin != null && margin > TTDecimal.ZERO) {
                fragment.viewBinding.rlOrderSecondOrderMarginLine.makeVisible()
                fragment.viewBinding.tvOrderMarginSecond.text = connection?.ttsAccountInfo?.formatter?.formatValueUp(orderTwo.usedMargin, connection?.ttsAccountInfo?.currency?:"")
            }else{
                fragment.viewBinding.rlOrderSecondOrderMarginLine.makeGone()
            }
        }
    }


    /**
     * Hides the parent ViewGroup on null or empty input and leaves the old text in place. Any
     * other value is written and the parent shown, so the view must sit directly inside a
     * ViewGroup.
     */
    private fun TextView.setTextOrHide(value: String?) {
        value?.takeIf { it.isNotEmpty() }?.let {
            this.text = it
            (this.parent as ViewGroup).visibility = View.VISIBLE
        } ?: run {
            (this.parent as ViewGroup).visibility = View.GONE
        }
    }

    /**
     * Needs both a symbol and an activity. Both price controls get the symbol precision, a lower
     * bound of zero, no upper bound, the derived step and a starting value of zero.
     */
    private fun initFragmentBySymbol() {
        val fragment = fragment
        if (fData.symbol == null || activity == null) return

        fData.symbol?.let { symbol ->
            val step = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(fData.symbol?.multiplier, symbol.precision + 2)
            fragment.viewBinding.orderFirstOpenPrice
                .setPrecision(symbol.precision)
                .setMinMax(ZERO, null, step)
                .setActivity(activity)
                .setLogTitle("order_edit_at_price")
                .setValue(ZERO)

            fragment.viewBinding.orderSecondOpenPrice
                .setPrecision(symbol.precision)
                .setMinMax(ZERO, null, step)
                .setActivity(activity)
                .setLogTitle("order_edit_at_price")
                .setValue(ZERO)

            // The previous tick is pushed before the last one, so the fragment ends with the
            // latest tick applied.
            fragment.putTick(symbol.prevTick)
            fragment.putTick(symbol.lastTick)
        }
    }

    /**
     * Price goes first so the later iceberg and access checks read fData's prices. Each iceberg
     * checkbox is set from the order's type, then unchecked and hidden if the order does not allow
     * icebergs.
     */
    private fun initControls() {
        updatePrice()
        fData.orderOne?.let { orderOne->
            fragment.viewBinding.orderFirstVisibleVolume.isChecked = orderOne.isIcebergType
            if(orderOne.isIcebergEnable()) {
                fragment.viewBinding.orderFirstVisibleVolume.visibility = View.VISIBLE
            }else{
                fragment.viewBinding.orderFirstVisibleVolume.isChecked = false
                fragment.viewBinding.orderFirstVisibleVolume.visibility = View.GONE
            }
            // The stored visible quantity is divided by qty2LotDivider: for example, 50000 with a
            // divider of 100000 becomes 0.5. Non-iceberg orders pass -1, which setIcebergOne turns
            // into ZERO. A null maxVisibleQty yields null, which setIcebergOne writes to the
            // control when it is checked.
            setIcebergOne(if (orderOne.isIcebergType) orderOne.maxVisibleQty?.divide(fData.symbol?.qty2LotDivider, fData.symbol!!.precisionLot + 2) else valueOf(-1))
            // Expiration type and value are copied from the order; isExpireOneChanged compares
            // against these same fields.
            fragment.viewBinding.orderFirstExpiration.type = orderOne.timeInForce
            fragment.viewBinding.orderFirstExpiration.setValue(orderOne.expireTime)
        }
        fData.orderTwo?.let { orderTwo->
            fragment.viewBinding.orderSecondVisibleVolume.isChecked = orderTwo.isIcebergType
            if(orderTwo.isIcebergEnable()) {
                fragment.viewBinding.orderSecondVisibleVolume.visibility = View.VISIBLE
            }else{
                fragment.viewBinding.orderSecondVisibleVolume.isChecked = false
                fragment.viewBinding.orderSecondVisibleVolume.visibility = View.GONE
            }
            setIcebergTwo(if (orderTwo.isIcebergType) orderTwo.maxVisibleQty!!.divide(fData.symbol!!.qty2LotDivider, fData.symbol!!.precisionLot + 2) else valueOf(-1))
            fragment.viewBinding.orderSecondExpiration.type = orderTwo.timeInForce
            fragment.viewBinding.orderSecondExpiration.setValue(orderTwo.expireTime)
        }

        // Called last, so the modify button is evaluated after every control holds its restored
        // value.
        refreshControlsAccess()
    }

    /**
     * Converts a possibly null date to display text through DateTimeManager; used for the created
     * and modified rows.
     */
    fun formatDate(expiration: Date?): String {
        return DateTimeManager.makeDateTimeString(expiration, true, false)
    }

    /**
     * A different time-in-force always counts as a change. The expiry value counts only when the
     * order has one, so a control date set on an order without expireTime is not a change by
     * itself. A missing order reports true.
     */
    private fun isExpireOneChanged(): Boolean {
        return if (fData.orderOne != null) {
            fData.orderOne?.timeInForce != fragment.viewBinding.orderFirstExpiration.type || (fData.orderOne?.expireTime != null && fData.orderOne?.expireTime != fragment.viewBinding.orderFirstExpiration.value)
        } else true
    }

    private fun isExpireTwoChanged(): Boolean {
        return if (fData.orderTwo != null) {
            fData.orderTwo?.timeInForce != fragment.viewBinding.orderSecondExpiration.type || (fData.orderTwo?.expireTime != null && fData.orderTwo?.expireTime != fragment.viewBinding.orderSecondExpiration.value)
        } else true
    }

    /**
     * Intentionally empty; nothing in this screen reacts to inc or dec.
     */
    override fun inc() { }

    override fun dec() { }

    /**
     * Remaining quantity if leavesQty is a valid decimal, otherwise orderQty; null when the first
     * order is missing.
     */
    private fun getOrderLeavesQtyOne(): TTDecimal? {
        return if (isValidDecimal(fData.orderOne?.leavesQty)) fData.orderOne?.leavesQty else fData.orderOne?.orderQty
    }

    private fun getOrderLeavesQtyTwo(): TTDecimal? {
        return if (isValidDecimal(fData.orderTwo?.leavesQty)) fData.orderTwo?.leavesQty else fData.orderTwo?.orderQty
    }

    /**
     * Copies fData's price for each order into its open price control. Every price-based line,
     * locked amount and margin check reads these controls.
     */
    fun updatePrice() {
        fragment.viewBinding.orderFirstOpenPrice.value = fData.atPriceRateOne
        fragment.viewBinding.orderSecondOpenPrice.value = fData.atPriceRateTwo
    }

    /**
     * Builds the info lines inside both open price dialogs. Cash accounts get available asset,
     * order volume and a live locked amount. Other accounts get point value, equity, account
     * margin, order volume and order margin for the current volume.
     */
    private fun updateDialogPrice() {
        if(connection?.isCashAccountType == true) {
            val orderOne = fData.orderOne
            val orderTwo = fData.orderTwo
            // Price
            fragment.viewBinding.orderFirstOpenPrice.setLine(0, getString(R.string.ui_asset_available_label), orderOne?.usedAsset?.getFormatted(getAvailable(1), true) ?: "-", null, null)
            fragment.viewBinding.orderSecondOpenPrice.setLine(0, getString(R.string.ui_asset_available_label), orderTwo?.usedAsset?.getFormatted(getAvailable(2), true) ?: "-", null, null)
            fragment.viewBinding.orderFirstOpenPrice.setLine(1, getString(R.string.ui_order_volume_camel_case_label), fData.symbol?.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeOne.value, Application.isSetShowVolumeInLots()), null, null)
            fragment.viewBinding.orderSecondOpenPrice.setLine(1, getString(R.string.ui_order_volume_camel_case_label), fData.symbol?.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeTwo.value, Application.isSetShowVolumeInLots()), null, null)
            // Starts as a formatted zero. When the dialog's price changes, the callback recomputes
            // the locked amount with that price and the current volume, so the user sees the
            // effect before confirming.
            fragment.viewBinding.orderFirstOpenPrice.setLine(2, getString(R.string.ui_order_locked_camel_case_label), fData.symbol?.format(ZERO), null) { input ->
                input.setLineValue(2, fData.orderOne?.usedAsset?.getFormattedLocked(getOrderLockedFirst(price = input.currValue), true))
            }
            fragment.viewBinding.orderSecondOpenPrice.setLine(2, getString(R.string.ui_order_locked_camel_case_label), fData.symbol?.format(ZERO), null) { input ->
                input.setLineValue(2, fData.orderTwo?.usedAsset?.getFormattedLocked(getOrderLockedSecond(price = input.currValue), true))
            }
        }else {
            connection?.ttsAccountInfo?.run {
                // Relies on updateAllDialogs having checked the symbol, and expects both volume
                // controls to hold a value.
                val symbol = fData.symbol!!
                // Header
                fragment.viewBinding.orderFirstOpenPrice.setLine(0, getString(R.string.ui_point_value_label), formatter.formatValue(symbol.getPointValue(fragment.viewBinding.lineVolumeOne.value?.volumeToQty(symbol)), symbol.settlCurrencyId), null, null)
                fragment.viewBinding.orderFirstOpenPrice.setLine(1, getString(R.string.ui_equity_label), formatter.formatValue(equity, currency), null, null)
                fragment.viewBinding.orderFirstOpenPrice.setLine(2, getString(R.string.ui_margin_label), formatter.formatValue(margin, currency), null, null)
                fragment.viewBinding.orderFirstOpenPrice.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeOne.value!!, Application.isSetShowVolumeInLots()), null, null)
                // Order margin uses the first order's flags; the second dialog passes false to use
                // the second order's.
                fragment.viewBinding.orderFirstOpenPrice.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(this, fragment.viewBinding.lineVolumeOne.value, true), null, null)

                fragment.viewBinding.orderSecondOpenPrice.setLine(0, getString(R.string.ui_point_value_label), formatter.formatValue(symbol.getPointValue(fragment.viewBinding.lineVolumeTwo.value?.volumeToQty(symbol)), symbol.settlCurrencyId), null, null)
                fragment.viewBinding.orderSecondOpenPrice.setLine(1, getString(R.string.ui_equity_label), formatter.formatValue(equity, currency), null, null)
                fragment.viewBinding.orderSecondOpenPrice.setLine(2, getString(R.string.ui_margin_label), formatter.formatValue(margin, currency), null, null)
                fragment.viewBinding.orderSecondOpenPrice.setLine(3, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeTwo.value!!, Application.isSetShowVolumeInLots()), null, null)
                fragment.viewBinding.orderSecondOpenPrice.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(this, fragment.viewBinding.lineVolumeTwo.value, false), null, null)
            }
        }
    }

    /**
     * isVisibleActive means the visible-volume box is checked and the visible volume is exactly
     * zero, i.e. fully hidden. Stop-limit orders count as stop. The hidden flag reaches
     * getMarginPosition only for limit orders: a checked box with zero visible volume yields true
     * on a limit order but false on a stop order. Volume is converted to a quantity first.
     */
    private fun calculateMarginStr(accountInfo: AccountInfo, volume: TTDecimal, isFirst: Boolean): String {
        val isVisibleActive = if (isFirst) fragment.viewBinding.orderFirstVisibleVolume.isChecked && fragment.viewBinding.orderFirstVisibleVolume.value.compareTo(ZERO) == 0 else fragment.viewBinding.orderSecondVisibleVolume.isChecked && fragment.viewBinding.orderSecondVisibleVolume.value.compareTo(ZERO) == 0
        val isStop = if (isFirst) fData.orderOne?.isStop == true || fData.orderOne?.isStopLimit() == true else fData.orderTwo?.isStop == true || fData.orderTwo?.isStopLimit() == true
        return accountInfo.formatter.formatValueUp(fData.symbol!!.getMarginPosition(connection!!, volume.volumeToQty(fData.symbol), isStop, isVisibleActive && if (isFirst) fData.orderOne?.isLimit == true else fData.orderTwo?.isLimit == true), accountInfo.currency)
    }

    /**
     * Only price and volume feed the locked amount, so only they change the other order's
     * available asset in getAvailable.
     */
    private fun isOneOrderChanged(): Boolean {
        return isLinePriceOneChanged() || isVolumeOneChanged()
    }

    private fun isTwoOrderChanged(): Boolean {
        return isLinePriceTwoChanged() || isVolumeTwoChanged()
    }

    /**
     * Returns ZERO when either order is missing. Otherwise it takes the requested order's
     * availableOfUsedAsset. When the other order's price or volume changed and the side test
     * passes, it adds back the other order's reported lock and subtracts its new lock. For
     * example, 1000 available with a reported lock of 200 and a new lock of 250 gives 1000 + 200 -
     * 250 = 950.
     */
    private fun getAvailable(numberOfOrder: Int): TTDecimal {
        fData.orderOne ?: return ZERO
        fData.orderTwo ?: return ZERO
        var orderOneUsedAssetAvailable = fData.orderOne!!.availableOfUsedAsset
        val orderOneUsedAssetLocked = fData.orderOne!!.reportLockedAmount
        var orderTwoUsedAssetAvailable = fData.orderTwo!!.availableOfUsedAsset
        val orderTwoUsedAssetLocked = fData.orderTwo!!.reportLockedAmount
        // Both new locked amounts are computed up front from the current controls, even though
        // each branch uses only one of them.
        val orderLockedFirst = getOrderLockedFirst()
        val orderLockedSecond = getOrderLockedSecond()
        // 1 selects the first order; any other number selects the second.
        return when(numberOfOrder) {
            1 -> {
                if (isTwoOrderChanged() && (fData.orderOne!!.isBuy == fData.orderTwo!!.isBuy || fData.orderOne!!.isSell() == fData.orderTwo!!.isSell())) {
                    orderOneUsedAssetAvailable = orderOneUsedAssetAvailable.add(orderTwoUsedAssetLocked).subtract(orderLockedSecond)
                }
                orderOneUsedAssetAvailable
            }
            else -> {
                if (isOneOrderChanged() && (fData.orderOne!!.isBuy == fData.orderTwo!!.isBuy || fData.orderOne!!.isSell() == fData.orderTwo!!.isSell())) {
                    orderTwoUsedAssetAvailable = orderTwoUsedAssetAvailable.add(orderOneUsedAssetLocked).subtract(orderLockedFirst)
                }
                orderTwoUsedAssetAvailable
            }
        }
    }

    /**
     * Adds the order's own reported lock back to its available asset, since editing releases that
     * lock. For example, 950 available plus 300 locked passes 1250 to getMaxAvailableTradeX. Used
     * for sell orders.
     */
    private fun getMaxAvailable1(numberOfOrder: Int): TTDecimal {
        val symbol = fData.symbol
        fData.orderOne ?: return ZERO
        fData.orderTwo ?: return ZERO

        val orderEditLocked: TTDecimal = when(numberOfOrder) {
            1 -> fData.orderOne!!.reportLockedAmount
            else -> fData.orderTwo!!.reportLockedAmount
        }

        val available = getAvailable(numberOfOrder).add(orderEditLocked)
        return symbol?.getMaxAvailableTradeX(available) ?: ZERO
    }

    /**
     * Same available amount as getMaxAvailable1, but the maximum also depends on the order's
     * current price and, for stop orders, the slippage control value turned into a fraction. For
     * example, 0.5 becomes 0.005. Used for buy orders, and requires the price control to hold a
     * value.
     */
    private fun getMaxAvailable2(numberOfOrder: Int): TTDecimal {
        val symbol = fData.symbol
        fData.orderOne ?: return ZERO
        fData.orderTwo ?: return ZERO

        val orderEditLocked: TTDecimal = if(numberOfOrder == 1) fData.orderOne!!.reportLockedAmount else fData.orderTwo!!.reportLockedAmount

        val available = getAvailable(numberOfOrder).add(orderEditLocked)
        symbol ?: return ZERO
        val price = if(numberOfOrder == 1) fragment.viewBinding.orderFirstOpenPrice.value else fragment.viewBinding.orderSecondOpenPrice.value
        val slippagePercent: TTDecimal? = if(numberOfOrder == 1) {
            // Divides by D100 using the symbol's calculation precision; non-stop orders pass null
            // slippage.
            if(fData.orderOne!!.isStop) fragment.viewBinding.orderFirstSlippage.value.divide(D100, symbol.slippagePrecisionToCalc) else null
        }else {
            if(fData.orderTwo!!.isStop) fragment.viewBinding.orderSecondSlippage.value.divide(D100, symbol.slippagePrecisionToCalc) else null
        }
        return symbol.getMaxAvailableTradeY(available, price!!, slippagePercent) ?: ZERO
    }

    fun updateLineVolumeDialog() {
        if(connection?.isCashAccountType == true) {
            val orderOne = fData.orderOne
            val orderTwo = fData.orderTwo
            // Clicking the available line fills the largest allowed volume. Sell orders take the
            // asset-based maximum, buy orders the price-based one, each converted from quantity to
            // display volume.
            fragment.viewBinding.lineVolumeOne.setLine(0, getString(R.string.ui_asset_available_label), orderOne?.usedAsset?.getFormatted(getAvailable(1), true) ?: "-", { input->
                val order = fData.orderOne ?: return@setLine
                input.setFullValue(if(order.isSell()) getMaxAvailable1(1).qtyToVolume(fData.symbol) else getMaxAvailable2(1).qtyToVolume(fData.symbol))
            }, null)

            fragment.viewBinding.lineVolumeTwo.setLine(0, getString(R.string.ui_asset_available_label), orderTwo?.usedAsset?.getFormatted(getAvailable(2), true) ?: "-", { input->
                val order = fData.orderTwo ?: return@setLine
                input.setFullValue(if(order.isSell()) getMaxAvailable1(2).qtyToVolume(fData.symbol) else getMaxAvailable2(2).qtyToVolume(fData.symbol))
            }, null)

            fragment.viewBinding.lineVolumeOne.setLine(1, getString(R.string.ui_order_price_camel_case_label), fData.symbol?.formatter?.formatValue(fragment.viewBinding.orderFirstOpenPrice.value), null, null)
            fragment.viewBinding.lineVolumeTwo.setLine(1, getString(R.string.ui_order_price_camel_case_label), fData.symbol?.formatter?.formatValue(fragment.viewBinding.orderSecondOpenPrice.value), null, null)
            // Dialog volume is converted to a quantity before the locked amount is computed; the
            // price still comes from the open price control.
            fragment.viewBinding.lineVolumeOne.setLine(3, getString(R.string.ui_order_locked_camel_case_label), fData.symbol?.format(ZERO), null) { dialog->
                if(fData.orderOne != null) dialog.setLineValue(3, fData.orderOne?.usedAsset?.getFormattedLocked(getOrderLockedFirst(qty = dialog.currValue.volumeToQty(fData.symbol)), true))
            }
            fragment.viewBinding.lineVolumeTwo.setLine(3, getString(R.string.ui_order_locked_camel_case_label), fData.symbol?.format(ZERO), null) { dialog->
                if(fData.orderTwo != null) dialog.setLineValue(3, fData.orderTwo?.usedAsset?.getFormattedLocked(getOrderLockedSecond(qty = dialog.currValue.volumeToQty(fData.symbol)), true))
            }

        }else {
            // This branch expects both a connection and its account info to be present.
            connection!!.ttsAccountInfo!!.run {
                val symbol = fData.symbol

                // Header
                fragment.viewBinding.lineVolumeOne.setLine(0, getString(R.string.ui_point_value_label), formatter.formatValue(symbol?.getPointValue(fragment.viewBinding.lineVolumeOne.value?.volumeToQty(symbol)), symbol?.settlCurrencyId), null) { input ->
                    input.setLineValue(0, formatter.formatValue(symbol?.getPointValue(input.currValue.volumeToQty(symbol)), symbol?.settlCurrencyId))
                }
                fragment.viewBinding.lineVolumeOne.setLine(1, getString(R.string.ui_equity_label), formatter.formatValue(equity, currency), null, null)
                fragment.viewBinding.lineVolumeOne.setLine(2, getString(R.string.ui_margin_label), formatter.formatValue(margin, currency), null, null)
                fragment.viewBinding.lineVolumeOne.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol?.formatter?.formatValue(fragment.viewBinding.orderFirstOpenPrice.value), null, null)
                // Order margin is recomputed from the dialog's value through calculateMarginStr,
                // using the first order's stop and limit flags.
                fragment.viewBinding.lineVolumeOne.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(this, fragment.viewBinding.lineVolumeOne.value, true), null) { input ->
                    input.setLineValue(4, calculateMarginStr(this, input.currValue, true))
                }

                // Same live point value line for the second order's volume.
                fragment.viewBinding.lineVolumeTwo.setLine(0, getString(R.string.ui_point_value_label), formatter.formatValue(symbol?.getPointValue(fragment.viewBinding.lineVolumeTwo.value?.volumeToQty(symbol)), symbol?.settlCurrencyId), null) { input ->
                    input.setLineValue(0, formatter.formatValue(symbol?.getPointValue(input.currValue.volumeToQty(symbol)), symbol?.settlCurrencyId))
                }
                fragment.viewBinding.lineVolumeTwo.setLine(1, getString(R.string.ui_equity_label), formatter.formatValue(equity, currency), null, null)
                fragment.viewBinding.lineVolumeTwo.setLine(2, getString(R.string.ui_margin_label), formatter.formatValue(margin, currency), null, null)
                fragment.viewBinding.lineVolumeTwo.setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol?.formatter?.formatValue(fragment.viewBinding.orderSecondOpenPrice.value), null, null)
                fragment.viewBinding.lineVolumeTwo.setLine(4, getString(R.string.ui_order_margin_camel_case_label), calculateMarginStr(this, fragment.viewBinding.lineVolumeTwo.value, false), null) { input ->
                    input.setLineValue(4, calculateMarginStr(this, input.currValue, false))
                }
            }
        }
    }

    /**
     * Fills the slippage dialogs with context: volume and price for cash accounts, plus equity and
     * margin for others. setLine returns the control, which allows the chained calls below.
     * Returns early without a symbol.
     */
    fun updateLineSlippage() {
        val symbol = fData.symbol ?: return
        if(connection?.isCashAccountType == true) {
            fragment.viewBinding.orderFirstSlippage.setLine(0, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeOne.value, Application.isSetShowVolumeInLots()), null, null)
            fragment.viewBinding.orderFirstSlippage.setLine(1, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.viewBinding.orderFirstOpenPrice.value), null, null)
            fragment.viewBinding.orderSecondSlippage.setLine(0, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeTwo.value, Application.isSetShowVolumeInLots()), null, null)
            fragment.viewBinding.orderSecondSlippage.setLine(1, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.viewBinding.orderSecondOpenPrice.value), null, null)
        }else {
            connection?.ttsAccountInfo?.run {
                fragment.viewBinding.orderFirstSlippage.setLine(0, getString(R.string.ui_equity_label), formatter.formatValue(equity, currency), null, null)
                    .setLine(1, getString(R.string.ui_margin_label), formatter.formatValue(margin, currency), null, null)
                    .setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeOne.value, Application.isSetShowVolumeInLots()), null, null)
                    .setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.viewBinding.orderFirstOpenPrice.value), null, null)
                fragment.viewBinding.orderSecondSlippage.setLine(0, getString(R.string.ui_equity_label), formatter.formatValue(equity, currency), null, null)
                    .setLine(1, getString(R.string.ui_margin_label), formatter.formatValue(margin, currency), null, null)
                    .setLine(2, getString(R.string.ui_order_volume_camel_case_label), symbol.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeTwo.value, Application.isSetShowVolumeInLots()), null, null)
                    .setLine(3, getString(R.string.ui_order_price_camel_case_label), symbol.formatter.formatValue(fragment.viewBinding.orderSecondOpenPrice.value), null, null)
            }
        }
    }

    fun updateVisibleVolumeDialog() {
        if( fData.symbol == null) return
        fragment.viewBinding.orderFirstVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label), fData.symbol?.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeOne.value, Application.isSetShowVolumeInLots()), { input -> input.setFullValue(fragment.viewBinding.lineVolumeOne.value) }, null)
        fragment.viewBinding.orderSecondVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label), fData.symbol?.getVolumeWithoutDivision(fragment.viewBinding.lineVolumeTwo.value, Application.isSetShowVolumeInLots()), { input -> input.setFullValue(fragment.viewBinding.lineVolumeTwo.value) }, null)
    }

    /**
     * Defaults come from the first order's controls, so callers override only qty or price to
     * preview a dialog value. The slippage control value is always passed, and the order's own
     * flags choose how calculateOrderLocked treats it. isHidden follows the same checked-and-zero
     * rule as calculateMarginStr.
     */
    fun getOrderLockedFirst(
        qty: TTDecimal = fragment.viewBinding.lineVolumeOne.value.volumeToQty(fData.symbol),
        price: TTDecimal = fragment.viewBinding.orderFirstOpenPrice.value
    ): TTDecimal {
        return calculateOrderLocked(
            symbol = fData.symbol,
            isBuy = fData.orderOne?.isBuy == true,
            isStop = fData.orderOne?.isStop == true,
            isLimit = fData.orderOne?.isLimit == true,
            isStopLimit = fData.orderOne?.isStopLimit() == true,
            isHidden = fragment.viewBinding.orderFirstVisibleVolume.isChecked && fragment.viewBinding.orderFirstVisibleVolume.value.compareTo(ZERO) == 0,
            qty = qty,
            price = price,
            slippage = fragment.viewBinding.orderFirstSlippage.value,
        )
    }

    /**
     * Second order counterpart of getOrderLockedFirst, reading the second set of controls and the
     * second order's flags.
     */
    fun getOrderLockedSecond(
        qty: TTDecimal = fragment.viewBinding.lineVolumeTwo.value.volumeToQty(fData.symbol),
        price: TTDecimal = fragment.viewBinding.orderSecondOpenPrice.value
    ): TTDecimal {
        return calculateOrderLocked(
            symbol = fData.symbol,
            isBuy = fData.orderTwo?.isBuy == true,
            isStop = fData.orderTwo?.isStop == true,
            isLimit = fData.orderTwo?.isLimit == true,
            isStopLimit = fData.orderTwo?.isStopLimit() == true,
            isHidden = fragment.viewBinding.orderSecondVisibleVolume.isChecked && fragment.viewBinding.orderSecondVisibleVolume.value.compareTo(ZERO) == 0,
            qty = qty,
            price = price,
            slippage = fragment.viewBinding.orderSecondSlippage.value,
        )
    }

    /**
     * For each checked visible-volume control: negatives are clamped to zero, a value at or above
     * the order volume gets a warning, and a non-zero value below the symbol's minimum lot is
     * reset to zero. For example, with a minimum of 0.01, 0.005 becomes 0. The warning is decided
     * on the value before that reset.
     */
    fun checkIceberg() {
        try {
            if (fragment.viewBinding.orderFirstVisibleVolume.isChecked) {
                var value = fragment.viewBinding.orderFirstVisibleVolume.value
                if (value.toDouble() < 0) {
                    value = ZERO
                    fragment.viewBinding.orderFirstVisibleVolume.value = value
                }
                // With an order volume of 1, a visible volume of 1 triggers the warning and 0.9
                // clears it.
                if (value.compareTo(fragment.viewBinding.lineVolumeOne.value) >= 0)
                    fragment.viewBinding.orderFirstVisibleVolume.setError(getString(R.string.msg_warning_iceberg))
                else
                    fragment.viewBinding.orderFirstVisibleVolume.setError(null)

                if (value.toDouble() != 0.0 && (value.compareTo(fData.symbol?.minTradeVolLot) < 0))
                    fragment.viewBinding.orderFirstVisibleVolume.value = ZERO
            }
            if (fragment.viewBinding.orderSecondVisibleVolume.isChecked) {
                var value = fragment.viewBinding.orderSecondVisibleVolume.value
                if (value.toDouble() < 0) {
                    value = ZERO
                    fragment.viewBinding.orderSecondVisibleVolume.value = value
                }
                if (value.compareTo(fragment.viewBinding.lineVolumeTwo.value) >= 0)
                    fragment.viewBinding.orderSecondVisibleVolume.setError(getString(R.string.msg_warning_iceberg))
                else
                    fragment.viewBinding.orderSecondVisibleVolume.setError(null)

                if (value.toDouble() != 0.0 && (value.compareTo(fData.symbol?.minTradeVolLot) < 0))
                    fragment.viewBinding.orderSecondVisibleVolume.value = ZERO
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from the controls is only printed in debug builds, so the
            // check never interrupts the refresh.
            e.printStackTraceDebug()
        }
    }
    
    /**
     * -1 is the marker initControls uses for non-iceberg orders. That marker, or an unchecked
     * control, sets the value to ZERO; anything else is written as given.
     */
    fun setIcebergOne(value: TTDecimal?) {
        if (fragment.viewBinding.orderFirstVisibleVolume.isChecked && (value?.toDouble() != -1.0)) fragment.viewBinding.orderFirstVisibleVolume.value = value
        else fragment.viewBinding.orderFirstVisibleVolume.value = ZERO
    }

    fun setIcebergTwo(value: TTDecimal?) {
        if (fragment.viewBinding.orderSecondVisibleVolume.isChecked && (value?.toDouble() != -1.0)) fragment.viewBinding.orderSecondVisibleVolume.value = value
        else fragment.viewBinding.orderSecondVisibleVolume.value = ZERO
    }

    /**
     * Open so a subclass can add more rows; here it only refreshes the distance texts.
     */
    open fun refreshInfoRow() {
        recalcDistance()
    }

    /**
     * Measures each order's distance from the price currently in its open price control rather
     * than the order's own price, so the row follows the user's edits.
     */
    fun recalcDistanceWithChangePrice() {
        val tvDistanceOne = fragment.viewBinding.infoOrderFirstDistance
        val tvDistanceTwo = fragment.viewBinding.infoOrderSecondDistance

        var distanceOne: TTDecimal? = null
        var distanceTwo: TTDecimal? = null

        fData.orderOne?.let {
            distanceOne = fData.distanceWithPrice(it, fragment.viewBinding.orderFirstOpenPrice.value)
        }
        fData.orderTwo?.let {
            distanceTwo = fData.distanceWithPrice(it, fragment.viewBinding.orderSecondOpenPrice.value)
        }

        refreshDistance(tvDistanceOne, tvDistanceTwo, distanceOne, distanceTwo)
    }

    /**
     * Distance for each order as computed by fData from the order itself; a missing order leaves
     * its distance null.
     */
    fun recalcDistance() {
        val tvDistanceOne = fragment.viewBinding.infoOrderFirstDistance
        val tvDistanceTwo = fragment.viewBinding.infoOrderSecondDistance

        var distanceOne: TTDecimal? = null
        var distanceTwo: TTDecimal? = null

        fData.orderOne?.let {
            distanceOne = fData.distance(it)
        }
        fData.orderTwo?.let {
            distanceTwo = fData.distance(it)
        }

        refreshDistance(tvDistanceOne, tvDistanceTwo, distanceOne, distanceTwo)
    }

    /**
     * Null or zero distances use the neutral colour, positive ones the bid colour and negative
     * ones the ask colour. Without a symbol the text is empty.
     */
    fun refreshDistance(tvDistanceOne: TextView?, tvDistanceTwo: TextView?, distanceOne: TTDecimal?, distanceTwo: TTDecimal?) {
        tvDistanceOne?.text = fData.symbol?.getPipsText(distanceOne) ?: theEmptyString
        tvDistanceOne?.setTextColor(theColor(if(distanceOne==null||distanceOne==ZERO) R.color.tt2 else if(distanceOne > ZERO) R.color.bid else R.color.ask))
        tvDistanceTwo?.text = fData.symbol?.getPipsText(distanceTwo) ?: theEmptyString
        tvDistanceTwo?.setTextColor(theColor(if(distanceTwo==null||distanceTwo==ZERO) R.color.tt2 else if(distanceTwo > ZERO) R.color.bid else R.color.ask))
    }

    // slippage
    fun isSlippageEnableOne() : Boolean {
        // Only stop orders have editable slippage. In simple trade mode it is enabled only when
        // the order's slippage equals the symbol default; a missing order disables it.
        fData.orderOne?.let { return it.isStop && (!GlobalPreferenceManager.isSimpleTradeMode || isReportHasDefaultSlippageOne()) }
        return false
    }

    fun isSlippageEnableTwo() : Boolean {
        fData.orderTwo?.let { return it.isStop && (!GlobalPreferenceManager.isSimpleTradeMode || isReportHasDefaultSlippageTwo()) }
        return false
    }

    /**
     * True only when the default percent at the current open price compares equal to the order's
     * slippage. A missing symbol makes the comparison null, which is not 0, so the result is
     * false.
     */
    fun isReportHasDefaultSlippageOne(): Boolean {
        return fData.symbol?.getDefaultSlippagePercent(fragment.viewBinding.orderFirstOpenPrice.value)?.compareTo(getSlippageValueOne()) == 0
    }

    fun isReportHasDefaultSlippageTwo(): Boolean {
        return fData.symbol?.getDefaultSlippagePercent(fragment.viewBinding.orderSecondOpenPrice.value)?.compareTo(getSlippageValueTwo()) == 0
    }

    /**
     * Asks the order for its slippage in the form that matches its stop flag; null without a first
     * order.
     */
    fun getSlippageValueOne(): TTDecimal? {
        fData.orderOne?.let { return it.getSlippageValue(it.isStop) }
        return null
    }

    fun getSlippageValueTwo(): TTDecimal? {
        fData.orderTwo?.let { return it.getSlippageValue(it.isStop) }
        return null
    }

    /**
     * Skipped without a symbol or when slippage is disabled. The range is reset first because the
     * default depends on the current open price; the title then follows the checked state.
     */
    fun updateSlippageOne() {
        if (fData.symbol == null || !isSlippageEnableOne()) return
        with(fData.symbol) {
            if (GlobalPreferenceManager.isSlippageInPips()) {
                fragment.viewBinding.orderFirstSlippage.setMinMax(valueOf(0),
                    fData.symbol?.getDefaultSlippagePips(fragment.viewBinding.orderFirstOpenPrice.value),
                    ONE
                )
            }else {
                fragment.viewBinding.orderFirstSlippage.setMinMax(valueOf(0),
                    fData.symbol?.getDefaultSlippagePercent(fragment.viewBinding.orderFirstOpenPrice.value),
                    Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT
                )
            }
            updateSlippageTextOne()
            // Checked means custom slippage, which keeps its value. Past this point the control is
            // unchecked, and its value is set to the default for the current open price.
            if(fragment.viewBinding.orderFirstSlippage.isChecked) return@with
            if (GlobalPreferenceManager.isSlippageInPips()) {
                var defaultVariable  = 0f
                if (!isDefaultSlippageOne()) {
                    connection?.connectionSettings?.let { connectionSettings->
                        val defaultVariablePreference = connectionSettings.getSlippage(fragment.tagTLF + fData.symbol?.id, fData.symbol?.getDefaultSlippagePips(fragment.viewBinding.orderFirstOpenPrice.value)!!.toFloat())
                        defaultVariable = defaultVariablePreference?.value ?: 0f
                    }
                }

                fragment.viewBinding.orderFirstSlippage.setValue(if (isDefaultSlippageOne()) fData.symbol?.getDefaultSlippagePips(fragment.viewBinding.orderFirstOpenPrice.value) else valueOf(defaultVariable))
            } else {
                fragment.viewBinding.orderFirstSlippage.setValue(if (isDefaultSlippageOne()) fData.symbol?.getDefaultSlippagePercent(fragment.viewBinding.orderFirstOpenPrice.value) else getSlippageValueOne())
            }
        }

    }

    /**
     * Second order counterpart of updateSlippageOne: range from the second open price, title, then
     * the default value unless the control is checked.
     */
    fun updateSlippageTwo() {
        if (fData.symbol == null || !isSlippageEnableTwo()) return
        with(fData.symbol) {
            if (GlobalPreferenceManager.isSlippageInPips()) {
                fragment.viewBinding.orderSecondSlippage.setMinMax(valueOf(0),
                    fData.symbol?.getDefaultSlippagePips(fragment.viewBinding.orderSecondOpenPrice.value),
                    ONE
                )
            }else {
                fragment.viewBinding.orderSecondSlippage.setMinMax(valueOf(0),
                    fData.symbol?.getDefaultSlippagePercent(fragment.viewBinding.orderSecondOpenPrice.value),
                    Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT
                )
            }
            updateSlippageTextTwo()
            // A checked second control keeps its custom value; otherwise the default is written
            // below.
            if(fragment.viewBinding.orderSecondSlippage.isChecked) return@with
            if (GlobalPreferenceManager.isSlippageInPips()) {
                val defaultSlippagePips = fData.symbol?.getDefaultSlippagePips(fragment.viewBinding.orderSecondOpenPrice.value)
                var defaultVariable  = 0f
                if (!isDefaultSlippageTwo()) {
                    connection?.connectionSettings?.let { connectionSettings ->
                        val defaultVariablePreference = connectionSettings.getSlippage(fragment.tagTLF + fData.symbol!!.id, defaultSlippagePips!!.toFloat())
                        defaultVariable = defaultVariablePreference?.value ?: 0f
                    }
                }

                fragment.viewBinding.orderSecondSlippage.setValue(if(isDefaultSlippageTwo()) fData.symbol?.getDefaultSlippagePips(fragment.viewBinding.orderSecondOpenPrice.value) else valueOf(defaultVariable))
            } else {
                fragment.viewBinding.orderSecondSlippage.setValue(if(isDefaultSlippageTwo()) fData.symbol?.getDefaultSlippagePercent(fragment.viewBinding.orderSecondOpenPrice.value) else getSlippageValueTwo())
            }
        }
    }

    /**
     * Unchecked means default slippage.
     */
    fun isDefaultSlippageOne(): Boolean {
        return !fragment.viewBinding.orderFirstSlippage.isChecked
    }

    fun isDefaultSlippageTwo(): Boolean {
        return !fragment.viewBinding.orderSecondSlippage.isChecked
    }

    /**
     * The label reflects whether custom slippage is checked; skipped when slippage is disabled for
     * the first order.
     */
    private fun updateSlippageTextOne() {
        if (fData.symbol == null || !isSlippageEnableOne()) return
        fragment.viewBinding.orderFirstSlippage.setTitle(FxAppHelper.getSlippageLabel(fragment.viewBinding.orderFirstSlippage.isChecked, false, false), getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))
    }

    private fun updateSlippageTextTwo() {
        if (fData.symbol == null || !isSlippageEnableTwo()) return
        fragment.viewBinding.orderSecondSlippage.setTitle(FxAppHelper.getSlippageLabel(fragment.viewBinding.orderSecondSlippage.isChecked, false, false), getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))
    }

    /**
     * Changed when the box disagrees with the order's iceberg type. For iceberg orders, it is also
     * changed when the rounded control value differs from the rounded maxVisibleQty. A missing
     * order reports true.
     */
    fun isIcebergOneChanged(): Boolean {
        fData.orderOne?.let {
            return (it.isIcebergType xor fragment.viewBinding.orderFirstVisibleVolume.isChecked) || if (it.isIcebergType) it.getSymbol().formatter.roundMath(fragment.viewBinding.orderFirstVisibleVolume.value.toDouble()) !=
                    it.getSymbol().formatter.roundMath(it.maxVisibleQty!!.toDouble()) else false
        }?: return true
    }

    fun isIcebergTwoChanged(): Boolean {
        fData.orderTwo?.let {
            return (it.isIcebergType xor fragment.viewBinding.orderSecondVisibleVolume.isChecked) || if (it.isIcebergType) it.getSymbol().formatter.roundMath(fragment.viewBinding.orderSecondVisibleVolume.value.toDouble()) !=
                    it.getSymbol().formatter.roundMath(it.maxVisibleQty!!.toDouble()) else false
        }?: return true
    }

    /**
     * Same rule as getOrderLeavesQtyOne, exposed as a property.
     */
    val leavesQtyOne: TTDecimal? get() {
        return if (isValidDecimal(fData.orderOne?.leavesQty)) fData.orderOne?.leavesQty else fData.orderOne?.orderQty
    }

    val leavesQtyTwo: TTDecimal? get() {
        return if (isValidDecimal(fData.orderTwo?.leavesQty)) fData.orderTwo?.leavesQty else fData.orderTwo?.orderQty
    }

    /**
     * A missing order yields null, which never equals the text, so it counts as changed.
     */
    fun isCommentChangedOne(): Boolean = fData.orderOne?.commentOrEmpty != fragment.viewBinding.etOrderFirstCommentLine.text.toString()

    fun isCommentChangedTwo(): Boolean = fData.orderTwo?.commentOrEmpty != fragment.viewBinding.etOrderSecondCommentLine.text.toString()

    /**
     * Counts only when slippage is enabled. A null stored slippage is treated as unchanged, so
     * only a stored value that differs from the control is a change.
     */
    private fun isSlippageOneChanged():Boolean {
        return if (isSlippageEnableOne())
            !(fData.orderOne != null && (fData.orderOne!!.getSlippageValue(fData.orderOne!!.isStop) == null
                    || fData.orderOne!!.getSlippageValue(fData.orderOne!!.isStop)?.compareTo(fragment.viewBinding.orderFirstSlippage.value) == 0))
        else
            false
    }

    private fun isSlippageTwoChanged():Boolean {
        return if (isSlippageEnableTwo())
            !(fData.orderTwo != null && (fData.orderTwo!!.getSlippageValue(fData.orderTwo!!.isStop) == null
                    || fData.orderTwo!!.getSlippageValue(fData.orderTwo!!.isStop)?.compareTo(fragment.viewBinding.orderSecondSlippage.value) == 0))
        else
            false
    }

    /**
     * Limit orders compare against price, others against stopPx, both rounded by the symbol
     * formatter. If that field is null, the inner let yields null and the elvis below also returns
     * true. A missing order returns true as well.
     */
    private fun isLinePriceOneChanged():Boolean {
        fData.orderOne?.let { order->
            if (order.isLimit) {
                order.price?.let {
                    if (order.getSymbol().formatter.roundMath(fragment.viewBinding.orderFirstOpenPrice.value.toDouble()) != order.getSymbol().formatter.roundMath(order.price!!.toDouble())) return true
                }
            } else {
                order.stopPx?.let {
                    if (order.getSymbol().formatter.roundMath(fragment.viewBinding.orderFirstOpenPrice.value.toDouble()) != order.getSymbol().formatter.roundMath(order.stopPx!!.toDouble())) return true
                }
            }
        }?: return true

        return false
    }

    /**
     * Second order counterpart of isLinePriceOneChanged, with the same null handling.
     */
    private fun isLinePriceTwoChanged():Boolean {
        fData.orderTwo?.let { order->
            if (order.isLimit) {
                order.price?.let {
                    if (order.getSymbol().formatter.roundMath(fragment.viewBinding.orderSecondOpenPrice.value.toDouble()) != order.getSymbol().formatter.roundMath(order.price!!.toDouble())) return true
                }
            } else {
                order.stopPx?.let {
                    if (order.getSymbol().formatter.roundMath(fragment.viewBinding.orderSecondOpenPrice.value.toDouble()) != order.getSymbol().formatter.roundMath(order.stopPx!!.toDouble())) return true
                }
            }
        }?: return true

        return false
    }

    /**
     * No original value means unchanged. Otherwise the volume is converted back to a quantity and
     * compared with the remaining quantity; a missing symbol makes the comparison null, which
     * counts as changed.
     */
    fun isVolumeOneChanged():Boolean {
        return if(fragment.viewBinding.lineVolumeOne.valueOrigin != null) fData.symbol?.getVolumeQty(fragment.viewBinding.lineVolumeOne.valueOrigin)?.compareTo(getOrderLeavesQtyOne()) != 0 else false
    }

    fun isVolumeTwoChanged():Boolean {
        return if(fragment.viewBinding.lineVolumeTwo.valueOrigin != null) fData.symbol?.getVolumeQty(fragment.viewBinding.lineVolumeTwo.valueOrigin)?.compareTo(getOrderLeavesQtyTwo()) != 0 else false
    }

    /**
     * Modify is enabled only for a writable account, with any change in either order and both
     * prices above zero. The visible-volume boxes are enabled only when fData's price for that
     * order is above zero. The controls row is hidden when the connection is missing or read-only.
     * Returns the same enable flag.
     */
    fun refreshControlsAccess(): Boolean {
        val isEnabledChange = connection?.isReadOnlyAcc == false
        val isChanged = (isLinePriceOneChanged()
                || isLinePriceTwoChanged()
                || isSlippageOneChanged()
                || isSlippageTwoChanged()
                || isExpireOneChanged()
                || isExpireTwoChanged()
                || isIcebergOneChanged()
                || isIcebergTwoChanged()
                || isVolumeOneChanged()
                || isVolumeTwoChanged()
                || isCommentChangedOne()
                || isCommentChangedTwo()
                )

        val isCanUpdate = isEnabledChange && isChanged && fragment.viewBinding.orderFirstOpenPrice.value.toDouble() > 0 && fragment.viewBinding.orderSecondOpenPrice.value.toDouble() > 0
        fragment.viewBinding.btnModify.isEnabled = isCanUpdate

        // ZERO.compareTo(rate) < 0 means the rate is strictly positive.
        fragment.viewBinding.orderFirstVisibleVolume.setCheckEnabled(isEnabledChange == true && ZERO.compareTo(fData.atPriceRateOne) < 0)
        fragment.viewBinding.orderSecondVisibleVolume.setCheckEnabled(isEnabledChange == true && ZERO.compareTo(fData.atPriceRateTwo) < 0)

        checkIceberg()

        fragment.viewBinding.controlsButtons.visibility = if (isEnabledChange == true) View.VISIBLE else View.GONE

        // With both orders changed, the label has no suffix. Otherwise the iceberg suffix comes
        // from the first order if it changed, and from the second order in every other case.
        if(isChangedOrderOne() && isChangedOrderTwo()) {
            fragment.viewBinding.btnModify.text = getString(R.string.ui_modify)
        }else {
            if(isChangedOrderOne()) {
                fragment.viewBinding.btnModify.text = getString(R.string.ui_modify) + FxAppHelper.getIcebergSuffix(true, fragment.viewBinding.orderFirstVisibleVolume.isChecked,  fragment.viewBinding.orderFirstVisibleVolume.value)
            }else {
                fragment.viewBinding.btnModify.text = getString(R.string.ui_modify) + FxAppHelper.getIcebergSuffix(true, fragment.viewBinding.orderSecondVisibleVolume.isChecked,  fragment.viewBinding.orderSecondVisibleVolume.value)

            }
        }
        isChangedOrderOne()
        return isCanUpdate
    }

    /**
     * Per-order version of the check in refreshControlsAccess, covering only the first order's
     * fields. It also requires theApp to be present.
     */
    fun isChangedOrderOne(): Boolean {
        val isEnabledChange = theApp!=null && connection?.isReadOnlyAcc == false
        val isChanged = (isLinePriceOneChanged()
                || isSlippageOneChanged()
                || isExpireOneChanged()
                || isIcebergOneChanged()
                || isVolumeOneChanged()
                || isCommentChangedOne()
                )

        return isEnabledChange == true && isChanged && fragment.viewBinding.orderFirstOpenPrice.value.toDouble() > 0
    }

    /**
     * Same per-order check for the second order and its price control.
     */
    fun isChangedOrderTwo(): Boolean {
        val isEnabledChange = theApp!=null &&  connection?.isReadOnlyAcc == false
        val isChanged = (isLinePriceTwoChanged()
                || isSlippageTwoChanged()
                || isExpireTwoChanged()
                || isIcebergTwoChanged()
                || isVolumeTwoChanged()
                || isCommentChangedTwo()
                )
        return isEnabledChange == true && isChanged && fragment.viewBinding.orderSecondOpenPrice.value.toDouble() > 0
    }

    /**
     * Writes the prices from the open price controls into the info rows, so they show edited
     * rather than stored prices.
     */
    fun updatePriceText() {
        fragment.viewBinding.infoOrderFirstOrderPrice.text = fData.symbol?.format(fragment.viewBinding.orderFirstOpenPrice.value, true)
        fragment.viewBinding.infoOrderSecondOrderPrice.text = fData.symbol?.format(fragment.viewBinding.orderSecondOpenPrice.value, true)
    }

    /**
     * Only the first order is put in the list, so a single replace request is sent.
     */
    fun unpairOrder() {
        val listOfOrder = ArrayList<ExecutionReport?>()
        listOfOrder.add(fData.orderOne)
        unpairOrders(listOfOrder)
    }

    /**
     * Does nothing, not even vibrate, when there is no connection. Otherwise it logs the unlink
     * operation, vibrates once, and sends one replace request per non-null order.
     */
    private fun unpairOrders(unpairQ:  ArrayList<ExecutionReport?>) {
        connection?.let { connection->
            connection.logStrategyOperation(theString(R.string.ui_oco_title), theString(R.string.ui_unlink_oco_pair))
            Vibrator.vibrateButton()
            unpairQ.forEach { order->
                order?.let {
                    // Sends the order's own quantity, type, expiry, time-in-force and comment
                    // back. Non-stop orders repeat orderPrice in the price argument and send no
                    // slippage; stop orders send a null price and their stored slippage.
                    connection.replaceOrder(it.orderId, it.symbolId, it.side, it.ordType, it.orderPrice, if(it.isStop) null else it.orderPrice,  if(it.isStop) it.slippage else null,
                        it.orderQty, it.leavesQty, ZERO, it.maxVisibleQty, null, null,
                        it.expireTime, it.timeInForce, null, it.encodedComment, null)
                }
            }
        }
    }

}
