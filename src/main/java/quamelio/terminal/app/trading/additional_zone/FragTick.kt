package quamelio.terminal.app.trading.additional_zone

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dradanex.quamelio.terminal.databinding.AdditionalTickBinding
import quamelio.terminal.app.charts.tick.TickChartView
import quamelio.terminal.app.trading.ts.utils.Trade
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick

/**
 * Tick chart page of the new-order pager: bid and ask step lines of the symbol's latest ticks.
 * TickL2Frag fills it from the tick history when a symbol is set and then feeds it every new tick.
 * The chart view is made with the page, so it takes data before the page has a view of its own;
 * onCreateView only places it.
 */
class FragTick : Fragment() {

    var _vb: AdditionalTickBinding? = null
    private var chartView: TickChartView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = AdditionalTickBinding.inflate(inflater, container, false)
        val chart = chartView ?: TickChartView(inflater.context).also { chartView = it }
        // A page re-created by the pager gets the same chart, with the points it holds.
        (chart.parent as ViewGroup?)?.removeView(chart)
        _vb!!.chart.addView(chart, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return _vb!!.root
    }

    override fun onDestroyView() {
        _vb?.chart?.removeAllViews()
        _vb = null
        super.onDestroyView()
    }

    /**
     * Points the chart at the symbol. The same symbol again only refreshes the scales; another one
     * drops the points of the previous symbol.
     */
    fun initChartViewTick(symbol: Symbol?) {
        val chart = chartView ?: return
        chart.initChartViewTick(symbol)
        chart.postInvalidate()
    }

    /**
     * Adds a live tick. A tick that repeats the previous bid and ask adds no point. A missing side
     * is passed as 0, which the chart draws at its last value.
     */
    fun updateChartViewTick(tick: Tick, prevBid: TTDecimal?, prevOffer: TTDecimal?, bid: TTDecimal?, ask: TTDecimal?) {
        val chart = chartView ?: return
        if (isSame(bid, prevBid) && isSame(ask, prevOffer)) return
        chart.addTick(tick.timestamp, bid?.toDouble() ?: 0.0, ask?.toDouble() ?: 0.0, null)
        chart.postInvalidate()
    }

    /**
     * Adds one pair of the tick history: the sell trade gives the bid, the buy trade the ask. The
     * first pair (isContinued false) starts the chart over for the symbol at that time. Returns
     * false while there is no chart or symbol, so the caller starts over with the next pair.
     */
    fun recreateChart(isContinued: Boolean, date: Long, sell: Trade, buy: Trade, symbol: Symbol?): Boolean {
        val chart = chartView ?: return false
        symbol ?: return false
        if (!isContinued) chart.initChartViewTick(symbol, date, sell.price.toDouble(), buy.price.toDouble())
        chart.addTick(date, sell.price.toDouble(), buy.price.toDouble(), null)
        chart.postInvalidate()
        return true
    }

    private fun isSame(value: TTDecimal?, prev: TTDecimal?): Boolean =
        if (value == null || prev == null) value == prev else value.compareTo(prev) == 0

    companion object {
        fun getInstance(context: Context, symbol: Symbol?): FragTick = FragTick().apply {
            chartView = TickChartView(context)
            initChartViewTick(symbol)
        }
    }
}
