/*
 * Runs the market watch screen. It picks a quote adapter that matches the display mode, the
 * heatmap flag and the selected group, then fills it with rows built off the main thread from the
 * filtered symbols. It also switches the loading, error and refresh views. update() runs a fixed
 * chain: cancel tasks, set button visibility, set menu check states, build or reuse the adapter
 * and start the load job, then set the wait views. The load job sits in a companion field that all
 * instances share. init starts a main-looper timer that asks for all history again at each new day
 * and then reschedules itself.
 */
package quamelio.terminal.app.mw

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.app.history.range.FDRangeSelect
import quamelio.terminal.app.mw.common.GroupsAdapter
import quamelio.terminal.app.mw.common.GroupsAdapter.Groups
import quamelio.terminal.app.mw.common.GroupsAdapter.Period
import quamelio.terminal.app.mw.managers.HeatmapManager
import quamelio.terminal.app.mw.managers.common.BaseQuoteAdapter
import quamelio.terminal.app.mw.managers.common.NotifyUpdateListener
import quamelio.terminal.app.mw.managers.common.RowInfoItem
import quamelio.terminal.app.mw.managers.extended.ExtendedQuoteAdapter
import quamelio.terminal.app.mw.managers.simple.SimpleQuoteAdapter
import quamelio.terminal.app.mw.managers.table.TableQuoteAdapter
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.HorizontalSpaceItemDecoration
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.DateTime
import quamelio.terminal5.helper.theResources
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.theString
import java.util.Date
import java.util.Locale

class FBMarketWatch(fragment: FragMarketWatch) : WindowBinder<FragMarketWatch, FDMarketWatch>(fragment) {

    companion object {
        /**
         * Shared by every binder instance. updateWaitLogic reads isActive to keep the loading
         * state while a load runs, and stopTasks cancels it before initManager launches the next
         * one.
         */
        var initTask     : Job? = null
    }

    /**
     * The adapter the list shows now. initManager reuses it unless the group, adapter type,
     * heatmap flag or tile span count changed. filter() and the row update methods go through it,
     * so they do nothing useful while it is null.
     */
    var groupAdapter   : BaseQuoteAdapter? = null
    /**
     * The group id the current adapter was built for. A mismatch with fData.selectedGroupId forces
     * a fresh adapter, so rows from the old group are not kept.
     */
    var lastSelectedGroupId   : String? = null
    /**
     * The fragment must implement OnItemClickListener<String>; otherwise the cast throws while the
     * binder is being constructed.
     */
    private val adapterGroups  = GroupsAdapter((fragment as OnItemClickListener<String>?)!!, fData.selectedGroupId)
    /**
     * Set by filterSymbols when the group's source returns null, and cleared at the start of each
     * load. updateWaitLogic shows the refresh button only while it is set and no loading condition
     * holds.
     */
    var isError               = false
    private val handlerUpdaterMW      = Handler(Looper.getMainLooper())
    /**
     * Kept so that updateMW and stopUpdateMW can remove the pending daily callback before a new
     * one is posted.
     */
    private var runnable : Runnable? = null

    override fun update() {
        cancelTasks()
        updateButtonVisibility()
        updateMenu()
        // initManager runs before updateWaitLogic, so the wait state sees the new adapter's list
        // and the freshly launched initTask.
        initManager()
        updateWaitLogic()
    }

    /**
     * Chooses one of four view states. The load job passes start=true to force the loading state
     * before its rows exist. It passes end=true from inside itself, where initTask is still active
     * and would otherwise keep the loading state shown.
     */
    fun updateWaitLogic(start : Boolean = false, end : Boolean = false) {
        if (!fData.isCorrectData()) return
        if (fragment.view == null) return
        // True only for built-in cloud groups (ids in Groups other than favorites and portfolio)
        // whose adapter list is null or empty. For example, TOP_RISERS with no rows gives true,
        // while favorites with no rows gives false, so the overlay stays hidden.
        val groupDataIsEmpty = fData.selectedGroupId != GroupsAdapter.Groups.FAVORITES.id &&
                               fData.selectedGroupId != GroupsAdapter.Groups.PORTFOLIO.id   &&
                               GroupsAdapter.Groups.contain(fData.selectedGroupId) &&
                               groupAdapter?.list.isNullOrEmpty()
        val cloudManager = connection?.cloudManager

        when {
            !groupDataIsEmpty -> {
                fragment.vb?.progressBar?.visibility  = View.GONE
                fragment.vb?.refreshButton?.visibility = View.GONE
                fragment.vb?.message?.visibility      = View.GONE
            }
            // cloud groups are still requested, or the loading task is starting or still running
            (cloudManager != null && !cloudManager.isGroupLoaded && cloudManager.hasRequest()) ||
            start || (initTask?.isActive == true && !end) -> {
                fragment.vb?.message?.setText(fxopen.mobile.trader.R.string.ui_loading_from_cloud)
                fragment.vb?.progressBar?.visibility  = View.VISIBLE
                fragment.vb?.refreshButton?.visibility = View.GONE
                fragment.vb?.message?.visibility      = View.VISIBLE
            }
            isError -> {
                fragment.vb?.message?.setText(fxopen.mobile.trader.R.string.ui_error_loading_from_cloud)
                fragment.vb?.progressBar?.visibility  = View.GONE
                fragment.vb?.refreshButton?.visibility = View.VISIBLE
                fragment.vb?.message?.visibility      = View.VISIBLE
            }
            else -> {
                fragment.vb?.progressBar?.visibility  = View.GONE
                fragment.vb?.refreshButton?.visibility = View.GONE
                fragment.vb?.message?.visibility      = View.GONE
            }
        }
    }

    private fun updateButtonVisibility() {
        // Shows the select-symbols button only when favorites is selected and the provider has
        // zero visible symbols. A missing connection, data or provider gives false, so the button
        // is hidden.
        val callSymbolSelection = connection?.let{ conn ->
            conn.cd?.let {
                it.symbolsProvider?.let {
                    it.countVisible == 0 && fData.selectedGroupId == GroupsAdapter.Groups.FAVORITES.id
                }
            }
        } ?: false
        fragment.vb?.selectSymbols?.visibility = if(callSymbolSelection) View.VISIBLE else View.GONE
    }

    override fun init(savedInstanceState: Bundle?) {
        // Schedules the daily history refresh before the group strip is set up.
        updateMW()

        fragment.vb?.groups?.layoutManager = LinearLayoutManager(fragment.activity, RecyclerView.HORIZONTAL, false)
        fragment.vb?.groups?.addItemDecoration(HorizontalSpaceItemDecoration(0, theResources.getDimension(fxopen.mobile.trader.R.dimen.space_padding_less).toInt(), false))

        initGroups()
    }

    fun initGroups() {
        // Posted to the groups view, so it runs on the main thread after the view is attached. The
        // group map is refreshed first, so the titles match fData.
        fragment.vb?.groups?.post{
            fData.groupsMapRefresh()
            // PORTFOLIO is passed as the third argument only when trade data exists and reports
            // isEmptyPositionsOrOrders() as true; otherwise the argument is null.
            adapterGroups.setGroups(fData.groupsTitles, connection?.cloudManager?.isGroupLoaded ?: false,
                if(connection != null && connection?.cd?.tradeData != null && connection?.cd?.tradeData?.isEmptyPositionsOrOrders() == true)
                    listOf(GroupsAdapter.Groups.PORTFOLIO) else null)
            // The selection is copied before the adapter is attached, so the first bind already
            // highlights the current group.
            adapterGroups.selectedGroupId = fData.selectedGroupId
            fragment.vb?.groups?.adapter = adapterGroups
        }
    }

    @Synchronized
    private fun initManager() {
        // An active earlier load is cancelled, so two jobs never add rows to the adapter at once.
        stopTasks()

        val displayMode = fData.displayMode
        //MW Simple
        if (displayMode != FDMarketWatch.DISPLAY_EXTENDED && displayMode != FDMarketWatch.DISPLAY_TILES) {
            if (lastSelectedGroupId != fData.selectedGroupId ||
                groupAdapter !is SimpleQuoteAdapter ||
                (groupAdapter as SimpleQuoteAdapter).isHeatmapMode != fData.isHeatmapMode) {
                lastSelectedGroupId = fData.selectedGroupId
                groupAdapter = SimpleQuoteAdapter(fData.isHeatmapMode,
                    fragment.rowClickListener,
                    LinearLayoutManager(activity))
            }
        }
        //MW Extended
        else if (displayMode == FDMarketWatch.DISPLAY_EXTENDED) {
            if (lastSelectedGroupId != fData.selectedGroupId ||
                groupAdapter !is ExtendedQuoteAdapter ||
                (groupAdapter as ExtendedQuoteAdapter).isHeatmapMode != fData.isHeatmapMode) {
                lastSelectedGroupId = fData.selectedGroupId
                groupAdapter = ExtendedQuoteAdapter(fData.isHeatmapMode,
                    fragment.rowClickListener,
                    fragment,
                    LinearLayoutManager(activity))
            }
        }
        //MW Table
        else {
            // Column count for tiles. Portrait or tablet uses the saved count. A landscape phone
            // scales it by the aspect ratio with integer division: at 800x400 dp with count 2,
            // 400/2=200 and 800/200=4 columns; with count 3, 400/3=133 and 800/133=6.
            var mapH = if(!isLandscapeOrientation())  FxAppHelper.getMWColCount(connection)
                       else {
                            if (FxAppHelper.isTablet())
                                 FxAppHelper.getMWColCount(connection)
                            else
                                 theResources.configuration.screenWidthDp / (theResources.configuration.screenHeightDp / FxAppHelper.getMWColCount(connection))
                       }
            // A changed span count, for example after rotation, also forces a new adapter, because
            // the grid manager is created only with the adapter.
            if (lastSelectedGroupId != fData.selectedGroupId ||
                groupAdapter !is TableQuoteAdapter ||
                (groupAdapter as TableQuoteAdapter).isHeatmapMode != fData.isHeatmapMode ||
                (groupAdapter as TableQuoteAdapter).manager?.spanCount != mapH) {
                lastSelectedGroupId = fData.selectedGroupId
                groupAdapter = TableQuoteAdapter(fData.isHeatmapMode,
                    fragment.rowClickListener,
                    GridLayoutManager(activity, mapH))
            }
        }

        // Each adapter type assigned above must implement NotifyUpdateListener for this cast;
        // heatmap updates go to whichever adapter is current.
        HeatmapManager.listener = groupAdapter as NotifyUpdateListener?
        fragment.vb?.arvMarketWatch?.adapter     = groupAdapter
        // Margins are read on the calling thread before the job starts and are captured for every
        // row.
        val marginLeft              = groupAdapter!!.getMargin()
        val marginRight             = groupAdapter!!.getMargin()
        // The job has three phases: on Main it resets the error and shows progress; on Default it
        // builds the rows; back on Main it requests missing history, adds the rows, refreshes the
        // heatmap, restores scroll and settles the wait views.
        initTask = fragment.ttCoroutineScopeFrag.launch {
            // The price type and heatmap flag are captured once, so every row of this load uses
            // the same values even if the settings change mid-load.
            val priceType           = groupAdapter!!.priceType
            val heatmapMode         = fData.isHeatmapMode
            val rowsShouldBeAdded   = ArrayList<RowInfoItem>()
            val needHistory         = ArrayList<String>()

            withContext(Dispatchers.Main) {
                isError = false
                // Favorites, portfolio and custom groups (ids not in Groups) only show the
                // progress bar; cloud groups go through updateWaitLogic with start=true.
                val b = fData.selectedGroupId == GroupsAdapter.Groups.FAVORITES.id ||
                        fData.selectedGroupId == GroupsAdapter.Groups.PORTFOLIO.id ||
                       !GroupsAdapter.Groups.contain(fData.selectedGroupId)
                if(b)
                    fragment.vb?.progressBar?.visibility = View.VISIBLE
                else
                    updateWaitLogic(start = true)
            }

            withContext(Dispatchers.Default) {
                // The list index becomes the row's position. If the connection is null,
                // return@withContext ends the whole block and keeps only the rows built so far.
                filterSymbols().forEachIndexed { index, symbol ->
                    connection?.let {
                        val rowInfoItem = RowInfoItem(it, symbol, index, marginLeft, marginRight, heatmapMode, priceType)
                        rowInfoItem.makeInfo(fData.displayMode)
                        rowsShouldBeAdded.add(rowInfoItem)

                        // Symbols without a daily change are collected here, so one batched daily
                        // history request covers all of them.
                        if(!symbol.hasDailyChange()) {
                            needHistory.add(symbol.id)
                        }
                    } ?: return@withContext
                }
            }

            withContext(Dispatchers.Main) {
                if(needHistory.isNotEmpty()) {
                    connection?.sendHistoryDataRequestDaily(needHistory, DateTime.startNextDayTime(System.currentTimeMillis()))
                }
                // Rows are added on Main in a single call, after every row's info has been
                // prepared off the main thread.
                groupAdapter?.addAll(rowsShouldBeAdded)
                if(groupAdapter?.isHeatmapMode == true) {
                    // The heatmap is recomputed from the symbols now in the adapter, not only from
                    // this load's rows.
                    val symbolsIds = groupAdapter?.list?.map { it.symbol }
                    HeatmapManager.updateHeatmap(connection, symbolsIds as ArrayList<Symbol>)
                }
                // Restores the saved scroll position after the rows exist, so the position is
                // valid.
                fragment.vb?.arvMarketWatch?.scrollToPosition(fData.scrollY)
                fragment.vb?.progressBar?.visibility = View.GONE

                val b = fData.selectedGroupId == GroupsAdapter.Groups.FAVORITES.id ||
                        fData.selectedGroupId == GroupsAdapter.Groups.PORTFOLIO.id ||
                        !GroupsAdapter.Groups.contain(fData.selectedGroupId)

                if(b)
                    fragment.vb?.progressBar?.visibility = View.GONE
                else
                    updateWaitLogic(end = true)
            }
        }
    }

    fun stopTasks() {
        // Only an active job is cancelled. Cancellation is cooperative, so a withContext block
        // already running finishes before the job stops.
        if (initTask?.isActive == true) {
            initTask?.cancel()
        }
    }

    @Synchronized
    internal fun filterSymbols(): ArrayList<Symbol> {
        val allLoadedSymbols = (when {
            fData.selectedGroupId == Groups.FAVORITES.id -> {
                connection?.cd?.symbolsProvider?.visibleSymbolsArray
            }
            fData.selectedGroupId == Groups.PORTFOLIO.id -> {
                connection?.cd?.tradeData?.getPortfolioSymbols()?.toList()
            }
            fData.selectedGroupId == Groups.VOLATILITY.id -> {
                connection?.cloudManager?.loadSymbolsIndicator(
                    Groups.entries.first { it.id == fData.selectedGroupId }.path,
                    "50",
                    Groups.entries.first { it.id == fData.selectedGroupId }.sortAsc.toString(),
                    Period.D7.path
                )
            }
            fData.selectedGroupId == Groups.TOP_FALLERS.id ||
            fData.selectedGroupId == Groups.TOP_RISERS.id ||
            fData.selectedGroupId == Groups.TRADING_VOLUME.id -> {
                connection?.cloudManager?.loadSymbolsIndicator(
                    Groups.entries.first { it.id == fData.selectedGroupId }.path,
                    "50",
                    Groups.entries.first { it.id == fData.selectedGroupId }.sortAsc.toString(),
                    Period.DAILY.path
                )
            }
            else -> return fData.getGroupSymbols() as ArrayList<Symbol>
        })
        val groupSymbols = (ArrayList<Symbol>())

        if(allLoadedSymbols == null) {
            isError = true
            return groupSymbols
        }

        synchronized(fData.hiddenTypesIds) {
            // A snapshot is cloned under the set's lock, so the loop does not see later edits.
            // notifyAll wakes any thread waiting on that set's monitor.
            val hiddenTypesIDs = fData.hiddenTypesIds.clone() as HashSet<String>
            (fData.hiddenTypesIds as java.lang.Object).notifyAll()
            for (symbol in allLoadedSymbols) {
                // If currency types are unavailable, the loop stops and returns what it has
                // collected so far.
                val symbolGroups = connection?.cd?.currencyTypes?.getSymbolCurrenciesTypes(connection!!.cd, symbol) ?: return groupSymbols
                for (symbolGroup in symbolGroups) {
                    // With hidden {"forex"} and types "FOREX" and "Metals", the first type is
                    // hidden and the second is not, so the symbol is added once; the break
                    // prevents duplicates.
                    val involved = !hiddenTypesIDs.contains(symbolGroup.id.lowercase(Locale.US))
                    if (involved) {
                        groupSymbols.add(symbol)
                        break
                    }
                }
            }
        }

        return groupSymbols
    }

    fun updateMenu() {
        // Menu states change only while a connection exists. Card-count items are checked only in
        // tiles mode, and the price mini-tabs item is visible only for four tiles.
        connection?.let {
            fragment.heatmapMenu?.isChecked     = fData.isHeatmapMode
            fragment.mwSimple?.isChecked        = fData.displayMode == FDMarketWatch.DISPLAY_SIMPLE
            fragment.mwExtended?.isChecked      = fData.displayMode == FDMarketWatch.DISPLAY_EXTENDED
            fragment.mwTable?.isChecked         = fData.displayMode == FDMarketWatch.DISPLAY_TILES
            fragment.twoCards?.isChecked        = FxAppHelper.getMWColCount(it) == 2     && fData.displayMode == FDMarketWatch.DISPLAY_TILES
            fragment.threeCards?.isChecked      = FxAppHelper.getMWColCount(it) == 3     && fData.displayMode == FDMarketWatch.DISPLAY_TILES
            fragment.fourCards?.isChecked       = FxAppHelper.getMWColCount(it) == 4     && fData.displayMode == FDMarketWatch.DISPLAY_TILES

            val indicatorType = GroupsAdapter.Period.getEnum(it.connectionSettings.indicatorPeriod.value)
            fragment.indicatorDaily?.isChecked  = indicatorType == GroupsAdapter.Period.DAILY
            fragment.indicatorWeek?.isChecked   = indicatorType == GroupsAdapter.Period.D7
            fragment.indicatorMonth?.isChecked  = indicatorType == GroupsAdapter.Period.D30
            fragment.indicatorYear?.isChecked   = indicatorType == GroupsAdapter.Period.W52

            val priceType = it.connectionSettings.priceSmallTabs.value
            // The stored setting is compared with localized resource strings, so it must equal the
            // current text of one of them to check an item.
            fragment.bidAsk?.isChecked          = priceType == theString(fxopen.mobile.trader.R.string.ui_bid_ask)
            fragment.bid?.isChecked             = priceType == theString(fxopen.mobile.trader.R.string.ui_bid)
            fragment.ask?.isChecked             = priceType == theString(fxopen.mobile.trader.R.string.ui_ask)
            fragment.bidAskAvr?.isChecked       = priceType == theString(fxopen.mobile.trader.R.string.ui_bid_ask_avr)
            fragment.priceMiniTabs?.isVisible   = FxAppHelper.getMWColCount(it) == 4     && fData.displayMode == FDMarketWatch.DISPLAY_TILES

            // An empty filter or a custom group counts as select-all: it shows the empty filter
            // icon and keeps the action in the overflow. Otherwise it shows the filled icon and
            // keeps the action on the bar.
            val selectAll                       = it.connectionSettings.mwFilterToHide.value.isBlank() || !Groups.contain(fData.selectedGroupId)
            fragment.assetType?.setIcon(if(selectAll) fxopen.mobile.trader.R.drawable.ic_action_filter_empty
                                        else          fxopen.mobile.trader.R.drawable.ic_action_filter_fill)

            val showAsAction = if(selectAll)
                                    MenuItem.SHOW_AS_ACTION_NEVER
                                else
                                    MenuItem.SHOW_AS_ACTION_ALWAYS
            fragment.assetType?.setShowAsActionFlags(showAsAction)
        }
    }

    fun showRowInfo(symbolID: String) {
        // Rebinds the row. For a sales symbol id in tiles or landscape, the rows whose ids
        // getSymbolsIDsByLastID returns are rebound too.
        groupAdapter?.notifyItem(symbolID)
        if(Symbol.isSalesSymbolID(symbolID) && (fData.displayMode == FDMarketWatch.DISPLAY_TILES || isLandscapeOrientation())) {
            connection?.cd?.symbolsProvider?.getSymbolsIDsByLastID(symbolID)?.forEach { groupAdapter?.notifyItem(it!!) }
        }
    }

    fun updateRowInfo(symbolID: String) {
        // Rebuilds the row's info. Related rows for a sales id only get makeLastsInfo, not a full
        // rebuild.
        groupAdapter?.makeRowInfo(symbolID)
        if(Symbol.isSalesSymbolID(symbolID) && (fData.displayMode == FDMarketWatch.DISPLAY_TILES || isLandscapeOrientation())) {
            connection?.cd?.symbolsProvider?.getSymbolsIDsByLastID(symbolID)?.forEach { groupAdapter?.getItem(it!!)?.makeLastsInfo() }
        }
    }

    fun updateHeatmapMode(connection: ConnectionObject?, symbolsIds : HashSet<String>) {
        // Only ids present in the current adapter reach the heatmap, and nothing is sent when none
        // match.
        val filteredIds =  filter(symbolsIds)
        if(filteredIds.isNotEmpty())
            HeatmapManager.updateHeatmap(connection, filteredIds)
    }

    fun resetMinMaxOfHeatmap(){
        HeatmapManager.resetMinMax()
    }

    private fun filter(symbolIDs : HashSet<String>): HashSet<String> {
        val outputIds  = HashSet<String>()
        // With no adapter, the input set itself is returned unfiltered.
        val groupIDs   = groupAdapter ?: return symbolIDs
        symbolIDs.forEach {
            if(groupIDs.containsKey(it))
                outputIds.add(it)
        }
        return outputIds
    }

    private fun updateMW(){
        // The pending callback is removed first, so only one daily refresh is queued at a time.
        if(runnable != null)
            handlerUpdaterMW.removeCallbacks(runnable!!)

        // After requesting all history the runnable calls updateMW again, which queues the next
        // refresh for the following day.
        runnable = Runnable {
            val mw = connection?.getData(FragmentType.FRAG_MARKET_WATCH)
            (mw as FDMarketWatch?)?.requestAllHistory()
            updateMW()
        }
        // The delay is the time left until the new-day moment that FDRangeSelect.getNewDayTime
        // computes for now.
        handlerUpdaterMW.postDelayed(runnable!!, FDRangeSelect.getNewDayTime(Date().time) - System.currentTimeMillis())
    }

    /**
     * Drops the pending daily refresh, so the main looper no longer holds this binder and its
     * fragment once the fragment is gone; init schedules it again.
     */
    fun stopUpdateMW() {
        runnable?.let { handlerUpdaterMW.removeCallbacks(it) }
    }

    fun notifyLogo(){
        // Rebinds every row, so all visible items redraw.
        groupAdapter?.notifyDataSetChanged()
    }
}
