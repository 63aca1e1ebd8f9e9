/*
 * Hosts the order-entry screen: a tab strip whose selected tab swaps one child fragment into the
 * tab content area, a shared toolbar spinner, and an options menu that opens time and sales,
 * portfolio, settings and chart screens. While started, it keeps tick subscriptions for the
 * current order symbol and its sales symbol. It also registers message handlers that turn account
 * and trade-data events into change events on fData, and fBinder redraws the toolbar line, tabs,
 * spinner, menu and chart. Symbol changes come through a flow collected while resumed.
 * onChangeSymbol moves subscriptions from the old symbol to the new one. Tick receivers follow
 * onResume and onPause, and child fragments are removed in onStop.
 */
package quamelio.terminal.app.trading.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.launchOnLifecycle
import dradanex.quamelio.terminal.databinding.NewOrderContainerBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.history.loader.ReportLoaderListener
import quamelio.terminal.app.mw.FragMarketWatch
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.position_edit.FDPositionNetEdit
import quamelio.terminal.app.trading.stop_limit.FragNewOrderLSBase
import quamelio.terminal.app.trading.ts.FDLastTrades
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.TradingSession
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.tts.data.history.TradeTReport

/**
 * Fragment containing the order placing pages.
 */
open class FragNewOrder : TTFragment<FDNewOrder, FBNewOrder>(), TabsView.OnTabClickListener, ReportLoaderListener {

    /**
     * Set by initHolder from R.id.tabs. onViewCreatedEx and onTabClick dereference it with !!, so
     * both rely on initHolder having run first.
     */
    @JvmField var tabs: TabsView? = null

    /**
     * The toolbar spinner shared through TTerminal.instance rather than a view of this fragment's
     * own layout; initHolder binds it to this fragment's manager.
     */
    internal var spinner: AlertSpinner? = null

    /**
     * Java-style accessors around the internal spinner field; they add no logic of their own.
     */
    fun getSpinner(): AlertSpinner? {
        return spinner
    }
    fun setSpinner(spinner: AlertSpinner?) {
        this.spinner = spinner
    }
    /**
         * Receiver updating the toolbar info line on ticks.
         */
    private val newOrderTickReceiver =
        UpdateByTicksReceiver(
            16,
            object : UpdateByTicksRunnable() {
                // Runs on the receiver's tick batches; it skips the toolbar refresh whenever
                // isCorrectData reports the fragment's data as unusable.
                override fun run() {
                    if (!isCorrectData()) return
                    fBinder.updateInfoInToolbarLine()
                }
            }
        )

    /**
     * A var so that setL2BarrierTickReceiver or a subclass can swap it. registerTickReceiver reads
     * it through the getter, so a replacement should be made while unregistered, between onPause
     * and onResume. Otherwise the old instance stays registered.
     */
    private var l2BarrierTickReceiver = UpdateByTicksReceiver(
        30,
        object : UpdateByTicksRunnable() {
            // Acts only when the current order symbol id is among symbolsIDs. Ticks that touch
            // only other symbols cause no depth or barrier refresh, and with no order symbol
            // nothing happens.
            override fun run() {
                val orderSymbolID = fData.orderSymbolID
                if (orderSymbolID == null || !symbolsIDs.contains(orderSymbolID))
                    return
                fData.setupMarketDepthUpdateEventState()
                fData.setupSymbolBarrierTickEvent()
            }
        }
    );


    /**
     * Valid only after onCreateView has assigned _vb; reads the binding it set last.
     */
    val vb: NewOrderContainerBinding get() = _vb as NewOrderContainerBinding


    /**
     * Open so subclasses can supply their own receiver; registerTickReceiver always goes through
     * this getter rather than the field.
     */
    open fun getL2BarrierTickReceiver(): UpdateByTicksReceiver {
        return l2BarrierTickReceiver
    }

    open fun setL2BarrierTickReceiver(l2BarrierTickReceiver: UpdateByTicksReceiver) {
        this.l2BarrierTickReceiver = l2BarrierTickReceiver
    }




    /**
     * Accessors for the menu items cached in onPrepareOptionsMenu; they stay null until the menu
     * has been prepared at least once.
     */
    fun getTs(): MenuItem? {
        return timeAndSalesItem
    }

    fun setTs(ts: MenuItem?) {
        this.timeAndSalesItem = ts
    }

    fun getTradeOrders(): MenuItem? {
        return tradeOrders
    }

    fun setTradeOrders(tradeOrders: MenuItem?) {
        this.tradeOrders = tradeOrders
    }

    fun getTradePositions(): MenuItem? {
        return tradePositions
    }

    fun setTradePositions(tradePositions: MenuItem?) {
        this.tradePositions = tradePositions
    }

    fun getTradeStrategies(): MenuItem? {
        return tradeStrategies
    }

    fun setTradeStrategies(tradeStrategies: MenuItem?) {
        this.tradeStrategies = tradeStrategies
    }


    fun getTabs(): TabsView? {
        return tabs
    }

    fun setTabs(tabs: TabsView?) {
        this.tabs = tabs
    }

    /**
     * Also passed as the return target when the trade menu items open the portfolio screen.
     */
    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_NEW_ORDER
    }

    /**
     * Returning true makes the fragment contribute R.menu.new_order through onCreateOptionsMenu.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    /**
     * The binder receives this fragment so its update methods (toolbar line, tabs, spinner, menu,
     * chart) can read the fragment's state.
     */
    override fun createBinder(): FBNewOrder {
        return FBNewOrder(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigns _vb before anything reads vb; vb is a cast of _vb and is only valid from this
        // point on.
        _vb = NewOrderContainerBinding.inflate(inflater, container, false);
        return vb.root
    }

    /**
     * Wires this fragment as both the tab click listener and the report loader's listener, then
     * starts the symbol-change collection. connection!! means a connection must exist by view
     * creation.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        tabs!!.setListener(this);
        connection!!.cd.reportLoader.setListener(this)

        subscribeOnSymbolChanged()
        // Logs the current simple-trade-mode flag as a string each time the view is created.
        logAnalyticsCustom("OpenNewOrder", "simple mode on", GlobalPreferenceManager.isSimpleTradeMode.toString())
    }

    /**
     * Resolves the tab strip and takes the application-wide toolbar spinner; TTerminal.instance
     * must already exist.
     */
    override fun initHolder(view: View) {
        tabs = view.findViewById(R.id.tabs)
        spinner = TTerminal.instance!!.toolbarSpinner;
        // Binds the shared spinner to this fragment's fragMgr; fragMgr must be non-null at this
        // point.
        spinner!!.setManager(fragMgr!!)
    }


    /**
     * Deliberately empty override; this fragment reacts to nothing here.
     */
    override fun soManyMessage() {

    }

    /**
     * If isCorrectData fails, it returns before any subscription or message handler is set up.
     * That start then leaves the screen without live updates until the next onStart.
     */
    override fun onStart() {
        super.onStart()
        if (!isCorrectData()) {
            return
        }

        // Hard cast of the provider's market watch fragment; its list is refreshed only if that
        // fragment is currently added.
        val f = FragmentProvider.getFragment(FragmentType.FRAG_MARKET_WATCH) as FragMarketWatch
        if (f.isAdded)
            f.invalidateList();

        val connection = connection!!

        // The report loader's history request is issued again on every start.
        connection.cd.reportLoader.initHistoryRequestThreeMonth()

        val tradingSessionStatus: TradingSession? = connection.tradingSessionStatus

        if (tradingSessionStatus != null) {
            val status: Int? = tradingSessionStatus.status

            // A session whose status is missing or anything other than 2 triggers the
            // notification; with no session object at all, nothing is shown.
            if (status == null || status != 2) {
                showNoTradingSessionNotification(tradingSessionStatus);
            }
        }

        // Subscribes the order symbol at the level-two depth from preferences and its sales symbol
        // at depth 1. A missing sales symbol passes a null id to subscribe.
        if (fData.orderSymbol != null) {
            val symbol = fData.orderSymbol
            val tickDispatch = connection.cd.tickDispatch
            tickDispatch.subscribe(symbol!!.id, LevelTwoGlobalPreferenceManager.l2Depth.value.toInt())
            val salesSymbol = symbol.getSalesSymbol(connection.cd)
            connection.cd.tickDispatch.subscribe(salesSymbol?.id, 1)
        }

        // Registers the toolbar receiver here; onResume registers it again together with the L2
        // barrier receiver through registerTickReceiver(true).
        connection.registerTickReceiver(newOrderTickReceiver, true)



        // Both account messages (received and changed) lead to the same dialog refresh on fData;
        // the bundle is not read.
        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_ACCOUNT_INFO_RECEIVED  //receive account info
        ) { bundle ->
            fData.setupDialogChangeEvent()
            updateCurrentFragmentDialogs()
        }

        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_ACCOUNT_INFO_CHANGED
        ) { msg ->
            fData.setupDialogChangeEvent()
            updateCurrentFragmentDialogs()
        }
        // Acts only on reports for the current order symbol. If the id still maps to an active
        // report, that report is added and a tick snapshot is requested. If it does not, a
        // non-zero id is handled as a removal, so a report that closed before this handler ran is
        // dropped. Market depth is refreshed in every matching case.
        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_TRADEDATA_REPORT_ADDED  //Add new trade report
        ) { b ->
            if (b != null && b.containsKey("quamelio.terminal.symbol_name")) {
                val currentSymbol =
                    b.getString("quamelio.terminal.symbol_name", "")
                if (currentSymbol == fData.orderSymbol?.id) {
                    // A missing connection ends only this handler call; the fragment stays
                    // registered for later messages.
                    val c = connection ?: return@registerEventHandler
                    val id: Long =
                        b.getLong("quamelio.terminal.execution_report_id_long")
                    val rep = c.cd.tradeData.getAnyActiveReportById(id)
                    if (rep == null) {
                        // An id of 0 is treated as "no report" and triggers no removal.
                        if (id != 0L) {
                            fData.setupOrderRemoveEventState(id)
                        }
                    } else {
                        fData.setupOrderAddEventState(rep)
                        c.requestTicksSnapshot(
                            arrayOf(rep.symbolId),
                            LevelTwoGlobalPreferenceManager.l2Depth.value.toInt()
                        )
                    }
                    fData.setupMarketDepthUpdateEventState()
                }
            }
        };

        // Mirrors the add handler for removals. A non-zero id is removed, and a fresh snapshot is
        // always requested for the symbol named in the bundle, so depth data reflects the removed
        // order.
        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_TRADEDATA_REPORT_REMOVED
        ) { b ->
            if (b != null && b.containsKey("quamelio.terminal.symbol_name")) {
                val curSymbol =
                    b.getString("quamelio.terminal.symbol_name", "")
                if (curSymbol == fData.orderSymbol?.id) {
                    val id: Long =
                        b.getLong("quamelio.terminal.execution_report_id_long")
                    if (id != 0L) {
                        fData.setupOrderRemoveEventState(id)
                    }
                    val c = connection
                    c?.requestTicksSnapshot(
                        arrayOf(b.getString("quamelio.terminal.symbol_name")!!),
                        LevelTwoGlobalPreferenceManager.l2Depth.value.toInt()
                    )
                    fData.setupMarketDepthUpdateEventState()
                }
            }
        };

        // Obsolete trade data and strategy changes both lead to a portfolio refresh, whatever the
        // symbol.
        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE
        ) { b ->
            fData.setupMyPortfolioUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED
        ) { b ->
            fData.setupMyPortfolioUpdateEventState()
        };


        // Reacts only to trade reports without a requestId, meaning reports not tied to a request,
        // for the current order symbol. The payload is looked up under the TradeTReport class's
        // toString name, and any exception while reading it is caught and ignored.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_REPORT_RECEIVED) {b ->
            try {
                val rep = b!!.getSerializable(TradeTReport::class.java.toString()) as? TradeTReport
                if(rep != null) {
                    if (rep.requestId == null && rep.symbolID != null) {
                        val repSymbolID = rep.symbolID
                        if (repSymbolID == fData.orderSymbol?.id) {
                            fData.setupTnsEventState()
                        }
                    }
                }
            } catch (ex: Exception) {}

        }

        // Registered with an empty body, so acknowledgements cause no action here.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_REPORT_ACK_RECEIVED) {
            b ->
        }

        // Extended data and history arrivals both only redraw the chart through the binder.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_EXTENDED_DATA_RECEIVED) {
                b -> fBinder.refreshChart()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_HISTORY_RECEIVED) {
                b -> fBinder.refreshChart()
        }




    }

    /**
     * Returns early with no connection, leaving tabs, spinner and receivers untouched. An equity
     * update is requested only for non-cash accounts on tablets; a cash account on a tablet passes
     * false.
     */
    override fun onResume() {
        super.onResume()
        val connection: ConnectionObject = connection ?: return
        fBinder.updateTabsState()
        fBinder.updateSpinner()
        val isNeedEquityUpdate = (!connection.isCashAccountType
                && FxAppHelper.isTablet())

        connection.requestEquityUpdateIfNeed(isNeedEquityUpdate)

        // Pairs with registerTickReceiver(false) in onPause, so both receivers are active only
        // between resume and pause.
        registerTickReceiver(true)

    }

    /**
     * Always unregisters both receivers. When the fragment is finishing, it also drops the symbol
     * and sales-symbol subscriptions here, because onStop skips them in that case.
     */
    override fun onPause() {
        super.onPause()

        registerTickReceiver(false)

        val connection = connection

        if (connection != null && isFinishing()) {
            val symbol = fData.orderSymbol
            if (symbol != null) {
                val tickDispatch = connection.cd.tickDispatch
                tickDispatch.unsubscribe(symbol.id, LevelTwoGlobalPreferenceManager.l2Depth.value.toInt())
                val salesSymbol = symbol.getSalesSymbol(connection.cd)
                connection.cd.tickDispatch.unsubscribe(salesSymbol?.id, 1)
            }
        }
    }

    /**
     * Removes every child fragment synchronously, allowing state loss, so the next tab click
     * rebuilds the tab content from an empty container.
     */
    override fun onStop() {
        //remove all child fragments
        val fm = childFragmentManager

        val ft: FragmentTransaction = fm.beginTransaction()
        val fragmentList = fm.fragments

        for (fragment in fragmentList) {
            ft.remove(fragment)
        }
        ft.commitNowAllowingStateLoss()

        val connection = connection

        // The counterpart of onPause. A finishing fragment unsubscribes in onPause and a
        // non-finishing one unsubscribes here, so each stop path unsubscribes once, and onStart
        // subscribes again.
        if (connection != null && !isFinishing()) {

            val symbol = fData.orderSymbol
            if (symbol != null) {
                val tickDispatch = connection.cd.tickDispatch
                tickDispatch.unsubscribe(symbol.id, LevelTwoGlobalPreferenceManager.l2Depth.value.toInt())
                val salesSymbol = symbol.getSalesSymbol(connection.cd)
                connection.cd.tickDispatch.unsubscribe(salesSymbol?.id, 1)
            }
        }
        // super.onStop runs last, after the child fragments and subscriptions have been released.
        super.onStop()
    }

    /**
     * A stored back target is used once and then reset. Without one, back always leads to market
     * watch. The result is whatever activateFragment returns.
     */
    override fun onBackPressed(): Boolean {
        if (fData.onBackFragment != null) {
            val f = fData.onBackFragment
            val r: Boolean = activateFragment(f!!, true)
            fData.resetOnBackFragment()
            return r
        }
        return activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates this screen's menu before super, so a superclass can add to or adjust the items
        // already present.
        inflater.inflate(R.menu.new_order, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Cached menu items that fBinder.updateMenu works on. They are replaced on every prepare and
     * stay null before the first one.
     */
    private var timeAndSalesItem: MenuItem? = null
    internal var tradeOrders: MenuItem? = null
    internal var tradePositions: MenuItem? = null
    internal var tradeStrategies: MenuItem? = null

    /**
     * Each time the menu is prepared, the four items are looked up again before updateMenu runs,
     * so the binder never works on items from a previous menu instance.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        timeAndSalesItem = menu.findItem(R.id.time_and_sales)
        tradeOrders = menu.findItem(R.id.trade_orders)
        tradePositions = menu.findItem(R.id.trade_positions)
        tradeStrategies = menu.findItem(R.id.trade_strategies)
        fBinder.updateMenu()
    }

    /**
     * Returns false with no connection, without even calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(connection == null)
            return false

       var usSuper = super.onOptionsItemSelected(item)
        // Clicks rejected by SafeClickListener return the super result without navigating.
        if (!SafeClickListener.isSafeClick()) {
            return usSuper
        }

        when (item.itemId) {
            // Hands the current order symbol to the time and sales data object, flags it as opened
            // from here, and sets new order as the return target.
            R.id.time_and_sales -> {
                fData.setNewData()
                val connection = connection!!
                val f: FDLastTrades =
                    connection.getData(FragmentType.FRAG_TIME_AND_SALES_TITLE) as FDLastTrades
                f.symbol = fData.orderSymbol
                f.fragTimeAndSale = true
                activateFragment(
                    FragmentType.FRAG_TIME_AND_SALES_TITLE,
                    FragmentType.FRAG_NEW_ORDER, true
                )
                logAnalyticsSelect("advanced_new_order_menu_last_trades")

                return usSuper
            }



            // On tablets the return target is the left pane's active type; on phones it is this
            // new order screen.
            R.id.time_and_sales_trade_preferences -> {

                if (FxAppHelper.isTablet())
                    activateFragment(
                        FragmentType.FRAG_TIME_AND_SALES_SETTINGS,
                        TTerminal.instanceTablet!!.activatedTypeLeft, true
                    )
                else
                    activateFragment(
                        FragmentType.FRAG_TIME_AND_SALES_SETTINGS,
                        FragmentType.FRAG_NEW_ORDER, true
                    )
                logAnalyticsSelect("advanced_new_order_menu_last_trades_settings")
                // Refreshes the slide menu's highlighted entry after switching to the settings
                // screen.
                SlideMenu.getMenu().updateActivatedMenu()
                return usSuper
            }
            // The orders, positions and strategies items each set their own actFragID value on the
            // portfolio data and return true rather than the super result.
            R.id.trade_orders -> { //goto pending orders/active portfolio

                val connection = connection!!
                val f: FDPortfolio = connection.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                f.activeSymbol = fData.orderSymbol
                f.actFragID = 8
                activateFragment(
                    FragmentType.FRAG_PORTFOLIO,
                    fragmentType, true
                )
                // Clears the selection on MultiConnectionManager's app connection, not on this
                // fragment's connection field; the positions branch clears it on the fragment's
                // connection instead.
                MultiConnectionManager.getAppConnection()!!.cd.tradeData.clearSelectedPortfolio()
                logAnalyticsSelect("advanced_new_order_menu_go_to_portfolio", "orders")
                return true
            }


            R.id.trade_positions -> { //goto positions list
                // Without a connection, returns the super result and skips both the navigation and
                // the portfolio clearing.
                val connection = connection
                    ?: return usSuper
                val f: FDPortfolio = connection.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                val curSymbol: Symbol? = fData.orderSymbol
                // The short-circuit means curSymbol!! is reached only for net accounts. With a net
                // position for the symbol, it opens the net position edit screen with new order as
                // the return target; otherwise it opens the portfolio positions list.
                if (connection.isNetAccountType && connection.cd.tradeData
                        .getNetPositionReport(curSymbol!!.id) != null
                ) {
                        val netPos: PositionReport = connection.cd.tradeData
                            .getNetPositionReport(curSymbol.id)!!
                    (
                        connection.getData(FragmentType.FRAG_EDIT_POSITION_NET) as FDPositionNetEdit)
                        .setData(netPos, true, FragmentType.FRAG_NEW_ORDER)
                    TTerminal.instance!!.activateFragment(
                        FragmentType.FRAG_EDIT_POSITION_NET,
                        false
                    )
                } else {
                    f.activeSymbol = curSymbol
                    f.actFragID = 2
                    activateFragment(
                        FragmentType.FRAG_PORTFOLIO,
                        fragmentType, true
                    )
                }
                connection.cd.tradeData.clearSelectedPortfolio()
                logAnalyticsSelect("advanced_new_order_menu_go_to_portfolio", "positions")
                return true
            }
            R.id.trade_strategies -> { //goto strategies list
                val connection = connection!!
                val f = connection.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                f.activeSymbol = fData.orderSymbol
                f.actFragID = 32
                activateFragment(
                    FragmentType.FRAG_PORTFOLIO,
                    fragmentType, true
                )
                MultiConnectionManager.getAppConnection()!!.cd.tradeData.clearSelectedPortfolio()
                logAnalyticsSelect("advanced_new_order_menu_go_to_portfolio", "strategies")
                return true
            }
            // On tablets it opens app settings with new order as return target, then the trade
            // settings page on top of it without a return target. On phones the trade settings
            // page opens directly.
            R.id.global_trade_preferences -> {
                fData.setNewData()
                if (GlobalPreferenceManager.isSimpleTradeMode)
                    logAnalyticsSelect("simple_new_order_menu_trade_global_settings")
                else
                    logAnalyticsSelect("advanced_new_order_menu_trade_global_settings")

                if (FxAppHelper.isTablet()) {

                    activateFragment(
                        FragmentType.FRAG_APP_SETTINGS,
                        FragmentType.FRAG_NEW_ORDER,
                        true
                    )
                    activateFragment(
                        FragmentType.FRAG_TRADE_SETTINGS,
                        false
                    )
                } else activateFragment(
                    FragmentType.FRAG_TRADE_SETTINGS,
                    FragmentType.FRAG_NEW_ORDER,
                    true
                )
                return usSuper
            }
            // Same tablet and phone routing as the global trade settings branch, but for level-two
            // settings.
            R.id.l2_preferences -> {
                fData.setNewData()
                if (GlobalPreferenceManager.isSimpleTradeMode)
                    logAnalyticsSelect("simple_new_order_menu_level_two_settings")
                else
                    logAnalyticsSelect("advanced_new_order_menu_level_two_settings")
                if (FxAppHelper.isTablet()) {
                    activateFragment(
                        FragmentType.FRAG_APP_SETTINGS,
                        FragmentType.FRAG_NEW_ORDER,
                        true
                    )
                    activateFragment(
                        FragmentType.FRAG_LEVEL_TWO_SETTINGS,
                        false
                    )
                } else activateFragment(
                    FragmentType.FRAG_LEVEL_TWO_SETTINGS,
                    FragmentType.FRAG_NEW_ORDER,
                    true
                )
                return usSuper
            }
            R.id.show_chart -> {
                if (GlobalPreferenceManager.isSimpleTradeMode)
                    logAnalyticsSelect("simple_new_order_menu_view_chart")
                else
                    logAnalyticsSelect("advanced_new_order_menu_view_chart")
                // Passes the current order symbol, which may be null, with new order as the screen
                // to return to.
                activateChartView(
                    fData.orderSymbol,
                    FragmentType.FRAG_NEW_ORDER
                )
                return usSuper
            }
        }
        // Unknown items fall through and return the super result.
        return usSuper

    }

    /**
     * Both account handlers call fData.setupDialogChangeEvent directly and then again through this
     * method.
     */
    private fun updateCurrentFragmentDialogs() {
        fData.setupDialogChangeEvent();
    }


    /**
     * Collection is launched for the RESUMED state. Each emission ignores the emitted value and
     * calls onChangeSymbol with fData.orderSymbol as a non-spinner event.
     */
    private fun subscribeOnSymbolChanged() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.newOrederSymbolIdState.collect {
                onChangeSymbol(fData.orderSymbol, false)
            }
        }
    }




    /**
     * Spinner events release the old symbol's subscriptions and, in advanced mode, reset expiry
     * values. Other callers only refresh the spinner. Subscriptions and fData.setSymbol run only
     * when the symbol changed, there was none, or it was Symbol.EMPTY. From the flow, newSymbol
     * equals fData.orderSymbol, so that step runs only when the stored symbol is Symbol.EMPTY.
     */
    open fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent:Boolean) {
        loge("onChangeSymbol() newSymbol = " + newSymbol)
        // No connection or a null symbol ends the call before anything is stored.
        val connection: ConnectionObject = connection ?: return
        if (newSymbol == null) return

        val oldSymbol = fData.orderSymbol
        // Compared with equals; a first symbol (old null) never counts as a change, and the
        // condition at the subscription step covers that case.
        val symbolChanged = oldSymbol != null && newSymbol != oldSymbol
        if (isSymbolSpinnerEvent) {
            if (symbolChanged) {
                val tickDispatch = connection.cd.tickDispatch
                tickDispatch.unsubscribe(oldSymbol!!.id, LevelTwoGlobalPreferenceManager.l2Depth.value.toInt())
                val salesSymbol = oldSymbol.getSalesSymbol(connection.cd)
                connection.cd.tickDispatch.unsubscribe(salesSymbol?.id, 1)
            }

            if (!GlobalPreferenceManager.isSimpleTradeMode)
                resetExpireValue()

        } else {
            fBinder.updateSpinner()
        }

        if (symbolChanged || oldSymbol == null || oldSymbol == Symbol.EMPTY) {
            val tickDispatch = connection.cd.tickDispatch
            tickDispatch.subscribe(newSymbol.id, LevelTwoGlobalPreferenceManager.l2Depth.value.toInt())
            val salesSymbol = newSymbol.getSalesSymbol(connection.cd)
            connection.cd.tickDispatch.subscribe(salesSymbol?.id, 1)
            fData.setSymbol(newSymbol)
            fBinder.updateMenu()
        }
        // Stored whether or not the symbol changed, so the last traded symbol id follows every
        // accepted call.
        connection.storeLastTradeSymbolID(newSymbol.id)
    }


    /**
     * Builds the message as the localized label plus the session's human-readable status,
     * separated by a space, and shows the shared no-trading alert.
     */
    private fun showNoTradingSessionNotification(tradingSessionStatus: TradingSession) {
        val alert: Alert = AlertManager
            .getAlert(AlertManager.NO_TRADING_DIALOG_ID)
        val status =
            String.format(
                "%s %s", resources.getString(R.string.ui_current_trading_session_status),
                tradingSessionStatus.getHumanTradingSessionStatus(getContext())
            )
        alert.setMessage(status).show(fragMgr)
    }

    /**
     * TabsView callback; it only forwards to onTabClick.
     */
    override fun click(tabID: Int) {
        onTabClick(tabID)
    }

    /**
     * An id at or past the tab count falls back to 0; for example, with 6 tabs an id of 6 opens
     * tab 0. If the provider has no fragment for the type, it returns before currentTabID changes.
     * The replace is committed asynchronously, allowing state loss.
     */
    private fun onTabClick(tabID: Int) {
        var tabID = tabID
        if (tabID >= tabs!!.size) {
            tabID = 0
        }

        val f = FragmentProvider.getFragment(convertIdInFrag(tabID)) ?: return
        fData.currentTabID = tabID
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_NONE)
        ft.replace(R.id.tabcontent, f, f.javaClass.name)
        ft.show(f)
        ft.commitAllowingStateLoss()
    }


    /**
     * Needs a connection, because of the !!. It resets the three expiry settings through
     * FragNewOrderLSBase in the order 2, 1, 3.
     */
    fun resetExpireValue() {
        val connection: ConnectionObject = this.connection!!
            FragNewOrderLSBase.resetExpireValue(connection, 2)
            FragNewOrderLSBase.resetExpireValue(connection, 1)
            FragNewOrderLSBase.resetExpireValue(connection, 3)
    }

    /**
     * Registers or unregisters both tick receivers together, and does nothing when there is no
     * connection.
     */
    open fun registerTickReceiver(isRegistered: Boolean) {
        val connection = connection
        if (connection != null) {
            connection.registerTickReceiver(newOrderTickReceiver, isRegistered)
            connection.registerTickReceiver(getL2BarrierTickReceiver(), isRegistered)
        }
    }

    /**
     * Empty override; the spinner is refreshed through fBinder.updateSpinner instead.
     */
    override fun updateSpinner() {
    }

    override fun updateList() {

    }


    /**
     * Maps a tab index to a fragment type and logs the choice to analytics on every call. Simple
     * mode knows tabs 0 and 1; advanced mode knows 0 to 5. Any other index maps to the market page
     * of the current mode, so simple mode with an index of 3 returns FRAG_NEW_ORDER_MARKET_SIMPLE.
     */
    fun convertIdInFrag(id: Int): FragmentType {
        if (GlobalPreferenceManager.isSimpleTradeMode) {
            when (id) {
                0 -> {
                    logAnalyticsSelect("simple_new_order_tab", "market")

                    return FragmentType.FRAG_NEW_ORDER_MARKET_SIMPLE
                }
                1 -> {
                    logAnalyticsSelect("simple_new_order_tab", "pending")

                    return FragmentType.FRAG_NEW_ORDER_PENDING_SIMPLE
                }
                else -> {
                    logAnalyticsSelect("simple_new_order_tab", "market")

                    return FragmentType.FRAG_NEW_ORDER_MARKET_SIMPLE
                }
            }
        } else {
            when (id) {
                0 -> {
                    logAnalyticsSelect("advanced_new_order_tab", "market")

                    return FragmentType.FRAG_NEW_ORDER_MARKET
                }
                1 -> {
                    logAnalyticsSelect("advanced_new_order_tab", "limit")

                    return FragmentType.FRAG_NEW_ORDER_LIMIT
                }
                2 -> {
                    logAnalyticsSelect("advanced_new_order_tab", "stop")

                    return FragmentType.FRAG_NEW_ORDER_STOP
                }
                3 -> {
                    logAnalyticsSelect("advanced_new_order_tab", "stop limit")

                    return FragmentType.FRAG_NEW_ORDER_STOP_LIMIT
                }
                4 -> {
                    logAnalyticsSelect("advanced_new_order_tab", "strategies")

                    return FragmentType.FRAG_NEW_STRATEGIES
                }
                5 -> {
                    logAnalyticsSelect("advanced_new_order_tab", "new_oco")

                    return FragmentType.FRAG_NEW_STRATEGY_OCO
                }
                else -> {
                    logAnalyticsSelect("advanced_new_order_tab", "market")

                    return FragmentType.FRAG_NEW_ORDER_MARKET
                }
            }

        }
    }


}
