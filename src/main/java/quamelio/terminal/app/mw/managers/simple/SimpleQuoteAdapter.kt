/*
 * Supplies the compact market-watch row layout to the shared quote adapter base. It creates
 * SimpleQuoteRowHolder rows, picks a heatmap or plain layout, and resolves positions through the
 * given LinearLayoutManager. Unlike the extended adapter, it adds no row margin and places no
 * limits on clicks.
 */
package quamelio.terminal.app.mw.managers.simple

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.mw.FragMarketWatch
import quamelio.terminal.app.mw.managers.common.BaseQuoteAdapter
import quamelio.terminal.app.mw.managers.common.QuoteRowHolder

class SimpleQuoteAdapter(
    isHeatmapMode: Boolean,
    rowClickListener: FragMarketWatch.ClickListener?,
    override val manager: LinearLayoutManager
) : BaseQuoteAdapter(isHeatmapMode, rowClickListener) {

    override fun getPosition(v: View): Int = manager.getPosition(v)

    /**
     * Returns RecyclerView.NO_POSITION (-1) when no row is fully visible.
     */
    override val firstVisible: Int get() = manager.findFirstCompletelyVisibleItemPosition()

    override fun createHolder(view: View, baseQuoteAdapter: BaseQuoteAdapter): QuoteRowHolder =
        SimpleQuoteRowHolder(view, baseQuoteAdapter)

    override val adapterType: Int get() = 1

    override fun getLayoutId(isHeatmapMode: Boolean): Int =
        if (isHeatmapMode) R.layout.mw_simple_heatmap else R.layout.mw_simple

    override fun getMargin(): Int = 0

    override val priceType: Int get() = 1

}
