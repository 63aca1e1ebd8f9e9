/*
 * Runs the screen for one open position: it shows live price data, tints the summary row by how
 * close the price is to the stop loss or take profit, and sends modify, partial close, full close,
 * close-by and reverse requests through the connection. Ticks come in through tickReceiver and
 * reach putTick, which stores the price and previous tick in fData, calls the binder and then runs
 * the SL/TP checks. Each request path checks trading sessions, asks for login and confirmation,
 * and then calls ConnectionObject. onStart and onStop register and unregister the event handlers
 * and the tick receiver. onResume and onPause subscribe to and unsubscribe from the symbol's
 * ticks, and onPause also saves the edited values into the connection settings.
 */
package quamelio.terminal.app.portfolio.position_edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.ArrayList

import quamelio.terminal.Application
import quamelio.terminal.app.mw.security.utils.MTextWatcher
import quamelio.terminal.app.portfolio.dialogs.PositionAdapter
import quamelio.terminal.app.portfolio.dialogs.PositionLine
import quamelio.terminal.app.portfolio.dialogs.ReportSelectDialog
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.calc.SlTp
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.handler.EventsHandlerManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.common.utility.TTDecimal.ZERO
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.MathStopLevels

/**
 * Screen state lives in fData and the UI logic in fBinder, and nearly every method here reads or
 * writes both. The view fields below are filled in initHolder and stay null when the layout has no
 * view with that id, which is why most uses check them first.
 */
open class FragPositionEdit : TTFragment<FDPositionEdit, FBPositionEdit>() {
    override val fragmentType: FragmentType
        get() = FragmentType.FRAG_EDIT_POSITION

    override fun createBinder(): FBPositionEdit {
        return FBPositionEdit(this)
    }

    /**
     * Returning false leaves back handling to the caller. Otherwise the stored previous fragment
     * is activated. goBack relies on this to leave the screen.
     */
    override fun onBackPressed(): Boolean {
        return if (fData!!.onBackFragment == null) false else activateFragment(fData.onBackFragment!!, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.position_edit, container, false)
    }

    /**
     * Registered in onStart and unregistered in onStop. Each run returns early when the data check
     * fails, when there is no report, when the fragment is detached or when the report's symbol is
     * not in symbolsIDs. Only then does it push the symbol's latest tick into putTick.
     */
    private val tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(10, object : UpdateByTicksRunnable() {
        override fun run() {
            if (!isCorrectData()) return
            val report = fData.executionReport ?: return
            if (activity == null || symbolsIDs!!.contains(report.getSymbol().id) == false) return
            putTick(report.getSymbol().lastTick)
        }
    })
    var lineSLRate: NumericLineView? = null
    var lineTPRate: NumericLineView? = null
    var linePartialClose: NumericLineView? = null
    /**
     * A buy position is valued at the bid and everything else, including a missing report, at the
     * ask. For example, a buy with prevTick bid 1.1000 and ask 1.1002 gives 1.1000. Before the
     * first tick arrives the result is ZERO, and SL/TP checks that use this price then compare
     * against zero.
     */
    val currentPriceForSLTP: TTDecimal
        get() {
            val report = fData.executionReport
            val price: TTDecimal? = if (report != null && report.isBuy) fData.prevTick?.bid else fData.prevTick?.ask
            return price ?: ZERO
        }
    /**
     * Null on cash accounts or when the SL line is unchecked. Otherwise the line's entered value
     * is turned into a price by SlTp using the current display mode, side, current price,
     * remaining quantity and symbol. It needs a connection and a report, because both are
     * unwrapped with !!.
     */
    val slPriceCur: TTDecimal?
        get() {
            val conn = connection
            return if (conn!!.isCashAccountType == false && lineSLRate!!.isChecked) SlTp.getPriceStopLoss(TradeGlobalPreferenceManager.sltpDisplayMode.value, fData.executionReport!!.isBuy, lineSLRate!!.value, currentPriceForSLTP, fData.executionReport!!.getLeavesQty()!!, fData.executionReport!!.getSymbol()) else null
        }
    /**
     * Same as slPriceCur but for take profit. It is open so a subclass can replace how the price
     * is computed.
     */
    open val tpPriceCur: TTDecimal?
        get() {
            val conn = connection
            return if (conn!!.isCashAccountType == false && lineTPRate!!.isChecked) SlTp.getPriceTakeProfit(TradeGlobalPreferenceManager.sltpDisplayMode.value, fData.executionReport!!.isBuy, lineTPRate!!.value, currentPriceForSLTP, fData.executionReport!!.getLeavesQty()!!, fData.executionReport!!.getSymbol()) else null
        }
    /**
     * Validates the SL/TP inputs against the bid for a buy side or the ask for a sell side of
     * prevTick. If no tick has arrived yet, it falls back to the report's price. With neither, it
     * only refreshes control access. It runs after every tick and whenever a line's value is
     * refreshed.
     */
    private var sltpChecker: Runnable = Runnable {
        debugInfo()
        if (fData.prevTick != null) fBinder!!.checkSLTPValues((if (fData.isSideBuy) fData.prevTick?.bid else fData.prevTick?.ask)!!) else if (fData.executionReport?.price != null) fBinder!!.checkSLTPValues(fData.executionReport?.price!!)
        fBinder!!.refreshControlsAccess()
    }

    /**
     * A tick without the needed side price is dropped and changes nothing. prevTick must be set
     * before sltpChecker runs, because the checker reads it rather than the theTick argument.
     */
    fun putTick(theTick: Tick) {
        val price: TTDecimal = (if (fData.isSideBuy) theTick.bid else theTick.ask) ?: return
        fData.price = price
        fBinder!!.putTick()
        fData.prevTick = theTick
        sltpChecker.run()
        val report = fData.executionReport
        // The row is coloured only when at least one level exists. It is first reset to colour 0,
        // which is transparent, so a highlight from an earlier tick does not stay after the price
        // moves away.
        if (report != null && (report.stopLoss != null || report.takeProfit != null)) {
            val warningPoints = TradeGlobalPreferenceManager.pointsNumberToDisplayWarning.value.toInt()
            constraintRow!!.setBackgroundColor(0)
            var tpNear = false
            var slNear = false
            // Both counts start at 1 so that a missing level can never meet the zero-or-below test
            // further down and turn the row yellow.
            var tpPips = 1
            var slPips = 1
            if (report.takeProfit != null) {
                // Distance is measured from the current closing price towards the take profit. For
                // example, with a warning threshold of 10, a level 5 pips away gives 5 <= 10 and
                // turns the row green.
                tpPips = report.getSymbol().getPips(if (report.isBuy) report.takeProfit!!.subtract(price) else price.subtract(report.takeProfit)).toInt()
                if (tpPips <= warningPoints) {
                    constraintRow!!.setBackgroundColor(theColor(R.color.tt_green_transparent))
                    tpNear = true
                }
            }
            if (report.stopLoss != null) {
                // Distance is measured from the stop loss towards the price, so a positive
                // value means the price has not yet reached the stop.
                slPips = report.getSymbol().getPips(if (report.isBuy) price.subtract(report.stopLoss) else report.stopLoss!!.subtract(price)).toInt()
                if (slPips <= warningPoints) {
                    constraintRow!!.setBackgroundColor(theColor(R.color.tt_red_transparent))
                    slNear = true
                }
            }
            // Both levels are close: highlight the nearer one
            if (tpNear && slNear) constraintRow!!.setBackgroundColor(if (tpPips < slPips) theColor(R.color.tt_green_transparent) else theColor(R.color.tt_red_transparent))
            // Checked last so it overrides green and red. When either distance is zero or less,
            // meaning the price is at or beyond a level, the row turns yellow.
            if (tpPips <= 0 || slPips <= 0) constraintRow!!.setBackgroundColor(theColor(R.color.tt_yellow_transparent))
        }
    }

    /**
     * Wires all listeners to views that initHolder has already looked up. Modify uses a
     * non-partial ConfirmClickListener. Close and reverse use the listener fields declared at the
     * end of the class. Close-by runs only when the connection reports trading as enabled.
     */
    public override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        if (this@FragPositionEdit.btnModifyPosition != null) this@FragPositionEdit.btnModifyPosition!!.setOnClickListener(ConfirmClickListener(this, false))
        if (this@FragPositionEdit.btnClosePosition != null) this@FragPositionEdit.btnClosePosition!!.setOnClickListener(this@FragPositionEdit.closeConfirm)
        this@FragPositionEdit.btnCloseByPosition?.setOnSafeClickListener {
            logAnalyticsSelect("position_edit_close_by_position")
            val co = connection
            if (co != null && co.isTradeEnabled(activity)) clickOnCloseBy()
        }

        val symbol = fData.symbol
        // A close-only symbol hides the reverse button and never attaches a listener to it.
        if (symbol != null && symbol.closeOnly) {
            this@FragPositionEdit.btnReversePosition?.setVisibility(View.GONE)
        } else {
            if (this@FragPositionEdit.btnReversePosition != null) this@FragPositionEdit.btnReversePosition!!.setOnClickListener(this@FragPositionEdit.reverseConfirm)
        }
        // Does nothing without a report, connection or its cd. The provider's input dialog gets a
        // callback that refreshes the binder once it is done.
        this@FragPositionEdit.trailingStop?.setOnSafeClickListener(set@{
            if (fData.executionReport == null) return@set
            val connection = connection ?: return@set
            val cd = connection.cd ?: return@set
            val tk = cd.trailingStopProvider
            tk?.showInput(fData.executionReport!!, fragMgr!!) {
                fBinder!!.update()
            }
        })
        this@FragPositionEdit.trailingStop?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> fBinder!!.update() })
        // sltpChecker is installed on all three lines here. onStart later passes a different
        // runnable to setOnRefreshListener for the SL and TP lines.
        if (lineSLRate != null) this@FragPositionEdit.lineSLRate!!.setOnRefreshListener(sltpChecker)
        if (lineTPRate != null) this@FragPositionEdit.lineTPRate!!.setOnRefreshListener(sltpChecker)
        if (linePartialClose != null) this@FragPositionEdit.linePartialClose!!.setOnRefreshListener(sltpChecker)
        // isClean tells the binder whether the position currently has no stop loss when it resets
        // the SL line from the report's value. Submit enabling is then recomputed.
        if (lineSLRate != null) this@FragPositionEdit.lineSLRate!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            val isClean = fData.executionReport?.stopLoss == null
            fBinder!!.setSLRate(fData.executionReport?.stopLoss, isClean)
            fBinder!!.submitBtnEnableController()
        })
        if (lineTPRate != null) this@FragPositionEdit.lineTPRate!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            val isClean: Boolean = fData.executionReport?.takeProfit == null
            fBinder!!.setTPRate(fData.executionReport?.takeProfit, isClean)
            fBinder!!.submitBtnEnableController()
        })
        if (linePartialClose != null) this@FragPositionEdit.linePartialClose!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            fBinder!!.setPartialClose()
            fBinder!!.submitBtnEnableController()
        })
        // Every text change recomputes whether the submit button is enabled, so an edited comment
        // alone can count as a change.
        if (this@FragPositionEdit.commentEdit != null) {
            this@FragPositionEdit.commentEdit!!.addTextChangedListener(object : MTextWatcher() {
                override fun filter(s: String) {
                    fBinder!!.submitBtnEnableController()
                }
            })
        }
        this@FragPositionEdit.commentEdit?.setOnSafeClickListener { logAnalyticsSelect("position_edit_comment") }
    }

    /**
     * These view fields are assigned only in initHolder and may be null when the layout lacks the
     * id.
     */
    var mCurrentPrice: TextView? = null
    var mProfitLossPips: TextView? = null
    var mProfitLossPipsLabel: TextView? = null
    var mGrossPL: TextView? = null
    var mPLCurrency: TextView? = null
    var mNetProfit: TextView? = null
    var btnModifyPosition: Button? = null
    var lineSlippage: NumericLineView? = null
    var btnClosePosition: Button? = null
    var btnCloseByPosition: Button? = null
    var btnReversePosition: Button? = null
    var trailingStop: CheckBox? = null
    var symbolDetails: TextView? = null
    var side: TextView? = null
    var orderVolume: TextView? = null
    var leftoverVolume: TextView? = null
    var orderId: TextView? = null
    var openTime: TextView? = null
    var openPrice: TextView? = null
    var SLTPSection: View? = null
    var stopLoss: TextView? = null
    var takeProfit: TextView? = null
    var comment: TextView? = null
    var swap: TextView? = null
    var commission: TextView? = null
    var usedMargin: TextView? = null
    var rebate: TextView? = null
    var tradeProfitSection: View? = null
    var constraintRow: View? = null
    var fragmentView: View? = null
    var commentEdit: EditText? = null
    /**
     * The modify button starts disabled. constraintRow is the summary row that putTick colours,
     * and commentEdit is the editable comment, while comment is a plain TextView.
     */
    override fun initHolder(rootView: View) {
        this@FragPositionEdit.fragmentView = rootView
        this@FragPositionEdit.mCurrentPrice = rootView.findViewById(R.id.current_price)
        this@FragPositionEdit.mProfitLossPips = rootView.findViewById(R.id.profit_loss_pips)
        this@FragPositionEdit.mProfitLossPipsLabel = rootView.findViewById(R.id.profit_loss_pips_label)
        this@FragPositionEdit.mGrossPL = rootView.findViewById(R.id.profit_loss)
        this@FragPositionEdit.mPLCurrency = rootView.findViewById(R.id.profit_currency)
        this@FragPositionEdit.mNetProfit = rootView.findViewById(R.id.net_profit)
        this@FragPositionEdit.btnModifyPosition = rootView.findViewById(R.id.btn_modify)
        if (this@FragPositionEdit.btnModifyPosition != null) this@FragPositionEdit.btnModifyPosition!!.setEnabled(false)
        this@FragPositionEdit.lineSlippage = rootView.findViewById(R.id.line_slippage)
        this@FragPositionEdit.lineSLRate = rootView.findViewById(R.id.line_stop_loss)
        this@FragPositionEdit.lineTPRate = rootView.findViewById(R.id.line_take_profit)
        this@FragPositionEdit.linePartialClose = rootView.findViewById(R.id.line_partial_close)
        this@FragPositionEdit.btnClosePosition = rootView.findViewById(R.id.btn_close)
        this@FragPositionEdit.btnCloseByPosition = rootView.findViewById(R.id.btn_close_by)
        this@FragPositionEdit.btnReversePosition = rootView.findViewById(R.id.btn_reverse)
        this@FragPositionEdit.trailingStop = rootView.findViewById(R.id.line_trailing_loss)
        this@FragPositionEdit.symbolDetails = rootView.findViewById(R.id.symbol_details)
        this@FragPositionEdit.side = rootView.findViewById(R.id.side)
        this@FragPositionEdit.orderVolume = rootView.findViewById(R.id.order_volume)
        this@FragPositionEdit.leftoverVolume = rootView.findViewById(R.id.leftover_volume)
        this@FragPositionEdit.orderId = rootView.findViewById(R.id.order_id)
        this@FragPositionEdit.openTime = rootView.findViewById(R.id.open_time)
        this@FragPositionEdit.openPrice = rootView.findViewById(R.id.open_price)
        this@FragPositionEdit.SLTPSection = rootView.findViewById(R.id.sl_tp_section)
        this@FragPositionEdit.stopLoss = rootView.findViewById(R.id.stop_loss)
        this@FragPositionEdit.takeProfit = rootView.findViewById(R.id.take_profit)
        this@FragPositionEdit.comment = rootView.findViewById(R.id.comment)
        this@FragPositionEdit.swap = rootView.findViewById(R.id.swap)
        this@FragPositionEdit.commission = rootView.findViewById(R.id.commission)
        this@FragPositionEdit.usedMargin = rootView.findViewById(R.id.used_margin)
        this@FragPositionEdit.rebate = rootView.findViewById(R.id.rebate)
        this@FragPositionEdit.tradeProfitSection = rootView.findViewById(R.id.trade_profit_section)
        this@FragPositionEdit.constraintRow = rootView.findViewById(R.id.top_summary)
        this@FragPositionEdit.commentEdit = rootView.findViewById(R.id.commentEdit)
    }

    /**
     * Lists every position on the same symbol whose side differs from this one, so this position
     * itself is skipped. If there is no report, nothing is skipped. An empty list still opens the
     * dialog. The chosen position closes at once in one-click mode, and otherwise only after an
     * alert showing both order ids.
     */
    fun clickOnCloseBy() {
        var co: ConnectionObject
        val selectList = ArrayList<PositionLine?>()
        co = connection ?: return
        for (rep in co.cd.tradeData.getPositions(fData.symbol).values) {
            val er = fData.executionReport
            if (er != null && rep.isBuy == er.isBuy) continue
            selectList.add(PositionAdapter.createLineS(co, rep))
        }
        val props = ReportSelectDialog().setListener(selectList) { rep ->
            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                if (GlobalPreferenceManager.isOneClickTrading()) {
                    closeByReport(fData.executionReport, rep)
                } else {
                    Alert()
                            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                            .setTitle(R.string.ui_position)
                            .setMessage(String.format(getString(R.string.ui_close_position_by_confirmation), fData.executionReport?.orderId ?: "", rep.orderId.toString()))
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                override fun done() {
                                    closeByReport(fData.executionReport, rep)
                                }
                            })
                            .show(fragMgr!!, alertTag)
                }
            }
        }
        // This tag and alertTag match the tags goBack looks up, so these dialogs are dismissed
        // when the screen closes.
        props.show(fragMgr!!, "ReportSelectDlg")
    }

    /**
     * Ignored while the fragment is not attached to an activity.
     */
    open fun setTitle(title: String) {
        if (activity != null) activity!!.title = title
    }

    /**
     * Both reports are required, and a null for either sends nothing. The log entry and vibration
     * come before the close-by request.
     */
    fun closeByReport(report: ExecutionReport?, secondaryReport: ExecutionReport?) {
        if (report == null) return
        if (secondaryReport == null) return

        val co = connection ?: return
        co.logCloseBy()
        Vibrator.vibrateButton()
        co.closePositionBy(report, secondaryReport)
    }

    /**
     * Each handler registered here reacts to trade data, account or logon messages for as long as
     * handlerMgr4Frag delivers them. The tick receiver is turned on here and turned off in onStop.
     */
    override fun onStart() {
        super.onStart()
        if (handlerMgr4Frag != null) handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, object : EventsHandlerManager.EventHandler {
            override fun run(args: Bundle) {
                // The trailing stop checkbox and text are updated for any added report, before the
                // id filter below. A missing provider shows it as unchecked.
                this@FragPositionEdit.trailingStop?.isChecked = connection?.cd?.trailingStopProvider?.hasTrailings(fData.executionReport) ?: false

                this@FragPositionEdit.trailingStop?.text = fBinder!!.getTrailingString()
                if (fData.executionReport == null) {
                    goBack()
                    return
                }

                // Only a report whose id matches fData.reportId and that is flagged with changes
                // rebuilds the screen from the report.
                val orderID = args.getLong("quamelio.terminal.execution_report_id_long")
                if (fData.reportId == null || fData.reportId != orderID) return
                if (fData.executionReport?.hasChanges == true) {
                    fBinder!!.initFragmentByReport()
                }
            }
        }
        )
        if (handlerMgr4Frag != null) handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, object : EventsHandlerManager.EventHandler {
            override fun run(args: Bundle) {
                // Messages without an id are ignored. The screen closes when the removed order is
                // the one shown or when no report is held any more.
                if (!args.containsKey("quamelio.terminal.execution_report_id_long")) return
                val savedReport = fData.executionReport
                val orderID = args.getLong("quamelio.terminal.execution_report_id_long")
                if (savedReport == null || savedReport.orderId == orderID) goBack()
            }
        }
        )
        if (handlerMgr4Frag != null) handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED, object : EventsHandlerManager.EventHandler {
            override fun run(data: Bundle) {
                fBinder!!.refreshControlsAccess()
            }
        }
        )
        if (handlerMgr4Frag != null) handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_LOGON, object : EventsHandlerManager.EventHandler {
            override fun run(args: Bundle) {
                // The peer id is treated as a bit mask. Any nonzero AND with SFX_QUOTE_FEED means
                // the quote feed logged on again, so the tick subscription is renewed.
                val isDataFarReconnectedNow = (args.getInt("connection_peer_id") and SfxHelper.SFX_QUOTE_FEED) != 0
                if (isDataFarReconnectedNow) {
                    val co = connection
                    co?.cd?.tickDispatch?.updateSubscription()
                }
            }
        }
        )
        if (tickReceiver != null) {
            val co = connection
            co?.registerTickReceiver(tickReceiver, true)
        }
        // Runs when the SL or TP line refreshes. It recomputes submit enabling and validates
        // against currentPriceForSLTP, which is ZERO until a tick has arrived.
        val extraPriceUpdates = Runnable {
            fBinder!!.submitBtnEnableController()
            fBinder!!.checkSLTPValues(currentPriceForSLTP)
        }
        if (lineSLRate != null) lineSLRate!!.setOnRefreshListener(extraPriceUpdates)
        if (lineTPRate != null) lineTPRate!!.setOnRefreshListener(extraPriceUpdates)
    }

    /**
     * Without a report there is nothing to edit, so the screen closes before any subscription or
     * restore happens. The restore, title and update steps run in that order after the optional
     * exclusive subscription.
     */
    override fun onResume() {
        super.onResume()
        if (fData.executionReport == null) {
            goBack()
            return
        }
        // The subscribe call here and the unsubscribe call in onPause use the same symbol id and
        // argument.
        if (isCorrectData()) if (fData.exclusiveSubscription && fData.symbol != null) {
            val co = connection
            co?.cd?.tickDispatch?.subscribe(fData.executionReport?.symbolId, 1)
        }
        fBinder!!.restoreCellValues()
        fBinder!!.updateTitle()
        fBinder!!.update()
    }

    /**
     * The edited values are saved after the subscription is released. They are saved on every
     * pause, not only when the screen closes.
     */
    override fun onPause() {
        super.onPause()

        if (fData.exclusiveSubscription && fData.symbol != null) {
            val co = connection
            co?.cd?.tickDispatch?.unsubscribe(fData.executionReport?.symbolId, 1)
        }
        storeCellValues()
    }

    override fun onStop() {
        if (tickReceiver != null) {
            val co = connection
            co?.registerTickReceiver(tickReceiver, false)
        }
        super.onStop()
    }

    /**
     * Runs under the connection's settingsMutex, and only when a report exists and this instance
     * is the fragment registered for FRAG_EDIT_POSITION. The order id is stored negated, so order
     * 12345 is saved as -12345. Unchecked SL, TP and partial-close lines are saved as zero.
     */
    fun storeCellValues() {
        val co = connection
        if (co != null) synchronized(co.settingsMutex) {
            if (fData.executionReport != null && FragmentProvider.getFragment(FragmentType.FRAG_EDIT_POSITION) == this) {
                co.connectionSettings!!.orderParams.value = 1
                co.connectionSettings!!.orderId.value = -1 * (fData.executionReport?.orderId ?: 0L)
                co.connectionSettings!!.getOrderSL("" + Application.getStopLevelsModeId()).value = if (lineSLRate != null) (if (lineSLRate!!.isChecked) lineSLRate!!.value else ZERO)!!.toFloat() else ZERO!!.toFloat()
                co.connectionSettings!!.getOrderTP("" + Application.getStopLevelsModeId()).value = if (lineTPRate != null) (if (lineTPRate!!.isChecked) lineTPRate!!.value else ZERO)!!.toFloat() else ZERO!!.toFloat()
                co.connectionSettings!!.orderSlippage.value = (if (lineSlippage != null) (if (lineSlippage!!.isChecked() == false) lineSlippage!!.value else ZERO) else ZERO)!!.toFloat()
                co.connectionSettings!!.orderPartial!!.value = if (linePartialClose != null) (if (linePartialClose!!.isChecked) linePartialClose!!.value else ZERO)!!.toFloat() else ZERO!!.toFloat()
            }
        }
    }

    /**
     * First removes the refresh listeners and closes the input dialogs of the three lines, so they
     * stop calling back into this fragment. Then it dismisses the confirmation dialog, the
     * close-by list and this order's alert by their tags, and only then navigates back.
     */
    private fun goBack() {
        if (linePartialClose != null) this@FragPositionEdit.linePartialClose!!.setOnRefreshListener(null)
        if (linePartialClose != null) this@FragPositionEdit.linePartialClose!!.closeDialog()
        if (lineTPRate != null) this@FragPositionEdit.lineTPRate!!.setOnRefreshListener(null)
        if (lineTPRate != null) this@FragPositionEdit.lineTPRate!!.closeDialog()
        if (lineSLRate != null) this@FragPositionEdit.lineSLRate!!.setOnRefreshListener(null)
        if (lineSLRate != null) this@FragPositionEdit.lineSLRate!!.closeDialog()
        var dlg = fragMgr?.findFragmentByTag("confirm_dlg") as RotatableDialogFragment?
        if (dlg != null) dlg.dismiss()
        dlg = fragMgr?.findFragmentByTag("ReportSelectDlg") as RotatableDialogFragment?
        if (dlg != null) dlg.dismiss()
        val alert = fragMgr?.findFragmentByTag(alertTag) as Alert?
        if (alert != null) alert.dismiss()
        onBackPressed()
    }

    /**
     * One class serves two flows. With partial false it modifies SL, TP and comment; with partial
     * true it closes part of the volume. Each click first passes the additional trading session
     * check, which runs action only when allowed.
     */
    private inner class ConfirmClickListener(parent: TTFragment<*, *>, partial: Boolean) : OnDoubleClickTrading() {
        private val parent: TTFragment<*, *>
        private val partial: Boolean
        override fun click(v: View?) {
            val co = connection ?: return

            logAnalyticsSelect("position_edit_modify")
            AdditionalTradingSessionAlert.checkOrDo(fData.symbol!!, { action(co, v) }, null, co, fragMgr, isAdded)
        }

        /**
         * The clicked view is disabled while the flow is set up and enabled again when action
         * returns. It is re-enabled even when the confirmation or login step finishes later. In
         * simple trade mode, an invalid SL or TP stops the request with a toast before any login
         * or confirmation.
         */
        private fun action(co: ConnectionObject, v: View?) {
            val er: ExecutionReport = fData.executionReport ?: return
            val sy: Symbol = fData.symbol ?: return
            v?.setEnabled(false)
            if (GlobalPreferenceManager.isSimpleTradeMode) {
                if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                    showToast(getString(R.string.msg_reject_request_canceled) + "\n" + getString(R.string.msg_wrong_sltp_warning))
                    v?.setEnabled(true)
                    return
                }
            }
            if (co.isTradeEnabled(activity)) {
                if (partial) {
                    GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                        // A confirmation dialog is shown when confirmations are on, and also when
                        // SL/TP warnings exist even if confirmations are off. Only a warning-free,
                        // unconfirmed request is sent directly.
                        if (GlobalPreferenceManager.isShouldConfirm) {
                            makeConfirmationDialog(er, parent)
                        } else if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                            makeConfirmationDialog(er, parent)
                        } else if (linePartialClose!!.isChecked()) { //Если не установлен флаг - ничего не происходит
                            // The line holds lots, and multiplying by qty2LotDivider gives the
                            // quantity sent. For example, 0.5 with a divider of 1000 gives 500.
                            // The lot value is then saved per symbol as the last partial close
                            // amount.
                            val qty = linePartialClose!!.getValue().multiply(sy.qty2LotDivider)
                            co.closePosition(er, qty)
                            co.connectionSettings!!.getPartialCloseValue(sy.id).value = linePartialClose!!.getValue().toFloat()
                            FxLog.info(LogSubItem(39, LogSubItem(sy.getTextQtyFullAsIs(qty), sy.getTextQtyFullAsIs(qty)), er.getReportInfo(co)), AppComponent.TRADE, true, co)
                        }
                    }
                } else {
                    GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                        if (GlobalPreferenceManager.isShouldConfirm) {
                            val dlg = ConfirmationDialog.newInstance(parent, orderConfirmFiller, er.getSymbolNameExt(), getString(R.string.ui_position), false, ConfirmProcessor(false), true)
                            dlg.show(fragMgr!!, "confirm_dlg")
                        } else if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                            val dlg = ConfirmationDialog.newInstance(parent, orderConfirmFiller, er.getSymbolNameExt(), getString(R.string.ui_position), false, ConfirmProcessor(false), true)
                            dlg.show(fragMgr!!, "confirm_dlg")
                        } else {
                            Vibrator.vibrateButton()
                            // An unchecked line sends ZERO. A checked line sends getSlPrice or
                            // getTpPrice, which is null on non-gross accounts.
                            val sl: TTDecimal? = if (lineSLRate!!.isChecked()) getSlPrice() else ZERO
                            val tp: TTDecimal? = if (lineTPRate!!.isChecked()) getTpPrice() else ZERO
                            // Nothing is sent when the binder sees no change to SL, TP or comment.
                            // The comment is passed only when it changed and is null otherwise.
                            if (fBinder!!.isSLChanged() || fBinder!!.isTPChanged() || fBinder!!.isCommentChanged()) {
                                var comment: String? = null
                                if (fBinder!!.isCommentChanged()) {
                                    comment = commentEdit!!.getText().toString()
                                }
                                co.replaceOrder(
                                        er.orderId,
                                        er.symbolId,
                                        er.side,
                                        er.ordType,
                                        er.price,
                                        null,
                                        null,
                                        er.orderQty,
                                        er.leavesQty,
                                        ZERO,
                                        null,
                                        sl,
                                        tp,
                                        null,
                                        ETimeInForce.GOOD_TILL_CANCEL,
                                        null,
                                        comment,
                                        null
                                )
                                logReplaceOrderRequest(sl, tp)
                            }
                        }
                    }
                }
            }
            v?.setEnabled(true)
        }

        init {
            this.parent = parent
            this.partial = partial
        }
    }

    /**
     * Fills the shared confirmation layout for a modification. It hides the volume row and shows
     * SL and TP rows only for checked lines, using the lines' display text. It shows the open
     * price and the side in bid or ask colour. When either level has a warning, it adds an error
     * message and paints the offending value red.
     */
    var orderConfirmFiller: ConfirmationDialog.IFConfirmDlgFiller = object : ConfirmationDialog.IFConfirmDlgFiller {
        override fun fillConfirmDlg(view: View) {
            val mVolume: View = view.findViewById(R.id.et_import)
            val mStopLoss: View = view.findViewById(R.id.sl_import)
            val mTakeProfit: View = view.findViewById(R.id.tp_import)
            val mc = view.findViewById<LinearLayout>(R.id.message_content)
            val strMessages: TextView = view.findViewById(org.koin.android.R.id.message)
            val tvTP: TextView = mTakeProfit.findViewById(R.id.take_profit)
            val tvSL: TextView = mStopLoss.findViewById(R.id.stop_loss)
            val strInfo = StringBuilder()
            if (view.findViewById<View>(R.id.order_type) != null) {
                (view.findViewById<View>(R.id.order_type) as TextView).setText(R.string.ui_modify_position)
            }

            // cind to hiden quantity in confirmation about replace
            val cancel = view.findViewById<View>(R.id.volume)
            (cancel.parent as View).visibility = View.GONE
            val iv_volume = view.findViewById<View>(R.id.volume) as TextView
            iv_volume.text = getString(R.string.ui_undefined)
            if (this@FragPositionEdit.lineTPRate!!.isChecked()) {
                mTakeProfit.visibility = View.VISIBLE
                tvTP.text = this@FragPositionEdit.lineTPRate!!.text
            } else {
                mTakeProfit.visibility = View.GONE
                tvTP.text = getString(R.string.ui_undefined)
            }
            if (this@FragPositionEdit.lineSLRate!!.isChecked()) {
                mStopLoss.visibility = View.VISIBLE
                tvSL.text = this@FragPositionEdit.lineSLRate!!.text
            } else {
                mStopLoss.visibility = View.GONE
                tvSL.text = getString(R.string.ui_undefined)
            }
            mVolume.visibility = View.GONE
            val unPrice = view.findViewById<View>(R.id.order_type_label) as TextView
            unPrice.text = getString(R.string.ui_operation_type_label)
            val earn = view.findViewById<View>(R.id.open_price) as TextView
            earn.text = fData.symbol?.format(fData.executionReport?.price)
            val profitLoss = view.findViewById<View>(R.id.order_side) as TextView
            profitLoss.text = fData.executionReport?.humanSide
            profitLoss.setTextColor(theColor(if (fData.executionReport?.isBuy == true) R.color.bid else R.color.ask))

            if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                val msg = getString(R.string.msg_error_wrong_sl_tp_values)
                addMessageError(strInfo, msg)
            }
            if (hasWarnStopLoss()) tvSL.setTextColor(theColor(R.color.tt_red))
            if (hasWarnTakeProfit()) tvTP.setTextColor(theColor(R.color.tt_red))
            // The message area is shown only when at least one error message was collected, and
            // hidden otherwise.
            if (strInfo.isNotEmpty()) {
                mc.visibility = View.VISIBLE
                strMessages.text = strInfo.toString()
            } else mc!!.makeGone()
        }
    }

    /**
     * Used by the partial flow. It pairs the partial close filler with a processor that performs
     * the partial close, under the tag that goBack dismisses.
     */
    private fun makeConfirmationDialog(er: ExecutionReport, parent: TTFragment<*, *>) {
        val dlg = ConfirmationDialog.newInstance(parent, partialCloseFiller, er.getSymbolNameExt(), getString(R.string.ui_position), false, ConfirmProcessor(true), true)
        dlg.show(fragMgr!!, "confirm_dlg")
    }

    /**
     * Reads the symbol's latest tick, not prevTick: the bid for a buy position and the ask for a
     * sell position. It is null when there is no report. This is the base price for the warning
     * checks below.
     */
    private val basePriceForSLTP: TTDecimal?
        private get() {
            val executionReport = fData.executionReport
            return if (executionReport != null) {
                val isBuy = executionReport.isBuy
                val tick = executionReport.getSymbol().lastTick
                if (isBuy) tick.bid else tick.ask
            } else {
                null
            }
        }

    /**
     * Warnings apply only to gross accounts. Any other account type, or a missing report or
     * connection, gives false.
     */
    fun hasWarnStopLoss(): Boolean {
        val executionReport = fData.executionReport
        if (executionReport != null) {
            val connection = connection
            if (connection != null) {
                if (connection.isGrossAccountType) {
                    if (MathStopLevels.hasWarningStopLoss(lineSLRate, executionReport.getSymbol(), executionReport.isBuy, executionReport.getLeavesQty()!!, basePriceForSLTP, connection)) return true
                }
            }
        }
        return false
    }

    /**
     * Same rules as hasWarnStopLoss, applied to the take profit line.
     */
    fun hasWarnTakeProfit(): Boolean {
        val executionReport = fData.executionReport
        if (executionReport != null) {
            val connection = connection
            if (connection != null) {
                if (connection.isGrossAccountType) {
                    if (MathStopLevels.hasWarningTakeProfit(lineTPRate, executionReport.getSymbol(), executionReport.isBuy, executionReport.getLeavesQty()!!, basePriceForSLTP, connection)) return true
                }
            }
        }
        return false
    }

    /**
     * Closes the whole position. A missing connection or symbol stops the click before the session
     * check.
     */
    inner class DeleteConfirm : OnDoubleClickTrading() {
        override fun click(v: View?) {
            val co = connection ?: return
            if (fData.symbol == null) return

            logAnalyticsSelect("position_edit_close")
            AdditionalTradingSessionAlert.checkOrDo(fData.symbol!!, { checkConfirmation(co, v) }, null, co, fragMgr, isAdded)
        }

        /**
         * Nothing happens when the fragment is detached or trading is disabled. Otherwise the
         * close is sent after login confirmation, and also after the alert when confirmations are
         * on.
         */
        private fun checkConfirmation(co: ConnectionObject, v: View?) {
            if (activity == null || co.isTradeEnabled(activity) == false) return
            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                if (GlobalPreferenceManager.isShouldConfirm) {
                    Alert()
                            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                            .setTitle(R.string.ui_position)
                            .setMessage(R.string.ui_close_position_confirmation)
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                override fun done() {
                                    action(co)
                                }
                            })
                            .show(fragMgr!!, alertTag)
                } else {
                    action(co)
                }
            }
        }

        /**
         * A null quantity is passed here, while the partial close paths pass a computed quantity
         * to the same call.
         */
        fun action(co: ConnectionObject) {
            if (fData.executionReport == null) return
            Vibrator.vibrateButton()
            co.logCloseOnePosition()
            co.closePosition(fData.executionReport!!, null)
        }
    }

    /**
     * Reverses the position using the same gating as DeleteConfirm: session check, trading-enabled
     * check, login confirmation and then an optional alert.
     */
    private inner class ReverseConfirm : OnDoubleClickTrading() {
        override fun click(v: View?) {
            val co = connection ?: return
            logAnalyticsSelect("position_edit_revers_position")
            AdditionalTradingSessionAlert.checkOrDo(fData.symbol!!, { action(co, v) }, null, co, fragMgr, isAdded)
        }

        private fun action(co: ConnectionObject, v: View?) {
            if (activity == null || co.isTradeEnabled(activity) == false) return
            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                if (GlobalPreferenceManager.isShouldConfirm) {
                    Alert()
                            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                            .setTitle(R.string.ui_position)
                            .setMessage(R.string.ui_reverse_position_confirmation)
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                override fun done() {
                                    Vibrator.vibrateButton()
                                    co.logReverseOnePosition()
                                    co.reversePosition(fData.executionReport)
                                }
                            })
                            .show(fragMgr!!, alertTag)
                } else {
                    Vibrator.vibrateButton()
                    co.logReverseOnePosition()
                    co.reversePosition(fData.executionReport)
                }
            }
        }
    }

    /**
     * A separator is added only between messages, so the first message has none.
     */
    private fun addMessageError(strMessages: StringBuilder, string: String) {
        if (strMessages.length > 0) strMessages.append("/n")
        strMessages.append(string)
    }

    /**
     * Fills the confirmation layout for a partial close. Unlike orderConfirmFiller, it shows the
     * volume row with the partial close line's text.
     */
    var partialCloseFiller: ConfirmationDialog.IFConfirmDlgFiller = object : ConfirmationDialog.IFConfirmDlgFiller {
        override fun fillConfirmDlg(view: View) {
            val currency: TextView
            val profitLoss: TextView
            val earn: TextView
            val cancel = view.findViewById<View>(R.id.volume)
            (cancel.parent as View).visibility = View.VISIBLE
            val iv_volume = view.findViewById<View>(R.id.volume) as TextView
            iv_volume.text = linePartialClose!!.stringValue
            if (view.findViewById<View>(R.id.order_type) != null) {
                (view.findViewById<View>(R.id.order_type) as TextView).setText(R.string.ui_partial_close_camel_case)
            }

            currency = view.findViewById(R.id.order_type_label)
            currency.text = getString(R.string.ui_operation_type_label)
            earn = view.findViewById(R.id.open_price)
            earn.text = fData.symbol?.format(fData.executionReport?.price)
            profitLoss = view.findViewById(R.id.order_side)
            profitLoss.text = fData.executionReport?.humanSide
            profitLoss.setTextColor(theColor(if (fData.executionReport?.isBuy == true) R.color.bid else R.color.ask))
        }
    }

    /**
     * Runs when the user confirms a dialog opened by ConfirmClickListener. The flag chooses
     * between the partial close path and the modify path, and each repeats the matching direct
     * path in action. The vibration happens even when there is no connection.
     */
    private inner class ConfirmProcessor constructor(partialClose: Boolean) : ConfirmationDialog.IFConfirmProcessor {
        var partialCloseConfirmation: Boolean
        override fun onConfirm(view: View?) {
            Vibrator.vibrateButton()
            val co = connection ?: return

            val rep = fData.executionReport
            if (rep != null) {
                if (partialCloseConfirmation) {
                    if (linePartialClose!!.isChecked()) { //Если не установлен флаг - ничего не происходит
                        val sy = fData.symbol ?: return
                        val qty = linePartialClose!!.getValue().multiply(sy.qty2LotDivider)
                        co.closePosition(rep, qty)

                        co.connectionSettings!!.getPartialCloseValue(sy.id).value = linePartialClose!!.getValue().toFloat()
                        FxLog.info(
                                LogSubItem(39, LogSubItem(sy.getTextQtyFullAsIs(qty), sy.getTextQtyFullAsIs(qty)), rep.getReportInfo(co)),
                                AppComponent.TRADE, true, co
                        )
                    }
                } else {
                    val sl: TTDecimal? = if (lineSLRate!!.isChecked()) getSlPrice() else ZERO
                    val tp: TTDecimal? = if (lineTPRate!!.isChecked()) getTpPrice() else ZERO
                    if (fBinder!!.isSLChanged() || fBinder!!.isTPChanged() || fBinder!!.isCommentChanged()) {
                        var comment: String? = null
                        if (fBinder!!.isCommentChanged()) {
                            comment = commentEdit!!.getText().toString()
                        }
                        co.replaceOrder(
                                rep.orderId,
                                rep.symbolId, rep.side, rep.ordType,
                                rep.price, null, null,
                                rep.orderQty, rep.leavesQty, ZERO,
                                null, sl, tp,
                                null, ETimeInForce.GOOD_TILL_CANCEL, null, comment,
                                null
                        )
                        logReplaceOrderRequest(sl, tp)
                    }
                }
            }
        }

        /**
         * Returning true closes the confirmation dialog after the confirm click.
         */
        override fun dismissAfterClick(): Boolean {
            return true
        }

        init {
            partialCloseConfirmation = partialClose
        }
    }

    /**
     * Null for non-gross accounts or an unchecked line. Otherwise SlTp turns the line value into a
     * price using the report. It requires a connection.
     */
    fun getSlPrice(): TTDecimal? {
        val co = connection!!
        return if (co.isGrossAccountType == false) null else if (!lineSLRate!!.isChecked()) null else SlTp.getPriceStopLoss(lineSLRate!!.value, fData.executionReport, null)
    }

    /**
     * Take profit counterpart of getSlPrice, with the same null cases.
     */
    fun getTpPrice(): TTDecimal? {
        val co = connection!!
        return if (co.isGrossAccountType == false) null else if (!lineTPRate!!.isChecked()) null else SlTp.getPriceTakeProfit(lineTPRate!!.value, fData.executionReport, null)
    }

    /**
     * This property uses the report's own value, while the function below converts a given price.
     * Both go through SlTp with the current report.
     */
    val tpByMode: TTDecimal?
        get() = SlTp.getTakeProfitByMode(fData.executionReport)

    fun getTpByMode(tpPrice: TTDecimal?): TTDecimal? {
        return SlTp.getTakeProfitByMode(tpPrice, fData.executionReport, null)
    }

    val slByMode: TTDecimal?
        get() = SlTp.getStopLossByMode(fData.executionReport)

    fun getSlByMode(price: TTDecimal?): TTDecimal? {
        return SlTp.getStopLossByMode(price, fData.executionReport, null)
    }

    /**
     * Logs only what changed. With no existing stop, a checked line logs the new value. With an
     * existing stop, unchecking logs an empty string and a checked line logs the value only if it
     * differs. For example, an old SL of 1.0950 sent again as 1.0950 compares equal and is left
     * out. Take profit follows the same rules.
     */
    fun logReplaceOrderRequest(sl: TTDecimal?, tp: TTDecimal?) {
        val sy = fData.symbol ?: return
        val formatter = sy.formatter ?: return
        if (fData.executionReport == null) return
        val list = ArrayList<LogSubItem>()
        val slValue: String?
        slValue = if (fData.executionReport?.stopLoss == null) {
            if (!lineSLRate!!.isChecked()) null else formatter.formatMath(sl)
        } else {
            if (!lineSLRate!!.isChecked()) theEmptyString else if (sl?.compareTo(fData.executionReport!!.stopLoss) != 0) formatter.formatMath(sl) else null
        }
        if (slValue != null) {
            list.add(LogSubItem(69, LogSubItem(155), LogSubItem(slValue, slValue)))
        }
        val tpValue: String?
        tpValue = if (fData.executionReport?.takeProfit == null) {
            if (!lineTPRate!!.isChecked()) null else formatter.formatMath(tp)
        } else {
            if (!lineTPRate!!.isChecked()) theEmptyString else if (tp?.compareTo(fData.executionReport!!.takeProfit) != 0) formatter.formatMath(tp) else null
        }
        if (tpValue != null) {
            list.add(LogSubItem(69, LogSubItem(59), LogSubItem(tpValue, tpValue)))
        }
        if (fBinder!!.isCommentChanged()) {
            list.add(LogSubItem(69, LogSubItem(66), LogSubItem(commentEdit!!.getText().toString(), commentEdit!!.getText().toString())))
        }
        // A request with nothing to list still gets one empty entry, so a log line is always
        // written.
        if (list.isEmpty()) {
            list.add(
                    LogSubItem(theEmptyString, theEmptyString)
            )
        }
        val co: ConnectionObject = connection!!
        FxLog.info(
                LogSubItem(
                        32,
                        fData.executionReport!!.getReportInfo(co), LogSubItem(list)
                ),
                AppComponent.TRADE, true, co
        )
    }

    /**
     * One tag per order, so goBack can find this position's alert. For example, order 42 gives
     * "AlertDlg42". When there is no report, it falls back to reportId.
     */
    private val alertTag: String
        private get() = "AlertDlg" + (fData.executionReport?.orderId ?: fData.reportId).toString()

    /**
     * These listeners are created when the fragment is constructed and attached to buttons in
     * onViewCreatedEx.
     */
    var closeConfirm: View.OnClickListener = DeleteConfirm()
    var reverseConfirm: View.OnClickListener = ReverseConfirm()
    var partialCloseConfirm: View.OnClickListener = ConfirmClickListener(this, true)

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.order_position_edit, menu)
    }

    /**
     * isSafeClick is checked first for every item. When it fails, or the item is not the chart,
     * the base class handles the selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (SafeClickListener.isSafeClick() && item.itemId == R.id.show_chart) {
            logAnalyticsSelect("position_edit_show_chart")
            activateChartView(fData.symbol, FragmentType.FRAG_EDIT_POSITION)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }
}
