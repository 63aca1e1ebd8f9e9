/*
 * Shows the level-two market depth (order book) for the symbol chosen on the new-order screen as a
 * RecyclerView of paired bid and ask rows. onViewCreated builds placeholder rows sized by the
 * depth preference, attaches the adapter, and starts collecting the symbol-change and depth-update
 * flows of FDNewOrder. It also adds a scroll listener that toggles the totals row. Flow emissions
 * and setFirstItem all lead to refreshMarketDepth, which snapshots bid and ask levels, resizes the
 * rows, gives each row an updater and notifies the adapter. The binding, adapter, scroll listener
 * and first-item reference exist only between onCreateView and onDestroyView.
 */
package quamelio.terminal.app.trading.additional_zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import lv.dradanex.core.android.ui.launchOnLifecycle
import dradanex.quamelio.terminal.databinding.AdditionalDepthBinding
import quamelio.terminal.Application
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.utils.HistogramFill
import quamelio.terminal.app.trading.utils.MarketDepthAdapter
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.app.trading.utils.MarketDepthValue
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.MarketValue
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.setOnSafeClickListener
import timber.log.Timber

class FragDepth : Fragment() {

    var _vb: AdditionalDepthBinding? = null
    /**
     * Reads the stored symbol and falls back to the current order symbol of FDNewOrder while the
     * field is null, so callers may see a value that was never assigned.
     */
    var symbol: Symbol? = null
        get() = field ?: fdno.orderSymbol
    /**
     * Held weakly so the fragment does not keep the header view alive; it is reapplied to the
     * adapter on every flow emission.
     */
    private var firstItem: WeakReference<View?>? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Throws if used before onCreateView or after onDestroyView; code that may run outside that
     * window reads _vb instead.
     */
    val vb: AdditionalDepthBinding
        get() = _vb!!

    var adapter: MarketDepthAdapter? = null
        private set

    var hostPagerController: SymbolIDataPagerController? = null

    var list = ArrayList<MarketDepthValue>()
    /**
     * Resolved again on each access, using the no-auth provider when no app connection exists, so
     * it follows whichever connection is current.
     */
    val fdno: FDNewOrder
        get() {
            val dataProvider = MultiConnectionManager.getAppConnection()?.dataProvider
                ?: FragmentDataProvider.noAuthInstance
            return dataProvider.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
        }

    /**
     * True when the show-volume-in-lots setting is off, so volumes are shown as quantities and not
     * as lots.
     */
    private fun isQTY() = !Application.isSetShowVolumeInLots()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = AdditionalDepthBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the adapter exists, so depthTotalsRowVisibility returns false here and the
        // margin starts as GONE.
        updateTotalsRowVisibility()


        initMarketDepthList()

        adapter = MarketDepthAdapter(LinearLayoutManager(activity), list, null)

        vb.rvL2MarketDepth.apply {
            layoutManager = this@FragDepth.adapter!!.manager
            adapter = this@FragDepth.adapter
        }

        subscribeOnSymbolChanged()
        subscribeOnMarketDepthUpdateEvent()

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateTotalsRowVisibility()
            }
        }
        // Kept in a field so onDestroyView can remove this same instance.
        vb.rvL2MarketDepth.addOnScrollListener(scrollListener!!)
    }

    private fun subscribeOnSymbolChanged() {
        // Collection runs on the view lifecycle scope through launchOnLifecycle with the RESUMED
        // state, so it is tied to the view and not to the fragment.
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fdno.newOrederSymbolIdState.collect {
                Timber.i("FragDepth -> newOrederSymbolIdState: ${it}")
                // An emission that arrives while there is no order symbol is skipped and leaves
                // the previous symbol and rows in place.
                symbol = fdno.orderSymbol ?: return@collect
                firstItem?.get()?.let { adapter!!.setFirstItem(it) }
                // A null lastTick makes the refresh throw at theTick!!. The catch block logs it,
                // and the finally block still notifies the rows.
                refreshMarketDepth(symbol!!.lastTick, hostPagerController)
            }
        }
    }

    private fun subscribeOnMarketDepthUpdateEvent() {
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fdno.marketDepthUpdateEventState.collect {
                symbol = fdno.orderSymbol ?: return@collect
                firstItem?.get()?.let { adapter!!.setFirstItem(it) }
                refreshMarketDepth(symbol!!.lastTick, hostPagerController)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must come before _vb is cleared, because vb throws once _vb is null.
        vb.rvL2MarketDepth.removeOnScrollListener(scrollListener!!)
        scrollListener = null
        adapter = null
        firstItem = null
        // Cleared so that initMarketDepthList starts from an empty list when the fragment instance
        // gets a new view.
        list.clear()
        _vb = null
    }

    fun refreshReverse() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the margin as INVISIBLE so it keeps its space while the pager controller draws the
     * totals row, and shows it as GONE otherwise.
     */
    fun updateTotalsRowVisibility() {
        val showTotals = (hostPagerController?.isMarketDepthPage() == true) && depthTotalsRowVisibility()

        _vb?.totalRowMargin?.visibility = if (showTotals) View.INVISIBLE else View.GONE
        hostPagerController?.setMarketDepthTotalRowVisibility(showTotals)
    }

    /**
     * The row threshold is min(2, depth - 1), plus one while the margin is GONE. With depth 10 the
     * totals appear once the last visible position reaches 3, and stay while it is at least 2.
     * With depth 2 the threshold is 2, then 1.
     */
    fun depthTotalsRowVisibility(): Boolean {
        return (_vb != null &&
                adapter != null &&
                MultiConnectionManager.getAppConnection() != null &&
                LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value &&
                (adapter!!.manager.findLastVisibleItemPosition() >= min(2, LevelTwoGlobalPreferenceManager.l2Depth.value - 1) + (if (vb.totalRowMargin.visibility == View.GONE) 1 else 0)))
    }

    fun setFirstItem(firstItem: View?) {
        // Passing the same view again is ignored, which avoids a redundant refresh.
        if (firstItem == this.firstItem?.get()) return
        this.firstItem = WeakReference(firstItem)
        this.adapter?.setFirstItem(firstItem)

        // Redraws with the symbol's last tick so the new header takes effect at once; nothing is
        // redrawn if the symbol or its tick is null.
        symbol?.let { symbol ->
            symbol.lastTick?.also {
                refreshMarketDepth(it)
            }
        }
    }

    private fun initMarketDepthList() {
        // Placeholder rows, one per configured depth level, so the list has its height before any
        // tick arrives.
        val depth = LevelTwoGlobalPreferenceManager.l2Depth.value
        for (i in 0 until depth) {
            list.add(MarketDepthValue())
        }
    }

    fun refreshMarketDepthWhenActive() {
        return
    }

    /**
     * Launches on the fragment's lifecycleScope, not the view's, and uses the current pager
     * controller.
     */
    fun refreshMarketDepth(theTick: Tick) = lifecycleScope.launch {
        refreshMarketDepth(theTick, hostPagerController)
    }

    suspend fun refreshMarketDepth(theTick: Tick?, hostPagerController: SymbolIDataPagerController?) {
        withContext(Dispatchers.Main) {
            // Returns without doing anything when there is no adapter (no view) or no symbol.
            val listAdapter = adapter ?: return@withContext
            symbol?.let { symbol ->
                var maxSellVolume = TTDecimal.ZERO
                var maxBuyVolume = TTDecimal.ZERO
                try {
                    var totalSize = 0
                    fdno.connectionOData?.let { connectionOData ->
                        listAdapter.isSellTrade = !symbol.longOnly
                        listAdapter.isBuyTrade = !symbol.closeOnly

                        var listSell: List<MarketValue?> = mutableListOf()
                        var listBuy: List<MarketValue?> = mutableListOf()
                        // Both sides are copied under the tick's market mutex so that bids and
                        // asks come from one consistent state.
                        synchronized(theTick!!.marketMutex) {
                            listSell = connectionOData.tradeData.getListWithHidden(symbol, false, theTick.marketAsk)
                            listBuy = connectionOData.tradeData.getListWithHidden(symbol, true, theTick.marketBid)
                        }

                        // The row count is the largest of the depth setting and both side lengths.
                        // With depth 10, 12 asks and 7 bids there are 12 rows, and bid rows 7 to
                        // 11 get the empty updater.
                        totalSize = max(LevelTwoGlobalPreferenceManager.l2Depth.value, max(listSell.size, listBuy.size))
                        // Grows or trims the adapter list one row at a time until it holds exactly
                        // totalSize rows.
                        while (totalSize != listAdapter.list.size) {
                            if (totalSize > listAdapter.list.size) listAdapter.list.add(MarketDepthValue())
                            else listAdapter.list.removeAt(listAdapter.list.size - 1)
                        }

                        for (i in 0 until totalSize) {
                            listAdapter.getListItem(i)?.also {
                                if (i < listBuy.size) {
                                    listBuy.getOrNull(i)?.also { order ->
                                        val sizeText = if (TTDecimal.ZERO.compareTo(order.volume) == 0) ""
                                        else if (isQTY()) symbol.getQtyText(order.volume)
                                        else symbol.getLotsCalcText(order.volume)

                                        // maxBuyVolume is passed before this level's volume is
                                        // added, so it holds the sum of the earlier levels. Bid
                                        // volumes 5, 3 and 2 pass 0, 5 and 8.
                                        it.setUpdater(object : InfoUpdater(order, maxBuyVolume, sizeText) {
                                            override fun setInfo(value: MarketDepthRowView) {
                                                // Bid levels use column 0 for size and column 1 for
                                                // price, and fill the row's sell histogram.
                                                value.mColumns[0]?.text = sizeText
                                                hostPagerController?.hostOnPriceClickListener?.also { listener ->
                                                    value.mColumns[1]?.setOnSafeClickListener { listener(order.rate!!, false) }
                                                }
                                                value.setReports(true, connectionOData.tradeData.getOrdersWithPrice(symbol, order.rate, true))

                                                value.mColumns[1]?.setText(symbol.getSpannedPriceMDepth(order.rate), TextView.BufferType.SPANNABLE)
                                                setPart(value.sell!!, order.volume!!.toDouble(), price!!.toDouble())
                                            }
                                        }, false)
                                        maxBuyVolume = maxBuyVolume.add(order.volume)
                                    }
                                } else {
                                    // A row beyond the bid list is blanked: placeholder text, no
                                    // click handler, no reports and an empty fill.
                                    it.setUpdater(object : InfoUpdater() {
                                        override fun setInfo(value: MarketDepthRowView) {
                                            value.mColumns[0]?.text = EMPTY_PRICE_VALUE
                                            value.mColumns[1]?.let { it.setOnClickListener(null) }
                                            value.setReports(true, ArrayList())
                                            value.mColumns[1]?.setText(EMPTY_PRICE_VALUE)
                                            value.sell?.setPart(0.0, true)
                                        }
                                    }, false)
                                }

                                if (i < listSell.size) {
                                    listSell.getOrNull(i)?.also { order ->
                                        val sizeText = if (TTDecimal.ZERO.compareTo(order.volume) == 0) ""
                                        else if (isQTY()) symbol.getQtyText(order.volume)
                                        else symbol.getLotsCalcText(order.volume)

                                        // Ask levels use column 2 for price and column 3 for size,
                                        // fill the row's buy histogram, and accumulate
                                        // maxSellVolume in the same way as the bid side.
                                        it.setUpdater(object : InfoUpdater(order, maxSellVolume, sizeText) {
                                            override fun setInfo(value: MarketDepthRowView) {
                                                hostPagerController?.hostOnPriceClickListener?.also { listener ->
                                                    value.mColumns[2]?.setOnSafeClickListener { listener(order.rate!!, true) }
                                                }
                                                value.setReports(false, connectionOData.tradeData.getOrdersWithPrice(symbol, order.rate, false))

                                                value.mColumns[2]?.setText(symbol.getSpannedPriceMDepth(order.rate), TextView.BufferType.SPANNABLE)
                                                value.mColumns[3]?.text = sizeText
                                                setPart(value.buy, order.volume!!.toDouble(), price!!.toDouble())
                                            }
                                        }, true)
                                        maxSellVolume = maxSellVolume.add(order.volume)
                                    }
                                } else {
                                    it.setUpdater(object : InfoUpdater() {
                                        override fun setInfo(value: MarketDepthRowView) {
                                            value.mColumns[2]?.let { it.setOnClickListener(null) }
                                            value.setReports(false, ArrayList())
                                            value.mColumns[2]?.setText(EMPTY_PRICE_VALUE)
                                            value.mColumns[3]?.text = EMPTY_PRICE_VALUE
                                            value.buy?.setPart(0.0, true)
                                        }
                                    }, true)
                                }

                            }
                        }
                    }
                    // A null pager controller throws here and is caught below. When
                    // connectionOData is null, totalSize stays 0 and this loop does nothing.
                    val vwap = hostPagerController!!.vwap
                    for (i in 0 until totalSize) {
                        listAdapter.getListItem(i)?.also {
                            it.setMax(vwap.getTotalVolume(false).toDouble(), false)
                        }
                        listAdapter.getListItem(i)?.also {
                            it.setMax(vwap.getTotalVolume(true).toDouble(), true)
                        }
                    }

                } catch (e: Exception) {
                    Timber.e(e)
                } finally {
                    // Runs after success and after a caught error alike, so the rows changed
                    // before any failure are still redrawn.
                    listAdapter.notifyRow()
                }
            }
        }
    }

    companion object {
        const val EMPTY_PRICE_VALUE = " "
        fun getInstance(): FragDepth = FragDepth()


        /**
         * Histogram mode "0" draws no fill, "1" draws the level's own volume, and "2" draws it
         * plus prevMax, cumulatively: volume 3 with prevMax 5 gives 8. Any other setting value
         * leaves the fill unchanged.
         */
        internal fun setPart(fill: HistogramFill?, value: Double, prevMax: Double) {
            when (LevelTwoGlobalPreferenceManager.l2HistogramTypeOnOff.value) {
                "0" -> fill?.setPart(0.0, true)
                "1" -> fill?.setPart(value, true)
                "2" -> fill?.setPart(value + prevMax, true)
            }
        }
    }
}
