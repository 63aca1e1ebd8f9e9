/*
 * Drives a screen that edits an existing pending order, read from fData.report and mirrored into
 * fData.requestOne, next to a second new order built in fData.requestTwo. Setup runs in a fixed
 * order: update and initFragmentByOrder fill the order fields, initFragmentBySymbol wires the
 * numeric lines, and initControls resets prices and radio state. After that, each line's refresh
 * listener writes its value into requestOne or requestTwo, then revalidates and refreshes the info
 * rows and input dialogs. Dialog lines show asset balances on cash accounts and equity and margin
 * on margin accounts; without account info, that info is requested. isCorrectOrder checks whether
 * the two orders may be paired before they are used.
 */
package quamelio.terminal.app.portfolio.order_link

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.Date

import quamelio.terminal.Application
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.PreferenceFloat
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.DateTimeLineView
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.priceWithPrefix

/**
 * Binds FragOrderLinkDetails views to FDOrderLinkDetails data. As a
 * NumericTextView.ButtonClickListener, it receives inc and dec callbacks from the numeric lines
 * that register it.
 */
class FBOrderLinkDetails : WindowBinder<FragOrderLinkDetails, FDOrderLinkDetails>, NumericTextView.ButtonClickListener {

    constructor(fragment: FragOrderLinkDetails) : super(fragment)

    /**
     * The order-specific fields are rebuilt only when a report is present. The dialogs are
     * refreshed on every call, and updateAllDialogs itself returns early when there is no symbol.
     */
    override fun update() {
        if (null != fData.report) {
            initFragmentByOrder()
        }

        updateAllDialogs()
    }

    fun updateVisibleVolumeDialog() {
        if (null == fData.symbol) {
            return
        }

        fragment.vb.apply {
            orderFirstVisibleVolume.setLine(0,
                    getString(R.string.ui_order_volume_camel_case_label),
                    fData.symbol!!.getVolumeWithoutDivision(lineVolumeOne.value, Application.isSetShowVolumeInLots()),
                    { dialog: FragNumericInput ->
                        updateAssetValues()
                        // The full value is the whole order volume. A user taking it makes the
                        // visible part equal the total, which checkIceberg and validateControls
                        // then flag as an iceberg error.
                        dialog.setFullValue(fragment.vb.lineVolumeOne.value)
                    },
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(0, fData.symbol!!.getVolumeWithoutDivision(fragment.vb.lineVolumeOne.value, Application.isSetShowVolumeInLots()))
                    }
            )

            orderSecondVisibleVolume.setLine(0,
                    getString(R.string.ui_order_volume_camel_case_label),
                    fData.symbol!!.getVolumeWithoutDivision(lineVolumeTwo.value, Application.isSetShowVolumeInLots()),
                    { dialog: FragNumericInput ->
                        updateAssetValues()
                        dialog.setFullValue(fragment.vb.lineVolumeTwo.value)
                    },
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(0, fData.symbol!!.getVolumeWithoutDivision(fragment.vb.lineVolumeTwo.value, Application.isSetShowVolumeInLots()))
                    }
            )
        }
    }

    /**
     * Loads the per-symbol stored volume for the second order. A missing connection, missing
     * settings or missing preference all give 0. This requires fData.symbol to be set, because it
     * is dereferenced with !!.
     */
    fun refreshVolume() {
        val symbol = fData.symbol!!

        var defaultTradeVolume: PreferenceFloat? = null
        val connection = connection
        if (connection != null) {
            val settings = connection.connectionSettings
            if (settings != null) {
                defaultTradeVolume = settings.getSymbolVolume(symbol.id)
            }
        }

        // Only a negative stored value selects the symbol's default volume below. A missing
        // preference becomes 0, so the line is set to 0 rather than to the default.
        val stored = if (defaultTradeVolume == null) 0f else defaultTradeVolume.value.toFloat()
        val defaultVolume = TTDecimal.valueOf(stored)
        fragment.vb.apply {
            if (null != lineVolumeTwo) {
                // A non-negative stored quantity is turned into lots at precisionLot + 2 digits.
                // For example, 50000 with qty2LotDivider 100000 gives 0.5.
                lineVolumeTwo.setValue(if (defaultVolume.toDouble() < 0) symbol.defaultTradeVolume else defaultVolume.divide(symbol.qty2LotDivider, symbol.precisionLot + 2))
                // The visible volume is checked against the volume, so it is rechecked each time
                // the volume changes.
                checkIceberg()
            }
        }
    }

    /**
    init fragment fields by order - icons, label, value textviews and edit texts
     */
    fun initFragmentByOrder() {
        // Both the report and its symbol must exist, or the method returns and leaves every field
        // untouched.
        val order: ExecutionReport = fData.report ?: return
        val symbol: Symbol = order.getSymbol() ?: return
        val volLotsShow: Boolean = Application.isSetShowVolumeInLots()
        val report: ExecutionReport? = fData.report
        if (null != report) {
            fragment.vb.apply {
                infoOrderFirstSymbol.setText(symbol.title)
                infoOrderFirstSide.setText(report.humanSide);
                infoOrderFirstSide.setTextColor(if (report.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED);
                infoOrderFirstType.setText(report.humanType);
                // The remaining quantity is shown when leavesQty is valid, so a partly filled
                // order shows what is left. Otherwise the full order quantity is shown.
                infoOrderFirstVolume.setText(if (ExecutionReport.isValidDecimal(report.leavesQty)) report.getLeavesQtyText(false) else report.getOrderQty(false));
                // The price is formatted with fData.symbol rather than the report's own symbol.
                // This relies on fData.symbol being set; it is dereferenced with !!.
                val priceText = fData.symbol!!.format(report.orderPrice);
                infoOrderFirstOrderPrice.setText(priceText.priceWithPrefix());
                tvOrderPriceTimeFirst.setText(priceText);
                tvOrderFirstCreated.setText(formatDate(report.ordCreated));
                tvOrderFirstModified.setText(formatDate(report.ordModified));

                // Stop orders show slippage and hide the visible volume, and other orders do the
                // reverse. The iceberg check below may show the visible volume again, but
                // initControls later calls initTypeSideRadio, which sets both visibilities from
                // isStop once more.
                if (report.isStop) {
                    orderFirstSlippage.setVisibility(View.VISIBLE);
                    orderFirstVisibleVolume.setVisibility(View.GONE);
                } else {
                    orderFirstSlippage.setVisibility(View.GONE);
                    orderFirstVisibleVolume.setVisibility(View.VISIBLE);
                }

                // The remaining quantity goes through symbol.getVolumeByMode. The result becomes
                // the line's starting value and is also the bound passed to setValidMin.
                val qty: TTDecimal = getOrderLeavesQtyOne()
                val minTradeVol: TTDecimal = symbol.getVolumeByMode(qty)!!
                lineVolumeOne.setVolumeParams(symbol, volLotsShow)
                    .setEditVolumeMode(true)
                    .setValue(minTradeVol, false)
                    .setLogTitle("order_edit_volume")
                    .setActivity(activity)

                // The title includes the line's min and max. These are read after setVolumeParams,
                // so they reflect the symbol's limits.
                lineVolumeOne.setTitle(
                    theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label),
                    getString(R.string.ui_enter_order_volume) + "\n\t\t\t\t" + lineVolumeOne.minValue + " - " + lineVolumeOne.maxValue + if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else ""
                )
                lineVolumeOne.setValidMin(minTradeVol)

                // Only reports with iceberg enabled get a working visible-volume control. The
                // control logs under its own tag and sends inc/dec clicks here.
                if (report.isIcebergEnable()) {
                    orderFirstVisibleVolume.setVisibility(View.VISIBLE)
                    orderFirstVisibleVolume
                        .setLogTitle("order_edit_visible_volume")
                        .setIcebergParams(symbol, volLotsShow)
                        .setActivity(activity)
                        .setButtonClickListener(this@FBOrderLinkDetails)
                } else {
                    // The control is unchecked before it is hidden. checkIceberg then clears
                    // requestOne.maxVisibleQty, so a hidden control never carries a visible
                    // quantity.
                    orderFirstVisibleVolume.setChecked(false)
                    orderFirstVisibleVolume.setVisibility(View.GONE)
                }

                // Slippage is editable only for stop reports. In simple trade mode, it is editable
                // only when the report's slippage equals the default percent.
                if (isSlippageEnableOne) {

                    // In pips mode the slippage is a whole number from 0 up to the default pips at
                    // the current open price, in steps of 1.
                    if (GlobalPreferenceManager.isSlippageInPips()) {

                        val value = orderFirstOpenPrice.value
                        val maxSlippage = symbol.getDefaultSlippagePips(value)
                        orderFirstSlippage.setPrecision(0)
                            .setLogTitle("order_edit_slippage")
                            .setMinMax(TTDecimal.valueOf(0), maxSlippage, TTDecimal.ONE)
                            .setValue(report.getSlippageValue(), false)
                            .setButtonClickListener(this@FBOrderLinkDetails)
                            .setIconButtonListener {
                                // The icon resets to the maximum captured when this setup ran. The
                                // maximum is not recalculated from a price changed later.
                                fragment.vb.orderFirstSlippage.setValue(maxSlippage)
                            }
                            .setActivity(activity)

                    } else {

                        // In percent mode the range is 0 up to the default percent at the current
                        // open price. The icon recomputes that default from the open price at the
                        // time of the click, and four more digits than the shown precision are
                        // allowed.
                        orderFirstSlippage.setPrecision(symbol.slippagePrecisionToShow)
                            .setLogTitle("order_edit_slippage")
                            .setMinMax(
                                TTDecimal.valueOf(0),
                                symbol.getDefaultSlippagePercent(orderFirstOpenPrice.value),
                                Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT
                            )
                            .setAdditionalChar("%")
                            .setIconButtonListener {
                                fragment.vb.orderFirstSlippage.setValue(
                                    symbol.getDefaultSlippagePercent(fragment.vb.orderFirstOpenPrice.value)
                                )
                            }
                            .setValue(report.getSlippageValuePercent(), false)
                            .setActivity(activity)
                            .setButtonClickListener(this@FBOrderLinkDetails)
                            .setDigits(symbol.slippagePrecisionToShow + 4)
                        orderFirstSlippage.setTitle(
                            getString(R.string.ui_slippage_control_camel_case_label),
                            getString(R.string.ui_enter_slippage, if (report.isStop) "%" else FxAppHelper.getSlippageUnit(true))
                        )

                        // The box starts checked when the report's slippage differs from the
                        // default, or when the report carries an explicit slippage value.
                        orderFirstSlippage.setChecked(!isReportHasDefaultSlippageOne() || report.slippage != null)
                    }
                }

                // Commission and locked rows appear only on cash accounts. A buy locks funds in
                // the settlement currency and a sell locks them in the symbol's currency, each
                // formatted with the matching formatter.
                if (connection?.isCashAccountType == true) {
                    (commissionOne.parent as View).visibility = View.VISIBLE
                    (lockedOne.parent as View).visibility = View.VISIBLE

                    commissionOne.text = report.orderCommissionText
                    if (fData.report!!.isBuy) {
                        lockedOne.text = symbol.formatterSettlCurrency.formatValueUp(report.reportLockedAmount, symbol.settlCurrencyId)
                    } else {
                        lockedOne.text = symbol.formatterCurrency.formatValueUp(report.reportLockedAmount, symbol.currencyId)
                    }
                }

                // The slippage row shows only when the report has slippage. For stop reports the
                // percent value is printed with trailing zeros stripped; for example, 0.0500
                // becomes "0.05%".
                if (report.hasSlippage()) {
                    rlSlippageOne.visibility = View.VISIBLE
                    if (report.isStop) {
                        slippageOne.text = String.format("%s%s", report.getSlippageValuePercent()!!.value.stripTrailingZeros().toPlainString(), "%")
                    } else {
                        slippageOne.text = report.getOrderSlippageText(true)
                    }
                } else {
                    rlSlippageOne.visibility = View.GONE
                }

                // The visible-volume row appears only for iceberg-type reports. setTextOrHide
                // hides the row's parent when the text is null.
                setTextOrHide(visibleVolumeOne, if (report.isIcebergType) symbol.getVolumeText(report.maxVisibleQty, true) else null)
                orderFirstExpiration.setActivity(activity);
            }
        }

        // This order is required. Order fields come first, then the symbol-based wiring, then the
        // info rows. initControls runs last and resets both open prices and the radio state.
        initFragmentBySymbol()
        refreshInfoRow()

        initControls()
    }

    /**
     * Wires the price, volume and visible-volume lines so their listeners write into requestOne
     * and requestTwo. It returns without a symbol or an activity, which leaves the lines unwired.
     */
    private fun initFragmentBySymbol() {
        val symbol: Symbol = fData.symbol ?: return
        if (activity == null) {
            return
        }

            fragment.vb.apply {
                // Both price lines have a lower bound of zero, no upper bound, and this step. The
                // step is the default trade step divided by the symbol's multiplier at precision +
                // 2 digits.
                val priceStep = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
                orderFirstOpenPrice
                    .setPrecision(symbol.precision)
                    .setMinMax(TTDecimal.ZERO, null, priceStep)
                    .setButtonClickListener(this@FBOrderLinkDetails)
                    .setActivity(activity)
                    .setOnRefreshListener {
                        // A price edit on the first order updates requestOne.price first, so the
                        // validation and distance that follow use the new value.
                        fData.requestOne.price = (
                            fragment.vb.orderFirstOpenPrice.value);
                        validateControls();
                        refreshInfoRows();
                    };

                // update info header when text in price editText is changed
                orderSecondOpenPrice.setPrecision(symbol.precision)
                    .setMinMax(TTDecimal.ZERO, null, priceStep)
                    .setButtonClickListener(this@FBOrderLinkDetails)
                    .setActivity(activity).setOnRefreshListener {
                        fData.requestTwo.price = fragment.vb.orderSecondOpenPrice.value;
                        validateControls();
                        refreshInfoRows();
                    };

                // The second volume is stored in requestTwo as a quantity converted by
                // getVolumeQty. The dialogs are then rebuilt because their locked-amount and
                // margin lines depend on the volume.
                lineVolumeTwo.setVolumeParams(fData.symbol, Application.isSetShowVolumeInLots())
                    .setButtonClickListener(this@FBOrderLinkDetails)
                    .setActivity(activity)
                    .setOnRefreshListener {
                        fData.requestTwo.qty = fData.symbol!!.getVolumeQty(fragment.vb.lineVolumeTwo.value)
                        refreshControlsAccess()
                        validateControls()
                        updateAllDialogs()
                        refreshInfoRows()
                    }
                    .setTitle(
                        theString(if (Application.isSetShowVolumeInLots()) R.string.ui_volume_label else R.string.ui_amount_label),
                        getString(R.string.ui_enter_order_volume) + "\n" + lineVolumeTwo.minValue + " - " + lineVolumeTwo.maxValue + if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else "", logStringVolume()
                    );


                // The second visible volume starts at zero. Its log tag depends on typeID: 1
                // selects the limit tag, and any other id selects the stop-limit tag.
                orderSecondVisibleVolume.setIcebergParams(fData.symbol, Application.isSetShowVolumeInLots())
                    .setValue(TTDecimal.ZERO)
                    .setLogTitle(if (id == 1) "advanced_new_order_limit_visible_volume" else "advanced_new_order_stop_limit_visible_volume")
                    .setActivity(activity)
                    .setButtonClickListener(this@FBOrderLinkDetails)
                    .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                        if (isChecked) {
                            // Checking the box copies the current visible volume into requestTwo
                            // as a quantity. Unchecking it sets the value to null.
                            fData.requestTwo.maxVisibleQty = fData.symbol!!.getVolumeQty(fragment.vb.orderSecondVisibleVolume.value)
                        } else {
                            fData.requestTwo.maxVisibleQty = null
                        }
                        refreshControlsAccess()
                    }
                    .setOnRefreshListener {
                        if (fragment.vb.orderSecondVisibleVolume.isChecked()) {
                            fData.requestTwo.maxVisibleQty = fData.symbol!!.getVolumeQty(fragment.vb.orderSecondVisibleVolume.value)
                        } else {
                            fData.requestTwo.maxVisibleQty = null
                        }
                        refreshControlsAccess()
                        validateControls()
                    }
                    .setOnVisibilityChangeListener({
                        // A hidden control always clears requestTwo.maxVisibleQty, even when its
                        // box is still checked.
                        if (fragment.vb.orderSecondVisibleVolume.getVisibility() == View.VISIBLE && fragment.vb.orderSecondVisibleVolume.isChecked()) {
                            fData.requestTwo.maxVisibleQty = fData.symbol!!.getVolumeQty(fragment.vb.orderSecondVisibleVolume.value)
                        } else {
                            fData.requestTwo.maxVisibleQty = null
                        }
                    });


                // initControls resets both open prices here. refreshVolume then replaces the
                // second volume with the stored preference.
                initControls()
                refreshVolume()

                // A copy of the last tick is pushed only when its bid is present, nonzero and
                // different from its ask.
                val lastTick = Tick(fData.symbol!!.lastTick)
                if (lastTick.bid != null && lastTick.bid!!.compareTo(lastTick.ask) != 0 && lastTick.bid!!.toDouble() != 0.0) {
                    putTick(lastTick)
                }

                // The iceberg check runs again now that the volume lines hold their final values.
                checkIceberg()

                refreshControlsAccess()

                // The dialog lines are filled after all values are set, so they show the current
                // volume and price.
                updateLineVolumeDialog()
                updateAtPriceDialog()
                updateVisibleVolumeDialog()

                updateSlippage()
                refreshInfoRows()
                updateOrderMarginFirst()
            }

    }


    private fun getAtPriceLabel(): String {
        return theString(R.string.ui_at_price_label);
    }

    /**
     * Gives 1 + slippage / 100 for the first order. The division uses the symbol's calc precision
     * + 2 digits, or 5 digits when there is no symbol. For example, 0.5 gives 1.005.
     */
    private fun getSlippageFactorOne(): TTDecimal {
        val slippageInPercentsDividedTo100 = fragment.vb.orderFirstSlippage.value.divide(TTDecimal.D100, (fData.symbol?.slippagePrecisionToCalc ?: 3) + 2)
        return slippageInPercentsDividedTo100.add(TTDecimal.ONE)
    }

    /**
     * Same as the first-order factor but for the second slippage line, with a fixed 4 digits in
     * the division. For example, 0.25 gives 1.0025.
     */
    private fun getSlippageFactorTwo(): TTDecimal {
        val slippageInPercentsDividedTo100 = fragment.vb.orderSecondSlippage.value.divide(TTDecimal.D100, 4)
        return slippageInPercentsDividedTo100.add(TTDecimal.ONE)
    }


    /**
     * Fills the information lines of the second order's price dialog. The content depends on the
     * account type, and nothing is filled when a required symbol or asset is missing.
     */
    private fun updateAtPriceDialog() {
        val symbol: Symbol = fData.symbol ?: return

        val reportSecond: TradeOrderRequest = fData.requestTwo
        // The cash branch needs asset entries for both symbol currencies, and without one nothing
        // is drawn. The locked asset is the settlement currency for a buy and the base currency for
        // a sell.
        val connection = connection!!
        if (connection.isCashAccountType) {
            val assetBuy = connection.cd.ttAssets[if (reportSecond.isBuy) symbol.settlCurrencyId else symbol.currencyId] ?: return
            val currencyAsset = connection.cd.ttAssets[symbol.currencyId] ?: return
            val settlAsset = connection.cd.ttAssets[symbol.settlCurrencyId] ?: return

            fragment.vb.orderSecondOpenPrice.setLine(0,
                    getString(R.string.ui_asset_available_label),
                    symbol.formatterCurrency.formatValue(currencyAsset.available, symbol.currencyId),
                    null,
                    null
            )
            fragment.vb.orderSecondOpenPrice.setLine(1,
                    getString(R.string.ui_asset_available_label),
                    symbol.formatterSettlCurrency.formatValue(settlAsset.available, symbol.settlCurrencyId),
                    null,
                    null
            )
            // The refresh callback rewrites the volume line while the dialog is open, so it
            // follows edits made to lineVolumeTwo.
            fragment.vb.orderSecondOpenPrice.setLine(2,
                    getString(R.string.ui_order_volume_camel_case_label),
                    symbol.getVolumeWithoutDivision(fragment.vb.lineVolumeTwo.value, Application.isSetShowVolumeInLots()),
                    null,
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(2, symbol.getVolumeWithoutDivision(fragment.vb.lineVolumeTwo.value, Application.isSetShowVolumeInLots()))
                    }
            )

            // The locked amount comes from getOrderLocked(2). It uses the dialog's price when a
            // dialog value exists, and the slippage factor for a buy stop.
            fragment.vb.orderSecondOpenPrice.setLine(3,
                    getString(R.string.ui_order_locked_camel_case_label),
                    assetBuy.getFormatted(getOrderLocked(2), true),
                    null,
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(3, assetBuy.getFormattedLocked(getOrderLocked(2), true))
                    }
            )

        } else if (connection.hasAccountInfo()) {
            // On margin accounts the dialog shows point value, equity, margin, volume and
            // estimated margin. The point value gets a null quantity when the volume line is
            // empty.
            val acc = connection.ttsAccountInfo ?: return

            fragment.vb.orderSecondOpenPrice.setLine(0,
                    getString(R.string.ui_point_value_label),
                    acc.formatter.formatValue(symbol.getPointValue(if (fragment.vb.lineVolumeTwo.value == null) null else fragment.vb.lineVolumeTwo.value.volumeToQty(symbol)), symbol.settlCurrencyId),
                    null,
                    null
            )
            fragment.vb.orderSecondOpenPrice.setLine(1,
                    getString(R.string.ui_equity_label),
                    acc.formatter.formatValue(acc.equity, acc.currency),
                    null,
                    null
            )
            fragment.vb.orderSecondOpenPrice.setLine(2,
                    getString(R.string.ui_margin_label),
                    acc.formatter.formatValue(acc.margin, acc.currency),
                    null,
                    null
            )
            fragment.vb.orderSecondOpenPrice.setLine(3,
                    getString(R.string.ui_order_volume_camel_case_label),
                    symbol.getVolumeWithoutDivision(fragment.vb.lineVolumeTwo.value, Application.isSetShowVolumeInLots()),
                    null,
                    null
            )
            fragment.vb.orderSecondOpenPrice.setLine(4,
                    getString(R.string.ui_order_margin_camel_case_label),
                    calculateMarginStr(acc, fragment.vb.lineVolumeTwo.value, false),
                    null,
                    null
            )
        } else {
            // Without account info the lines are left as they are and info is requested. A later
            // update can fill them.
            connection.requestAccountInfo()
        }
    }

    /**
     * Estimates the margin for the given volume. Stop and stop-limit requests pass stop = true to
     * symbol.getMarginPosition, and the volume is converted to a quantity first. The result is
     * formatted with formatValueUp in the account currency.
     */
    private fun calculateMarginStr(accountInfo: AccountInfo, volume: TTDecimal, isFirst: Boolean): String {

        val limit = if (isFirst) fragment.vb.orderFirstVisibleVolume.isChecked() else fragment.vb.orderSecondVisibleVolume.isChecked() && (if (isFirst) fragment.vb.orderFirstVisibleVolume.value.compareTo(TTDecimal.ZERO) == 0 else fragment.vb.orderSecondVisibleVolume.value.compareTo(TTDecimal.ZERO) == 0)
        val stop = if (isFirst) fData.requestOne.isStop || fData.requestOne.isStopLimit else fData.requestTwo.isStop || fData.requestTwo.isStopLimit
        val hedged = if (isFirst) fData.requestOne.isLimit && limit else fData.requestTwo.isLimit && limit
        return accountInfo.formatter.formatValueUp(fData.symbol!!.getMarginPosition(connection!!, volume.volumeToQty(fData.symbol), stop, hedged), accountInfo.currency)
    }

    fun updateAssetValues() {
        val conn: ConnectionObject = connection ?: return
        if (conn.isCashAccountType) {
            val group = fragment.groups[0]
        } else if (conn.hasAccountInfo()) {
            val account = conn.ttsAccountInfo
            val group = fragment.groups[0]

        } else {
            // A non-cash connection without account info triggers a request for it.
            conn.requestAccountInfo()
        }
    }

    /**
     * Gives quantity × locked price × slippage factor (buy stops only) × lockedFactorTwo, and null
     * when the quantity is null. For example, 1000 at 1.2 with 0.5% slippage gives 1206 before
     * lockedFactorTwo.
     */
    fun getOrderLockedTwo(orderNo: Int): TTDecimal? {
        val symbol: Symbol = fData.symbol!!
        return symbol.getVolumeQty(fragment.vb.lineVolumeTwo.getValueOrDialogValue())
            ?.multiply(getLockedPrice(orderNo))
            ?.multiply(if (fData.requestTwo.isStop && fData.requestTwo.isBuy) getSlippageFactorTwo() else TTDecimal.ONE)
            ?.multiply(fData.lockedFactorTwo)

    }

    /**
     * The locked amount for the first order uses the quantity typed in the dialog. A buy is
     * multiplied by the locked price, while a sell locks the quantity itself. Buy stops add the
     * slippage factor, and the report's locked factor is applied last.
     */
    fun getOrderLockedOne(numberOFTab: Int, dialog: FragNumericInput): TTDecimal? {
        return fData.symbol!!.getVolumeQty(dialog.fData.digits2Value())
            ?.multiply(if (fData.report!!.isBuy) getLockedPrice(numberOFTab) else TTDecimal.ONE)
            ?.multiply(if (fData.report!!.isStop && fData.report!!.isBuy) getSlippageFactorOne() else TTDecimal.ONE)
            ?.multiply(fData.report!!.getLockedFactor())

    }


    /**
     * Here the volume comes from the line and the price from the context. A buy limit uses the
     * open price line, and a buy of another type uses the dialog's typed price. A sell uses 1, so
     * the quantity itself is locked.
     */
    private fun getOrderLockedAtPriceOne(dialog: FragNumericInput): TTDecimal? {
        return fData.symbol!!.getVolumeQty(fragment.vb.lineVolumeOne.value)
            ?.multiply(if (fData.report!!.isBuy) (if (fData.report!!.isLimit) fragment.vb.orderFirstOpenPrice.value else dialog.fData.digits2Value()) else TTDecimal.ONE)
            ?.multiply(fData.report!!.getLockedFactor())
            ?.multiply(if (fData.report!!.isStop && fData.report!!.isBuy) getSlippageFactorOne() else TTDecimal.ONE)
    }

    /**
     * Order 1 always uses the first open price. Any other number uses the second open price for a
     * buy and 1 for a sell. A null price throws through the final !!.
     */
    fun getLockedPrice(orderNo: Int): TTDecimal {
        return when (orderNo) {
            1 -> fragment.vb.orderFirstOpenPrice.getValueOrDialogValue()
            else -> when (fragment.vb.orderSecondButtonBuy.isChecked()) {
                true -> fragment.vb.orderSecondOpenPrice.getValueOrDialogValue()
                else -> TTDecimal.ONE
            }
        }!!
    }

    private fun setBalanceInformation(line: NumericLineView) {
        connection?.let {
            when (true) {
                it.hasAccountInfo() -> {
                    it.ttsAccountInfo!!.apply {
                        line.setLine(0,
                                getString(R.string.ui_equity_label),
                                formatter.formatValue(equity, currency),
                                null,
                                null
                        )
                        line.setLine(1,
                                getString(R.string.ui_margin_label),
                                formatter.formatValue(margin, currency),
                                null,
                                null
                        )
                        line.setLine(2,
                                getString(R.string.ui_margin_level_label),
                                when {
                                    // Zero margin shows the empty-value string instead of
                                    // dividing. A null margin throws at the !!.
                                    margin!!.toDouble() == 0.0 -> getString(R.string.ui_empty)
                                    else -> formatter.formatValue((TTDecimal.D100.multiply(equity)).divide(margin, 6), "%")
                                },
                                null,
                                null
                        )
                    }
                }
                else -> it.requestAccountInfo()
            }
        }
    }

    /**
     * Maps typeID 1, 2 and 3 to analytics tags. Any other id yields an empty string.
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
        fragment.vb.apply {
            // Immediate-or-cancel is disabled for both expirations.
            orderFirstExpiration.setEnableIOC(false)
            orderFirstExpiration.init(null)
            orderFirstExpiration
                .setActivity(activity)
                .setUpdateListener {
                    // The update and refresh listeners copy the same two values. The expiry time
                    // is kept only for good-till-date and is null for every other time in force.
                    fData.requestOne.timeInForce = fragment.vb.orderFirstExpiration.getType();
                    fData.requestOne.expireTime = if (fData.requestOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.vb.orderFirstExpiration.getValue() else null;
                }
                .setOnRefreshListener {
                    fData.requestOne.timeInForce = fragment.vb.orderFirstExpiration.getType();
                    fData.requestOne.expireTime = if (fData.requestOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.vb.orderFirstExpiration.getValue() else null;
                }

            orderSecondExpiration.setEnableIOC(false)

            orderFirstOpenPrice.setTitle(getString(R.string.ui_open_price_camel_case_label), getString(R.string.ui_enter_order_price))

            orderSecondOpenPrice.setTitle(getString(R.string.ui_open_price_camel_case_label), getString(R.string.ui_enter_order_price))


            orderSecondExpiration.init(null)
            orderSecondExpiration
                .setActivity(activity)
                .setUpdateListener {
                    fData.requestTwo.timeInForce = fragment.vb.orderSecondExpiration.getType()
                    fData.requestTwo.expireTime = if (fData.requestTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.vb.orderSecondExpiration.getValue() else null
                }
                .setOnRefreshListener {
                    fData.requestTwo.timeInForce = fragment.vb.orderSecondExpiration.getType()
                    fData.requestTwo.expireTime = if (fData.requestTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.vb.orderSecondExpiration.getValue() else null
                }

            // Both visible-volume lines are enabled here. refreshControlsAccess later decides
            // whether their check boxes can be toggled.
            orderFirstVisibleVolume.isEnabled = true
            orderSecondVisibleVolume.isEnabled = true

            // init requires fData.symbol, which is dereferenced with !!.
            val title: String = fData.symbol!!.title;
            infoOrderFirstSymbol.setText(title);
            infoOrderSecondSymbol.setText(title);
        }
    }

    fun refreshControlsAccess(): Boolean {
        // The account counts as editable only when a connection exists and it is not read-only. A
        // missing connection counts as not editable.
        val isAccEditable: Boolean = connection?.isReadOnlyAcc == false;
        var isOnlyHasOne = isAccEditable && null != fragment.vb.orderFirstOpenPrice && fragment.vb.orderFirstOpenPrice.value.toDouble() > 0;
        // The iceberg check boxes can be toggled only for limit requests on an editable account.
        fragment.vb.orderFirstVisibleVolume.setCheckEnabled(isAccEditable && fData.requestOne.isLimit);
        fragment.vb.orderSecondVisibleVolume.setCheckEnabled(isAccEditable && fData.requestTwo.isLimit);

        // Returns true only when the account is editable and the first open price is greater than
        // zero.
        return isOnlyHasOne;
    }

    /**
     * Fills the information lines of the second volume dialog: asset balances on cash accounts, or
     * account figures with point value and margin on margin accounts.
     */
    fun updateLineVolumeDialog() {
        val symbol: Symbol = fData.symbol ?: return

        val connection = connection!!
        if (connection.isCashAccountType) {
            val assetBuy = connection.cd.ttAssets[if (fragment.vb.orderSecondButtonBuy.isChecked()) symbol.settlCurrencyId else symbol.currencyId] ?: return
            val currencyAsset = connection.cd.ttAssets[symbol.currencyId] ?: return
            val settlAsset = connection.cd.ttAssets[symbol.settlCurrencyId] ?: return

            // Each shortcut sets the dialog's full value to a maximum tradable volume. One works
            // from the currency asset; the other works from the settlement asset at the current
            // price and slippage.
            val buyConsumer = { dialog: FragNumericInput -> dialog.setFullValue(symbol.getMaxAvailableTradeX(currencyAsset.available).qtyToVolume(symbol)) }
            val sellConsumer = { dialog: FragNumericInput -> dialog.setFullValue((symbol.getMaxAvailableTradeY(settlAsset.available, fragment.vb.orderSecondOpenPrice.value, getSecondSlippage(symbol))).qtyToVolume(symbol)) }


            fragment.vb.lineVolumeTwo.setLine(0,
                    getString(R.string.ui_asset_available_label),
                    symbol.formatterCurrency.formatValue(currencyAsset.available, symbol.currencyId),
                    if (fragment.vb.orderSecondButtonSell.isChecked()) buyConsumer else null,
                    null)
            fragment.vb.lineVolumeTwo.setLine(1,
                    getString(R.string.ui_asset_available_label),
                    symbol.formatterSettlCurrency.formatValue(settlAsset.available, symbol.settlCurrencyId),
                    if (fragment.vb.orderSecondButtonBuy.isChecked()) sellConsumer else null,
                    null
            )
            fragment.vb.lineVolumeTwo.setLine(2,
                    getString(R.string.ui_order_price_camel_case_label),
                    symbol.formatter.formatValue(fData.requestTwo.price),
                    null,
                    null
            )
            fragment.vb.lineVolumeTwo.setLine(3,
                    getString(R.string.ui_order_locked_camel_case_label),
                    assetBuy.getFormatted(getOrderLocked(2), true),
                    null,
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(3, assetBuy.getFormattedLocked((getOrderLocked(2)), true))
                    }
            )
        } else if (connection.hasAccountInfo()) {
            // The point-value and margin lines are recomputed from the dialog's current value
            // while it is open, so they follow typing before the line is committed.
            val acc = connection.ttsAccountInfo!!;
            fragment.vb.lineVolumeTwo.setLine(0,
                    getString(R.string.ui_point_value_label),
                    acc.formatter.formatValue(symbol.getPointValue(if (fragment.vb.lineVolumeTwo.value == null) null else fragment.vb.lineVolumeTwo.value.volumeToQty(symbol)), symbol.settlCurrencyId),
                    null,
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(0, acc.formatter.formatValue(symbol.getPointValue(if (dialog.currValue == null) null else dialog.currValue.volumeToQty(symbol)), symbol.settlCurrencyId))
                    }
            )
            fragment.vb.lineVolumeTwo.setLine(1,
                    getString(R.string.ui_equity_label),
                    acc.formatter.formatValue(acc.equity, acc.currency),
                    null,
                    null
            )
            fragment.vb.lineVolumeTwo.setLine(2,
                    getString(R.string.ui_margin_label),
                    acc.formatter.formatValue(acc.margin, acc.currency),
                    null,
                    null
            )
            fragment.vb.lineVolumeTwo.setLine(3,
                    getString(R.string.ui_order_price_camel_case_label),
                    symbol.formatter.formatValue(fragment.vb.orderSecondOpenPrice.value),
                    null,
                    null
            )
            fragment.vb.lineVolumeTwo.setLine(4,
                    getString(R.string.ui_order_margin_camel_case_label),
                    calculateMarginStr(acc, fragment.vb.lineVolumeTwo.value, false),
                    null,
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(4, calculateMarginStr(acc, dialog.currValue, false))
                    }
            )
        } else {
            connection.requestAccountInfo()
        }
    }

    private fun getSecondSlippage(currentSymbol: Symbol): TTDecimal {
        // When checked, gives the second slippage as a fraction: 0.5 becomes 0.005 at the calc
        // precision. When unchecked, gives the symbol's default calc percent.
        return if (fragment.vb.orderSecondSlippage.isChecked()) fragment.vb.orderSecondSlippage.value.divide(TTDecimal.D100, currentSymbol.slippagePrecisionToCalc) else currentSymbol.defaultSlippagePercentCalc
    }

    fun getOrderLocked(orderNo: Int): TTDecimal {
        // Like getOrderLockedTwo, but stop and buy are read from the radio buttons instead of
        // requestTwo. A null quantity yields zero instead of null.
        return fData.symbol!!.getVolumeQty(fragment.vb.lineVolumeTwo.getValueOrDialogValue())
            ?.multiply(getLockedPrice(orderNo))
            ?.multiply(if (fragment.vb.orderSecondButtonStop.isChecked() && fragment.vb.orderSecondButtonBuy.isChecked()) getSlippageFactorTwo() else TTDecimal.ONE)
            ?.multiply(fData.lockedFactorTwo) ?: TTDecimal.ZERO
    }

    private fun getSlippageFactor(orderNo: Int): TTDecimal {
        return when (orderNo) {
            // Gives 1 + slippage / 100 at the symbol's calc precision for the first or the second
            // slippage line. Order 1 selects the first line; any other number selects the second.
            1 -> fragment.vb.orderFirstSlippage.value.divide(TTDecimal.D100, fData.symbol!!.slippagePrecisionToCalc).add(TTDecimal.ONE)
            else -> fragment.vb.orderSecondSlippage.value.divide(TTDecimal.D100, fData.symbol!!.slippagePrecisionToCalc).add(TTDecimal.ONE)
        }
    }

    private fun checkIceberg() {

        fragment.vb.apply {

            // For each checked visible volume: a negative value is reset to zero, and a value at
            // or above the total volume is flagged. A nonzero value below the minimum lot is set
            // to zero; for example, 0.005 with a 0.01 minimum becomes 0.
            if (orderFirstVisibleVolume.isChecked()) {
                var maxVisibleQty = orderFirstVisibleVolume.value

                if (maxVisibleQty.toDouble() < 0) {
                    maxVisibleQty = TTDecimal.ZERO
                    orderFirstVisibleVolume.setValue(TTDecimal.ZERO)
                }
                if (maxVisibleQty >= lineVolumeOne.value) {
                    orderFirstVisibleVolume.setError(getString(R.string.msg_warning_iceberg))
                } else {
                    orderFirstVisibleVolume.setError(null)
                }
                if (maxVisibleQty.toDouble() != 0.0 && maxVisibleQty < fData.symbol!!.minTradeVolLot) {
                    orderFirstVisibleVolume.setValue(TTDecimal.ZERO)
                }
            } else {
                // An unchecked first control clears requestOne.maxVisibleQty.
                fData.requestOne.maxVisibleQty = null;
            }

            if (orderSecondVisibleVolume.isChecked()) {
                var maxVisibleQty2 = orderSecondVisibleVolume.value
                if (maxVisibleQty2.toDouble() < 0) {
                    maxVisibleQty2 = TTDecimal.ZERO
                    orderSecondVisibleVolume.setValue(TTDecimal.ZERO)
                }
                if (maxVisibleQty2 >= lineVolumeTwo.value) {
                    orderSecondVisibleVolume.setError(getString(R.string.msg_warning_iceberg))
                } else {
                    orderSecondVisibleVolume.setError(null)
                }
                if (maxVisibleQty2.toDouble() != 0.0 && maxVisibleQty2 < fData.symbol!!.minTradeVolLot) {
                    orderSecondVisibleVolume.setValue(TTDecimal.ZERO)
                }
            } else {
                fData.requestTwo.maxVisibleQty = null
            }
        }
    }

    /** Restores cell values from settings or last quotes  */
    fun restoreCellValues() {
        // Restores both orders from settings, then copies the restored values into the requests.
        // It returns without a symbol and requires fData.report, which is dereferenced with !!.
        val symbol: Symbol = fData.symbol ?: return

        //set dialog values from settings
        restoreCellValuesOne(1,
                fData.report!!.isBuy, fData.report!!.isStop,
                fragment.vb.orderFirstOpenPrice, fragment.vb.lineVolumeOne, fragment.vb.orderFirstSlippage, fragment.vb.orderFirstVisibleVolume, fragment.vb.orderFirstExpiration, fragment.vb.etOrderFirstCommentLine
        );
        restoreCellValuesTwo(2, fragment.vb.orderSecondButtonBuy, fragment.vb.orderSecondButtonStop,
                fragment.vb.orderSecondOpenPrice, fragment.vb.lineVolumeTwo, fragment.vb.orderSecondSlippage, fragment.vb.orderSecondVisibleVolume, fragment.vb.orderSecondExpiration, fragment.vb.etOrderSecondCommentLine);

        // Labels are refreshed after the checked states are restored, because the label depends on
        // whether slippage is checked.
        updateSlippageText();

        // Radio types and sides are set before the requests are filled below.
        initTypeSideRadio();

        fData.requestOne.let { report ->
            report.price = fragment.vb.orderFirstOpenPrice.value
            // Lots are turned back into a quantity. For example, 0.5 × 100000 gives 50000.
            report.qty = fragment.vb.lineVolumeOne.value.multiply(symbol.qty2LotDivider)
            // The slippage percent is stored as a fraction: 0.5 becomes 0.005.
            report.slippage = fragment.vb.orderFirstSlippage.value.divide(TTDecimal.D100, symbol.slippagePrecisionToCalc);
        }

        fData.requestTwo.apply {
            price = fragment.vb.orderSecondOpenPrice.value
            qty = fragment.vb.lineVolumeTwo.value.multiply(symbol.qty2LotDivider)
            slippage = fragment.vb.orderSecondSlippage.value.divide(TTDecimal.D100, symbol.slippagePrecisionToCalc)
        };
        validateControls()
    }

    /** Restores cell values from settings or last quotes  */
    fun restoreCellValuesOne(orderNo: Int, isBuy: Boolean?, isStop: Boolean?, lineOpenPrice: NumericLineView?, lineVolume: NumericLineView?, lineSlippage: NumericLineView?, lineVisibleVolume: NumericLineView?, lineExpiration: DateTimeLineView?, etComment: EditText?) {
        val conn = connection
        if (conn != null) {
            // Settings are read while holding the connection's settingsMutex. A
            // NullPointerException is logged, and any cells not yet restored keep their current
            // values.
            synchronized(conn.settingsMutex) {
                try {
                    val symbol = fData.symbol!!
                    // Stored keys are the key name plus a suffix built from the order number and
                    // the symbol id, so each order and symbol has its own settings.
                    val preferenceSuffix = fragment.getPreferenceSuffix(orderNo, symbol.id)
                    val request = if (orderNo == 1) fData.requestOne else fData.requestTwo;
                    val settings = conn.connectionSettings;
                    if (lineOpenPrice == null || !lineOpenPrice.setStoredValue(conn, "var_order_at_price" + preferenceSuffix)) {
                        // set default open price from Last Tick
                        if (lineOpenPrice != null) {
                            // Without a stored price, the default is the last ask for a buy
                            // request and the last bid for a sell request.
                            lineOpenPrice.setValue(if (request.isBuy) fData.symbol!!.lastTick.ask else fData.symbol!!.lastTick.bid);
                        }
                    }

                    // set default volume if nothing is stored
                    if (lineVolume == null || !lineVolume.setStoredValue(conn, "var_order_volume" + preferenceSuffix, symbol.qty2LotDivider)) {
                        // Without a stored volume, the symbol's default trade volume is used.
                        if (lineVolume != null) {
                            lineVolume.setValue(symbol.defaultTradeVolume);
                        }
                    }

                    // check iceberg preference
                    lineVisibleVolume?.setStoreChecked(conn.getStoredFloatAsDouble("var_order_iceberg" + preferenceSuffix, -1f), -1.0);
                    if (null != lineVisibleVolume && lineVisibleVolume.isChecked()) {
                        lineVisibleVolume.setStoredValue(conn, "var_order_iceberg" + preferenceSuffix, symbol.qty2LotDivider);
                    }
                    // slippage preference
                    if (GlobalPreferenceManager.isSlippageInPips()) {
                        // The slippage key depends on the pips or percent mode, so the two modes
                        // keep separate stored values.
                        lineSlippage?.setStoredValue(conn, "pref_slippage" + preferenceSuffix);
                    } else {
                        lineSlippage?.setStoredValue(conn, "pref_slippage_percent_f" + preferenceSuffix);
                    }
                    lineSlippage?.setChecked(settings.getOrderSlippageCheck(preferenceSuffix).value.toInt() == 1);
                    // expiration preference
                    try {
                        // An expiration type that fails to convert is logged, and the expiration
                        // keeps its current type. The rest of the restore continues.
                        lineExpiration?.setType((ETimeInForce.fromUInt(settings.getOrderExpireType(preferenceSuffix).value.toInt())));
                    } catch (e: Exception) {
                        e.printStackTraceDebug();
                    }
                    lineExpiration?.setStoredDate("var_order_expire_time" + preferenceSuffix);
                    // restore comment from settings
                    etComment?.setText(settings.getOrderComment(preferenceSuffix).value);
                } catch (e: NullPointerException) {
                    e.printStackTraceDebug();
                }
            }
        }
    }

    /** Restores cell values from settings or last quotes  */
    fun restoreCellValuesTwo(orderNo: Int, radioBuy: RadioButton?, radioStop: RadioButton?, lineOpenPrice: NumericLineView?, lineVolume: NumericLineView?, lineSlippage: NumericLineView?, lineVisibleVolume: NumericLineView?, lineExpiration: DateTimeLineView?, etComment: EditText?) {
        val conn = connection
        if (conn != null) {
            synchronized(conn.settingsMutex) {
                try {
                    val symbol = fData.symbol!!
                    val preferenceSuffix = fragment.getPreferenceSuffix(orderNo, symbol.id)
                    val request = if (orderNo == 1) fData.requestOne else fData.requestTwo;
                    val settings = conn.connectionSettings
                    // The second order also restores its side and type: a stored side of 1 checks
                    // Buy, and a stored type of 0 checks Stop.
                    radioBuy?.setChecked(settings.getOrderSide(preferenceSuffix).value.toInt() == 1);
                    radioStop?.setChecked(settings.getOrderType(preferenceSuffix).value.toInt() == 0);
                    if (lineOpenPrice == null || !lineOpenPrice.setStoredValue(conn, "var_order_at_price" + preferenceSuffix)) {
                        // set default open price from Last Tick
                        if (lineOpenPrice != null) {
                            // The default price follows the restored Buy radio when that radio is
                            // present; otherwise it follows the request's side.
                            lineOpenPrice.setValue(if (radioBuy?.isChecked ?: request.isBuy) fData.symbol!!.lastTick.ask else fData.symbol!!.lastTick.bid);
                        }
                    }
                    // set default volume if nothing is stored
                    if (lineVolume == null || !lineVolume.setStoredValue(conn, "var_order_volume" + preferenceSuffix, symbol.qty2LotDivider)) {
                        if (lineVolume != null) {
                            lineVolume.setValue(symbol.defaultTradeVolume);
                        }
                    }
                    // check iceberg preference
                    lineVisibleVolume?.setStoreChecked(conn.getStoredFloatAsDouble("var_order_iceberg" + preferenceSuffix, -1f), -1.0)
                    if (null != lineVisibleVolume && lineVisibleVolume.isChecked()) {
                        lineVisibleVolume.setStoredValue(conn, "var_order_iceberg" + preferenceSuffix, symbol.qty2LotDivider)
                    }
                    // slippage preference
                    if (GlobalPreferenceManager.isSlippageInPips()) {
                        lineSlippage?.setStoredValue(conn, "pref_slippage" + preferenceSuffix)
                    } else {
                        lineSlippage?.setStoredValue(conn, "pref_slippage_percent_f" + preferenceSuffix)
                    }
                    lineSlippage?.setChecked(settings.getOrderSlippageCheck(preferenceSuffix).value.toInt() == 1)
                    // expiration preference
                    try {
                        lineExpiration?.setType(ETimeInForce.fromUInt(settings.getOrderExpireType(preferenceSuffix).value.toInt()))
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                    lineExpiration?.setStoredDate("var_order_expire_time" + preferenceSuffix)
                    // restore comment from settings
                    etComment?.setText(settings.getOrderComment(preferenceSuffix).value)
                } catch (e: NullPointerException) {
                    e.printStackTraceDebug()
                }
            }
        }
    }

    /**
     * True when either order's slippage is unchecked.
     */
    val isDefaultSlippage get() = !fragment.vb.orderFirstSlippage.isChecked()|| !fragment.vb.orderSecondSlippage.isChecked()
    fun isDefaultSlippageOne() = !fragment.vb.orderFirstSlippage.isChecked()
    fun isDefaultSlippageTwo() = !fragment.vb.orderSecondSlippage.isChecked()

    private fun updateSlippageText() {

        // Each label reflects whether its own slippage line is checked.
        if (null != fragment.vb.orderFirstSlippage && null != fData.symbol) {
            fragment.vb.orderFirstSlippage.setTitle(
                FxAppHelper.getSlippageLabel(fragment.vb.orderFirstSlippage.isChecked(), false, false),
                getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)),
            )

            fragment.vb.orderSecondSlippage.setTitle(
                FxAppHelper.getSlippageLabel(fragment.vb.orderSecondSlippage.isChecked(), false, false),
                getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)),
            )
        }
    }

    private fun updateOrderMarginFirst() {
        val order = fData.report ?: return

        val usedMargin = order.usedMargin
        // The margin row appears only for a used margin above zero. The currency falls back to an
        // empty string when there is no account info.
        if (null != usedMargin && usedMargin.compareTo(TTDecimal.ZERO) == 1) {
            fragment.vb.rlOrderFirstOrderMarginLine?.makeVisible()

            fragment.vb.tvOrderMarginFirst?.text = connection?.ttsAccountInfo?.formatter?.formatValueUp(order.usedMargin, connection?.ttsAccountInfo?.currency ?: "")
        } else {
            fragment.vb.rlOrderFirstOrderMarginLine?.makeGone()
        }
    }

    fun updateSlippageOne() {
        // Runs only when the first order's slippage is enabled and a symbol exists. It recomputes
        // the range from the current open price.
        if (isSlippageEnableOne && null != fData.symbol && null != fragment.vb.orderFirstSlippage) {
            val symbol = fData.symbol;
            if (GlobalPreferenceManager.isSlippageInPips()) {
                val slippageMax: TTDecimal? = symbol?.getDefaultSlippagePips(fragment.vb.orderFirstOpenPrice.value);
                fragment.vb.orderFirstSlippage.setMinMax(TTDecimal.valueOf(0), slippageMax, TTDecimal.ONE);
            } else {
                fragment.vb.orderFirstSlippage.setMinMax(TTDecimal.valueOf(0), symbol!!.getDefaultSlippagePercent(fragment.vb.orderFirstOpenPrice.value), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT);
            }
            updateSlippageTextOne();
            // An unchecked slippage follows the default computed from the current open price. A
            // checked value is left as the user set it.
            if (!fragment.vb.orderFirstSlippage.isChecked()) {
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    var slippageInPips: TTDecimal? = fData.symbol!!.getDefaultSlippagePips(fragment.vb.orderFirstOpenPrice.value);
                    slippageInPips = if (isDefaultSlippageOne()) slippageInPips else TTDecimal.valueOf(connection?.connectionSettings?.getSlippage(fragment.tagTLF + fData.symbol!!.id, slippageInPips!!.toFloat())?.value?.toFloat() ?: 0f)
                    fragment.vb.orderFirstSlippage.setValue(slippageInPips);
                } else {
                    val slippageMax: TTDecimal? = fData.symbol!!.getDefaultSlippagePercent(fragment.vb.orderFirstOpenPrice.value);
                    fragment.vb.orderFirstSlippage.setValue(if (isDefaultSlippageOne()) slippageMax else getSlippageValueOne());
                }
            }
        }
    }

    private fun updateSlippageTextOne() {
        if (null != fragment.vb.orderFirstSlippage && null != fData.symbol && isSlippageEnableOne) {
            fragment.vb.orderFirstSlippage.setTitle(
                FxAppHelper.getSlippageLabel(fragment.vb.orderFirstSlippage.isChecked(), false, false),
                getString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)),
            );
        }
    }

    fun updateSlippage() {
        // Fills the second slippage dialog lines and sets the second slippage's range. It also
        // writes the default value when that line is unchecked.
        val symbol = fData.symbol ?: return
        updateSlippageText()

        connection?.let {
            if (it.isCashAccountType) {
                fragment.vb.orderSecondSlippage.setLine(0,
                        getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(fragment.vb.lineVolumeTwo.value, Application.isSetShowVolumeInLots()),
                        null,
                        { dialog: FragNumericInput ->
                            dialog.setLineValue(0, symbol.getVolumeWithoutDivision(fragment.vb.lineVolumeTwo.value, Application.isSetShowVolumeInLots()))
                        }
                )
                fragment.vb.orderSecondSlippage.setLine(1,
                        getString(R.string.ui_order_price_camel_case_label),
                        symbol.formatter.formatValue(fData.requestTwo.price),
                        null,
                        null
                )
            } else if (it.hasAccountInfo()) {
                val acc = it.ttsAccountInfo!!

                fragment.vb.orderSecondSlippage.setLine(0,
                        getString(R.string.ui_equity_label),
                        acc.formatter.formatValue(acc.equity, acc.currency),
                        null,
                        null
                )
                fragment.vb.orderSecondSlippage.setLine(1,
                        getString(R.string.ui_margin_label),
                        acc.formatter.formatValue(acc.margin, acc.currency),
                        null,
                        null
                )
                fragment.vb.orderSecondSlippage.setLine(2,
                        getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(fragment.vb.lineVolumeTwo.value, Application.isSetShowVolumeInLots()),
                        null,
                        null
                )
                fragment.vb.orderSecondSlippage.setLine(3,
                        getString(R.string.ui_order_price_camel_case_label),
                        symbol.formatter.formatValue(fragment.vb.orderSecondOpenPrice.value),
                        null,
                        null
                )
            } else {
                it.requestAccountInfo()
            }

            var orderPrice = fragment.vb.orderSecondOpenPrice.value
            // An empty or zero second price is replaced by the last ask for a buy or the last bid
            // for a sell. It falls back to the average price when that side is missing.
            if (TTDecimal.isEmpty(orderPrice) || orderPrice.compareTo(TTDecimal.ZERO) == 0) {
                orderPrice = if (fData.requestTwo.isBuy && Tick.tickHasAskPrice(symbol.lastTick)) {
                    symbol.lastTick.ask
                } else if (fData.requestTwo.isSell && Tick.tickHasBidPrice(symbol.lastTick)) {
                    symbol.lastTick.bid
                } else {
                    symbol.lastTick.avgPrice
                }
            }
            val d: TTDecimal?
            if (GlobalPreferenceManager.isSlippageInPips()) {
                val slippageMax: TTDecimal? = symbol.getDefaultSlippagePips(orderPrice!!)
                // When either slippage is unchecked, d is the computed maximum. Otherwise d is
                // read from settings under a key made from the fragment tag and the symbol id.
                d = if (isDefaultSlippage) slippageMax else TTDecimal.valueOf(it.connectionSettings.getSlippage(fragment.tagTLF + symbol.id, slippageMax!!.toFloat()).value.toFloat())
                // In pips mode the range is 0 up to the maximum in steps of 1, and the icon resets
                // the value to that maximum.
                fragment.vb.orderSecondSlippage.setPrecision(0)
                    .setMinMax(TTDecimal.valueOf(0), slippageMax, TTDecimal.ONE)
                    .setButtonClickListener(this@FBOrderLinkDetails)
                    .setIconButtonListener {fragment.vb.orderSecondSlippage.setValue(slippageMax)}
                    .setActivity(activity)
            } else {
                // In percent mode the range starts at 0 with the default minimum step, the value
                // shows a % sign, and the icon logs the choice before resetting.
                val slippageMax: TTDecimal? = symbol.getDefaultSlippagePercent(orderPrice)
                d = if (isDefaultSlippage) slippageMax else TTDecimal(it.connectionSettings.getSlippagePercent(fragment.getTag() + symbol.id, slippageMax.toString()).value)
                fragment.vb.orderSecondSlippage.setPrecision(symbol.slippagePrecisionToShow)
                    .setMinMax(
                        TTDecimal.valueOf(0),
                        slippageMax,
                        Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT
                    )
                    .setButtonClickListener(this@FBOrderLinkDetails)
                    .setActivity(activity)
                    .setIconButtonListener {
                        logAnalyticsSelect("advanced_new_order_stop_slippage_control_default")
                        fragment.vb.orderSecondSlippage.setValue(slippageMax)
                    }
                    .setAdditionalChar("%")
                    .setDigits(symbol.slippagePrecisionToShow + 4)
            }

            // A checked second slippage keeps its user value; only an unchecked one is overwritten
            // with d.
            if (isDefaultSlippageTwo()) {
                fragment.vb.orderSecondSlippage.setValue(d);
            }
        }
    }

    fun initTypeSideRadio() {
        val r1 = fData.requestOne
        // The first order's type and side always come from the report: stop reports become STOP
        // and all others LIMIT.
        r1.type = if (fData.report!!.isStop) EOrderType.STOP else EOrderType.LIMIT
        r1.side = if (fData.report!!.isBuy) EOperationSide.BUY else EOperationSide.SELL

        // initialization of second type/side radio buttons
        if (!fragment.vb.orderSecondButtonLimit.isChecked() && !fragment.vb.orderSecondButtonStop.isChecked()) {
            // When neither second radio is checked, the defaults are Stop and Buy.
            fragment.vb.orderSecondButtonStop.setChecked(true)
        }
        if (!fragment.vb.orderSecondButtonBuy.isChecked() && !fragment.vb.orderSecondButtonSell.isChecked()) {
            fragment.vb.orderSecondButtonBuy.setChecked(true)
        }
        // Each partner radio is set to the opposite state, so exactly one of each pair ends up
        // checked.
        fragment.vb.orderSecondButtonLimit.setChecked(!fragment.vb.orderSecondButtonStop.isChecked())
        fragment.vb.orderSecondButtonSell.setChecked(!fragment.vb.orderSecondButtonBuy.isChecked())
        fData.requestTwo.type = if (fragment.vb.orderSecondButtonStop.isChecked()) EOrderType.STOP else EOrderType.LIMIT
        fData.requestTwo.side = if (fragment.vb.orderSecondButtonBuy.isChecked()) EOperationSide.BUY else EOperationSide.SELL

        //hide or show fields when changing radio button types
        fragment.vb.orderFirstSlippage.visibility = if (fData.report!!.isStop) View.VISIBLE else View.GONE;
        // The first order shows slippage for stop reports and visible volume for all others.
        fragment.vb.orderFirstVisibleVolume.visibility = if (fData.report!!.isStop) View.GONE else View.VISIBLE;

        // In simple trade mode the second order hides both slippage and visible volume. Otherwise
        // stop orders show slippage and limit orders show visible volume.
        fragment.vb.orderSecondSlippage.setVisibility((if (fragment.vb.orderSecondButtonStop.isChecked() && GlobalPreferenceManager.isSimpleTradeMode == false) View.VISIBLE else View.GONE));
        fragment.vb.orderSecondVisibleVolume.setVisibility((if (fragment.vb.orderSecondButtonStop.isChecked() || GlobalPreferenceManager.isSimpleTradeMode) View.GONE else View.VISIBLE));
    }

    private fun logStringVolume(): String {
        return when (id) {
            1 -> "advanced_new_order_limit_volume"
            2 -> "advanced_new_order_stop_volume"
            3 -> "advanced_new_order_stop_limit_volume"
            else -> ""
        }
    }

    fun putTick(tick: Tick?) {
        // Returns without a tick, without valid data or without the fragment.
        if (tick == null || !fData.isCorrectData() || fragment == null) {
            return
        }
        // ask price for a buy order, bid price for a sell order
        val price: TTDecimal? = if (fData.report!!.isBuy) tick.ask else tick.bid
        if (price == null) {
            return
        }
        // The current-price text turns the raise color when the tick price is above
        // fData.currentPriceOne. It stays neutral when currentPriceOne is missing or zero. This
        // method does not change currentPriceOne.
        if (fData.currentPriceOne != null && fData.currentPriceOne!!.toDouble() != 0.0) {
            val color: Int = FxAppHelper.getRaiseColor(price.compareTo(fData.currentPriceOne) > 0)
            fragment.vb.infoOrderFirstCurrentPrice.setTextColor(color)
        } else {
            fragment.vb.infoOrderFirstCurrentPrice.setTextColor(theColor(R.color.tt3))
        }
        fragment.vb.infoOrderFirstCurrentPrice.setText(fData.symbol?.format(fData.currentPriceOne))

        // recalculate P/L on tick
        fData.report!!.calcPL()
        // Distances, bid/ask views, validation and info rows all use the new tick.
        recalcDistance()
        fData.symbol?.setBidValueView(fragment.vb.sellPrice as TextView);
        fData.symbol?.setAskValueView(fragment.vb.buyPrice as TextView);
        validateControls()
        refreshInfoRows()
    }

    private fun initControls() {
        fragment.vb.orderSecondButtonBuy.setClickable(true)
        fragment.vb.orderSecondButtonBuy.setFocusable(true)
        fragment.vb.orderSecondButtonSell.setClickable(true)
        fragment.vb.orderSecondButtonSell.setFocusable(true)
        fragment.vb.orderSecondButtonStop.setClickable(true)
        fragment.vb.orderSecondButtonStop.setFocusable(true)
        fragment.vb.orderSecondButtonLimit.setClickable(true)
        fragment.vb.orderSecondButtonLimit.setFocusable(true)
        // updatePrice overwrites both open prices: the first with the report's price and the
        // second with the last ask. Anything restored into them before this call is replaced.
        updatePrice();
        initTypeSideRadio()
    }

    override fun inc() {
        // In amount mode the value is divided by getLot2QtyMult at precisionLot + 2 digits. For
        // example, 500 with a multiplier of 100000 gives 0.005, which is below a 0.01 minimum and
        // becomes 1000.
        var minTradeVol: TTDecimal = fragment.vb.orderFirstVisibleVolume.value
        if (!Application.isSetShowVolumeInLots()) {
            minTradeVol = minTradeVol.divide(fData.symbol!!.getLot2QtyMult(), fData.symbol!!.precisionLot + 2)
        }
        // In amount mode the value is converted to lots before comparing it with the lot
        // minimum. Each visible volume with a nonzero value below that minimum is set to the
        // minimum in the current unit.
        if (minTradeVol < fData.symbol!!.minTradeVolLot && fragment.vb.orderFirstVisibleVolume.value.value.toDouble() != 0.0) {
            fragment.vb.orderFirstVisibleVolume.setValue(if (Application.isSetShowVolumeInLots()) fData.symbol!!.minTradeVolLot else fData.symbol!!.minTradeVolLot.multiply(fData.symbol!!.getLot2QtyMult())) // set to min value
        }
        var minTradeVolTwo: TTDecimal = fragment.vb.orderSecondVisibleVolume.value
        if (!Application.isSetShowVolumeInLots()) {
            minTradeVolTwo = minTradeVolTwo.divide(fData.symbol!!.getLot2QtyMult(), fData.symbol!!.precisionLot + 2)
        }
        // The second visible volume follows the same rule. A zero value is left at zero.
        if (minTradeVolTwo < fData.symbol!!.minTradeVolLot && fragment.vb.orderSecondVisibleVolume.value.value.toDouble() != 0.0) {
            fragment.vb.orderSecondVisibleVolume.setValue(if (Application.isSetShowVolumeInLots()) fData.symbol!!.minTradeVolLot else fData.symbol!!.minTradeVolLot.multiply(fData.symbol!!.getLot2QtyMult())) // set to min value
        }
        updateAssetValues()
        updateVisibleVolumeDialog()
    }

    override fun dec() {
        // A decrement does not clamp the value; it only refreshes the dialog values.
        updateAssetValues()
        updateVisibleVolumeDialog()
    }

    /**
     * typeID picks the analytics tags in the log-string helpers and the visible-volume setup.
     */
    private val id get() = fragment.typeID

    fun updateAllDialogs() {
        // Without a symbol no dialog is touched. The asset and volume lines are filled before the
        // price and slippage lines.
        if (null == fData.symbol) {
            return
        }

        updateAssetValues()

        updateLineVolumeDialog()
        updateAtPriceDialog()
        updateVisibleVolumeDialog()

        updateSlippage()
        updateDialogPrice()
        refreshInfoRow()
    }

    fun isCorrectOrder(): Boolean {
        val orderOne = fData.requestOne
        val orderTwo = fData.requestTwo

        // Checked in order, and only the first failure shows an alert. Two limits are rejected,
        // and two stops on the same side are rejected.
        if (orderOne.isLimit && orderTwo.isLimit) {
            showAlertDialogException(getString(R.string.ui_error_oco_limit_limit_linking))
            return false
        }

        if (orderOne.isStop && orderTwo.isStop && orderOne.side == orderTwo.side) {
            showAlertDialogException(getString(R.string.ui_error_oco_stop_stop_side))
            return false
        }

        // When the sides are opposite and one order is a limit and the other a stop, the prices
        // must not overlap. A first sell must be priced above the second; a first buy must be
        // priced below it.
        if (orderOne.isBuy && orderTwo.isSell || orderOne.isSell && orderTwo.isBuy) {
            if (orderOne.isLimit && orderTwo.isStop || orderOne.isStop && orderTwo.isLimit) {
                if (orderOne.isSell) {
                    // For example, a first sell at 1.2000 and a second buy at 1.2100 is rejected,
                    // because 1.2000 ≤ 1.2100.
                    if (fragment.vb.orderFirstOpenPrice.value <= fragment.vb.orderSecondOpenPrice.value) {
                        showAlertDialogException(getString(R.string.ui_error_oco_stop_limit_prices))
                        return false
                    }
                } else {
                    if (fragment.vb.orderFirstOpenPrice.value >= fragment.vb.orderSecondOpenPrice.value) {
                        showAlertDialogException(getString(R.string.ui_error_oco_stop_limit_prices))
                        return false
                    }
                }
            }
        }
        return true
    }

    fun showAlertDialogException(message: String) {
        val dialog = Alert()
            .setOneButton()
            .setTitle(getString(R.string.ui_exception_alert_label))
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {})
        // Shows a one-button alert whose listener adds no handling.
        dialog.show(fragment.fragMgr)
    }

    open fun refreshInfoRows() {
        // Refreshes the header rows of whichever orders are shown, then the margin row and
        // distances.
        val symbol = fData.symbol ?: return

        val formatter: NumericFormatter = symbol.formatter
        if (fragment.isFirstOrderInfoShown) {
            val report = fData.requestOne

            //Show 'lot' title under volume edittext.
            fragment.vb.infoOrderFirstVolumeLot.visibility = if (Application.isSetShowVolumeInLots()) View.VISIBLE else View.GONE
            fragment.vb.infoOrderFirstSymbol.setText(fData.symbol?.title)
            fragment.vb.infoOrderFirstType.setText(report.type?.getHuman(false, false, false, true));
            fragment.vb.infoOrderFirstSide.setText(report.side?.human)

            fragment.vb.infoOrderFirstVolume.setText(fragment.vb.lineVolumeOne.text)
            // Besides refreshing the display, this writes requestOne.qty from the first volume
            // line.
            fData.requestOne.qty = fData.symbol!!.getVolumeQty(fragment.vb.lineVolumeOne.value)

            fragment.vb.infoOrderFirstOrderPrice.setText("@" + fData.symbol!!.format(report.price))

            // The first order's current price follows the bid for a sell report and the ask for a
            // buy report. The second order follows requestTwo's side.
            if (!fData.report!!.isBuy) {
                fData.symbol?.setBidValueView(fragment.vb.infoOrderFirstCurrentPrice as TextView);
            } else {
                fData.symbol?.setAskValueView(fragment.vb.infoOrderFirstCurrentPrice as TextView);
            }
        }

        if (fragment.isSecondOrderInfoShown) {
            val report = fData.requestTwo
            //Show 'lot' title under volume edittext.
            fragment.vb.infoOrderSecondVolumeLot.visibility = if (Application.isSetShowVolumeInLots()) View.VISIBLE else View.GONE
            fragment.vb.infoOrderSecondSymbol.setText(fData.symbol?.title)
            fragment.vb.infoOrderSecondType.setText(report.type?.getHuman(false, false, false, true))
            fragment.vb.infoOrderSecondSide.setText(report.side?.human)

            fragment.vb.infoOrderSecondVolume.setText((fragment.vb.lineVolumeTwo.text))

            fragment.vb.infoOrderSecondOrderPrice.setText("@${formatter.formatValue(report.price)}")
            if (fData.requestTwo.isSell) {
                fData.symbol?.setBidValueView(fragment.vb.infoOrderSecondCurrentPrice as TextView)
            } else {
                fData.symbol?.setAskValueView(fragment.vb.infoOrderSecondCurrentPrice as TextView)
            }
        }

        updateOrderMarginFirst()
        recalcDistance()
    }

    fun recalcDistance() {
        if (fragment.isFirstOrderInfoShown) {
            refreshDistance(fragment.vb.infoOrderFirstDistance, fData.distance(fData.requestOne));
        }

        if (fragment.isSecondOrderInfoShown) {
            refreshDistance(fragment.vb.infoOrderSecondDistance, fData.distance(fData.requestTwo));
        }
    }

    fun refreshDistance(tvDistance: TextView?, distance: TTDecimal?) {
        // update value in pips
        tvDistance?.text = fData.symbol?.getPipsText(distance) ?: theEmptyString
        // recolor textview depending on distance
        tvDistance?.setTextColor(theColor(
                when {
                    // Null or zero distance is grey, positive distance uses the bid color, and
                    // negative distance uses the ask color.
                    distance == null || distance == TTDecimal.ZERO -> R.color.tt2
                    distance > TTDecimal.ZERO -> R.color.bid
                    else -> R.color.ask
                }
        ))
    }

    fun validateControls() {
        validateControls(fData.requestOne, fragment.vb.orderFirstOpenPrice, fragment.vb.orderFirstVisibleVolume);
        validateControls(fData.requestTwo, fragment.vb.orderSecondOpenPrice, fragment.vb.orderSecondVisibleVolume);
    }

    private fun validateControls(orderRequest: TradeOrderRequest, lineOpenPrice: NumericLineView?, lineMaxVisibleVolume: NumericLineView?) {
        // Flags the open price when the distance is missing, zero or negative. Missing values
        // count as zero.
        val distance: TTDecimal? = fData.distance(orderRequest);
        val errorMessage: String? = if ((distance ?: TTDecimal.ZERO) <= TTDecimal.ZERO) theString(R.string.msg_warning_atprice) else null;
        lineOpenPrice?.setError(errorMessage);

        // Flags the visible volume when it is not below the total. For example, a quantity of 1000
        // with a visible quantity of 1000 is flagged.
        val errorMessage2: String? = if ((orderRequest.qty ?: TTDecimal.ZERO) <= (orderRequest.maxVisibleQty ?: TTDecimal.ZERO)) theString(R.string.msg_warning_iceberg) else null;
        lineMaxVisibleVolume?.setError(errorMessage2);
    }

    fun formatDate(expiration: Date?): String? {
        return DateTimeManager.makeDateTimeString(expiration, true, false)
    }

    private fun getOrderLeavesQtyOne(): TTDecimal {
        val report: ExecutionReport = fData.report!!
        // Uses leavesQty when valid, otherwise orderQty. Both the report and the fallback must be
        // non-null, as enforced by !!.
        return if (ExecutionReport.isValidDecimal(report.leavesQty)) report.leavesQty!! else report.orderQty!!
    }

    /**
     * Requires fData.report, which is dereferenced with !!, and is true only for stop reports.
     */
    val isSlippageEnableOne: Boolean get() = fData.report!!.isStop && (!GlobalPreferenceManager.isSimpleTradeMode || isReportHasDefaultSlippageOne())

    fun isReportHasDefaultSlippageOne(): Boolean {
        // Compares the default percent at the current open price with the report's slippage. It
        // throws when there is no symbol.
        val maxSlippage: TTDecimal? = fData.symbol?.getDefaultSlippagePercent(fragment.vb.orderFirstOpenPrice.value)
        return maxSlippage!!.compareTo(getSlippageValueOne()) == 0
    }

    fun getSlippageValueOne(): TTDecimal? {
        // Returns null without a report. Stop reports pass true as the flag to getSlippageValue.
        val report: ExecutionReport = fData.report ?: return null
        val isOnlySlippagePriceValue: Boolean = report.isStop
        return report.getSlippageValue(isOnlySlippagePriceValue)
    }

    private fun setTextOrHide(view: TextView,  value: String?) {
        // Null or empty text hides the parent group without clearing the old text.
        if (value != null && value.length  > 0) {
            view.text = value
            (view.parent as ViewGroup).visibility = View.VISIBLE
        } else {
            (view.parent as ViewGroup).visibility = View.GONE
        }
    }

    /**
     * Recomputes only the distances, unlike refreshInfoRows.
     */
    open fun refreshInfoRow() {
        recalcDistance();
    }

    fun updatePriceText() {
        fragment.vb.infoOrderFirstOrderPrice.text = fData.symbol!!.format(fragment.vb.orderFirstOpenPrice.value)
    }

    /**
     * Requires both the report and the symbol. The second price is always the last ask, whatever
     * side is checked.
     */
    fun updatePrice() {
        fragment.vb.orderFirstOpenPrice.setValue(fData.report!!.orderPrice)
        fragment.vb.orderSecondOpenPrice.setValue(fData.symbol!!.lastTick.ask)
    }

    private fun updateDialogPrice() {
        if (connection?.isCashAccountType == true) {
            fragment.vb.orderFirstOpenPrice
                .setLine(0,
                    getString(R.string.ui_asset_available_label),
                    fData.report!!.getAvailableOfUsedAssetText(true),
                    null,
                    { dialog: FragNumericInput ->

                        val report = fData.report ?: return@setLine

                        val availableOfUsedAsset = report.availableOfUsedAsset.add(report.reportLockedAmount).subtract(getOrderLockedAtPriceOne(dialog))

                        dialog.setLineValue(0, report.usedAsset!!.getFormatted(availableOfUsedAsset!!, true));
                        // A positive remainder uses the bid color and anything else the ask color.
                        // For example, 500 + 200 − 300 gives 400, shown in the bid color.
                        dialog.updateColor(0, theColor(if (availableOfUsedAsset.toDouble() > 0.0) R.color.bid else R.color.ask))
                    })
            fragment.vb.orderFirstOpenPrice.setLine(1,
                    getString(R.string.ui_volume_requested_label),
                    fData.symbol!!.getVolumeWithoutDivision(fragment.vb.lineVolumeOne.value, Application.isSetShowVolumeInLots()),
                    null,
                    null)
            // The locked line starts at a formatted zero and updates from the typed price while
            // the dialog is open.
            fragment.vb.orderFirstOpenPrice.setLine(2,
                    getString(R.string.ui_order_locked_camel_case_label),
                    fData.symbol!!.format(TTDecimal.ZERO),
                    null,
                    { dialog: FragNumericInput ->
                        dialog.setLineValue(2, fData.report!!.usedAsset!!.getFormattedLocked(getOrderLockedAtPriceOne(dialog)!!, true))
                    })
        } else {
            // Non-cash accounts get equity, margin and margin level instead.
            setBalanceInformation(fragment.vb.orderFirstOpenPrice)
        }
    }
}
