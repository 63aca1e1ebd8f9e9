/*
 * Shows one net position and lets the user reverse it, close it fully or close part of it.
 * initHolder caches the views. onViewCreated hides the sections this screen does not use, and
 * onViewCreatedEx wires the reverse and close buttons. Each button first asks for confirmation
 * after login, then opens a dialog listing OCO pairs, a plain confirmation, or sends the order
 * directly. Shared state lives in fData (position, symbol, cached cross rate, P&L values) and
 * fBinder. onStart/onStop and onResume/onPause pair subscription, message handlers and tick
 * updates, while updatePositionSide and updatePL fill the views from fData.
 */
package quamelio.terminal.app.portfolio.position_edit

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.app.portfolio.ui.ListScrollView
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.logAnalyticsSelect

/**
 * Open so subclasses can extend it; setTitle is the only open member here.
 */
open class FragPositionNetEdit: TTFragment<FDPositionNetEdit, FBPositionNetEdit>() {
    /**
     * Also passed to activateChartView when the chart menu item is chosen.
     */
    override val fragmentType = FragmentType.FRAG_EDIT_POSITION_NET

    //layouts
    var table: TableLayout? = null

    //views
    lateinit var fragmentView: View
    var scroll: ListScrollView? = null

    var initialLayout: View? = null
    var stopLossLayout: View? = null
    var takeProfitLayout: View? = null
    var detailsNetPlLayout: View? = null

    var mCurrentPrice: TextView? = null
    var mProfitLossPips: TextView? = null
    var mProfitLossPipsLabel: TextView? = null
    var mTitlePL: TextView? = null
    var mTitlePLCurrency: TextView? = null
    var mDetailsProfitNet: TextView? = null
    var btnModifyPosition: Button? = null
    var lineSlippage: NumericLineView? = null
    var lineSLRate: NumericLineView? = null
    var lineTPRate: NumericLineView? = null
    var linePartialClose: NumericLineView? = null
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
    var commission: TextView? = null
    var swap: TextView? = null
    var commentEdit: EditText? = null
    var usedMargin: TextView? = null
    var tradeProfitSection: View? = null
    var rebate: TextView? = null
    var plLayout: View? = null
    var constraintRow: View? = null
    /**
     * Rebuilt by setOcoPairsList from fBinder.strategies before every reverse or close. When it is
     * non-empty and the table has rows, the action goes through the OCO-pair deletion dialog
     * instead of the plain confirmation.
     */
    var resultOcoPairsList: ArrayList<IListable> = ArrayList()


    /**
     * The binder gets this fragment, so it can reach the fragment's views and fields.
     */
    override fun createBinder() : FBPositionNetEdit
    {
        return FBPositionNetEdit(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.position_net_edit, container, false)
    }

    /**
     * Must run before updatePositionSide, which passes the lateinit fragmentView to FxAppHelper
     * and would throw if it were unset.
     */
    override fun initHolder(view: View) {
        fragmentView = view

        table = fragmentView.findViewById(R.id.list_table)
        scroll = fragmentView.findViewById(R.id.scroll_view)
        initialLayout = fragmentView.findViewById(R.id.initialLayout)
        stopLossLayout = fragmentView.findViewById(R.id.stopLossLayout)
        takeProfitLayout = fragmentView.findViewById(R.id.takeProfitLayout)
        detailsNetPlLayout = fragmentView.findViewById(R.id.netPLLayout)
        mCurrentPrice = fragmentView.findViewById(R.id.current_price)
        mProfitLossPips = fragmentView.findViewById(R.id.profit_loss_pips)
        mProfitLossPipsLabel = fragmentView.findViewById(R.id.profit_loss_pips_label)
        mTitlePL = fragmentView.findViewById(R.id.profit_loss)
        mTitlePLCurrency = fragmentView.findViewById(R.id.profit_currency)
        mDetailsProfitNet = fragmentView.findViewById(R.id.net_profit)
        // The lookups ending in !! throw at once if the layout lacks that id, so these views are
        // required. The other lookups may stay null, and later code null-checks them.
        btnModifyPosition = fragmentView.findViewById<Button>(R.id.btn_modify)!!
        // Starts disabled; onViewCreated also hides it, so modifying is not offered on this
        // screen.
        btnModifyPosition?.setEnabled(false)
        lineSlippage = fragmentView.findViewById<NumericLineView>(R.id.line_slippage)!!
        lineSLRate = fragmentView.findViewById<NumericLineView>(R.id.line_stop_loss)!!
        lineTPRate = fragmentView.findViewById<NumericLineView>(R.id.line_take_profit)!!
        linePartialClose = fragmentView.findViewById<NumericLineView>(R.id.line_partial_close)!!
        btnClosePosition = fragmentView.findViewById<Button>(R.id.btn_close)!!
        btnCloseByPosition = fragmentView.findViewById(R.id.btn_close_by)
        btnReversePosition = fragmentView.findViewById(R.id.btn_reverse)
        trailingStop = fragmentView.findViewById(R.id.line_trailing_loss)
        symbolDetails = fragmentView.findViewById(R.id.symbol_details)
        side = fragmentView.findViewById(R.id.side)
        orderVolume = fragmentView.findViewById(R.id.order_volume)
        leftoverVolume = fragmentView.findViewById(R.id.leftover_volume)
        orderId = fragmentView.findViewById(R.id.order_id)
        openTime = fragmentView.findViewById(R.id.open_time)
        openPrice = fragmentView.findViewById(R.id.open_price)
        SLTPSection = fragmentView.findViewById(R.id.sl_tp_section)
        stopLoss = fragmentView.findViewById(R.id.stop_loss)
        comment = fragmentView.findViewById(R.id.comment)
        commission = fragmentView.findViewById(R.id.commission)
        swap = fragmentView.findViewById(R.id.swap)
        usedMargin = fragmentView.findViewById(R.id.used_margin)
        rebate = fragmentView.findViewById(R.id.rebate)
        tradeProfitSection = fragmentView.findViewById(R.id.trade_profit_section)
        takeProfit = fragmentView.findViewById(R.id.take_profit)
        constraintRow = fragmentView.findViewById(R.id.top_summary)
        commentEdit = fragmentView.findViewById(R.id.commentEdit)
        plLayout = fragmentView.findViewById(R.id.pl_layout)
    }

    override fun onViewCreated( view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Hides the sections that are not used for editing a net position: initial, SL/TP, net P&L
        // details, trailing stop, close-by, modify and comment editing. The rebate row is hidden
        // through its parent until updatePL finds a rebate.
        initialLayout?.visibility = View.GONE
        (rebate?.parent as ViewGroup?)?.visibility = View.GONE

        stopLossLayout?.visibility = View.GONE
        takeProfitLayout?.visibility = View.GONE
        detailsNetPlLayout?.visibility = View.GONE
        trailingStop?.visibility = View.GONE

        lineSLRate?.visibility = View.GONE
        lineTPRate?.visibility = View.GONE

        btnCloseByPosition?.visibility = View.GONE

        btnModifyPosition?.visibility = View.GONE
        commentEdit?.visibility = View.GONE

        // Fills resultOcoPairsList from the binder's current strategies as soon as the view
        // exists.
        setOcoPairsList()
    }

    override fun onViewCreatedEx(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreatedEx(view, savedInstanceState)

        // Reverse flow: nothing happens without a position. Otherwise the whole decision runs only
        // inside confirmOperationAfterLogin's callback. The OCO list is refreshed first, so the
        // dialog shows the strategies that exist at click time.
        btnReversePosition?.setOnClickListener(object : OnDoubleClickTrading() {
            override fun click(v: View?) {
                val pos = fData.position
                if (pos != null) {
                    GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                        setOcoPairsList()
                        // OCO pairs exist, so the user confirms in a dialog that lists them, and
                        // reverse runs only from its done callback. Otherwise isShouldConfirm
                        // decides between a plain confirmation and an immediate reverse.
                        // connection!! throws if the connection is gone when the action finally
                        // runs.
                        if (table != null && table!!.childCount != 0 && resultOcoPairsList.isNotEmpty()) {
                            AlertManager.openConfirmDialogDeleteOCOPairs(
                                SpannableStringBuilder(getString(R.string.ui_reverse_position_confirmation)),
                                resultOcoPairsList, connection, fragMgr
                            ) {
                                pos.reverse(connection!!)
                            }
                        } else if (GlobalPreferenceManager.isShouldConfirm){
                            openConfirmDialog(pos, getString(R.string.ui_reverse_position_confirmation)) {
                                pos.reverse(connection!!)
                            }
                        } else {
                            pos.reverse(connection!!)
                        }
                    }
                }
            }
        })

        // Copied to a local val so the listeners can use it without null checks. The close button
        // gets a listener only when the partial-close line exists.
        val partialCloseLine = linePartialClose
        if (partialCloseLine != null) {
            btnClosePosition?.setOnClickListener(object : OnDoubleClickTrading() {
                override fun click(v: View?) {
                    // The connection is captured at click time, and the click is ignored without
                    // one. The callbacks below use this captured conn.
                    val conn = connection ?: return
                    val view = partialCloseLine
                    val pos = fData.position
                    if (pos != null) {
                        GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                            setOcoPairsList()
                            // Four outcomes. Checked with OCO pairs gives a partial close after
                            // the OCO dialog. Checked without them gives a partial close with an
                            // optional confirmation. Unchecked with OCO pairs gives a full close
                            // after the OCO dialog. Otherwise it is a full close with an optional
                            // confirmation.
                            if (table != null && table!!.childCount != 0 && resultOcoPairsList.isNotEmpty() && view.isChecked) {
                                AlertManager.openConfirmDialogDeleteOCOPairs(
                                    SpannableStringBuilder(getString(R.string.ui_partial_position_confirmation)),
                                    resultOcoPairsList, connection, fragMgr
                                ) {
                                    // The entered value is scaled by the symbol's qty2LotDivider
                                    // before sending, e.g. value 2 with a divider of 1000 sends
                                    // 2000. fData.symbol!! throws if the symbol is unset.
                                    val amnt = view.value.multiply(fData.symbol!!.qty2LotDivider)
                                    pos.closePart(conn, amnt)
                                }
                            } else if (view.isChecked) {
                                if (GlobalPreferenceManager.isShouldConfirm) {
                                    openConfirmDialog(pos, getString(R.string.ui_partial_position_confirmation)) {
                                        val amnt = view.value.multiply(fData.symbol!!.qty2LotDivider)
                                        pos.closePart(conn, amnt)
                                    }
                                } else {
                                    val amnt = view.value.multiply(fData.symbol!!.qty2LotDivider)
                                    pos.closePart(conn, amnt)
                                }
                            } else {
                                if (table != null && table!!.childCount != 0 && resultOcoPairsList.isNotEmpty()) {
                                    AlertManager.openConfirmDialogDeleteOCOPairs(
                                        SpannableStringBuilder(getString(R.string.ui_close_position_confirmation)),
                                        resultOcoPairsList, connection, fragMgr
                                    ) {
                                        pos.close(conn)
                                    }
                                } else if (GlobalPreferenceManager.isShouldConfirm) {
                                    openConfirmDialog(pos, getString(R.string.ui_close_position_confirmation)) {
                                        pos.close(conn)
                                    }
                                } else {
                                    pos.close(conn)
                                }
                            }
                        }
                    }
                }
            })
            // Toggling partial close lets the binder update the partial-close state and then
            // recompute whether the submit button is enabled.
            partialCloseLine.setOnCheckedChangeListener { _, _ ->
                fBinder.setPartialClose()
                fBinder.submitBtnEnableController()
            }
        }
    }

    /**
     * Shows an OK/Cancel alert titled with the positions string. onDone runs only when the user
     * presses OK, and cancel does nothing.
     */
    private fun openConfirmDialog(pos : PositionReport, msg : String, onDone: ()->Unit) {
        Alert()
            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setTitle(R.string.ui_positions)
            .setMessage(msg)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    onDone()
                }
                override fun cancel() {}
            })
            .show(fragMgr)
    }

    /**
     * Clears and refills the shared list, one entry per strategy: its title plus the first
     * report's order id as text. Without a first report, Kotlin's null-safe toString yields the
     * text "null". Returns the same list instance that the field holds.
     */
    fun setOcoPairsList(): ArrayList<IListable> {
        resultOcoPairsList.clear()
        val list = fBinder.strategies
        for(strategy in list)
        {
            val firstReport = strategy.firstReport
            resultOcoPairsList.add(ListableItem(strategy.getTitle(false, false), null, firstReport?.orderId.toString()))
        }
        return resultOcoPairsList
    }


    /**
     * Detaches the partial-close refresh listener and closes its numeric dialog. While the
     * fragment is added, it dismisses any confirm, report-select or position alert dialog found by
     * tag. Then it navigates back.
     */
    fun goBack() {
        if (linePartialClose != null) {
            linePartialClose!!.setOnRefreshListener(null)
            linePartialClose!!.closeDialog()
        }

        if (isAdded) {
            val fm = fragMgr
            if (fm != null) {
                var f = fm.findFragmentByTag("confirm_dlg")
                if (f != null) (f as RotatableDialogFragment).dismiss()
                f = fm.findFragmentByTag("ReportSelectDlg")
                if (f != null) (f as RotatableDialogFragment).dismiss()
                f = fm.findFragmentByTag(alertTag)
                if (f != null) (f as Alert).dismiss()
            }
        }
        onBackPressed()
    }

    /**
     * Built from the current position id, e.g. id 42 gives "AlertDlg42". Without data or a
     * position the suffix is "null".
     */
    private val alertTag: String
        get() {
            val report = data
            val ttreportRefId = report?.position?.id
            return "AlertDlg" + ttreportRefId
        }

    /**
     * Does nothing until both symbol and position are known. The net quantity is longQty minus
     * shortQty.
     */
    fun updatePositionSide() {
        val symbol = fData.symbol ?: return
        val report = fData.position ?: return
        FxAppHelper.setLotLabelVisibility(fragmentView, R.id.volume_label)
        if (symbolDetails != null) symbolDetails!!.text = report.symbol?.title
        var qty = report.longQty.subtract(report.shortQty)
        var sideColor: Int = TTPref.COLOR_GREEN
        var sideText = 0
        // A negative net means a short position: it is shown as SELL in red with its absolute
        // size. Zero or positive shows BUY in green, e.g. long 3 and short 5 give net -2, shown as
        // SELL 2.
        if (qty.toDouble() < 0) {
            qty = qty.multiply(TTDecimal.valueOf(-1))
            sideText = R.string.ui_sell_upper
            sideColor = TTPref.COLOR_RED
        } else {
            sideText = R.string.ui_buy_upper
        }
        if (side != null) side!!.setText(sideText)
        if (side != null) side!!.setTextColor(sideColor)
        if (leftoverVolume != null) leftoverVolume!!.text = symbol.getVolumeText(qty, false)
        // Open price shows longPrice unless it is zero, in which case it falls back to shortPrice.
        if (report.longPrice.toDouble() == 0.0) {
            if (openPrice != null) openPrice!!.text = symbol.format(report.shortPrice)
        } else {
            if (openPrice != null) openPrice!!.text = symbol.format(report.longPrice)
        }
    }

    /**
     * Also requires connectionOData, which updatePL dereferences with !! after this check.
     */
    override fun isCorrectData(): Boolean {
        return super.isCorrectData() && fData.connectionOData != null
    }

    /**
     * Returns early without data, symbol, position or attachment. Each later step relies on these
     * being present.
     */
    fun updatePL() {
        if (!isCorrectData() || fData.symbol == null) return
        val position = fData.position ?: return
        if (!isAdded) return

        //calculate P&L
        val tk = Tick(fData.symbol!!.lastTick)
        // A missing or non-positive ask or bid leaves every P&L field and view as it was.
        if ((tk.ask?.toDouble() ?: 0.0) <= 0.0 || (tk.bid?.toDouble() ?: 0.0) <= 0.0) return
        // Reset each call so that, without settlPrice, gross P&L stays zero instead of keeping a
        // stale value.
        fData.grossPL = TTDecimal.ZERO
        val ask = tk.ask
        val bid = tk.bid
        val longQty = position.longQty
        val shortQty = position.shortQty
        // settlPrice times the total quantity of both sides; zero when settlPrice is null.
        val usedLeverage = position.settlPrice?.multiply(longQty.add(shortQty)) ?: TTDecimal.ZERO
        if (position.settlPrice != null) {
            // Net short (long < short): gross = settl*(L+S) + bid*L - ask*S, e.g. L=0, S=2, settl
            // 1.10, ask 1.05 gives 0.10. Otherwise gross = -(settl*(L+S) - bid*L + ask*S), e.g.
            // L=2, S=0, settl 1.10, bid 1.15 gives 0.10.
            if (longQty.compareTo(shortQty) == -1) {
                fData.grossPL = usedLeverage.add(bid!!.multiply(longQty)).subtract(ask!!.multiply(shortQty))
            } else {
                fData.grossPL = usedLeverage.subtract(bid!!.multiply(longQty)).add(ask!!.multiply(shortQty)).multiply(TTDecimal.MINUS_ONE)
            }
        }

        // Shows ask when any short quantity exists, otherwise bid.
        if (shortQty.toDouble() > 0) fData.symbol!!.setAskValueView(mCurrentPrice)
        else fData.symbol!!.setBidValueView(mCurrentPrice)


        //fill PL fields
        val cd = fData.connectionOData!!
        val acccuracy = cd.crossRates.accountCurrency
        var accuracy = Formatters.getByCurrency(cd, acccuracy)

        // The cross rate is looked up once per fData and then reused on later updates.
        if (fData.cr == null) fData.cr = cd.crossRates.getCrossRateBySymbolID(position.symbolID)

        // The rate side follows the sign of gross P&L: getRate(true) for a loss, getRate(false)
        // otherwise.
        val countPL = if (fData.cr != null) (if (fData.grossPL.toDouble() < 0) fData.cr!!.getRate(true) else fData.cr!!.getRate(false)) else null
        // With a positive rate, gross is converted, and net adds swap and commission (null counts
        // as zero). Percent = 100*net/(rate*usedLeverage) to 2 places, e.g. gross 0.10, rate 1,
        // swap -0.02, commission -0.01, usedLeverage 2.2 give net 0.07 and 3.18%.
        if (countPL != null && countPL.toDouble() > 0) {
            fData.grossPL = fData.grossPL.multiply(countPL)
            fData.netPL = fData.grossPL.add(position.swap ?: TTDecimal.ZERO).add(position.commission ?: TTDecimal.ZERO)
            fData.netPlPercent = TTDecimal.HUNDRED.multiply(fData.netPL).divide(countPL.multiply(usedLeverage), 2)
        } else {
            fData.netPL = fData.grossPL
            fData.netPlPercent = TTDecimal.HUNDRED.multiply(fData.netPL).divide(usedLeverage, 2)
            accuracy = Formatters.getByCurrency(cd, position.symbol?.settlCurrencyId)
        }
        // The currency label shows the cross rate's destination currency, and only when a cross
        // rate was found.
        if (fData.cr != null && mTitlePLCurrency != null) mTitlePLCurrency!!.text = fData.cr!!.destCurrencyId
        if (commission != null) commission!!.text =
            if (position.commission != null) fData.symbolFormatter?.formatValue(
                position.commission,
                cd.crossRates.accountCurrency
            )
            else null
        if (openTime != null) openTime!!.setText(DateTimeManager.makeDateTimeString(position.modified, true, false))
        // Swap is formatted with whichever formatter was chosen above, in the position's
        // commission currency.
        if (swap != null) swap!!.setText(accuracy.nonformatValue(position.swap, position.commCurrency))
        if (connection != null) {
            val statusData = connection!!.ttsAccountInfo
            if (statusData != null) {
                // Used margin is formatted with the account info's own formatter and currency, and
                // is skipped when no account info exists.
                if (usedMargin != null) usedMargin!!.text = statusData.formatter.formatValueUp(position.getUpdatedUsedMargin(), statusData.currency)
            }
        }
        // The rebate row is shown only when the position has a rebate. Its currency falls back to
        // the account currency.
        if (position.rebate != null) {
            if (rebate != null) {
                rebate!!.setText(accuracy.nonformatValue(position.rebate, position.rebateCurrencyId ?: acccuracy))
            }
            (rebate?.parent as ViewGroup?)?.visibility = View.VISIBLE
        } else {
            (rebate?.parent as ViewGroup?)?.visibility = View.GONE
        }
        if (mTitlePL != null) mTitlePL!!.text = accuracy.formatValue(fData.netPL)
        if (mTitlePL != null) mTitlePL!!.setTextColor(ExecutionReport.getColorPL(fData.netPL))
        if (plLayout != null) plLayout!!.visibility = View.VISIBLE
        // The percent is shown as plain decimal text, and the separate label supplies the "%"
        // sign.
        if (mProfitLossPips != null) mProfitLossPips!!.text = "" + fData.netPlPercent
        if (mProfitLossPips != null) mProfitLossPips!!.setTextColor(ExecutionReport.getColorPL(fData.netPL))
        if (mProfitLossPipsLabel != null) mProfitLossPipsLabel!!.text = "%"
    }



    /**
     * Subscribes and refreshes first, then registers message handlers. Each handler rechecks
     * isCorrectData because messages may arrive while data is incomplete.
     */
    public override fun onStart() {
        super.onStart()

        fBinder.subscribe()
        fBinder.update()

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED) { msg: Bundle? -> if (isCorrectData()) fBinder.updateTable() }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { msg: Bundle? -> if (isCorrectData()) { fBinder.handleActionAddReport(msg) } }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) { msg: Bundle? -> if (isCorrectData()) { fBinder.handleActionAddReport(msg) } }
        // A removed report closes this screen only if the fragment is visible and added and the
        // message's symbol matches the current symbol.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED) { msg: Bundle? ->
            if (isCorrectData() && isVisible && isAdded) {
                if (msg != null) {
                    val symbolId = msg.getString("quamelio.terminal.symbol_name")
                    if (symbolId != null && fData.symbol?.id == symbolId) {
                        goBack()
                    }
                }
            }
        }
    }


    /**
     * Re-initialises the binder, starts tick delivery for this fragment and refreshes the tick
     * subscription. onPause unregisters the same receiver.
     */
    override fun onResume() {
        super.onResume()
        fBinder.init(null)
        val conn = connection
        if (conn != null) {
            conn.registerTickReceiver(tickReceiver, true)
            conn.cd.tickDispatch.updateSubscription()
        }
    }

    override fun onPause() {
        super.onPause()
        val conn = connection
        if (conn != null) {
            conn.registerTickReceiver(tickReceiver, false)
        }
    }

    /**
     * Pairs with the subscribe call in onStart.
     */
    override fun onStop() {
        super.onStop()
        fBinder.unsubscribe()
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    open fun setTitle(title: String?) {
        activity?.setTitle(title)
    }

    /**
     * Each run refreshes through the binder only when the updated symbol ids include the current
     * symbol. symbolsIDs!! throws if it is unset.
     */
    private val tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(
        10,
        object : UpdateByTicksRunnable() {
            override fun run() {
                if (symbolsIDs!!.contains(fData.symbol?.id)) fBinder.update()
            }
        })

    /**
     * Adds the position-edit menu, which includes the show-chart item.
     */
    public override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.order_position_edit, menu)
    }

    /**
     * The chart opens only on the show_chart item and only when SafeClickListener allows the
     * click. Anything else, including a rejected chart click, goes to the superclass. A handled
     * chart click returns true.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (SafeClickListener.isSafeClick() && item.itemId == R.id.show_chart) {
            logAnalyticsSelect("position_edit_show_chart")
            activateChartView(fData.symbol, FragmentType.FRAG_EDIT_POSITION_NET)
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Always reports that this fragment has an options menu, which onCreateOptionsMenu fills.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }
}
