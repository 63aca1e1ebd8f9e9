/*
 * Shows the active, non-position orders of one symbol as rows in a table and opens the matching
 * editor when a row is tapped. getInstance hands in the connection and symbol before the lifecycle
 * starts. onResume rebuilds the table from the connection's trade data, and onPause, onStop and
 * onDestroyView empty it again. Outside callers keep the rows current through addReport,
 * removeReport and refreshVisibleTable. Every change to the row map and the table view is
 * synchronized on listRowByOrderId.
 */
package quamelio.terminal.app.trading.additional_zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fxopen.mobile.trader.R
import java.util.TreeMap
import dradanex.quamelio.terminal.databinding.AdditionalOrdersBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit
import quamelio.terminal.app.portfolio.position_edit.FDPositionEdit
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit
import quamelio.terminal.app.portfolio.ui.OrderListRow
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadderDetail
import quamelio.terminal.app.trading.strategy.ota.FDEditStrategyOta
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theContext

class FragMyOrders : Fragment() {
    val fragmentType: FragmentType = FragmentType.FRAG_NEW_ORDER
    /**
     * Rows are keyed by order id and the map also serves as the lock for table changes. The
     * table's child order follows insertion, not the map's ascending-id order.
     */
    private val listRowByOrderId: TreeMap<Long, OrderListRow> = TreeMap()
    private var _vb: AdditionalOrdersBinding? = null
    private var connection: ConnectionObject? = null


    var symbol: Symbol? = null
        set(value) {
            // Clears only when switching from one non-null symbol to a different one. The first
            // assignment from null, or setting the same symbol again, keeps the existing rows.
            if((field != null) && (field != value))
                clearTable()
            field = value
        }

    private fun clearTable() {
        synchronized(listRowByOrderId) {
            listRowByOrderId.clear()
            _vb?.listTable?.removeAllViews()
        }
    }

    /**
     * Called only from getInstance, so the connection and symbol are plain fields and are not
     * restored from the Bundle.
     */
    private fun init(connection: ConnectionObject, currentSymbol: Symbol?) {
        this.connection = connection
        symbol = currentSymbol
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _vb = AdditionalOrdersBinding.inflate(inflater, container, false)
        return _vb?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        createTable()
    }

    /**
     * Rows are discarded on pause and stop, so each onResume builds them again from the trade
     * data.
     */
    override fun onPause() {
        super.onPause()
        clearTable()
    }

    override fun onStop() {
        super.onStop()
        clearTable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Rows are cleared while the binding still exists; after this line every _vb?. call does
        // nothing.
        clearTable()
        _vb = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding lives until onDestroyView. Every later _vb access becomes a no-op.
        _vb = null
    }

    /**
     * Public entry to switch symbol; the setter empties the table first if the symbol changed.
     */
    fun createTable(newSymbol: Symbol) {
        symbol = newSymbol
        createTable()
    }

    private fun createTable() {
        // Without a connection, symbol or binding this returns without touching any view, so the
        // no-orders label keeps its old state.
        val localConnect = this.connection ?: return
        val reportList = this.symbol ?: return
        val table = _vb?.listTable ?: return
        // Orders arrive sorted by getCompare, newest modification first, and are then reduced to
        // active orders that are not positions.
        val allReports = localConnect.cd.tradeData.getTotalOrders(reportList) { a, b -> getCompare(a, b) }.filter { item -> item.isActiveOrder && !item.isPosition() }
        if (allReports.isNotEmpty()) {
            // The rebuild is posted to the table's message queue, so it runs on the UI thread at
            // some later point, possibly after the binding has been dropped.
            table.post {
                synchronized(listRowByOrderId) {
                    // clearTable locks the same monitor again, which is allowed because JVM
                    // monitors are reentrant. The map is empty afterwards, so the loop below adds
                    // a fresh row for each report in sorted order.
                    clearTable()
                    _vb?.tvNoOrders?.visibility = GONE
                    if (listRowByOrderId.size > 0 && table.childCount == 0) {
                        val eIds = mutableListOf<Long>()
                        listRowByOrderId.forEach { (id: Long, rList: OrderListRow) ->
                            if (allReports.contains(rList.report))
                                table.addView(rList)
                            else eIds.add(id)
                        }
                        eIds.forEach { eid: Long -> listRowByOrderId.remove(eid) }
                    }

                    val newRows = allReports.filter { it.isActiveOrder && !it.isPosition() }
                    for (item in newRows) {
                        var row = listRowByOrderId[item.orderId]
                        // A repeated order id in the list updates the row created earlier instead
                        // of adding a second one.
                        if (row != null)
                            row.updateReport(item)
                        else {
                            row = createRow(localConnect, item)
                            listRowByOrderId[item.orderId] = row
                            table.addView(row)
                        }
                    }
                }
            }
        }
        else _vb?.tvNoOrders?.post {  _vb?.tvNoOrders?.visibility = VISIBLE }
    }

    // Newest modification first
    fun getCompare(t1: ExecutionReport, t2: ExecutionReport):Int{
        // Negating the result reverses the natural order. If t1 was modified later, compareTo
        // returns 1, which becomes -1, so t1 sorts first. Both ordModified values must be
        // non-null, or !! throws.
        return (t1.ordModified!!.compareTo(t2.ordModified!!)) * -1
    }

    private fun createRow(connection: ConnectionObject, report: ExecutionReport): OrderListRow {
        // The layout's root view must be an OrderListRow, or the cast throws ClassCastException.
        val row = View.inflate(context ?: theContext, getRowResId(), null) as OrderListRow

        row.checkBox.visibility = GONE

        row.initRow(connection, _vb?.scrollView, report)
        // The lambda captures the report given at creation, not any report passed later to
        // updateReport.
        row.setOnSafeClickListener {
            onRowClick(report)
            logAnalyticsSelect("neworder_orders_list")
        }
        when {
            report.isOCO -> {
                row.imageIsStrategyType?.setImageResource(R.drawable.ic_strategy_oco)
                row.imageIsStrategyType?.visibility = VISIBLE
            }
            report.isLadder() -> {
                row.imageIsStrategyType?.setImageResource(R.drawable.ic_strategy_ladder)
                row.imageIsStrategyType?.visibility = VISIBLE
            }
            report.isOTA -> {
                row.imageIsStrategyType?.setImageResource(R.drawable.ic_strategy_oto)
                row.imageIsStrategyType?.visibility = VISIBLE
            }
            else -> {
                row.imageIsStrategyType?.visibility = GONE
            }
        }
        return row
    }

    private fun onRowClick(report: ExecutionReport?) {
        if (report == null) return
        this.connection?.let {
            // Stored order parameters are reset before any editor is opened. Each editor's data
            // holder comes from connection.getData and is cast to its concrete type.
            it.resetStoredOrderParams()
            when {
                report.isPosition() -> {
                    (it.getData(FragmentType.FRAG_EDIT_POSITION) as FDPositionEdit).apply {
                        setData(report, true, FragmentType.FRAG_NEW_ORDER)
                    }
                    // The second argument is true on phones and false on tablets.
                    TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_POSITION, !FxAppHelper.isTablet())
                }
                report.isOTA -> {
                    // The strategy is found by the order's id. If there is none, no editor opens.
                    val strategyOTA = it.cd.tradeData.strategies.strategyBy(report.orderId)

                    strategyOTA?.let { strategy -> showOtaEditStrategy(strategy.id) }
                }
                report.isOCO -> {
                    val strategyOCO = it.cd.tradeData.strategies.strategyBy(report.orderId)

                    strategyOCO?.let { strategy -> showOcoEditOrder(strategy.id) }
                }
                report.isLadder() -> {
                    val strategyLadder = it.cd.tradeData.strategies.strategyBy(report.orderId)

                    strategyLadder?.let { strategy -> showLadderOrder(strategy.id) }
                }
                else -> {
                    showEditSingleOrder(report)
                }
            }
        }
    }

    private fun showEditSingleOrder(report: ExecutionReport) {
        // The safe cast means a holder of another type skips setData, but the fragment is still
        // activated.
        val fdOrderEdit = connection?.getData(FragmentType.FRAG_EDIT_ORDER) as? FDOrderEdit

        fdOrderEdit?.setData(report, true, FragmentType.FRAG_NEW_ORDER)

        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_ORDER, !FxAppHelper.isTablet())
    }

    private fun showLadderOrder(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL) as FDNewStrategyLadderDetail).setEditData(strategyId, FragmentType.FRAG_NEW_ORDER)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL, !FxAppHelper.isTablet())
    }

    private fun showOcoEditOrder(strategyId: Long) {
        // Looks the strategy up again by its own id and passes the object itself rather than the
        // id.
        val ocoOrders = connection?.cd?.tradeData?.strategies?.strategyBy(strategyId)
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY) as FDStrategyOcoEdit).setData(ocoOrders, true, FragmentType.FRAG_NEW_ORDER)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet())
    }

    private fun showOtaEditStrategy(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OTA) as FDEditStrategyOta).setEditData(strategyId, FragmentType.FRAG_NEW_ORDER)

        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OTA, !FxAppHelper.isTablet())
    }

    fun refreshVisibleTable() {
        synchronized(listRowByOrderId) {

            val forRemove: MutableList<Long> = mutableListOf()

            for (row in listRowByOrderId.values) {
                // Rows whose report has become a position are collected here and removed after the
                // loop, because removing from the map while iterating its values would throw
                // ConcurrentModificationException.
                if (row.report.isPosition()) forRemove.add(row.report.orderId) else row.refreshRow()
            }

            // connection must be non-null once a symbol is set. If the symbol reports no orders,
            // every row is dropped.
            if (symbol?.hasOrders(connection!!.cd) == false ) clearTable()

            for (id in forRemove) {
                removeReport(id)
            }
        }
    }

    fun addReport(report: ExecutionReport) {
        // Reports for another symbol, or arriving before a connection exists, are ignored.
        if (report.getSymbol() != this.symbol )
            return
        if (connection == null)
            return
        synchronized(listRowByOrderId) {
            val row = listRowByOrderId.get(report.orderId)
            if (row == null) {
                // A new active non-position order is appended at the bottom rather than in sorted
                // position. An existing row is updated even if its order is no longer active.
                if (report.isActiveOrder && !report.isPosition()) {
                    val newRow = createRow(connection!!, report)
                    listRowByOrderId[report.orderId] = newRow
                    _vb?.listTable?.addView(newRow)
                    newRow.refreshRow()
                }
            } else {
                row.updateReport(report)
            }
            // The label follows the map size: an empty map shows it, and one or more rows hide it.
            _vb?.tvNoOrders?.visibility = if (listRowByOrderId.size == 0) VISIBLE else GONE
        }
    }

    fun removeReport(reportId: Long) {
        synchronized(listRowByOrderId) {
            // An unknown id leaves the rows unchanged and only refreshes the label.
            if (listRowByOrderId.containsKey(reportId)) {
                val row = listRowByOrderId.remove(reportId)
                _vb?.listTable?.removeView(row)
            }
            _vb?.tvNoOrders?.visibility = if (listRowByOrderId.size == 0) VISIBLE else GONE
        }
    }

    private fun getRowResId(): Int {
        return R.layout.portfolio_orders_list_table_item
    }

    companion object {
        /**
         * Use this factory rather than the constructor, since only it supplies the connection that
         * createTable and the row handlers need.
         */
        fun getInstance(connection: ConnectionObject, currentSymbol: Symbol?): FragMyOrders {
            val fragment = FragMyOrders()
            fragment.init(connection,currentSymbol)
            return fragment
        }
    }
}
