/*
 * Holds the state behind a multi-chart screen: a list of chart items indexed like the frame list,
 * the index of the selected chart, the frame layouts and a fullscreen flag. The "AtCurrent"
 * properties read or replace the item at selectedId. getAllSymbols pairs each item with the frame
 * at the same index. clearView removes the frames first and then the items, which leaves
 * selectedId at 0.
 */
package quamelio.terminal.app.charts

import android.view.View
import android.widget.FrameLayout
import kotlinx.coroutines.flow.MutableSharedFlow
import quamelio.terminal.app.charts.trading_view.Action
import quamelio.terminal.app.charts.trading_view.FragTvChartItem
import quamelio.terminal.app.charts.trading_view.common.ChartStyle
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDMultiChart(connection: ConnectionObject) : FragmentData(connection) {

    var selectedId = 0
    internal val chartItems = ArrayList<FragTvChartItem?>()
    val frameLayouts = ArrayList<FrameLayout>()
    val uiAction = MutableSharedFlow<Action>()


    @JvmField
    var fullScreen = false

    fun getChartItem(id: Int): FragTvChartItem? {
        val size = chartItems.size
        // Returns null for an empty list or an id outside the list, but a slot inside the range
        // can itself hold null.
        return if (size != 0 && id >= 0 && id < size) chartItems[id] else null
    }

    var chartItemAtCurrent: FragTvChartItem?
        get() = if (chartItems.isEmpty()) {
            null
        } else {
            chartItems[selectedId]
        }
        set(fragChartItem) {
            // Setting past the end pads the list with nulls so the item lands exactly at
            // selectedId; for example, with one item and selectedId 3, nulls fill indices 1 and 2
            // and the item goes to index 3.
            if (chartItems.size <= selectedId) {

                while (chartItems.size < selectedId)
                    chartItems.add(null)

                chartItems.add(selectedId, fragChartItem)
            } else {
                chartItems[selectedId] = fragChartItem
            }
        }

    fun getChartItems(): ArrayList<FragTvChartItem?> {
        return chartItems
    }

    fun setChartItems(chartItems: List<FragTvChartItem?>) {
        this.chartItems.clear()
        this.chartItems.addAll(chartItems)
    }

    val chartStyleAtCurrent: ChartStyle? get() {
        return if (chartItems.isEmpty()) {
            null
        } else {
            chartItems[selectedId]!!.fData.style
        }
    }

    fun setSelectedFrame(selectedFrame: Int) {
        selectedId = selectedFrame
        highlightingFrame(selectedFrame)
    }

    private fun highlightingFrame(selectedFrame: Int) {
    }

    var selectedSymbolAtCurrent: Symbol?
        get() = if (chartItems.isEmpty()) {
            null
        } else {
            chartItems[selectedId]!!.fData.selectedSymbol
        }
        set(symbol) {
            // A new item from the provider first replaces the selected slot, so the symbol change
            // below is applied to that new item rather than to the one that was there before.
            chartItemAtCurrent = FragmentProvider.getFragment(FragmentType.FRAG_CHART_VIEW_ITEM_INNER) as FragTvChartItem
            chartItems[selectedId]!!.changeSymbol(symbol!!)
        }

    fun getAllSymbols(): ArrayList<Symbol> {
        return ArrayList<Symbol>().apply {
            if (chartItems.isEmpty()) return@apply

            // each item is tested against its own frame, hidden frames included in the count
            var i = 0
            for (chartItem in chartItems) {
                // Only items whose frame is visible add a symbol, and frameLayouts needs at least
                // as many entries as chartItems.
                if (frameLayouts[i].visibility == View.VISIBLE) {
                    add(chartItem!!.fData.selectedSymbol)
                }
                i++
            }
        }
    }

    /**
     * Clear frame list layout view
     */
    fun clearView() {
        for (frame in frameLayouts) frame.removeAllViews()
        frameLayouts.clear()
        removeView()
    }

    /**
     * Remove links to views
     */
    fun removeView() {
        // Unlike clearView, this keeps the frames and resets only the item list and the selection.
        chartItems.clear()
        selectedId = 0
    }

    fun clearWebViews() {
        for (chartItem in chartItems) {
            chartItem?.clearWebView()
        }
    }

    companion object {
        private const val serialVersionUID = 3222355568634747979L
    }

}
