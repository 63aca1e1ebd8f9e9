/*
 * Hosts the portfolio screen. It shows one child fragment at a time in a single container, chosen
 * by the numeric fData.actFragID: 0 or 1 for the positions brief, 2 for the positions list, 4 and
 * 8 for the orders brief and list, and 16, 32 and 64 for the strategies brief, symbol list and
 * asset list. Tab clicks, child callbacks (handleAction*), back presses and the fData data
 * processor change that id and the active symbol, asset or order, then call activateFragment.
 * activateFragment dispatches to a show* method, which finds or creates the child by its
 * class-name tag and hands it to activate for the transaction. onStart wires tick updates, event
 * handlers and any missing data requests, and onStop unregisters the tick receiver.
 */
package quamelio.terminal.app.portfolio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import kotlinx.coroutines.launch

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.assets.AssetsList
import quamelio.terminal.app.portfolio.exchange.all.FDSellAllAssets
import quamelio.terminal.app.portfolio.orders.AssetOrdersList
import quamelio.terminal.app.portfolio.orders.OrdersBrief
import quamelio.terminal.app.portfolio.orders.OrdersList
import quamelio.terminal.app.portfolio.position_edit.FDPositionNetEdit
import quamelio.terminal.app.portfolio.positions.PositionsBrief
import quamelio.terminal.app.portfolio.positions.PositionsList
import quamelio.terminal.app.portfolio.positions.PositionsListNet
import quamelio.terminal.app.portfolio.strategies.brief.FragStrategyBrief
import quamelio.terminal.app.portfolio.strategies.list.FragStrategyAssetList
import quamelio.terminal.app.portfolio.strategies.list.FragStrategySymbolList
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.manager.TTNotificationManager

/**
 * Registers itself as FUPortfolio.portfolioMgr from both the init block and onCreateEx, and clears
 * that reference in onDetach.
 */
open class FragPortfolio : TTFragment<FDPortfolio, FBPortfolio>() {
    @JvmField
    var tabs: TabsView? = null
    @JvmField
    var total: RecyclerView? = null
    var detailsContainer: View? = null
    @JvmField
    var addFunds: MenuItem? = null
    @JvmField
    var sellAllAssets: MenuItem? = null
    @JvmField
    var totalItem: MenuItem? = null
    var askView: TextView? = null
    var bidView: TextView? = null

    @JvmField
    var toolbarOrders: TextView? = null
    @JvmField
    var toolbarAssets: TextView? = null
    @JvmField
    var toolbarStrategies: TextView? = null
    @JvmField
    var details_title: TextView? = null

    /**
     * Created once on the first onStart and kept afterwards, so onStart and onStop register and
     * unregister the same instance.
     */
    private var tickReceiver: UpdateByTicksReceiver? = null
    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_PORTFOLIO
    }

    override fun createBinder(): FBPortfolio {
        return FBPortfolio(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logw("onAttach()")
    }

    override fun onDetach() {
        super.onDetach()
        logw("onDetach()")
        // Clears the static back-reference so FUPortfolio holds no detached fragment.
        FUPortfolio.portfolioMgr = null
    }

    override fun onCreateEx(savedInstanceState: Bundle?) {
        // The same runnable is assigned again in init and in onViewCreatedEx, so fData points at
        // it whichever step runs last.
        fData!!.onNewDataProcessor = updatePortfolioState
        FUPortfolio.portfolioMgr = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.portfolio, container, false)
    }

    /**
     * Sets the tab layout for the account type before starting the flow collectors, which run only
     * while the view is at least RESUMED.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // The account types are checked separately. If more than one flag were true, the last
        // matching tabItems assignment would decide the tabs.
        if (connection!!.isCashAccountType) {
            // Cash accounts show an assets tab in the first slot; gross and net accounts show a
            // positions tab there. Orders and strategies always take the other two slots.
            FUPortfolio.tabItems = arrayOf(FUPortfolio.PortfolioTabs.TAB_ASSETS, FUPortfolio.PortfolioTabs.TAB_ORDERS, FUPortfolio.PortfolioTabs.TAB_STRATEGIES)
        }
        if (connection!!.isGrossAccountType) {
            FUPortfolio.tabItems = arrayOf(FUPortfolio.PortfolioTabs.TAB_POSITION, FUPortfolio.PortfolioTabs.TAB_ORDERS, FUPortfolio.PortfolioTabs.TAB_STRATEGIES)
        }
        if (connection!!.isNetAccountType) {
            FUPortfolio.tabItems = arrayOf(FUPortfolio.PortfolioTabs.TAB_POSITION, FUPortfolio.PortfolioTabs.TAB_ORDERS, FUPortfolio.PortfolioTabs.TAB_STRATEGIES)
        }
        // repeatOnLifecycle cancels the collection when the view drops below RESUMED and restarts
        // it on the next resume, so tab counters are only recomputed while the screen is in front.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // A null active symbol is ignored, so clearing the selection does not trigger a
                // counter refresh.
                fData!!.activeSymbolSF.collect { value -> if (value != null) fBinder!!.updateTabCounters() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                fData!!.activeAssetNameSF.collect { value -> if (value != null) fBinder!!.updateTabCounters() }
            }
        }
        fData!!.onNewDataProcessor = updatePortfolioState
    }

    /**
     * Resets the screen to the positions brief (id 1) and rebuilds it without the back animation.
     * If fData is missing, it only logs an error.
     */
    var updatePortfolioState: Runnable = Runnable {
        if (fData != null) {
            fData!!.actFragID = 1
            activateFragment(false)
        } else loge("fd == null")
    }

    /**
     * Property initializers and init blocks run in declaration order, so updatePortfolioState
     * above is already built here. Moving this block above it would hand fData an uninitialized
     * value.
     */
    init {
        fData!!.onNewDataProcessor = updatePortfolioState
        FUPortfolio.portfolioMgr = this
    }

    override fun initHolder(view: View) {
        tabs = view.findViewById(R.id.tabs_view)
        total = view.findViewById(R.id.totalContainer)
        bidView = view.findViewById(R.id.bid)
        askView = view.findViewById(R.id.ask)
        // The toolbar labels belong to the hosting TTerminal instance, not to this layout. They
        // stay null when no instance exists.
        toolbarAssets = if (TTerminal.instance != null) TTerminal.instance!!.toolbarPortfolioLeft else null
        toolbarOrders = if (TTerminal.instance != null) TTerminal.instance!!.toolbarPortfolioRight else null
        toolbarStrategies = if (TTerminal.instance != null) TTerminal.instance!!.toolbarPortfolioRight2 else null
    }

    override fun onStart() {
        super.onStart()
        val connection = this.connection
        // Without a connection there is nothing to show, so the fragment finishes before
        // registering anything.
        if (connection == null) {
            finish()
            return
        }
        if (tickReceiver == null) {
            // The first argument is 9 for net accounts and 22 otherwise. The runnable refreshes
            // the totals through the binder whenever the receiver fires.
            tickReceiver = UpdateByTicksReceiver(
                    if (connection.isNetAccountType) 9 else 22,
                    object : UpdateByTicksRunnable() {
                        override fun run() {
                            fBinder!!.updateTotal()
                        }
                    }
            )
        }
        // Registration with true here is paired with the false call in onStop.
        connection.registerTickReceiver(tickReceiver!!, true)
        // With no symbols loaded, the portfolio is left through the base back handling, but the
        // rest of onStart still runs.
        if (connection.cd.symbolsProvider!!.size() == 0) {
            super.onBackPressed()
        }
        TTNotificationManager.clearEventCounter(FragmentType.FRAG_PORTFOLIO)
        // Запросим тики по X-rates
        connection.requestTicksSnapshot(connection.cd.crossRates.symbolIDsArrayList)

        // Запросим сделки, если их нет
        val tradeData = connection.cd.tradeData
        // Requests data only when no orders are cached. Example: a gross account with 0 orders and
        // 0 positions requests both, while a gross account with 0 orders and 3 positions requests
        // nothing. A cash account with 0 orders requests orders only.
        if (tradeData!!.ordersNumber == 0) {
            // && binds tighter than ||, so this reads as (gross and no positions) or (net and no
            // net positions).
            if (connection.isGrossAccountType && tradeData.getPositionsNumber() == 0 || connection.isNetAccountType && tradeData.netPositionsNumber == 0) {
                tradeData.requestOrdersAndPositions()
            } else if (connection.isCashAccountType) {
                tradeData.requestOrders()
            }
        }
        // Every handler below calls fBinder, so they all depend on the binder existing while the
        // fragment is started.
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED
        ) { bundle: Bundle? -> fBinder!!.updateTabCounters() }
        // Execution-report changes alter both the counts and the account figures, so these four
        // handlers also refresh the account info.
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_TRADEDATA_REPORT_ADDED
        ) { bundle: Bundle? ->
            fBinder!!.updateTabCounters()
            updateAccountInformation()
        }
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_TRADEDATA_REPORT_REMOVED
        ) { bundle: Bundle? ->
            fBinder!!.updateTabCounters()
            updateAccountInformation()
        }
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_TRADEDATA_TTREPORT_ADDED
        ) { bundle: Bundle? ->
            fBinder!!.updateTabCounters()
            updateAccountInformation()
        }
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED
        ) { bundle: Bundle? ->
            fBinder!!.updateTabCounters()
            updateAccountInformation()
        }
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE
        ) { bundle: Bundle? -> fBinder!!.updateTabCounters() }
        // Cash accounts refresh the tab counters on account changes; other account types refresh
        // the total instead.
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_ACCOUNT_INFO_CHANGED
        ) { bundle: Bundle? ->
            if (isCorrectData()) {
                val isCash = connection.isCashAccountType
                if (isCash) {
                    fBinder!!.updateTabCounters()
                } else run {
                    fBinder!!.updateTotal()
                }
            }
        }
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_ACCOUNT_INFO_RECEIVED
        ) { bundle: Bundle? ->
            if (isCorrectData()) {
                if (connection.isCashAccountType) fBinder!!.updateTabCounters() else fBinder!!.updateTotal()
                // Add-funds visibility is refreshed only when the account info arrives, not when
                // it merely changes.
                fBinder!!.updateAddFunds()
            }
        }
        // Unlike the other handlers, this one reads its Bundle, so it relies on MSG_LOGON always
        // carrying one.
        handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_LOGON
        ) { b: Bundle ->
            if (isCorrectData()) {
                val accReceived = b.getInt("connection_peer_id")
                // Infix and binds tighter than !=, so this tests whether the SFX_QUOTE_FEED bit is
                // set in the peer id. If it is set, the tick subscription is renewed.
                val isQuotesChanged = accReceived and SfxHelper.SFX_QUOTE_FEED != 0
                if (isQuotesChanged) {
                    connection.cd.tickDispatch.updateSubscription();
                }
            }
        }
        // Runs after all registrations so that the first activation already sees the handlers and
        // requests in place.
        initInterface()
    }

    /**
     * Binds the tab listener, then fixes up fData before the first activation.
     */
    private fun initInterface() {
        initTabs()
        val connection = this.connection!!
        // On a gross account with positions and no selection, the first position symbol and its
        // position id become the active pair, so the positions list has something to show.
        if (!fData!!.hasActiveSymbol && connection.isGrossAccountType && connection.cd.tradeData!!.getPositionsSymbolIDs().size > 0) {
            fData!!.activeSymbolID = connection.cd.tradeData!!.getPositionsSymbolIDs()[0]
            fData!!.actOrderId = connection.cd.tradeData!!.getPositionId(fData!!.activeSymbolID!!)
        }
        // Net accounts have no positions-list step: id 2 is pulled back to 1, which
        // showPositionsBrief routes to the net list.
        if (connection.isNetAccountType && fData!!.actFragID == 2) {
            fData!!.actFragID = 1
        }
        activateFragment(false)
    }

    /**
     * The connection is checked before super.onResume so a fragment without one finishes instead
     * of resuming.
     */
    override fun onResume() {
        val connection = this.connection
        if (connection == null) {
            finish()
            return
        }

        super.onResume()
        activateFragment(false)
        // Counters are refreshed only when a child is already in the container, because the counts
        // are tied to the visible list.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) {
            fBinder!!.updateTabCounters()
        }
        connection.requestEquityUpdateIfNeed(true)
        fBinder!!.updateAddFunds()
    }

    /**
     * Detaches the container child and the color picker when pausing. After a resume, activate
     * finds the detached child by id and takes its attach branch instead of creating a new one.
     */
    override fun onPauseOk() {
        val fm = childFragmentManager
        if (fm.findFragmentById(R.id.fragment_container) != null) {
            fm.beginTransaction().detach(fm.findFragmentById(R.id.fragment_container)!!).commit()
        }
        if (fm.findFragmentById(R.id.color_picker) != null) {
            fm.beginTransaction().detach(fm.findFragmentById(R.id.color_picker)!!).commit()
        }
    }

    /**
     * Unregisters with false the same receiver that onStart registered. Both it and the connection
     * must still exist.
     */
    override fun onStop() {
        super.onStop()
        val connection = this.connection
        val tickReceiver = this.tickReceiver
        if (connection != null && tickReceiver != null) {
            connection.registerTickReceiver(tickReceiver, false)
        }
    }

    /**
     * Saves the current tab id, the selection and the order id, with a null order id written as 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("quamelio.terminal.tab_id", fData!!.actFragID)
        outState.putString("quamelio.terminal.symbol_name", fData!!.activeSymbolID)
        outState.putString("quamelio.terminal.symbol_name", fData!!.activeAssetName)
        outState.putLong("quamelio.terminal.execution_report_id_long", if (fData!!.actOrderId == null) 0 else fData!!.actOrderId!!)
        outState.putInt("portfolio_mode", 1)
        super.onSaveInstanceState(outState)
    }

    /**
     * Maps tab positions 0, 1 and 2 to the ids 1, 4 and 16, and passes the position as the log id.
     */
    fun initTabs() {
        if (tabs != null) {
            tabs!!.setListener { tabId: Int ->
                if (tabId == 0) {
                    onClick(1, 0)
                } else if (tabId == 1) {
                    onClick(4, 1)
                } else if (tabId == 2) {
                    onClick(16, 2)
                }
            }
        }
    }



    /**
     * Every item is gated by SafeClickListener.isSafeClick. A rejected click falls through to the
     * base handler and is not consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (SafeClickListener.isSafeClick()) {
            val id = item.itemId
            if (id == R.id.addFunds) {
                connection!!.cda.addFundsLogic.addFunds(this)
                logAnalyticsSelect("portfolio_menu_add_funds")
                return true
            } else if (id == R.id.sellAllAssets) {
                logAnalyticsSelect("portfolio_menu_sell_all_assets")
                if (connection != null) {
                    // Resets the sell-all data held by the connection before the screen opens, so
                    // it starts from a fresh state.
                    val frag = connection!!.getData(FragmentType.FRAG_SELL_ALL_ASSETS) as FDSellAllAssets
                    frag.reset()
                }
                if (TTerminal.instance != null) {
                    // The screen opens with an animation on phones and without one on tablets.
                    val withAnimation = !FxAppHelper.isTablet()
                    TTerminal.instance!!.activateFragment(FragmentType.FRAG_SELL_ALL_ASSETS, withAnimation)
                }
                return true
            } else if (id == R.id.show_total) {
                // Toggles whether the total is shown, then redraws it so the change appears at
                // once.
                fData!!.showTotal = !fData!!.showTotal
                fBinder!!.updateTotal()
                logAnalyticsSelect("portfolio_menu_show_total")
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The three menu items are stored in fields before the binder refresh calls that follow.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.portfolio, menu)
        totalItem = menu.findItem(R.id.show_total)
        addFunds = menu.findItem(R.id.addFunds)
        sellAllAssets = menu.findItem(R.id.sellAllAssets)
        fBinder!!.updateTotal()
        fBinder!!.updateAddFunds()
        fBinder!!.updateSellAllAssetsVisibility()
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    /**
     * Builds the analytics label "<accounting type> <logId> <old label> -> <new label>". The
     * labels come from FUPortfolio.getLogString for the current and the requested id.
     */
    private fun getLogStringTab(logId: Int, newActFragID: Int): String {
        val accountType = connection?.ttsAccountInfo?.accountingType
        val oldLog = FUPortfolio.getLogString(fData!!.actFragID)
        val newLog = FUPortfolio.getLogString(newActFragID)
        return "$accountType $logId $oldLog -> $newLog"
    }

    /**
     * Turns a tab tap into a new actFragID. If the tab bar is in list mode, repeated taps cycle
     * within a tab; otherwise a tap jumps to the tab's root id with the back animation.
     */
    fun onClick(clickedTabId: Int, logId: Int) {
        if (connection == null) return
        logAnalyticsSelect("portfolio_tab", getLogStringTab(logId, clickedTabId))
        var needReActivate = false
        var goBack = false
        if (fData!!.isCurrentTabList) {
            // On a gross account a tap toggles between 1 and 2: from 1 it goes to 2, and from 2 it
            // goes back to 1. Other account types always land on 1.
            if (clickedTabId == 1) { // positions tab
                val connection = this.connection!!
                fData!!.actFragID = if (fData!!.actFragID == 2 || !connection.isGrossAccountType) 1 else 2
                needReActivate = true
                // On a net account with a selected symbol that has a net report, the report is
                // loaded into the net edit screen and that screen is opened. The portfolio is
                // reactivated only when that call yields null, which includes the case of no
                // TTerminal instance.
                if (connection.isNetAccountType && fData!!.activeSymbolID != null) {
                    val net = connection.cd.tradeData!!.getNetPositionReport(fData!!.activeSymbolID!!)
                    if (net != null) {
                        val dFrag = connection.getData(FragmentType.FRAG_EDIT_POSITION_NET) as FDPositionNetEdit
                        dFrag.setData(net, true, FragmentType.FRAG_PORTFOLIO)
                        needReActivate = TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_POSITION_NET, false) == null
                    }
                }
            } else if (clickedTabId == 4) { // orders tab
                // Examples: from 8 the tap goes to 4, and from 4 (or any id not listed) it goes to
                // 8. From 2 it goes to 4 on cash accounts and to 8 otherwise, and from 64 it goes
                // to 2 on cash accounts and to 8 otherwise.
                val newTabId = when (fData!!.actFragID) {
                    2 -> if (connection!!.isCashAccountType) 4 else 8
                    8 -> 4
                    64 -> if (connection!!.isCashAccountType) 2 else 8
                    else -> 8
                }
                fData!!.actFragID = newTabId
                needReActivate = true
            } else if (clickedTabId == 16) { // strategies tab
                // Examples: from 32 or 64 the tap goes to 16, and from 16 (or any other unlisted
                // id) it goes to 32. From 2 it goes to 64 on cash accounts and to 32 otherwise.
                val newTabId = when (fData!!.actFragID) {
                    2 -> if (connection!!.isCashAccountType) 64 else 32
                    32, 64 -> 16
                    else -> 32
                }
                fData!!.actFragID = newTabId
                needReActivate = true
            }
        } else {
            // Tapping the tab that is already active does nothing here, so only a real change
            // reactivates the child.
            if (fData!!.actFragID != clickedTabId) {
                fData!!.actFragID = clickedTabId
                needReActivate = true
                goBack = true
            }
        }
        // The total is redrawn even when no reactivation follows, because the visible tab may have
        // changed.
        fBinder!!.updateTotal()
        if (needReActivate) activateFragment(goBack)
    }

    /**
     * Callbacks from the child lists. Each one updates the selection in fData and rebuilds the
     * child.
     */
    fun handleActionSymbolSwitch(symbolID: String?) {
        fData!!.activeSymbolID = symbolID
        activateFragment(false)
    }

    fun handleActionAssetSwitch(assetName: String?) {
        fData!!.activeAssetName = assetName
        activateFragment(false)
    }

    /**
     * Moves forward by one step from the caller's id, using FUPortfolio.getStep. The asset
     * selection is cleared so that the symbol alone drives the next list.
     */
    fun handleActionSymbolClick(fragId: Int, symbolID: String?) {
        fData!!.actFragID = fragId + FUPortfolio.getStep(fragId)
        fData!!.activeSymbolID = symbolID
        fData!!.activeAssetName = null
        activateFragment(false)
    }

    /**
     * An asset with orders moves one step forward. An asset with no orders but with strategies
     * jumps to 64. With neither, or with no trade data, nothing changes.
     */
    fun handleActionAssetClick(fragId: Int, assetName: String?) {
        val connection = this.connection!!
        val connectionData = fData!!.connectionOData
        if (connectionData != null) {
            val tradeData = connectionData.tradeData
            if (tradeData != null) {
                if (tradeData.getAssetOrdersNumber(assetName) > 0) {
                    fData!!.actFragID = fragId + FUPortfolio.getStep(fragId)
                    if (connection.isCashAccountType) {
                        fData!!.activeAssetName = assetName
                    }
                    activateFragment(false)
                } else if (tradeData.strategies.strategiesNumberByAsset(assetName) > 0) {
                    fData!!.actFragID = 64
                    if (connection.isCashAccountType) {
                        fData!!.activeAssetName = assetName
                    }
                    activateFragment(false)
                }
            }
        }
    }

    /**
     * Unlike the symbol and asset handlers, this uses fragId as given, with no step added.
     */
    fun handleActionOrderIDClick(fragId: Int, orderId: Long?) {
        fData!!.actFragID = fragId
        fData!!.actOrderId = orderId
        activateFragment(false)
    }

    fun handleActionRefresh() {
        activateFragment(false)
    }

    /**
     * Dispatches on actFragID to a show* method and records backStep for each id. Any other id
     * falls back to the positions brief. Title and total are refreshed last, so they reflect the
     * id after dispatch.
     */
    fun activateFragment(goBack: Boolean) {
        try {
            logw("activateFragment: " + fData!!.actFragID)
            fBinder!!.updateTabBarState()
            when (fData!!.actFragID) {
                // Id 0 is normalised to 1, so later code only needs to handle 1 for the positions
                // brief.
                0 -> {
                    fData!!.actFragID = 1
                    fData!!.backStep = 1
                    showPositionsBrief(R.id.fragment_container)
                }
                1 -> {
                    fData!!.backStep = 1
                    showPositionsBrief(R.id.fragment_container)
                }
                // Opening the positions list clears the selected order id.
                2 -> {
                    fData!!.actOrderId = null
                    fData!!.backStep = 1
                    showPositionsList(R.id.fragment_container)
                }
                4 -> {
                    showOrdersBrief(R.id.fragment_container, goBack)
                    fData!!.backStep = 4
                }
                8 -> {
                    showOrdersList(R.id.fragment_container)
                    fData!!.backStep = 4
                }
                16 -> {
                    showStrategiesBrief(R.id.fragment_container, goBack)
                    fData!!.backStep = 16
                }
                32 -> {
                    showStrategiesSymbolList(R.id.fragment_container)
                    fData!!.backStep = 16
                }
                // The asset strategy list alone uses a backStep of 48. Every other id uses 1, 4 or
                // 16.
                64 -> {
                    showStrategiesAssetList(R.id.fragment_container)
                    fData!!.backStep = 48
                }
                else -> {
                    fData!!.backStep = 1
                    showPositionsBrief(R.id.fragment_container)
                }
            }
            // Several show* methods may call onBackPressed, which re-enters this method with a
            // lower id. An IllegalStateException from the transaction is caught and dropped, which
            // skips these refreshes.
            fBinder!!.updateTitle()
            fBinder!!.updateTotal()
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Root ids 0, 1, 4 and 16 always go to the base back handling. List ids 2, 8, 32 and 64 do so
     * only when fData.onBackFragment is set.
     */
    override fun onBackPressed(): Boolean {
        connection?.resetStoredOrderParams()
        return if (fData!!.actFragID == 0 || fData!!.actFragID == 1 || fData!!.actFragID == 4 || fData!!.actFragID == 16 || fData!!.onBackFragment != null && (fData!!.actFragID == 8 || fData!!.actFragID == 32 || fData!!.actFragID == 2 || fData!!.actFragID == 64)) {
            super.onBackPressed()
        } else {
            // Otherwise it steps back by FUPortfolio.getStep, replays the change with the back
            // animation and consumes the press.
            fData!!.actFragID = fData!!.actFragID - FUPortfolio.getStep(fData!!.actFragID)
            activateFragment(true)
            true
        }
    }

    /**
     * Reuses a net list found by tag without checking isAdded. Only when none is found is a new
     * instance created.
     */
    fun showNetPositions(containerId: Int) {
        val fm = childFragmentManager
        var fragment = fm.findFragmentByTag(PositionsListNet::class.java.name)
        if (fragment == null) {
            fragment = PositionsListNet.getInstance()
        }
        activate(containerId, PositionsListNet::class.java, fragment)
    }

    fun showAssets(containerId: Int) {
        try {
            val fm = childFragmentManager
            val fragment = fm.findFragmentByTag(AssetsList::class.java.name)
            // An already added assets list is reactivated and its onResume is called directly, to
            // refresh it. Any exception while switching is printed in debug builds and otherwise
            // ignored.
            if (fragment != null && fragment.isAdded) {
                activate(containerId, AssetsList::class.java, fragment)
                fragment.onResume()
            } else {
                activate(containerId, AssetsList::class.java, AssetsList.getInstance())
            }
        } catch (ex: Exception) {
            ex.printStackTraceDebug()
        }
    }

    /**
     * Id 1 means different lists by account: the net positions list for net accounts, the assets
     * list for cash accounts and PositionsBrief for gross accounts.
     */
    fun showPositionsBrief(containerId: Int) {
        val connection = this.connection!!
        if (connection.isNetAccountType) {
            showNetPositions(containerId)
            return
        }
        if (connection.isCashAccountType) {
            showAssets(containerId)
            return
        }
        // No child manager is used when the fragment is detached, so a new brief is built instead
        // of a stored one being looked up.
        val fm = if (isDetached) null else childFragmentManager
        var fragment = if (fm == null) null else fm.findFragmentByTag(PositionsBrief::class.java.name)
        if (fragment == null || !fragment.isAdded) {
            fragment = PositionsBrief.getInstance()
        } else {
            fragment.onResume()
        }
        activate(containerId, PositionsBrief::class.java, fragment)
    }

    fun showOrdersBrief(containerId: Int, goBack: Boolean) {
        val fm = childFragmentManager
        var fragment = fm.findFragmentByTag(OrdersBrief::class.java.name)
        // A stored brief is reused only while it is added, and its table is checked again before
        // it is shown.
        if (fragment == null || !fragment.isAdded) {
            fragment = OrdersBrief.getInstance()
        } else {
            (fragment as OrdersBrief).fBinder!!.checkTable()
        }
        activate(containerId, OrdersBrief::class.java, fragment)
    }

    fun showStrategiesBrief(containerId: Int, goBack: Boolean) {
        val fm = childFragmentManager
        var fragment = fm.findFragmentByTag(FragStrategyBrief::class.java.name)
        if (fragment == null || !fragment.isAdded) {
            fragment = FragStrategyBrief.getInstance()
        }
        activate(containerId, FragStrategyBrief::class.java, fragment)
    }

    /**
     * On cash accounts, id 2 shows the orders of the active asset instead of positions.
     */
    fun showPositionsList(containerId: Int) {
        if (connection!!.isCashAccountType) {
            showAssetOrdersList(containerId)
            return
        }

        val fm = childFragmentManager
        var f: PositionsList? = fm.findFragmentByTag(PositionsList::class.java.name) as PositionsList?
        if (f == null || !f.isAdded) {
            // The symbol spinner is enabled only when the list fills the main fragment_container.
            // A reused list is switched to the current symbol instead of being recreated.
            f = PositionsList.getInstance(connection, fData!!.activeSymbolID, containerId == R.id.fragment_container)
        } else {
            f.fBinder!!.switchToSymbol(fData!!.activeSymbolID)
            f.fBinder!!.setSymbolSpinnerEnable(containerId == R.id.fragment_container)
        }
        activate(containerId, PositionsList::class.java, f)
    }

    fun showAssetOrdersList(containerId: Int) {
        val connection = this.connection!!
        // Without an active asset there is nothing to list, so this steps back instead.
        if (fData!!.activeAssetName == null) {
            onBackPressed()
            return
        }
        val fm = childFragmentManager
        var f = fm.findFragmentByTag(AssetOrdersList::class.java.name)
        if (f == null || !f.isAdded) {
            f = AssetOrdersList.getInstance(connection, fData!!.activeAssetName, containerId == R.id.fragment_container)
        } else {
            (f as AssetOrdersList).fBinder!!.switchToAsset(fData!!.activeAssetName)
            f.fBinder!!.setSymbolSpinnerEnable(containerId == R.id.fragment_container)
        }
        activate(containerId, AssetOrdersList::class.java, f)
    }

    fun showOrdersList(containerId: Int) {
        // With no order symbols at all it shows the orders brief, while actFragID stays 8.
        if (connection!!.cd.tradeData!!.getOrdersSymbolIDs().size == 0) {
            showOrdersBrief(containerId, true)
            return
        }
        // With no active symbol this steps back, which lowers actFragID and reactivates.
        if (!fData!!.hasActiveSymbol) {
            onBackPressed()
            return
        }
        val fm = childFragmentManager
        var f = fm.findFragmentByTag(OrdersList::class.java.name)
        if (f == null || !f.isAdded) {
            f = OrdersList.getInstance(connection, fData!!.activeSymbolID, containerId == R.id.fragment_container)
        } else {
            (f as OrdersList).fBinder!!.setSymbolSpinnerEnable(containerId == R.id.fragment_container)
            (f as OrdersList).fBinder!!.switchToSymbol(fData!!.activeSymbolID)
        }
        activate(containerId, OrdersList::class.java, f)
    }

    /**
     * Without an active asset this steps back. With no strategies it falls back to the strategies
     * brief, reused when still added.
     */
    fun showStrategiesAssetList(containerId: Int) {
        if (fData!!.activeAssetName == null) {
            onBackPressed()
            return
        }
        var f: Fragment?
        f = if (!connection!!.cd.tradeData!!.strategies.isEmpty()) {
            val fm = childFragmentManager
            var fGet = fm.findFragmentByTag(FragStrategyAssetList::class.java.name)
            if (fGet == null || !fGet.isAdded) {
                fGet = FragStrategyAssetList.getInstance(connection!!, fData!!.activeAssetName!!)
            }
            fGet
        } else {
            childFragmentManager.findFragmentByTag(FragStrategyBrief::class.java.name)?.takeIf { it.isAdded } ?: FragStrategyBrief.getInstance()
        }
        // The class passed to activate matches the fragment actually chosen, so its tag stays the
        // class name that the find calls look up.
        activate(containerId, if (f is FragStrategyBrief) FragStrategyBrief::class.java else FragStrategyAssetList::class.java, f)
    }

    /**
     * Mirrors showStrategiesAssetList, keyed on the active symbol instead of the asset.
     */
    fun showStrategiesSymbolList(containerId: Int) {
        if (fData!!.activeSymbol == null) {
            onBackPressed()
            return
        }
        val fm = childFragmentManager
        var f: Fragment?
        f = if (!connection!!.cd.tradeData!!.strategies.isEmpty()) {
            var fGet = fm.findFragmentByTag(FragStrategySymbolList::class.java.name)
            if (fGet == null || !fGet.isAdded) {
                fGet = FragStrategySymbolList.getInstance(connection!!, fData!!.activeSymbol!!)
            }
            fGet
        } else {
            childFragmentManager.findFragmentByTag(FragStrategyBrief::class.java.name)?.takeIf { it.isAdded } ?: FragStrategyBrief.getInstance()
        }
        activate(containerId, if (f is FragStrategyBrief) FragStrategyBrief::class.java else FragStrategySymbolList::class.java, f)
    }

    /**
     * Removes whatever child sits in the container. State loss is allowed, so this can run after
     * the state has been saved.
     */
    fun remove(containerId: Int) {
        val fm = childFragmentManager
        val f = fm.findFragmentById(containerId)
        if (f != null) {
            val ft = fm.beginTransaction()
            ft.remove(f)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * A null fragment is ignored. Every child added here is tagged with fragCls.name, and that tag
     * is what the show* methods look up.
     */
    fun activate(containerId: Int, fragCls: Class<*>, fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        // When the hosting activity is gone, no transaction is attempted: the portfolio is dropped
        // from FragmentProvider and opened again through TTerminal.
        if (activity != null && !activity!!.isDestroyed) {
            val fm = childFragmentManager
            val oldFragment = fm.findFragmentById(containerId)
            // If the container already holds this class, a visible fragment is left as it is.
            // Otherwise it is reattached when detached, added under its tag when not yet added, or
            // shown.
            if (oldFragment != null && fragCls.isInstance(oldFragment)) {
                if (fragment.isVisible) {
                    debugInfo("Skip activation fragment: " + fragCls.simpleName)
                    return
                } else {
                    val ft = fm.beginTransaction()
                    if (fragment.isDetached) {
                        ft.attach(fragment)
                    } else {
                        if (!fragment.isAdded) {
                            ft.add(containerId, fragment, fragCls.name)
                        } else if (!fragment.isHidden) {
                            ft.show(fragment)
                        }
                    }
                    ft.commitAllowingStateLoss()
                    return
                }
            }
            // A different class, or an empty container, gets a replace or an add.
            // commitAllowingStateLoss lets this run even after the state has been saved.
            val ft = fm.beginTransaction()
            if (oldFragment != null) {
                ft.replace(containerId, fragment, fragCls.name)
            } else {
                ft.add(containerId, fragment, fragCls.name)
            }
            ft.commitAllowingStateLoss()
        } else {
            FragmentProvider.removeFragment(FragmentType.FRAG_PORTFOLIO)
            TTerminal.instance?.activateFragment(FragmentType.FRAG_PORTFOLIO, true)
            loge("FragPortfolio: Activity is destroyed")
        }
    }

    /**
     * Both overloads pass the counts straight to the binder.
     */
    fun setTitleTab(countTab: Int, totalCount: Int, filteredCount: Int) {
        fBinder!!.setTitleTab(countTab, totalCount, filteredCount)
    }

    fun setTitleTab(countTab: Int, totalCount: Int) {
        fBinder!!.setTitleTab(countTab, totalCount)
    }

    /**
     * Does nothing for cash accounts or when isCorrectData() fails. Otherwise the received flag is
     * cleared before an equity update is requested with true.
     */
    private fun updateAccountInformation() {
        val connection = this.connection!!
        if (isCorrectData() && !connection.isCashAccountType) {
            if (connection.ttsAccountInfo != null) connection.ttsAccountInfo!!.received = false
            connection.requestEquityUpdateIfNeed(true)
        }
    }
}
