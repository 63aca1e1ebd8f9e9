/*
 * Manages a secondary pager zone for one symbol, made of time-and-sales, my-orders, market-depth
 * and tick-chart pages. It places these pages in an AdditionalZoneAdapter at logical positions and
 * remembers which logical position was last shown. preparePager or updateSymbol bind a host under
 * a tag and set the symbol, and the host views must be bound before the pager is built. Tick
 * receivers then call refreshMarketDepth and the chart update. currentTag selects which registered
 * host and totals row get repainted, and chartInitMutex guards fragChart across these calls.
 */
package quamelio.terminal.app.trading.additional_zone

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import fxopen.mobile.trader.R
import kotlin.jvm.internal.Ref
import quamelio.terminal.Application
import quamelio.terminal.app.trading.ts.FDLastTrades
import quamelio.terminal.app.trading.ts.FragLastTrades
import quamelio.terminal.app.trading.ts.utils.Trade
import quamelio.terminal.app.trading.utils.HistogramFill
import quamelio.terminal.app.trading.utils.MarketDepthAdapter
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.app.trading.utils.MarketDepthValue
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.MarketValue
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal.data.type.TickReceiver
import quamelio.terminal.data.type.TickRunnable
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener

open class TickL2Frag(connection: ConnectionObject) : ParentConnectionO(connection) {
    companion object {
        /**
         * A single space written into empty depth cells by SellEmptyRowUpdater and
         * BuyEmptyRowUpdater.
         */
        const val EMPTY_PRICE_VALUE = " "
        val TAGS = arrayOf("market", "limit", "stop", "stop-limit", "strategy", "strategylink")
    }

    /**
     * Called from a depth row's price cell: ask is false for the price in column 1 and true for
     * the price in column 2.
     */
    interface OnPriceClickListener {
        fun clickOnPrice(price: TTDecimal, ask: Boolean)
    }

    /**
     * Host of the pager used by TickL2Frag.
     * Gives access to the host views.
     */
    interface TickL2PagerHost : OnPriceClickListener {

        fun getTagTLF(): String

        /**
         * The adapter of this pager is cast to AdditionalZoneAdapter throughout, so the host must
         * not install another adapter type.
         */
        fun getPager(): ViewPager

        /**
         * When this is null, initPager returns before creating or filling an adapter.
         */
        fun getPagerFm(): FragmentManager?

        fun getSpreadView(): TextView

        /**
         * In VWAP mode its value, multiplied by the symbol's qty2LotDivider, is the volume used to
         * weight the totals prices.
         */
        fun getCellVolume(): NumericLineView

        /**
         * Row whose columns refreshMarketDepth fills with VWAP totals; updateTotalVisibility and
         * setTotalVisibility decide whether it is shown.
         */
        fun getTotal(): MarketDepthRowView

        fun startTickL2Frag()
    }

    /**
     * Logical page positions, not pager indexes; the adapter maps between the two. The defaults
     * are time-and-sales 0, orders 1, depth 2 and chart 3, and subclasses may reorder them by
     * overriding.
     */
    open val posOrders: Int
        get() = 1
    open val posDepth: Int
        get() = 2
    open val posChart: Int
        get() = 3
    open val posTns: Int
        get() = 0

    /**
     * Position used after a symbol change and when the time-and-sales page being shown is removed.
     */
    open val defaultFragPos: Int
        get() = posDepth

    /**
     * Passed to logAnalyticsSelect together with the selected page title.
     */
    open val analyticsTag = "advanced_new_order_pager"

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    open fun updateTabs(position: Int) {}

    private var currentSymbolField: Symbol? = null

    // FragDepth
    protected var fragDepth: FragDepth? = null
    /**
     * Page fragments are created lazily and reused while this object lives.
     */
    protected var fragTnS: FragLastTrades? = null
    protected var fragChart: Fragment? = null
    protected var fragMyOrders: FragMyOrders? = null
    /**
     * Kept so that initPager can detach the previous listener before adding a new one, which
     * avoids duplicate page callbacks after repeated setup.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Set from each tick by setAskBid and from prevTick by updateSymbol; the non-VWAP totals row
     * shows these prices.
     */
    var currentBid = TTDecimal.ZERO
    var currentAsk = TTDecimal.ZERO
    /**
     * Price last written into the totals row. It is passed to setButtonTextPrice as the previous
     * value and then replaced by the newly shown price.
     */
    var tradePriceBid: TTDecimal? = null
    var tradePriceAsk: TTDecimal? = null
    /**
     * recreateDepth resets this to -1 together with fragDepth.
     */
    @JvmField
    var colorTheme = -1

    /**
     * Fed every tick in refreshMarketDepth; it supplies the weighted prices and total volumes for
     * the totals rows and the row maxima.
     */
    val vwap: VWapProcessor = VWapProcessor(null, connection)

    /**
     * A non-null symbol that differs from the current one replaces it, resets currentFragPos to
     * defaultFragPos and retargets vwap. The same symbol changes nothing, and null clears the
     * symbol without touching vwap or the page position.
     */
    var currentSymbol: Symbol?
        get() = currentSymbolField
        set(value) {
            if (value != null) {
                if (currentSymbolField == null || currentSymbolField != value) {
                    currentSymbolField = value
                    currentFragPos = defaultFragPos
                    vwap.setSymbol(value)
                }
            }
            else currentSymbolField = null
        }

    /**
     * Order matters here. prevPos is read before currentSymbol is assigned because the setter
     * resets currentFragPos. initViews must run before initPager because initPager dereferences
     * fragDepth and fragChart, and the page switch comes last, once the pages exist.
     */
    open fun preparePager(hostFragment: TickL2PagerHost, hostView: View, aNew: Boolean, symbol: Symbol, tag: String) {
        currentTag = tag
        // For example, reopening the same symbol while the orders page was shown keeps position 1,
        // while a new symbol goes to defaultFragPos, which is 2 by default.
        val prevPos = if (currentSymbol != symbol) defaultFragPos else currentFragPos
        setNewHost(tag, hostFragment)
        currentSymbol = symbol
        val context = hostView.context
        initViews(context, hostView, tag)
        initPager(hostFragment.getPager(), hostFragment.getPagerFm())
        // currentSymbol was just set from a non-null symbol, so the non-null assertions hold here.
        this.requestInitTicks(currentSymbol!!)
        // Builds the chart from ticks already held; the requestTicks callback rebuilds it when
        // requested ticks arrive.
        this.updateCharts(currentSymbol!!)
        switchPagerTo(hostFragment.getPager(), prevPos)
        updateTotalVisibility(tag)
    }

    private fun removeAll(pager: ViewPager) {
        (pager.adapter as AdditionalZoneAdapter?)?.clear(true)
    }

    /**
     * Binds the host's four totals cells into a MarketDepthRowView cached per tag and reused on
     * later calls. Columns 0 to 3 are sell volume, sell price, buy volume and buy price.
     */
    protected open fun initViews(context: Context, hostView: View, tag: String) {

        // Forwards touches on the price cells to the parent view's onTouchEvent and returns its
        // result as the consumed flag.
        val viewTouchListener = View.OnTouchListener { v, event ->
            val parent = v.parent as ViewGroup
            parent.onTouchEvent(event)
        }
        // A missing view or failed cast is only logged, and the depth and chart fragments are
        // still set up below.
        try {
            val column = l2TotalsByTag[tag] ?: MarketDepthRowView(context).also {
                l2TotalsByTag[tag] = it
            }
            column.apply {
                mColumns[0] = hostView.findViewById<View>(R.id.sell_volume) as TextView
                mColumns[1] = hostView.findViewById<View>(R.id.sell_price) as TextView
                mColumns[1]?.setOnTouchListener(viewTouchListener)
                mColumns[2] = hostView.findViewById<View>(R.id.buy_volume) as TextView
                mColumns[3] = hostView.findViewById<View>(R.id.buy_price) as TextView
                mColumns[3]?.setOnTouchListener(viewTouchListener)
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }

        this.fragDepth = FragDepth.getInstance()

        // Applies the header now; the depthHeader setter applies later changes to the same
        // fragment.
        fragDepth?.setFirstItem(depthHeader)

        // Assigned under the same lock the tick-driven chart updates use to read fragChart.
        synchronized(this.chartInitMutex) {
            this.fragChart = FragTick.getInstance(context, currentSymbol) as Fragment?
        }
    }

    /**
     * Reuses the pager's adapter or creates one, then adds pages inside one
     * startUpdate/finishUpdate batch. Orders and time-and-sales pages are added only when the
     * symbol has data for them, while depth and chart are always added.
     */
    protected open fun initPager(pager: ViewPager, fragmentManager: FragmentManager?) {
        fragmentManager?: return
        var adapter = pager.adapter as AdditionalZoneAdapter?
        if (adapter == null) {
            adapter = AdditionalZoneAdapter(fragmentManager)
            pager.adapter = adapter
        }
        adapter.startUpdate(pager as ViewGroup)
        this.updateMyOrders(pager)
        this.updateTnS(pager)
        adapter.add(posDepth, fragDepth!!, false)

        synchronized(this.chartInitMutex) {
            adapter.add(posChart, fragChart!!, false)
        }

        adapter.updateAdapterList()
        val pagerAdapter = adapter
        // Detaches the listener from the previous setup before installing a new one.
        pageListener?.let { pager.removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.OnPageChangeListener {
            var prevIndex = -1

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (prevIndex == -1) {
                    prevIndex = position
                }
                if (prevIndex != position) {
                    prevIndex = position
                }
            }
            // The pager index is turned into a logical position and stored, so a later refresh of
            // the same symbol reopens this page.
            override fun onPageSelected(position: Int) {
                prevIndex = position
                updateTab(position)
            }

            private fun updateTab(position: Int) {
                // The totals row under the depth page depends on which page is shown, so it is
                // refreshed on every page change.
                fragDepth?.updateTotalsRowVisibility()
                currentFragPos = pagerAdapter.getFragmentPositionByPagerIndex(position)

                logAnalyticsSelect(analyticsTag, pagerAdapter.getPageTitle(position).toString())
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        pager.addOnPageChangeListener(pageListener!!)

        pagerAdapter.finishUpdate(pager)
    }

    /**
     * Returns false and changes nothing for a null symbol. Otherwise it reuses the existing pages,
     * updating them inside one adapter batch, and repaints depth and chart for the new symbol.
     */
    open fun updateSymbol(newSymbol: Symbol?, host: TickL2PagerHost, tag: String): Boolean {
        val pager = host.getPager()
        newSymbol ?: return false
        // Read before assigning currentSymbol, because the setter resets currentFragPos when the
        // symbol changes.
        val prevPos = if (currentSymbol != newSymbol) defaultFragPos else currentFragPos
        currentTag = tag
        currentSymbol = newSymbol
        requestInitTicks(newSymbol)
        pager.adapter?.startUpdate(pager as ViewGroup)
        // getOrZero turns a missing previous price into ZERO.
        currentBid = TTDecimal.getOrZero(newSymbol.prevTick.bid)
        currentAsk = TTDecimal.getOrZero(newSymbol.prevTick.ask)
        tradePriceBid = currentSymbol!!.lastTick.bid
        tradePriceAsk = currentSymbol!!.lastTick.ask
        updateTnS(pager)
        updateMyOrders(pager)
        // Repaints the depth rows and totals from the latest tick; this also overwrites currentBid
        // and currentAsk with that tick's prices.
        this.refreshMarketDepth(newSymbol.lastTick)

        synchronized(this.chartInitMutex) {
            (this.fragChart as FragTick?)?.initChartViewTick(newSymbol)
        }
        // The pager is switched only after the batch ends, so the page index is looked up in the
        // updated page list.
        pager.adapter?.finishUpdate(pager as ViewGroup)
        updateTotalVisibility(tag)
        this.switchPagerTo(pager, prevPos)
        return true
    }

    /**
     * Logical position of the page last selected or requested; initialised from defaultFragPos.
     */
    var currentFragPos = defaultFragPos

    /**
     * Records fragPos even when the adapter is not an AdditionalZoneAdapter or has no pages, so
     * the request is not lost; the pager moves only when pages exist.
     */
    fun switchPagerTo(pager: ViewPager, fragPos: Int) {
        currentFragPos = fragPos
        if (pager.adapter is AdditionalZoneAdapter) {
            if ((pager.adapter?.count ?: 0) > 0) {
                switchPagerTo(fragPos, pager, pager.adapter as AdditionalZoneAdapter)
            }
        }
    }

    /**
     * Refreshes the adapter list before looking up the index, passing defaultFragPos as the
     * fallback. If the pager moves, currentFragPos is re-read from the index actually chosen, so
     * it names the page shown rather than the one requested.
     */
    private fun switchPagerTo(fragPos: Int, pager: ViewPager, adapter: AdditionalZoneAdapter) {
        adapter.startUpdate(pager as ViewGroup)
        adapter.updateAdapterList()
        adapter.finishUpdate(pager)

        val pagerIndex = adapter.getValidPagerIndex(fragPos,defaultFragPos)
        if (pagerIndex != pager.currentItem) {
            pager.currentItem = pagerIndex
            currentFragPos = adapter.getFragmentPositionByPagerIndex(pagerIndex)
        }
    }

    /**
     * refresh only reverse icon on FragDepth
     */
    fun refreshReverse() { fragDepth?.refreshReverse() }

    /**
     * Does nothing without a symbol or when the latest tick has empty volume.
     */
    fun refreshMarketDepth() {
        val tick = currentSymbol?.lastTick ?: return
        if (!tick.isEmptyVolume()) refreshMarketDepth(tick)
    }

    /**
     * Per-tick entry point: stores bid and ask, feeds vwap and repaints through the host
     * registered under currentTag. Without a depth fragment or host the rows are skipped, but vwap
     * is still fed and the orders table still refreshed.
     */
    open fun refreshMarketDepth(theTick: Tick) {
        setAskBid(theTick)
        vwap.putTick(theTick)
        fragDepth?.let { depth ->
            tickL2HostByTag[this.currentTag]?.let { itHost ->
                refreshMarketDepth(theTick, depth.adapter, itHost, itHost.getTotal())
            }
        }
        fragMyOrders?.refreshVisibleTable()
    }

    /**
     * Resizes the depth list, then gives each row an updater for both sides. sum1 and sum2 hold
     * running volume totals that are read into each updater before that row's volume is added. For
     * example, volumes 1, 2 and 3 give the updaters 0, 1 and 3.
     */
    protected fun refreshMarketDepth(theTick: Tick, depthAdapter: MarketDepthAdapter?, listener: TickL2PagerHost?, totalRow: MarketDepthRowView?) {
        val l2Symbol = currentSymbol ?: return
        try {
            val sum1 = Ref.ObjectRef<TTDecimal>().apply { element = TTDecimal.ZERO }
            val sum2 = Ref.ObjectRef<TTDecimal>().apply { element = TTDecimal.ZERO }
            var max = 0

            // Rows are rebuilt only when both an adapter and trade data exist. Otherwise max stays
            // 0, so the setMax loop below does nothing, while the totals are still written.
            if (depthAdapter != null && connectionOData?.tradeData != null) {
                // A long-only symbol turns off the sell flag and a close-only symbol turns off the
                // buy flag.
                depthAdapter.isSellTrade = !l2Symbol.longOnly
                depthAdapter.isBuyTrade = !l2Symbol.closeOnly

                val allSell: ArrayList<MarketValue>
                val allBuy: ArrayList<MarketValue>
                // Both lists are read while holding the tick's marketMutex, so they are built
                // together without another holder of that lock running in between.
                synchronized(theTick.marketMutex) {
                    allSell = connectionOData!!.tradeData.getListWithHidden(l2Symbol, false, theTick.marketAsk)
                    allBuy = connectionOData!!.tradeData.getListWithHidden(l2Symbol, true, theTick.marketBid)
                }

                // For example, with a depth preference of 10, 4 entries in allSell and 7 in
                // allBuy, max is 10. Rows 7 to 9 get SellEmptyRowUpdater and rows 4 to 9 get
                // BuyEmptyRowUpdater.
                max = Math.max(LevelTwoGlobalPreferenceManager.l2Depth.value, Math.max(allSell.size, allBuy.size))
                // Adds or removes one entry at a time until the list length equals max, keeping
                // the existing row objects.
                while (max != depthAdapter.list.size) {
                    if (max > depthAdapter.list.size) {
                        depthAdapter.list.add(MarketDepthValue())
                    } else {
                        depthAdapter.list.removeAt(depthAdapter.list.size - 1)
                    }
                }
                for (i in 0 until max) {
                    val v = depthAdapter.getListItem(i) ?: continue
                    if (i >= allBuy.size) v.setUpdater(SellEmptyRowUpdater(), false) else {
                        val item1 = allBuy.getOrNull(i)
                        if (item1 != null) {
                            // A zero volume is shown as blank text rather than a formatted zero.
                            val volText = if (TTDecimal.ZERO.compareTo(item1.volume) == 0) "" else {
                                if (!isQTY()) l2Symbol.getLotsCalcText(item1.volume) else l2Symbol.getQtyText(item1.volume)
                            }
                            // The false flag pairs with updaters for columns 0 and 1, and the true
                            // flag below pairs with columns 2 and 3.
                            v.setUpdater(SellRowUpdater(item1, sum1, volText, this@TickL2Frag, l2Symbol, listener), false)
                            sum1.element = sum1.element.add(item1.volume)
                        }
                    }
                    if (i < allSell.size) {
                        val item = allSell.getOrNull(i)
                        if (item != null) {
                            val volText = if (TTDecimal.ZERO.compareTo(item.volume) == 0) "" else {
                                if (isQTY()) l2Symbol.getQtyText(item.volume) else l2Symbol.getLotsCalcText(item.volume)
                            }
                            v.setUpdater(BuyRowUpdater(item, sum2, volText, this@TickL2Frag, l2Symbol, listener), true)
                            sum2.element = sum2.element.add(item.volume)
                        }
                    } else v.setUpdater(BuyEmptyRowUpdater(), true)
                }
            }

            // Without VWAP, the totals row shows the tick's volumes and current prices, and
            // afterwards the trade prices are set to these so the next call compares against them.
            l2TotalsByTag[currentTag]?.run {
                if (!isVWAP()) {
                    mColumns[0]?.text = if (isQTY()) l2Symbol.getQtyText(theTick.bidVolume) else l2Symbol.getLotsCalcText(theTick.bidVolume)
                    l2Symbol.setButtonTextPrice(mColumns[1], currentBid, tradePriceBid, true)
                    mColumns[2]?.text = if (isQTY()) l2Symbol.getQtyText(theTick.askVolume) else l2Symbol.getLotsCalcText(theTick.askVolume)
                    l2Symbol.setButtonTextPrice(mColumns[3], currentAsk, tradePriceAsk, false)
                    tradePriceBid = currentBid
                    tradePriceAsk = currentAsk
                } else {
                    // In VWAP mode the requested volume comes from the host's cell, or is zero
                    // without a host. When vwap cannot fill that volume, the side's total volume
                    // is shown followed by "<".
                    val volume = if (listener != null) listener.getCellVolume().value.multiply(l2Symbol.qty2LotDivider) else TTDecimal.ZERO
                    val askPrice = vwap.getWeightedPrice(volume, true, true)
                    if (vwap.isHas(volume, true)) {
                        mColumns[2]?.text = if (isQTY()) l2Symbol.getQtyText(volume) else l2Symbol.getLotsCalcText(volume)
                    } else {
                        val totalAskVolume = if (isQTY()) l2Symbol.getQtyText(vwap.totalVolumeAsk) else l2Symbol.getLotsCalcText(vwap.totalVolumeAsk)
                        mColumns[2]?.text = "$totalAskVolume<"
                    }
                    l2Symbol.setButtonTextPrice(mColumns[3], askPrice, tradePriceAsk, false)
                    tradePriceAsk = askPrice

                    val bidPrice = vwap.getWeightedPrice(volume, false, true)
                    if (vwap.isHas(volume, false)) {
                        mColumns[0]?.text = if (isQTY()) l2Symbol.getQtyText(volume) else l2Symbol.getLotsCalcText(volume)
                    } else {
                        val totalBidVolume = if (isQTY()) l2Symbol.getQtyText(vwap.totalVolumeBid) else l2Symbol.getLotsCalcText(vwap.totalVolumeBid)
                        mColumns[0]?.text = "$totalBidVolume<"
                    }
                    l2Symbol.setButtonTextPrice(mColumns[1], bidPrice, tradePriceBid, true)
                    tradePriceBid = bidPrice
                }
            }

            // The spread uses the prices just shown, so in VWAP mode it is the gap between the
            // weighted prices.
            updateSpread(listener, tradePriceAsk, tradePriceBid)
            // The host's totals row gets bid-side totals in columns 0 and 1 and ask-side totals in
            // columns 3 and 2; its report markers are cleared and both icons are hidden.
            totalRow?.apply {
                mColumns[0]?.text = if (isQTY()) l2Symbol.getQtyText(vwap.getTotalVolume(false)) else l2Symbol.getLotsCalcText(vwap.getTotalVolume(false), true)
                mColumns[1]?.text = l2Symbol.format(vwap.getWeightedPrice(false))
                mColumns[3]?.text = if (isQTY()) l2Symbol.getQtyText(vwap.getTotalVolume(true)) else l2Symbol.getLotsCalcText(vwap.getTotalVolume(true), true)
                mColumns[2]?.text = l2Symbol.format(vwap.getWeightedPrice(true))
                setReports(false, arrayListOf())
                setReports(true, arrayListOf())
                ics[0]?.visibility = View.GONE
                ics[1]?.visibility = View.GONE
            }
            // Each of the max rows receives each side's total vwap volume through setMax.
            var i = 0
            while (i < max) {
                depthAdapter?.getListItem(i)?.setMax(vwap.getTotalVolume(false).toDouble(), false)
                depthAdapter?.getListItem(i)?.setMax(vwap.getTotalVolume(true).toDouble(), true)
                i++
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        } finally {
            // Runs even after an exception, so rows updated before the failure are still redrawn.
            depthAdapter?.notifyRow()
        }
    }

    /**
     * The price and side are captured when the row is filled; clickOnPrice runs only when the cell
     * is clicked.
     */
    protected fun getOnPriceClickListener(listener: OnPriceClickListener?, value: TTDecimal, ask: Boolean): View.OnClickListener {
        return View.OnClickListener { listener!!.clickOnPrice(value, ask) }
    }

    /**
     * set spread text
     * @param priceAsk - ask price
     * @param priceBid - bid price
     */
    private fun updateSpread(listener: TickL2PagerHost?, priceAsk: TTDecimal?, priceBid: TTDecimal?) {
        // Does nothing without a host; a current symbol is required for its multiplier.
        val spreadView = listener?.getSpreadView()
        spreadView?.text = Symbol.getSpreadText(priceAsk, priceBid, currentSymbol!!.multiplier)
    }

    private fun isVWAP(): Boolean {
        // VWAP is on only when the connection setting equals 1, and a missing setting counts as
        // off.
        return connectionO?.connectionSettings?.vwapEnabled?.value == 1
    }

    private fun isQTY(): Boolean {
        // Volumes are shown as quantities unless the app is set to show them in lots.
        return !Application.isSetShowVolumeInLots()
    }

    /**
     * The histogram preference chooses the fill: 0 empties the bar, 1 uses this level's volume,
     * and 2 adds prevMax. For example, in mode 2 a volume of 2 with prevMax 3 fills to 5. Any
     * other value leaves the fill untouched.
     */
    internal fun setPart(fill: HistogramFill?, value: Double, prevMax: Double) {
        when(LevelTwoGlobalPreferenceManager.l2HistogramTypeOnOff.value as Int) {
            0 -> { fill?.setPart(0.0, true) }
            1 -> { fill?.setPart(value, true) }
            2 -> { fill?.setPart(value + prevMax, true) }
        }
    }

    /**
     * Does nothing without an adapter or symbol. When the symbol has orders and the page is
     * missing, it creates the fragment (returning if there is no connection), builds its table and
     * adds it at posOrders. Otherwise it only rebuilds the table and never removes the page.
     */
    open fun updateMyOrders(pager: ViewPager) {
        val adapter = pager.adapter as AdditionalZoneAdapter?
        if (adapter != null) {
            val hasFragment = adapter.hasFragment(fragMyOrders)
            val symbol = currentSymbol ?: return
            if (hasOrders) {
                if (!hasFragment) {
                    if (fragMyOrders == null) {
                        fragMyOrders = FragMyOrders.getInstance(connectionO ?: return, symbol)
                    }
                    fragMyOrders?.createTable(symbol)
                    adapter.add(posOrders, fragMyOrders!!, true)
                } else {
                    fragMyOrders?.createTable(symbol)
                }
            } else {
                fragMyOrders?.createTable(symbol)
            }
        }
    }

    fun refreshMyOrders() {
        currentSymbol?.let {
            fragMyOrders?.createTable(it)
        }
    }

    /**
     * False when there is no current symbol.
     */
    val hasOrders: Boolean
        get() = currentSymbol?.hasOrders(connectionOData) ?: false

    open fun updateTnS() { fragTnS?.updateData(true) }

    /**
     * Removes the time-and-sales page once its fragment exists but the symbol has no sales or own
     * trades, and falls back to the default position if that page was being shown. When data
     * exists, it points the provider at the symbol and adds the page if it is absent.
     */
    open fun updateTnS(pager: ViewPager) {
        val adapter = pager.adapter as AdditionalZoneAdapter?
        if (adapter != null) {
            val hasFragment = adapter.hasFragment(fragTnS)
            if (fragTnS != null && !hasTS) {
                adapter.remove(posTns, true)
                if (hasFragment && currentFragPos == posTns) currentFragPos = defaultFragPos
            }
            if (hasTS) {
                (connectionO?.dataProvider?.getData(FragmentType.FRAG_TIME_AND_SALES) as FDLastTrades?)?.apply { symbol = currentSymbol }
                if (!hasFragment) {
                    if (fragTnS == null) {
                        fragTnS = FragmentProvider.getFragment(FragmentType.FRAG_TIME_AND_SALES) as FragLastTrades
                    }
                    adapter.add(posTns, fragTnS!!, false)
                }
            }
        } else debugErr()
    }

    val hasTS: Boolean
        get() = currentSymbol?.hasSalesSymbolOrMyTrades(connectionOData) ?: false

    /**
     * Shows the totals row only when the preference is on and the pager currently shows the depth
     * fragment. Without an adapter only the preference decides.
     */
    protected open fun updateTotalVisibility(tag: String) {
        tickL2HostByTag[tag]?.apply {
            val pager = getPager()
            val total = getTotal()
            val needSkipVisibilityChanging = pager.adapter?.let {
                val item = (pager.adapter as AdditionalZoneAdapter).getItem(pager.currentItem)
                item != fragDepth
            } ?: false
            total.visibility = when (needSkipVisibilityChanging || LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value != true) {
                true -> View.GONE
                false -> View.VISIBLE
            }
        }
    }

    /**
     * Updates only a FragTick chart, passing the previous bid and ask together with the tick's own
     * prices, under the chart lock.
     */
    private fun updateChartViewTick(theTick: Tick, dPrevBid: TTDecimal?, dPrevOffer: TTDecimal?) {
        synchronized(this.chartInitMutex) {
            fragChart?.let { itChart ->
                if (itChart is FragTick) itChart.updateChartViewTick(theTick, dPrevBid, dPrevOffer, theTick.bid, theTick.ask)
            }
        }
    }

    protected fun setAskBid(theTick: Tick) {
        currentBid = theTick.bid
        currentAsk = theTick.ask
    }

    /**
     * request ticks by order symbol
     * and when arrive ticks updating chart
     * @param orderSymbol - symbol what need get ticks
     */
    private fun requestInitTicks(orderSymbol: Symbol) {
        // The callback may arrive after the symbol has changed; updateCharts then ignores it
        // because the ids differ.
        connectionO?.requestTicks(orderSymbol) {
            this@TickL2Frag.updateCharts(orderSymbol)
        }
    }

    /**
     * setup charts by ticks
     * @param orderSymbol - symbol what need get ticks
     */
    private fun updateCharts(orderSymbol: Symbol) {
        // Keeps the first trade for each timestamp and sorts the rest by date. It then walks the
        // trades, tracking the latest sell and buy, and recreates the chart for each step once
        // both sides are known.
        if (currentSymbol == null || orderSymbol.id != currentSymbol?.id) return
        try {
            var lastSell: Trade? = null
            var lastBuy: Trade? = null
            // Returns silently when no ticks are held for the symbol.
            val lastTrades: Iterable<Trade> = connectionOData?.ticksProvider?.getTicks(orderSymbol)?.getArray() ?: return
            val set = HashSet<Long?>()
            val tradesWithOutDuplicates = ArrayList<Trade?>()
            for (assistTrade in lastTrades) {
                if (set.add(assistTrade.timestamp)) {
                    tradesWithOutDuplicates.add(assistTrade)
                }
            }
            tradesWithOutDuplicates.sortWith(Comparator { o1: Trade?, o2: Trade? -> o1!!.date.compareTo(o2!!.date) })
            var chartStarted = 0
            var i = 0
            // lastSell holds the latest sell trade and lastBuy the latest buy trade. The chart is
            // recreated only once both are known, and after that each trade is paired with the
            // other side's latest value.
            while (i < tradesWithOutDuplicates.size) {
                val date: Long
                // Two consecutive trades with the same timestamp update both sides at once, and
                // the walk advances by two.
                if (i + 1 < tradesWithOutDuplicates.size && tradesWithOutDuplicates[i]!!.timestamp == tradesWithOutDuplicates[i + 1]!!.timestamp) {
                    if (tradesWithOutDuplicates[i]!!.isSell) {
                        lastSell = tradesWithOutDuplicates[i]
                        lastBuy = tradesWithOutDuplicates[i + 1]
                    } else {
                        lastSell = tradesWithOutDuplicates[i + 1]
                        lastBuy = tradesWithOutDuplicates[i]
                    }
                    date = lastSell!!.timestamp
                    i += 2
                } else {
                    if (tradesWithOutDuplicates[i]!!.isSell) {
                        lastSell = tradesWithOutDuplicates[i]
                        date = lastSell!!.timestamp
                    } else {
                        lastBuy = tradesWithOutDuplicates[i]
                        date = lastBuy!!.timestamp
                    }
                    i += 1
                }
                if (lastSell != null && lastBuy != null) {
                    val wasChartStarted = chartStarted
                    synchronized(this.chartInitMutex) {
                        // The first recreate call passes false, and later calls pass whether the
                        // previous call returned true. A missing or non-FragTick chart counts as
                        // false.
                        chartStarted = if ((fragChart as? FragTick)?.recreateChart(wasChartStarted != 0, date, lastSell, lastBuy, currentSymbol) ?: false) 1 else 0
                    }
                }
            }
        } catch (e: Exception) { e.printStackTraceDebug() }
    }

    /**
     * Applies the given visibility for every host whose current page is this depth fragment,
     * compared by identity, and hides the totals elsewhere.
     */
    open fun setTotalVisibility(visibility: Int) {
        for (pair in tickL2HostByTag) {
            val value = pair.value
            val total = value.getTotal()
            val item = (value.getPager().adapter as AdditionalZoneAdapter?)?.getItem(value.getPager().currentItem)
            total.visibility = when (item === fragDepth) {
                true ->  visibility
                false -> View.GONE
            }
        }
    }

    fun recreateDepth() {
        // The next initViews takes a fresh fragment from FragDepth.getInstance.
        fragDepth = null
        colorTheme = -1
    }

    /**
     * Stored so initViews can apply it to a new depth fragment; the setter also applies it to the
     * current one.
     */
    var depthHeader: View? = null
        set(value) {
            field = value
            fragDepth?.setFirstItem(value)
        }

    /**
     * Refreshes the depth fragment's totals row and then the totals visibility for every
     * registered tag.
     */
    open fun updateTotal() {
        fragDepth?.updateTotalsRowVisibility()
        for (tag in tickL2HostByTag.keys) {
            updateTotalVisibility(tag)
        }
    }

    /**
     * The same subscribe flag registers or unregisters both receivers together.
     */
    open fun registerTickReceiver(subscribe: Boolean) {
        connectionO?.let {
            it.registerTickReceiver(receiverBarrier, subscribe)
            it.registerTickReceiver(receiverAll, subscribe)
        }
    }

    /**
     * Repaints depth from the symbol's latest tick only when the batch's symbolsIDs include the
     * current symbol.
     */
    open var receiverBarrier: UpdateByTicksReceiver = UpdateByTicksReceiver(30, object : UpdateByTicksRunnable() {
        override fun run() {
            currentSymbol?.let {
                if (symbolsIDs.contains(it.id)) refreshMarketDepth(it.lastTick)
            }
        }
    })

    /**
     * For each tick of the current symbol, updates the chart from the symbol's stored lastTick and
     * prevTick rather than from the received tick.
     */
    private var receiverAll: TickReceiver = TickReceiver(29, object : TickRunnable() {
        override fun run() {
            currentSymbol?.let {
                if (tick.symbolID == it.id)
                    it.let {
                        updateChartViewTick(it.lastTick, it.prevTick.bid, it.prevTick.ask)
                    }
            }
        }
    })

    /**
     * If there is no orders fragment, or the adapter's getItemPosition for it returns -1, the page
     * is rebuilt through updateMyOrders. Otherwise the report is appended to the existing table.
     */
    fun addOrder(pager: ViewPager, executionReport: ExecutionReport) {
        var needUpdate = false
        if (fragMyOrders == null || pager.adapter != null && pager.adapter!!.getItemPosition(fragMyOrders!!) == -1) {
            pager.adapter?.startUpdate(pager as ViewGroup)
            updateMyOrders(pager)
            pager.adapter?.finishUpdate(pager as ViewGroup)
        } else needUpdate = true
        if (needUpdate) fragMyOrders?.addReport(executionReport)
    }

    fun removeOrder(reportId: Long) {
        fragMyOrders?.removeReport(reportId)
    }

    /**
     * Keeps one host per tag; a new host for a tag replaces the old one.
     */
    internal fun setNewHost(tag: String, listener: TickL2PagerHost) {
        tickL2HostByTag.remove(tag)
        tickL2HostByTag[tag] = listener
    }

    /**
     * Totals-row bindings created in initViews; refreshMarketDepth writes to the one for
     * currentTag.
     */
    private val l2TotalsByTag = HashMap<String, MarketDepthRowView>()

    /**
     * currentTag selects the host used for depth refresh, while setTotalVisibility and updateTotal
     * visit every host.
     */
    internal var tickL2HostByTag = HashMap<String, TickL2PagerHost>()

    /**
     * Lock held for every read and write of fragChart in this class.
     */
    private val chartInitMutex = Any()

    /**
     * Starts as "-1"; preparePager and updateSymbol replace it with the caller's tag.
     */
    protected var currentTag = "-1"

    /**
     * Fills column 0 with volume and column 1 with a clickable price reporting ask as false, and
     * draws the sell histogram. The running sum is copied from sum1 at construction, so later
     * additions do not change it.
     */
    private class SellRowUpdater(private val marketValue: MarketValue, sum1: Ref.ObjectRef<TTDecimal>, private val vol: String, private val frag: TickL2Frag, private val l2Symbol: Symbol, private val listener: TickL2PagerHost?) : InfoUpdater(marketValue, sum1.element, vol) {

        override fun setInfo(value: MarketDepthRowView) {
            value.mColumns[0]?.text = vol
            value.mColumns[1]?.setOnSafeClickListener {
                frag.getOnPriceClickListener(listener, marketValue.rate!!, false).onClick(it)
            }
            // Requires trade data to be present when the row is filled.
            value.setReports(true, frag.connectionOData!!.tradeData.getOrdersWithPrice(l2Symbol, marketValue.rate, true))
            value.mColumns[1]?.setText(l2Symbol.getSpannedPriceMDepth(marketValue.rate), TextView.BufferType.SPANNABLE)
            // The price inherited from InfoUpdater is passed to setPart as prevMax.
            frag.setPart(value.sell!!, marketValue.volume!!.toDouble(), price!!.toDouble())
        }
    }

    /**
     * Clears the volume and price text, detaches the click listener, drops order reports and
     * empties the sell histogram.
     */
    private class SellEmptyRowUpdater : InfoUpdater() {
        override fun setInfo(value: MarketDepthRowView) {
            value.mColumns[0]?.text = EMPTY_PRICE_VALUE
            value.mColumns[1]?.setOnClickListener(null)
            value.setReports(true, arrayListOf())
            value.mColumns[1]?.text = EMPTY_PRICE_VALUE
            value.sell?.setPart(0.0, true)
        }
    }

    /**
     * Fills column 2 with a clickable price reporting ask as true and column 3 with volume. Order
     * reports are set only while trade data exists.
     */
    private class BuyRowUpdater(private val marketValue: MarketValue, sum2: Ref.ObjectRef<TTDecimal>, private val vol: String, private val frag: TickL2Frag, private val l2Symbol: Symbol, private val listener: TickL2PagerHost?) : InfoUpdater(marketValue, sum2.element, vol) {
        override fun setInfo(value: MarketDepthRowView) {
            value.mColumns[2]?.setOnSafeClickListener {
                frag.getOnPriceClickListener(listener, marketValue.rate!!, true).onClick(it)
            }

            frag.connectionOData?.tradeData?.let {
                value.setReports(false, it.getOrdersWithPrice(l2Symbol, marketValue.rate, false))
            }

            value.mColumns[2]?.setText(l2Symbol.getSpannedPriceMDepth(marketValue.rate), TextView.BufferType.SPANNABLE)
            value.mColumns[3]?.text = vol
            // As on the sell side, the inherited price is passed to setPart as prevMax.
            frag.setPart(value.buy, marketValue.volume!!.toDouble(), price!!.toDouble())
        }
    }

    /**
     * Clears the price and volume cells, detaches the click listener, drops order reports and
     * empties the buy histogram.
     */
    private class BuyEmptyRowUpdater : InfoUpdater() {
        override fun setInfo(value: MarketDepthRowView) {
            value.mColumns[2]?.setOnClickListener(null)
            value.setReports(false, arrayListOf())
            value.mColumns[2]?.text = EMPTY_PRICE_VALUE
            value.mColumns[3]?.text = EMPTY_PRICE_VALUE
            value.buy?.setPart(0.0, true)
        }
    }
}
