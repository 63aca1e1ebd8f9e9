/*
 * Binds one chart-list row. The swipe-aware bind runs the base binding and then, only for a
 * ChartItem, copies the item's texts, colors and tint into views captured once from the binding.
 * It then shows the sparkline bitmap fetched for the current orientation. Every view is set
 * VISIBLE again on each bind, so a reused row shows them even if something hid them earlier.
 */
package quamelio.terminal.app.charts.chart_list.utils

import android.view.View
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.ChartsListItemBinding
import quamelio.terminal.app.mw.managers.common.SwipableHolder
import quamelio.terminal.app.mw.managers.common.SwipeItem
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.theResources

class ChartHolder(vb: ChartsListItemBinding, adapter: ChartsListAdapter) : SwipableHolder(vb.root, adapter) {

    private val title = vb.symbol
    private val subTitle = vb.symbolProp
    private val price = vb.symbolPrice
    private val dailyChange = vb.dailyChange
    private val dash1 = vb.dash1
    private val dash2 = vb.dash2
    private val chart = vb.chart
    private var root = vb.container
    private val lastContainer = vb.lastContainer
    private val lastVolume = vb.lastVolume
    private val lastPrice = vb.lastPrice
    private val assetLogoFirst = vb.assetImageFirst
    private val assetLogoSecond = vb.assetImageSecond

    /**
     * Other SwipeItem types get only the base swipe binding; the chart fields are filled only when
     * the item is a ChartItem.
     */
    override fun bind(info: SwipeItem) {
        super.bind(info)
        if (info is ChartItem) {
            bind(info)
        }
    }

    fun bind(item: ChartItem) {
        title.text = item.title
        // Both logo views are passed together, so the helper decides how the first and second
        // images are filled for this symbol.
        setSymbolImages(MultiConnectionManager.appOrAnyConnection, item.symbol, assetLogoFirst, assetLogoSecond)
        itemView.isSelected = item.isSelected
        // Chosen again on every bind because rows are reused: a non-tradable symbol gets the gray
        // background, and a tradable one must get the normal background back.
        root.setBackgroundResource(if (item.isTradable) R.drawable.bg_control_main else R.drawable.bg_control_main_gray)

        subTitle.visibility = View.VISIBLE
        price.visibility = View.VISIBLE
        subTitle.text = item.subTitle
        price.text = item.price

        dash1.visibility = View.VISIBLE
        // Some layout variants have no dash2 / last-trade views
        dash2?.visibility = View.VISIBLE

        lastContainer?.visibility = View.VISIBLE
        lastVolume?.text = item.lastVolume
        lastPrice?.text = item.lastPrice
        lastPrice?.setTextColor(item.lastPriceColor)

        dailyChange.visibility = View.VISIBLE
        chart.setTint(item.chartTint)
        dailyChange.text = item.dailyText
        dailyChange.setTextColor(item.dailyTextColor)
        chart.visibility = View.VISIBLE
        // Any null link in this chain gives a null bitmap, which clears the image left from the
        // row's previous symbol. getBitmap may build the bitmap on this call, and a new
        // orientation first empties the whole cache.
        val bitmap = MultiConnectionManager.getAppConnection()?.cd?.chartsGraph?.getBitmap(item.symbol, theResources.configuration.orientation)
        chart.setImageBitmap(bitmap)
    }
}
