/*
 * Table-style quote adapter that plugs a GridLayoutManager into the shared quote adapter. It picks
 * the row layout from the column-count setting and the heatmap flag, and it creates a
 * TableQuoteRowHolder for each row. priceType and firstVisible are read from the manager on every
 * access, so they follow span changes.
 */
package quamelio.terminal.app.mw.managers.table

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.mw.FragMarketWatch
import quamelio.terminal.app.mw.managers.common.BaseQuoteAdapter
import quamelio.terminal.app.mw.managers.common.QuoteRowHolder
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.theResources

class TableQuoteAdapter(isHeatmapMode: Boolean, rowClickListener: FragMarketWatch.ClickListener?, override val manager: GridLayoutManager) : BaseQuoteAdapter(isHeatmapMode, rowClickListener) {
    /**
     * In landscape, 5 spans give rint(2.5) = 2 (half rounds to even), so the result is 1. 6 spans
     * give 3, so the result is 2. Any other count, such as 1 or 4, gives 3.
     */
    override val priceType: Int get() {
        // in landscape only half of the spans count as columns
        val columnCount = if (FxAppHelper.isLandscape())
            Math.rint(manager.spanCount * 0.5).toInt()
        else
            manager.spanCount
        return when (columnCount) {
            2    -> 1
            3    -> 2
            else -> 3
        }
    }

    override fun getPosition(v: View): Int {
        return manager.getPosition(v)
    }

    override fun getLayoutId(isHeatmapMode: Boolean): Int {
        // A count of 4 selects the min layouts and 3 the mid ones. Any other value uses the full
        // table layouts.
        return when(FxAppHelper.getMWColCount(MultiConnectionManager.getAppConnection())) {
            4    -> if (isHeatmapMode) R.layout.mw_table_min_heatmap else R.layout.mw_table_min
            3    -> if (isHeatmapMode) R.layout.mw_table_mid_heatmap else R.layout.mw_table_mid
            else -> if (isHeatmapMode) R.layout.mw_table_heatmap else R.layout.mw_table
        }
    }

    override fun getMargin(): Int {
        return MARGIN
    }

    override val firstVisible: Int get() {
        // Only a fully visible row counts. The call returns -1 when no row is fully visible.
        return manager.findFirstCompletelyVisibleItemPosition()
    }

    override val adapterType: Int get() {
        return 3
    }

    override fun createHolder(view: View, baseQuoteAdapter: BaseQuoteAdapter): QuoteRowHolder {
        return TableQuoteRowHolder(view, baseQuoteAdapter)
    }

    companion object {
        /**
         * Resolved once, when the companion is first used.
         */
        val MARGIN: Int = theResources.getDimensionPixelSize(R.dimen.space_padding_top_min_less)
    }

}
