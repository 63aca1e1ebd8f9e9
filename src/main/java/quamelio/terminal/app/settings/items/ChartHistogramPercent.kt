package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

/**
 * Histogram share input stored in histogramPercent of the given manager.
 */
class ChartHistogramPercent(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceIntegerInput() {

    override fun getPreferenceTitle(): String = theString(R.string.pref_chart_histogram_percent)!!
    override fun getPreference(): PreferenceInt = mainChartsPreferenceManager.histogramPercent

    /**
     * Accepted range is 1..100 with 30 as default; zero lies outside it.
     */
    override fun getDefault() = 30
    override fun getMax() = 100
    override fun getMin() = 1
}
