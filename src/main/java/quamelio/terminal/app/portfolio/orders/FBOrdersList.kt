/*
 * Shows the open orders of one current symbol as a table of OrderListRow views, keeping each row
 * in listRowByOrderId by order id and keeping checkboxes, row highlight and action buttons in step
 * with the shared fData. switchToSymbol and refresh choose between a full rebuild through
 * createTable and an in-place pass through checkTable. createTable runs one background AsyncTask,
 * shared by every instance, that inflates rows in sorted batches. Add and remove report bundles
 * insert or drop single rows at the place getCompare gives for the current sort, and attach or
 * detach symbols in the title-sorted spinner source. Ticks update bid and offer and mark the table
 * obsolete, so refreshVisibleTable redraws rows; work on rows locks on the row map, and the task
 * reference locks on a companion mutex.
 */
package quamelio.terminal.app.portfolio.orders

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import fxopen.mobile.trader.R
import java.util.TreeMap
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FUPortfolio
import quamelio.terminal.app.portfolio.Sortable
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit
import quamelio.terminal.app.portfolio.ui.OrderListRow
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.CheckBoxTriStates
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrder
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * As a Sortable it supplies getCompare and insertRowSort, so a row for an ExecutionReport lands in
 * the TableLayout at the place the current sort gives it.
 */
class FBOrdersList(fragment: OrdersList) : WindowBinder<OrdersList, FDOrdersList>(fragment), Sortable<TableLayout, ExecutionReport, OrderListRow> {
    /**
     * Set by onCreateSortOptionsMenu and null before that; updateBySort passes it on unchanged.
     */
    private var menu: Menu? = null

    /**
     * Order id to row, kept in key order; the map is also the lock for every read or change of
     * rows, including from the background builder thread. createRow adds to it and removeRow drops
     * from both the map and listTable, so the map and the table hold the same rows.
     */
    @JvmField val listRowByOrderId = TreeMap<Long, OrderListRow>()

    /**
     * Last bid and offer seen by putTick; they start at zero, so the first tick with a nonzero
     * price counts as a change and marks the table obsolete.
     */
    private var dCurBid = TTDecimal.ZERO
    private var dCurOffer = TTDecimal.ZERO

    /**
     * Resets the spinner source to the current symbol alone, or to nothing; symbols with orders
     * are added later in title order by symbolAttach. Both action buttons start disabled and only
     * refreshCheckAllState enables them, once a row is checked.
     */
    override fun init(savedInstanceState: Bundle?) {
        fragment.summaryRow?.visibility = View.GONE

        fData.symbolSpinnerDataSource.clear()
        if (fData.currentSymbol != null) {
            fData.symbolSpinnerDataSource.add(fData.currentSymbol!!)
        }
        fragment.symbolSpinner.createListableAdapter(fData.symbolSpinnerDataSource)
        fragment.symbolSpinner.setEnabled(fData.spinnerEnabled)

        if (connection!!.isGrossAccountType) {
            fragment.actionsSelected.setEnabled(false)

        } else {
            // Only this branch changes the label to the many-selected text.
            fragment.actionsSelected.setEnabled(false)
            fragment.actionsSelected.setText(R.string.ui_selected_many)
        }

        fragment.closeMany.setText(R.string.ui_delete_many)
        fragment.closeMany.setEnabled(false)
    }

    /**
     * With no rows the check pass is skipped; an empty table is filled only by createTable.
     */
    override fun update() {
        if (!listRowByOrderId.isEmpty())
            checkTable()
    }

    /**
     * `&&` binds tighter than `||`, so a rebuild runs for a new symbol that is set, or for a new
     * fragment whatever the symbol. isNewFrag is cleared, so later calls take the in-place path of
     * checkTable, check-all refresh and tablet highlight.
     */
    fun refresh() {
        fData.isObsoleteTable = true
        if (fData.isNewSymbol && fData.currentSymbol != null || fData.isNewFrag) {
            fData.isNewFrag = false
            createTable()
        } else {
            checkTable()
            refreshCheckAllState()
            updateSelection()
        }
    }

    /**
     * Steps run in order: resolve the symbol, drop the old tick subscription if the symbol
     * changed, set up spinner, ticks and check-all in initBySymbol, rebuild or check the table,
     * then subscribe. A null id does nothing; the same id keeps isNewSymbol false but still stores
     * the newly resolved symbol object.
     */
    fun switchToSymbol(symbolID: String?) {
        if (symbolID == null) return
        fData.isObsoleteTable = true

        val newSymbol = connection!!.cd.symbolsProvider.getSymbolByID(connection!!.cd, symbolID)
        if (fData.currentSymbol == null) {
            fData.currentSymbol = newSymbol
            fData.isNewSymbol = true
        } else {
            if (fData.currentSymbol!!.id == symbolID) {
                fData.isNewSymbol = false
            } else {
                // Must run before currentSymbol is overwritten, because the old id is read from
                // it.
                connection!!.cd.tickDispatch.unsubscribe(fData.currentSymbol!!.id, 1)
                fData.isNewSymbol = true
            }

            fData.currentSymbol = newSymbol
        }

        initBySymbol()

        // Rebuild when the fragment or symbol is new; otherwise the existing rows are checked
        // against trade data.
        if ((fData.isNewFrag || fData.isNewSymbol) && fData.currentSymbol != null) {
            createTable()
        } else {
            checkTable()
        }

        refreshCheckAllState()

        // Subscribing only for a new symbol avoids subscribing the same id twice, while the tick
        // receiver is registered on every call.
        if (fData.isNewSymbol) {
            connection!!.cd.tickDispatch.subscribe(symbolID, 1)
        }
        connection!!.registerTickReceiver(fragment.tickReceiver, true)
    }

    /**
     * Does nothing unless a symbol, the activity and the spinner all exist. The spinner listener
     * forwards only a different symbol to FUPortfolio.handleActionSymbolSwitch, so picking the
     * current symbol again causes no switch.
     */
    fun initBySymbol() {
        if (fData.currentSymbol != null && activity != null && fragment.symbolSpinner != null) {
            fragment.symbolSpinner.setSelection(fragment.symbolSpinner.getPosition(fData.currentSymbol))
            fragment.symbolSpinner.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
                override fun done(item: Any?, key: Int) {
                    // A null item gives a null id, and nothing happens.
                    val listable = item as IListable?
                    val symbolID = listable?.listableId
                    if (symbolID != null && symbolID != fData.currentSymbol!!.id)
                        FUPortfolio.handleActionSymbolSwitch(symbolID)
                }

                override fun cancel() {}
            })

            // Init Tick
            putTick(fData.currentSymbol!!.prevTick)
            // Applied after prevTick, so the latest prices are the ones left in dCurBid and
            // dCurOffer.
            putTick(fData.currentSymbol!!.lastTick)

            // When checkAllActive is set, a user toggle checks or unchecks every row; the state is
            // stored in tradeData for the symbol whether or not rows were toggled.
            fragment.checkAll.setListener(object : CheckBoxTriStates.ChangeStateListener {
                override fun updateState(isChecked: Boolean) {
                    if (fData.checkAllActive) {
                        checkAllRows(isChecked)
                    }
                    connection!!.cd.tradeData.setSelectionForOrders(fData.currentSymbol!!.id, isChecked, fData.checkAllActive)
                    logAnalyticsSelect("portfolio_checkbox_all_order", (if (fragment.checkAll.isChecked()) "on" else "off"))
                }
            })

            // checkAllActive is false while the saved check-all state is restored, so restoring it
            // does not toggle every row; the flag is set again right after.
            fData.checkAllActive = false
            fragment.checkAll.setChecked(fData.selectedSymbolIDs.contains(fData.currentSymbol!!.id))
            fData.checkAllActive = true
        }
    }

    /**
     * Kept in fData so init applies it again when the views are rebuilt.
     */
    fun setSymbolSpinnerEnable(enableSymbolSpinner: Boolean) {
        fData.spinnerEnabled = enableSymbolSpinner
        fragment.symbolSpinner?.setEnabled(fData.spinnerEnabled)
    }

    /**
     * A null tick is ignored. Only a bid or ask that differs by compareTo marks the table
     * obsolete; the bid and ask views are refreshed on every tick. Example: bid stays 1.1000 and
     * ask moves from 1.1002 to 1.1003, so the flag is set and refreshVisibleTable redraws the
     * rows.
     */
    fun putTick(theTick: Tick?) {
        if (theTick == null) return

        if (theTick.bid != null && dCurBid.compareTo(theTick.bid!!) != 0) {
            dCurBid = theTick.bid!!
            fData.isObsoleteTable = true
        }

        fData.currentSymbol!!.setBidValueView(fragment.mBid)

        if (theTick.ask != null && dCurOffer.compareTo(theTick.ask!!) != 0) {
            dCurOffer = theTick.ask!!
            fData.isObsoleteTable = true
        }

        fData.currentSymbol!!.setAskValueView(fragment.mOffer)

        refreshVisibleTable()
    }

    /**
     * Needs both bundle keys, else returns; a report that tradeData cannot build from the bundle
     * also ends the call. Rows change only when the symbol name equals the current symbol, and all
     * of it runs under the row lock.
     */
    fun handleActionAddReport(data: Bundle?) {
        if (data == null || !data.containsKey("quamelio.terminal.symbol_name") || !data.containsKey("quamelio.terminal.execution_report_id_long"))
            return

        synchronized(listRowByOrderId) {

            val symbolName = data.getString("quamelio.terminal.symbol_name")
            val report = connection!!.cd.tradeData.getReportFrom(data) ?: return
            var row: OrderListRow? = null

            if (symbolName != null && fData.currentSymbol!!.id == symbolName) {
                val reportId = data.getLong("quamelio.terminal.execution_report_id_long")
                row = listRowByOrderId[reportId]

                // While tradeData still has the order, a new row is made, and createRow puts it in
                // the map, or the old row is detached and updated. Either way insertRowSort adds
                // it back at its sorted place, so a changed price can move the row.
                if (connection!!.cd.tradeData.hasOrder(reportId)) {
                    if (row == null) {
                        row = createRow(connection!!, report)
                        updateSelection()
                    } else {
                        fragment.listTable.removeView(row)
                        row.updateReport(report as TradeOrder)
                    }
                    this.insertRowSort(fragment.listTable, report, row)

                } else {
                    // The order is gone, so its row, if any, leaves the map and the table.
                    removeRow(row)
                    if (row != null) {
                        row.updateReport(report as TradeOrder)
                        fragment.listTable.removeView(row)
                    }
                }
            }

            // A report for a symbol not yet in the spinner inserts that symbol in title order and
            // rebuilds the adapter.
            if (report.getSymbol() != null && !fData.symbolSpinnerDataSource.contains(report.getSymbol())) {
                symbolAttach(report.getSymbol(), true)
            }
            refreshCheckAllState()
        }
    }

    /**
     * The symbol is resolved through fData.connectionOData, and a row is removed only when it
     * belongs to the current symbol. Once the symbol has no orders left, it leaves the spinner
     * through symbolDetach.
     */
    fun handleActionRemoveReport(data: Bundle?) {
        if (data == null || !data.containsKey("quamelio.terminal.symbol_name") || !data.containsKey("quamelio.terminal.execution_report_id_long"))
            return

        val symbolName = data.getString("quamelio.terminal.symbol_name")
        if (symbolName != null) {
            val connectionOData = fData.connectionOData
            val symbol = if (connectionOData != null) connectionOData.symbolsProvider.getSymbolByID(connectionOData, symbolName) else null
            if (symbol != null) {
                synchronized(listRowByOrderId) {
                    if (fData.currentSymbol == symbol) {
                        val row = listRowByOrderId[data.getLong("quamelio.terminal.execution_report_id_long")]
                        removeRow(row)
                    }
                }
                if (fData.symbolSpinnerDataSource.contains(symbol)) {
                    if (fData.connectionOData!!.tradeData.getOrdersNumber(symbolName) <= 0) {
                        symbolDetach(symbol)
                        recreateAdapter()
                    }
                }
            }
        }
        refreshCheckAllState()
    }

    /**
     * The task reference lives in the companion, so at most one build runs at a time across all
     * instances; a call while one runs returns without starting another. onPreExecute clears the
     * table and map, doInBackground inflates rows, onProgressUpdate adds them in batches, and
     * onPostExecute finishes spinner, check-all and highlight state.
     */
    private fun createTable() {
        if (fData.currentSymbol == null) return

        synchronized(asyncMutex) {

            if (async != null) return

            async = @SuppressLint("StaticFieldLeak")
            object : AsyncTask<Void, ArrayList<OrderListRow>, Void?>() {
                // Batch size for publishing rows. Example: 60 orders give batches of 28 and 28
                // inside the loop, then 4 from the check after it.
                val MAGIC_NUM = 28
                private val listTable: TableLayout = fragment.listTable

                override fun onPreExecute() {
                    synchronized(listRowByOrderId) {
                        fragment.progressBar.setVisibility(View.VISIBLE)
                        listTable.removeAllViews()
                        listRowByOrderId.clear()
                    }
                }

                override fun doInBackground(vararg params: Void?): Void? {
                    // The lock is held for the whole build, so the add and remove handlers and the
                    // check passes wait until every row exists. Orders arrive already sorted by
                    // getCompare, and createRow puts each row into the map.
                    synchronized(listRowByOrderId) {
                        var i = 0
                        var arr = ArrayList<OrderListRow>(MAGIC_NUM)
                        val iterator = connection!!.cd.tradeData.getOrders(fData.currentSymbol!!, Comparator<ExecutionReport> { t1, t2 -> getCompare(t1, t2) }).iterator()
                        while (iterator.hasNext()) {
                            val report = iterator.next()
                            arr.add(createRow(connection!!, report))
                            if ((++i) % MAGIC_NUM == 0) {
                                publishProgress(arr)
                                // A fresh list per batch, because the published list is read later
                                // on the UI thread and must not change while its rows are added.
                                arr = ArrayList(MAGIC_NUM)
                            }
                        }
                        if (arr.size > 0) publishProgress(arr)
                        return null
                    }
                }

                override fun onProgressUpdate(vararg progress: ArrayList<OrderListRow>?) {
                    // The additions are queued on the table view, so they run on the UI thread
                    // after views changed earlier.
                    listTable.post(Runnable {
                        progress[0]?.forEach {
                            try {
                                listTable.addView(it)
                            } catch (ignore: Exception) {
                                // a row that cannot be added is skipped
                            }
                        }
                    })
                }

                override fun onPostExecute(result: Void?) {
                    // Every symbol that has orders is added to the spinner source in title order
                    // without rebuilding each time; the single recreateAdapter after the loop
                    // rebuilds once. The `!!` requires each id to resolve.
                    for (key in connection!!.cd.tradeData.getOrdersSymbolIDs()) {
                        val symbol = connection!!.cd.symbolsProvider.getSymbolByID(connection!!.cd, key)!!
                        if (!fData.symbolSpinnerDataSource.contains(symbol)) {
                            symbolAttach(symbol, false)
                        }
                    }
                    recreateAdapter()
                    fragment.progressBar.setVisibility(View.GONE)
                    refreshCheckAllState()
                    updateSelection()
                    // Clearing the shared reference here lets the next createTable start a new
                    // build.
                    cancelTasks()
                }
            }

            // The thread pool executor runs the build without queuing behind other AsyncTasks on
            // the default serial executor.
            async?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Re-reads each row's report: with showAllOrders set, any active report with that id,
     * otherwise getReportById(id, false). Rows with no report, a strategy report or a position are
     * collected and removed after the loop, because removing inside it would change the map during
     * iteration. The other rows are updated and their checkbox set from selectedOrdersIds.
     */
    fun checkTable() {
        val forRemove = ArrayList<OrderListRow>()
        synchronized(listRowByOrderId) {
            for (row in listRowByOrderId.values) {
                val curId = row.report.orderId
                val curRep: ExecutionReport?
                val curConnection = connection
                val curTradeData = curConnection?.cd?.tradeData
                curRep = if (curConnection != null && curTradeData != null && curTradeData.showAllOrders)
                    connection!!.cd.tradeData.getAnyActiveReportById(curId)
                else
                    connection!!.cd.tradeData.getReportById(curId, false)

                if (curRep == null || (curRep.isStrategyReport() || curRep.isPosition())) {
                    forRemove.add(row)
                } else {
                    row.updateReport(curRep as TradeOrder)
                    row.checkBox.isChecked = fData.selectedOrdersIds.contains(curId)
                }
            }
        }

        for (row in forRemove)
            removeRow(row)
        refreshCheckAllState()
    }

    /**
     * Inflates and sets up one row and registers it in the map, so callers need not add it. The
     * checkbox starts checked when check-all is checked or the id was selected before.
     */
    private fun createRow(connection: ConnectionObject, report: ExecutionReport): OrderListRow {
        val row = View.inflate(fragment.getContext(), getRowResId(), null) as OrderListRow
        row.initRow(connection, fragment.scroll, report as TradeOrder)
        row.checkBox.isChecked = fragment.checkAll.isChecked() || fData.selectedOrdersIds.contains(report.orderId)
        // The listener is attached after the first setChecked, so the starting state does not add
        // to selectedOrdersIds. Later toggles keep that list free of duplicates and refresh the
        // check-all state.
        row.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!fData.selectedOrdersIds.contains(report.orderId))
                    fData.selectedOrdersIds.add(report.orderId)
            } else {
                fData.selectedOrdersIds.remove(report.orderId)
            }
            refreshCheckAllState()
        }
        row.checkBox.setOnSafeClickListener {
            logAnalyticsSelect("portfolio_checkbox_order", (if (row.checkBox.isChecked()) "on" else "off"))
        }
        // A click opens the order editor; a long press opens the symbol dialog for the portfolio.
        row.setOnSafeClickListener {
            onRowClick(report)
            logAnalyticsSelect("portfolio_orders_list")
        }
        row.setOnLongClickListener {
            logAnalyticsSelect("portfolio_orders_list_long_tap")
            AlertSymbolStuff().setSymbol(report.getSymbol())
                    .setFragmentType(FragmentType.FRAG_PORTFOLIO)
                    .setFragment(fragment)
                    .show(TTerminal.ttFragmentManager)

            // Returning true consumes the long press, so no click follows.
            true
        }
        listRowByOrderId[report.orderId] = row
        return row
    }

    /**
     * Keeps the selected item across the adapter rebuild by looking up its position in the new
     * adapter.
     */
    private fun recreateAdapter() {
        val listable = fragment.symbolSpinner.selectedItem
        fragment.symbolSpinner.createListableAdapter(fData.symbolSpinnerDataSource)
        fragment.symbolSpinner.setSelection(fragment.symbolSpinner.getPosition(listable))
    }

    /**
     * Scans for the first entry whose title is not below the new one (compareStrings < 1) and
     * inserts there, so the list stays sorted by title. Example: entries A and C with B: A
     * compares above 0, so index becomes 1; C compares below 0, so the loop stops and B goes in at
     * 1. An equal title goes before the existing entry.
     */
    private fun symbolAttach(symbol: Symbol, doRecreate: Boolean) {
        synchronized(fData.symbolSpinnerDataSource) {
            var index = 0
            for (cur in fData.symbolSpinnerDataSource) {
                if (FxAppHelper.compareStrings(symbol.title, cur.listableTitle) < 1)
                    break
                index++
            }
            // An index equal to size means the symbol sorts after every entry, so it is appended.
            if (index == fData.symbolSpinnerDataSource.size)
                fData.symbolSpinnerDataSource.add(symbol)
            else
                fData.symbolSpinnerDataSource.add(index, symbol)
            if (doRecreate)
                recreateAdapter()
        }
    }

    /**
     * When the detached symbol is the current one and the fragment exists, the fragment leaves
     * through onBackPressed and the entry is kept; otherwise the entry is removed from the spinner
     * source.
     */
    private fun symbolDetach(symbol: Symbol?) {
        synchronized(fData.symbolSpinnerDataSource) {
            if (fragment != null && fData.currentSymbol!!.equals(symbol)) {
                fragment.onBackPressed()
            } else {
                fData.symbolSpinnerDataSource.remove(symbol!!)
                if (fData.currentSymbol!!.equals(symbol)) {
                    FUPortfolio.handleActionRefresh()
                }
            }
        }
    }

    /**
     * Null is ignored; the row leaves both the map and the table so they hold the same rows.
     */
    private fun removeRow(row: OrderListRow?) {
        synchronized(listRowByOrderId) {
            row?.let {
                listRowByOrderId.remove(it.report.orderId)
                fragment.listTable.removeView(it)
            }
        }
    }

    /**
     * Each setChecked fires that row's listener, so selectedOrdersIds and the check-all state
     * update row by row.
     */
    private fun checkAllRows(bCheck: Boolean) {
        synchronized(listRowByOrderId) {
            for (row in listRowByOrderId.values) {
                row.checkBox.setChecked(bCheck)
            }
        }
    }

    /**
     * Returns early if the check-all box or the actions button is missing. The work is posted to
     * the UI thread and takes the lock again there. Example: 3 rows with 2 checked gives
     * isAllChecked false and enableButtons true, so the tri-state is -1 and both buttons are
     * enabled unless the account is read-only.
     */
    fun refreshCheckAllState() {
        synchronized(listRowByOrderId) {
            if (fragment.checkAll == null || fragment.actionsSelected == null) return

            activity!!.runOnUiThread(Runnable {
                synchronized(listRowByOrderId) {
                    // With zero rows the result follows the box itself, so a checked box over an
                    // empty table stays checked.
                    var isAllChecked = listRowByOrderId.size > 0 || fragment.checkAll.isChecked()
                    var enableButtons = false
                    for (row in listRowByOrderId.values) {
                        if (!row.isChecked) {
                            isAllChecked = false
                        } else {
                            enableButtons = true
                        }
                    }

                    // Сохраняем состояние checkbox "Выделить все" для текущего символа
                    fData.checkAllActive = false
                    // 1 means all rows checked, -1 some, 0 none. checkAllActive is still false
                    // here, so setState does not toggle rows and tradeData receives false as its
                    // last argument.
                    fragment.checkAll.setState(if (isAllChecked) 1 else if (enableButtons) -1 else 0)
                    connection!!.cd.tradeData.setSelectionForOrders(fData.currentSymbol!!.id, isAllChecked, fData.checkAllActive)
                    fData.checkAllActive = true

                    // Read-only accounts keep both buttons disabled even with rows checked.
                    enableButtons = enableButtons && !connection!!.isReadOnlyAcc

                    fragment.actionsSelected.setEnabled(enableButtons)
                    fragment.closeMany.setEnabled(enableButtons)

                    // The box stays usable while rows exist or while it is already checked.
                    fragment.checkAll.setEnabled(listRowByOrderId.size > 0 || fragment.checkAll.isChecked())
                }
            })
        }
    }

    /**
     * Checked reports are collected under the lock, and the delete calls run after it is released.
     */
    fun deleteSelectedOrders() {
        val delQ = ArrayList<ExecutionReport>()
        synchronized(listRowByOrderId) {
            for (row in listRowByOrderId.values)
                if (row.isChecked)
                    delQ.add(row.report)
        }

        deleteOrders(delQ, theString(R.string.ui_delete_selected))
    }

    /**
     * Stored order parameters are reset before the null check, so even a null report clears them.
     * On tablets the edit fragment is removed first so it is built again with the new report;
     * activateFragment gets the negation of isTablet.
     */
    private fun onRowClick(report: ExecutionReport?) {
        connection!!.resetStoredOrderParams()

        if (report == null) return
        if (FxAppHelper.isTablet()) {
            FragmentProvider.removeFragment(FragmentType.FRAG_EDIT_ORDER)
        }
        (connection!!.getData(FragmentType.FRAG_EDIT_ORDER) as FDOrderEdit)
                .setData(report, true, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_ORDER, !FxAppHelper.isTablet())
    }

    /**
     * Rows are redrawn only while the table is flagged obsolete. Afterwards the flag stays set
     * only if some row reports itself obsolete, so later ticks keep redrawing until every row
     * settles.
     */
    fun refreshVisibleTable() {
        if (fData.isObsoleteTable) {
            var isObsoleteTable = false
            synchronized(listRowByOrderId) {
                for (row in listRowByOrderId.values) {
                    row.refreshRow()
                    isObsoleteTable = isObsoleteTable || row.isObsolete
                }
            }
            fData.isObsoleteTable = isObsoleteTable
        }
    }

    /**
     * At most one row is highlighted, the one with the given id; isSelect false clears every row.
     */
    fun selectRow(selectOrderId: Long, isSelect: Boolean) {
        synchronized(listRowByOrderId) {
            for (row in listRowByOrderId.values)
                row.setSelected(isSelect && row.report.orderId == selectOrderId)
        }
    }

    /**
     * Returns checked rows filtered by actionType. PAIR takes limit or stop orders of either side,
     * and any value not listed returns every checked row. Example: STOP_SELL with a checked buy
     * stop and a checked sell stop returns only the sell stop.
     */
    fun getSelectedOrders(actionType: Int): ArrayList<ExecutionReport> {
        val returnRep = ArrayList<ExecutionReport>()
        synchronized(listRowByOrderId) {
            for (row in listRowByOrderId.values) {
                if (row.report != null && row.isChecked) {
                    when (actionType) {
                        CloseManyDialog.STOP_BUY -> {
                            if (row.report.isBuy && row.report.isStop) returnRep.add(row.report)
                        }
                        CloseManyDialog.STOP_SELL -> {
                            if (!row.report.isBuy && row.report.isStop) returnRep.add(row.report)
                        }
                        CloseManyDialog.LIMITS_BUY -> {
                            if (row.report.isBuy && row.report.isLimit) returnRep.add(row.report)
                        }
                        CloseManyDialog.LIMITS_SELL -> {
                            if (!row.report.isBuy && row.report.isLimit) returnRep.add(row.report)
                        }
                        CloseManyDialog.STOP_LIMIT_BUY -> {
                            if (row.report.isBuy && row.report.isStopLimit()) returnRep.add(row.report)
                        }
                        CloseManyDialog.STOP_LIMIT_SELL -> {
                            if (!row.report.isBuy && row.report.isStopLimit()) returnRep.add(row.report)
                        }
                        CloseManyDialog.PAIR -> {
                            if (row.report.isLimit || row.report.isStop) returnRep.add(row.report)
                        }
                        else -> {
                            returnRep.add(row.report)
                        }
                    }
                }
            }
        }
        return returnRep
    }

    /**
     * Logs once with the message and vibrates once, then sends one delete per report; an empty
     * list still logs and vibrates.
     */
    fun deleteOrders(delQ: ArrayList<ExecutionReport>, message: String) {
        connection!!.logDeleteOrders(message)

        Vibrator.vibrateButton()
        for (r in delQ) {
            connection!!.deleteOrder(r)
        }
    }

    /**
     * Returns true so the menu click counts as handled, and rebuilds the table in the new order.
     */
    override fun changeSort(type: Int): Boolean {
        fData.changeSort(type)
        updateBySort(true)
        logAnalyticsCustom("PortfolioOrderListSort", "value", FDPortfolio.getSortTypeLogString(type))
        return true
    }

    /**
     * The order id item goes through updateOrderId, the others through updateItem; menu may still
     * be null. Passing false from menu creation avoids a rebuild.
     */
    override fun updateBySort(recreate: Boolean) {
        fData.updateOrderId(menu, FDPortfolio.BY_ORDER_ID, R.id.sort_by_order_id)
        fData.updateItem(menu, FDPortfolio.BY_MODIFY_TIME, R.id.sort_by_modify_time)
        fData.updateItem(menu, FDPortfolio.BY_TYPE, R.id.sort_by_type)
        fData.updateItem(menu, FDPortfolio.BY_PRICE, R.id.sort_by_price)
        fData.updateItem(menu, FDPortfolio.BY_LOCKED_VOLUME, R.id.sort_by_locked_volume)
        fData.updateItem(menu, FDPortfolio.BY_COMMISSION, R.id.sort_by_commission)
        fData.updateItem(menu, FDPortfolio.BY_VOLUME, R.id.sort_by_volume)
        fData.updateItem(menu, FDPortfolio.BY_ASSET_AMOUNT, R.id.sort_by_asset_amount)
        fData.updateItem(menu, FDPortfolio.BY_TRANSACT_AMOUNT, R.id.sort_by_transact_amount)

        if (recreate) createTable()
    }

    override fun onCreateSortOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.portfolio_orders_list, menu)
        this.menu = menu
        updateBySort(false)
    }

    /**
     * Items are hidden by account type on each selection before dispatch: "G" and "N" hide four
     * items, "C" hides volume. show_sorts is reported handled without changing the sort.
     */
    override fun onOptionsSortItemSelected(item: MenuItem): Boolean {
        val accType = connection!!.ttsAccountInfo!!.accountingType.toString()
        if (accType == "G" || accType == "N") {
            menu!!.findItem(R.id.sort_by_locked_volume).setVisible(false)
            menu!!.findItem(R.id.sort_by_commission).setVisible(false)
            menu!!.findItem(R.id.sort_by_asset_amount).setVisible(false)
            menu!!.findItem(R.id.sort_by_transact_amount).setVisible(false)
        }
        if (accType == "C") {
            menu!!.findItem(R.id.sort_by_volume).setVisible(false)
        }

        return when (item.itemId) {
            R.id.show_sorts -> true
            R.id.sort_by_order_id -> changeSort(FDPortfolio.BY_ORDER_ID)
            R.id.sort_by_modify_time -> changeSort(FDPortfolio.BY_MODIFY_TIME)
            R.id.sort_by_type -> changeSort(FDPortfolio.BY_TYPE)
            R.id.sort_by_price -> changeSort(FDPortfolio.BY_PRICE)
            R.id.sort_by_locked_volume -> changeSort(FDPortfolio.BY_LOCKED_VOLUME)
            R.id.sort_by_commission -> changeSort(FDPortfolio.BY_COMMISSION)
            R.id.sort_by_volume -> changeSort(FDPortfolio.BY_VOLUME)
            R.id.sort_by_asset_amount -> changeSort(FDPortfolio.BY_ASSET_AMOUNT)
            R.id.sort_by_transact_amount -> changeSort(FDPortfolio.BY_TRANSACT_AMOUNT)
            R.id.show_chart -> {
                fragment.openChart()
                true
            }
            else -> false
        }
    }

    /**
     * The absolute value of fData.sort picks the key and its sign the direction. For most keys two
     * present values compare directly; otherwise sortNonSortableItems moves missing values to the
     * end. Transact amount compares quantity times price.
     */
    override fun getCompare(t1: ExecutionReport, t2: ExecutionReport): Int {
        var retValue = 0
        when (kotlin.math.abs(fData.sort)) {
            FDPortfolio.BY_PRICE -> retValue = if (!isNonSortableItem(t1.orderPrice) && !isNonSortableItem(t2.orderPrice)) t1.orderPrice!!.compareTo(t2.orderPrice) else sortNonSortableItems(t1.orderPrice, t2.orderPrice)
            FDPortfolio.BY_TRANSACT_AMOUNT -> retValue = if (!isNonSortableItem(t1.orderQty) && !isNonSortableItem(t2.orderQty)) t1.orderQty!!.multiply(t1.orderPrice).compareTo(t2.orderQty!!.multiply(t2.orderPrice)) else sortNonSortableItems(t1.orderQty, t2.orderQty)
            FDPortfolio.BY_ASSET_AMOUNT -> retValue = if (!isNonSortableItem(t1.orderQty) && !isNonSortableItem(t2.orderQty)) t1.orderQty!!.compareTo(t2.orderQty) else sortNonSortableItems(t1.orderQty, t2.orderQty)
            FDPortfolio.BY_VOLUME -> retValue = if (!isNonSortableItem(t1.leavesQty) && !isNonSortableItem(t2.leavesQty)) t1.leavesQty!!.compareTo(t2.leavesQty) else sortNonSortableItems(t1.leavesQty, t2.leavesQty)
            FDPortfolio.BY_LOCKED_VOLUME -> retValue = if (!isNonSortableItem(t1.assetLocked) && !isNonSortableItem(t2.assetLocked)) t1.assetLocked!!.compareTo(t2.assetLocked) else sortNonSortableItems(t1.assetLocked, t2.assetLocked)
            FDPortfolio.BY_USED_MARGIN -> retValue = if (!isNonSortableItem(t1.usedMargin) && !isNonSortableItem(t2.usedMargin)) t1.usedMargin!!.compareTo(t2.usedMargin) else sortNonSortableItems(t1.usedMargin, t2.usedMargin)
            FDPortfolio.BY_MODIFY_TIME -> retValue = if (!isNonSortableItem(t1.ordModified) && !isNonSortableItem(t2.ordModified)) t1.ordModified!!.compareTo(t2.ordModified) else sortNonSortableItems(t1.ordModified, t2.ordModified)
            FDPortfolio.BY_COMMISSION -> {
                val t1Commission = t1.getSortCommission()
                val t2Commission = t2.getSortCommission()
                retValue = if (!isNonSortableItem(t1Commission) && !isNonSortableItem(t2Commission))
                    t1Commission!!.compareTo(t2Commission)
                else
                    sortNonSortableItems(t1Commission, t2Commission)
            }
            // Higher type weight sorts first. When the weights differ and one side has weight 9,
            // that report goes to the end whatever the direction.
            FDPortfolio.BY_TYPE -> {
                retValue = -(t1.calculateTypeWeight(false, t1.maxVisibleQty).compareTo(t2.calculateTypeWeight(false, t2.maxVisibleQty)))

                if (t1.calculateTypeWeight(false, t1.maxVisibleQty) == 9 && retValue != 0) {
                    retValue = addNonSortableItemsAtEndOfList(false)
                } else if (t2.calculateTypeWeight(false, t2.maxVisibleQty) == 9 && retValue != 0) {
                    retValue = addNonSortableItemsAtEndOfList(true)
                }
            }
            FDPortfolio.BY_ORDER_ID -> retValue = if (!isNonSortableItem(t1.orderId) && !isNonSortableItem(t2.orderId)) t1.orderId.compareTo(t2.orderId) else sortNonSortableItems(t1.orderId, t2.orderId)
            else ->
                retValue = if (!isNonSortableItem(t1.orderId) && !isNonSortableItem(t2.orderId)) t1.orderId.compareTo(t2.orderId) else sortNonSortableItems(t1.orderId, t2.orderId)
        }

        // A negative sort flips the result. Example: descending price with t1 null and t2 5:
        // addNonSortableItemsAtEndOfList(false) gives -1, the flip makes it 1, so t1 still sorts
        // after t2.
        return if (fData.sort < 0) retValue * -1 else retValue
    }


    /**
     * Only a pair with exactly one missing value gets an order, with the missing one last; two
     * missing values compare equal.
     */
    fun sortNonSortableItems(firstItem: Any?, secondItem: Any?): Int {
        return when {
            !isNonSortableItem(firstItem) && isNonSortableItem(secondItem) -> {
                addNonSortableItemsAtEndOfList(true)
            }
            isNonSortableItem(firstItem) && !isNonSortableItem(secondItem) -> {
                addNonSortableItemsAtEndOfList(false)
            }
            else -> {
                0
            }
        }
    }

    /**
     * Missing means null, equal to the ui_empty resource text, or a zero-length string.
     */
    private fun isNonSortableItem(item: Any?): Boolean {
        return item == null || item == getString(R.string.ui_empty) || item == ""
    }

    /**
     * Returns ±1 already negated for a descending sort, so the final flip in getCompare cancels it
     * and the missing item stays last. A true argument means the first item sorts before the
     * second.
     */
    fun addNonSortableItemsAtEndOfList(isFirstItemOverThanSecondItem: Boolean): Int {
        val retValue = if (fData.sort < 0) -1 else 1
        return if (isFirstItemOverThanSecondItem) -retValue else retValue
    }

    /**
     * Runs on the UI thread after views changed earlier. The row goes before the first child that
     * getCompare places after it, so ties go after equal rows. Example: 3 children with the row at
     * index 2 and a found index of 3; removing the row leaves 2 children, and min puts it at 2.
     */
    override fun insertRowSort(layout: TableLayout, report: ExecutionReport, row: OrderListRow) {
        layout.post(Runnable {
            var index = 0
            val count = layout.childCount
            if (count != 0) {
                while (index < count) {
                    val cur = layout.getChildAt(index) as OrderListRow
                    val curReport = cur.report
                    if (getCompare(report, curReport!!) < 0) break
                    index++
                }
            }
            if (row.parent != null) {
                (row.parent as ViewGroup).removeView(row)
            }
            layout.addView(row, Math.min(index, layout.childCount))
        })
    }


    /**
     * Tablets only: highlights the row of the order open in the right-hand editor. Otherwise
     * selectOrderId stays 0, so only a row with id 0 would be highlighted.
     */
    fun updateSelection() {
        if (!FxAppHelper.isTablet()) return

        val data = connection!!.getData(FragmentType.FRAG_EDIT_ORDER) as FDOrderEdit

        val selectedReport = data.executionReport
        var selectOrderId: Long = 0
        val instance = TTerminal.instanceTablet
        if (selectedReport != null && instance?.activatedTypeRight === FragmentType.FRAG_EDIT_ORDER)
            selectOrderId = selectedReport.orderId

        synchronized(listRowByOrderId) {
            for (entry in listRowByOrderId.entries) {
                val id = entry.key
                entry.value.setSelected(id == selectOrderId)
            }
        }
    }

    /**
     * Cancels the build with interruption and clears the shared reference under the mutex, so a
     * new createTable may start; then runs the base cleanup.
     */
    override fun cancelTasks() {
        synchronized(asyncMutex) {
            if (async != null) {
                val task = async
                task?.cancel(true)
                async = null
            }
        }
        super.cancelTasks()
    }

    /**
     * Only an existing row is updated, with the report from getExecutionReportOrder cast to
     * TradeOrder.
     */
    fun refreshRow(orderId: Long) {
        synchronized(listRowByOrderId) {
            listRowByOrderId[orderId]?.updateReport(connection!!.cd.tradeData.getExecutionReportOrder(orderId) as TradeOrder)
        }
    }

    private fun getRowResId(): Int {
        return R.layout.portfolio_orders_list_table_item
    }

    companion object {
        @Volatile
        private var async: AsyncTask<Void, ArrayList<OrderListRow>, Void?>? = null

        private val asyncMutex = Any()
    }
}
