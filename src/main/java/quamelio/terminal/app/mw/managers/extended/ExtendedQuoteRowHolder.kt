/*
 * Row holder for the extended market-watch layout that draws its row container as a
 * RoundConstraintLayout. bind runs the base binding and then sets the container's tradable state,
 * heatmap mode and symbol. On phones in landscape it also draws a small chart bitmap for the
 * symbol. showRowInfo adds the low, high, spread and timestamp texts to what the base shows.
 */
package quamelio.terminal.app.mw.managers.extended

import android.graphics.Color
import android.view.View

import fxopen.mobile.trader.R

import quamelio.terminal.app.mw.managers.common.BaseQuoteAdapter
import quamelio.terminal.app.mw.managers.common.QuoteRowHolder
import quamelio.terminal.app.mw.managers.common.RowInfoItem
import quamelio.terminal.app.mw.utils.RoundConstraintLayout
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.ui.SimpleChartImage
import quamelio.terminal.connection.MultiConnectionManager

open class ExtendedQuoteRowHolder(itemView: View, adapter: BaseQuoteAdapter) :
    QuoteRowHolder(itemView, adapter) {

    /**
     * The nullable cast gives null when container is null, but throws if container is a different
     * view type.
     */
    var disContainer: RoundConstraintLayout? = container as RoundConstraintLayout?
    val chart: SimpleChartImage? = itemView.findViewById(R.id.chart)

    init {
        // The chart is shown only on phones in landscape mode
        if (FxAppHelper.isTablet() || !FxAppHelper.isLandscape()) {
            chart?.visibility = View.GONE
            lastDash?.visibility = View.VISIBLE
        }
    }

    override fun bind(info: RowInfoItem) {
        super.bind(info)
        // The container is disabled when the symbols provider of the row's own connection says the
        // symbol cannot be traded.
        disContainer?.disable = !info.connection.cd.symbolsProvider.isTradableSymbol(info.symbol)
        disContainer?.setHeatmapMode(info.isHeatmap)
        disContainer?.symbol = info.symbol
        // The color is reset on every bind, so a recycled row does not keep the previous row's
        // color.
        disContainer?.color = Color.TRANSPARENT
        if (!FxAppHelper.isTablet() && FxAppHelper.isLandscape()) {
            chart?.let {
                // The bitmap comes from the app connection returned by MultiConnectionManager, not
                // from info.connection. If that connection or its charts graph is missing, null is
                // passed to setImageBitmap.
                it.setImageBitmap(
                    (
                            MultiConnectionManager.getAppConnection()
                                ?.cd
                                ?.chartsGraph
                        )?.getBitmap(info.symbol, 1)
                )
            }
            chart?.setTint(info.chartTint)
        }
    }

    override fun showHeatMap(info: RowInfoItem) {
        // Does not call the base method; the heatmap appears only as the container's back color,
        // set from the daily change color.
        disContainer?.backColor = info.dailyChangeBackgroundColor
    }

    override fun showRowInfo(info: RowInfoItem, isNewSymbol: Boolean) {
        super.showRowInfo(info, isNewSymbol)
        lowText?.text = info.lowText
        highText?.text = info.highText
        spreadText?.text = info.spreadText
        timestamp?.text = info.timestamp
    }

}
