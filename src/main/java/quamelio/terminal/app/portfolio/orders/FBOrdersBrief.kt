/*
 * Shows a per-symbol summary table of pending orders, with one OrderBriefRow per symbol that still
 * has orders. Each row shows buy and sell order counts, leaves quantities and, on cash accounts,
 * locked amounts. createTable rebuilds every row on the main thread inside a coroutine.
 * updateTableRowFor creates, updates or removes a single row when a report is added or removed,
 * and checkTable drops rows whose symbol has no orders left. Rows live in rowBySymbolID, guarded
 * by listDataMutex, and are placed in order by getCompare and insertRowSort according to
 * fData.sort. Checkbox changes write selection into tradeData, refreshCheckAllState recomputes the
 * check-all control and the delete buttons, and the delete methods send delete requests for the
 * orders of the selected symbols.
 */
package quamelio.terminal.app.portfolio.orders

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TableLayout

import fxopen.mobile.trader.R

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FUPortfolio
import quamelio.terminal.app.portfolio.Sortable
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog
import quamelio.terminal.app.portfolio.ui.OrderBriefRow
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.portfolio.ExecutionReportGroupSymbol
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * Binds the OrdersBrief fragment to FDOrdersBrief data and implements Sortable so that rows
 * holding an ExecutionReportGroupSymbol can be kept in sorted position inside the TableLayout.
 */
class FBOrdersBrief(fragment: OrdersBrief) :
    WindowBinder<OrdersBrief, FDOrdersBrief>(fragment),
    Sortable<TableLayout, ExecutionReportGroupSymbol, OrderBriefRow> {
    /**
     * Coroutine of the latest createTable run; a new run cancels it if it is still active, so two
     * rebuilds do not fill the table at the same time.
     */
    var tableJob: Job? = null
    /**
     * Lock that keeps rowBySymbolID and the table's child views consistent with each other.
     */
    val listDataMutex = Object()

    /**
     * Maps a symbol id to the row currently shown for it; it decides create versus update, and
     * onRowClick checks row identity against it.
     */
    internal val rowBySymbolID = HashMap<String, OrderBriefRow>()

    /**
     * Installs the click listener that row lambdas read at click time, clears any leftover rows
     * and hides the summary row.
     */
    override fun init(savedInstanceState: Bundle?) {
        fragment.briefTable?.removeAllViewsInLayout()
        fragment.summaryRow?.visibility = View.GONE
        rowClickListener = RowClickListener()
        fragment.actionsSelected?.setText(R.string.ui_delete_selected)
        fragment.deleteMany?.setText(R.string.ui_delete_many)
    }

    /**
     * Only prunes and resyncs the existing rows through checkTable; it builds no new rows.
     */
    override fun update() {
        checkTable()
    }

    fun refresh() {
        checkTable()
    }

    /**
     * Takes a snapshot of the symbol ids before launching, and returns without touching the table
     * when no trade data is available.
     */
    internal fun createTable() {
        debugErr("#0" )
        val symbolIDs = connection?.cd?.tradeData?.getOrdersSymbolIDs() ?: return
        // asyncMutex lives in the companion object, so the cancel-then-launch step is serialized
        // across every instance.
        synchronized(asyncMutex) {
            if (tableJob != null) {
                val job = tableJob
                if (job!!.isActive) {
                    job.cancel()
                }
            }

            tableJob = fragment.ttCoroutineScopeFrag.launch {
                // All view work runs on the main thread, whatever dispatcher the fragment scope
                // uses.
                withContext(Dispatchers.Main) {
                    try {
                        debugErr("#1" )
                        fragment.progressBar?.visibility = View.VISIBLE
                        synchronized(listDataMutex) {
                            // The map and the views are cleared together so that no registered row
                            // is left without a view in the table.
                            rowBySymbolID.clear()
                            fragment.briefTable?.removeAllViews()
                        }
                        debugErr("#2" )
                        for (symbolID in symbolIDs) {
                            // The map was just cleared, so each symbol with orders gets a new row
                            // inserted in sorted position; symbols with zero orders are skipped.
                            updateTableRowFor(symbolID)
                        }

                        refreshCheckAllState()
                        fragment.progressBar?.visibility = View.GONE
                    } catch (e: Exception) {
                        // Exceptions are printed and not rethrown.
                        e.printStackTraceDebug()
                    }
                }
            }
        }
    }

    /**
     * Removes rows whose symbol has no orders left, resyncs the remaining checkboxes from
     * fData.selectedSymbolIds, then refreshes the check-all state.
     */
    fun checkTable() {
        debugErr()
        synchronized(listDataMutex) {
            // Obsolete ids are collected first because removeRow changes rowBySymbolID, which is
            // being iterated here.
            val obsoleteSymbols = ArrayList<String>()
            // With no tracked rows, any views still left in the table are cleared as well.
            if(rowBySymbolID.size==0) fragment.briefTable!!.removeAllViews()

            for (row in rowBySymbolID.values) {
                if (connection!!.cd.tradeData.getOrdersNumber(row.symbol.id) <= 0) {
                    obsoleteSymbols.add(row.symbol.id)
                } else {
                    // A CompoundButton only fires its change listener when the state actually
                    // changes; that listener writes the selection back through
                    // setSelectionForOrders.
                    row.checkBox.isChecked =
                        fData.selectedSymbolIds.contains(row.symbol.id)
                }
            }

            for (obsoleteSymbol in obsoleteSymbols) {
                removeRow(obsoleteSymbol)
            }

            refreshCheckAllState()
        }
    }

    /**
     * Inflates a row, binds its symbol and listeners, registers it and fills it through updateRow.
     * When connectionOData or the symbol is null, the row is returned without being put into
     * rowBySymbolID.
     */
    private fun createRow(symbolId: String): OrderBriefRow {
        val row = View.inflate(
            fragment.context, getRowResId(), null
        ) as OrderBriefRow
        fData.connectionOData?.run {
            val symbol = this.symbolsProvider.getSymbolByID(this , symbolId)
            if (symbol != null) {
                row.symbol = symbol
                row.symbolView.text = row.symbol.title
                row.tag = symbolId
                // The listener field is read when the click happens, not when the row is built.
                row.setOnSafeClickListener { rowClickListener?.onClick(it) }

                row.setOnLongClickListener {
                    logAnalyticsSelect("portfolio_orders_brief_long_tap")
                    AlertSymbolStuff()
                        .setSymbol(row.symbol)
                        .setFragmentType(FragmentType.FRAG_PORTFOLIO)
                        .setFragment(fragment as TTFragment<*, *>)
                        .show(TTerminal.ttFragmentManager)
                    // Returning true consumes the long press, so no click is delivered when the
                    // finger lifts.
                    true
                }

                // A checkbox change stores the symbol's selection in tradeData and recomputes the
                // check-all state.
                row.checkBox
                    .setOnCheckedChangeListener { _, isChecked ->
                        val connectionData = fData.connectionOData
                        connectionData?.tradeData?.setSelectionForOrders(
                            symbolId, isChecked, true
                        )
                        refreshCheckAllState()
                    }
                // This only logs analytics; by the time onClick runs, isChecked already holds the
                // toggled state.
                row.checkBox.setOnSafeClickListener {
                    logAnalyticsSelect(
                        "portfolio_checkbox_brief_order",
                        if (row.checkBox.isChecked) "on" else "off"
                    )
                }

                // This restores the selection after the listener is attached, so it also writes
                // the selection into tradeData.
                if (fData.selectedSymbolIds.contains(symbolId)) {
                    row.checkBox.isChecked = true
                }

                synchronized(listDataMutex) {
                    rowBySymbolID[symbolId] = row
                    // No re-sort here, because updateTableRowFor inserts the new row in sorted
                    // position afterwards.
                    updateRow(symbolId, false)
                }
            }
        }
        return row
    }

    /**
     * Locks on this instance, which is a different lock from listDataMutex. Loads the row's group
     * once, refreshes its totals and shows each side only when it has orders; a row whose group is
     * missing or whose order count is zero is removed.
     */
    @Synchronized
    private fun updateRow(symbolId: String, sortNeed: Boolean) {
        debugErr(symbolId )
        if (connection!!.cd.tradeData.getOrdersNumber(symbolId) > 0) {
            val row = rowBySymbolID[symbolId]
            if (row!!.reportsGroup == null) {
                if (connection!!.cd.tradeData.getOrdersNumber(symbolId) <= 0) {
                    removeRow(symbolId)
                    return
                }

                // The group is fetched once per row and reused; refreshTotals recomputes its
                // figures on each update.
                row.reportsGroup =
                    connection!!.cd.tradeData.getOrdersGroup(symbolId)
            }

            val ordersCount =
                connection!!.cd.tradeData.getOrdersNumber(symbolId)
            if (row.reportsGroup == null || ordersCount == 0) {
                removeRow(symbolId)
                return
            }

            row.reportsGroup.refreshTotals()

            // Example: 0 short and 3 long orders hide every sell line and show the buy side with
            // an order count of "3".
            if (row.reportsGroup.totalShort <= 0) {
                row.lotLineSell.visibility = View.GONE
                row.ordersLineSell.visibility = View.GONE
                row.sideSell.visibility = View.GONE
                if (row.lockedSell != null) {
                    row.lockedSell.visibility = View.GONE
                }
            } else {
                row.lotLineSell.visibility = View.VISIBLE
                row.ordersLineSell.visibility = View.VISIBLE
                row.sideSell.visibility = View.VISIBLE


                // Locked amounts are only filled in when fData.isCorrectData() holds.
                if (row.lockedSell != null && fData.isCorrectData()) {
                    if (connection!!.isCashAccountType) {
                        row.lockedSell.visibility = View.VISIBLE
                        // Sell-side locked funds are formatted in the symbol's currencyId, while
                        // the buy side below uses settlCurrencyId.
                        row.lockedSell.text = Formatters.getByCurrency(
                            connection?.cd, row.reportsGroup.symbol!!.currencyId
                        ).formatValue(
                            row.reportsGroup.sumLockedShort, row.reportsGroup.symbol!!.currencyId
                        )
                    } else {
                        // INVISIBLE keeps the layout space on non-cash accounts, where GONE would
                        // collapse it.
                        row.lockedSell.visibility = View.INVISIBLE
                    }
                }
                row.ordersSell.text =
                    String.format(Locale.CANADA, "%d", row.reportsGroup.totalShort)
                row.lotSell.text = row.reportsGroup.getLeavesQty(
                    row.reportsGroup.leavesQtyShort, false
                )
            }

            if (row.reportsGroup.totalLong <= 0) {
                row.lotLineBuy.visibility = View.GONE
                row.ordersLineBuy.visibility = View.GONE
                row.sideBuy.visibility = View.GONE
                if (row.lockedBuy != null) {
                    row.lockedBuy.visibility = View.GONE
                }
            } else {
                row.lotLineBuy.visibility = View.VISIBLE
                row.ordersLineBuy.visibility = View.VISIBLE
                row.sideBuy.visibility = View.VISIBLE
                row.ordersBuy.text =
                    String.format(Locale.CANADA, "%d", row.reportsGroup.totalLong)
                row.lotBuy.text = row.reportsGroup.getLeavesQty(
                    row.reportsGroup.leavesQtyLong, false
                )
                if (row.lockedBuy != null && fData.isCorrectData()) {
                    if (connection!!.isCashAccountType) {
                        row.lockedBuy.visibility = View.VISIBLE
                        // Buy-side locked funds are formatted in settlCurrencyId.
                        row.lockedBuy.text = Formatters.getByCurrency(
                            connection?.cd, row.reportsGroup.symbol!!.settlCurrencyId
                        ).formatValue(
                            row.reportsGroup.sumLockedLong, row.reportsGroup.symbol!!.settlCurrencyId
                        )
                    } else {
                        row.lockedBuy.visibility = View.INVISIBLE
                    }
                }
            }

            // The lot labels follow the lots setting; INVISIBLE rather than GONE keeps the columns
            // aligned.
            if (Application.isSetShowVolumeInLots()) {
                row.lotLabelSell.visibility = View.VISIBLE
                row.lotLabelBuy.visibility = View.VISIBLE
            } else {
                row.lotLabelSell.visibility = View.INVISIBLE
                row.lotLabelBuy.visibility = View.INVISIBLE
            }

            // Totals may have changed the sort key, so the row is taken out and re-inserted at its
            // new position.
            if (sortNeed) {
                fragment.briefTable?.removeView(row)
                insertRowSort(fragment.briefTable!!, row.reportsGroup, row)
            }
        } else {
            removeRow(symbolId)
        }
    }

    /**
     * Does nothing for a symbol id that has no row.
     */
    private fun removeRow(symbolId: String) {
        synchronized(listDataMutex) {
            val row = rowBySymbolID[symbolId]
            if (row != null) {
                fragment.briefTable?.removeView(row)
                rowBySymbolID.remove(symbolId)
            }
        }
    }

    private var menu: Menu? = null

    inner class RowClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            onRowClick(v)
            logAnalyticsSelect("portfolio_orders_brief")
        }
    }

    /**
     * Acts only when the clicked view is the row currently registered under its tag, so a row that
     * has already been replaced or removed is ignored.
     */
    private fun onRowClick(v: View) {
        val tag = v.tag as String
        Log.w("FragOrdersBrief", "onRowClick(v) vs tag is " + v.tag)
        if (rowBySymbolID[tag] === v) {
            FUPortfolio.handleActionSymbolClick(4, tag)
        }
    }

    private fun getRowResId(): Int {
        return R.layout.portfolio_orders_brief_table_item
    }

    private var rowClickListener: RowClickListener? = null

    /**
     * Highlights at most the one row matching symbolId; select=false clears every highlight.
     */
    fun selectRow(symbolId: String, select: Boolean) {
        for (row in rowBySymbolID.values) {
            row.isSelected = select && row.symbol.id == symbolId
        }
    }

    /**
     * Each state change fires the checkbox listener, so the tradeData selection follows.
     */
    fun checkAllRows(bCheck: Boolean) {
        for (row in rowBySymbolID.values) {
            row.checkBox.isChecked = bCheck
        }
    }

    /**
     * The work is posted to the UI thread and runs later. The result is 1 when every row is
     * checked, -1 when some are and 0 when none are. Example: with 3 rows and 1 checked,
     * isAllChecked is false and isAnyChecked is true, giving -1. With no rows, isAllChecked starts
     * false, giving 0.
     */
    @Synchronized
    fun refreshCheckAllState() {
        if (fragment.checkAll == null) return
        activity!!.runOnUiThread {
            synchronized(listDataMutex) {
                var isAllChecked = rowBySymbolID.size > 0
                var isAnyChecked = false
                for (row in rowBySymbolID.values) {
                    if (!row.checkBox.isChecked) {
                        isAllChecked = false
                    } else {
                        isAnyChecked = true
                    }
                }

                // The flag is cleared while setState changes the widget and raised again
                // afterwards, so code that reads checkAllActive can tell this change from a tap.
                fData.checkAllActive = false
                // 1 = all checked, -1 = partly checked, 0 = none checked
                fragment.checkAll!!.setState(
                    if (isAllChecked) 1 else (if (isAnyChecked) -1 else 0)
                )
                fData.checkAllActive = true

                // The delete actions are enabled only when something is checked and the account is
                // not read-only.
                val isEnable = !connection!!.isReadOnlyAcc && isAnyChecked
                if (fragment.actionsSelected != null) {
                    fragment.actionsSelected!!.isEnabled = isEnable
                }
                if (fragment.deleteMany != null) {
                    fragment.deleteMany!!.isEnabled = isEnable
                }
                // With no rows, check-all stays enabled only while it is still checked, so the
                // user can still clear it.
                fragment.checkAll!!.isEnabled = rowBySymbolID.size > 0 || fragment.checkAll!!.isChecked()
            }
        }
    }

    /**
     * Routes through updateTableRowFor, which creates, updates or removes the row according to the
     * current order count.
     */
    fun handleActionAddReport(data: Bundle?) {
        updateTableRowFor(data?.getString("quamelio.terminal.symbol_name"))
        refreshCheckAllState()
    }

    fun handleActionRemoveReport(data: Bundle?) {
        updateTableRowFor(data?.getString("quamelio.terminal.symbol_name"))
        refreshCheckAllState()
    }

    /**
     * A null id is ignored. A symbol without a row gets one only if it has orders; an existing row
     * goes through updateRow, which removes it when the count has dropped to zero.
     */
    fun updateTableRowFor(symbolId: String?) {
        if (symbolId == null) return
        synchronized(listDataMutex) {
            if (rowBySymbolID[symbolId] == null) {
                if (connection!!.cd.tradeData.getOrdersNumber(symbolId) > 0) {
                    val row = createRow(symbolId)
                    // A row without a group is neither inserted into the table nor attached to any
                    // view.
                    if (row.reportsGroup == null) return
                    insertRowSort(fragment.briefTable!!, row.reportsGroup, row)
                }
            } else {
                updateRow(symbolId, true)
            }
        }
    }

    /**
     * Gathers every order of each selected symbol that still has orders, then calls deleteOrder
     * for each one.
     */
    fun deleteSelectedOrders() {
        connection!!.logDeleteOrders(getString(R.string.ui_delete_selected))
        Vibrator.vibrateButton()

        val ordersForDelete = ArrayList<ExecutionReport>()
        for (symbolId in fData.selectedSymbolIds) {
            if (connection!!.cd.tradeData.getOrdersNumber(symbolId) > 0) {
                for (order in connection!!.cd.tradeData.getOrders(symbolId).values)
                    ordersForDelete.add(order)
            }
        }
        for (order in ordersForDelete) connection!!.deleteOrder(order)
    }

    /**
     * Deletes only the selected symbols' orders that match actionID; for example, STOP_BUY takes
     * orders where isBuy and isStop both hold. An actionID that matches no branch deletes nothing.
     */
    fun deleteOrders(actionID: Int, message: String?) {
        connection!!.logDeleteOrders(message)
        logAnalyticsSelect("portfolio_delete_many_brief_orders_confirm", CloseManyDialog.getTag(actionID))
        Vibrator.vibrateButton()

        val ordersForDelete = ArrayList<ExecutionReport>()

        for (symbolId in fData.selectedSymbolIds) {
            val orders = connection!!.cd.tradeData.getOrders(symbolId)
            if (orders.size > 0) {
                for (order in orders.values) {
                    when (actionID) {
                        CloseManyDialog.STOP_BUY -> if (order.isBuy && order.isStop) ordersForDelete.add(
                            order
                        )

                        CloseManyDialog.STOP_SELL -> if (!order.isBuy && order.isStop) ordersForDelete.add(
                            order
                        )

                        CloseManyDialog.LIMITS_BUY -> if (order.isBuy && order.isLimit) ordersForDelete.add(
                            order
                        )

                        CloseManyDialog.LIMITS_SELL -> if (!order.isBuy && order.isLimit) ordersForDelete.add(
                            order
                        )

                        CloseManyDialog.STOP_LIMIT_BUY -> if (order.isBuy && order.isStopLimit()) ordersForDelete.add(
                            order
                        )

                        CloseManyDialog.STOP_LIMIT_SELL -> if (!order.isBuy && order.isStopLimit()) ordersForDelete.add(
                            order
                        )
                    }
                }
            }
        }

        for (order in ordersForDelete) connection!!.deleteOrder(order)
    }

    /**
     * Stores the new sort, updates the menu items, rebuilds the table and returns true to mark the
     * item as handled.
     */
    override fun changeSort(sortId: Int): Boolean {
        fData.changeSort(sortId)
        updateBySort(true)
        logAnalyticsCustom("PortfolioOrdersBriefSort", "value", FDPortfolio.getSortTypeLogString(sortId))
        return true
    }

    /**
     * Updates the three sort menu items; recreate is false when the menu is first built, so the
     * table is left as it is.
     */
    override fun updateBySort(recreate: Boolean) {
        fData.updateItem(menu, FDPortfolio.BY_NAME, R.id.sort_by_name)
        fData.updateItem(menu, FDPortfolio.BY_ORDERS_AMOUNT, R.id.sort_by_orders_amount)
        fData.updateItem(menu, FDPortfolio.BY_ORDERS_VOLUME, R.id.sort_by_orders_volume)
        if (recreate) createTable()
    }

    override fun onCreateSortOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.portfolio_orders_brief, menu)
        this.menu = menu


        updateBySort(false)
        val showTotal = menu.findItem(R.id.show_total)
        // The show-total item is hidden on cash accounts.
        showTotal.isVisible = !connection!!.isCashAccountType
    }

    override fun onOptionsSortItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumed without any other action.
            R.id.show_sorts -> true
            R.id.sort_by_name -> changeSort(FDPortfolio.BY_NAME)
            R.id.sort_by_orders_amount -> changeSort(FDPortfolio.BY_ORDERS_AMOUNT)
            R.id.sort_by_orders_volume -> changeSort(FDPortfolio.BY_ORDERS_VOLUME)
            else -> false
        }
    }

    /**
     * abs(fData.sort) picks the key and a negative sort reverses it. Example: with
     * -BY_ORDERS_AMOUNT, group A has 2+1=3 and B has 5, so compare is -1, negated to 1, which puts
     * A after B. An unknown key gives 0 and falls back to comparing titles.
     */
    override fun getCompare(t1Group: ExecutionReportGroupSymbol, t2Group: ExecutionReportGroupSymbol): Int {
        var compare: Int = when (abs(fData.sort)) {
            FDPortfolio.BY_NAME -> t1Group.symbol!!.title.compareTo(t2Group.symbol!!.title, true)
            FDPortfolio.BY_ORDERS_AMOUNT -> {
                val count1: Int = t1Group.totalLong + t1Group.totalShort
                val count2: Int = t2Group.totalLong + t2Group.totalShort
                count1.compareTo(count2)
            }

            FDPortfolio.BY_ORDERS_VOLUME -> {
                // Volumes are converted by getVolumeByMode only when lots are shown and both
                // symbols are known; otherwise the raw sums are compared.
                if (TradeGlobalPreferenceManager.isShowVolumesInLots.value!! && t1Group.symbol != null && t2Group.symbol != null) {
                    val volume1: TTDecimal =
                        t1Group.symbol!!.getVolumeByMode(t1Group.sumVolumeShort.add(t1Group.sumVolumeLong))!!
                    val volume2 =
                        t2Group.symbol!!.getVolumeByMode(t2Group.sumVolumeShort.add(t2Group.sumVolumeLong))
                    volume1.compareTo(volume2)
                } else {
                    val volume1 = t1Group.sumVolumeShort.add(t1Group.sumVolumeLong)
                    val volume2 = t2Group.sumVolumeShort.add(t2Group.sumVolumeLong)
                    volume1.compareTo(volume2)
                }
            }

            else -> 0
        }

        // Ties are broken by title, ignoring case; for -BY_NAME this repeats the title comparison
        // and gives the same result.
        if (compare == 0 && fData.sort != FDPortfolio.BY_NAME) {
            compare = t1Group.symbol!!.title.compareTo(t2Group.symbol!!.title, true)
        }


        return if (fData.sort < 0) compare * -1 else compare
    }

    /**
     * Scans the table in order and inserts the row before the first existing row that compares
     * greater. Rows that compare equal stay ahead of the new one. Example: for ascending order
     * counts [1,4,6], a new row with 5 goes in at index 2.
     */
    override fun insertRowSort(
        listTable: TableLayout,
        report: ExecutionReportGroupSymbol,
        row: OrderBriefRow
    ) {
        debugWarn("" + row.symbol.id )
        val count = listTable.childCount
        var i: Int = 0
        while (i < count) {
            // Every child must be an OrderBriefRow with a group; only createTable,
            // updateTableRowFor and updateRow add rows, each one after checking its group.
            val tmpRow = listTable.getChildAt(i) as OrderBriefRow
            val comp = getCompare(report, tmpRow.reportsGroup)
            if (comp < 0) {
                break
            }
            i++
        }

        listTable.addView(row, i)
    }

    companion object{
        /**
         * A single lock shared by every instance, used only around the cancel-and-launch step in
         * createTable.
         */
        private val asyncMutex = Object()
    }
}
