/*
 * Binds the order-link screen: it shows the selected execution report's details and a live current
 * price, and lists the other orders on the same symbol that can form an OCO pair with it. Ticks
 * enter through putTick, which stores fData.currentPrice, updates the price view and info rows,
 * and refreshes every row in listRowByOrderId. createTable starts an AsyncTask that clears the
 * list, builds rows on a background thread and adds them on the UI thread in batches; when it
 * finishes, it highlights the selected row and cancels itself. The task lives in the companion
 * object behind asyncMutex, so only one build runs at a time across all instances. Clicking a row
 * asks for confirmation to pair the two orders.
 */
package quamelio.terminal.app.portfolio.order_link

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.TreeMap

import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit
import quamelio.terminal.app.portfolio.order_link_edit.FDOrderLinkEdit
import quamelio.terminal.app.portfolio.ui.OrderListRow
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrder
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.appendColored
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theColorRaiseOrDrop
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

open class FBOrderLink(fragment: FragOrderLink) : WindowBinder<FragOrderLink, FDOrderLink>(fragment) {

    /**
     * Maps each order id to its row, so iteration runs in ascending id order. Both the background
     * build and the UI thread use it, and every access here holds synchronized(listRowByOrderId).
     */
    protected val listRowByOrderId = TreeMap<Long, OrderListRow>()

    override fun update() {
        initFragmentByStrategy()
        // A tick is pushed here only when the report has no symbol; otherwise
        // initFragmentByStrategy has already pushed the previous and last ticks.
        if (fData.executionReport?.getSymbol() == null) putTick(fData.symbol?.lastTick)
    }

    private fun initFragmentByStrategy() {
        val report = fData.executionReport ?: return
        val symbol = report.getSymbol() ?: return
        // prevTick goes in first so that it sets currentPrice; lastTick is then colored as a rise
        // or a drop against it.
        putTick(fData.symbol!!.prevTick)
        putTick(fData.symbol!!.lastTick)
        fragment.vb.infoOrderFirstSymbol.text = symbol.title
        fragment.vb.infoOrderFirstSide.text = fData.executionReport!!.humanSide
        fragment.vb.infoOrderFirstSide.setTextColor(if (fData.executionReport!!.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED)
        fragment.vb.infoOrderFirstType.text = fData.executionReport!!.humanType
        // Shows the remaining quantity (leavesQty) when it is a valid decimal, and the full order
        // quantity otherwise.
        val volume = if (ExecutionReport.isValidDecimal(fData.executionReport!!.leavesQty)) fData.executionReport!!.getLeavesQtyText(false) else fData.executionReport!!.getOrderQty(false)
        if (Application.isSetShowVolumeInLots()) {
            volume?.appendColored(theString(R.string.ui_lot))
        }
        fragment.vb.infoOrderFirstVolume.text = volume
        val plPips = fData.executionReport!!.plPips
        fragment.vb.infoOrderFirstDistance.text = symbol.getPipsText(plPips)
        // Missing or zero pips get the neutral tt2 color, positive pips get bid and negative pips
        // get ask; for example, plPips 12 is shown in the bid color.
        fragment.vb.infoOrderFirstDistance.setTextColor(theColor(if (plPips == null || plPips == TTDecimal.ZERO) R.color.tt2 else if (plPips > TTDecimal.ZERO) R.color.bid else R.color.ask))
        fragment.vb.infoOrderFirstVolumeLot.visibility = if (Application.isSetShowVolumeInLots()) View.VISIBLE else View.GONE
        val text = symbol.format(fData.executionReport!!.orderPrice, true)
        fragment.vb.infoOrderFirstOrderPrice.text = text
    }

    fun putTick(tick: Tick?) {
        tick ?: return
        if (!fData.isCorrectData()) return

        // Buy orders follow the ask and sell orders the bid; a tick without that side is ignored.
        val price: TTDecimal = (if (fData.executionReport!!.isBuy) tick.ask else tick.bid)
                ?: return
        // Compares against the stored price before the next line overwrites it. With no usable
        // stored price the color is tt3; for example, a stored 1.1000 and a new 1.1005 give the
        // raise color.
        val color = if (TTDecimal.hasDoubleValue(fData.currentPrice, false)) theColorRaiseOrDrop(price > fData.currentPrice) else theColor(R.color.tt3)
        fData.currentPrice = price
        // With no view binding, the price view update is skipped, but the rows are still refreshed
        // below.
        if (fragment._vb != null ) {
            fragment.vb.infoOrderFirstCurrentPrice.setTextColor(color)
            fragment.vb.infoOrderFirstCurrentPrice.text = fData.symbol?.format(fData.currentPrice)
            fragment.vb.infoOrderFirstCurrentPrice.setTextColor(color)
            refreshInfoRows()
        }

        updateTable()
    }

    private fun updateTable(){
        synchronized(listRowByOrderId) {
            listRowByOrderId.values.forEach { row -> row.refreshRow() }
        }
    }

    //----------------- CREATING ORDER LIST ---------------//

    fun createTable() {
        if (fData.symbol == null || !fData.isCorrectData()) return
        // If a build task already exists, including one started by another instance, the call
        // returns; the field is cleared only in cancelTasks.
        synchronized(asyncMutex) {
            if (async != null) return
            async = object : AsyncTask<Void, ArrayList<OrderListRow>, Void>() {
                val MAGIC_NUM = 28
                val listTable = fragment.vb.listTable
                override fun onPreExecute() {
                    synchronized(listRowByOrderId) {
                        listTable.removeAllViews()
                        listRowByOrderId.clear()
                    }
                }

                override fun doInBackground(vararg params: Void): Void? {
                    synchronized(listRowByOrderId) {
                        var buffer = ArrayList<OrderListRow>(MAGIC_NUM)
                        var idx = 0
                        // Orders for the symbol, newest modification first; only those that form a
                        // valid OCO pair with the current report become rows.
                        for (report in connection!!.cd.tradeData.getOrders(fData.symbol!!) { t1, t2 -> getCompare(t1, t2) }!!) {
                            if (fData.executionReport != null && fData.executionReport!!.isValidOcoPair(report)) {
                                buffer.add(createRow(connection!!, report))
                            }
                            // rows are published to the UI in batches
                            if (++idx % MAGIC_NUM == 0) {
                                publishProgress(buffer)
                                // A new list is needed because the published one is read later on
                                // the UI thread.
                                buffer = ArrayList(MAGIC_NUM)
                            }
                        }
                        if (buffer.size > 0) {
                            publishProgress(buffer)
                        }
                    }
                    return null
                }

                override fun onProgressUpdate(vararg snapshots: ArrayList<OrderListRow>) {
                    // Adding is posted to the view's queue, so the rows appear after this callback
                    // has returned.
                    listTable.post {
                        synchronized(listRowByOrderId) {
                            for (r in snapshots[0]) {
                                try {
                                    listTable.addView(r)
                                } catch (e: Exception) {
                                    e.printStackTraceDebug()
                                }
                            }
                        }
                    }
                }

                override fun onPostExecute(nothing: Void?) {
                    // After highlighting, cancelTasks clears the shared task field, which lets the
                    // next createTable start a new build.
                    updateSelection()
                    cancelTasks()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    fun getCompare(t1: ExecutionReport, t2: ExecutionReport): Int {
        // Negating the comparison sorts by descending ordModified; t1.ordModified must not be
        // null.
        return (t1.ordModified!! compareTo t2.ordModified) * -1
    }

    private fun createRow(connection: ConnectionObject, report: ExecutionReport): OrderListRow {
        val row: OrderListRow = View.inflate(fragment.context, rowResId, null) as OrderListRow
        // The report must be a TradeOrder, or the cast throws.
        row.initRow(connection, fragment.vb.scrollView, report as TradeOrder)
        row.setOnSafeClickListener {
            onRowClick(report)
            logAnalyticsSelect("portfolio_orders_list_link_OCO")
        }
        row.setOnLongClickListener {
            logAnalyticsSelect("portfolio_orders_list_long_tap")
            AlertSymbolStuff()
                .setSymbol(report.getSymbol())
                .setFragmentType(FragmentType.FRAG_PORTFOLIO)
                .setFragment(fragment)
                .show(TTerminal.ttFragmentManager)
            // Returning true consumes the long press.
            true
        }
        // Registering the row lets putTick refresh it and updateSelection highlight it.
        listRowByOrderId[report.orderId] = row
        return row
    }

    private val rowResId: Int
        get() {
            return R.layout.portfolio_order_link_list_item
        }
    //----------------END CREATING ORDER LIST ------------//

    //----------------SELECTION ROWS ---------------------//

    open fun updateSelection() {
        // Selection highlighting applies only on tablets.
        if (!FxAppHelper.isTablet()) return
        val conn = connection ?: return
        val edit = conn.getData(FragmentType.FRAG_EDIT_ORDER) as FDOrderEdit
        // only the order opened in the right-hand edit pane is highlighted
        val orderId = if (edit.executionReport != null && TTerminal.instanceTablet?.activatedTypeRight == FragmentType.FRAG_EDIT_ORDER) edit.executionReport!!.orderId else 0L
        synchronized(listRowByOrderId) {
            for ((id, row) in listRowByOrderId) {
                // When no order is open in the edit pane, orderId is 0L, so no row is selected
                // unless an order id is 0.
                row.isSelected = id == orderId
            }
        }
    }

    fun onRowClick(report: ExecutionReport?) {
        val conn = connection ?: return
        // Stored order params are reset on every click, even when no dialog follows.
        conn.resetStoredOrderParams()
        if (fData.executionReport != null && report != null) {
            openActionsSelectedConfirmDialog(fData.executionReport!!, report)
        }
    }

    fun updateOrdersStateInformation() {
        val handler = Handler(Looper.getMainLooper())
        // After 300 ms on the main looper, the report is reloaded by id from trade data (the old
        // one is kept if none is found), then the header is redrawn and the list rebuilt.
        handler.postDelayed(object: Runnable {
            override fun run() {
                fData.executionReport?.let { er ->
                    connection?.let { c ->
                        c.cd?.tradeData?.getAnyReportById(er.orderId)?.let {
                            fData.executionReport = it
                        }
                    }
                }
                initFragmentByStrategy()

                // This does nothing if a build is still running.
                createTable()
            }
        }, 300)
    }
    //----------------end ROWS SELECTION -----------------//

    //----------------- ALERT DIALOG STUFF LINKED ---------//

    override fun init(savedInstanceState: Bundle?) {}
    /**
     * Takes the same mutex as createTable, so cancelling and clearing the field cannot interleave
     * with starting a new build.
     */
    override fun cancelTasks() {
        synchronized(asyncMutex) {
            if (async != null) {
                async!!.cancel(true)
                async = null
            }
        }
        super.cancelTasks()
    }

    open fun refreshInfoRows() {
        if (fData.symbol == null) return
        fragment.vb.infoOrderFirstVolumeLot.visibility = if (Application.isSetShowVolumeInLots()) View.VISIBLE else View.GONE
        refreshDistance(fragment.vb.infoOrderFirstDistance, fData.executionReport?.plPips)
    }

    fun refreshDistance(tvDistance: TextView?, distance: TTDecimal?) {
        // With no symbol, the text becomes theEmptyString; the color rules match those used for
        // the header distance.
        tvDistance?.text = fData.symbol?.getPipsText(distance) ?: theEmptyString
        tvDistance?.setTextColor(theColor(if (distance == null || distance == TTDecimal.ZERO) R.color.tt2 else if (distance > TTDecimal.ZERO) R.color.bid else R.color.ask))
    }

    fun showAlertDialogException(message: String, order: ExecutionReport?) {
        Alert()
            .setOneButton()
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun cancel() {}
                // The single button opens the linked-order edit screen with the current report and
                // the given order, and passes whether the device is not a tablet.
                override fun done() {
                    connection?.let { c ->
                        val fe = c.getData(FragmentType.FRAG_EDIT_LINKED_ORDER) as FDOrderLinkEdit
                        fe.setData(fData.executionReport, order, true, FragmentType.FRAG_PORTFOLIO)
                        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_LINKED_ORDER, !FxAppHelper.isTablet())
                    }
                }

            })
            .show(fragment.fragMgr)
    }

    private fun openActionsSelectedConfirmDialog(er1: ExecutionReport, er2: ExecutionReport) {
        // The given callback calls the fragment's onBackPressed.
        er1.pairToOcoWithConfirmation(er2, fragment.parentFragmentManager) { fragment.onBackPressed() }
    }

    companion object {
        /**
         * The task handle is static, so it is shared by every FBOrderLink instance.
         */
        @Volatile
        private var async : AsyncTask<Void, ArrayList<OrderListRow>, Void>? = null
        private val asyncMutex = Any()
    }
}
