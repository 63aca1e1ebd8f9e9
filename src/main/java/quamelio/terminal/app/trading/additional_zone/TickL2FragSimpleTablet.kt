/*
 * A tablet variant that uses a pager, a tab strip and a totals row passed in through set, instead
 * of the host's pager. initPager fills the pages once per set call, using the new-order fragment's
 * child fragment manager, and sends tab clicks to the pager. updateTabs keeps the tab selection in
 * step with page changes. The totals row shows only while the depth page is current, and
 * updateTotalVisibility also requires the L2 totals preference to be on.
 */
package quamelio.terminal.app.trading.additional_zone

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import quamelio.terminal.app.trading.ts.FDLastTrades
import quamelio.terminal.app.trading.ts.FragLastTrades
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.printStackTraceDebug

class TickL2FragSimpleTablet(connection: ConnectionObject): TickL2FragSimple(connection) {
    /**
     * Cleared by set, so the next initPager rebuilds the pages for the newly supplied views.
     */
    var added = false

    private var totalRow: MarketDepthRowView? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabsView? = null

    fun set(totalRow: MarketDepthRowView?, viewPager: ViewPager?, tabLayout: TabsView?) {
        added = false
        this.totalRow = totalRow
        this.viewPager = viewPager
        this.tabLayout = tabLayout
    }

    override fun setTotalVisibility(visibility: Int) {
        // Any page other than depth forces GONE; on the depth page, the given visibility is
        // applied.
        totalRow?.visibility = if ((viewPager?.adapter as AdditionalZoneAdapter?)?.getItem(viewPager!!.currentItem) != fragDepth) View.GONE else visibility
    }

    override fun updateTotal() {
        fragDepth?.let {
            it.updateTotalsRowVisibility()
            // The empty tag is looked up in tickL2HostByTag; with no host under it, the row is
            // left unchanged.
            updateTotalVisibility("")
        }
    }

    override fun updateTotalVisibility(tag: String) {
        // Elvis binds tighter than ||, so with no adapter only the preference decides. Otherwise
        // the row hides when the current page is not depth or when totals are switched off.
        tickL2HostByTag.get(tag)?.getPager()?.let { pager ->
            totalRow?.visibility = if (pager.adapter?.let { (it as AdditionalZoneAdapter).getItem(pager.currentItem) != fragDepth }
                    ?: false || !LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value) View.GONE
            else View.VISIBLE
        }
    }

    override fun updateTnS(pager: ViewPager) {
        if (pager.adapter != null) {
            val adapter = pager.adapter as AdditionalZoneAdapter
            // The old page is always removed, so it comes back only when hasTS holds.
            adapter.remove(posTns, false)
            // Tab labels are rebuilt for the current symbol while keeping the selected index.
            tabLayout?.initText(TickL2FragTabs.getTabsList(currentSymbol!!, connectionOData!!), viewPager!!.currentItem)
            if (hasTS) {
                (connectionO!!.dataProvider.getData(FragmentType.FRAG_TIME_AND_SALES_TITLE) as FDLastTrades).symbol = currentSymbol
                fragTnS = FragmentProvider.getFragment(FragmentType.FRAG_TIME_AND_SALES_TITLE) as FragLastTrades
                adapter.add(posTns, fragTnS!!, false)
            } else {
                try {
                    // Failures here are only logged.
                    adapter.notifyDataSetChanged()
                } catch (t: Exception) {
                    t.printStackTraceDebug()
                }
            }
        }
    }

    override fun initPager(pager: ViewPager, fragmentManager: FragmentManager?) {
        if (!added) {
            // The pager and manager passed in are ignored in favour of the ones stored by set.
            super.initPager(viewPager!!, FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER).childFragmentManager)
            added = true
            tabLayout!!.initText(TickL2FragTabs.getTabsList(currentSymbol!!, connectionOData!!), viewPager!!.currentItem)
            tabLayout!!.listener = TabsView.OnTabClickListener { viewPager!!.setCurrentItem(it, true) }
        }
    }

    override fun updateTabs(position: Int) {
        tabLayout!!.let {
            // Skips re-selecting a tab that is already selected.
            if (position != it.pos) it.setSelectedInd(position)
        }
    }

    override fun refreshMarketDepth(theTick: Tick) {
        setAskBid(theTick)
        vwap.putTick(theTick)
        fragDepth?.let {
            // Passes the tablet's own totals row so it is updated along with the depth table.
            refreshMarketDepth(theTick, it.adapter, tickL2HostByTag.get(currentTag), totalRow)
        }
        fragMyOrders?.refreshVisibleTable()
    }
}
