/*
 * Runs a pager with pages at the fixed positions posTns, posOrders, posChart and posDepth for the
 * simple order screen, building on TickL2Frag. preparePager binds the host and symbol, initPager
 * creates or reuses the AdditionalZoneAdapter and fills it, and then a page is selected.
 * updateSymbol rebuilds the pages for a new symbol inside one startUpdate/finishUpdate pass. A new
 * symbol sends the pager to the chart page, while the same symbol keeps the page that the page
 * listener last stored in currentFragPos.
 */
package quamelio.terminal.app.trading.additional_zone

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import quamelio.terminal.app.charts.trading_view.FDTvChartItem
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect

open class TickL2FragSimple(connection: ConnectionObject) : TickL2Frag(connection) {
    override val posTns get() = 0
    override val posOrders get() = 1
    override val posChart get() = 2
    override val posDepth get() = 3

    /**
     * Used only when the symbol changes; otherwise the last selected page is kept.
     */
    override val defaultFragPos get() = posChart
    override val analyticsTag = "simple_new_order_pager"
    /**
     * Kept so initPager can remove the previous listener before adding a new one; without this,
     * each re-init would stack listeners and log every selection more than once.
     */
    private var simplePageListener: ViewPager.OnPageChangeListener? = null

    companion object {
        @JvmField
        val TAGS = arrayOf("market_simple", "limit_or_stop_simple")
    }

    override fun preparePager(hostFragment: TickL2PagerHost, hostView: View, aNew: Boolean, newSymbol: Symbol, tag: String) {
        currentTag = tag
        setNewHost(tag, hostFragment)

        // This must run before currentSymbol is overwritten. For example, moving to another symbol
        // gives posChart (2), while re-preparing with the same symbol keeps currentFragPos.
        val newTab = if (currentSymbol != newSymbol) defaultFragPos else currentFragPos
        currentSymbol = newSymbol

        initViews(hostView.context, hostView, tag)
        initPager(hostFragment.getPager(), hostFragment.getPagerFm())
        switchPagerTo(hostFragment.getPager(), newTab)
        updateTotalVisibility(tag)
    }

    override fun initPager(pager: ViewPager, fragmentManager: FragmentManager?) {
        if (fragmentManager == null) return
        // An adapter already on the pager is reused, so its pages survive a re-init.
        var adapter = pager.adapter as AdditionalZoneAdapter?
        if (adapter == null) {
            adapter = AdditionalZoneAdapter(fragmentManager)
            pager.adapter = adapter
        }
        // Every page change below is bracketed by startUpdate and finishUpdate.
        adapter.startUpdate(pager)
        updateTnS(pager)
        updateMyOrders(pager)
        updateChart(pager)
        // fragDepth must already be set here; if it is null, the !! throws.
        adapter.add(posDepth, fragDepth!!, false)
        adapter.updateAdapterList()

        // This is a val copy because the listener captures it and adapter is a var.
        val zoneAdapter = adapter
        simplePageListener?.let { pager.removeOnPageChangeListener(it) }
        simplePageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                fragDepth?.updateTotalsRowVisibility()
                // Stores the page's fixed position rather than the raw pager index, which later
                // symbol checks compare against.
                currentFragPos = zoneAdapter.getFragmentPositionByPagerIndex(position)
                updateTabs(position)
                logAnalyticsSelect(analyticsTag, zoneAdapter.getPageTitle(position).toString())
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageScrollStateChanged(p0: Int) {}
        }
        pager.addOnPageChangeListener(simplePageListener!!)
        adapter.finishUpdate(pager)
    }

    override fun updateSymbol(newSymbol: Symbol?, host: TickL2PagerHost, tag: String): Boolean {
        val pager = host.getPager()
        // A null symbol returns false and leaves all state untouched.
        if (newSymbol == null) return false

        val newTab = if (currentSymbol != newSymbol) defaultFragPos else currentFragPos
        currentSymbol = newSymbol

        currentTag = tag

        fragMyOrders?.symbol = currentSymbol!!

        vwap.symbol = newSymbol
        // Bid and ask start from the new symbol's previous tick, or zero when it has no value
        // there, and the trade prices are cleared.
        currentBid = TTDecimal.getOrZero(newSymbol.prevTick.bid)
        currentAsk = TTDecimal.getOrZero(newSymbol.prevTick.ask)
        tradePriceBid = null
        tradePriceAsk = null

        pager.adapter?.startUpdate(pager)
        updateChart(pager)
        updateTnS(pager)
        updateMyOrders(pager)
        refreshMarketDepth(newSymbol.lastTick)
        pager.adapter?.finishUpdate(pager)
        updateTotalVisibility(tag)

        // If the pager is already on the target page, only the list is refreshed; otherwise the
        // pager switches to it.
        if (currentFragPos == newTab) (pager.adapter as AdditionalZoneAdapter?)?.updateAdapterList()
        else switchPagerTo(pager, newTab)

        return true
    }

    // Recreates the mini chart page for the current symbol and restores the selected page
    private fun updateChart(pager: ViewPager) {
        val adapter = pager.adapter as AdditionalZoneAdapter?
        if (adapter != null) {
            // Saved because removing and re-adding the chart page can move the selection.
            val oldPos = currentFragPos

            (connectionO!!.dataProvider.getData(FragmentType.FRAG_MINI_CHART_VIEW_ITEM) as FDTvChartItem).let { fd ->
                if (fragChart != null && adapter.getItemPosition(fragChart!!) != View.NO_ID.toInt()) {
                    adapter.remove(posChart, true)
                }

                // The data holder gets the symbol before the fragment is fetched.
                fd.setMiniChart(currentSymbol!!)

                fragChart = FragmentProvider.getFragment(FragmentType.FRAG_MINI_CHART_VIEW_ITEM)
                adapter.add(posChart, fragChart!!, true)
                // A value of -1 means no page has been chosen yet, so the selection is left alone.
                if (oldPos != -1) {
                    currentFragPos = oldPos
                    switchPagerTo(pager, currentFragPos)
                }
            }
        }
    }

    override fun registerTickReceiver(subscribe: Boolean) {
        connectionO?.registerTickReceiver(receiverBarrier, subscribe)
    }
}
