/*
 * Binds the new-order fragment to its data holder: init builds the order-type tabs, and update
 * rebuilds the symbol spinner and clears the time-and-sales flag on the last-trades data. The
 * spinner, menu and tab methods read the current symbol and tab index from fData and write the
 * results into views owned by fragment. The toolbar and chart hooks do nothing here, so subclasses
 * can fill them in. updateTabsState checks the stored tab index against the built tabs, so it
 * belongs after init.
 */
package quamelio.terminal.app.trading.container

import android.os.Bundle

import fxopen.mobile.trader.R

import quamelio.terminal.app.trading.ts.FDLastTrades
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.TabsView.TabsViewItem
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.logAnalyticsSelect

open class FBNewOrder(fragment: FragNewOrder) : WindowBinder<FragNewOrder, FDNewOrder>(fragment) {

    companion object {
        @JvmField
        val NEW_ORDER_CONTENT_ID = R.id.tabcontent
        const val ONE_SECOND = 1000L
    }

    override fun update() {
        updateSpinner()
        (connection!!.getData(FragmentType.FRAG_TIME_AND_SALES_TITLE) as FDLastTrades).fragTimeAndSale = false
    }

    override fun init(savedInstanceState: Bundle?) {
        initTabsViews()
    }

    open fun updateToolbarLine() {}

    open fun updateInfoInToolbarLine() {}

    open fun refreshChart() {}

    /**
     * Market always comes first. Simple mode adds one pending tab, giving two tabs. Advanced mode
     * adds limit, stop, stop-limit and then strategies, giving five. The OCO constant is not added
     * here.
     */
    private fun initTabsViews() {
        val items = ArrayList<TabsViewItem>()
        items.add(AvailableTabs.TAB_MARKET)
        if (GlobalPreferenceManager.isSimpleTradeMode) items.add(AvailableTabs.TAB_PENDING)
        else {
            items.add(AvailableTabs.TAB_LIMIT)
            items += AvailableTabs.TAB_STOP
            items += AvailableTabs.TAB_STOP_LIMIT
        }
        if (!GlobalPreferenceManager.isSimpleTradeMode) items += AvailableTabs.TAB_NEW_STRATEGIES

        // The stored tab ID is passed as the initial selection. updateTabsState later resets it to
        // 0 when it is not below the tab count.
        fragment.tabs?.initText(items, fData.currentTabID)
    }

    fun updateSpinner() {
        // Nothing happens without a symbol or a spinner. Otherwise the listener is removed first,
        // so rebuilding the adapter and calling setSelection below run with no selection callback
        // attached.
        if (fData.orderSymbol == null || fragment.spinner == null) return
        else fragment.spinner?.setItemSelectedListener(null)

        var spinnerList = ArrayList<IListable>()
        connection?.run {
            cd?.run {
                // A missing provider or a null list makes the method return here, before a new
                // adapter or listener is set.
                spinnerList = symbolsProvider?.getListableOfTradableSymbols(false) ?: return
                fragment.spinner!!.createListableAdapter(spinnerList)
                val spinnerListPosition = fragment.spinner!!.getPosition(fData.orderSymbol)
                // Selection is changed only when the symbol's position differs from the current
                // one.
                if (spinnerListPosition != fragment.spinner!!.selectedItemPosition) {
                    fragment.spinner!!.setSelection(spinnerListPosition)
                }

                fragment.spinner!!.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
                    override fun done(result: Any?, tableWidth: Int) {
                        connection?.run {
                            cd?.run {
                                (result as IListable).let { listable ->
                                    val symbol = symbolsProvider.getSymbolByID(this, listable.listableId) ?: return
                                    // Reached only when the chosen item's ID resolves to a symbol.
                                    // The change is applied, then logged under a simple or
                                    // advanced event name depending on trade mode.
                                    fragment.onChangeSymbol(symbol, true)
                                    when {
                                        GlobalPreferenceManager.isSimpleTradeMode -> logAnalyticsSelect("simple_new_order_menu_symbol_spinner", symbol.id)
                                        else -> logAnalyticsSelect("advanced_new_order_menu_symbol_spinner", symbol.id)
                                    }
                                }
                            }
                        }
                    }

                    override fun cancel() {}
                })
            }
        }
    }

    /**
     * The positions item shows only for non-cash accounts that hold at least one position or have
     * a net position report for the symbol. Strategies show only when there are no orders but at
     * least one strategy order, so the orders and strategies items are never visible together.
     */
    fun updateMenu() {
        if (!fData.isCorrectData()) return
        fData.orderSymbol?.let { symbol ->
            fragment.tradePositions?.let {
                val isPosition = connection!!.run { !isCashAccountType && (cd.tradeData.getPositionsNumber(symbol.id) > 0 || cd.tradeData.getNetPositionReport(symbol.id) != null) }
                it.isVisible = isPosition
            }
            val isOrder = connection!!.cd.tradeData.getOrdersNumber(symbol.id) > 0
            fragment.tradeOrders?.isVisible = isOrder
            fragment.tradeStrategies?.isVisible = !isOrder && connection!!.cd.tradeData.getStrategyOrdersCount(symbol.id) > 0
        }
    }

    fun updateTabsState() {
        // reset tabs position if has max position and new tabs
        if (fData.currentTabID >= fragment.tabs!!.size)
            fData.currentTabID = 0

        // Example: in simple mode there are two tabs, so a stored ID of 3 becomes 0 and the market
        // tab is clicked.
        fragment.click(fData.currentTabID)
    }

    /**
     * tabId runs from 0 to 6 in declaration order. tabTitleResId is a var on enum singletons, so
     * reassigning it changes the title everywhere that constant is used.
     */
    enum class AvailableTabs(override val tabId: Int, override var tabTitleResId: Int) : TabsViewItem {
        TAB_MARKET(0, R.string.ui_market),
        TAB_LIMIT(1, R.string.ui_limit),
        TAB_STOP(2, R.string.ui_stop),
        TAB_STOP_LIMIT(3, R.string.ui_stop_limit),
        TAB_PENDING(4, R.string.ui_tab_pending),
        TAB_NEW_STRATEGIES(5, R.string.app_strategies),
        TAB_NEW_STRATEGY_OCO(6, R.string.app_oco)
    }
}
