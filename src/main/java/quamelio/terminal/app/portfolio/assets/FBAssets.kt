/*
 * Shows the portfolio's assets as a table with one AssetRow per visible asset, ordered by the sort
 * chosen in the options menu. createTable rebuilds every row from the connection's asset map.
 * checkTable refreshes the rows that still exist, moves them to their sorted place, adds rows for
 * new assets and drops the rest. rowByAssetName is the shared index from asset name to row, and
 * both table builders lock it. The sort lives in fData.sort: its absolute value picks the key and
 * its sign picks the direction, and getCompare drives the linear insertion done by insertRowSort.
 */
package quamelio.terminal.app.portfolio.assets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TableLayout

import fxopen.mobile.trader.R

import kotlin.math.abs

import dradanex.quamelio.terminal.databinding.PortfolioAssetsItemBinding

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FUPortfolio
import quamelio.terminal.app.portfolio.Sortable
import quamelio.terminal.app.portfolio.exchange.quick.FDQuickExchange
import quamelio.terminal.app.portfolio.ui.AssetRow
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.helper.isLocaleRTL
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener

class FBAssets(fragment: AssetsList) : WindowBinder<AssetsList, FDAssets>(fragment),
    Sortable<TableLayout, Asset, AssetRow> {
    /**
     * Insertion-ordered index from asset name to its row. checkTable uses it to find the rows to
     * refresh or remove.
     */
    private val rowByAssetName = LinkedHashMap<String, AssetRow>()
    /**
     * Kept from onCreateSortOptionsMenu so updateBySort can mark the sort items. It is null until
     * the menu is created.
     */
    private var menu: Menu? = null
    private var rowClickListener: RowClickListener? = null

    override fun init(savedInstanceState: Bundle?) {
        fragment.summaryRow?.visibility = View.GONE
        rowClickListener = RowClickListener()
    }

    fun createTable() {
        val conn = connection ?: return
        val listTable = fragment.briefTable ?: return
        // The map is not cleared here; createRow overwrites each visible asset's entry by name.
        listTable.removeAllViewsInLayout()
        val assets = conn.cd.ttAssets.assets
        // With an empty asset map the table stays empty and the progress bar is left as it was.
        if (0 < assets.size) {
            synchronized(rowByAssetName) {
                assets.values.forEach { asset ->
                    fragment.progressBar?.visibility = View.VISIBLE
                    if (asset.isAssetVisible) {
                        createRow(asset)
                    }
                }
                fragment.progressBar?.visibility = View.INVISIBLE
            }
        }
    }

    fun checkTable(callBack: Boolean) {
        val conn = connection ?: return
        val listTable = fragment.briefTable ?: return
        synchronized(rowByAssetName) {
            val rowsForRemove: MutableList<String> = ArrayList()
            val assets = conn.cd.ttAssets.assets
            // Every existing row starts out as stale; each name matched below is struck off the
            // list.
            rowsForRemove.addAll(rowByAssetName.keys)
            for (asset in assets.values) {
                if (asset.isAssetVisible) {
                    val row = rowByAssetName[asset.name]
                    if (row != null) {
                        rowsForRemove.remove(asset.name)
                        row.refreshRow(conn)
                        // Removing and then re-inserting moves the refreshed row to its new sorted
                        // place. For example, under a value sort, a row whose value rose from 3 to
                        // 9 moves past rows worth 5.
                        listTable.removeView(row)
                        insertRowSort(listTable, row.asset!!, row)
                    } else {
                        createRow(asset)
                    }
                }
            }
            // The names left over belong to assets that are gone from the map or are no longer
            // visible.
            for (assetName in rowsForRemove) {
                removeRow(assetName)
            }
        }
    }

    private fun createRow(asset: Asset?) {
        val conn = connection ?: return
        val listTable = fragment.briefTable ?: return
        asset ?: return
        val vb = PortfolioAssetsItemBinding.inflate(LayoutInflater.from(fragment.context))
        val row = vb.root
        row.initRow(conn, fragment.scroll, asset)
        row.setOnSafeClickListener { rowClickListener?.onClick(it) }
        // Hands this asset to the quick-exchange data before opening that fragment. The second
        // argument is true only on non-tablets.
        vb.bntQuickExchange.setOnSafeClickListener {
            val data = conn.getData(FragmentType.FRAG_PORTFOLIO_QUICK_EXCHANGE)
            (data as FDQuickExchange).setData(FragmentType.FRAG_PORTFOLIO, asset)
            TTerminal.instance?.activateFragment(FragmentType.FRAG_PORTFOLIO_QUICK_EXCHANGE, !FxAppHelper.isTablet())
        }
        // Keyed by name, so an asset with the same name replaces the earlier entry.
        rowByAssetName[asset.name] = row
        insertRowSort(listTable, asset, row)
    }

    private fun removeRow(assetName: String) {
        val listTable = fragment.briefTable ?: return
        if (rowByAssetName.containsKey(assetName)) {
            listTable.removeView(rowByAssetName[assetName])
            rowByAssetName.remove(assetName)
            listTable.invalidate()
        }
    }

    private fun onRowClick(v: AssetRow) {
        FUPortfolio.handleActionAssetClick(1, v.asset!!.name)
    }

    /**
     * Stores the new sort, updates the menu marks and rebuilds the table. It returns true so the
     * menu click counts as handled.
     */
    override fun changeSort(type: Int): Boolean {
        fData.changeSort(type)
        updateBySort(true)
        logAnalyticsCustom("PortfolioAssetsSort", "value", FDPortfolio.getSortTypeLogString(type))
        return true
    }

    override fun updateBySort(recreate: Boolean) {
        fData.updateItem(menu, FDPortfolio.BY_NAME, R.id.sort_by_name)
        fData.updateItem(menu, FDPortfolio.BY_LOCKED, R.id.sort_by_locked)
        fData.updateItem(menu, FDPortfolio.BY_AVAILABLE, R.id.sort_by_available)
        fData.updateItem(menu, FDPortfolio.BY_VALUE, R.id.sort_by_value)
        // onCreateSortOptionsMenu passes false, so building the menu marks the items without
        // rebuilding the table.
        if (recreate) createTable()
    }

    override fun onCreateSortOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.portfolio_assets, menu)
        this.menu = menu
        updateBySort(false)
    }

    override fun onOptionsSortItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Counts as handled without changing the sort.
            R.id.show_sorts -> true
            R.id.sort_by_name -> changeSort(FDPortfolio.BY_NAME)
            R.id.sort_by_locked -> changeSort(FDPortfolio.BY_LOCKED)
            R.id.sort_by_available -> changeSort(FDPortfolio.BY_AVAILABLE)
            R.id.sort_by_value -> changeSort(FDPortfolio.BY_VALUE)
            else -> false
        }
    }

    /**
     * Equal keys fall back to the case-insensitive name, and the result is negated when fData.sort
     * is negative. With the value key negated, values 5 and 3 compare as 1, which becomes -1, so 5
     * is listed first.
     */
    override fun getCompare(t1: Asset, t2: Asset): Int {
        var compare = 0
        when (abs(fData.sort)) {
            FDPortfolio.BY_NAME -> {
                compare = t1.name.compareTo(t2.name, ignoreCase = true)
            }
            FDPortfolio.BY_VALUE -> {
                compare = t1.value.compareTo(t2.value)
            }
            // Value 10 with 4 locked (6) sorts before value 8 with 1 locked (7) in ascending
            // order.
            FDPortfolio.BY_AVAILABLE -> {
                // available amount: value minus locked
                compare = t1.value.subtract(t1.locked).compareTo(t2.value.subtract(t2.locked))
            }
            FDPortfolio.BY_LOCKED -> {
                compare = t1.locked.compareTo(t2.locked)
            }
        }
        if (compare == 0) compare = t1.name.compareTo(t2.name, ignoreCase = true)
        return if (fData.sort < 0) (compare * -1) else compare
    }

    /**
     * Inserts before the first row that the new asset compares below, so it lands after any equal
     * rows. The scan is linear, so a full rebuild grows quadratically with the row count.
     */
    override fun insertRowSort(listTable: TableLayout, asset: Asset, row: AssetRow) {
        val childCount = listTable.childCount
        var insertIndex = 0
        while (insertIndex < childCount) {
            // Assumes the table holds only AssetRows added by this binder.
            val tek = listTable.getChildAt(insertIndex) as AssetRow
            if (getCompare(asset, tek.asset!!) < 0) break
            insertIndex++
        }
        // Each row takes its layout direction from the current locale.
        row.layoutDirection = if (isLocaleRTL()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        listTable.addView(row as View, insertIndex)
    }

    /**
     * No-op; the table is refreshed through createTable and checkTable.
     */
    override fun update() {}

    /**
     * Casts the clicked view to AssetRow, passes it to onRowClick, then logs the selection.
     */
    private inner class RowClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            onRowClick(v as AssetRow)
            logAnalyticsSelect("portfolio_asset")
        }
    }
}
