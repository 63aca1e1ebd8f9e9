/*
 * Holds one chart's style: a title built from the symbol, period and Ask/Bid side, and a color
 * array resolved from saved scheme colors. The constructor loads colors once. After saved
 * preferences change, call reloadColors. resetStyles clears the settings and then reloads, so the
 * colors match the cleared state.
 */
package quamelio.terminal.app.charts.trading_view.common

import fxopen.mobile.trader.R
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal.connection.settings.chart.SymbolChartPreferences
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.theString

class ChartStyle(
    symbol: Symbol? = null,
    index: Int = 0,
    mainChartsPreferenceManager: MainChartsPreferenceManager
) : SymbolChartPreferences(symbol, index, mainChartsPreferenceManager) {

    var colors: IntArray

    val title: String
        get() = when(symbol){
            null -> theString(R.string.ui_chart)
            else -> {
                symbol!!.title + " " + period.value + if (isAsk.value) " Ask" else " Bid"
            }
        }

    private fun getThemeColors() = schemeColorsArray

    init {
        colors = getThemeColors()
    }

    val schemeColorsArray: IntArray
        get() {
            val value = schemeColors.value
            // A saved value of exactly "[]" counts as unset, so the manager's shared scheme colors
            // are parsed instead. Any JSON entries then overwrite the manager's default array slot
            // by slot.
            val defaultValue = if (value.equals("[]")) mainChartsPreferenceManager.schemeColors.value else value
            return SchemeColorsUtils.getColorsFromString(defaultValue, mainChartsPreferenceManager.getSchemeColorsArray(true))
        }

    fun reloadColors() {
        colors = getThemeColors()
    }

    fun resetStyles() {
        // Settings must be cleared before the reload, or colors would be rebuilt from the old
        // saved values.
        clearSettings()
        reloadColors()
    }

    /**
     * Order is inner subline, outer subline, ask, bid, taken from fixed slots 5 to 8 of colors.
     */
    fun getHistogramColors() = intArrayOf(colors[SchemeColorsUtils.ID_HISTOGRAM_SUBLINE_INNER], colors[SchemeColorsUtils.ID_HISTOGRAM_SUBLINE_OUTER], colors[SchemeColorsUtils.ID_HISTOGRAM_ASK], colors[SchemeColorsUtils.ID_HISTOGRAM_BID])


}
