/*
 * Integer input entry for the chart histogram size, stored in the manager's histogramSize
 * preference.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartHistogramSize(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceIntegerInput() {
    override val preferenceTitle: String get() = theString(R.string.pref_chart_histogram_size)!!
    override val preference: PreferenceInt get() = mainChartsPreferenceManager.histogramSize

    /**
     * Constant getters: the default of 10 falls between min 1 and max 40.
     */
    override val default get() = 10
    override val max get() = 40
    override val min get() = 1
}
