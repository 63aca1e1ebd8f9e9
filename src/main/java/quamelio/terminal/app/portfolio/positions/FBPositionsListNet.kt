/*
 * Keeps a sortable table of net position rows in step with the connection's trade data, with one
 * row per symbol ID held in rowBySymbolID. createRow builds each row, subscribes the tick
 * dispatcher to the row's cross-rate symbols (or to the position's own symbol) and places the row
 * with insertRowSort, which orders rows by getCompare; removeRow and unsubscribe release those
 * same subscriptions. Selection is kept in fData.selectedPositionIds and mirrored by the row
 * checkboxes, and refreshCheckAllState folds the rows' states into the tri-state check-all box and
 * the enabled state of the bulk action buttons. fData.checkAllActive is switched off while that
 * box is set from code, and the listener from initCheck only forwards changes to every row while
 * it is on.
 */
package quamelio.terminal.app.portfolio.positions

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TableLayout
import fxopen.mobile.trader.R
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.Sortable
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog
import quamelio.terminal.app.portfolio.position_edit.FDPositionNetEdit
import quamelio.terminal.app.portfolio.ui.PositionRowNet
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.CheckBoxTriStates
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect

class FBPositionsListNet(windowParent: PositionsListNet) :
    WindowBinder<PositionsListNet, FDPositionsListNet>(windowParent), Sortable<TableLayout, PositionReport, PositionRowNet>
{
    /**
     * Lock taken only by checkAllRows while it sets every row's checkbox.
     */
    private val listDataMutex = Any()
    /**
     * Keyed by report.symbolID, the same key kept in fData.selectedPositionIds and read back in
     * checkTable and removeRow.
     */
    val rowBySymbolID = ConcurrentHashMap<String, PositionRowNet>()

    override fun init(savedInstanceState: Bundle?) {
        // Clears only the views; rowBySymbolID and the tick subscriptions are left as they are.
        fragment.positionsTable?.removeAllViewsInLayout()
        fData.totalFormatter = Formatters.getByCurrency(
            connection?.cd,
            connection?.cd?.crossRates?.accountCurrency
        )
        fragment.actionsSelected?.setText(R.string.ui_selected_many)
    }

    override fun update() {
        // When fData reports incorrect data, the table and the check-all state are left unchanged.
        if (fData.isCorrectData()) {
            fData.totalFormatter = Formatters.getByCurrency(
                connection?.cd,
                connection?.cd?.crossRates?.accountCurrency
            )
            createTable()
            refreshCheckAllState()
        }
    }

    fun refresh() {
        checkTable()
    }

    fun handleActionAddReport(connection: ConnectionObject?, data: Bundle?) {
        // The report is stored in the bundle under the string form of the PositionReport class.
        val report = data?.getSerializable(PositionReport::class.java.toString()) as PositionReport?
        if (report != null && connection != null && connection.cd?.tradeData?.netPositions?.containsValue(report) == true) {
            val newRow = rowBySymbolID[report.symbolID]

            // An existing row is updated in place and then moved, since its new values can change
            // its place in the current sort order.
            if (newRow != null) {
                newRow.updateRow(connection, report)
                val table = fragment.positionsTable
                if (table == null) {
                    createRow(report)
                } else {
                    // The move runs later on the table's message queue: the row is detached, then
                    // reinserted at the place getCompare gives for newRow.position.
                    table.post {
                        table.removeView(newRow)
                        insertRowSort(table, newRow.position, newRow)
                    }
                }
            } else {
                createRow(report)
            }

            refreshCheckAllState()
        }
    }

    fun handleActionRemoveReport(data: Bundle?) {
        val symbolID = data?.getString("quamelio.terminal.symbol_name")
        if (symbolID != null) {
            removeRow(symbolID)
            // Rebuilds the rows from the trade data when fData reports correct data.
            update()
        }
    }

    private fun createTable() {
        // With no net positions nothing is cleared, so the rows already present stay.
        val netCount = connection?.cd?.tradeData?.netPositionsNumber ?: 0
        if (netCount > 0) {
            fragment.positionsTable?.removeAllViews()

            // Old rows release their subscriptions before the map is cleared; each createRow below
            // subscribes again, so subscribe and unsubscribe calls stay paired.
            if (rowBySymbolID.size > 0) {
                unsubscribe()
            }

            rowBySymbolID.clear()
            // Reached only when netCount was positive, which needs a non-null connection and trade
            // data.
            connection!!.cd.tradeData.netPositions.values.forEach {
                createRow(it)
            }
        }
    }

    /**
     * Reconciles rows with the trade data: rows whose symbol has no net report are removed, and
     * every other row's checkbox is reset from selectedPositionIds.
     */
    fun checkTable() {
        connection ?: return

        // Removal waits until the key loop ends, so rowBySymbolID is not changed while its keys
        // are being walked.
        val deletion = arrayListOf<String>()
        connection!!.cd.tradeData.let { trade ->
            rowBySymbolID.keys.forEach {
                if (trade.getNetPositionReport(it) == null) {
                    deletion.add(it)
                } else {
                    rowBySymbolID[it]?.let { row ->
                        row.checkBox.isChecked = fData.selectedPositionIds.contains(it)
                    }
                }
            }
        }

        deletion.forEach {
            removeRow(it)
        }
        refreshCheckAllState()
    }

    private fun createRow(report: PositionReport?) {
        // Without an attached fragment and a table, no row is built and nothing is subscribed.
        if (report == null || !fragment.isAdded || fragment.positionsTable == null) {
            return
        }

        // Inflated without a parent; insertRowSort attaches it to the table.
        val row =
            View.inflate(fragment.context, R.layout.positions_item_net, null) as PositionRowNet

        connection?.let { conn ->
            row.co = connection
            row.init(conn, report, fragment)

            // A cross rate is looked up only when row.init did not set one.
            if (row.cr == null) {
                row.cr =
                    conn.cd.crossRates.getCrossRateBySymbolID(row.position.symbolID)
            }
            val cr = row.cr
            // row.cr decides which IDs are subscribed; removeRow and unsubscribe read row.cr again
            // to release IDs, so it must not change while the row lives.
            if (cr != null) {
                conn.cd.tickDispatch.subscribe(
                    cr.symbolsIDs,
                    1
                )
            } else {
                conn.cd.tickDispatch.subscribe(
                    row.position.symbolID,
                    1
                )
            }
        }

        rowBySymbolID[report.symbolID] = row
        // True only when the check-all box exists and is checked: a null isChecked gives !true,
        // which is false, while true gives !false, which is true.
        val checkAll = !(fragment.checkAll?.isChecked?.not() ?: true)
        row.checkBox.isChecked = when {
            checkAll -> true
            fData.selectedPositionIds.contains(report.symbolID) -> true
            else -> false
        }

        // The listener is set after the initial state, so checking a new row because check-all is
        // on does not add it to selectedPositionIds.
        row.checkBox.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> {
                    // The contains test keeps each symbol ID in the selection at most once.
                    if (fData.selectedPositionIds.contains(report.symbolID).not()) {
                        fData.selectedPositionIds.add(report.symbolID)
                    }
                }
                else -> {
                    fData.selectedPositionIds.remove(report.symbolID)
                }
            }
            refreshCheckAllState()
        }
        row.setOnLongClickListener {
            AlertSymbolStuff()
                .setSymbol(report.symbol)
                .setFragmentType(FragmentType.FRAG_PORTFOLIO)
                .setFragment(fragment)
                .show(TTerminal.ttFragmentManager)
            // The long click is consumed, so no click follows.
            true
        }
        // Not null here, since the top of this method returned when the table was null.
        insertRowSort(fragment.positionsTable!!, report, row)
    }

    fun refreshCheckAllState() {
        connection ?: return
        val checkAll = fragment.checkAll ?: return
        // True when rows exist or the box is already checked.
        val checkAllState =
            rowBySymbolID.run {
                when {
                    size > 0 || checkAll.isChecked -> true
                    else -> false
                }
            }
        // all rows checked; an empty list counts only while check-all is already checked
        var isSomeChecked = checkAllState && rowBySymbolID.values.find {
            it.isChecked.not()
        } == null
        // True when at least one row is checked.
        val anyChecked = rowBySymbolID.values.find {
            it.isChecked
        } != null

        // Off while the state is set from code, so the check-all listener does not push this
        // change to every row.
        fData.checkAllActive = false
        // 1: all rows checked, -1: some rows checked, 0: none
        checkAll.state = when {
            isSomeChecked -> 1
            anyChecked -> -1
            else -> 0
        }
        fData.checkAllActive = true
        // From here isSomeChecked means at least one row checked: with 3 rows and 1 checked, the
        // box shows -1 and the buttons still enable on a writable account.
        isSomeChecked = anyChecked

        // A read-only account or a missing connection disables the bulk actions.
        val enabled = connection?.isReadOnlyAcc?.not()?.let {
            it && isSomeChecked
        } ?: false
        fragment.actionsSelected?.isEnabled = enabled
        fragment.closeManyActions?.isEnabled = enabled
        // The box is disabled only when no rows remain and it is unchecked.
        checkAll.isEnabled = when {
            rowBySymbolID.size > 0 || checkAll.isChecked -> true
            else -> false
        }
    }

    private fun removeRow(symbolID: String) {
        val co = connection ?: return

        val row = rowBySymbolID[symbolID]
        row?.also { r ->
            val cr = r.cr
            // Releases the same IDs that createRow subscribed, following the same choice on
            // row.cr.
            if (cr != null) {
                co.cd.tickDispatch.unsubscribe(
                    cr.symbolsIDs,
                    1
                )
            } else {
                co.cd.tickDispatch.unsubscribe(
                    r.position.symbolID,
                    1
                )
            }

            fragment.positionsTable?.removeView(r)
            rowBySymbolID.remove(symbolID)
            // Runs once per removed row, so a checkTable that removes several rows refreshes
            // several times.
            refreshCheckAllState()
        }
    }

    /**
     * Releases every row's tick subscription but keeps the rows and the map; createTable clears
     * them afterwards.
     */
    fun unsubscribe() {
        val co = connection ?: return
        rowBySymbolID.values.forEach { row ->
            val cr = row.cr
            if (cr != null) {
                co.cd.tickDispatch.unsubscribe(
                    cr.symbolsIDs, 1
                )
            } else {
                co.cd.tickDispatch.unsubscribe(
                    row.position.symbolID,
                    1
                )
            }
        }
    }

    /**
     * Returns true so the menu selection counts as handled.
     */
    override fun changeSort(type: Int): Boolean {
        fData.changeSort(type)
        updateBySort(true)
        logAnalyticsCustom("portfolioNetPositionsListSort", "value", FDPortfolio.getSortTypeLogString(type))
        return true
    }

    /**
     * menu is null until onCreateSortOptionsMenu runs; with recreate set, the rows are rebuilt and
     * each is reinserted in the new order.
     */
    override fun updateBySort(recreate: Boolean) {
        fData.apply {
            updateItem(menu, FDPortfolio.BY_NAME, R.id.sort_by_name)

            updateItem(menu, FDPortfolio.BY_VOLUME, R.id.sort_by_volume)
            updateItem(menu, FDPortfolio.BY_POSITION_PRICE, R.id.sort_by_position_price)
            updateItem(menu, FDPortfolio.BY_SIDE, R.id.sort_by_side)
            updateItem(menu, FDPortfolio.BY_PL, R.id.sort_by_pl)
            updateItem(menu, FDPortfolio.BY_SWAP, R.id.sort_by_swap)
            updateItem(menu, FDPortfolio.BY_USED_MARGIN, R.id.sort_by_used_margin)
        }
        if (recreate) {
            createTable()
        }
    }

    private var menu: Menu? = null
    override fun onCreateSortOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.portfolio_positions_list_net, menu)
        this.menu = menu
        updateBySort(false)
    }

    override fun onOptionsSortItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            // Consumed without changing the sort.
            R.id.show_sorts -> {
                true
            }
            R.id.sort_by_name -> changeSort(FDPortfolio.BY_NAME)

            R.id.sort_by_volume -> changeSort(FDPortfolio.BY_VOLUME)
            R.id.sort_by_position_price -> changeSort(FDPortfolio.BY_POSITION_PRICE)
            R.id.sort_by_side -> changeSort(FDPortfolio.BY_SIDE)
            R.id.sort_by_pl -> changeSort(FDPortfolio.BY_PL)
            R.id.sort_by_swap -> changeSort(FDPortfolio.BY_SWAP)
            R.id.sort_by_used_margin -> changeSort(FDPortfolio.BY_USED_MARGIN)

            else -> false
        }
    }

    /**
     * abs(fData.sort) picks the sort key and its sign picks the direction. For example, with sort
     * set to -BY_PL and P/L values of 5 and 3, res is 1 and the method returns -1, so the larger
     * P/L is placed first.
     */
    override fun getCompare(t1: PositionReport, t2: PositionReport): Int {

        var res = 0
        when (abs(fData.sort)) {
            FDPortfolio.BY_NAME -> {
                res = t1.symbolNameExt.compareTo(t2.symbolNameExt, true)
            }
            FDPortfolio.BY_VOLUME -> {
                // Volume is the absolute net quantity |long - short|, turned into lots when the
                // preference says so.
                val v1 = when (TradeGlobalPreferenceManager.isShowVolumesInLots.value) {
                    true -> t1.symbol!!.getVolumeByMode(t1.longQty.subtract(t1.shortQty).abs()) !!
                    else -> t1.longQty.subtract(t1.shortQty).abs()
                }
                val v2 = when (TradeGlobalPreferenceManager.isShowVolumesInLots.value) {
                    true -> t2.symbol!!.getVolumeByMode(t2.longQty.subtract(t2.shortQty).abs()) !!
                    else -> t2.longQty.subtract(t2.shortQty).abs()
                }
                res = v1.compareTo(v2)
            }
            FDPortfolio.BY_POSITION_PRICE -> {
                // Each position is compared by the larger of its long and short price.
                val price1 = t1.longPrice.max(t1.shortPrice)
                val price2 = t2.longPrice.max(t2.shortPrice)
                res = price1.compareTo(price2)
            }
            FDPortfolio.BY_SIDE -> {
                // A positive net quantity is labelled buy and zero or negative is labelled sell;
                // the localized labels are compared as text.
                val w1 = if (t1.longQty.subtract(t1.shortQty).toDouble() > 0) {
                    getString(R.string.ui_buy_upper)
                } else {
                    getString(R.string.ui_sell_upper)
                }
                val w2 = if (t2.longQty.subtract(t2.shortQty).toDouble() > 0) {
                    getString(R.string.ui_buy_upper)
                } else {
                    getString(R.string.ui_sell_upper)
                }
                res = w1.compareTo(w2)
            }
            FDPortfolio.BY_PL -> {
                res = getNetPLValue(t1).compareTo(getNetPLValue(t2))
            }
            FDPortfolio.BY_USED_MARGIN -> {
                res = t1.usedMargin!!.compareTo(t2.usedMargin)
            }
            FDPortfolio.BY_SWAP -> {
                // A missing swap on either side counts as equal and falls through to the name
                // tie-break.
                if (t1.swap == null || t2.swap == null) {
                    res = 0
                } else {
                    res = t1.swap!!.compareTo(t2.swap!!)
                }
            }
        }

        // Equal keys are ordered by extended symbol name, ignoring case, before the direction is
        // applied.
        if (res == 0) {
            res = t1.symbolNameExt.compareTo(t2.symbolNameExt, true)
        }
        return when {
            fData.sort < 0 -> -res
            else -> res
        }
    }

    private fun getNetPLValue(t1: PositionReport): TTDecimal {
        // Recomputes P/L on the report itself before reading it, so sorting uses current values.
        t1.updatePL()
        return t1.getNetPL()
    }

    /**
     * Scans the rows from the top and inserts after the last row that the new report compares
     * greater than or equal to, stopping at the first greater row; equal rows keep their order and
     * the new one goes after them. For example, in ascending order with rows [A, C], report B
     * passes A, stops at C and lands at index 1.
     */
    override fun insertRowSort(listTable: TableLayout, report: PositionReport, row: PositionRowNet) {
        var insetIndex = 0
        val count = listTable.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val item = listTable.getChildAt(i) as PositionRowNet
                if (getCompare(report, item.position) >= 0) {
                    insetIndex = i + 1
                } else {
                    break
                }
            }
        }
        // A row that is already attached is detached first, since addView needs a row without a
        // parent.
        row.parent?.also {
            (it as TableLayout).removeView(row)
        }

        listTable.addView(row, when {
            insetIndex == count -> count
            else -> insetIndex
        })
    }

    fun updateSelection() {
        // Row highlighting applies only on tablets.
        if (!FxAppHelper.isTablet()) {
            return
        }

        connection?.also {
            val data =
                it.getData(FragmentType.FRAG_EDIT_POSITION_NET) as FDPositionNetEdit
            // Holds the edited position's symbol ID only while the right pane shows the net
            // position editor; otherwise it holds an empty string.
            val currentTrade = if (data.position != null) {
                when {
                    TTerminal.instanceTablet?.activatedTypeRight == FragmentType.FRAG_EDIT_POSITION_NET -> {
                        data.position?.symbolID
                    }
                    else -> ""
                }
            } else {
                ""
            }

            rowBySymbolID.forEach { (symbolId, row) ->
                row.isSelected = symbolId == currentTrade
            }
        }
    }

    fun initCheck() {
        val checkAll = fragment.checkAll ?: return
        checkAll.setListener(object :
            CheckBoxTriStates.ChangeStateListener {
            // User changes to the box are forwarded to the rows only while checkAllActive is on.
            override fun updateState(isChecked: Boolean) {
                if (fData.checkAllActive)
                    checkAllRows(isChecked)
            }
        })
    }

    /**
     * Each checkbox change runs that row's listener, which updates selectedPositionIds and
     * refreshes the check-all state once per row.
     */
    private fun checkAllRows(bCheck: Boolean) {
        synchronized(listDataMutex) {
            rowBySymbolID.values.forEach { row ->
                row.checkBox.isChecked = bCheck
            }
        }
    }

    /**
     * Collects checked rows keyed by symbol ID, leaving out symbols marked close-only.
     */
    fun getSelectedPositionsRevers(): HashMap<String, PositionReport> {
        val revQueue: HashMap<String, PositionReport> = HashMap()
        rowBySymbolID.values.forEach {
            if (it.isChecked) {
                if (it.position.symbol?.closeOnly == true) {
                    return@forEach
                }

                revQueue[it.position.symbolID] = it.position
            }
        }
        return revQueue
    }

    fun reversSelectedPositions(revQueue: HashMap<String, PositionReport>) {
        // Vibrates even when there is no connection and nothing is sent.
        Vibrator.vibrateButton()
        connection?.also {
            revQueue.keys.forEach { key ->
                revQueue[key]?.reverse(it)
            }
        }
    }

    /**
     * Collects every checked row keyed by symbol ID, with no close-only filter.
     */
    fun getSelectedPositionsClose(): HashMap<String, PositionReport> {
        val delQueue: HashMap<String, PositionReport> = HashMap()
        rowBySymbolID.values.forEach {
            if (it.isChecked) {
                delQueue[it.position.symbolID] = it.position
            }
        }
        return delQueue
    }

    fun closeSelectedPositions(delQueue: HashMap<String, PositionReport>) {
        Vibrator.vibrateButton()
        connection?.also {
            delQueue.keys.forEach { key ->
                delQueue[key]?.close(it)
            }
        }
    }

    /**
     * Filters checked rows by the dialog type; an unknown type returns an empty list. A zero net
     * quantity matches neither BUY nor SELL, and a zero net P/L matches neither PROFIT nor LOSING.
     */
    fun getSelectedPositions(type: Int): ArrayList<PositionReport> {
        logAnalyticsSelect("portfolio_positions_net_list_close", CloseManyDialog.getTag(type))
        val delQueue: ArrayList<PositionReport> = arrayListOf()
        rowBySymbolID.values.forEach {

            if (it.position == null || !it.isChecked)
                return@forEach
            val valueQty = it.position.longQty.subtract(it.position.shortQty)
            // 1: long, 2: short, 3: profitable, 4: losing positions
            when {
                type == CloseManyDialog.BUY -> {
                    if (valueQty.toDouble() > 0) {
                        delQueue.add(it.position)
                    }
                }
                type == CloseManyDialog.SELL -> {
                    if (valueQty.toDouble() < 0) {
                        delQueue.add(it.position)
                    }
                }
                type == CloseManyDialog.PROFIT -> {
                    if (it.netPL.toDouble() > 0)
                        delQueue.add(it.position)
                }
                type == CloseManyDialog.LOSING -> {
                    if (it.netPL.toDouble() < 0)
                        delQueue.add(it.position)
                }
            }
        }
        return delQueue
    }

    fun closePositions(delQueue: ArrayList<PositionReport>, message: String?) {
        // The message is logged once for the whole batch, then each position is closed separately.
        connection?.also { co ->
            co.logClosePositions(message)
            Vibrator.vibrateButton()
            delQueue.forEach {
                co.closePosition(it)
            }
        }
    }

    /**
     * Recomputes P/L for rows whose own symbol (when no cross rate is set) or any cross-rate
     * symbol appears among the ticked IDs; the break keeps it to one update per row for each call.
     */
    fun updatePositionsRow(symbolIDs: HashSet<String>) {
        rowBySymbolID.values.forEach { row ->
            if (row.cr == null && symbolIDs.contains(row.position.symbolID)) {
                row.updatePL(connection)
            }
            row.cr?.let { cr ->
                for (id in cr.symbolsIDs) {
                    if (symbolIDs.contains(id)) {
                        row.updatePL(connection)
                        break
                    }
                }
            }
        }
        refreshCheckAllState()
    }
}
