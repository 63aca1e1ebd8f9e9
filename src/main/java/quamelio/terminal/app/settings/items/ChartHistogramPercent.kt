/*
 * Integer input entry for the chart histogram percentage, stored in the manager's histogramPercent
 * preference and exposed with fixed bounds and default.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartHistogramPercent(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceIntegerInput() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_histogram_percent)!!
    override val preference: PreferenceInt get() = mainChartsPreferenceManager.histogramPercent

    /**
     * All three are constant getters: the default of 30 falls between min 1 and max 100.
     */
    override val default get() = 30
    override val max get() = 100
    override val min get() = 1
}
