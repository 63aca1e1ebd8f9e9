/*
 * Supplies the extended market-watch row layout to the shared quote adapter base. It builds
 * ExtendedQuoteRowHolder rows, picks a heatmap or plain layout, and resolves row positions through
 * the given LinearLayoutManager. On phones held in landscape it ignores row clicks and reports
 * each bound row's symbol to the BindRowListener.
 */
package quamelio.terminal.app.mw.managers.extended

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.mw.FragMarketWatch
import quamelio.terminal.app.mw.managers.common.BaseQuoteAdapter
import quamelio.terminal.app.mw.managers.common.BindRowListener
import quamelio.terminal.app.mw.managers.common.QuoteRowHolder
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.theResources

class ExtendedQuoteAdapter(
    isHeatmapMode: Boolean,
    rowClickListener: FragMarketWatch.ClickListener?,
    val listener: BindRowListener,
    override val manager: LinearLayoutManager
) : BaseQuoteAdapter(isHeatmapMode, rowClickListener) {

    companion object {
        const val LAST_CONTAINER_WEIGHT = 0.625f
        /**
         * Read from resources once, when the companion object is first used; getMargin returns
         * this same pixel value for every row.
         */
        val MARGIN = theResources.getDimensionPixelSize(R.dimen.space_padding_top_less)
        val CHART_HALF_WIDTH = 70.dp
    }

    override fun getPosition(v: View): Int = manager.getPosition(v)

    // Rows react to clicks only outside phone landscape mode
    override fun click(adapterPosition: Int, x: Int, y: Int) {
        if (FxAppHelper.isTablet() || !isLandscapeOrientation()) {
            super.click(adapterPosition, x, y)
        }
    }

    /**
     * Counts only rows that are fully on screen; LinearLayoutManager returns
     * RecyclerView.NO_POSITION (-1) when no row is.
     */
    override val firstVisible: Int get() = manager.findFirstCompletelyVisibleItemPosition()

    override fun createHolder(view: View, baseQuoteAdapter: BaseQuoteAdapter): QuoteRowHolder =
        ExtendedQuoteRowHolder(view, baseQuoteAdapter)

    override fun onBindViewHolder(holder: QuoteRowHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Uses the same phone-landscape condition under which clicks are ignored. If getItem
        // returns null, null is passed to the listener as the symbol.
        if (!FxAppHelper.isTablet() && FxAppHelper.isLandscape()) listener.onRowBind(getItem(position)?.symbol)
    }

    override fun getMargin(): Int = MARGIN

    /**
     * Tells this adapter apart from SimpleQuoteAdapter, which reports 1.
     */
    override val adapterType: Int get() = 2

    override fun getLayoutId(isHeatmapMode: Boolean): Int {
        return if (isHeatmapMode) R.layout.mw_ext_heatmap else R.layout.mw_ext
    }

    override val priceType: Int get() {
        return 1
    }


}
