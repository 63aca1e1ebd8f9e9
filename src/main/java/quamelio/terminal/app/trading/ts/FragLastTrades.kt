/*
 * Shows the trade list for the symbol chosen in the new-order screen, and toggles between all
 * trades and the user's own trades. A symbol change arrives through a flow on fData.fdno. It moves
 * the tick subscription to that symbol's sales symbol and requests its ticks. Ticks, timer
 * messages and trade events then all feed into updateData, which rebuilds the list at most once
 * per second unless forced. Message handlers and the tick receiver are registered in onStart, the
 * flow collectors are tied to the RESUMED state, and tapping a trade opens a transaction details
 * dialog.
 */
package quamelio.terminal.app.trading.ts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import fxopen.mobile.trader.R

import lv.dradanex.core.android.ui.launchOnLifecycle

import quamelio.terminal.app.history.loader.ReportLoaderListener
import quamelio.terminal.app.history.transaction.TransactionDetailsManager
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerController
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.ts.utils.Trade
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.tts.data.history.TradeTReport

import timber.log.Timber

open class FragLastTrades : TTFragment<FDLastTrades, FBLastTrades>(), OnItemClickListener<Trade>, ReportLoaderListener {

    lateinit var hostPagerController: SymbolIDataPagerController
    var expandableList: ExpandableListView? = null
    var noDataLabel: TextView? = null
    var allTrades: TextView? = null
    var myTrades: TextView? = null
    var progressBar: ProgressBar? = null

    override val fragmentType: FragmentType = FragmentType.FRAG_TIME_AND_SALES

    override fun createBinder(): FBLastTrades = FBLastTrades(this)

    override fun initHolder(view: View) {
        expandableList = view.findViewById<View>(R.id.expandable_list) as ExpandableListView
        noDataLabel = view.findViewById(R.id.no_data_label)
        allTrades = view.findViewById(R.id.allTrades)
        myTrades = view.findViewById(R.id.myTrades)
        progressBar = view.findViewById(R.id.progressRefresh)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.trades, container, false)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // Registers this fragment as the report loader's listener; nothing is registered when
        // connectionOData or its reportLoader is null.
        fData.connectionOData?.reportLoader?.setListener(this)
        allTrades?.setOnSafeClickListener {
            // Each toggle sets the mode flag first, so the forced rebuild and the binder update
            // both read the new mode.
            fData.isTimeAndSales = true
            updateData(true)
            fBinder.update()
        }
        myTrades?.setOnSafeClickListener {
            fData.isTimeAndSales = false
            updateData(true)
            fBinder.update()
            // Only the own-trades mode asks the report loader for three months of history.
            fData.connectionOData?.reportLoader?.initHistoryRequestThreeMonth()
        }
        subscribeOnSymbolChange()
        subscribeOnTnsUpdateEvent()
    }

    override fun onStart() = super.onStart().apply {
        // Handlers are added only when isCorrectData() holds; otherwise the fragment gets no
        // messages until a later onStart.
        if (isCorrectData()) {
            handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADE_REPORT_RECEIVED) {
                try {
                    val tReport = it.getSerializable(TradeTReport::class.java.toString()) as TradeTReport?
                    if (tReport != null && tReport.requestId == null && tReport.symbolID != null) {
                        val symbolID = tReport.symbolID!!
                        if (symbolID == fData.symbol?.id) {
                            (MultiConnectionManager.getAppConnection()?.dataProvider?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?)?.setupTnsEventState()
                        }
                    }
                } catch (_: Exception) {
                }
            }
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_HISTORY_LOAD_PROGRESS, true) {
                // Messages without the progress key leave the progress bar as it is.
                if (it.containsKey("quamelio.terminal.progress_loading")) {
                    if (it.getBoolean("quamelio.terminal.progress_loading")) {
                        progressBar?.makeVisible()
                    } else {
                        progressBar?.makeGone()
                    }
                }
            }
            handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TIMER_TS_LIST_UPDATE) {
                // Clearing the flag before the forced update lets later throttled calls schedule a
                // new timer.
                fData.isNextUpdateIsPlanned = false
                updateData(true)
            }
            handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TICK_LIST_RECEIVED) {
                val name = it?.getString("quamelio.terminal.symbol_name")
                // Tick lists for other symbols, or those arriving while the fragment is hidden,
                // are ignored.
                if (name != null && name == fData.symbol?.id && isVisible) {
                    updateData(true)
                }
            }
            handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_LOGOUT) {
                manager.dismissDetailsDialog()
            }

            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) {
                if (it != null && it.containsKey("quamelio.terminal.symbol_name")) {
                    val name = it.getString("quamelio.terminal.symbol_name")
                    // An execution report for the current symbol makes the report loader call
                    // historyRequestUp.
                    if (fData.symbol?.id.equals(name)) {
                        fData.connectionOData?.reportLoader?.historyRequestUp()
                    }
                }
            }

            // The same receiver is registered here with true and deregistered in onStop with
            // false.
            connection?.registerTickReceiver(tickReceiver, true)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        // Drops the sales-symbol subscription and clears salesSymbol, so a repeated unsubscribe
        // does nothing.
        unsubscribeFromSalesTicks()
        super.onPause()
    }

    override fun onStop() {
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED, false)
        connection?.registerTickReceiver(tickReceiver, false)
        isCorrectData()
        super.onStop()
    }

    private fun subscribeToSalesTicks() {
        fData.salesSymbol?.let {
            // Subscribes with the same arguments that unsubscribeFromSalesTicks passes, so the two
            // calls pair up.
            fData.connectionOData?.tickDispatch?.subscribe(it.id, 1)
        }
    }

    private fun unsubscribeFromSalesTicks() {
        fData.salesSymbol?.let {
            fData.connectionOData?.tickDispatch?.unsubscribe(it.id, 1)
        }
        fData.salesSymbol = null
    }

    private fun subscribeOnSymbolChange() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.newOrederSymbolIdState.collect {
                // An emission with no orderSymbol is skipped, and the previous symbol is kept.
                fData.symbol = fData.fdno.orderSymbol ?: return@collect
                initFragmentByCurrentSymbol()
            }
        }
    }

    private fun subscribeOnTnsUpdateEvent() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.updateTnsEventState.collect {
                updateData(true)
            }
        }
    }

    fun initFragmentByCurrentSymbol() {
        // The old subscription must be dropped before salesSymbol is overwritten; otherwise its id
        // would be lost and it would stay subscribed.
        unsubscribeFromSalesTicks()
        fData.salesSymbol = fData.symbol?.getSalesSymbol(connection?.cd)
        subscribeToSalesTicks()
        if (isCorrectData() && fData.symbol != null) {
            // Once the requested ticks arrive, the callback forces a list rebuild.
            connection?.requestTicksOfSalesSymbol(fData.salesSymbol) { this.updateData(true) }
        }
    }

    override fun updateSpinner() {
    }

    override fun updateList() {
    }

    override fun soManyMessage() {
    }

    override fun onItemClick(item: Trade) {
        // Trades without a report do nothing when tapped.
        item.report?.run { showReport(this) }
    }

    private fun showReport(tradeTReport: TradeTReport?) {
        tradeTReport ?: return
        connection ?: return
        manager.showTransactionDetailsDlg(connection!!, tradeTReport)
    }

    private val tickReceiver = UpdateByTicksReceiver(4, object : UpdateByTicksRunnable() {
        override fun run() {
            // Refreshes only when the tick batch's symbolsIDs contains the current sales symbol's
            // id.
            if (isCorrectData()) {
                val salesSymbol = fData.symbol?.getSalesSymbol(fData.connectionOData)
                if (salesSymbol != null && symbolsIDs.contains(salesSymbol.id)) {
                    updateByTick()
                }
            }
        }
    })

    private val manager = TransactionDetailsManager(this)

    /**
     * Example: the last rebuild was at 10,000 ms and a tick arrives at 10,400 ms. 10,400 is below
     * 11,000, so a timer is posted for 1000 ms later. A tick at 10,600 ms sees the planned flag
     * and does nothing. When the timer fires, it forces a rebuild and clears the flag.
     */
    fun updateData(forceUpdate: Boolean) {
        Timber.i("forceUpdate: $forceUpdate")
        if (isCorrectData()) {
            val now = System.currentTimeMillis()
            if (forceUpdate || now >= fData.lastListUpdateTime + 1000) {
                // The adapter receives the current fragTimeAndSale values before the list is
                // rebuilt, and the timestamp is updated so the next call is throttled from now.
                fBinder.adapter?.fullSettlValues = fData.fragTimeAndSale
                fData.lastListUpdateTime = now
                fBinder.updateTradesList()
            } else if (!fData.isNextUpdateIsPlanned) {
                fData.isNextUpdateIsPlanned = true
                handlerMgr4Frag!!.sendEmptyMessageDelayed(AppMessages.MSG_TIMER_TS_LIST_UPDATE.id, 1000L)
            }
        }
    }

    fun updateByTick() {
        updateData(false)
        // Each tick also posts a timer 2666 ms ahead, so a forced rebuild follows even if no
        // further ticks arrive.
        handlerMgr4Frag!!.sendEmptyMessageDelayed(AppMessages.MSG_TIMER_TS_LIST_UPDATE.id, 2666L)
    }

    init {
        isSavedInProvider = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.time_and_sales, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The menu appears only on non-tablet devices, and only while the new-order fragment is added.
     */
    override fun hasOptionsMenuCompat(): Boolean =
        !FxAppHelper.isTablet() && FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER).isAdded

    /**
     * Returns true here; subclasses can override it.
     */
    open fun isMin(): Boolean {
        return true
    }
}
