package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

/**
 * Histogram size input stored in histogramSize of the given manager.
 */
class ChartHistogramSize(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceIntegerInput() {
    override fun getPreferenceTitle(): String = theString(R.string.pref_chart_histogram_size)!!
    override fun getPreference(): PreferenceInt = mainChartsPreferenceManager.histogramSize

    /**
     * Accepted range is 1..40 with 10 as default; zero lies outside it.
     */
    override fun getDefault() = 10
    override fun getMax() = 40
    override fun getMin() = 1
}
