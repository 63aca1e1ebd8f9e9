/*
 * Binds the last-trades window to its shared data and feeds an expandable list of trade groups.
 * The list shows either time-and-sales groups from the symbol's daily sale ticks or the user's own
 * trade groups from the three-month report. init picks the mode first, then builds the adapter,
 * and only then restores the expanded group ids, because createTradesList replaces the adapter.
 * updateTradesList refills the same adapter on the list's message queue and then re-applies the
 * expansion state by group id.
 */
package quamelio.terminal.app.trading.ts

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.app.trading.ts.utils.LastTradesAdapter
import quamelio.terminal.app.trading.ts.utils.Trade
import quamelio.terminal.app.trading.ts.utils.TradesGroup
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo

class FBLastTrades : WindowBinder<FragLastTrades, FDLastTrades> {
    var adapter: LastTradesAdapter? = null

    constructor(fragment: FragLastTrades) : super(fragment)

    override fun update() {
        debugErr()
        refreshTabSelection()
        createTradesList()
    }

    private fun refreshTabSelection() {
        val fragment = fragment

        // The active side of the two-part toggle gets the selected background and tt8 text, and
        // the other side gets the plain background and main text.
        if (fData.isTimeAndSales) {
            fragment.allTrades?.setTextColor(theColor(R.color.tt8))
            fragment.allTrades?.setBackgroundResource(R.drawable.bg_toggle_left_selected)
            fragment!!.myTrades?.setTextColor(theColor(R.color.main))
            fragment!!.myTrades?.setBackgroundResource(R.drawable.bg_toggle_right)
        } else {
            fragment.allTrades?.setTextColor(theColor(R.color.main))
            fragment.allTrades?.setBackgroundResource(R.drawable.bg_toggle_left)
            fragment!!.myTrades?.setTextColor(theColor(R.color.tt8))
            fragment.myTrades?.setBackgroundResource(R.drawable.bg_toggle_right_selected)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Time and sales is the default only when the user has no trades of their own in history
        // and the symbol has a sales symbol; a null symbol counts as no sales symbol.
        fData.isTimeAndSales = getMyTradesFromHistory().isEmpty() && (fData.symbol?.hasSalesSymbol(fData.connectionOData) ?: false)

        fragment?.allTrades?.visibility = View.VISIBLE
        fragment?.myTrades?.visibility = View.VISIBLE

        createTradesList()
        // The "expand" key is the one written in onSaveInstanceState. It restores which group ids
        // were expanded into the adapter just built.
        if (savedInstanceState != null && savedInstanceState.getSerializable("expand") != null)
            adapter!!.expanded = savedInstanceState!!.getSerializable("expand") as HashMap<Long, Boolean>
        // The group's state is read before the toggle happens, so a collapsed group logs "expand".
        // Returning false lets the list expand or collapse the group as usual.
        fragment.expandableList?.setOnGroupClickListener { parent, _, groupPosition, _ ->
            logAnalyticsSelect("last_trades_expand", if (parent.isGroupExpanded(groupPosition)) "collapse" else "expand")
            return@setOnGroupClickListener false
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the map that init reads back under the same key.
        outState.putSerializable("expand", adapter!!.expanded as Serializable)
    }

    private fun getTrades(): ArrayList<TradesGroup> {

        // The tick list is cloned before filtering, so the provider's own list is left unchanged.
        // The cutoff is 90 × 86,400,000 = 7,776,000,000 ms; the L suffix keeps this in Long,
        // because the product does not fit in an Int. A group is kept only if its date is strictly
        // later than now minus that span, and missing ticks give an empty list.
        val trades: ArrayList<TradesGroup> = if (fData.isTimeAndSales) {
            val saleTicks = fData.connectionOData?.ticksProvider?.getSaleTicks(fData.symbol)
            val trades: ArrayList<TradesGroup> = if (saleTicks != null) saleTicks.dailySales.clone() as ArrayList<TradesGroup> else arrayListOf()
            val timeDifference = 90 * 86400000L
            val currentTime = System.currentTimeMillis()
            ArrayList(trades.filter { it.date.time > currentTime - timeDifference })
        } else {
            ArrayList(getMyTradesFromHistory())
        }

        return trades
    }

    private fun getMyTradesFromHistory(): List<TradesGroup> {
        // Falls back to an empty list when there is no connection data or report loader.
        return fData.connectionOData?.reportLoader?.get3MonthTradeGroupList(fData.symbol) ?: arrayListOf()
    }

    /**
     * Resets the update timestamp and builds a new adapter from the current mode's trades. This
     * drops the previous adapter object.
     */
    private fun createTradesList() {
        fData.lastListUpdateTime = 0
        adapter = LastTradesAdapter(theContext, getTrades(), fData.symbol, fragment.isMin(), fragment as OnItemClickListener<Trade>)

        fragment?.expandableList?.setAdapter(adapter)
        // The adapter receives the list's expand and collapse events. refreshGroupsExpanding later
        // reads them back through isExpanded.
        fragment?.expandableList?.setOnGroupExpandListener(adapter)
        fragment?.expandableList?.setOnGroupCollapseListener(adapter)
    }

    /**
     * Does nothing before an adapter exists. The work is posted, so the data and the adapter are
     * checked again when the Runnable actually runs.
     */
    fun updateTradesList() {
        if (adapter == null) return
        fragment?.expandableList?.post(Runnable {
            if (!fData.isCorrectData()) return@Runnable
            if (adapter == null) return@Runnable

            // Refills the existing adapter's list in place rather than creating a new adapter, so
            // the adapter's expansion record stays with it.
            adapter!!.list.clear()

            val trades = getTrades()
            debugInfo("updateList() count: " + trades.size)
            adapter!!.list.addAll(trades)

            adapter!!.notifyDataSetInvalidated()
            adapter!!.notifyDataSetChanged()

            fragment?.noDataLabel?.visibility = if (adapter!!.list.isEmpty()) View.VISIBLE else View.GONE

            refreshGroupsExpanding()
        })
    }

    /**
     * Posted a second time so expansion is applied after the list has taken in the new groups.
     * Lookup is by group id rather than by position, so a group keeps its state when new groups
     * shift it down. A count of 0 skips the loop.
     */
    private fun refreshGroupsExpanding() {
        fragment?.expandableList?.post { // refresh expanding after ts list update
            val count = adapter!!.groupCount
            for (i in 0..count - 1) {
                if (adapter!!.isExpanded(adapter!!.getGroup(i).id)) fragment?.expandableList?.expandGroup(i)
                else fragment?.expandableList?.collapseGroup(i)
            }
        }
    }
}
