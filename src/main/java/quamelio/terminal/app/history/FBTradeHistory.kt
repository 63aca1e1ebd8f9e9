/*
 * Shows the account's trade history in the FragTradeHistory screen. It fills a RecyclerView
 * adapter with reports from fData that are filtered and then sorted, and keeps the sort-menu icons
 * in step with fData.sort. It also builds the asset and symbol filter spinner and passes the
 * sorted list to the history total fragment. init must run first because it creates the adapter;
 * until then update and updateList do nothing. Later refreshes re-sort inside a posted
 * RecyclerView task that keeps the scroll position. The spinner's backing list is shared by
 * several methods, and each one synchronizes on that list.
 */
package quamelio.terminal.app.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import kotlin.math.abs
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.history.total.FDHistoryTotal
import quamelio.terminal.app.history.total.FragHistoryTotal
import quamelio.terminal.app.history.transaction.FDTransactionDetails
import quamelio.terminal.app.history.utils.TradeHistoryAdapterList
import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItemLogo
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.tts.data.history.TradeTReport

class FBTradeHistory(fragment: FragTradeHistory)
    : WindowBinder<FragTradeHistory, FDTradeHistory>(fragment) {

    /**
     * Filled in this order: fData.selectionAll first, then the sorted assets, then the sorted
     * symbols. updateSpinnerList, recreateAdapter and isSpinnerContains all lock on this list
     * before they read or change it.
     */
    val symbolSpinnerDataSource = ArrayList<IListable>()

    @Volatile
    var adapterHList: TradeHistoryAdapterList? = null

    override fun update() {
        // Stops the pull-to-refresh spinner before the list is rebuilt, so it does not keep
        // spinning whether or not the rebuild changes the data.
        fragment.swipyRefreshLayout?.isRefreshing = false
        updateWithSavePosition()
    }

    override fun init(savedInstanceState: Bundle?) {

        // Without a connection the adapter is never created, so every later refresh returns early.
        val conn = connection ?: return

        // The cash and net account flags and the current orientation are fixed when the adapter is
        // built.
        adapterHList = TradeHistoryAdapterList(conn.isCashAccountType, conn.isNetAccountType, isLandscapeOrientation())

        // Click listeners are registered on the fresh adapter, so this step must follow its
        // creation.
        fragment.setAdapterClickListener(adapterHList!!)
        fragment.setAdapterLongClickListener(adapterHList!!)

        val rv = fragment.rvList!!
        rv.layoutManager = LinearLayoutManager(activity)

        rv.adapter = adapterHList

        val dividerMargin = fragment.resources.getDimension(R.dimen.space_padding_top_less)
        rv.addItemDecoration(SimpleListDivider(activity, dividerMargin))

        // The first list is ordered by whatever sort code fData already holds, using the same
        // comparator as later refreshes.
        adapterHList!!.list = sort(fData.filteredByAll)

        // A saved scroll position is restored once and then reset to 0, so a later init does not
        // jump there again.
        if (fData.scroll != 0) {
            rv.layoutManager!!.scrollToPosition(fData.scroll)
            fData.scroll = 0
        }

        if (fragment.symbolSpinner != null) {
            if (conn.isCashAccountType) {
                fragment.symbolSpinner!!.setPrompt(getString(R.string.ui_select_asset))
                fragment.symbolSpinner!!.setShowDescription(true)
            }
        }

        // Fills the spinner and then rebuilds its adapter; recreateAdapter may reset the filter to
        // selectionAll when the current choice is no longer listed.
        if (fragment.symbolSpinner != null) {
            updateSpinnerList()
            recreateAdapter()
        }

        setDataToTotalFragment()
    }

    fun updateTotalsLoad() {
        if (fragment.scrollMessage == null) return

        val conn = connection ?: return
        conn.cd.reportLoader
    }

    /**
     * Returns a new list and leaves the input untouched; empty input gives an empty new list. The
     * absolute value of fData.sort picks the column, and a negative value reverses the order at
     * the end of the comparator.
     */
    private fun sort(reports: List<TradeTReport>): ArrayList<TradeTReport> {

        val history: ArrayList<TradeTReport> = ArrayList()

        if (reports.isEmpty())
            return history

        history.addAll(reports)

        // In most branches, a null or empty value on either side goes through
        // sortNonSortableItems, which keeps such reports at the end in both directions. For
        // example, with sort = -5, volume null versus 10 gives -1, and the sign flip makes it +1,
        // so the null report still comes last.
        history.sortWith(kotlin.Comparator { report1, report2 ->
            var result: Int = when (abs(fData.sort)) {
                1 -> {
                    if(isNonSortableItem(report1.symbolTitle) || isNonSortableItem(report2.symbolTitle)) {
                        sortNonSortableItems(report1.symbolTitle, report2.symbolTitle)
                    } else {
                        // Symbol titles are compared ignoring case.
                        report1.symbolTitle.compareTo(report2.symbolTitle, true)
                    }
                }
                5 -> {
                    if(isNonSortableItem(report1.volume) || isNonSortableItem(report2.volume)) {
                        sortNonSortableItems(report1.volume, report2.volume)
                    } else {
                        report1.volume!!.compareTo(report2.volume)
                    }
                }
                37 -> {
                    if(isNonSortableItem(report1.created) || isNonSortableItem(report2.created)) {
                        sortNonSortableItems(report1.created, report2.created)
                    } else {
                        report1.created!!.compareTo(report2.created)
                    }
                }
                23 -> {
                    if(isNonSortableItem(report1.posOpenPrice) || isNonSortableItem(report2.posOpenPrice)) {
                        sortNonSortableItems(report1.posOpenPrice, report2.posOpenPrice)
                    } else {
                        report1.posOpenPrice!!.compareTo(report2.posOpenPrice)
                    }
                }
                24 -> {
                    if(isNonSortableItem(report1.posClosePrice) || isNonSortableItem(report2.posClosePrice)) {
                        sortNonSortableItems(report1.posClosePrice, report2.posClosePrice)
                    } else {
                        report1.posClosePrice!!.compareTo(report2.posClosePrice)
                    }
                }
                25 -> {
                    if(isNonSortableItem(report1.lastPrice) || isNonSortableItem(report2.lastPrice)) {
                        sortNonSortableItems(report1.lastPrice, report2.lastPrice)
                    } else {
                        report1.lastPrice!!.compareTo(report2.lastPrice)
                    }
                }
                26 -> {
                    if(isNonSortableItem(report1.dSettlAssetValue) || isNonSortableItem(report2.dSettlAssetValue)) {
                        sortNonSortableItems(report1.dSettlAssetValue, report2.dSettlAssetValue)
                    } else {
                        report1.dSettlAssetValue.compareTo(report2.dSettlAssetValue)
                    }
                }
                27 -> {
                    if(isNonSortableItem(report1.dAssetValue) || isNonSortableItem(report2.dAssetValue)) {
                        sortNonSortableItems(report1.dAssetValue, report2.dAssetValue)
                    } else {
                        report1.dAssetValue.compareTo(report2.dAssetValue)
                    }
                }
                9 -> {
                    if(isNonSortableItem(report1.reportTime) || isNonSortableItem(report2.reportTime)) {
                        sortNonSortableItems(report1.reportTime, report2.reportTime)
                    } else {
                        report1.reportTime.compareTo(report2.reportTime)
                    }
                }
                7 -> {
                    if(isNonSortableItem(report1.humanOrderSide) || isNonSortableItem(report2.humanOrderSide)) {
                        sortNonSortableItems(report1.humanOrderSide, report2.humanOrderSide)
                    } else {
                        FxAppHelper.compareStrings(report1.humanOrderSide, report2.humanOrderSide)
                    }
                }
                8 -> {
                    // The type weights are compared and negated, so higher weights come first in
                    // ascending order. A report with weight 9 is sent to the end through
                    // addNonSortableItemsAtEndOfList, in the same way as an empty value.
                    var comparation = -(report1.calculateTypeWeight(false, report1.maxVisibleQty)).compareTo(report2.calculateTypeWeight(false, report2.maxVisibleQty))
                    // Only runs when the weights differ, so two weight-9 reports fall through to
                    // the balance and time tie-breaks.
                    if(comparation != 0 && report1.calculateTypeWeight(false, report1.maxVisibleQty) == 9) {
                        comparation = addNonSortableItemsAtEndOfList(false)
                    }
                    if(comparation != 0 && report2.calculateTypeWeight(false, report2.maxVisibleQty) == 9) {
                        comparation = addNonSortableItemsAtEndOfList(true)
                    }
                    // For equal weights, balance reports that have a movement are compared by that
                    // movement. One with a movement sorts before one without (-1 or 1), and 0 lets
                    // the reportTime tie-break decide.
                    if (comparation == 0) {
                        // both are Balance report
                        comparation = if (report1.isBalanceReport() && report1.balanceMovement != null) {
                            if (report2.isBalanceReport() && report2.balanceMovement != null) {
                                report1.balanceMovement!!.compareTo(report2.balanceMovement)
                            } else -1
                        } else if (report2.isBalanceReport() && report2.balanceMovement != null) 1 else 0
                    }
                    comparation
                }
                31 -> {
                    if(isNonSortableItem(report1.modified) || isNonSortableItem(report2.modified)) {
                        sortNonSortableItems(report1.modified, report2.modified)
                    } else {
                        report1.modified!!.compareTo(report2.modified)
                    }
                }
                32 -> {
                    // Unlike the other columns, no empty-value check happens here, so empty report
                    // types are ordered by compareStrings and are not pushed to the end.
                    FxAppHelper.compareStrings(report1.humanReportType, report2.humanReportType)
                }
                33 -> {
                    if(isNonSortableItem(report1.transactTime) || isNonSortableItem(report2.transactTime)) {
                        sortNonSortableItems(report1.transactTime, report2.transactTime)
                    } else {
                        report1.transactTime.compareTo(report2.transactTime)
                    }
                }
                29 -> {
                    if(isNonSortableItem(report1.lastQty) || isNonSortableItem(report2.lastQty)) {
                        sortNonSortableItems(report1.lastQty, report2.lastQty)
                    } else {
                        report1.lastQty!!.compareTo(report2.lastQty)
                    }
                }
                19 -> {
                    if(isNonSortableItem(report1.balanceMovement) || isNonSortableItem(report2.balanceMovement)) {
                        sortNonSortableItems(report1.balanceMovement, report2.balanceMovement)
                    } else {
                        report1.balanceMovement!!.compareTo(report2.balanceMovement)
                    }
                }
                21 -> {
                    if(isNonSortableItem(report1.swap) || isNonSortableItem(report2.swap)) {
                        sortNonSortableItems(report1.swap, report2.swap)
                    } else {
                        report1.swap!!.compareTo(report2.swap)
                    }
                }
                28 -> {
                    if(isNonSortableItem(report1.orderId) || isNonSortableItem(report2.orderId)) {
                        sortNonSortableItems(report1.orderId, report2.orderId)
                    } else {
                        FxAppHelper.compareStrings(report1.orderId, report2.orderId)
                    }
                }
                30 -> {
                    // Sorts by the size of the commission and ignores its sign. The negation puts
                    // larger amounts first when the sort code is positive.
                    val vol1 = report1.commValue?.abs()
                    val vol2 = report2.commValue?.abs()
                    if(isNonSortableItem(vol1) || isNonSortableItem(vol2)) {
                        sortNonSortableItems(vol1, vol2)
                    } else {
                        -vol1!!.compareTo(vol2)
                    }
                }
                else -> {
                    // Any code without its own branch, including 0, sorts by reportTime, the same
                    // as code 9.
                    if(isNonSortableItem(report1.reportTime) || isNonSortableItem(report2.reportTime)) {
                        sortNonSortableItems(report1.reportTime, report2.reportTime)
                    } else {
                        report1.reportTime.compareTo(report2.reportTime)
                    }
                }
            }

            //If both are equal, compare their report time.
            if (result == 0) {
                result = report1.reportTime.compareTo(report2.reportTime)
            }

            // The direction flip is applied after the tie-break, so a descending sort also
            // reverses the reportTime order of equal items.
            result = if (fData.sort < 0) result * -1 else result
            result
        })
        return history
    }

    /**
     * Callers invoke this only when at least one side is non-sortable, so the final 0 means both
     * sides are. Such pairs then fall to the reportTime tie-break in sort.
     */
    fun sortNonSortableItems(firstItem: Any?, secondItem: Any?): Int {
        // If an item is an undefined value, like no value or empty value, we'll place it at the end of the sorted list.
        return if (!isNonSortableItem(firstItem) && isNonSortableItem(secondItem)) {
            addNonSortableItemsAtEndOfList(true)
        } else if (isNonSortableItem(firstItem) && !isNonSortableItem(secondItem)) {
            addNonSortableItemsAtEndOfList(false)
        } else {
            // If both items are non-sortable, we don't change their sorting order.
            0
        }
    }

    /**
     * Uses plain equality on Any, so only null, an empty string or a string equal to the localized
     * ui_empty text counts; numbers and dates never match.
     */
    private fun isNonSortableItem(value: Any?): Boolean {
        return value == null || value == getString(R.string.ui_empty) || value == ""
    }

    /**
     * Offsets in advance the sign flip applied at the end of sort's comparator. With sort = 5 and
     * true, it returns -1 and stays -1, so the first item comes first. With sort = -5 and true, it
     * returns 1, which the flip turns into -1. The non-sortable item ends up last in both cases.
     */
    fun addNonSortableItemsAtEndOfList(isFirstItemOverThanSecondItem: Boolean): Int {
        val reportOrder = if (fData.sort < 0) -1 else 1
        return if(isFirstItemOverThanSecondItem) -reportOrder else reportOrder
    }

    fun updateTotalsLine() {
        // Formats the history range bounds hstFrom and hstTo for the totals line.
        fragment.updateFromTo(DateTimeManager.makeDateString(fData.hstFrom),
                DateTimeManager.makeDateString(fData.hstTo))
    }

    fun updateList() {
        // The safe call makes this a no-op before init has created the adapter.
        adapterHList?.list = sort(fData.filteredByAll)
    }

    /**
     * Each code here has its own branch in sort's comparator. Code 9 is sortable but has no menu
     * item here.
     */
    fun updateSort(updateList: Boolean) {
        updateItem(1, R.id.sort_by_name)
        updateItem(7, R.id.sort_by_side)
        updateItem(5, R.id.sort_by_volume)
        updateItem(23, R.id.sort_by_open_price)
        updateItem(24, R.id.sort_by_close_price)
        updateItem(19, R.id.sort_by_pl)
        updateItem(25, R.id.sort_by_rate_filled)
        updateItem(26, R.id.sort_by_transact_amount)
        updateItem(27, R.id.sort_by_asset_amount)
        updateItem(31, R.id.sort_by_modify_time)
        updateItem(8, R.id.sort_by_type)
        updateItem(32, R.id.sort_by_trx_type)
        updateItem(33, R.id.sort_by_fill_time)
        updateItem(29, R.id.sort_by_volume_filled)
        updateItem(30, R.id.sort_by_commission)
        updateItem(28, R.id.sort_by_order_id)
        updateItem(21, R.id.sort_by_swap)
        updateItem(37, R.id.sort_by_open_time)
        if (updateList)
            updateList()
    }

    /**
     * Sets the up icon when fData.sort equals value, the down icon when it equals -value, and
     * clears the icon otherwise. For example, sort = -5 gives the volume item the down icon.
     */
    private fun updateItem(value: Int, id: Int) {
        val item = if (fragment.menu == null || fData == null) null else fragment.menu!!.findItem(id)
        if (item == null) {
            return
        }
        if (abs(fData.sort) == value) {
            item.setIcon(if (fData.sort == value) R.drawable.ic_sort_up else R.drawable.ic_sort_down)
        } else {
            item.setIcon(null)
        }
    }

    private fun updateWithSavePosition() {
        debugErr("~~~~~~~~~~ updateWithSavePosition() adapterHList: $adapterHList")

        if (adapterHList == null) return  //  do nothing  if adapter is not initialized yet

        // The work is posted to the RecyclerView, so it runs on the UI thread after layout work
        // already queued there.
        fragment.rvList?.let { rv ->
            rv.post {
                if (fData.isCorrectData()) {
                    // Records which report was first fully visible before re-sorting, so the same
                    // report can be found again in the new order.
                    var prevFirstVisibleItemPos = (rv.layoutManager!! as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // A position outside the old list becomes -1, which equals
                    // RecyclerView.NO_POSITION, so no lookup is done. NO_POSITION is also what
                    // comes back when no item is fully visible.
                    prevFirstVisibleItemPos = if (prevFirstVisibleItemPos < adapterHList!!.list.size) prevFirstVisibleItemPos else -1
                    val prevFirstVisibleItem: TradeTReport? = if (prevFirstVisibleItemPos != RecyclerView.NO_POSITION) adapterHList!!.list[prevFirstVisibleItemPos] else null
                    adapterHList!!.list = sort(fData.filteredByAll)
                    setDataToTotalFragment()
                    if (prevFirstVisibleItem != null) {
                        // Scrolls to the end first, so the next call scrolls upward to the saved
                        // report.
                        rv.scrollToPosition(adapterHList!!.list.size - 1)
                        rv.scrollToPosition(adapterHList!!.getPositionOf(prevFirstVisibleItem))
                    }

                    // The no-data message follows the sorted list after filtering, not the raw
                    // report count.
                    if (adapterHList!!.list.isEmpty()) {
                        fragment.noDataMessage!!.visibility = View.VISIBLE
                    } else {
                        fragment.noDataMessage!!.visibility = View.GONE
                    }
                    updateTotalsLine()
                    (FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL) as FragHistoryTotal).fBinder.update()
                    fragment.updateTouchListeners()
                    // Re-applies the tablet selection highlight after the list is replaced.
                    notifyAdapter()

                    // Scroll back to the top if the first visible item was at position 1
                    if (prevFirstVisibleItemPos == 1) {
                        fragment.rvList?.smoothScrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Gives the history total data the adapter's current sorted list, then asks the fragment to
     * add the totals view. Both init and the refresh path call this after the list is set.
     */
    private fun setDataToTotalFragment() {
        (connection!!.getData(FragmentType.FRAG_HISTORY_TOTAL) as FDHistoryTotal).list = adapterHList!!.list
        fragment.addTotalFragment()
    }

    fun updateSpinnerList() {
        // Holds the lock for the whole rebuild, so the spinner adapter never sees a half-cleared
        // list.
        synchronized(symbolSpinnerDataSource) {
            symbolSpinnerDataSource.clear()
            symbolSpinnerDataSource.add(fData.selectionAll)

            // Sets remove duplicates, so a currency shared by many symbols, or used as both base
            // and settlement currency, appears once.
            val currencies = hashSetOf<Any>()
            val symbols = hashSetOf<Symbol>()

            fData.filteredByInterval.let {
                println("updateSpinnerList() timeFilteredList.size==${it.size}")
                for (report in it) {
                    // Only reports that carry a symbol add entries; each one adds the symbol and
                    // both of its currency ids.
                    report.symbol?.let { symbol ->
                        symbols.add(symbol)
                        currencies.add(symbol.currencyId)
                        currencies.add(symbol.settlCurrencyId)
                    }
                }
            }

            val conn = connection!!
            // Cash accounts also list every non-empty asset they hold, even when no report in the
            // interval uses it.
            if (conn.isCashAccountType) {
                for (asset in conn.cd.ttAssets.assets.values) {
                    if (asset.isNotEmpty) {
                        currencies.add(asset.name)
                    }
                }
            }

            val assets = arrayListOf<IListable>()

            for (c in currencies) {
                // Every entry is cast to String, so a non-String currency id would throw a
                // ClassCastException here.
                val currency = c as String
                val asset = conn.cd.ttAssets.get(currency)
                if (asset != null) {
                    assets.add(asset)
                } else {
                    // Create a temporary logo item for a currency without an asset
                    assets.add(ListableItemLogo(currency, currency, currency, currency))
                }
            }

            assets.sort()
            symbolSpinnerDataSource.addAll(assets)

            val symbolsArray = arrayListOf<IListable>().apply { addAll(symbols)}
            symbolsArray.sort()
            symbolSpinnerDataSource.addAll(symbolsArray)

            // If the current filter choice is no longer offered, the filter goes back to
            // selectionAll and the list is re-sorted under it.
            if (!symbolSpinnerDataSource.contains(fData.currentSelectionListable)) {
                fData.applyNewFilter(fData.selectionAll)
                updateList()
            }
        }
    }

    fun recreateAdapter() {

        // A missing selection, or one that is not in the spinner list, is replaced by selectionAll
        // before the spinner is touched.
        if (fData.currentSelectionListable == null || !isSpinnerContains())
            fData.applyNewFilter(fData.selectionAll)

        // The spinner is only updated while the fragment is attached; the filter reset above
        // happens either way.
        if (fragment.isAdded) {
            synchronized(symbolSpinnerDataSource) {
                // The adapter is built under the list's lock, so updateSpinnerList cannot change
                // the list while it is being read.
                fragment.symbolSpinner!!.createListableAdapter(symbolSpinnerDataSource)
            }
            fragment.symbolSpinner!!.setSelection(fragment.symbolSpinner!!.getPosition(fData.currentSelectionListable))
        }
    }

    private fun isSpinnerContains(): Boolean {
        var result: Boolean
        synchronized(symbolSpinnerDataSource) {
            // Membership is checked with equals, the same test updateSpinnerList uses through
            // contains.
            result= symbolSpinnerDataSource.find {it == fData.currentSelectionListable} != null
        }
        return result
    }

    fun notifyAdapter() {
        // On tablets, highlights the report shown in the right-hand details pane. Otherwise the
        // selected id becomes an empty string.
        if (adapterHList != null && FxAppHelper.isTablet()) {
            val data: FDTransactionDetails = connection!!.getData(FragmentType.FRAG_HISTORY_DETAILS) as FDTransactionDetails
            var openedReportId = ""
            val windowProvider = TTerminal.instanceTablet
            // Uses the details report id only when the right pane currently shows history details;
            // in every other case the id stays empty.
            if (windowProvider?.activatedTypeRight == FragmentType.FRAG_HISTORY_DETAILS) {
                openedReportId = if (data.trd?.reportId != null) data.trd!!.reportId else ""
            }
            adapterHList!!.selectedId = openedReportId
        }
    }

}
