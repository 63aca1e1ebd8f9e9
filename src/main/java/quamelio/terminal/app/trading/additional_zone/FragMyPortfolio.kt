/*
 * Shows the orders or the positions for one symbol in a single RecyclerView, and two tabs switch
 * the list between an orders adapter and a positions adapter. The symbol and the tab choice live
 * in fData, so they outlast the view, while the rows themselves are rebuilt from
 * connection.cd.tradeData whenever the symbol changes, a tab is clicked or the host controller's
 * flows emit. Collectors started in onViewCreated read hostPagerController.getFdno(), so
 * hostPagerController must be assigned before the view is created. Pausing or stopping empties
 * both lists, and a later refresh fills them again. Clicking a row sets up the data holder of the
 * matching edit screen, then asks TTerminal to activate that screen with FRAG_NEW_ORDER as its
 * origin.
 */
package quamelio.terminal.app.trading.additional_zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.launchOnLifecycle
import dradanex.quamelio.terminal.databinding.AdditionalPortfolioBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit
import quamelio.terminal.app.portfolio.position_edit.FDPositionEdit
import quamelio.terminal.app.portfolio.position_edit.FDPositionNetEdit
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadderDetail
import quamelio.terminal.app.trading.strategy.ota.FDEditStrategyOta
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

class FragMyPortfolio :
    TTFragment<FDMyPortfolio, FBMyPortfolio>() {

    override val fragmentType: FragmentType = FragmentType.FRAG_MY_PORTFOLIO

    override fun createBinder(): FBMyPortfolio = FBMyPortfolio(this)


    /**
     * Casts the base binding and stays null until onCreateView assigns _vb, which is why every UI
     * access below uses safe calls.
     */
    val vb: AdditionalPortfolioBinding? get() = this._vb as AdditionalPortfolioBinding?
    private var ordersAdapter: OrdersAdapter? = null
    private var positionsAdapter: PositionsAdapter? = null

    /**
     * Keeps the field and fData.symbol in step. The getter adopts fData.symbol when the field is
     * null, and writes the field back when fData has lost its symbol. The setter writes fData
     * first, then clears the rows only when a non-null symbol is replaced by a different one, so
     * the first assignment never wipes the list.
     */
    var symbol: Symbol? = null
        get() {
            if (field == null)
                field = fData.symbol
            else if (fData.symbol == null)
                fData.symbol = field
            return field
        }
        set(value) {
            fData.symbol = value
            if (field != null && field != value)
                clearTable()
            field = value
        }

    /**
     * Must be assigned before onViewCreated runs; every subscription calls getFdno() on it, and
     * reading it unassigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var hostPagerController:SymbolIDataPagerController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this._vb = AdditionalPortfolioBinding.inflate(inflater, container, false)
        return this._vb!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vb?.listTable?.apply {
            layoutManager = LinearLayoutManager(context)
            // Both adapters are built once per view and need a non-null connection here, or the !!
            // throws. The list starts on the orders adapter, and refreshTabSelection in onResume
            // may swap it. Every click callback logs the same analytics label.
            ordersAdapter = OrdersAdapter(connection!!, vb!!.scrollView) { orderRow ->
                onOrderRowClick(orderRow)
                logAnalyticsSelect("neworder_orders_list")
            }
            positionsAdapter = PositionsAdapter(
                connection!!,
                onPositionClick = { orderRow ->
                    onOrderRowClick(orderRow)
                    logAnalyticsSelect("neworder_orders_list")
                },
                onNetPositionClick = { netRow ->
                    onPositionNetRowClick(netRow)
                    logAnalyticsSelect("neworder_orders_list")
                }
            )
            adapter = ordersAdapter
        }
        // The tab choice is stored in fData before refreshTabSelection, which reads it to pick the
        // adapter. Without a symbol the click only restyles the tabs and leaves the rows as they
        // are.
        vb?.tabOrders?.setOnSafeClickListener {
            fData.showMyOrders = true
            refreshTabSelection()
            val symb = symbol ?: return@setOnSafeClickListener
            refreshBySymbol(symb)
        }

        vb?.tabPositions?.setOnSafeClickListener {
            fData.showMyOrders = false
            refreshTabSelection()
            val symb = symbol ?: return@setOnSafeClickListener
            refreshBySymbol(symb)
        }
        // Each subscription hands launchOnLifecycle the view lifecycle owner and
        // Lifecycle.State.RESUMED, so collection is tied to the view rather than to the fragment
        // instance.
        subscribeOnSymbolChange() // symbol Observer (collectors are bound to the view lifecycle)
        subscribeOnSymbolTickBarrierEvent()   // Update events for symbol
        // Order-update Observers
        subscribeOnOrderRemoveEvents()
        subscribeOnOrderAddedEvents()
        subscribeOnMyPortfolioUpdateEvents()
    }

    override fun onResume() {
        super.onResume()
        // Runs before refreshTabSelection, so the styling and the adapter match any tab flip it
        // makes.
        autoTabSelection()
        refreshTabSelection()
    }

    /**
     * Switches tabs only when the current tab would be empty and the other one has data. For
     * example, with the orders tab showing, zero orders and one position, it moves to positions.
     * When both tabs or neither have data the choice stays. With a null symbol both comparisons
     * are false, so nothing changes.
     */
    fun autoTabSelection (){
        if(fData.showMyOrders && symbol?.hasOrders(connection?.cd) == false && symbol?.hasPositions(connection?.cd) == true)
            fData.showMyOrders = false
        else if(!fData.showMyOrders && symbol?.hasOrders(connection?.cd) == true && symbol?.hasPositions(connection?.cd) == false)
            fData.showMyOrders = true
    }

    override fun onPause() {
        super.onPause()
        // The rows are not rebuilt in onResume; they come back on the next refreshBySymbol, from a
        // collector or a tab click.
        clearTable()
    }

    override fun onStop() {
        super.onStop()
        clearTable()
    }

    private fun subscribeOnMyPortfolioUpdateEvents() {
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
            // The emitted value is ignored; each emission rebuilds the visible list for the
            // current symbol.
            hostPagerController.getFdno().myPortfolioUpdateEventState.collect {
                symbol?.let {
                    refreshBySymbol(it)
                }
            }
        }
    }

    private fun subscribeOnOrderRemoveEvents() {
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
            hostPagerController.getFdno().orderRemovedEventState.collect {
                // The emitted value is used as the orderId to drop from the visible list.
                removeReport(it)
            }
        }
    }

    private fun subscribeOnOrderAddedEvents() {
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
            hostPagerController.getFdno().orderAddedEventState.collect {
                // Null emissions are skipped, so addReport only ever receives a report.
                if (it != null)
                    addReport(it)
            }
        }

    }

    private fun subscribeOnSymbolChange() {
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
            hostPagerController.getFdno().newOrederSymbolIdState.collect {
                // The symbol comes from getFdno().orderSymbol, not from the emitted value; when it
                // is null the emission does nothing. Assigning it clears the rows when the symbol
                // changed, so the following refreshBySymbol sees an equal symbol and does not
                // clear again.
                val orderSymbol = hostPagerController.getFdno().orderSymbol ?: return@collect
                symbol = orderSymbol
                refreshBySymbol(symbol!!)
            }
        }
    }

    private fun subscribeOnSymbolTickBarrierEvent() {
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
            hostPagerController.getFdno().symbolTickBarrierEvent.collect {
                // Every tick barrier event rebuilds the whole visible list from tradeData, or
                // clears it when there is no symbol.
                refreshVisibleTable()
            }
        }

    }


    /**
     * Empties the order and position lists and shows the empty-list label
     */
    private fun clearTable(){
        // Leaves the tab choice and the attached adapter untouched; only the data and the empty
        // label change.
        ordersAdapter?.updateOrders(emptyList())
        positionsAdapter?.updatePositions(emptyList())
        positionsAdapter?.updateNetPosition(null)
        vb?.tvNoOrders?.visibility = View.VISIBLE
    }

    private fun refreshTabSelection() {
        // Cash accounts hide the positions tab and always show the orders adapter, whatever
        // showMyOrders holds; the orders tab is styled as a single full-width toggle.
        if (connection?.isCashAccountType == true) {
            vb?.tvNoOrders?.setText(R.string.ui_empty_orders_list)
            vb?.tabOrders?.apply {
                setTextColor(theColor(R.color.tt8))
                setBackgroundResource(R.drawable.bg_toggle_left_right_selected)
            }
            vb?.tabPositions?.visibility = View.GONE
            vb?.listTable?.adapter = ordersAdapter
        } else if (fData.showMyOrders) {
            // The selected tab gets the tt8 text color and a selected background, and the other
            // tab gets the main color.
            vb?.tvNoOrders?.setText(R.string.ui_empty_orders_list)
            vb?.tabOrders?.apply {
                setTextColor(theColor(R.color.tt8))
                setBackgroundResource(R.drawable.bg_toggle_left_selected)
            }
            vb?.tabPositions?.apply {
                setTextColor(theColor(R.color.main))
                setBackgroundResource(R.drawable.bg_toggle_right)
            }
            vb?.listTable?.adapter = ordersAdapter
        } else {
            vb?.tvNoOrders?.setText(R.string.ui_you_have_no_portfolio_positions)
            vb?.tabOrders?.apply {
                setTextColor(theColor(R.color.main))
                setBackgroundResource(R.drawable.bg_toggle_left)
            }
            vb?.tabPositions?.apply {
                setTextColor(theColor(R.color.tt8))
                setBackgroundResource(R.drawable.bg_toggle_right_selected)
            }
            vb?.listTable?.adapter = positionsAdapter
        }
    }

    fun refreshBySymbol(newSymbol: Symbol) {
        // The list is cleared only on a real symbol change, so a refresh for the same symbol
        // replaces rows without an empty flash. Only the selected tab's adapter is rebuilt; the
        // other keeps its data.
        if (this.symbol != newSymbol)
            clearTable()
        this.symbol = newSymbol
        if (fData.showMyOrders) {
            createMyOrdersList()
        } else {
            createMyPositionsList()
        }
    }

    // refresh currently visible table with Orders (or Positions for GROSS) filtered by current Symbol
    fun refreshVisibleTable() {
        val symb = symbol
        if (symb == null) {
            clearTable()
            return
        }
        refreshBySymbol(symb)
    }

    // add new Order (or Position for GROSS)
    fun addReport(report: ExecutionReport){
        // Ignores reports for another symbol, or when there is no connection. The second check
        // drops a report whose kind is not on screen: a position while the orders tab is shown
        // makes isPosition() equal showMyOrders (both true).
        if (report.getSymbol() != symbol || connection == null) return
        if (report.isPosition() == fData.showMyOrders) return

        if (report.isPosition()) {
            // is position
            if (!fData.showMyOrders) {
                val positionList: MutableList<ExecutionReport> = positionsAdapter?.positions?.toMutableList() ?: mutableListOf()
                // A report already present by equality only triggers a redraw. A new one is
                // appended to a copy, so added rows go last, unlike full rebuilds, which sort by
                // newest modification.
                if(positionList.contains(report)){
                    positionsAdapter?.notifyDataSetChanged()
                }else{
                    positionList.add(report)
                    positionsAdapter?.updatePositions(positionList)
                }
            }
        } else {
            if (fData.showMyOrders) {
                val orderList: MutableList<ExecutionReport> = ordersAdapter?.orders?.toMutableList() ?: mutableListOf()
                if(orderList.contains(report)){
                    ordersAdapter?.notifyDataSetChanged()
                }else{
                    orderList.add(report)
                    ordersAdapter?.updateOrders(orderList)
                }
            }
        }
        // Reached only after a report of the visible kind was handled, so the list has at least
        // one row.
        vb?.tvNoOrders?.visibility = View.GONE
    }

    // remove Order (or Position for GROSS) by Id
    fun removeReport(reportId: Long) {
        // Works only on the visible tab's list and removes every row whose orderId matches. An
        // unknown id resubmits the same rows unchanged.
        if (fData.showMyOrders) {
            val orderList = ordersAdapter?.orders?.toMutableList() ?: mutableListOf()
            orderList.removeAll { it.orderId == reportId }
            ordersAdapter?.updateOrders(orderList)
        } else {
            val positionList = positionsAdapter?.positions?.toMutableList() ?: mutableListOf()
            positionList.removeAll { it.orderId == reportId }
            positionsAdapter?.updatePositions(positionList)
        }
        // The empty label is shown only when the adapter of the visible tab reports zero items.
        val isOrderListEmpty = if (fData.showMyOrders) ordersAdapter?.itemCount == 0 else positionsAdapter?.itemCount == 0
        vb?.tvNoOrders?.visibility = if (isOrderListEmpty) View.VISIBLE else View.GONE
    }

    // refresh (fully rewrite) current table with Orders
    private fun createMyOrdersList() {
        // Without a connection or a symbol nothing changes. Otherwise tradeData supplies the
        // orders sorted by getCompare, and only active entries that are not positions are kept. An
        // empty result shows the label and empties the adapter.
        connection?.let { connection ->
            symbol?.let { symb ->
                connection.cd.tradeData.getTotalOrders(symb) { r1: ExecutionReport, r2: ExecutionReport ->
                    getCompare(r1, r2)
                }
                    .filter { it.isActiveOrder && !it.isPosition() }
                    .toMutableList()
                    .apply {
                        if(isNotEmpty()){
                            vb?.tvNoOrders?.visibility = View.GONE
                            ordersAdapter?.updateOrders(this)
                        }else{
                            vb?.tvNoOrders?.visibility = View.VISIBLE
                            ordersAdapter?.updateOrders(emptyList())
                        }
                    }
            }
        }

    }

    // newest modification first
    fun getCompare(t1: ExecutionReport, t2: ExecutionReport): Int {
        // Negating compareTo puts the newer modification first. For example, t1 modified at 10:05
        // and t2 at 10:00 makes compareTo positive, the result is -1, and t1 sorts ahead. A null
        // ordModified on t1 throws at the !!.
        return t1.ordModified!!.compareTo(t2.ordModified) * -1
    }

    // refresh (fully rewrite) current table with Positions (GROSS list or NET position)
    private fun createMyPositionsList() {

        // The account type picks the source. Gross accounts list active position reports for the
        // symbol, sorted like the orders. Net accounts show the one PositionReport looked up by
        // symbol id. Any other type shows an empty list.
        connection?.let { connection ->
            symbol?.let { symb ->
                if (connection.isGrossAccountType) {
                    connection.cd.tradeData.getPositions(symb,::getCompare)
                        .filter { it.isActiveOrder && it.isPosition() }
                        .toMutableList()
                        .apply {
                            if(isNotEmpty()){
                                vb?.tvNoOrders?.visibility = View.GONE
                                positionsAdapter?.updatePositions(this)
                            }else{
                                vb?.tvNoOrders?.visibility = View.VISIBLE
                                positionsAdapter?.updatePositions(emptyList())
                            }
                        }
                } else if (connection.isNetAccountType) {
                    val position = connection.cd.tradeData.getNetPositionReport(symb.id)
                    if (position != null) {
                        vb?.tvNoOrders?.visibility = View.GONE
                        // The early return keeps the label hidden. If the adapter is null, control
                        // falls through, the label is shown and the update below has no effect.
                        positionsAdapter?.let {
                            it.updateNetPosition(position)
                            return
                        }
                    }
                    vb?.tvNoOrders?.visibility = View.VISIBLE
                    positionsAdapter?.updateNetPosition(null)
                } else {
                    vb?.tvNoOrders?.visibility = View.VISIBLE
                    positionsAdapter?.updatePositions(emptyList())
                }
            }
        }

    }

    /**
     * The stored order parameters are reset before any edit screen is prepared. Positions go to
     * position edit. Otherwise OTA is checked before OCO, and OCO before ladder, so a row matching
     * several flags opens the first matching screen. Strategy rows need a strategy found by the
     * row's orderId, or the click does nothing. Any other row opens single-order edit.
     */
    private fun onOrderRowClick(orderRow: ExecutionReport?) {
        if (orderRow == null) return
        val connection = connection ?: return
        connection.resetStoredOrderParams()
        if (orderRow.isPosition()) {
            val data = connection.getData(FragmentType.FRAG_EDIT_POSITION)
            (data as FDPositionEdit).setData(
                orderRow,
                true,
                FragmentType.FRAG_NEW_ORDER
            )
            // The second argument is true on phones and false on tablets, as returned by
            // FxAppHelper.isTablet().
            TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_POSITION, !FxAppHelper.isTablet())
        } else {
            if (orderRow.isOTA) {
                // The strategy is found by the row's orderId, but its own id is what gets passed
                // on.
                val strategy = connection.cd.tradeData.strategies.strategyBy(orderRow.orderId)
                strategy?.let {
                    showOtaEditStrategy(it.id)
                }
            } else {
                if (orderRow.isOCO) {
                    val strategy = connection.cd.tradeData.strategies.strategyBy(orderRow.orderId)
                    strategy?.let {
                        showOcoEditOrder(it.id)
                    }
                } else {
                    if (orderRow.isLadder()) {
                        val strategy = connection.cd.tradeData.strategies.strategyBy(orderRow.orderId)
                        strategy?.let {
                            showLadderOrder(it.id)
                        }
                    } else {
                        showEditSingleOrder(orderRow)
                    }
                }
            }
        }
    }

    private fun showEditSingleOrder(orderRow: ExecutionReport) {
        (connection?.getData(FragmentType.FRAG_EDIT_ORDER) as? FDOrderEdit)?.let {
            it.setData(
                orderRow,
                true,
                FragmentType.FRAG_NEW_ORDER
            )
        }
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_ORDER, !FxAppHelper.isTablet())
    }

    private fun showLadderOrder(strategyId: Long) {
        // Hands only the strategy id to the ladder detail screen, which loads the strategy itself.
        val data = connection?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL)
        (data as FDNewStrategyLadderDetail).setEditData(
            strategyId,
            FragmentType.FRAG_NEW_ORDER
        )
        TTerminal.instance?.activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL, !FxAppHelper.isTablet())
    }

    private fun showOcoEditOrder(strategyId : Long){
        // Looks the strategy up again by the strategy id and passes the result, which may be null,
        // to the OCO edit holder.
        val strategy = connection?.cd?.tradeData?.strategies?.strategyBy(strategyId)
        val data = connection?.getData(FragmentType.FRAG_EDIT_STRATEGY)
        (data as FDStrategyOcoEdit).setData(strategy, true, FragmentType.FRAG_NEW_ORDER)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet())
    }

    private fun showOtaEditStrategy(strategyId: Long) {
        // Like the ladder screen, the OTA editor receives only the strategy id and FRAG_NEW_ORDER
        // as the screen to return to.
        val data = connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OTA)
        (data as FDEditStrategyOta).setEditData(
            strategyId,
            FragmentType.FRAG_NEW_ORDER
        )
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OTA, !FxAppHelper.isTablet())
    }

    /**
     * Net position rows come from PositionReport rather than ExecutionReport, so they use their
     * own edit screen after resetting the stored order parameters.
     */
    private fun onPositionNetRowClick(netRow: PositionReport?) {
        if (netRow == null) return
        val connection = connection ?: return
        connection.resetStoredOrderParams()
        val data = connection.getData(FragmentType.FRAG_EDIT_POSITION_NET)
        (data as FDPositionNetEdit).setData(netRow, true, FragmentType.FRAG_NEW_ORDER)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_POSITION_NET, !FxAppHelper.isTablet())
    }

    private val orderRowResId: Int
        get() = R.layout.portfolio_orders_list_table_item

    override fun initHolder(view: View) {
    }
}
