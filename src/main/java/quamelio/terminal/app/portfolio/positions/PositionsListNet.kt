/*
 * Shows net positions in a table and lets the user close or reverse them in bulk. Each action
 * button passes the selected position ids through AdditionalTradingSessionAlert.checkOrDo, checks
 * that trading is enabled, and opens a CloseManyDialog popup. The chosen tag selects positions
 * from fBinder. Their TP/SL strategies are gathered into resultOcoPairsList: a non-empty list
 * leads to the OCO-pairs confirm dialog, otherwise a plain Alert asks for confirmation before
 * fBinder closes or reverses the positions. onStart wires trade-data events to the binder, and
 * onResume/onPause turn tick-driven row refreshes on and off.
 */
package quamelio.terminal.app.portfolio.positions

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TableLayout
import fxopen.mobile.trader.R
import quamelio.terminal.app.portfolio.UpdateSelectable
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.CheckBoxTriStates
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.logAnalyticsSelect

/**
 * Fragment with fragment data FDPositionsListNet and binder FBPositionsListNet, which holds the
 * table rows and the selection.
 */
class PositionsListNet: TTFragment<FDPositionsListNet, FBPositionsListNet>(), UpdateSelectable {

    companion object {
        @JvmStatic
        fun getInstance(): PositionsListNet = FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST_NET) as PositionsListNet
    }

    /**
     * Filled by setResultOcoPairsBySymbolsList while a button action loops over positions. It is
     * cleared only after the OCO confirm dialog is opened, and it is never filled on the
     * plain-confirm path, so each press starts from an empty list.
     */
    val resultOcoPairsList: ArrayList<IListable> = ArrayList()

    /**
     * On each run, asks the binder to redraw the rows for symbolsIDs. It only receives ticks
     * between onResume and onPause.
     */
    private val tickReceiver = UpdateByTicksReceiver(9, object : UpdateByTicksRunnable() {
        override fun run() {
            fBinder.updatePositionsRow(symbolsIDs)
        }
    })

    override fun createBinder(): FBPositionsListNet = FBPositionsListNet(this)

    /**
     * These view references stay null until initHolder runs, so every use goes through safe calls.
     */
    var positionsTable: TableLayout?  = null
    var checkAll       : CheckBoxTriStates? = null
    var checkContainer : View? = null
    var actionsSelected : Button? = null
    var closeManyActions : Button? = null

    override val fragmentType: FragmentType = FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST_NET

    /**
     * Each cast throws if the layout gives an id a different view type.
     */
    override fun initHolder(root: View) {
        positionsTable      = root.findViewById<View>(R.id.brief_table) as TableLayout
        checkAll            = root.findViewById<View>(R.id.check_all) as CheckBoxTriStates
        checkContainer      = root.findViewById(R.id.check_container)
        actionsSelected     = root.findViewById<View>(R.id.actions_for_selected) as Button
        closeManyActions    = root.findViewById<View>(R.id.close_many_actions) as Button
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    = inflater.inflate(R.layout.portfolio_brief_table, container, false)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // Closes many positions at once, picked by the popup tag rather than by the row
        // checkboxes.
        closeManyActions?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no connection the click does nothing.
                connection?.let {
                    AdditionalTradingSessionAlert.checkOrDo(fData.selectedPositionIds, {
                                action(v)
                    }, null, it, fragMgr, isAdded)
                }
            }

            private fun action(v: View?) {
                // When trading is not enabled for the activity, the popup is not shown and the
                // click ends here.
                if (connection!!.isTradeEnabled(activity)) {
                    CloseManyDialog.openPopup(false, false, false, activity, v, object : CloseManyDialog.CloseManySetListener {
                        override fun closeThat(tag: Int, log: String?, message: String?) {
                            // A tap that SafeClickListener rejects returns before anything is
                            // logged or closed.
                            if (!SafeClickListener.isSafeClick(1000)) return
                            logAnalyticsSelect("portfolio_positions_net_list_close", CloseManyDialog.getTag(tag))
                            // The binder chooses which positions the tag covers; the same list is
                            // later passed to closePositions.
                            val posQueue = fBinder.getSelectedPositions(tag)
                            for (pos in posQueue) {
                                val symbolId = pos.symbol?.id
                                val symbol = connection?.cd?.let { it.symbolsProvider.getSymbolByID(it, symbolId!!) }
                                val position = connection?.cd?.tradeData?.getNetPositionReport(symbolId)
                                // Adds the TP/SL strategy items of this symbol, if any, to the
                                // shared resultOcoPairsList.
                                setResultOcoPairsBySymbolsList(symbol, position)
                            }
                            // If any strategy items were found, only the OCO confirm dialog is
                            // shown, with a bold message. Its callback closes the same posQueue,
                            // and the early return keeps the plain confirm dialog from opening as
                            // well.
                            if (resultOcoPairsList.isNotEmpty()) {
                                AlertManager.openConfirmDialogDeleteOCOPairs(
                                    combinePositionsInSpanStringBuild(posQueue, message!!, true),
                                    resultOcoPairsList, connection, fragMgr) {
                                    fBinder.closePositions(posQueue, log)
                                }
                                resultOcoPairsList.clear()
                                return
                            }
                            openCloseManyConfirmDialog(posQueue, log!!, message!!)
                        }
                    })
                }
            }
        })
        // Acts on the checked rows. The popup tag decides whether they are closed or reversed.
        actionsSelected?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                connection?.let {
                    AdditionalTradingSessionAlert.checkOrDo(fData.selectedPositionIds, {
                                action(v)
                    }, null, it, fragMgr, isAdded)
                }
            }

            private fun action(v: View?) {
                if (connection!!.isTradeEnabled(activity)) {
                    CloseManyDialog.openPositionPopup(true, false, activity, v, object : CloseManyDialog.CloseManySetListener {
                        override fun closeThat(tag: Int, log: String?, message: String?) {
                            if (!SafeClickListener.isSafeClick(1000)) return
                            logAnalyticsSelect("portfolio_positions_net_list_selected", CloseManyDialog.getTag(tag))
                            // 12 closes the selected positions, any other tag reverses them
                            val posQueue: HashMap<String, PositionReport> =
                                if (tag == CloseManyDialog.CLOSE) {
                                    fBinder.getSelectedPositionsClose()
                                } else {
                                    fBinder.getSelectedPositionsRevers()
                                }
                            // The map keys serve directly as symbol ids for both lookups.
                            for (symbolId in posQueue.keys) {
                                val symbol = connection?.cd?.let { it.symbolsProvider.getSymbolByID(it, symbolId) }
                                val position = connection?.cd?.tradeData?.getNetPositionReport(symbolId)
                                setResultOcoPairsBySymbolsList(symbol, position)
                            }
                            if (resultOcoPairsList.isNotEmpty()) {
                                AlertManager.openConfirmDialogDeleteOCOPairs(
                                    combinePositionsInSpanStringBuild(posQueue, message!!, true),
                                    resultOcoPairsList, connection, fragMgr) {
                                    // Uses the same close-or-reverse choice as the plain confirm
                                    // path, applied to the same map.
                                    if (tag == CloseManyDialog.CLOSE) {
                                        fBinder.closeSelectedPositions(posQueue)
                                    } else {
                                        fBinder.reversSelectedPositions(posQueue)
                                    }

                                }
                                resultOcoPairsList.clear()
                                return
                            }
                            openActionSelectedConfirmDialog(posQueue, tag, log!!, message!!)
                        }
                    })
                }
            }
        })
        // Sets up the binder's check-all state once both button listeners are attached.
        fBinder.initCheck()
    }

    /**
     * Builds the message, then appends each report's dialogSummary with no separator. For example,
     * a message and two reports give message+summaryA+summaryB; with isBoldText this adds three
     * bold spans. SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at a span's start is bold
     * too. Reports follow HashMap iteration order.
     */
    fun combinePositionsInSpanStringBuild(posQueue: HashMap<String, PositionReport>, message: String, isBoldText: Boolean = false): SpannableStringBuilder {
        val span = SpannableStringBuilder()
        if (isBoldText) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            val start = span.length
            span.append(message)
            span.setSpan(boldSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            span.append(message)
        }
        // Holds the lock on fBinder.rowBySymbolID while reading the reports, so this loop never
        // overlaps other blocks that synchronize on that map.
        synchronized(fBinder.rowBySymbolID) {
            for (posReport in posQueue.values) {
                if (isBoldText) {
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val start = span.length
                    span.append(posReport.dialogSummary)
                    span.setSpan(boldSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                   span.append(posReport.dialogSummary)
                }
            }
        }
        return span
    }

    /**
     * Gives the same output as the map overload, but the summaries follow the list order.
     */
    fun combinePositionsInSpanStringBuild(posQueue: ArrayList<PositionReport>, message: String, isBoldText: Boolean = false): SpannableStringBuilder {
        val span = SpannableStringBuilder()
        if (isBoldText) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            val start = span.length
            span.append(message)
            span.setSpan(boldSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            span.append(message)
        }
        synchronized(fBinder.rowBySymbolID) {
            for (posReport in posQueue) {
                if (isBoldText) {
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val start = span.length
                    span.append(posReport.dialogSummary)
                    span.setSpan(boldSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                    span.append(posReport.dialogSummary)
                }
            }
        }
        return span
    }

    /**
     * Keeps only the strategies of the symbol's id that the position accepts as a valid TP/SL
     * strategy. A null position fails the filter, so nothing is added, and with no connection the
     * whole call is skipped. Each kept strategy becomes an item titled by getTitle and keyed by
     * its first report's order id as text.
     */
    fun setResultOcoPairsBySymbolsList(symbol: Symbol?, position: PositionReport?) {
        connection?.let {
            it.cd.tradeData.strategies.strategiesBy(symbol?.id)
                .filter { position?.isValidTpSlStrategy(it) == true }
                .forEach {
                    resultOcoPairsList.add(ListableItem(it.getTitle(false, true), null, it.firstReport?.orderId.toString()))
                }
        }
    }

    /**
     * Shows the confirm dialog only while the fragment is attached. OK closes or reverses the map
     * depending on cmd, and Cancel does nothing.
     */
    private fun openActionSelectedConfirmDialog(posQueue: HashMap<String, PositionReport>, cmd: Int, log: String, message: String) {
        if (isAdded) {
            Alert().setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setTitle(R.string.ui_positions)
                .setMessage(combinePositionsInSpanStringBuild(posQueue, message))
                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {
                        if (cmd == 12) {
                            fBinder.closeSelectedPositions(posQueue)
                        } else {
                            fBinder.reversSelectedPositions(posQueue)
                        }
                    }
                    override fun cancel() {}
                })
                .show(fragMgr)
        }
    }

    /**
     * Shows the confirm dialog only while the fragment is attached. OK passes the positions and
     * the log text to fBinder.closePositions.
     */
    private fun openCloseManyConfirmDialog(posQueue: ArrayList<PositionReport>, log: String, message: String) {
        if (isAdded) {
            Alert().setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setTitle(R.string.ui_positions)
                .setMessage(combinePositionsInSpanStringBuild(posQueue, message))
                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {
                        fBinder.closePositions(posQueue, log)
                    }
                    override fun cancel() {}
                })
                .show(fragMgr)
        }
    }

    /**
     * Turns on the options menu that holds the binder's sort items.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    /**
     * Each handler forwards to the binder: added and removed reports update the rows,
     * obsolete-data removal rechecks the table, and account-state changes refresh the check-all
     * box.
     */
    override fun onStart() {
        super.onStart()
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) { data: Bundle? -> fBinder.handleActionAddReport(connection, data) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED) { data: Bundle? -> fBinder.handleActionRemoveReport(data) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { data: Bundle? -> fBinder.checkTable() }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED) { data: Bundle? -> fBinder.refreshCheckAllState() }
    }

    override fun onResume() {
        super.onResume()
        // Starts row refreshes from ticks, refreshes the tick subscription, and asks for an equity
        // update. Nothing happens without a connection.
        connection?.let {
            it.registerTickReceiver(tickReceiver, true)
            it.cd.tickDispatch.updateSubscription()
            it.requestEquityUpdateIfNeed(true)
        }
    }

    override fun onPause() {
        super.onPause()
        connection?.let {
            // Unregistering stops tick-driven row redraws while the fragment is not visible.
            it.registerTickReceiver(tickReceiver, false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The binder's sort handler runs only when super did not handle the item, because ||
        // short-circuits.
        return super.onOptionsItemSelected(item) || fBinder.onOptionsSortItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The binder adds its sort entries before super builds the rest of the menu.
        fBinder.onCreateSortOptionsMenu(menu, inflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun updateSelection() {
        // Selection changes from the UpdateSelectable contract go to the binder.
        fBinder.updateSelection()
    }
}
