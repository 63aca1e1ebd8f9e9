/*
 * Adapts the Level 2 fragment to a tablet layout where its pages sit in a pager with a tab strip
 * and a separate totals row. The host passes in the totals row, pager and tabs through set. set
 * also clears added, so the next initPager call binds the pager again and builds tab titles from
 * the current symbol. The totals row shows only while the pager's current page is the depth
 * fragment. Rebuilding time and sales removes that page, refreshes the tab titles and re-adds the
 * page when the symbol has trades.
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

/**
 * Level 2 fragment for tablet layouts, showing its pages in an additional zone pager with tabs.
 */
class TickL2FragTablet internal constructor(connection: ConnectionObject) : TickL2Frag(connection) {

    private var totalRow: MarketDepthRowView? = null
    private var viewPager:ViewPager? = null
    private var tabLayout:TabsView? = null
    var added = false

    /**
     * Clearing added lets initPager run again for the newly supplied views; a null row or tabs
     * turns the related logic off.
     */
    operator fun set(rtRowView: MarketDepthRowView?, pager: ViewPager?, tabLayout: TabsView?) {
        this.added = false
        totalRow = rtRowView
        viewPager = pager
        this.tabLayout = tabLayout

    }

    override fun setTotalVisibility(flag: Int) {
        if (totalRow != null) {
            // The flag is applied only when the pager's current page is fragDepth; any other page
            // forces the row to GONE.
            val pagerAdapter = viewPager?.adapter as AdditionalZoneAdapter?
            val fragment = pagerAdapter?.getItem(viewPager!!.currentItem)
            totalRow!!.visibility = if (fragment === fragDepth) flag else View.GONE
        }
    }


    override fun updateTotal() {
        if (fragDepth != null) {
            fragDepth?.updateTotalsRowVisibility()
            updateTotalVisibility("")
        }
    }

    override fun updateTotalVisibility(callerTag: String) {
        if(totalRow != null) {
            val pagerAdapter = viewPager?.adapter as AdditionalZoneAdapter?
            if (pagerAdapter != null) {
                // With an adapter, the row needs both the show-totals preference and the depth
                // page being current; without an adapter the preference alone decides.
                totalRow!!.visibility = if (LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value
                                && pagerAdapter.getItem(viewPager!!.currentItem) === fragDepth)
                    View.VISIBLE
                else View.GONE
            }else{
                totalRow!!.visibility = if (LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value) View.VISIBLE else View.GONE
            }
        }
    }

    override fun updateTnS(pager: ViewPager) {
        val pagerAdapter = viewPager?.adapter as AdditionalZoneAdapter?
        if (pagerAdapter != null) {
            // The time-and-sales slot is dropped first and re-added below only when hasTS.
            pagerAdapter.remove(posTns, false)

            // Titles come from getTabsList, which omits the trades tab when the symbol has no
            // sales symbol.
            tabLayout!!.initText(TickL2FragTabs.getTabsList(currentSymbol!!, connectionOData!!), currentFragPos)

            if (hasTS) {
                val fData = connectionO!!.dataProvider
                        .getData(FragmentType.FRAG_TIME_AND_SALES_TITLE) as FDLastTrades

                // The shared data object gets the symbol before the page fragment is fetched and
                // added.
                fData.symbol = currentSymbol
                fragTnS = FragmentProvider.getFragment(FragmentType.FRAG_TIME_AND_SALES) as FragLastTrades
                pagerAdapter.add(posTns, fragTnS!!, false)
            } else {
                try {
                    // With no page added back, the adapter is refreshed here to reflect the
                    // removal; an exception is only logged.
                    pagerAdapter.notifyDataSetChanged()
                } catch (catchedError: Exception) {
                    catchedError.printStackTraceDebug()
                }

            }
        }
    }

    override fun initPager(pager: ViewPager, fragmentManager: FragmentManager?) {
        // The base pager setup runs once per set call.
        if (!added) {
            viewPager = pager
            super.initPager(pager, fragmentManager)
            added = true

            if (tabLayout != null) {
                val tabsList = TickL2FragTabs.getTabsList(currentSymbol!!, connectionOData!!)

                tabLayout!!.initText(tabsList, viewPager!!.currentItem)
            }

            if (tabLayout != null)
                // A tab tap moves the pager to that position with animation.
                tabLayout!!.listener = TabsView.OnTabClickListener { position -> viewPager!!.setCurrentItem(position, true) }
        }
    }

    override fun updateTabs(position: Int) {
        tabLayout?.let {
            // The selection is pushed only when it differs from the strip's current pos.
            if (position != it.pos) {
                it.setSelectedInd(position)
            }
        }
    }

    override fun refreshMarketDepth(theTick: Tick) {
        setAskBid(theTick)

        vwap.putTick(theTick)
        // Depth rows and the totals row refresh only once the depth fragment exists.
        fragDepth?.let { refreshMarketDepth(theTick, it.adapter, tickL2HostByTag[currentTag], totalRow) }
        fragMyOrders?.refreshVisibleTable()
    }
}
