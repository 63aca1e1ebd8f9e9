/*
 * Boolean settings entry for the chart grid whose getter hands back the manager's isShowGrid
 * preference on every read, so whatever AppPreferenceBoolean does with it acts on that stored
 * value.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartGrid(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {
    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_grid_title)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowGrid
}
