/*
 * Shows the market-watch list of symbols and keeps its rows, tick subscriptions and menu in step
 * with connection events. Data and layout state live in fData (FDMarketWatch) and rendering in
 * fBinder (FBMarketWatch); both are reached through the shared connection. onStart registers the
 * app-message handlers and subscribes ticks for the visible symbols, onResume attaches the tick
 * receiver, onPauseOk detaches it, and onStop unsubscribes and removes the handlers again. Events
 * that name symbol IDs end in updateList, which computes rows on a background dispatcher and then
 * shows them on the main thread. Menu choices change fData or connection settings, then rebuild
 * the list and renew the tick subscription.
 */
package quamelio.terminal.app.mw

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dradanex.quamelio.terminal.databinding.MarketWatchListBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.charts.provider.type.HistoryRequest
import quamelio.terminal.app.mw.common.GroupsAdapter
import quamelio.terminal.app.mw.managers.HeatmapManager
import quamelio.terminal.app.mw.managers.common.BindRowListener
import quamelio.terminal.app.mw.property.FDSymbolProperties
import quamelio.terminal.app.mw.property.SymbolPropertiesDialog
import quamelio.terminal.app.mw.reorder.FDReorderSymbols
import quamelio.terminal.app.mw.utils.LogoSettingsDialog
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.stop_limit.FDNewOrderPending
import quamelio.terminal.app.trading.ts.FDLastTrades
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter
import quamelio.terminal.common.handler.EventsHandlerManager
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.retrofit.managers.CloudLoadListener
import quamelio.terminal.retrofit.managers.CloudState
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TreeSet

/**
 * BindRowListener ties row binding to chart downloads, OnItemClickListener<String> receives the
 * chosen group ID, and CloudLoadListener receives cloud state changes.
 */
open class FragMarketWatch : TTFragment<FDMarketWatch, FBMarketWatch>(), BindRowListener, OnItemClickListener<String>, CloudLoadListener {

    override val fragmentType: FragmentType = FragmentType.FRAG_MARKET_WATCH

    override fun createBinder() = FBMarketWatch(this)

    /**
     * Safe cast, so it yields null before onCreateView has stored a binding; every use goes
     * through vb?. and does nothing in that case.
     */
    val vb get() = _vb as? MarketWatchListBinding

    /**
     * Inflates without attaching to the container and keeps the binding in _vb, which the vb
     * getter reads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vb = MarketWatchListBinding.inflate(inflater, container, false)
        _vb = vb
        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // Makes this fragment the cloud manager's listener, so cloudStateChanged is called for
        // this instance.
        connection?.cloudManager?.listener = this

        // The refresh button rebuilds the list first and then asks the cloud manager to check its
        // data.
        vb?.refreshButton?.setOnSafeClickListener {
            fBinder.update()
            connection?.cloudManager?.checkData()
        }
        vb?.selectSymbols?.setOnSafeClickListener { openSymbolsSecurity() }
        // The symbols provider is recreated before the list is built.
        connection?.cd?.symbolsProvider?.recreate()
        // Remembers the first visible row in FDMarketWatch.scrollY while scrolling; the null check
        // matters because onStop sets groupAdapter to null.
        vb?.arvMarketWatch?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (fBinder.groupAdapter == null) return
                (data as FDMarketWatch?)?.scrollY = fBinder.groupAdapter!!.firstVisible
            }
        })

    }

    /**
     * Open so subclasses can send the user somewhere other than the symbols list.
     */
    open fun openSymbolsSecurity() {
        activateFragment(FragmentType.FRAG_SYMBOLS_LIST, true)
    }

    /**
     * Empty hook for subclasses to override.
     */
    open fun invalidateList() {}

    /**
     * Row actions; an inner class so each action can reach the fragment's connection, fData and
     * fBinder.
     */
    inner class ClickListener {

        /**
         * Shows the symbol action dialog, tagged with the market-watch fragment type and this
         * fragment as owner.
         */
        fun openDialog(symbol: Symbol?) =
                AlertSymbolStuff().setSymbol(symbol).setFragmentType(FragmentType.FRAG_MARKET_WATCH).setFragment(this@FragMarketWatch).show(TTerminal.ttFragmentManager)

        /**
         * Runs on the UI thread. The shared FDSymbolProperties gets the symbol before either
         * branch runs. On a tablet the property fragment is activated with the current right-pane
         * type as its back target; on a phone a dialog is shown only when fragMgr exists and
         * SymbolPropertiesDialog.enable is set, otherwise nothing opens.
         */
        fun openProperty(symbol: Symbol?) {
            activity?.runOnUiThread {
                val dataSP = connection!!.getData(FragmentType.FRAG_SYMBOL_PROPERTY) as FDSymbolProperties
                dataSP.symbol = symbol
                if (FxAppHelper.isTablet()) {
                    dataSP.isLeftBack = false
                    dataSP.onBackFragment = TTerminal.instanceTablet?.activatedTypeRight
                    activateFragment(FragmentType.FRAG_SYMBOL_PROPERTY, false)
                } else if (fragMgr != null && SymbolPropertiesDialog.enable)
                    SymbolPropertiesDialog().show(fragMgr!!, "symbol_prop_dlg")
            }
        }

        /**
         * Fills the shared FDLastTrades with the symbol and flags it as opened from here, then
         * activates it with market watch as the source type.
         */
        fun openTimeAndSales(symbol: Symbol?) {
            val dataTAS = connection!!.getData(FragmentType.FRAG_TIME_AND_SALES_TITLE) as FDLastTrades
            dataTAS.symbol = symbol
            dataTAS.fragTimeAndSale = true
            activateFragment(FragmentType.FRAG_TIME_AND_SALES_TITLE, FragmentType.FRAG_MARKET_WATCH, true)
        }

        fun openChart(symbol: Symbol?) = activateChartView(symbol)

        /**
         * The old visible set is unsubscribed before the symbol is hidden and the new set is
         * subscribed afterwards, because ticksSubscription lists only currently visible symbols.
         * In Favorites the whole list is rebuilt since the row leaves the group; in other groups
         * only that row is refreshed.
         */
        fun deleteSymbol(symbol: Symbol) {
            ticksSubscription(false)
            connection!!.cd.symbolsProvider.visibilityOff(symbol.id)

            fData.setVisibility(symbol.id, false)

            if (data!!.selectedGroupId == GroupsAdapter.Groups.FAVORITES.id)
                fBinder.update()
            else
                fBinder.groupAdapter?.notifyItem(symbol.id)


            ticksSubscription(true)
        }

        /**
         * Mirror of deleteSymbol: unsubscribe, make the symbol visible, refresh the list or the
         * row, then subscribe again with the enlarged visible set.
         */
        fun addSymbol(symbol: Symbol) {
            ticksSubscription(false)
            connection!!.cd.symbolsProvider.visibilityOn(symbol.id)

            fData.setVisibility(symbol.id, true)

            if (data!!.selectedGroupId == GroupsAdapter.Groups.FAVORITES.id)
                fBinder.update()
            else
                fBinder.groupAdapter?.notifyItem(symbol.id)

            ticksSubscription(true)
        }

        /**
         * Qualified call, because the inner class's own openMarket would otherwise call itself.
         */
        fun openMarket(symbol: Symbol, isBuyOrder: Boolean?) {
            this@FragMarketWatch.openMarket(symbol, isBuyOrder)
        }
    }

    var rowClickListener = ClickListener()
    /**
     * Receiver that refreshes the rows named by symbolsIDs whenever it runs. It is attached in
     * onResume and detached in onPauseOk, and it does nothing while isCorrectData is false.
     */
    var tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(1, object : UpdateByTicksRunnable() {
        override fun run() {
            if (isCorrectData())
                updateList(symbolsIDs)
        }
    })

    /**
     * Without correct data nothing is registered; onStop checks the same condition before
     * unregistering.
     */
    override fun onStart() {
        super.onStart()
        if (!isCorrectData()) return

        // Cleared so the binder has no remembered group when it next builds the list.
        fBinder.lastSelectedGroupId = null

        ticksSubscription(true)

        // A new trade report affects the list only in the Portfolio group, and only when the
        // symbol now has orders or positions. Example: in Portfolio with an order just opened on a
        // symbol not yet listed, the symbol is looked up and the list is rebuilt around it.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { args ->
            val symbolID: String? = args?.getString("quamelio.terminal.symbol_name")
            var result = false
            if (fData.selectedGroupId == GroupsAdapter.Groups.PORTFOLIO.id &&
                    symbolID != null &&
                    connection?.cd?.tradeData?.hasOrdersOrPositions(symbolID) == true
            ) result = true
            if (!result || symbolID == null) return@registerEventHandler

            connection?.cd?.let { cd ->
                val symbol = cd.symbolsProvider.getSymbolByID(cd, symbolID)
                if (symbol != null) {
                    addSymbol(symbol)
                }
            }
        }

        // In Portfolio, if no positions or orders remain at all, the selection falls back to
        // Favorites and the groups are rebuilt. Otherwise the list is rebuilt only when this
        // particular symbol has none left.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { args ->
            debugInfo()
            val symbolID: String? = args?.getString("quamelio.terminal.symbol_name")
            var result = false
            if (fData.selectedGroupId == GroupsAdapter.Groups.PORTFOLIO.id) {
                if (connection?.cd?.tradeData?.isEmptyPositionsOrOrders() == true) {
                    fData.selectedGroupId = GroupsAdapter.Groups.FAVORITES.id
                    fBinder.initGroups()
                    return@registerEventHandler
                }
                if (symbolID != null && connection?.cd?.tradeData?.isEmptyOrdersOrPositions(symbolID) == true) result = true
            }
            if (!result || symbolID == null) return@registerEventHandler
            connection?.cd?.let { cd ->
                val symbol = cd.symbolsProvider.getSymbolByID(cd, symbolID)
                if (symbol != null) {
                    deleteSymbol(symbol)
                }
            }
        }

        // Refreshes only the single named row, and only in Portfolio; a null or blank ID is
        // ignored.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { bundle ->
            debugInfo()
            val ids = bundle?.getString("quamelio.terminal.symbol_name")
            if (fData.selectedGroupId == GroupsAdapter.Groups.PORTFOLIO.id && !ids.isNullOrBlank()) {
                updateList(hashSetOf(ids!!))
            }
        }

        // Groups are rebuilt on a hub state change only once the cloud manager reports its groups
        // as loaded.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_MOBILE_HUB_STATE_CHANGE) {
            if (isCorrectData() && connection!!.cloudManager.isGroupLoaded) fBinder.initGroups()
        }

        // Registered with the true flag, and unregistered in onStop with the same flag.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_EXTENDED_DATA_RECEIVED, true, ExtendedDataUpdateHandler())

        // Bit test on the peer ID: the subscription is renewed only when the logon includes the
        // quote feed bit, since (id and SFX_QUOTE_FEED) is non-zero only then.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_LOGON) { bundle ->
            if (bundle.getInt("connection_peer_id") and SfxHelper.SFX_QUOTE_FEED != 0)
                connection?.cd?.tickDispatch?.updateSubscription()
        }

        // With the modified flag set, fData is re-initialised from the connection and the list is
        // rebuilt. History for all symbols is requested in either case.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_SECURITY_LIST_RECEIVED) { bundle ->
            val init = bundle.getBoolean("quamelio.terminal.security_list_modified", false)
            val receivedSymbols = bundle.getBoolean("quamelio.terminal.security_list_modified", false)
            logw("FxAppHelper.MSG_SECURITY_LIST_RECEIVED. Modified: $init")
            if (receivedSymbols) fData.initByConnection(connection)
            if (init) fBinder.update()
            fData.requestAllHistory()
        }

        // The request is stored under its class name. A single symbolID wins over the symbolIDs
        // list; with neither, updateList receives an empty set and refreshes no rows.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_HISTORY_RECEIVED) { bundle ->
            val request: HistoryRequest? =
                (bundle.getSerializable(HistoryRequest::class.java.toString()) as HistoryRequest?)
            val symbolIDs: HashSet<String> = HashSet()
            if (request?.symbolID != null) symbolIDs.add(request.symbolID)
            else if (request?.symbolIDs != null) symbolIDs.addAll(request.symbolIDs)
            updateList(symbolIDs)
        }
    }

    /**
     * Used by the Portfolio handler. The list is rebuilt between an unsubscribe and a subscribe,
     * so the tick subscription is taken from the visible set before and after the rebuild.
     */
    private fun deleteSymbol(symbol: Symbol) {
        ticksSubscription(false)
        fBinder.update()
        ticksSubscription(true)
    }

    /**
     * Same bracketed rebuild as deleteSymbol, used when a Portfolio symbol gains orders or
     * positions.
     */
    private fun addSymbol(symbol: Symbol) {
        ticksSubscription(false)
        fBinder.update()
        ticksSubscription(true)
    }

    /**
     * Computes row data on Dispatchers.Default, off the main thread; the call suspends until every
     * ID has been processed.
     */
    private suspend fun updateRows(symbolsIDs: HashSet<String>) {
        withContext(Dispatchers.Default) {
            for (symbolID in symbolsIDs)
                fBinder.updateRowInfo(symbolID)
        }
    }

    /**
     * Two phases inside the fragment's coroutine scope. Because withContext suspends, showRowInfo
     * runs on Main only after every updateRowInfo call has finished. The heatmap gets the same ID
     * set only while heatmap mode is on.
     */
    fun updateList(symbolsIDs: HashSet<String>) {
        ttCoroutineScopeFrag.launch {
            updateRows(symbolsIDs)
            withContext(Dispatchers.Main) {
                for (symbolID in symbolsIDs) {
                    fBinder.showRowInfo(symbolID)
                }
                if (fData.isHeatmapMode) {
                    fBinder.updateHeatmapMode(connection, symbolsIDs)
                }
            }
        }
    }

    /**
     * Attaches the tick receiver and asks the dispatcher to refresh its subscription whenever the
     * fragment becomes visible with correct data.
     */
    override fun onResume() {
        super.onResume()
        if (!isCorrectData()) return
        connection?.registerTickReceiver(tickReceiver, true)
        connection?.cd?.tickDispatch?.updateSubscription()
    }

    /**
     * Only the receiver is detached here; the tick subscription itself stays until onStop.
     */
    override fun onPauseOk() {
        connection?.registerTickReceiver(tickReceiver, false)
    }

    /**
     * A group was picked by its ID. The heatmap min/max are reset before the rebuild so the new
     * group's values set its range.
     */
    override fun onItemClick(item: String) {
        fData.selectedGroupId = item
        fBinder.resetMinMaxOfHeatmap()
        fBinder.update()
    }

    /**
     * Switched to the UI thread because the callback's thread is not fixed here. The list is
     * rebuilt only for HAS_GROUPS while a group other than Favorites or Portfolio is selected and
     * that group is listed in GroupsAdapter.Groups. Example: HAS_GROUPS with Favorites selected
     * takes the else branch and only updates the wait logic.
     */
    override fun cloudStateChanged(state: CloudState) {
        activity?.runOnUiThread {
            if (state == CloudState.HAS_GROUPS && (fData.selectedGroupId != GroupsAdapter.Groups.FAVORITES.id && fData.selectedGroupId != GroupsAdapter.Groups.PORTFOLIO.id) &&
                    GroupsAdapter.Groups.contain(fData.selectedGroupId)) {
                fBinder.update()
            } else {
                fBinder.updateWaitLogic(false, false)
            }
        }
    }

    /**
     * Tasks are stopped and the adapter is dropped even without correct data, which is why the
     * scroll listener checks for null. The rest undoes what onStart registered, removing each of
     * the eight handlers.
     */
    override fun onStop() {
        fBinder.stopTasks()
        fBinder.groupAdapter = null
        if (!isCorrectData()) {
            super.onStop()
            return
        }
        ticksSubscription(false)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_MOBILE_HUB_STATE_CHANGE, true)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_LOGON, true)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_EXTENDED_DATA_RECEIVED, true)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_SECURITY_LIST_RECEIVED, true)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_HISTORY_RECEIVED, true)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, true)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, true)

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, true)

        super.onStop()
    }

    /**
     * Builds the list of visible symbol IDs; in tiles mode or landscape each symbol's last-symbol
     * ID is added after it when one exists. Example: visible A and B, tiles mode, A maps to C and
     * B to nothing, gives [A, C, B]. Subscribe and unsubscribe use the list built at call time.
     */
    fun ticksSubscription(subscribe: Boolean) {
        val cd = connection!!.cd
        val length = cd.symbolsProvider.countVisible

        val symbolIDs = ArrayList<String>()
        for (k in 0 until length) {

            val symbolID = cd.symbolsProvider.getVisibleAt(k).symbolID

            symbolIDs.add(symbolID)

            if (fData.displayMode == FDMarketWatch.DISPLAY_TILES || isLandscapeOrientation()) {
                val dstSymbolID = cd.symbolsProvider.getLastSymbolIDByID(symbolID)
                if (dstSymbolID != null) {
                    symbolIDs.add(dstSymbolID)
                }
            }
        }
        if (subscribe)
            cd.tickDispatch.subscribe(symbolIDs, 1)
        else
            cd.tickDispatch.unsubscribe(symbolIDs, 1)

    }

    /**
     * Does nothing without a connection. Stores the symbol as the last traded one and sets it on
     * the new-order data. A null isBuyOrder leaves the order sides as they were.
     */
    open fun openMarket(symbol: Symbol, isBuyOrder: Boolean? = null) {
        connection?.let {
            symbol.let { sym -> it.storeLastTradeSymbolID(sym.id) }
            (it.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder).setSymbol(symbol)
            isBuyOrder?.let { isBuy ->
                val pending = it.getData(FragmentType.FRAG_NEW_ORDER_LIMIT) as FDNewOrderPending
                // Buy maps to 1 and sell to 0; the same value goes into the three advanced
                // order-side settings and into the pending order's flag.
                val buyIndex = if (isBuy) 1 else 0
                it.connectionSettings?.getOrderSide(FDNewOrder.TAGS_ADVANCED[1])?.value = buyIndex
                it.connectionSettings?.getOrderSide(FDNewOrder.TAGS_ADVANCED[2])?.value = buyIndex
                it.connectionSettings?.getOrderSide(FDNewOrder.TAGS_ADVANCED[3])?.value = buyIndex
                pending.isBuyOrder = isBuy
            }
            activateFragment(FragmentType.FRAG_NEW_ORDER, FragmentType.FRAG_MARKET_WATCH, true)
        }
    }


    /**
     * Each row bind starts a chart graph download for its symbol, which may be null.
     */
    override fun onRowBind(symbol: Symbol?) {
        val cd = connection!!.cd
        cd.chartsGraph.downloadChartGraph(symbol)
    }

    /**
     * Tells the base class this fragment has an options menu.
     */
    override fun hasOptionsMenuCompat(): Boolean = true

    /**
     * Menu item references kept as fields; those looked up in onCreateOptionsMenu stay null until
     * it runs.
     */
    var heatmapMenu: MenuItem? = null
    var mwSimple: MenuItem? = null
    var mwExtended: MenuItem? = null
    var mwTable: MenuItem? = null
    var conditions: MenuItem? = null
    var twoCards: MenuItem? = null
    var threeCards: MenuItem? = null
    var fourCards: MenuItem? = null
    var bidAsk: MenuItem? = null
    var bid: MenuItem? = null
    var ask: MenuItem? = null
    var bidAskAvr: MenuItem? = null
    var priceMiniTabs: MenuItem? = null
    var assetType: MenuItem? = null
    var indicatorMonth: MenuItem? = null
    var indicatorDaily: MenuItem? = null
    var indicatorYear: MenuItem? = null
    var indicatorWeek: MenuItem? = null

    /**
     * Items are looked up after inflation, and the menu state is applied only when data is
     * correct.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.market_watch, menu)

        heatmapMenu = menu.findItem(R.id.heatmap)


        mwSimple = menu.findItem(R.id.mw_simple)
        mwExtended = menu.findItem(R.id.mw_extended)
        mwTable = menu.findItem(R.id.mw_table)
        conditions = menu.findItem(R.id.conditions)
        twoCards = menu.findItem(R.id.mw_two_cards)
        threeCards = menu.findItem(R.id.mw_three_cards)
        fourCards = menu.findItem(R.id.mw_four_cards)
        bidAsk = menu.findItem(R.id.bidAsk)
        bid = menu.findItem(R.id.bid)
        ask = menu.findItem(R.id.ask)
        bidAskAvr = menu.findItem(R.id.bidAskAvr)
        priceMiniTabs = menu.findItem(R.id.price_mini_tabs)
        assetType = menu.findItem(R.id.asset_type)

        super.onCreateOptionsMenu(menu, inflater)
        if (isCorrectData()) fBinder.updateMenu()
        
    }

    /**
     * isSafeClick is read once, and when it is false every item falls through to super. The price
     * and layout items all follow the same order: change the setting, rebuild, renew the
     * subscription, refresh the menu, log the choice.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val isSafeClick = SafeClickListener.isSafeClick()

        if (isSafeClick) {
            when (item.itemId) {
                R.id.ask -> {
                    // The setting stores the localized label text itself as its value.
                    connection!!.connectionSettings?.priceSmallTabs?.value = getString(R.string.ui_ask)
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_price_small_tabs_mode", getString(R.string.ui_ask))
                    return true
                }
                R.id.asset_type -> {
                    // Without a connection the item is not handled. The initial selection holds
                    // the indices of types not hidden, compared in lowercase with Locale.US.
                    // Example: types [a, b, c] with b hidden give selection {0, 2}. The read is
                    // synchronized on hiddenTypesIds.
                    connection?.let { connection ->
                        val listOfListable = connection.cd.currencyTypes.getListOfListable(false)
                        // positions of the asset types that are not hidden
                        val selPositions = synchronized(fData.hiddenTypesIds) {
                            TreeSet(listOfListable.mapIndexed { index, listable ->
                                if (fData.hiddenTypesIds.contains(listable.listableId.lowercase(Locale.US))) -1 else index
                            }.filter { it >= 0 })
                        }
                        val simpleAlertCheckBoxListAdapter: SimpleAlertCheckBoxListAdapter<IListable> = SimpleAlertCheckBoxListAdapter(
                                listOfListable, selPositions, false, true)
                        val dialog: AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>? = AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
                                .setButtons(
                                        R.string.ui_cancel, R.string.ui_ok_btn)
                                .setTypeButton(1)
                                .setShouldRestoreAlert(false)
                                .setTitle(getString(R.string.ui_filter_by_assets_type))
                                .setAdapter(simpleAlertCheckBoxListAdapter)
                                .setOnAlertClickListener(object : AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable> {
                                    // The chosen types become the filter, then the list is rebuilt
                                    // and the tick subscription renewed for the filtered set.
                                    override fun done(selItems: LinkedHashSet<IListable>, selPositions: TreeSet<Int>) {
                                        fData.setTypesFilter(selItems, selPositions)
                                        fBinder.update()
                                        resubscription()
                                    }

                                    override fun cancel() {}
                                })
                        dialog?.show(fragMgr)
                        logAnalyticsSelect("mw_menu_filter_by_asset_type")
                        return true
                    }
                    return false
                }
                R.id.bid -> {
                    connection!!.connectionSettings?.priceSmallTabs?.value = getString(R.string.ui_bid)
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_price_small_tabs_mode", getString(R.string.ui_bid))
                    return true
                }
                R.id.bidAsk -> {
                    connection!!.connectionSettings?.priceSmallTabs?.value = getString(R.string.ui_bid_ask)
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_price_small_tabs_mode", getString(R.string.ui_bid_ask))
                    return true
                }
                R.id.bidAskAvr -> {
                    connection!!.connectionSettings?.priceSmallTabs?.value = getString(R.string.ui_bid_ask_avr)
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_price_small_tabs_mode", getString(R.string.ui_bid_ask_avr))
                    return true
                }
                R.id.conditions -> {
                    activateFragment(FragmentType.FRAG_TRADE_CONDITIONS_AND_FEES, FragmentType.FRAG_MARKET_WATCH, true)
                    logAnalyticsSelect("mw_menu_trade_conditions_fees")
                    return true
                }
                // Toggles heatmap mode and rebuilds; the subscription is not renewed for this
                // item.
                R.id.heatmap -> {
                    fData.isHeatmapMode = !fData.isHeatmapMode
                    fBinder.update()
                    logAnalyticsSelect("mw_menu_heat_map")
                    return true
                }
                R.id.logo_settings -> {
                    // After the dialog saves, the binder is told to reload logos.
                    LogoSettingsDialog().setListener(object : LogoSettingsDialog.SaveListener {
                        override fun saved() {
                            fBinder.notifyLogo()
                        }
                    }).show(fragMgr)
                    logAnalyticsSelect("mw_menu_logoSettings")
                    return true
                }
                R.id.mw_simple -> {
                    fData.displayMode = FDMarketWatch.DISPLAY_SIMPLE
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_display_mode", "simple")
                    return true
                }
                R.id.mw_extended -> {
                    fData.displayMode = FDMarketWatch.DISPLAY_EXTENDED
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_display_mode", "extended")
                    return true
                }
                // The column count is stored before switching to tiles, so the rebuild uses it.
                // Tiles mode also makes ticksSubscription add last-symbol IDs.
                R.id.mw_two_cards -> {
                    FxAppHelper.setMWColCount(2, connection)
                    fData.displayMode = FDMarketWatch.DISPLAY_TILES
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_display_mode", "table_2")
                    return true
                }
                R.id.mw_three_cards -> {
                    FxAppHelper.setMWColCount(3, connection)
                    fData.displayMode = FDMarketWatch.DISPLAY_TILES
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_display_mode", "table_3")
                    return true
                }
                R.id.mw_four_cards -> {
                    FxAppHelper.setMWColCount(4, connection)
                    fData.displayMode = FDMarketWatch.DISPLAY_TILES
                    fBinder.update()
                    resubscription()
                    fBinder.updateMenu()
                    logAnalyticsSelect("mw_menu_display_mode", "table_4")
                    return true
                }
                R.id.reorderSymbols -> {
                    openReorderSymbol()
                    logAnalyticsSelect("mw_menu_reorder")
                    return true
                }
                R.id.selectSymbols -> {
                    openSymbolsSecurity()
                    logAnalyticsSelect("mw_menu_select_symbols")
                    return true
                }
            }
        }
        // Reached for unsafe clicks and for items not handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * A sortType of -1 is replaced with TYPE_CUSTOM before the reorder screen opens.
     */
    open fun openReorderSymbol() {
        val fdReorderSymbols = connection!!.dataProvider.getData(FragmentType.FRAG_SYMBOLS_REORDER) as FDReorderSymbols
        if (fdReorderSymbols.sortType == -1) fdReorderSymbols.sortType = FDReorderSymbols.TYPE_CUSTOM
        activateFragment(FragmentType.FRAG_SYMBOLS_REORDER, true)
    }

    /**
     * Unsubscribes and resubscribes; both calls build their ID list from the state at that moment.
     */
    private fun resubscription() {
        ticksSubscription(false)
        ticksSubscription(true)
    }

    override fun onDetach() {
        super.onDetach()
        // HeatmapManager's listener and the binder's daily refresh are cleared when the fragment
        // detaches.
        HeatmapManager.listener = null
        fBinder.stopUpdateMW()
    }

    /**
     * No holder setup for this fragment.
     */
    override fun initHolder(view: View) {}

    /**
     * Activity results are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}


    /**
     * Merges the single symbol ID and the ID list from the bundle into one set, so an ID sent both
     * ways is refreshed only once. With neither present the set is empty.
     */
    private inner class ExtendedDataUpdateHandler : EventsHandlerManager.EventHandler {
        override fun run(data: Bundle) {
            val symbolIds: HashSet<String> = HashSet<String>()
            val symbolID: String? = data.getString("quamelio.terminal.symbol_name")
            symbolID?.let { symbolIds.add(it) }
            val symbolsIDs = data.getStringArrayList("quamelio.terminal.symbols_id_list")
            symbolsIDs?.let { symbolIds.addAll(it) }
            updateList(symbolIds)
        }
    }
}
