/*
 * Lets the user view and edit a pair of linked pending orders built from an existing order report,
 * then submits them after checks and an optional confirmation. The first order's side and
 * stop/limit kind are read from fData.report, while the second order's side and kind come from its
 * radio buttons. Edits flow from the bound views into fData.requestOne and fData.requestTwo, and
 * each one triggers fBinder refresh and validation calls. Submission runs through OrderConfirm,
 * then an optional trading-session check, then an optional ConfirmationDialog filled by
 * fillConfirmDlg, and ends in newOrderOco. Tick and event handlers live from onStart to onStop,
 * and the symbol's tick subscription lives from onResume to onPauseOk.
 */
package quamelio.terminal.app.portfolio.order_link

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import fxopen.mobile.trader.R

import java.io.Serializable

import dradanex.quamelio.terminal.databinding.PortfolioOrderLinkDetailsBinding

import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.DateTimeLineView
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

/**
 * Fragment for the linked-order screen; it also fills the confirmation dialog through
 * IFConfirmDlgFiller.fillConfirmDlg, which ConfirmationDialog calls back with its inflated view.
 */
class FragOrderLinkDetails: TTFragment<FDOrderLinkDetails, FBOrderLinkDetails>(), ConfirmationDialog.IFConfirmDlgFiller {
    /**
     * Holders for three info rows; initHolder fills only labels and values, so groups keeps its
     * three null slots unless set elsewhere.
     */
    var groups:Array<Group?> = arrayOfNulls(3)
    var labels = arrayOfNulls<TextView>(3)
    var values = arrayOfNulls<TextView>(3)
    /**
     * Prefix for every settings key built by getPreferenceSuffix, so the stored values of this
     * screen are kept apart per symbol and per order number.
     */
    val tagTLF: String = "link2oco"
    val typeID: Int = TYPE_ID
    /**
     * Typed view of _vb, resolved on first access; it must not be read before onCreateView has
     * assigned _vb, or the cast fails.
     */
    val vb: PortfolioOrderLinkDetailsBinding by lazy {
        _vb as PortfolioOrderLinkDetailsBinding
    }

    override val fragmentType: FragmentType = FragmentType.FRAG_LINK_ORDER_DETAILS
    /**
     * Pushes the latest tick into fBinder only when the update includes the current symbol's id,
     * so ticks for other symbols do nothing here.
     */
    private val tickReceiver = UpdateByTicksReceiver(37,object : UpdateByTicksRunnable() {
        override fun run() {
            // isCorrectData guards against running before the fragment data is ready; the null
            // check on symbol is needed because fData.symbol is nullable.
            if (isCorrectData() && fData.symbol != null && symbolsIDs.contains(fData.symbol!!.id))
                fBinder.putTick(fData.symbol!!.lastTick)
        }
    })

    override fun createBinder() = FBOrderLinkDetails(this)
    /**
     * Binds the three label/value pairs by id; the array index matches the digit in the view id
     * (lineValue0 goes to values[0]).
     */
    override fun initHolder(view: View) {
        values[0] = view.findViewById(R.id.lineValue0)
        labels[0] = view.findViewById(R.id.lineLabel0)
        values[1] = view.findViewById(R.id.lineValue1)
        labels[1] = view.findViewById(R.id.lineLabel1)
        values[2] = view.findViewById(R.id.lineValue2)
        labels[2] = view.findViewById(R.id.lineLabel2)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Stores the binding in _vb so the lazy vb can cast it; the root is not attached to
        // container here.
        _vb = PortfolioOrderLinkDetailsBinding.inflate(inflater, container, false)
        return vb.root
    }

    /**
     * Wires every control of both orders to fData and fBinder; it relies on vb already being
     * inflated by onCreateView.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Shows the existing report's order id as the first order's number, or an empty text when
        // there is no report.
        vb.tvIdOfOrderOne.text = if (fData.report != null) "" + fData.report!!.orderId else ""
        vb.titleSecond.text = getString(R.string.ui_order) + " #2"
        // Each edit copies the full comment text into the matching request, so the requests always
        // carry the latest comment without reading the EditTexts at submit time.
        vb.etOrderFirstCommentLine.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                fData.requestOne.comment = s.toString()
            }
        })
        vb.etOrderSecondCommentLine.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                fData.requestTwo.comment = s.toString()
            }
        })
        // Submission is handled by OrderConfirm, which captures the current connection when it is
        // created here.
        vb.btnSubmit.setOnClickListener(OrderConfirm(this))
        // Shared recalculation chain for changes to the first price and to both volumes; the
        // activity check skips it once the fragment is detached.
        val runnable = Runnable {
            if (activity != null) {
                fBinder.updateSlippageOne()
                fBinder.recalcDistance()
                fBinder.updateAllDialogs()
                fBinder.refreshControlsAccess()
                fBinder.updatePriceText()
                fBinder.refreshInfoRows()
            }
        }
        vb.orderFirstOpenPrice.setOnRefreshListener(runnable)
        vb.lineVolumeOne.setOnRefreshListener(runnable)
        vb.lineVolumeTwo.setOnRefreshListener(runnable)

        // The second order's price is copied into requestTwo before access and dialogs are
        // refreshed, so those refreshes see the new price.
        vb.orderSecondOpenPrice.setOnRefreshListener {
            if (isCorrectData()) {
                fData.requestTwo.price  = vb.orderSecondOpenPrice.value
                fBinder.refreshControlsAccess()
                fBinder.updateAllDialogs()
            }
        }
        vb.orderFirstSlippage.setOnRefreshListener {
            if (isCorrectData()) {
                var dig: Int = 5
                if (fData.symbol != null) dig = fData.symbol!!.slippagePrecisionToCalc
                fData.requestTwo.slippage = vb.orderFirstSlippage.value.divide(TTDecimal.D100, dig)
            }
        }
        // Stores the second order's slippage in requestTwo as the field value divided by
        // TTDecimal.D100, keeping slippagePrecisionToCalc digits, or 5 digits when no symbol is
        // set.
        vb.orderSecondSlippage.setOnRefreshListener {
            if (isCorrectData()) {
                var dig = 5
                if (fData.symbol != null) dig = fData.symbol!!.slippagePrecisionToCalc
                fData.requestTwo.slippage = vb.orderSecondSlippage.value.divide(TTDecimal.D100, dig)
            }
        }

        // Accordion toggle: after a click exactly one of the two detail panels is visible, and the
        // first header always stays shown; the second header is hidden while the second panel is
        // open.
        vb.llOrderFirstInfo.setOnSafeClickListener {
            // If the first panel was open, it collapses and the second opens; otherwise the first
            // opens and the second collapses.
            if (vb.rlOrderFirstDetails.visibility == View.VISIBLE) {
                vb.rlOrderSecondDetails.visibility = View.VISIBLE
                vb.llOrderSecondInfo.visibility = View.GONE
                vb.rlOrderFirstDetails.visibility = View.GONE
            } else {
                vb.rlOrderSecondDetails.visibility = View.GONE
                vb.llOrderSecondInfo.visibility = View.VISIBLE
                vb.rlOrderFirstDetails.visibility = View.VISIBLE
            }
            vb.llOrderFirstInfo.visibility = View.VISIBLE
            fBinder.refreshInfoRows()
        }
        // Same accordion for the second header: an open second panel closes in favour of the
        // first, and a closed one opens while the first closes.
        vb.llOrderSecondInfo.setOnSafeClickListener {
            if (vb.rlOrderSecondDetails.visibility == View.VISIBLE) {
                vb.rlOrderSecondDetails.visibility = View.GONE
                vb.llOrderSecondInfo.visibility = View.VISIBLE
                vb.rlOrderFirstDetails.visibility = View.VISIBLE
            } else {
                vb.rlOrderSecondDetails.visibility = View.VISIBLE
                vb.llOrderSecondInfo.visibility = View.GONE
                vb.rlOrderFirstDetails.visibility = View.GONE
            }
            vb.llOrderFirstInfo.visibility = View.VISIBLE
            fBinder.refreshInfoRows()
        }

        // Checked means BUY and unchecked means SELL for requestTwo; validation runs before the
        // info rows and dialogs are refreshed so they see the new side.
        vb.orderSecondButtonBuy.setOnCheckedChangeListener { _, isChecked ->
            fData.requestTwo.side  = if (isChecked) EOperationSide.BUY else EOperationSide.SELL
            fBinder.validateControls()
            fBinder.refreshInfoRows()
            fBinder.updateAllDialogs()
        }
        // Switches the second order between STOP and LIMIT and shows only the controls that apply
        // to that type.
        vb.orderSecondButtonStop.setOnCheckedChangeListener { _, _ ->
            val isStop = vb.orderSecondButtonStop.isChecked
            val request = fData.requestTwo
            request.type  = if (isStop) EOrderType.STOP else EOrderType.LIMIT
            // Slippage is shown only for a stop order and visible volume only for a limit order,
            // and both stay hidden in simple trade mode.
            vb.orderSecondSlippage.visibility = if (isStop && !GlobalPreferenceManager.isSimpleTradeMode) View.VISIBLE else View.GONE
            vb.orderSecondVisibleVolume.visibility = if (!isStop && !GlobalPreferenceManager.isSimpleTradeMode) View.VISIBLE else View.GONE
            vb.orderSecondVisibleVolume.setCheckEnabled(!isStop)
            // A stop order cannot carry a visible (iceberg) quantity, so any value left from limit
            // mode is cleared.
            if (isStop) request.maxVisibleQty = null
            fBinder.validateControls()
            fBinder.refreshInfoRows()
            fBinder.updateAllDialogs()
        }
        // Cancel goes through the activity's back handling, so this fragment's onBackPressed
        // cleanup runs as well.
        vb.btnCancel.setOnSafeClickListener {
            requireActivity().onBackPressed()
        }
        // The lot-volume info rows of both orders follow the global show-in-lots setting.
        if (Application.isSetShowVolumeInLots()) {
            vb.infoOrderFirstVolumeLot.visibility = View.VISIBLE
            vb.infoOrderSecondVolumeLot.visibility = View.VISIBLE
        } else {
            vb.infoOrderFirstVolumeLot.visibility = View.GONE
            vb.infoOrderSecondVolumeLot.visibility = View.GONE
        }
        // When slippage is enabled for the first order it replaces the visible-volume control, and
        // toggling it recomputes the slippage before access is refreshed.
        if (fBinder.isSlippageEnableOne) {
            vb.orderFirstSlippage.visibility = View.VISIBLE
            vb.orderFirstVisibleVolume.visibility = View.GONE
            vb.orderFirstSlippage.setOnRefreshListener {
                fBinder.refreshControlsAccess()
                fBinder.updateAllDialogs()
            }
            vb.orderFirstSlippage.setOnCheckedChangeListener { _, _ ->
                fBinder.updateSlippageOne()
                fBinder.refreshControlsAccess()
            }
        } else {
            vb.orderFirstSlippage.visibility = View.GONE
            vb.orderFirstVisibleVolume.visibility = View.VISIBLE
        }
    }

    /**
     * Prefills both orders from the report whose id is held in tradeReportReInit, copying symbol,
     * quantity, expiry, price and visible volume into both orders alike.
     */
    private fun initByReport() {
        val tt  = connection!!.connectionSettings.tradeReportReInit.value
        // A blank id means there is nothing to prefill, and an id with no matching report is
        // skipped the same way.
        if (!tt.isBlank()) {
            val trep = connection!!.cd.reportLoader.getReportById(tt)
            if (trep != null) {
                fData.symbol  = trep.symbol
                vb.lineVolumeOne.value = trep.orderQty
                vb.lineVolumeTwo.value = trep.orderQty
                // A report with an expiry time gives GOOD_TILL_DATE; without one, iocFlag chooses
                // IMMEDIATE_OR_CANCEL over GOOD_TILL_CANCEL.
                if (trep.expireTime != null) {
                    vb.orderFirstExpiration.setValue(trep.expireTime)
                    vb.orderFirstExpiration.setType(ETimeInForce.GOOD_TILL_DATE)
                    vb.orderSecondExpiration.setValue(trep.expireTime)
                    vb.orderSecondExpiration.setType(ETimeInForce.GOOD_TILL_DATE)
                } else {
                    vb.orderFirstExpiration.setValue(null)
                    vb.orderSecondExpiration.setValue(null)
                    if (trep.iocFlag!!) {
                        vb.orderFirstExpiration.setType(ETimeInForce.IMMEDIATE_OR_CANCEL)
                        vb.orderSecondExpiration.setType(ETimeInForce.IMMEDIATE_OR_CANCEL)
                    } else {
                        vb.orderFirstExpiration.setType(ETimeInForce.GOOD_TILL_CANCEL)
                        vb.orderSecondExpiration.setType(ETimeInForce.GOOD_TILL_CANCEL)
                    }
                }
                // For a STOP report the requested open price is used; any other type uses the
                // report's price.
                if (trep.orderType == EOrderType.STOP) {
                    vb.orderFirstOpenPrice.value = trep.reqOpenPrice
                    vb.orderSecondOpenPrice.value = trep.reqOpenPrice
                } else {
                    vb.orderFirstOpenPrice.value = trep.price
                    vb.orderSecondOpenPrice.value = trep.price
                }
                // Visible volume applies only to LIMIT and STOP_LIMIT reports; a null
                // maxVisibleQty sets zero and unchecks the control.
                if (trep.orderType == EOrderType.LIMIT || trep.orderType == EOrderType.STOP_LIMIT) {
                    if (trep.maxVisibleQty != null) {
                        vb.orderFirstVisibleVolume.value = trep.maxVisibleQty
                        vb.orderFirstVisibleVolume.isChecked = true
                        vb.orderSecondVisibleVolume.value = trep.maxVisibleQty
                        vb.orderSecondVisibleVolume.isChecked = true
                    } else {
                        vb.orderFirstVisibleVolume.value = TTDecimal.ZERO
                        vb.orderFirstVisibleVolume.isChecked = false
                        vb.orderSecondVisibleVolume.value = TTDecimal.ZERO
                        vb.orderSecondVisibleVolume.isChecked = false
                    }
                }
            }
        }
        // The id is cleared whether or not a report was found, so each stored id prefills the
        // screen at most once.
        connection!!.connectionSettings.tradeReportReInit.value = ""
    }
    private fun switchOcoOrdersVisibility() {
        vb.llOrderSecondInfo.visibility = View.VISIBLE
        fBinder.refreshInfoRows()
    }
    /**
     * Registers the tick receiver and four event handlers; onStop removes the same receiver and
     * all four handlers, so the two methods must stay in step.
     */
    override fun onStart() {
        super.onStart()
        connection!!.registerTickReceiver(tickReceiver, true)
        fBinder.update()
        fBinder.updateSlippage()
        if (handlerMgr4Frag != null) {
            // Execution reports refresh the dialogs only when they carry a symbol name equal to
            // the current symbol's id.
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) { res: Bundle? ->
                if (res != null && res.containsKey("quamelio.terminal.symbol_name")) {
                    val symbolName = res.getString("quamelio.terminal.symbol_name")
                    if (fData.symbol != null && fData.symbol!!.id == symbolName) fBinder.updateAllDialogs()
                }
            }
            // A removed report requests account info, an added report asks for an equity update,
            // and received account info refreshes the dialogs.
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { res ->  connection?.requestAccountInfo() }
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) { res ->  connection?.requestEquityUpdateIfNeed(true) }
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) { res -> fBinder.updateAllDialogs() }
        }
    }

    /**
     * Removes the new-strategy fragment entry before the default back handling runs.
     */
    override fun onBackPressed(): Boolean {
        FragmentProvider.removeFragment(FragmentType.FRAG_NEW_STRATEGY_OCO)
        return super.onBackPressed()
    }
    /**
     * Subscribes the current symbol's ticks while the screen is in front; onPauseOk drops the same
     * subscription with the same arguments.
     */
    override fun onResume() {
        super.onResume()
        if (fData.symbol != null)
            connection!!.cd.tickDispatch.subscribe(fData.symbol!!.id, 1)
        fBinder.refreshInfoRows()
    }
    override fun onPauseOk() {
        super.onPauseOk()
        if (connection != null && fData.symbol != null)
            connection!!.cd.tickDispatch.unsubscribe(fData.symbol!!.id, 1)
    }
    /**
     * Unregisters the tick receiver and handlers before super.onStop, and also drops this screen's
     * entry from FragmentProvider.
     */
    override fun onStop() {
        connection?.registerTickReceiver(tickReceiver, false)
        FragmentProvider.removeFragment(FragmentType.FRAG_LINK_ORDER_DETAILS)
        if (handlerMgr4Frag != null) {
            handlerMgr4Frag!!.unregisterEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED, false)
            handlerMgr4Frag!!.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
            handlerMgr4Frag!!.unregisterEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED, false)
            handlerMgr4Frag!!.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
        }
        super.onStop()
    }

    /**
     * Adds the oco_menu items; setHasOptionsMenu(true) in onViewCreatedEx makes this callback run.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.oco_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The result of the default handling is returned unchanged; SafeClickListener.isSafeClick is
     * called after it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res: Boolean = super.onOptionsItemSelected(item)
        SafeClickListener.isSafeClick()
        return res
    }

    /**
     * Click handler for the submit button; co is taken from the fragment's connection once, when
     * this handler is built in onViewCreatedEx.
     */
    private inner class OrderConfirm(private val parent: FragOrderLinkDetails) : OnDoubleClickTrading(),
        Serializable {
        val co: ConnectionObject? = connection

        /**
         * A null connection ignores the click. A read-only account only shows a toast, and a
         * trade-enabled account goes through the additional-session check, whose callback runs the
         * private click.
         */
        override fun click(v: View?) {
            if (co != null) {
                logAnalyticsSelect("advanced_new_order_limit_submit")
                if (co.isReadOnlyAcc) {
                    co.showInvestorStateToast()
                } else if (co.isTradeEnabled(activity) == true) {
                    AdditionalTradingSessionAlert.checkOrDo(
                        fData.symbol, {
                            click()
                        }, null, co, fragMgr, isAdded
                    )
                }
            }
        }

        /**
         * Runs after the session check: it checks again that trading is enabled and that fBinder
         * accepts the order, then asks for a login confirmation if one is needed.
         */
        private fun click() {
            if (co!!.isTradeEnabled(activity) == true && fBinder.isCorrectOrder() == true) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    // With confirmation turned on, the dialog is built with this fragment as the
                    // filler, and checkPendingOrder decides whether it is shown or an expiry alert
                    // appears instead.
                    if (GlobalPreferenceManager.isShouldConfirm) {
                        dlg = ConfirmationDialog.newInstance(
                            parent, parent, fData.symbol!!.title,
                            getOrderType(true, false), false, ConfirmProcessor()
                        )
                        checkPendingOrder(dlg!!)
                    } else {
                        // Without confirmation the order is sent at once, and back navigation is
                        // pointed at the portfolio.
                        newOrderOco()
                        fData.onBackFragment = FragmentType.FRAG_PORTFOLIO
                        onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Confirm action of the dialog: it does the same send-and-leave steps as the path without
     * confirmation, and returning true closes the dialog after the click.
     */
    private inner class ConfirmProcessor : ConfirmationDialog.IFConfirmProcessor {
        override fun onConfirm(v: View?) {
            newOrderOco()
            fData.onBackFragment = FragmentType.FRAG_PORTFOLIO
            onBackPressed()
        }

        override fun dismissAfterClick(): Boolean {
            return true
        }
    }

    /**
     * Fills the confirmation layout with both orders' values, showing optional rows only when they
     * apply and building one help message from the iceberg notices.
     */
    override fun fillConfirmDlg(dialogView: View) {

        val clOrderFirstInfo = dialogView.findViewById<View>(R.id.et_import)
        val timeTypeOrderFirst = dialogView.findViewById<View>(R.id.time_type_import)
        val layoutOrderFirst = dialogView.findViewById<View>(R.id.iceberg_import)
        val llOrderInfoOrder = dialogView.findViewById<View>(R.id.message_content)
        val clOrderSecondInfo = dialogView.findViewById<View>(R.id.et_import01)
        val timeTypeOrderSecond = dialogView.findViewById<View>(R.id.time_type_import01)
        val layoutOrderSecond = dialogView.findViewById<View>(R.id.iceberg_import01)
        val txtHelpMessage = dialogView.findViewById<TextView>(org.koin.android.R.id.message)

        val title_order_first = dialogView.findViewById<ConstraintLayout>(R.id.cl_title_order_first)
        val title_order_second = dialogView.findViewById<ConstraintLayout>(R.id.cl_title_order_second)

        val ll_values_second_order = dialogView.findViewById<LinearLayout>(R.id.ll_values_second_order)

        val orderTypeView = dialogView.findViewById<TextView>(R.id.order_type01)
        val symbolView = dialogView.findViewById<TextView>(R.id.symbol01)
        // Gathers iceberg notices from both orders; each later notice is separated from the
        // earlier one by a blank line.
        val info: StringBuilder = StringBuilder()

        // Both order titles and the second order's value block are always shown in this dialog.
        title_order_first.visibility = View.VISIBLE
        title_order_second.visibility = View.VISIBLE

        ll_values_second_order.visibility = View.VISIBLE

        val request = fData.requestOne
 
        //region firstORDER
        symbolView.text = fData.symbol!!.title
        if (vb.orderSecondButtonStop.isChecked) {
            orderTypeView.setText(R.string.ui_stop_order)
        } else {
            orderTypeView.setText(R.string.ui_limit_order)
        }
        if (vb.orderFirstSlippage.isChecked && !fBinder.isDefaultSlippageOne()) {
            val slippageImport = dialogView.findViewById<View>(R.id.slippage_import)
            slippageImport.visibility = View.VISIBLE
            val slippageLabel = dialogView.findViewById<TextView>(R.id.slippage_label)
            slippageLabel.text = FxAppHelper.getSlippageLabel(true, true, true)
            val slippage = dialogView.findViewById<TextView>(R.id.slippage)
            slippage.text = Formatters.get(2).nonformat(vb.orderFirstSlippage.value)
        }
        // A checked visible volume shows the iceberg row and adds its notice to info; otherwise
        // the row is hidden.
        if (vb.orderFirstVisibleVolume.isChecked) {
            layoutOrderFirst.visibility = View.VISIBLE
            val visibleVolume = layoutOrderFirst.findViewById<TextView>(R.id.iceberg)
            visibleVolume.text = Symbol.addSuffixToVolumeText(vb.orderFirstVisibleVolume.text)
            if (info.isNotEmpty()) info.append("\n\n")
            info.append(
                getString(
                    R.string.msg_confirm_iceberg,
                    FxAppHelper.getIcebergSuffix(false, true, vb.orderFirstVisibleVolume.value)
                )
            )
        } else {
            // Hiding the message box here is provisional: the info check at the end decides its
            // final visibility.
            llOrderInfoOrder.visibility = View.GONE
            layoutOrderFirst.visibility = View.GONE
        }
        timeTypeOrderFirst.visibility = View.VISIBLE
        val time_type = timeTypeOrderFirst.findViewById<TextView>(R.id.time_type)
        time_type.text = vb.orderFirstExpiration.getStringType()
        // The expiry row appears only for GOOD_TILL_DATE, read from requestOne; other
        // time-in-force values show just the type.
        if (request.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
            clOrderFirstInfo.visibility = View.VISIBLE
            val tvExpiration = clOrderFirstInfo.findViewById<TextView>(R.id.expire)
            tvExpiration.text = vb.orderFirstExpiration.text
        } else {
            clOrderFirstInfo.visibility = View.GONE
        }

        // Volume text gets the symbol's volume suffix, as the visible-volume text does.
        val volume = dialogView.findViewById<TextView>(R.id.volume)
        volume.text = Symbol.addSuffixToVolumeText(vb.lineVolumeOne.text)

        if (fData.symbol != null) {
            val open_price = dialogView.findViewById<TextView>(R.id.open_price)
            open_price.text = vb.orderFirstOpenPrice.text

            val order_side = dialogView.findViewById<TextView>(R.id.order_side)
            // The first order's side and colour come from the report: buy uses the bid colour,
            // sell the ask colour.
            order_side.text =
                dialogView.resources.getText(if (fData.report!!.isBuy) R.string.ui_buy else R.string.ui_sell)
            val order_side_sign = dialogView.findViewById<TextView>(R.id.order_side)
            order_side_sign.setTextColor(theColor(if (fData.report!!.isBuy) R.color.bid else R.color.ask))
        }
        //endregion firstORDER
        //region secondORDER

        val requestTwo = fData.requestTwo

        // The slippage row of the second order is shown only when it is checked and fBinder
        // reports it is not the default.
        if (vb.orderSecondSlippage.isChecked && !fBinder.isDefaultSlippageTwo()) {
            val slippageImport = dialogView.findViewById<View>(R.id.slippage_import01)
            slippageImport.visibility = View.VISIBLE
            val slippageLabel = dialogView.findViewById<TextView>(R.id.slippage_label01)
            slippageLabel.text = FxAppHelper.getSlippageLabel(true, true, true)
            val slippage = dialogView.findViewById<TextView>(R.id.slippage01)
            slippage.text = Formatters.get(2).nonformat(vb.orderSecondSlippage.value)
        }
        // Second-order iceberg handling mirrors the first, appending its notice after a blank line
        // when info already has text.
        if (vb.orderSecondVisibleVolume.isChecked) {
            layoutOrderSecond.visibility = View.VISIBLE
            val visibleVolume = layoutOrderSecond.findViewById<TextView>(R.id.iceberg01)
            visibleVolume.text = Symbol.addSuffixToVolumeText(vb.orderSecondVisibleVolume.text)
            if (info.isNotEmpty()) info.append("\n\n")
            info.append(
                getString(
                    R.string.msg_confirm_iceberg,
                    FxAppHelper.getIcebergSuffix(false, true, vb.orderSecondVisibleVolume.value)
                )
            )
        } else {
            llOrderInfoOrder.visibility = View.GONE
            layoutOrderSecond.visibility = View.GONE
        }
        timeTypeOrderSecond.visibility = View.VISIBLE
        val time_type01 = timeTypeOrderSecond.findViewById<TextView>(R.id.time_type01)
        time_type01.text = vb.orderSecondExpiration.getStringType()

        // The second order's expiry row depends on requestTwo's own time in force, independent of
        // the first order.
        if (requestTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
            clOrderSecondInfo.visibility = View.VISIBLE
            val tvExpiration = clOrderSecondInfo.findViewById<TextView>(R.id.expire01)
            tvExpiration.text = vb.orderSecondExpiration.text
        } else {
            clOrderSecondInfo.visibility = View.GONE
        }

        val volume01 = dialogView.findViewById<TextView>(R.id.volume01)
        volume01.text = Symbol.addSuffixToVolumeText(vb.lineVolumeTwo.text)

        if (fData.symbol != null) {
            val open_price01 = dialogView.findViewById<TextView>(R.id.open_price01)
            open_price01.text = vb.orderSecondOpenPrice.text

            val order_side01 = dialogView.findViewById<TextView>(R.id.order_side01)
            // The second order's side comes from the sell radio: checked shows sell in the ask
            // colour, unchecked shows buy in the bid colour.
            order_side01.text =
                dialogView.resources.getText(if (vb.orderSecondButtonSell.isChecked) R.string.ui_sell else R.string.ui_buy)
            val order_side_sign01 = dialogView.findViewById<TextView>(R.id.order_side01)
            order_side_sign01.setTextColor(theColor(if (vb.orderSecondButtonSell.isChecked) R.color.ask else R.color.bid))
        }

        //endregion SecondORDER

        //region MESSAGE INFO
        if (info.isNotEmpty()) {
            // With at least one iceberg notice, the SL/TP warning is appended and the box is
            // shown; for example, both orders iceberg gives notice one, a blank line, notice two,
            // a blank line, the warning.
            llOrderInfoOrder.visibility = View.VISIBLE
            info.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp))
            txtHelpMessage.text = info.toString()
        } else
            llOrderInfoOrder.visibility = View.GONE
    }

    /**
     * Shows the second header and then runs access, validation and dialog refreshes in that order.
     */
    private fun changeStateOfAddButton() {
        switchOcoOrdersVisibility()
        fBinder.refreshControlsAccess()
        fBinder.validateControls()
        fBinder.updateAllDialogs()
    }

    protected fun getOrderType(full: Boolean, log: Boolean): String {
        if (fData.requestOne.type != null) {
            if (log) fData.requestOne.type!!.getHumanLog(full, false, false) else
                fData.requestOne.type!!.getHuman(full, false, false)
            return if (fData.report!!.isStop) getString(R.string.ui_stop_order) else
                getString(R.string.ui_limit_order)
        }
        return ""
    }

    /**
     * Delegates to the companion with showMessageDialog set to true, so a failed expiry check
     * shows an alert.
     */
    protected fun checkPendingOrder(confirmDlg: ConfirmationDialog): Boolean {
        return Companion.checkPendingOrder(this, confirmDlg, true)
    }

    /**
     * True when the first order's header is visible.
     */
    val isFirstOrderInfoShown: Boolean
        get() = vb.llOrderSecondInfo == null || vb.llOrderFirstInfo.visibility == View.VISIBLE
    /**
     * Reading this property also makes fBinder recompute slippage before it reports whether the
     * second header is visible.
     */
    val isSecondOrderInfoShown: Boolean
        get() {
            fBinder.updateSlippage()
            return vb.llOrderSecondInfo != null && vb.llOrderSecondInfo.visibility == View.VISIBLE
        }

    /**
     * Saves both orders' current inputs to connection settings under order numbers 1 and 2; order
     * 1 takes its side and type from the report, and order 2 from its radio buttons.
     */
    fun storeCellValues() {
        val isBuy = fData.report!!.isBuy
        val isStop = fData.report!!.isStop
        storeCellValuesOne(
            1,
            isBuy,
            isStop,
            vb.orderFirstOpenPrice,
            vb.lineVolumeOne,
            vb.orderFirstSlippage,
            vb.orderFirstVisibleVolume,
            vb.orderFirstExpiration,
            vb.etOrderFirstCommentLine
        )
        storeCellValuesTwo(
            2,
            vb.orderSecondButtonBuy,
            vb.orderSecondButtonStop,
            vb.orderSecondOpenPrice,
            vb.lineVolumeTwo,
            vb.orderSecondSlippage,
            vb.orderSecondVisibleVolume,
            vb.orderSecondExpiration,
            vb.etOrderSecondCommentLine
        )
    }

    /**
     * Writes one order's inputs under keys built from orderNo and the symbol id; it holds
     * settingsMutex for all writes so other users of the lock don't see a partly updated set, and
     * it does nothing when no symbol is set.
     */
    fun storeCellValuesOne(
        orderNo: Int,
        isBuy: Boolean,
        isStop: Boolean,
        lineOpenPrice: NumericLineView?,
        lineVolume: NumericLineView?,
        lineSlippage: NumericLineView?,
        lineVisibleVolume: NumericLineView?,
        lineExpiration: DateTimeLineView?,
        etComment: EditText?,
    ) {
        connection!!.let { connection ->
            synchronized(connection.settingsMutex) {
                fData.symbol?.let { symbol ->
                    val connectSettings = connection.connectionSettings
                    // For example, symbol id EURUSD and order 1 give the key suffix
                    // link2ocoEURUSD__1.
                    val preferenceSuffix = getPreferenceSuffix(orderNo, symbol.id)
                    connectSettings.getOrderAtPrice(preferenceSuffix).value = ((lineOpenPrice?.value
                        ?: TTDecimal.ZERO).toFloat())
                    // A missing volume is saved as zero; otherwise the entered value is converted
                    // through the symbol's getVolumeQty.
                    connectSettings.getOrderVolume(preferenceSuffix)
                        .value = (if (lineVolume?.value != null) symbol.getVolumeQty(lineVolume.value)!!
                            .toFloat() else TTDecimal.ZERO.toFloat())
                    // An unchecked visible volume is stored as -1, and a checked one as the
                    // converted quantity.
                    connectSettings.getOrderIceberg(preferenceSuffix)
                        .value = (if (lineVisibleVolume?.isChecked ==true) symbol.getVolumeQty(
                                lineVisibleVolume.value)!!
                            .toFloat() else TTDecimal.valueOf(-1).toFloat())
                    // Slippage goes to the pips key or the percent key according to the global
                    // setting, and its checkbox state is saved as 1 or 0.
                    lineSlippage?.let {
                        if (GlobalPreferenceManager.isSlippageInPips())
                            connectSettings.getSlippage(preferenceSuffix)
                                .value = (it.value.toFloat())
                        else
                            connectSettings.getSlippagePercentF(preferenceSuffix)
                                .value = (it.value.toFloat())
                        connectSettings.getOrderSlippageCheck(preferenceSuffix)
                            .value = (if (it.isChecked) 1 else 0)
                    }
                    // A missing expiration view stores GOOD_TILL_CANCEL, and the expiry time is
                    // stored only for GOOD_TILL_DATE with a value set, else 0.
                    connectSettings.getOrderExpireType(preferenceSuffix)
                        .value = ((lineExpiration?.type
                            ?: ETimeInForce.GOOD_TILL_CANCEL).toUInt())
                    connectSettings.getOrderExpire(preferenceSuffix)
                        .value = (if (lineExpiration?.value != null && ETimeInForce.GOOD_TILL_DATE == lineExpiration.type)
                            lineExpiration.value!!.time
                        else
                            0L)
                    connectSettings.getOrderComment(preferenceSuffix)
                        .value = (etComment?.text?.toString() ?: "")
                    // Side is stored as 1 for buy and 0 for sell; type is stored as 1 for a
                    // non-stop order and 0 for stop.
                    connectSettings.getOrderSide(preferenceSuffix)
                        .value = (if (isBuy) 1 else 0)
                    connectSettings.getOrderType(preferenceSuffix)
                        .value = (if (!isStop) 1 else 0)
                }
            }
        }
    }

    /** Сохранить значения второго ордера в настройки */
    fun storeCellValuesTwo(
        orderNo: Int,
        radioBuy: RadioButton?,
        radioStop: RadioButton?,
        lineOpenPrice: NumericLineView?,
        lineVolume: NumericLineView?,
        lineSlippage: NumericLineView?,
        lineVisibleVolume: NumericLineView?,
        lineExpiration: DateTimeLineView?,
        etComment: EditText?,
    ) {
        // Same layout as storeCellValuesOne, but side and type come from the radio buttons.
        connection!!.let {
            synchronized(it.settingsMutex) {
                fData.symbol?.let { symbol ->
                    val conSet = it.connectionSettings
                    val preferenceSuffix = getPreferenceSuffix(orderNo, symbol.id)
                    conSet.getOrderAtPrice(preferenceSuffix).value = ((lineOpenPrice?.value
                        ?: TTDecimal.ZERO).toFloat())
                    conSet.getOrderVolume(preferenceSuffix)
                        .value = (if (lineVolume?.value != null) symbol.getVolumeQty(lineVolume.value)!!
                            .toFloat() else TTDecimal.ZERO.toFloat())
                    conSet.getOrderIceberg(preferenceSuffix)
                        .value = (if (lineVisibleVolume?.isChecked == true) symbol.getVolumeQty(
                                lineVisibleVolume.value
                            )!!.toFloat() else TTDecimal.valueOf(-1).toFloat())
                    lineSlippage?.let {
                        if (GlobalPreferenceManager.isSlippageInPips())
                            conSet.getSlippage(preferenceSuffix)
                                .value = (it.value.toFloat())
                        else
                            conSet.getSlippagePercentF(preferenceSuffix)
                                .value = (it.value.toFloat())
                        conSet.getOrderSlippageCheck(preferenceSuffix)
                            .value = (if (it.isChecked) 1 else 0)
                    }
                    conSet.getOrderExpireType(preferenceSuffix)
                        .value = ((lineExpiration?.type
                            ?: ETimeInForce.GOOD_TILL_CANCEL).toUInt())
                    conSet.getOrderExpire(preferenceSuffix)
                        .value = (if (lineExpiration?.value != null && ETimeInForce.GOOD_TILL_DATE == lineExpiration.type)
                            lineExpiration.value!!.time
                        else
                            0L)
                    conSet.getOrderComment(preferenceSuffix)
                        .value = (etComment?.text?.toString() ?: "")
                    // A null radio counts as checked, so a missing buy radio stores buy (1).
                    conSet.getOrderSide(preferenceSuffix)
                        .value = (if (radioBuy?.isChecked != false) 1 else 0)
                    // Checked or missing stop radio stores 0 (stop); only an unchecked one stores
                    // 1, matching the encoding of storeCellValuesOne.
                    conSet.getOrderType(preferenceSuffix)
                        .value = (if (radioStop?.isChecked != false) 0 else 1)
                }
            }
        }
    }

    /**
     * Joins tagTLF, the symbol id, a double underscore and the order number; distinct symbols or
     * order numbers give distinct keys.
     */
    fun getPreferenceSuffix(orderNo: Int, symbolID: String): String {
        return tagTLF + symbolID + "__" + orderNo
    }
    /**
     * Vibrates, then sends requestTwo through the connection and logs the send and its timing to
     * analytics.
     */
    private fun newOrderOco() {
        Vibrator.vibrateButton()
        // Nothing is sent without a connection and a report, and the check at the next step also
        // stops it when requestOne has no quantity.
        if (connection != null && fData.report != null) {
                val report = fData.report
                val symbol = fData.symbol
                val req = fData.requestOne
                val req1 = fData.requestTwo
                if (req.qty == null) return
                report!!.equals(req)
                AnalyticsTracker.startServerExecuteNewOrder(
                    AnalyticsTracker.getFragmentName(javaClass.simpleName, activity),
                    connection!!.newOrder(req1))
                AnalyticsTracker.endEventTimeFragment(
                    javaClass.simpleName, if (!report.isBuy) "Sell" else "Buy", activity)
            }
    }

    /**
     * TYPE_ID seeds the instance field typeID.
     */
    companion object {
        val TYPE_ID: Int = 5
        /**
         * Checks both expirations and shows either an alert or the confirmation dialog; returns
         * false when either expiration is bad.
         */
        fun checkPendingOrder(order: FragOrderLinkDetails, confirmDlg: ConfirmationDialog, showMessageDialog: Boolean): Boolean {
             // Runs timeChecker first so each expiration is checked against the current time
             // before isBadValue is read.
             order.timeChecker.run()
            val res: Boolean
            var message: String? = null
            // If either order's expiration fails the check, the expire message is used and the
            // result is false.
            if (order.vb.orderFirstExpiration.isBadValue(false) || order.vb.orderSecondExpiration.isBadValue(false)) {
                message = order.getString(R.string.msg_alert_expire)
                res = false
            } else
                res = true
            // With a message and showMessageDialog true, a one-button alert is shown in place of
            // the confirmation dialog.
            if (showMessageDialog && message != null) {
                val dlg: Alert = Alert()
                dlg.setTitle(R.string.ui_create_oco_pair).setMessage(message)
                    .setOneButton().setButtons(DialogInterface.BUTTON_POSITIVE,
                        R.string.ui_close_btn
                    )
                dlg.show(order.childFragmentManager)
            } else confirmDlg.show(order.childFragmentManager, "confirm_dlg")
            return res
        }
    }
    /**
     * Rechecks both expirations and refreshes control access; the isAdded check keeps it from
     * touching views after the fragment is detached.
     */
    var timeChecker = Runnable {
        if (isAdded) {
            vb.orderFirstExpiration.checkTime()
            vb.orderSecondExpiration.checkTime()
            fBinder.refreshControlsAccess()
        }
    }
}
